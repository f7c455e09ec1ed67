package game2;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

/**
 * The platform the lander has to land on.
 */
public final class LandingPlatform extends GameState {

	public LandingPlatform(Point position) {
		typeId = 203;
		this.position = position;
		animator = new Animator(this);
		animator.addAnimation(Resources.frames(GameAssets.platformImages), 1000);
		bounds = new Rect(this, insetX, insetY);
	}

	/**
	 * The animator is never updated, so frame 0 always shows. The box is refit each frame as the
	 * position moves with the scroll.
	 */
	public void update() {
		bounds.fitToActor(this, insetX, insetY);
	}

	public void paint(Graphics g) {
		Bitmap.drawFrame(g, animator.frames[0][0], (int) position.x - animator.getWidth() / 2,
				(int) position.y - animator.getHeight() / 2);
	}

	public void onAnimationEnd(int animation) {
	}
}
