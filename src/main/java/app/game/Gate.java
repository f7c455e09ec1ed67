package app.game;

import javax.microedition.lcdui.Graphics;

/**
 * Gate (id 500): Player2 bounces off an unlocked gate and removes it, and stands on a locked one.
 * No map spawns it.
 */
public final class Gate extends GameObject {

	public boolean isLocked;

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
