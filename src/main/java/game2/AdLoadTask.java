/*
 * Fetches an ad for its owning AdScreen. The adType chooses between a regular request (101) and an
 * exit request (102). If an ad comes back, it is shown and the owner's state is set to 2; if not,
 * onNoAd runs. Any exception is logged and reported through onAdError.
 */
package game2;

import app.game.TrackingEvent;

import game2.com.taltavik.platform.GameMIDlet;

final class AdLoadTask
		implements Runnable {
	private final AdScreen owner;

	AdLoadTask(AdScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			if (this.owner.adType == 101) {
				AdScreen.setAd(this.owner, AdProvider.requestAd());
			} else if (this.owner.adType == 102) {
				AdScreen.setAd(this.owner, AdProvider.requestExitAd());
			}

			if (AdScreen.getAd(this.owner) == null) {
				AdScreen.onNoAd(this.owner);
			} else {
				AdScreen.displayAd(this.owner, AdScreen.getAd(this.owner));
				this.owner.state = 2;
			}

		} catch (Exception ex) {
			// The tracking event needs an ad id, so it is sent only when an ad is stored;
			// onAdError runs in either case.
			if (AdScreen.getAd(this.owner) != null) {
				GameMIDlet.tracker.trackEvent(new TrackingEvent("/Adview", "Exception", AdScreen.getAd(this.owner).id, null));
			}
			ex.printStackTrace();
			AdScreen.onAdError(this.owner);
		}
	}
}
