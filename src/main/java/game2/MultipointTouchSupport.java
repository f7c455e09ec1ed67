package game2;

/**
 * Optional multipoint touch support. instance stays null when the device lacks the API.
 */
public abstract class MultipointTouchSupport {

    // A singleton instance that implements the Feature

    public static MultipointTouchSupport instance;

    /**

     * Creates the Multipoint touch implementation. It returns true if

     * Multipoint touch support exists.

     */

    public static boolean initialize() {

        instance = createInstance();

        return instance != null;

    }

    public abstract void release();

    private static MultipointTouchSupport createInstance() {

        MultipointTouchSupport t = null;

        try {

            // Probes for the API class. If it is absent, the exception lands in the catch and null
            // is returned.
            Class.forName("com.nokia.mid.ui.multipointtouch.MultipointTouch");

            // The implementation is loaded by name so that devices without the API can still run

            Class c;

            c = Class.forName("game2.MultipointTouchInput");
           // newInstance needs a public no-argument constructor, and any failure also leaves the
           // result null.
           t = (MultipointTouchSupport) c.newInstance();

        } catch (Exception e) {

            // Multipoint touch is not available on this device

        }

        return t;

    }

}
