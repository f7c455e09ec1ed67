/*
 * Packs three floats into a new array in x, y, z order.
 */
package app.game;

public final class VectorUtils {

    public static float[] makeVector(float x, float y, float z) {
        return new float[]{x, y, z};
    }
}
