/*
 * Shows a fetched advertisement or update prompt, then either returns to the game or exits the
 * app. The constructor leaves full-screen mode, removes the canvas back command and starts an
 * AdFetchTask thread. The static helpers take the screen as an argument, so code outside the
 * instance can set currentAd, finish the screen or route data through handleAd, which picks a
 * confirm dialog, an options dialog or on-canvas drawing with soft-key commands. render draws a
 * loading animation while state is 1 and the ad while state is 2. Touches, the back action and
 * commands all lead to either openLink or finish.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.Logger;
import com.taltavik.platform.PlatformService;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public final class AdScreen extends GameScreen
{
	/**
	 * state 1 draws the loading animation and state 2 the ad; mode 101 restores the game canvas on
	 * finish, mode 102 exits the app, and 101 also picks the "Loading" text.
	 */
	int state, mode;
	/**
	 * Counts 0 to 3 and sets how many dots follow the loading text; it advances once per render
	 * call.
	 */
	private int frameIndex = 0;
	private Command linkCommand;
	private Command closeCommand;
	/**
	 * Lets finish run only once, so a second close from a touch, a command or the back action does
	 * nothing.
	 */
	private boolean finished;
	private AdData currentAd;
	/**
	 * Default button art for the bottom corners, drawn when an ad asks for full screen but
	 * supplies no button image of its own.
	 */
	private Bitmap yesImage;
	private Bitmap noImage;

	/**
	 * Leaves full-screen mode so the soft-key commands added later can appear, then starts the
	 * fetch on its own thread.
	 */
	public AdScreen(int mode)
	{
		this.mode = mode;
		state = 1;
		yesImage = new Bitmap("/donotdelete/yes.png");
		noImage = new Bitmap("/donotdelete/no.png");
		GameMIDlet.instance.gameCanvas.setFullScreenMode(false);
		GameMIDlet.instance.gameCanvas.removeCommand(GameMIDlet.instance.gameCanvas.backCommand);
		GameMIDlet.instance.gameCanvas.setTitle(GameMIDlet.instance.getAppProperty("MIDlet-Name"));
		startLoading();
	}
	public final void update()
	{
	}
	/**
	 * A failed image load is only logged, so the ad still gets its commands with a null image and
	 * paintAd then centres the text alone. With isFlipButtons "true" the close command is a BACK
	 * command added first; otherwise it is a CANCEL command added after the link.
	 */
	private void showAd(AdData ad)
	{
		try
		{
			ad.image = PlatformService.loadImage(ad.imgUrl);
			scaleAdImage(ad);
		}
		catch (Exception e)
		{
			Logger.log("993ndk:" + e);
		}
		if (ad.isFlipButtons.equals("true"))
		{
			closeCommand = new Command(ad.skipText, Command.BACK, 1);
			GameMIDlet.instance.gameCanvas.addCommand(closeCommand);
			linkCommand = new Command(ad.clickText, Command.OK, 1);
			GameMIDlet.instance.gameCanvas.addCommand(linkCommand);
		}
		else
		{
			linkCommand = new Command(ad.clickText, Command.OK, 1);
			GameMIDlet.instance.gameCanvas.addCommand(linkCommand);
			closeCommand = new Command(ad.skipText, Command.CANCEL, 1);
			GameMIDlet.instance.gameCanvas.addCommand(closeCommand);
		}
		if (ad.action.equals("1"))
		{
			Thread thread = new Thread(new ResumeLevelTask(this, ad));
			thread.start();
		}
	}
	/**
	 * Rotates, then fits to the screen, then applies the extra scale, each step working on the
	 * previous result; rotation values other than "0", "90", "180" and "270" leave the image
	 * unrotated.
	 */
	private void scaleAdImage(AdData ad)
	{
		if (ad == null || ad.image == null)
			return;
		if (!ad.rotation.equals("0"))
		{
			if (ad.rotation.equals("90"))
				ad.image = Bitmap.rotate(ad.image, 90);
			else if (ad.rotation.equals("180"))
				ad.image = Bitmap.rotate(ad.image, 180);
			else if (ad.rotation.equals("270"))
				ad.image = Bitmap.rotate(ad.image, 270);
		}
		if (ad.isResize.equals("true"))
		{
			if (ad.isMaintainAspectRatio.equals("true"))
			{
				// Landscape images start from the width ratio and others from the height ratio,
				// then both clamps keep each side within the screen. Example: 400x200 on a 240x320
				// screen gives scale 0.6 and a 240x120 image.
				float scaleX, scaleY, scale;
				if (ad.image.getWidth() > ad.image.getHeight())
				{
					scaleX = (float) getScreenWidth() / ad.image.getWidth();
					scaleY = (float) getScreenHeight() / ad.image.getHeight();
					scale = scaleX;
				}
				else
				{
					scaleX = (float) getScreenWidth() / ad.image.getWidth();
					scaleY = (float) getScreenHeight() / ad.image.getHeight();
					scale = scaleY;
				}
				if (ad.image.getWidth() * scale > getScreenWidth())
					scale = (float) getScreenWidth() / ad.image.getWidth();
				if (ad.image.getHeight() * scale > getScreenHeight())
					scale = (float) getScreenHeight() / ad.image.getHeight();
				ad.image = Bitmap.scaleNearest(ad.image, (int) (ad.image.getWidth() * scale), (int) (ad.image.getHeight() * scale));
			}
			else
			{
				// Without aspect ratio the image is stretched to exactly the screen size.
				ad.image = Bitmap.scaleNearest(ad.image, getScreenWidth(), getScreenHeight());
			}
		}
		// The factor multiplies both sides, so "0.5" turns 240x120 into 120x60; a value that fails
		// to parse throws, and both callers' catch blocks log it.
		if (!ad.scale.equals("1"))
		{
			float scale = Float.parseFloat(ad.scale);
			ad.image = Bitmap.scaleNearest(ad.image, (int) (ad.image.getWidth() * scale), (int) (ad.image.getHeight() * scale));
		}
	}
	public final void render(Graphics g)
	{
		if (state == 1)
		{
			frameIndex++;
			if (frameIndex > 3)
				frameIndex = 0;
			Bitmap.fillRectRgb(g, 0, 0, getScreenWidth(), getScreenHeight(), 0, 0, 0);
			StringBuffer txt;
			if (mode == 101)
			{
				txt = new StringBuffer("Loading");
			}
			else
			{
				txt = new StringBuffer("Please wait");
			}
			for (int i = 0; i < frameIndex; i++)
				txt.append(".");
			// The x position is centred on the three-dot string, so the text start stays fixed
			// while the dots come and go.
			Bitmap.drawTextWhite(g, txt.toString(), getScreenWidth() / 2 - Bitmap.getTextWidth(mode == 101 ? "Loading..." : "Please wait...") / 2, getScreenHeight() / 2, 0xff, 0xff, 0xff);
		}
		else if (state == 2 && currentAd.type.equals("ad"))
		{
			if (currentAd.adType.equals("banner"))
			{
				paintAd(g, currentAd);
			}
			else if (currentAd.adType.equals("text"))
			{
				paintAd(g, currentAd);
			}
			else if (currentAd.adType.equals("custom"))
			{
				AdData ad = currentAd;
				Bitmap.fillRectHex(g, 0, 0, getScreenWidth(), getScreenHeight(), ad.bgColor);
				if (ad.image != null)
				{
					Bitmap.drawBitmap(g, ad.image, getScreenWidth() / 2 - ad.image.getWidth() / 2, getScreenHeight() / 2 - ad.image.getHeight() / 2);
				}
				// Text starts just under the image, or is centred vertically when there is no
				// image; it wraps inside the middle 80% of the width, starting a tenth in.
				if (ad.image != null)
					Bitmap.drawWrappedTextHex(g, ad.text, getScreenWidth() / 10, getScreenHeight() / 2 + ad.image.getHeight() / 2, getScreenWidth() * 8 / 10, ad.textColor);
				else
					Bitmap.drawWrappedTextHex(g, ad.text, getScreenWidth() / 10, getScreenHeight() / 2 - Bitmap.getWrappedTextHeight(ad.text, getScreenWidth() * 8 / 10) / 2, getScreenWidth() * 8 / 10, ad.textColor);
				if (ad.positiveButtonImage != null)
				{
					Bitmap.drawBitmap(g, ad.positiveButtonImage, getScreenWidth() - ad.positiveButtonImage.getWidth(), getScreenHeight() - ad.positiveButtonImage.getHeight());
				}
				else if (ad.showFullScreen.equals("true"))
				{
					Bitmap.drawBitmap(g, yesImage, getScreenWidth() - yesImage.getWidth(), getScreenHeight() - yesImage.getHeight());
				}
				if (ad.negativeButtonImage != null)
				{
					Bitmap.drawBitmap(g, ad.negativeButtonImage, 0, getScreenHeight() - ad.negativeButtonImage.getHeight());
				}
				else if (ad.showFullScreen.equals("true"))
				{
					Bitmap.drawBitmap(g, noImage, 0, getScreenHeight() - noImage.getHeight());
				}
			}
			else if (currentAd.adType.equals("call"))
			{
				paintAd(g, currentAd);
			}
		}
	}
	/**
	 * Paints a black screen with the image centred and the text below it or centred. For
	 * full-screen ads it adds the no image bottom-left and the yes image bottom-right, where
	 * pointerPressed tests for the close area.
	 */
	private void paintAd(Graphics g, AdData ad)
	{
		Bitmap.fillRectRgb(g, 0, 0, getScreenWidth(), getScreenHeight(), 0, 0, 0);
		if (ad.image != null)
		{
			Bitmap.drawBitmap(g, ad.image, getScreenWidth() / 2 - ad.image.getWidth() / 2, getScreenHeight() / 2 - ad.image.getHeight() / 2);
		}
		if (ad.image != null)
		{
			Bitmap.drawWrappedText(g, ad.text, getScreenWidth() / 10, getScreenHeight() / 2 + ad.image.getHeight() / 2, getScreenWidth() * 8 / 10);
		}
		else
		{
			Bitmap.drawWrappedText(g, ad.text, getScreenWidth() / 10, getScreenHeight() / 2 - Bitmap.getWrappedTextHeight(ad.text, getScreenWidth() * 8 / 10) / 2, getScreenWidth() * 8 / 10);
		}
		if (ad.showFullScreen.equals("true"))
		{
			Bitmap.drawBitmap(g, noImage, 0, getScreenHeight() - noImage.getHeight());
			Bitmap.drawBitmap(g, yesImage, getScreenWidth() - yesImage.getWidth(), getScreenHeight() - yesImage.getHeight());
		}
	}
	public final void keyPressed(int keyCode)
	{
	}
	public final void keyReleased(int keyCode)
	{
	}
	/**
	 * Only acts once an ad is shown (state 2). A tap inside the bottom-left close image's bounds
	 * finishes and any other tap opens the link; "update" ads ignore touches.
	 */
	public final void pointerPressed(int pointerId, int x, int y)
	{
		if (currentAd != null && currentAd.adType != null)
		{
			if (state == 2)
			{
				if (currentAd.adType.equals("custom"))
				{
					// The close area is the ad's own negative image if it has one, else noImage
					// when the ad is full screen; a windowed custom ad with no negative image has
					// no close area, so every tap opens the link.
					Bitmap closeImage = currentAd.negativeButtonImage != null || !currentAd.showFullScreen.equals("true") ? currentAd.negativeButtonImage : noImage;
					if (closeImage != null && (x <= closeImage.getWidth() && y >= getScreenHeight() - closeImage.getHeight()))
					{
						finish();
					}
					else
					{
						openLink();
					}
				}
				else if (currentAd.adType.equals("update"))
				{
				}
				else
				{
					// Example: a 60x30 noImage on a 240x320 screen closes on taps with x at most
					// 60 and y at least 290.
					if (x <= noImage.getWidth() && y >= getScreenHeight() - noImage.getHeight())
						finish();
					else
						openLink();
				}
			}
		}
	}
	public final void pointerDragged(int pointerId, int x, int y)
	{
	}
	public final void pointerReleased(int pointerId, int x, int y)
	{
	}
	/**
	 * Ignored during loading so the fetch cannot be cut short from here.
	 */
	public final void onBack()
	{
		if (state == 2)
		{
			finish();
		}
	}
	public final void onSwipe(int id)
	{
	}
	public final void onPause()
	{
	}
	public final void onResume()
	{
	}
	/**
	 * Requires currentAd to be set, since its image reference is cleared along with the default
	 * buttons.
	 */
	public final void unload()
	{
		currentAd.image = null;
		noImage = null;
		yesImage = null;
	}
	/**
	 * Compares by identity against the commands most recently created by showAd or handleAd.
	 */
	public final void onCommand(Command cmd)
	{
		if (cmd == linkCommand)
		{
			openLink();
		}
		else if (cmd == closeCommand)
		{
			finish();
		}
	}
	/**
	 * The screen stays up after the browser opens; the click report runs on a separate thread.
	 */
	final void openLink()
	{
		PlatformService.openUrl(currentAd.clickUrl);
		Thread thread = new Thread(new AdReportTask(this));
		thread.start();
	}
	/**
	 * Mode 101 restores full screen, removes the ad commands, adds a fresh Back command only on
	 * touch devices and calls TextRenderer.init; mode 102 exits, and any other mode only sets the
	 * flag.
	 */
	private void finish()
	{
		if (finished)
			return;
		finished = true;
		if (mode == 101)
		{
			GameMIDlet.instance.gameCanvas.setFullScreenMode(true);
			GameMIDlet.instance.gameCanvas.removeCommand(linkCommand);
			GameMIDlet.instance.gameCanvas.removeCommand(closeCommand);
			if (GameMIDlet.instance.isTouchSupported())
			{
				GameMIDlet.instance.gameCanvas.addCommand(GameMIDlet.instance.gameCanvas.backCommand = new Command("Back", Command.BACK, 1));
			}
			TextRenderer.init();
		}
		else if (mode == 102)
			GameMIDlet.instance.exit();
	}
	/**
	 * Also called by the Retry choice, so each retry starts another fetch thread.
	 */
	private void startLoading()
	{
		Thread thread = new Thread(new AdFetchTask(this));
		thread.start();
	}
	private static int getScreenWidth()
	{
		return GameMIDlet.instance.gameCanvas.getWidth();
	}
	private static int getScreenHeight()
	{
		return GameMIDlet.instance.gameCanvas.getHeight();
	}
	/**
	 * These accessors let code outside the instance read and replace currentAd and trigger finish.
	 */
	static AdData getCurrentAd(AdScreen screen)
	{
		return screen.currentAd;
	}
	static void finishAd(AdScreen screen)
	{
		screen.finish();
	}
	static AdData setCurrentAd(AdScreen screen, AdData ad)
	{
		return screen.currentAd = ad;
	}
	/**
	 * Mode 102 exits without asking. Otherwise choice 1 (Retry) restarts the fetch, choice 2
	 * exits, and any other return value does nothing.
	 */
	static void showConnectionError(AdScreen screen)
	{
		if (screen.mode == 102)
		{
			GameMIDlet.instance.exit();
			return;
		}
		switch (GameMIDlet.instance.showOptionsDialog("Error", "Internect connection is required. Please allow access to internet or check your connection settings.", "Retry", "Exit"))
		{
			case 1:
			{
				screen.startLoading();
				break;
			}
			case 2:
			{
				GameMIDlet.instance.exit();
				break;
			}
		}
	}
	/**
	 * An "update" asks for confirmation: accepting opens clickUrl, waits 2000 ms and exits;
	 * declining exits when isMandatory is "true", else finishes. An "ad" switches to full screen
	 * if asked, starts an AssetPreloader thread, then branches on adType; other types do nothing.
	 */
	static void handleAd(AdScreen selfScreen, AdData data)
	{
		if (data.type.equals("update"))
		{
			boolean updateAccepted = PlatformService.confirm(data.title, data.text);
			if (updateAccepted)
			{
				PlatformService.openUrl(data.clickUrl);
				PlatformService.sleep(2000);
				GameMIDlet.instance.exit();
			}
			else
			{
				if (data.isMandatory.equals("true"))
				{
					GameMIDlet.instance.exit();
				}
				else
				{
					selfScreen.finish();
				}
			}
		}
		else if (data.type.equals("ad"))
		{
			if (data.showFullScreen.equals("true"))
			{
				GameMIDlet.instance.gameCanvas.setFullScreenMode(true);
			}
			Thread task = new Thread(new AssetPreloader(selfScreen, data));
			task.start();
			if (data.adType.equals("banner"))
			{
				selfScreen.showAd(data);
			}
			else if (data.adType.equals("text"))
			{
				// Text ads get the same command layout as showAd but load no image.
				if (data.isFlipButtons.equals("true"))
				{
					selfScreen.closeCommand = new Command(data.skipText, Command.BACK, 1);
					GameMIDlet.instance.gameCanvas.addCommand(selfScreen.closeCommand);
					selfScreen.linkCommand = new Command(data.clickText, Command.OK, 1);
					GameMIDlet.instance.gameCanvas.addCommand(selfScreen.linkCommand);
				}
				else
				{
					selfScreen.linkCommand = new Command(data.clickText, Command.OK, 1);
					GameMIDlet.instance.gameCanvas.addCommand(selfScreen.linkCommand);
					selfScreen.closeCommand = new Command(data.skipText, Command.CANCEL, 1);
					GameMIDlet.instance.gameCanvas.addCommand(selfScreen.closeCommand);
				}
				if (data.action.equals("1"))
				{
					Thread thread = new Thread(new StartLevelTask(selfScreen, data));
					thread.start();
				}
			}
			else if (data.adType.equals("prompt"))
			{
				// The image is loaded first so the options dialog can show it.
				try
				{
					data.image = PlatformService.loadImage(data.imgUrl);
					selfScreen.scaleAdImage(data);
				}
				catch (Exception e)
				{
					Logger.log("993ndk:" + e);
				}
				if (data.action.equals("1"))
				{
					Thread thread = new Thread(new RetryTask(selfScreen, data));
					thread.start();
				}
				// Flipping swaps both the label order and which choice number maps to which
				// action, so each label keeps its action and only its position changes.
				if (data.isFlipButtons.equals("true"))
				{
					switch (GameMIDlet.instance.showOptionsDialog(data.title, data.image, data.text, data.negativeText, data.positiveText))
					{
						case 1:
						{
							selfScreen.finish();
							break;
						}
						case 2:
						{
							selfScreen.openLink();
							break;
						}
					}
				}
				else
				{
					switch (GameMIDlet.instance.showOptionsDialog(data.title, data.image, data.text, data.positiveText, data.negativeText))
					{
						case 1:
						{
							selfScreen.openLink();
							break;
						}
						case 2:
						{
							selfScreen.finish();
							break;
						}
					}
				}
			}
			else if (data.adType.equals("custom"))
			{
				try
				{
					data.image = PlatformService.loadImage(data.imgUrl);
					selfScreen.scaleAdImage(data);
					// The string "null" or an empty URL means no button image. All loads share one
					// try, so a failure skips every later load; a failed main image leaves both
					// button images unloaded.
					if (!data.positiveButtonImgUrl.equals("null") && !data.positiveButtonImgUrl.equals(""))
					{
						data.positiveButtonImage = PlatformService.loadImage(data.positiveButtonImgUrl);
					}
					if (!data.negativeButtonImgUrl.equals("null") && !data.negativeButtonImgUrl.equals(""))
					{
						data.negativeButtonImage = PlatformService.loadImage(data.negativeButtonImgUrl);
					}
				}
				catch (Exception e)
				{
					Logger.log("993ndk:" + e);
				}
				if (data.isFlipButtons.equals("true"))
				{
					selfScreen.closeCommand = new Command(data.skipText, Command.BACK, 1);
					GameMIDlet.instance.gameCanvas.addCommand(selfScreen.closeCommand);
					selfScreen.linkCommand = new Command(data.clickText, Command.OK, 1);
					GameMIDlet.instance.gameCanvas.addCommand(selfScreen.linkCommand);
				}
				else
				{
					selfScreen.linkCommand = new Command(data.clickText, Command.OK, 1);
					GameMIDlet.instance.gameCanvas.addCommand(selfScreen.linkCommand);
					selfScreen.closeCommand = new Command(data.skipText, Command.CANCEL, 1);
					GameMIDlet.instance.gameCanvas.addCommand(selfScreen.closeCommand);
				}
				if (data.action.equals("1"))
				{
					Thread thread = new Thread(new SpawnTask(selfScreen, data));
					thread.start();
				}
			}
			else if (data.adType.equals("call"))
			{
				selfScreen.showAd(data);
			}
		}
	}
}
