/*
 * Checks by reflection whether the multipoint touch API class is present. If it is, creates
 * MultiTouchInput by class name and stores it in instance; any failure logs and yields null.
 */
package app.game;

import com.taltavik.platform.Logger;

public abstract class MultiTouch {
     public static MultiTouch instance;

      /**
       * Each call probes again and replaces instance.
       */
      public static boolean isMultiTouchSupported() {
        instance = createInstance();
        return instance != null;
    }

    public abstract void removeListener();

       private static MultiTouch createInstance() {
        try {
            Class.forName("com.nokia.mid.ui.multipointtouch.MultipointTouch");
            // has support for multitouch - create the implementation by name
            return (MultiTouch) Class.forName("app.game.MultiTouchInput").newInstance();
        } catch (Exception e) {
            Logger.log("No Multitouch API");
        }
        return null;
    }
}
