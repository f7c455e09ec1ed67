package app.game;

import java.util.Random;

/**
 * The Google Analytics visitor: a random id and the visit times and count, kept across runs in a PreferenceStore.
 */
public class Visitor {
	private String storeName;
	private int keyHash;

	private int userId;
	private long firstVisitTimestamp;
	private long lastVisitTimestamp;
	private long currentVisitTimestamp;
	private int visitCount;
	private long lastRequestTimestamp;

	public Visitor(String userKey) {
		this.keyHash = userKey.hashCode();
		this.storeName = userKey + "_v11";

		PreferenceStore store = new PreferenceStore(this.storeName);

		if (store.size() > 0) {
			this.userId = store.getInt("userId");
			this.firstVisitTimestamp = store.getLong("firstVisitTimestamp");
			this.lastVisitTimestamp = store.getLong("lastVisitTimestamp");
			this.currentVisitTimestamp = store.getLong("currentVisitTimestamp");
			this.visitCount = store.getInt("visitNumber");
			this.lastRequestTimestamp = store.getLong("lastRequestTimestamp");
			return;
		}
		Random random = new Random(System.currentTimeMillis());
		// the first three values are discarded
		random.nextInt();
		random.nextInt();
		random.nextInt();
		this.userId = Math.abs(random.nextInt());
		this.currentVisitTimestamp = System.currentTimeMillis() / 1000L;
		this.firstVisitTimestamp = this.currentVisitTimestamp;
		this.lastVisitTimestamp = this.currentVisitTimestamp;
		this.lastRequestTimestamp = this.currentVisitTimestamp;
		this.visitCount = 1;

		save();
	}

	public int getId() {
		return this.userId;
	}

	int getKeyHash() {
		return this.keyHash;
	}

	long getFirstVisit() {
		return this.firstVisitTimestamp;
	}

	long getPreviousVisit() {
		return this.lastVisitTimestamp;
	}

	long getCurrentVisit() {
		return this.currentVisitTimestamp;
	}

	int getVisitCount() {
		return this.visitCount;
	}

	void recordRequest() {
		this.lastRequestTimestamp = System.currentTimeMillis() / 1000L;
		save();
	}

	/** Starts a new visit when the last one has expired. */
	void recordVisit() {
		if (isSessionExpired()) {
			this.visitCount++;
			this.lastVisitTimestamp = this.currentVisitTimestamp;
			this.currentVisitTimestamp = System.currentTimeMillis() / 1000L;
			this.lastRequestTimestamp = this.currentVisitTimestamp;
			save();
		}
	}

	// A session ends after 30 minutes without a request.
	private boolean isSessionExpired() {
		return System.currentTimeMillis() / 1000L - this.lastRequestTimestamp >= 1800L;
	}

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
}
