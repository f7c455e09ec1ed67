/*
 * Builds an event hit by adding the event type and a URL-encoded event string to the parameters of
 * the base session request.
 */
package app.game;

/**
 * A Google Analytics event hit (category, action, optional label and value).
 */
public class TrackingEvent extends AnalyticsSession {

	private final String category;
	private final String action;
	private final String label;
	private final Integer value;

	public TrackingEvent(String category, String action, String label, Integer value) {
		this.category = category;
		this.action = action;
		this.label = label;
		this.value = value;
	}

	TrackingRequest buildRequest() {
		TrackingRequest request = super.buildRequest();
		// For category menu, action play, label start and value 3, the string is
		// 5(menu*play*start)(3). A null label drops the *start part, and a null value drops the
		// (3) part.
		StringBuffer event = new StringBuffer("5(").append(category).append("*").append(action);
		if (label != null) {
			event.append("*").append(label);
		}
		event.append(")");
		if (value != null) {
			event.append("(").append(value.intValue()).append(")");
		}
		request.put("utmt", "event");
		request.put("utme", PreferenceStore.urlEncode(event.toString(), null));
		return request;
	}
}
