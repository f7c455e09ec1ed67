package game2;

/**
 * Abstract in-app purchase abstraction.
 * A concrete platform implementation (e.g. {@code o}) handles
 * the actual purchase flow.
 *
 * <p>The factory method {@link #create()} attempts to instantiate the
 * platform's concrete store implementation via reflection.</p>
 */
public abstract class Store {

    public abstract void update();

    // Factory

    /**
     * Creates a platform-specific Store instance.
     * Probes for javax.microedition.content.RequestListener; throws if unavailable.
     *
     * @return a concrete Store implementation
     * @throws ClassNotFoundException if no IAP API is available
     */
    public static Store create() throws ClassNotFoundException {
        // The content handler API is probed first. Class o needs an accessible no-argument
        // constructor.
        try {
            // Probe for the content handler API on the classpath
            Class.forName("javax.microedition.content.RequestListener");

            // Instantiate the concrete store implementation
            Class storeImpl = Class.forName("o");
            return (Store) storeImpl.newInstance();

        } catch (Exception e) {
            // Every failure on the path is reported as this same exception.
            throw new ClassNotFoundException("No IAP");
        }
    }
}
