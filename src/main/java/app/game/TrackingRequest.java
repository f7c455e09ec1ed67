/*
 * Collects the key/value pairs of one analytics hit in two parallel vectors and joins them into
 * the hit URL. The constructor seeds fixed defaults, a random request number, and the device's
 * encoding and locale.
 */
package app.game;

import java.util.Random;
import java.util.Vector;

/**
 * The parameters of one Google Analytics hit and the __utm.gif URL they make.
 */
public final class TrackingRequest {

	private static final Random random = new Random(System.currentTimeMillis());
	private Vector keys;
	private Vector values;

	public TrackingRequest() {
		keys = new Vector(15);
		values = new Vector(15);
		put("utmwv", "1");
		put("utmn", String.valueOf(Math.abs(random.nextInt())));
		// If a system property is absent, its null is stored, and buildUrl then leaves that pair
		// out.
		put("utmcs", System.getProperty("microedition.encoding"));
		put("utmul", System.getProperty("microedition.locale"));
		put("utmje", "1");
		put("utmhn", "localhost");
	}

	/**
	 * keys and values stay index-aligned. A repeated key replaces its value in place, so each key
	 * appears once and keeps its first position.
	 */
	public final void put(String key, String value) {
		int index = keys.indexOf(key);
		if (index != -1) {
			values.setElementAt(value, index);
		} else {
			keys.addElement(key);
			values.addElement(value);
		}
	}

	/** The hit URL; pairs with an empty key or value are left out. */
	public final String buildUrl() {
		StringBuffer buffer = new StringBuffer("http://www.google-analytics.com/__utm.gif?");
		boolean first = true;
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.elementAt(i);
			String value = (String) values.elementAt(i);
			if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(value)) {
				// The & is written before every kept pair after the first, so skipped pairs leave
				// no stray separators.
				if (!first) {
					buffer.append("&");
				}
				buffer.append(key).append("=").append(value);
				first = false;
			}
		}
		return buffer.toString();
	}

	public final String toString() {
		return buildUrl();
	}
}
