// Stand-in for JSR-256 javax.microedition.sensor.Data (not in MicroEmulator).
package javax.microedition.sensor;

public interface Data {

    ChannelInfo getChannelInfo();

    double[] getDoubleValues();

    int[] getIntValues();
}
