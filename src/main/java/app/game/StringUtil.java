package app.game;

/**
 * String helpers missing from CLDC.
 */
public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
