// Stand-in for JSR-256 javax.microedition.sensor.SensorManager (not in MicroEmulator): a phone without sensors.
package javax.microedition.sensor;

public class SensorManager {

    public static SensorInfo[] findSensors(String quantity, String contextType) {
        return new SensorInfo[0];
    }
}
