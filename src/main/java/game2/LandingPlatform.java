package game2;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

/**
 * The platform the lander has to land on.
 */
public final class LandingPlatform extends GameState {

	public LandingPlatform(Point touch) {
		stateId = 203;
		this.touch = touch;
		background = new Animator(this);
		background.addAnimation(Resources.frames(GameAssets.platformImages), 1000);
		timer = new Rect(this, offsetX, offsetY);
	}

	public void update() {
		timer.fitToActor(this, offsetX, offsetY);
	}

	public void paint(Graphics g) {
		Bitmap.drawFrame(g, background.frames[0][0], (int) touch.x - background.getWidth() / 2,
				(int) touch.y - background.getHeight() / 2);
	}

	public void onAnimationEnd(int animation) {
	}
}
