package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.Logger;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.RecordStorage;
import com.taltavik.platform.SoundPlayer;

import javax.microedition.lcdui.Graphics;

/**
 * The screen manager: settings, shared fonts and backdrop, progress, and the switch between screens by id
 * (601 main menu, 602 gameplay, 604 help, 605 credits, 606 world select, 607 story).
 */
public final class TextRenderer {
	/** The shared text font; also reached as instance/primaryFont/secondaryFont/Game.textFont by callers. */
	public static SpriteFont font;
	public static SpriteFont smallFont;
	/** Sound on/off, stored as "Volume" = ON/OFF; on by default. (callers' volumeOn, playMusic) */
	public static boolean soundEnabled = true;
	/** The full-screen backdrop drawn behind loading and menus (callers' Game.backgroundImage). */
	public static Bitmap backdropImage;
	/** Highest unlocked level over all worlds, 1-based (callers' Game.progressLevel). */
	public static int displayLevel = 1;
	public static String playerName;

	// RecordStorage key of displayLevel
	private static final String PROGRESS_KEY = "progressLevel";
	private static SoundPlayer clickSound;
	// The screen id requested by setScreen and not switched to yet (-1: none)
	private static int pendingScreenId = -1;
	private static final Object screenLock = new Object();

	public static void init() {
		// Kept across repeated init calls; only missing fonts are loaded.
		if (font == null) {
			font = new SpriteFont("fonts/gameplayFont");
		}
		if (smallFont == null) {
			smallFont = new SpriteFont("fonts/colorFont");
		}
		Button.loadVolumeSetting();
		LevelInfo.load();
		// With no stored value the default 1 stays. An unparsable one is logged and displayLevel
		// keeps its current value.
		String level = RecordStorage.getValue(PROGRESS_KEY);
		if (level != null) {
			try {
				displayLevel = Integer.parseInt(level);
			} catch (NumberFormatException e) {
				Logger.log("TextRenderer.init: bad " + PROGRESS_KEY + " " + level);
			}
		}
		playerName = RecordStorage.getValue("topName");
		// Created once. If creation fails it stays null, and playClickSound is then silent.
		if (clickSound == null && Game.clickSoundId > 0 && PlatformService.supportsMixing()) {
			try {
				clickSound = new SoundPlayer(100, "audio/click.wav", 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		reset();
		setScreen(601);
	}

	/** The one screen switch (callers' handleAction, changeState, showMessage, showScreen, Game.setScreen). */
	public static void setScreen(int id) {
		// Unknown ids are logged and dropped, and any pending request stays.
		switch (id) {
			case 601:
			case 602:
			case 604:
			case 605:
			case 606:
			case 607:
				break;
			default:
				Logger.log("TextRenderer.setScreen: no screen " + id);
				return;
		}
		// Deferred to the next Game.update: screens ask for the switch from inside their own handlers (some twice),
		// and from the UI thread; the first request wins until it is applied.
		synchronized (screenLock) {
			// Later requests are ignored until applied: 606 then 602 in the same frame switches to
			// 606.
			if (pendingScreenId == -1) {
				pendingScreenId = id;
			}
		}
	}

	/** Called at the start of each Game.update: performs the switch setScreen asked for, if any. */
	static void applyScreenSwitch() {
		int id;
		synchronized (screenLock) {
			// Taken and cleared under the lock, so a request made during this switch waits for the
			// next update.
			id = pendingScreenId;
			pendingScreenId = -1;
		}
		if (id == -1) {
			return;
		}
		GameScreen old = Game.currentScreen;
		// currentScreen is null while the old screen unloads and the new one is built. A failing
		// unload is printed and the switch goes on.
		Game.currentScreen = null;
		if (old != null) {
			try {
				old.unload();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		switch (id) {
			case 601:
				Game.currentScreen = new MainMenu();
				break;
			case 602:
				Game.currentScreen = new GamePlayScreen();
				break;
			case 604:
				Game.currentScreen = new HelpScreen();
				break;
			case 605:
				Game.currentScreen = new CreditsScreen();
				break;
			case 606:
				Game.currentScreen = new WorldSelectView();
				break;
			case 607:
				Game.currentScreen = new StoryViewer();
				break;
		}
	}

	/** (Re)loads the backdrop into backdropImage when it is null (callers' Game.reset). */
	public static void reset() {
		if (backdropImage == null) {
			backdropImage = new Bitmap("images/backdrop.png");
		}
	}

	/** Stores displayLevel. */
	public static void saveProgress() {
		RecordStorage.setValue(PROGRESS_KEY, String.valueOf(displayLevel));
	}

	/** Button-tap feedback (callers' clearScreen, clear, prepareStateChange). */
	public static void playClickSound() {
		if (soundEnabled && clickSound != null) {
			clickSound.playInBackground();
		}
	}

	/** Callers' Game.repaint. */
	public static void repaint() {
		GameMIDlet.instance.gameCanvas.repaint();
	}
}
