package app.game;

public final class VectorUtils {

    public static float[] makeVector(float x, float y, float z) {
        float[] vector = new float[]{0.0F, 0.0F, z};
        return vector;
    }
}
