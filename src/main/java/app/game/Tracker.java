package app.game;

import com.taltavik.platform.Logger;
import com.taltavik.platform.PlatformService;

import game2.VisitTracker;

/**
 * Sends Google Analytics hits for one account, with the visitor data kept across runs.
 */
public class Tracker {

	public VisitTracker visitor;
	private String accountId;
	private int screenWidth;
	private int screenHeight;
	private int colorDepth;

	/**
	 * @param accountId  the GA account ("UA-...")
	 * @param userKey    names the visitor's store (kept as userKey + "_v11")
	 * @param colorDepth number of colours of the display (Display.numColors())
	 */
	public Tracker(String accountId, String userKey, int screenWidth, int screenHeight, int colorDepth) {
		this.accountId = accountId;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.colorDepth = colorDepth;
		this.visitor = new VisitTracker(userKey);
	}

	/** Fills the event's session data from the visitor and fetches its URL before it returns (its callers run on a task thread). */
	public void trackEvent(TrackingEvent event) {
		visitor.recordVisit();
		event.setAccountId(accountId);
		event.setDomainHash(visitor.getKeyHash());
		event.setRandomId(visitor.getId());
		event.setFirstVisit(visitor.getFirstVisitTimestamp());
		event.setPreviousVisit(visitor.getLastVisitTimestamp());
		event.setCurrentVisit(visitor.getCurrentVisitTimestamp());
		event.setSessionCount(visitor.getVisitCount());
		event.setScreenWidth(screenWidth);
		event.setScreenHeight(screenHeight);
		event.setColorDepth(colorDepth);
		String url = event.buildRequest().buildUrl();
		visitor.recordRequest();
		Logger.log("Tracker: " + url);
		PlatformService.httpRequest(url, null);
	}
}
