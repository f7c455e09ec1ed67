/*
 * Keeps visit statistics for one key in a preference store named after that key. They are a random
 * user id, the first, previous and current visit times in seconds, a visit count and the last
 * request time. Saved values are loaded when the store has entries; otherwise fresh values are
 * created and saved. recordRequest and recordVisit update the times and save, and a new visit
 * counts only after 30 minutes without a request. The static helpers replace GameManager's current
 * screen.
 */
package game2;

import app.game.PreferenceStore;

import java.util.Random;

public class VisitTracker {
	/**
	 * The store name is the key plus a fixed suffix, so each key has its own record set.
	 */
	private String storeName;
	private String userKey;
	private int keyHash;

	private int userId;
	private long firstVisitTimestamp;
	private long lastVisitTimestamp;
	private long currentVisitTimestamp;
	private int visitCount;
	private long lastRequestTimestamp;

	public VisitTracker(String userKey) {
		this.userKey = userKey;
		this.keyHash = userKey.hashCode();
		this.storeName = userKey + "_v11";

		PreferenceStore store = new PreferenceStore(this.storeName);

		// Any stored entry counts as a saved record, and all six values are then read from it.
		if (store.size() > 0) {
			this.userId = store.getInt("userId");
			this.firstVisitTimestamp = store.getLong("firstVisitTimestamp");
			this.lastVisitTimestamp = store.getLong("lastVisitTimestamp");
			this.currentVisitTimestamp = store.getLong("currentVisitTimestamp");
			this.visitCount = store.getInt("visitNumber");
			this.lastRequestTimestamp = store.getLong("lastRequestTimestamp");
			return;
		}
		long millis = 0L;
		Random random = new Random(System.currentTimeMillis());
		// the first three values are discarded
		random.nextInt();
		random.nextInt();
		random.nextInt();
		// Math.abs leaves Integer.MIN_VALUE negative, so the id is non-negative in every other
		// case.
		this.userId = Math.abs(random.nextInt());
		millis = System.currentTimeMillis();
		// All timestamps are seconds since the epoch; a new record starts with all four equal and
		// a count of 1.
		this.currentVisitTimestamp = millis / 1000L;
		this.firstVisitTimestamp = this.currentVisitTimestamp;
		this.lastVisitTimestamp = this.currentVisitTimestamp;
		this.lastRequestTimestamp = this.currentVisitTimestamp;
		this.visitCount = 1;

		save();
	}

	/**
	 * Keeps the session alive by moving the last request time to now, and saves on every call.
	 */
	public void recordRequest() {
		long millis = System.currentTimeMillis();
		this.lastRequestTimestamp = millis / 1000L;

		save();
	}

	public void recordVisit() {
		// For example, with the last request at 1000 s and now at 2900 s, 1900 s have passed. The
		// count rises, the old current visit becomes the last visit, and the current and request
		// times both become 2900.
		if (isSessionExpired()) {
			this.visitCount++;
			this.lastVisitTimestamp = this.currentVisitTimestamp;
			long millis = System.currentTimeMillis();
			this.currentVisitTimestamp = millis / 1000L;
			this.lastRequestTimestamp = this.currentVisitTimestamp;
			save();
		}
	}

	// A session ends after 30 minutes without a request.
	boolean isSessionExpired() {
		long millis = System.currentTimeMillis();
		long l = millis / 1000L;
		long passed = l - this.lastRequestTimestamp;
		if (passed >= 1800L)
			return true;
		return false;
	}

	String getUserKey() {
		return this.userKey;
	}

	public int getKeyHash() {
		return this.keyHash;
	}

	public int getId() {
		return this.userId;
	}

	public long getFirstVisitTimestamp() {
		return this.firstVisitTimestamp;
	}

	public long getLastVisitTimestamp() {
		return this.lastVisitTimestamp;
	}

	public long getCurrentVisitTimestamp() {
		return this.currentVisitTimestamp;
	}

	public int getVisitCount() {
		return this.visitCount;
	}

	/**
	 * Opens a new store object and writes all six values under the same keys the constructor
	 * reads.
	 */
	private void save() {
		PreferenceStore store = new PreferenceStore(this.storeName);
		store.putInt("userId", this.userId);
		store.putLong("firstVisitTimestamp", this.firstVisitTimestamp);
		store.putLong("lastVisitTimestamp", this.lastVisitTimestamp);
		store.putLong("currentVisitTimestamp", this.currentVisitTimestamp);
		store.putInt("visitNumber", this.visitCount);
		store.putLong("lastRequestTimestamp", this.lastRequestTimestamp);

		store.save();
	}

	/**
	 * Leaves every field at its default value and reads no store.
	 */
	public VisitTracker() {
	}

	public static void openSplash() {
		GameManager.currentState = new SplashScreen();
	}

	/**
	 * currentState must be non-null on entry. It is cleared before dispose, so GameManager's
	 * forwarding finds null rather than a screen being torn down.
	 */
	public static void switchState(int screenId, int level) {
		BaseScreen previous = GameManager.currentState;
		GameManager.currentState = null;
		previous.dispose();

		// A level above 30 opens the completion screen whatever screenId is, then sleeps 50 ms; an
		// interrupt is printed and the method returns.
		if (level > 30) {
			GameManager.currentState = new GameCompleteScreen();
			try {
				Thread.sleep(50L);
			} catch (InterruptedException itrEx) {
				itrEx.printStackTrace();
				return;
			}
		}
		else {
			// screenId 4 with level 1 opens help with other arguments than case 4 uses. An
			// unlisted screenId leaves currentState null.
			if (level == 1 && screenId == 4) {
				GameManager.currentState = new HelpScreen(false, 2);
				return;
			}
			switch (screenId) {
				case 0:
					GameManager.currentState = new MainMenuState();
					return;
				case 1:
					GameManager.currentState = new GameProgress();
					return;
				case 2:
					GameManager.currentState = new LevelScreen(level);
					return;
				case 3:
					GameManager.currentState = new CreditsScreen();
					return;
				case 4:
					GameManager.currentState = new HelpScreen(true, 0);
					break;
			}
		}
	}
}
