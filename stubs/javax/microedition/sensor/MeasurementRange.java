// Stand-in for JSR-256 javax.microedition.sensor.MeasurementRange (not in MicroEmulator).
package javax.microedition.sensor;

public class MeasurementRange {

    private final double smallest;
    private final double largest;

    /**
     * Drops resolution; JSR-256 keeps it for getResolution.
     */
    public MeasurementRange(double smallest, double largest, double resolution) {
        this.smallest = smallest;
        this.largest = largest;
    }

    public double getSmallestValue() {
        return smallest;
    }

    public double getLargestValue() {
        return largest;
    }
}
