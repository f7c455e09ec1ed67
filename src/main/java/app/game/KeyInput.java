package app.game;

import javax.microedition.lcdui.Graphics;

/**
 * The on-screen cursor for keypad phones: arrow keys and 2/4/6/8 move it; the screens treat FIRE and 5 as a tap at it.
 */
public final class KeyInput {
	// SKELETON (central API fixed by the lead; bodies are filled in by the platform issue)

	/** The cursor (callers' cursor, pointer, touchPoint). */
	public static Vector2 pointerPosition = new Vector2();

	/** (callers' press) */
	public static void keyPressed(int keyCode) {
	}

	/** (callers' release) */
	public static void keyReleased(int keyCode) {
	}

	/** Once per frame (callers' endFrame). */
	public static void update() {
	}

	public static void render(Graphics g) {
	}

	public static void clear() {
	}
}
