package game2;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpriteFrame;

import javax.microedition.lcdui.Graphics;

/**
 * A spike or a black hole: the lander dies when it touches one. Its collision box is 15 percent smaller than its
 * frame, as the Monkey's.
 */
public final class Hazard extends GameState {

	public Hazard(Point position, SpriteFrame[] frames) {
		typeId = 204;
		this.position = position;
		insetX = 15;
		insetY = 15;
		animator = new Animator(this);
		// There is no playAnimation here: row 0 runs from construction, and loopsRemaining
		// starting at -1 keeps it looping.
		animator.addAnimation(frames, 1000);
		bounds = new Rect(this, insetX, insetY);
	}

	public void update() {
		animator.update();
		bounds.fitToActor(this, insetX, insetY);
	}

	public void paint(Graphics g) {
		// Row 0 is the only row.
		Bitmap.drawFrame(g, animator.frames[0][animator.currentFrame], (int) position.x - animator.getWidth() / 2,
				(int) position.y - animator.getHeight() / 2);
	}

	public void onAnimationEnd(int animation) {
	}
}
