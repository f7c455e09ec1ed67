package app.game;

import com.taltavik.platform.SpriteFrame;

public final class MathUtil2 {

	/**
	 * One entry per whole degree from 0 to 90, so the index is the angle in degrees.
	 */
	private static float[] sinTable, cosTable, tanTable;

	static {
		// store pre-computed values
		sinTable = new float[91];
		cosTable = new float[91];
		tanTable = new float[91];
		for (int i = 0; i <= 90; i++) {
			sinTable[i] = (float) Math.sin(Math.toRadians(i));
			cosTable[i] = (float) Math.cos(Math.toRadians(i));
			// The float radians of 90 degrees is not exactly pi/2, so tan gives a very large
			// finite value.
			tanTable[i] = (float) Math.tan(Math.toRadians(i));
		}
	}

	// Returns the value clamped between zero and max; min is not used
	public static float clamp(final float value, final float min, final float max) {
		float result;
		if (value < 0.0f) {
			result = 0;
		} else if (value > max) {
			result = max;
		} else {
			result = value;
		}
		return result;
	}

	// Adds new row to the 2dimension int array
	public static int[][] appendIntRow(int[][] array, int id) {
		// The added last row is null until the caller assigns it; id is not used.
		final int[][] grown = new int[array.length + 1][];
		System.arraycopy(array, 0, grown, 0, array.length);
		return grown;
	}
	
	// Adds anew row to the 2dimension SpriteFrame array
	public static SpriteFrame[][] appendFrameRow(SpriteFrame[][] array, int id) {
		final SpriteFrame[][] grown = new SpriteFrame[array.length + 1][];
		System.arraycopy(array, 0, grown, 0, array.length);
		return grown;
	}
}
