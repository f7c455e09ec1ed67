package game2;

/**
 * Abstract sensor used for tilt-based input.
 * Platform-specific implementations (u subclasses)
 * provide the actual sensor data.
 *
 * <p>The factory method {@link #create()} attempts to instantiate the
 * platform's concrete sensor implementation via reflection.</p>
 */
public abstract class Sensor {

    // Abstract methods — platform implementations must override these

    public abstract void poll();

    public abstract void reset();

    // Factory

    /**
     * Creates a platform-specific Sensor instance.
     * Attempts to load the JSR-256 sensor API classes; throws if unavailable.
     *
     * @return a concrete Sensor implementation
     * @throws ClassNotFoundException if no sensor API is available
     */
    public static Sensor create() throws ClassNotFoundException {
        // The API is probed first so that a device without it fails here, before class u is
        // loaded. Class u needs an accessible no-argument constructor.
        try {
            // Probe for the JSR-256 API on the classpath
            Class.forName("javax.microedition.sensor.SensorManager");

            // Instantiate the concrete sensor implementation
            Class sensorImpl = Class.forName("u");
            return (Sensor) sensorImpl.newInstance();

        } catch (Exception e) {
            // Any failure, whether a missing class, an instantiation error or a failed cast, is
            // reported as the same ClassNotFoundException.
            throw new ClassNotFoundException("No API");
        }
    }

}
