package game2;

import com.taltavik.platform.Bitmap;

/**
 * An ad as the ad server sends it: the tags of its reply (the format Kitzu's AdData reads) that this game shows.
 */
final class Ad {
	/** The whole reply (reported with a failure to show it). */
	String id;
	String type;
	String adType;
	String isMandatory;
	String title;
	String text;
	String clickUrl;
	String imgUrl;
	String clickText;
	String skipText;
	Bitmap image;

	Ad(String reply) {
		id = reply;
		type = readTag(reply, "type");
		adType = readTag(reply, "adType");
		isMandatory = readTag(reply, "isMandatory");
		title = readTag(reply, "title");
		text = readTag(reply, "text");
		clickUrl = readTag(reply, "clickUrl");
		imgUrl = readTag(reply, "imgUrl");
		clickText = readTag(reply, "clickText");
		skipText = readTag(reply, "skipText");
	}

	// The text between <name> and </name>, or null.
	private static String readTag(String data, String name) {
		int start = data.indexOf("<" + name + ">");
		int end = data.indexOf("</" + name + ">");
		if (start == -1 || end == -1) {
			return null;
		}
		return data.substring(start + name.length() + 2, end);
	}
}
