// Stand-in for JSR-256 javax.microedition.sensor.DataListener (not in MicroEmulator).
package javax.microedition.sensor;

public interface DataListener {

    void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
