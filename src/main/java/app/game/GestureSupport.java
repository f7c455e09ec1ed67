/*
 * Optional gesture input. Each call to isAvailable tries to create the implementation by
 * reflection and stores the result, or null, in instance.
 */
package app.game;

import com.taltavik.platform.Logger;

public abstract class GestureSupport {

   public static GestureSupport instance;

   public abstract void unregister();

   private static GestureSupport createInstance() {
      GestureSupport gestureSupport = null;
      try {
         // the implementation is only loaded when the Nokia gesture API is present
         Class.forName("com.nokia.mid.ui.gestures.GestureInteractiveZone");
         // Any failure, including a missing class or a failed cast, is logged and leaves the
         // result null.
         gestureSupport = (GestureSupport) Class.forName("app.game.GestureInput").newInstance();
      }
      catch (Exception ex) {
         Logger.log("No Gesture API");
      }
      return gestureSupport;
   }

   public static boolean isAvailable() {
      instance = createInstance();
      if (instance == null) {
         return false;
      }
      return true;
   }
}
