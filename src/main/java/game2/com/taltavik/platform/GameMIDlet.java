package game2.com.taltavik.platform;

import app.game.Tracker;

import com.taltavik.platform.Dialogs;
import com.taltavik.platform.RecordStorage;

import game2.GameManager;
import game2.GestureSupport;
import game2.MultipointTouchSupport;
import game2.MusicPlayer;
import game2.SoundEffects;
import game2.TerrainMaps;

import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet of Monkey Lander: owns the display, the game canvas, the dialogs, multitouch and the analytics tracker.
 */
public class GameMIDlet extends MIDlet implements CommandListener {

	public static GameMIDlet instance;
	/** Ad-free flag (in-app purchase); nothing sets it. */
	public static boolean iap = false;
	public static Tracker tracker;

	// Placeholder: the game's Google Analytics account id is not in the code.
	private static final String ANALYTICS_ACCOUNT_ID = "UA-00000000-0";
	private static final String ANALYTICS_USER_KEY = "MonkeyLander";

	public Display display;
	public GameCanvas gameCanvas;
	public Random random;
	/** When true, pointer input comes only from the multipoint touch implementation. */
	public boolean isMultitouchEnabled = false;

	private boolean started = false;

	private Dialogs dialogs;

	public GameMIDlet() {
		instance = this;
	}

	public void startApp() {
		// startApp runs again after each pauseApp. A second run only puts back what the dialogs
		// show, so an open question survives a resume.
		if (started) {
			display.setCurrent(dialogs.current());
			return;
		}
		// This is set before the setup below, so re-entering never builds a second canvas or game
		// thread.
		started = true;
		instance = this;
		display = Display.getDisplay(this);
		random = new Random();
		// the key-value storage GameManager reads the device id from
		new RecordStorage();
		gameCanvas = new GameCanvas(this);
		dialogs = new Dialogs(display, gameCanvas, this);
		// The tracker is created after the canvas, because it reports the canvas's size.
		tracker = new Tracker(ANALYTICS_ACCOUNT_ID, ANALYTICS_USER_KEY, gameCanvas.getWidth(), gameCanvas.getHeight(), display.numColors());
		// The canvas is made current before startGame, which expects it to be on the display.
		display.setCurrent(gameCanvas);
		GestureSupport.initialize();
		// the levels' height maps (the lander's terrain)
		TerrainMaps.loadMaps();
		gameCanvas.startGame();
	}

	public void pauseApp() {
		GameManager.pauseState();
	}

	public void destroyApp(boolean unconditional) {
		if (gameCanvas != null) {
			// This ends the game loop after its current pass; the thread is not waited for.
			gameCanvas.running = false;
		}
		MusicPlayer.stop();
		SoundEffects.reset();
	}

	public void exit() {
		destroyApp(true);
		notifyDestroyed();
	}

	public int getWidth() {
		return gameCanvas.getWidth();
	}

	public int getHeight() {
		return gameCanvas.getHeight();
	}

	public boolean isTouchSupported() {
		return gameCanvas.hasPointerEvents();
	}

	/** Lets the multipoint touch implementation deliver the pointers, where the phone has the API (a level). */
	public void enableMultitouch() {
		isMultitouchEnabled = MultipointTouchSupport.initialize();
	}

	/** Back to plain pointer events (the menus). */
	public void disableMultitouch() {
		if (MultipointTouchSupport.instance != null) {
			MultipointTouchSupport.instance.release();
			MultipointTouchSupport.instance = null;
		}
		isMultitouchEnabled = false;
	}

	/**
	 * Shows a Yes/No question and waits for the answer. Not to be called from the UI event thread.
	 * @return true on Yes
	 */
	public boolean showYesNoDialog(String title, String message) {
		return dialogs.showYesNoDialog(title, message);
	}

	/**
	 * Shows the feedback form; Send and Back both return to the game.
	 */
	public void showFeedbackForm() {
		dialogs.showFeedbackForm();
	}

	public void commandAction(Command command, Displayable displayable) {
		// Commands the dialogs do not handle fall through to here, and only one labelled "Close"
		// exits.
		if (!dialogs.commandAction(command, displayable) && "Close".equals(command.getLabel())) {
			// the error Alert (MenuButton.showError): the game cannot go on
			exit();
		}
	}
}
