// Stand-in for JSR-256 javax.microedition.sensor.SensorInfo (not in MicroEmulator).
package javax.microedition.sensor;

public interface SensorInfo {

    String getUrl();
}
