package game2;

/**
 * Optional gesture support. instance stays null when the device lacks the gesture API.
 */
public abstract class GestureSupport {

    // A singleton instance that implements the Feature

    public static GestureSupport instance;

    /**

     * Creates the gesture implementation. It returns true if gesture

     * feature support exists.

     */

    public static boolean initialize() {

        instance = createInstance();

        return instance != null;

    }

    public abstract void release();

    private static GestureSupport createInstance() {

        GestureSupport t = null;

        try {

            // Probes for the API class. If it is absent, the exception lands in the catch and null
            // is returned.
            Class.forName("com.nokia.mid.ui.gestures.GestureInteractiveZone");

            // The implementation is loaded by name so that devices without the API can still run

            Class c;

            c = Class.forName("game2.GestureController");
            // newInstance needs a public no-argument constructor, and any failure also leaves the
            // result null.
            t = (GestureSupport) c.newInstance();

        } catch (Exception e) {

            // Gestures are not available on this device

        }

        return t;

    }

}
