/*
 * Main menu screen that draws a background and whichever of two button lists is current. Taps on
 * buttons become screen switches, settings toggles, link openings or an exit request. The
 * constructor lays out buttons as fractions of the screen size, loads the music and sound flags
 * from storage and starts the music. Action keys act as taps at the HUD cursor. Exit is confirmed
 * in onUpdate, not in the input handlers.
 */
package game2;

import game2.com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.ElementList;
import com.taltavik.platform.RecordStorage;

import javax.microedition.lcdui.Graphics;

public final class MainMenuState extends BaseScreen {
	private ScrollingBackground backgroundImage;
	private ElementList currentMenu;
	private ElementList mainMenu;
	private ElementList moreMenu;
	/**
	 * Static flags read by other code; sound and music are loaded from storage each time the menu
	 * is built.
	 */
	public static boolean vibrateOn = false;
	public static boolean musicOn;
	public static boolean soundOn;
	/**
	 * Set by the exit button or by back on the main list; onUpdate asks for confirmation and then
	 * clears it.
	 */
	private boolean exitRequested;
	/**
	 * Time of construction or of the last pointer release; it is used to drop key and tap presses
	 * that come too soon after it.
	 */
	private long lastTouchTime;

	public MainMenuState() {
		this.exitRequested = false;
		this.backgroundImage = new ScrollingBackground("monkey_lander/background/menu_bg.png");

		this.mainMenu = new ElementList();
		float buttonStartX = GameManager.screenWidth * 0.1F;
		float buttonStartY = GameManager.screenHeight * 0.4F;
		// For example, on a 240×320 screen the column starts at x 24, and the four buttons sit at
		// y 128, 160, 192 and 224.
		float separation = GameManager.screenHeight * 0.1F;

		this.mainMenu.add(new MenuButton(1, (int) buttonStartX, (int) (buttonStartY + separation * 0.0F), new Bitmap("monkey_lander/gui_controls/play.png")));
		this.mainMenu.add(new MenuButton(2, (int) buttonStartX, (int) (buttonStartY + separation * 1.0F), new Bitmap("monkey_lander/gui_controls/help.png")));
		this.mainMenu.add(new MenuButton(3, (int) buttonStartX, (int) (buttonStartY + separation * 2.0F), new Bitmap("monkey_lander/gui_controls/more.png")));
		this.mainMenu.add(new MenuButton(7, (int) buttonStartX, (int) (buttonStartY + separation * 3.0F), new Bitmap("monkey_lander/gui_controls/exit.png")));

		float topLeftStartX = GameManager.screenWidth * 0.05F;
		float topLeftStartY = GameManager.screenHeight * 0.05F;
		// This gap is taken from the screen height. For example, on a 320-pixel-high screen the
		// music toggle sits 80 pixels right of the sound toggle, on the same row.
		float topLeftHorizontalSeparation = GameManager.screenHeight * 0.25F;

		this.mainMenu.add(
				new MenuButton(MenuButton.TYPE_AUDIO, (int) topLeftStartX, (int) (topLeftStartY + separation * 0.0F), new Bitmap[]{new Bitmap("monkey_lander/gui_controls/sound.png"), new Bitmap("monkey_lander/gui_controls/sound_off.png")}));
		this.mainMenu.add(new MenuButton(MenuButton.TYPE_MUSIC, (int) (topLeftStartX + topLeftHorizontalSeparation * 1.0F), (int) (topLeftStartY + separation * 0.0F), new Bitmap[]{new Bitmap("monkey_lander/gui_controls/music.png"), new Bitmap("monkey_lander/gui_controls/music_off.png")}));
		float startX = GameManager.screenWidth * 0.55F;
		float startY = GameManager.screenHeight * 0.8F;
		float separationX = GameManager.screenWidth * 0.14F;
		// The three link buttons share one row at 80% of the height, spaced 14% of the width
		// apart.
		float separationY = 0.0F;
		this.mainMenu.add(new MenuButton(12, (int) (startX + separationX * 0.0F), (int) (startY + separationY * 0.0F), new Bitmap("monkey_lander/gui_controls/facebook.png")));
		this.mainMenu.add(new MenuButton(13, (int) (startX + separationX * 1.0F), (int) (startY + separationY * 0.0F), new Bitmap("monkey_lander/gui_controls/twitter.png")));
		this.mainMenu.add(new MenuButton(14, (int) (startX + separationX * 2.0F), (int) (startY + separationY * 0.0F), new Bitmap("monkey_lander/gui_controls/google_plus.png")));

		// A missing key defaults to "true", so audio starts enabled on first run.
		musicOn = RecordStorage.getValue("MONKEY_MUSIC", "true").equals("true");
		soundOn = RecordStorage.getValue("MONKEY_SOUND", "true").equals("true");

		MusicPlayer.play();

		buttonStartX = GameManager.screenWidth * 0.1F;
		buttonStartY = GameManager.screenHeight * 0.4F;
		separation = GameManager.screenHeight * 0.1F;

		this.moreMenu = new ElementList();

		// The second list reuses the same column layout as the main list.
		this.moreMenu.add(new MenuButton(21, (int) buttonStartX, (int) (buttonStartY + separation * 0.0F), new Bitmap("monkey_lander/gui_controls/feedback.png")));
		this.moreMenu.add(new MenuButton(22, (int) buttonStartX, (int) (buttonStartY + separation * 1.0F), new Bitmap("monkey_lander/gui_controls/credits.png")));

		this.moreMenu.add(new MenuButton(20, (int) buttonStartX, (int) (buttonStartY + separation * 2.0F), new Bitmap("monkey_lander/gui_controls/more_games.png")));
		this.moreMenu.add(new MenuButton(MenuButton.TYPE_BACK, (int) buttonStartX, (int) (buttonStartY + separation * 3.0F), new Bitmap("monkey_lander/gui_controls/back_big.png")));

		this.currentMenu = this.mainMenu;
		SoundEffects.stop();
		SoundEffects.load();

		GameMIDlet.instance.disableMultitouch();

		Hud.reset();

		// Starting the timer here drops presses made right after the screen appears.
		this.lastTouchTime = System.currentTimeMillis();
	}

	public final void onUpdate() {
		if (this.exitRequested) {

			boolean exitConfirm = MenuButton.confirm("Monkey Adventure", "Do you want to exit?");

			// Only a confirmed exit (case 0) acts. With iap set, the MIDlet exits directly;
			// otherwise an exit ad screen replaces this one. Declining only clears the flag.
			switch (exitConfirm ? 0 : 1) {

				case 0:
					if (GameMIDlet.iap) {
						GameMIDlet.instance.exit();
					}
					else {
						GameManager.currentState = new AdScreen(102);
					}
					break;
			}
			this.exitRequested = false;
		}

		Hud.update();
	}

	public final void onPaint(Graphics g) {
		this.backgroundImage.render(g);

		// The cast holds because the constructor adds only MenuButton objects to both lists.
		for (int i = 0; i < this.currentMenu.size(); i++) {
			((MenuButton) this.currentMenu.get(i)).paint(g);
		}

		Hud.paint(g);
	}

	public final void onKeyPressed(int keyCode) {
		// Keys pressed within 400 ms of the last release are dropped before they reach the HUD.
		if (System.currentTimeMillis() - this.lastTouchTime < 400L)
			return;
		Hud.keyPressed(keyCode);

		switch (keyCode) {

			// Key 101 leaves the second list if it is shown; otherwise it asks to exit through
			// goBack.
			case 101:
				if (this.currentMenu.equals(this.moreMenu)) {
					this.currentMenu = this.mainMenu;
					return;
				}
				goBack();
				break;
			// Keys 103 and 108 act as a tap at the HUD cursor, which still has to pass the 500 ms
			// check in onPointerPressed.
			case 103:
			case 108:
				onPointerPressed(keyCode, (int) (Hud.cursor).x, (int) (Hud.cursor).y);
				return;
		}
	}

	public final void onKeyReleased(int keyCode) {
		Hud.keyReleased(keyCode);
	}

	public final void onPointerReleased(int id) {
		// Restarts the timing window for both keys and taps.
		this.lastTouchTime = System.currentTimeMillis();
	}

	public final void onPointerPressed(int id, int x, int y) {
		if (System.currentTimeMillis() - this.lastTouchTime < 500L) {
			return;
		}

		Point p = new Point(x, y);
		// Only the first button that contains the point is handled. A hit returns even for an
		// unlisted type, so overlapping buttons never fire together.
		for (int i = 0; i < this.currentMenu.size(); i++) {
			MenuButton button = (MenuButton) this.currentMenu.get(i);
			if (button.containsPoint(p)) {
				SoundEffects.play(SoundId.CLICK);

				switch (button.getType()) {

					case 1:
						VisitTracker.switchState(1, 0);
						return;
					case 2:
						VisitTracker.switchState(4, 0);
						return;
					case 3:
						this.currentMenu = this.moreMenu;
						return;
					case 7:
						this.exitRequested = true;
						return;
					case MenuButton.TYPE_AUDIO:
						// The value is stored as "true" or "false", which matches the check in the
						// constructor.
						soundOn = !soundOn;
						RecordStorage.setValue("MONKEY_SOUND", "" + soundOn);
						return;
					case MenuButton.TYPE_MUSIC:
						// Music is stopped only when it was on; play() then runs after every
						// toggle, with the flag already flipped.
						if (musicOn)
							MusicPlayer.stop();
						musicOn = !musicOn;
						MusicPlayer.play();
						RecordStorage.setValue("MONKEY_MUSIC", "" + musicOn);
						return;
					case MenuButton.TYPE_BACK:
						this.currentMenu = this.mainMenu;
						return;
					case 21:
						GameMIDlet.instance.showFeedbackForm();
						return;
					case 12:
						MenuButton.openUrl("http://www.facebook.com/ExampleStudio");
						return;
					case 14:
						MenuButton.openUrl("https://plus.google.com/000000000000000000000");
						return;
					case 13:
						MenuButton.openUrl("https://twitter.com/ExampleStudio");
						return;
					case 22:
						VisitTracker.switchState(3, 0);
						return;
					case 20:
						MenuButton.openUrl("http://www.examplestudio.example/moreapps.php");
						return;
				}
				return;
			}
		}
	}

	public final void onPointerDragged(int id, int x, int y) {
	}

	public final void onSwipe() {
	}

	/**
	 * On the main list this requests exit; on the second list it returns to the main list.
	 */
	public final void goBack() {
		if (this.currentMenu == this.mainMenu) {
			this.exitRequested = true;
		} else {
			this.currentMenu = this.mainMenu;
		}
	}

	/**
	 * Only the music stops; the sound flags are left as they are.
	 */
	public final void onPause() {
		MusicPlayer.stop();
	}

	/**
	 * After this, currentMenu is null, so painting or tapping this screen would fail.
	 */
	public final void dispose() {
		this.currentMenu = null;
		this.mainMenu = null;
		this.moreMenu = null;
	}
}
