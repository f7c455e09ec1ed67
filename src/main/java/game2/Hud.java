package game2;

import game2.com.taltavik.platform.GameMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * The on-screen cursor for keypad phones: arrow keys and 2/4/6/8 move it; the screens treat FIRE and 5 as a tap at it.
 */
public final class Hud {
	public static Point cursor = new Point();

	// Pixels the cursor moves per frame while a direction key is held
	private static final float SPEED = 5f;
	private static boolean upHeld, downHeld, leftHeld, rightHeld;

	/** Puts the cursor at the screen centre, with no key held. */
	public static void reset() {
		cursor.x = GameManager.screenWidth / 2;
		cursor.y = GameManager.screenHeight / 2;
		upHeld = false;
		downHeld = false;
		leftHeld = false;
		rightHeld = false;
	}

	public static void keyPressed(int keyCode) {
		setHeld(keyCode, true);
	}

	public static void keyReleased(int keyCode) {
		setHeld(keyCode, false);
	}

	/** Once per frame. */
	public static void update() {
		if (upHeld) {
			cursor.y -= SPEED;
		}
		if (downHeld) {
			cursor.y += SPEED;
		}
		if (leftHeld) {
			cursor.x -= SPEED;
		}
		if (rightHeld) {
			cursor.x += SPEED;
		}
		if (cursor.x < 0) {
			cursor.x = 0;
		} else if (cursor.x > GameManager.screenWidth - 1) {
			cursor.x = GameManager.screenWidth - 1;
		}
		if (cursor.y < 0) {
			cursor.y = 0;
		} else if (cursor.y > GameManager.screenHeight - 1) {
			cursor.y = GameManager.screenHeight - 1;
		}
	}

	/** Draws the cursor (an arrow with its tip at the cursor) on phones without a touch screen. */
	public static void paint(Graphics g) {
		if (GameMIDlet.instance.isTouchSupported()) {
			return;
		}
		int x = (int) cursor.x;
		int y = (int) cursor.y;
		g.setColor(0xFFFFFF);
		g.fillTriangle(x, y, x, y + 14, x + 10, y + 10);
		g.setColor(0x000000);
		g.drawLine(x, y, x, y + 14);
		g.drawLine(x, y + 14, x + 10, y + 10);
		g.drawLine(x + 10, y + 10, x, y);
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
}
