package game2;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

/**
 * The lander (the monkey the player flies): its controls (held thrust and steering), its fuel gauge and its
 * animations. While a level is on screen it is LevelScreen.blowAnimation.
 */
public final class AnimationSet extends GameState {
	/** Held controls (keys or the buttons, which MenuButton draws pressed while these are set). */
	public boolean thrusting;
	public boolean movingLeft;
	public boolean movingRight;
	/** True while the lander flies: the pause menu opens only then. */
	public boolean isReady;
	/** The steering: -speed, 0 or speed pixels a frame. */
	public double velocityX;
	public double speed;
	public FuelIndicator fuelTank;
	private boolean paused;

	public AnimationSet(Point start) {
		stateId = 201;
		touch = start;
		background = new Animator(this);
		background.addAnimation(GameAssets.idleSprite, 1000);
		timer = new Rect(this, offsetX, offsetY);
		speed = GameManager.screenWidth * 0.01;
		fuelTank = new FuelIndicator(this, new Point(GameManager.screenWidth * 0.45F, GameManager.screenHeight * 0.03F), 1F);
		isReady = true;
		LevelScreen.blowAnimation = this;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void update() {
		if (paused) {
			return;
		}
		background.update();
		timer.fitToActor(this, offsetX, offsetY);
		fuelTank.update();
	}

	public void paint(Graphics g) {
		Bitmap.drawFrame(g, background.frames[background.currentAnimation][background.currentFrame],
				(int) touch.x - background.getWidth() / 2, (int) touch.y - background.getHeight() / 2);
		fuelTank.paint(g);
	}

	/** An animation has played its loops. */
	public void onKey(int animation) {
	}
}
