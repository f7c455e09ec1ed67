// Stand-in for JSR-256 javax.microedition.sensor.SensorConnection (not in MicroEmulator).
package javax.microedition.sensor;

import javax.microedition.io.Connection;

public interface SensorConnection extends Connection {

    void setDataListener(DataListener listener, int bufferSize);
}
