package app.game;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

/**
 * The screen manager: settings, shared fonts and backdrop, progress, and the switch between screens by id
 * (601 main menu, 602 gameplay, 604 help, 605 credits, 606 world select, 607 story).
 */
public final class TextRenderer {
	// SKELETON (central API fixed by the lead; bodies are filled in by the platform issue)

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

	public static void init() {
	}

	/** The one screen switch (callers' handleAction, changeState, showMessage, showScreen, Game.setScreen). */
	public static void setScreen(int id) {
	}

	/** (Re)loads the backdrop into backdropImage when it is null (callers' Game.reset). */
	public static void reset() {
	}

	/** Stores displayLevel. */
	public static void refreshLevelLabel() {
	}

	/** Button-tap feedback (callers' clearScreen, clear, prepareStateChange). */
	public static void playClickSound() {
	}

	/** Callers' Game.repaint. */
	public static void repaint() {
	}
}
