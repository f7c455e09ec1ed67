package game2;

import com.taltavik.platform.Bitmap;

import game2.com.taltavik.platform.GameCanvas;
import game2.com.taltavik.platform.GameMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * Fetches an ad (AdLoadTask) and shows it: 101 the ad at the start, 102 the ad on the way out. Its commands open the
 * ad's link or skip it; skipping the exit ad, or having none, leaves the game.
 */
public final class AdScreen extends BaseScreen {
	/** 101 start ad, 102 exit ad. */
	int adType;
	/** 1 loading, 2 showing the ad. */
	int state;
	private Ad ad;
	private Command linkCommand;
	private Command skipCommand;
	private boolean finished;
	private int frameIndex = 0;

	public AdScreen(int adType) {
		this.adType = adType;
		state = 1;
		// the ad's commands show on the soft keys
		GameCanvas canvas = GameMIDlet.instance.gameCanvas;
		// Leaving full screen shows the ad's commands on the soft keys. finish() restores full
		// screen and the back command.
		canvas.setFullScreenMode(false);
		if (canvas.backCommand != null) {
			canvas.removeCommand(canvas.backCommand);
		}
		canvas.setTitle(GameMIDlet.instance.getAppProperty("MIDlet-Name"));
		// Loading on its own thread keeps painting going. Results come back through setAd,
		// displayAd, onNoAd and onAdError on that thread.
		new Thread(new AdLoadTask(this)).start();
	}

	public final void onPaint(Graphics g) {
		int width = GameMIDlet.instance.getWidth();
		int height = GameMIDlet.instance.getHeight();
		Bitmap.fillRectRgb(g, 0, 0, width, height, 0, 0, 0);
		if (state == 1) {
			frameIndex++;
			// Cycles through 0–3 dots, one step per paint.
			if (frameIndex > 3) {
				frameIndex = 0;
			}
			StringBuffer text = new StringBuffer(adType == 101 ? "Loading" : "Please wait");
			for (int i = 0; i < frameIndex; i++) {
				text.append(".");
			}
			g.setColor(255, 255, 255);
			// Centred on the width of the three-dot text, so the text does not shift as the dots
			// grow.
			g.drawString(text.toString(), width / 2 - Bitmap.getTextWidth(adType == 101 ? "Loading..." : "Please wait...") / 2, height / 2, 0);
		} else if (state == 2 && ad != null) {
			// Without an image the wrapped text is centred vertically. With one, the text starts
			// under it. The text wraps at 80% of the width with a 10% margin.
			int textTop = height / 2 - Bitmap.getWrappedTextHeight(ad.text, width * 8 / 10) / 2;
			if (ad.image != null) {
				Bitmap.drawBitmap(g, ad.image, width / 2 - ad.image.getWidth() / 2, height / 2 - ad.image.getHeight() / 2);
				textTop = height / 2 + ad.image.getHeight() / 2;
			}
			if (ad.text != null) {
				Bitmap.drawWrappedText(g, ad.text, width / 10, textTop, width * 8 / 10);
			}
		}
	}

	/** A tap on the ad opens its link. */
	public final void onPointerPressed(int id, int x, int y) {
		if (state == 2) {
			openLink();
		}
	}

	public final void onCommand(Command command) {
		if (command == linkCommand) {
			openLink();
		} else if (command == skipCommand) {
			finish();
		}
	}

	private void openLink() {
		if (ad != null && ad.clickUrl != null) {
			MenuButton.openUrl(ad.clickUrl);
		}
	}

	// The exit ad leaves the game; the start ad goes on to the main menu.
	private void finish() {
		// Skip, no ad and errors can each reach here; only the first call acts.
		if (finished) {
			return;
		}
		finished = true;
		// The exit ad leaves without restoring the canvas.
		if (adType == 102) {
			GameMIDlet.instance.exit();
			return;
		}
		GameCanvas canvas = GameMIDlet.instance.gameCanvas;
		if (linkCommand != null) {
			canvas.removeCommand(linkCommand);
		}
		if (skipCommand != null) {
			canvas.removeCommand(skipCommand);
		}
		if (canvas.backCommand != null) {
			canvas.addCommand(canvas.backCommand);
		}
		canvas.setFullScreenMode(true);
		VisitTracker.switchState(0, 0);
	}

	static void setAd(AdScreen screen, Ad ad) {
		screen.ad = ad;
	}

	static Ad getAd(AdScreen screen) {
		return screen.ad;
	}

	/** No ad came (no connection, or ad-free). */
	static void onNoAd(AdScreen screen) {
		screen.finish();
	}

	/** The ad could not be shown. */
	static void onAdError(AdScreen screen) {
		screen.finish();
	}

	/**
	 * An update notice asks whether to open the update link (a mandatory one leaves the game when refused);
	 * an ad gets its image and its commands (the labels its reply gives: an ad without them cannot be shown, and
	 * AdLoadTask reports it to analytics).
	 */
	static void displayAd(AdScreen screen, Ad ad) {
		if ("update".equals(ad.type)) {
			// Accepting opens the link, waits 2 s, then leaves the game.
			if (MenuButton.confirm(ad.title, ad.text)) {
				MenuButton.openUrl(ad.clickUrl);
				MenuButton.sleep(2000);
				GameMIDlet.instance.exit();
			} else if ("true".equals(ad.isMandatory)) {
				GameMIDlet.instance.exit();
			} else {
				screen.finish();
			}
			return;
		}
		// Types other than "update" and "ad" go straight on.
		if (!"ad".equals(ad.type)) {
			screen.finish();
			return;
		}
		if (ad.imgUrl != null) {
			ad.image = MenuButton.downloadImage(ad.imgUrl);
		}
		// Thrown before any command is added, so the canvas is left without the ad's commands.
		if (ad.clickText == null || ad.skipText == null) {
			// a Command refuses a null label on the phone (MicroEmulator's does not)
			throw new NullPointerException("an ad without its commands' labels");
		}
		GameCanvas canvas = GameMIDlet.instance.gameCanvas;
		screen.linkCommand = new Command(ad.clickText, Command.OK, 1);
		canvas.addCommand(screen.linkCommand);
		screen.skipCommand = new Command(ad.skipText, Command.CANCEL, 1);
		canvas.addCommand(screen.skipCommand);
	}
}
