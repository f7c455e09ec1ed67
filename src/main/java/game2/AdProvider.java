/*
 * Builds and posts the ad request for the start or end location and turns the server's reply into
 * an Ad. Both entry points share request, which returns null at once when GameMIDlet.iap is set,
 * and also when the HTTP helper returns null. The form body comes from app properties, screen
 * size, stored IDs, system properties and the tracker's visitor ID. request waits for
 * MenuButton.httpRequest's reply before returning.
 */
package game2;

import com.taltavik.platform.RecordStorage;

import game2.com.taltavik.platform.GameMIDlet;

/**
 * Asks the ad server for the ad shown when the game starts or ends: the request Kitzu's AdCanvas sends (the same
 * server and parameters), made with this game's MIDlet. null when there is no ad (no network, or ad-free).
 */
final class AdProvider {

	static Ad requestAd() {
		return request("start");
	}

	static Ad requestExitAd() {
		return request("end");
	}

	private static Ad request(String adLocation) {
		if (GameMIDlet.iap) {
			return null;
		}
		GameMIDlet midlet = GameMIDlet.instance;
		// The same visitor ID goes in the URL query and in the body as gaID.
		String gaId = GameMIDlet.tracker.visitor.getId() + "";
		StringBuffer body = new StringBuffer();
		add(body, "platform", "J2me");
		add(body, "appName", midlet.getAppProperty("MIDlet-Name"));
		add(body, "appVersion", midlet.getAppProperty("MIDlet-Version"));
		add(body, "screenWidth", GameManager.screenWidth + "");
		add(body, "screenHeight", GameManager.screenHeight + "");
		add(body, "sessionID", Math.abs(MenuButton.nextRandom()) + "");
		add(body, "scoreUUID", RecordStorage.getValue("UUID"));
		add(body, "iap_uid", RecordStorage.getValue("iap_uid"));
		add(body, "gaID", gaId);
		add(body, "isTouch", midlet.isTouchSupported() + "");
		add(body, "uuid", "NULL");
		add(body, "imei", System.getProperty("com.nokia.mid.imei"));
		add(body, "imsi", System.getProperty("com.nokia.mid.imsi"));
		add(body, "cellId", System.getProperty("com.nokia.mid.cellid"));
		add(body, "mcc", System.getProperty("com.nokia.mid.mcc"));
		add(body, "mnc", System.getProperty("com.nokia.mid.mnc"));
		add(body, "smsc", System.getProperty("wireless.messaging.sms.smsc"));
		add(body, "locale", System.getProperty("microedition.locale"));
		add(body, "lac", System.getProperty("com.nokia.mid.lac"));
		// These flags are sent as the text true or false. support3gp is true only when
		// video.encodings exists and contains video/3gpp.
		add(body, "pimSupport", (System.getProperty("microedition.pim.version") != null) + "");
		add(body, "isSigned", (midlet.getAppProperty("MIDlet-Certificate-1-1") != null) + "");
		String videoEncodings = System.getProperty("video.encodings");
		add(body, "support3gp", (videoEncodings != null && videoEncodings.indexOf("video/3gpp") != -1) + "");
		add(body, "lattitude", 0.0 + "");
		add(body, "longitude", 0.0 + "");
		add(body, "adLocation", adLocation);
		add(body, "version", "1");
		add(body, "customUA", MenuButton.buildUserAgent());

		String reply = MenuButton.httpRequest("http://ads.studio.example/adManager/adapi.php?gaID=" + gaId, body.toString());
		if (reply == null) {
			return null;
		}
		return new Ad(reply);
	}

	/**
	 * Each pair is prefixed with &, so the body begins &platform=J2me. Values are appended as
	 * given, without encoding, and a null value becomes the text null.
	 */
	private static void add(StringBuffer body, String key, String value) {
		body.append("&").append(key).append("=").append(value);
	}
}
