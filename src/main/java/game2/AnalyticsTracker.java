/*
 * Collects query parameters for a Google Analytics tracking-image request, keeps them in insertion
 * order and turns them into a request URL. The constructor seeds a fixed parameter set that
 * includes a random number and the device encoding and locale; setParam then replaces or adds
 * values. Equality and the hash code both derive from the built URL.
 */
package game2;

import app.game.StringUtil;

import java.util.Random;
import java.util.Vector;

final class AnalyticsTracker {

    private static final Random random = new Random(System.currentTimeMillis());
    /**
     * keys and values are parallel vectors: index i in one matches index i in the other.
     */
    private Vector keys;
    private Vector values;

    public AnalyticsTracker() {
        keys = new Vector(15);
        values = new Vector(15);
        setParam("utmwv", "1");
        setParam("utmn", String.valueOf(Math.abs(random.nextInt())));
        setParam("utmcs", System.getProperty("microedition.encoding"));
        setParam("utmul", System.getProperty("microedition.locale"));
        setParam("utmje", "1");
        setParam("utmdt", "");
        setParam("utmhn", "localhost");
        setParam("utmr", "");
        setParam("utmt", "");
        setParam("utme", "");
        setParam("utmp", "");
    }   public final void setParam(String key, String value) {
        // An existing key keeps its position and only its value changes.
        if (keys.contains(key)) {
            values.setElementAt(value, keys.indexOf(key));
        } else {
            keys.addElement(key);
            values.addElement(value);
        }
    }

    public final String buildUrl() {
        return "http://www.google-analytics.com/__utm.gif?" + buildQuery();
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || !(o instanceof AnalyticsTracker)) {
            return false;
        }
        return toString().equals(o.toString());
    }

    public final int hashCode() {
        return buildUrl().hashCode();
    }

    public final String toString() {
        return buildUrl();
    }

    private String buildQuery() {
        StringBuffer buffer = new StringBuffer();
        String key;
        String value;
        int size = keys.size();
        for (int i = 0; i < size; i++) {
            key = (String) keys.elementAt(i);
            value = (String) values.elementAt(i);
            // Pairs with an empty key or value are dropped, so the blank seeded parameters are
            // left out until they are set. Example: keys a and b with values "1" and "" give
            // "a=1".
            if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(value)) {
                buffer.append(key);
                buffer.append("=");
                buffer.append(value);
                buffer.append("&");
            }
        }
        String q = buffer.toString();
        if (q.endsWith("&")) {
            q = q.substring(0, (q.length() - 1));
        }
        return q;
    }
}
