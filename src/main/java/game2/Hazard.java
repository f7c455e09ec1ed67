package game2;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpriteFrame;

import javax.microedition.lcdui.Graphics;

/**
 * A spike or a black hole: the lander dies when it touches one. Its collision box is 15 percent smaller than its
 * frame, as the Monkey's.
 */
public final class Hazard extends GameState {

	public Hazard(Point touch, SpriteFrame[] frames) {
		stateId = 204;
		this.touch = touch;
		offsetX = 15;
		offsetY = 15;
		background = new Animator(this);
		background.addAnimation(frames, 1000);
		timer = new Rect(this, offsetX, offsetY);
	}

	public void update() {
		background.update();
		timer.fitToActor(this, offsetX, offsetY);
	}

	public void paint(Graphics g) {
		Bitmap.drawFrame(g, background.frames[0][background.currentFrame], (int) touch.x - background.getWidth() / 2,
				(int) touch.y - background.getHeight() / 2);
	}

	public void onAnimationEnd(int animation) {
	}
}
