/*
 * Holds the screen size and the current screen in static fields. It forwards each update, paint,
 * pause and input event to currentState, and does nothing while that is null. Key and pointer
 * presses also build a seed string; once it is long enough, a token is derived from it a single
 * time and stored under "UUID". The constructor marks the id as ready if one is already stored.
 * screenWidth and screenHeight stay 0 until an instance is constructed.
 */
package game2;

import game2.com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.SoundPlayer;
import com.taltavik.platform.RecordStorage;
import app.game.VectorUtils;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;

public final class GameManager {
	public static int screenWidth;

	public static int screenHeight;

	public static BaseScreen currentState;
	private static boolean uuidReady = false;

	private static String idSeed = "";

	private static String uuid = "";

	private static Graphics3D graphics3D = null;
	private static Camera camera = null;

	static {
		VectorUtils.makeVector(0.0F, 0.0F, 1.0F);
		VectorUtils.makeVector(0.0F, 0.0F, 0.0F);
	}

	public GameManager() {
		screenWidth = GameMIDlet.instance.getWidth();
		screenHeight = GameMIDlet.instance.getHeight();
		SoundPlayer.countAvailablePlayers("/audio/click.wav");
		String supportsMixing = System.getProperty("supports.mixing");
		if (supportsMixing != null) {
			// the result of this check is not used
			supportsMixing.trim().toLowerCase().equals("true");
		}
		String storedId = RecordStorage.getValue("UUID");
		uuidReady = storedId != null;
	}

	/**
	 * Exceptions thrown by the screen are printed and swallowed so they do not reach the caller.
	 */
	public static void updateState() {
		try {
			if (currentState != null) {
				currentState.onUpdate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void renderState(Graphics g, float alpha) {
		try {
			if (currentState != null) {
				currentState.onPaint(g);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void pauseState() {
		if (currentState != null) {
			currentState.onPause();
		}
	}

	public final void onKeyEvent(int keyCode) {
		if (currentState != null) {
			currentState.onKeyPressed(keyCode);
		}
		// The key code is passed as both value and code; for example, key 53 appends "5353" to the
		// seed.
		accumulateIdSeed(keyCode, keyCode);
	}

	public static void onKeyReleased(int keyCode) {
		if (currentState != null) {
			currentState.onKeyReleased(keyCode);
		}
	}

	public static void onPointerDragged(int id, int x, int y) {
		if (currentState != null) {
			currentState.onPointerDragged(id, x, y);
		}
	}

	public final void onPointerPressed(int id, int x, int y) {
		if (currentState != null) {
			currentState.onPointerPressed(id, x, y);
		}
		// Pointer presses add their x and y coordinates to the seed.
		accumulateIdSeed(x, y);
	}

	public static void onPointerReleased(int id, int x, int y) {
		if (currentState != null) {
			currentState.onPointerReleased(id);
		}
	}

	public static void onSwipe(int keyCode) {
		if (currentState != null) {
			currentState.onSwipe();
		}
	}

	public static void onBack() {
		if (currentState != null) {
			currentState.goBack();
		}
	}

	public static void onCommand(Command command) {
		if (currentState != null) {
			currentState.onCommand(command);
		}
	}

	// Collects input values until enough are gathered to derive and store a device id once.
	private static void accumulateIdSeed(int value, int code) {
		if (!uuidReady) {
			StringBuffer builder = new StringBuffer(idSeed);
			builder.append(value);
			builder.append(code);
			idSeed = builder.toString();
		}

		// With a two-digit key, each press adds 4 characters, so the fourth press gives 16
		// characters and creates the token. After that the token is saved and later input no
		// longer grows the seed.
		if (!uuidReady && idSeed.length() > 13) {
			uuid = MenuButton.createSignedToken(idSeed);
			uuidReady = true;
			RecordStorage.setValue("UUID", uuid);
		}
	}

	public static void openSplashState() {
		VisitTracker.openSplash();
	}
}
