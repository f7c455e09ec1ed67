package app.game;

import com.taltavik.platform.GameMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * The on-screen cursor for keypad phones: arrow keys and 2/4/6/8 move it; the screens treat FIRE and 5 as a tap at it.
 */
public final class KeyInput {
	/** The cursor (callers' cursor, pointer, touchPoint). */
	public static Vector2 pointerPosition = new Vector2();

	// Pixels the cursor moves per frame while a direction key is held
	private static final float SPEED = 5f;
	private static boolean upHeld, downHeld, leftHeld, rightHeld;
	// Whether pointerPosition has been put at the screen centre
	private static boolean placed = false;

	/** (callers' press) */
	public static void keyPressed(int keyCode) {
		place();
		setHeld(keyCode, true);
	}

	/** (callers' release) */
	public static void keyReleased(int keyCode) {
		setHeld(keyCode, false);
	}

	/** Once per frame (callers' endFrame). */
	public static void update() {
		place();
		if (upHeld) {
			pointerPosition.y -= SPEED;
		}
		if (downHeld) {
			pointerPosition.y += SPEED;
		}
		if (leftHeld) {
			pointerPosition.x -= SPEED;
		}
		if (rightHeld) {
			pointerPosition.x += SPEED;
		}
		if (pointerPosition.x < 0) {
			pointerPosition.x = 0;
		} else if (pointerPosition.x > Game.screenWidth - 1) {
			pointerPosition.x = Game.screenWidth - 1;
		}
		if (pointerPosition.y < 0) {
			pointerPosition.y = 0;
		} else if (pointerPosition.y > Game.screenHeight - 1) {
			pointerPosition.y = Game.screenHeight - 1;
		}
	}

	/** Draws the cursor (an arrow with its tip at pointerPosition) on phones without a touch screen. */
	public static void render(Graphics g) {
		if (GameMIDlet.instance.isTouchSupported()) {
			return;
		}
		place();
		int x = (int) pointerPosition.x;
		int y = (int) pointerPosition.y;
		g.setColor(0xFFFFFF);
		g.fillTriangle(x, y, x, y + 14, x + 10, y + 10);
		g.setColor(0x000000);
		g.drawLine(x, y, x, y + 14);
		g.drawLine(x, y + 14, x + 10, y + 10);
		g.drawLine(x + 10, y + 10, x, y);
	}

	public static void clear() {
		upHeld = false;
		downHeld = false;
		leftHeld = false;
		rightHeld = false;
	}

	// Keys as GameCanvas passes them: 'r' 's' 't' 'u' = up, down, left, right; 'i' 'o' 'k' 'm' = digits 2, 8, 4, 6
	private static void setHeld(int keyCode, boolean held) {
		switch (keyCode) {
			case 114:
			case 105:
				upHeld = held;
				break;
			case 115:
			case 111:
				downHeld = held;
				break;
			case 116:
			case 107:
				leftHeld = held;
				break;
			case 117:
			case 109:
				rightHeld = held;
				break;
		}
	}

	// Puts the cursor at the screen centre once the screen size is known
	private static void place() {
		if (!placed && Game.screenWidth > 0 && Game.screenHeight > 0) {
			pointerPosition.x = Game.screenWidth / 2;
			pointerPosition.y = Game.screenHeight / 2;
			placed = true;
		}
	}
}
