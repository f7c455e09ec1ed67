// Stand-in for JSR-256 javax.microedition.sensor.ChannelInfo (not in MicroEmulator).
package javax.microedition.sensor;

public interface ChannelInfo {

    int getDataType();

    MeasurementRange[] getMeasurementRanges();
}
