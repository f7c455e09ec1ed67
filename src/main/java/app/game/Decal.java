package app.game;

import javax.microedition.lcdui.Graphics;

/**
 * Game object with no behaviour and no drawing.
 */
public final class Decal extends GameObject {

	/**
	 * Never collides, and every other method here does nothing.
	 */
	public final boolean collidesWith(GameObject other) {
		return false;
	}

	public final void update() {
    }

	public final void render(Graphics g) {
	}

	public final void handleKey(int keyCode) {
    }
}
