package game2;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

/**
 * A fuel can (the gas sprite) swaying from side to side about baseX. The lander takes it (taken) and it leaves.
 */
public final class Pickup extends GameState {
	/** The x it sways about; ScrollCamera moves it with the level. */
	public float baseX;
	public boolean taken;
	private float amplitude;
	private float phase;

	public Pickup(Point position) {
		typeId = 200;
		this.position = position;
		baseX = position.x;
		amplitude = GameManager.screenWidth * 0.02F;
		animator = new Animator(this);
		animator.addAnimation(GameAssets.gasSprite, 1000);
		bounds = new Rect(this, insetX, insetY);
	}

	public void update() {
		// This only flags the removal; ScrollCamera takes the can out, and the rest of this update
		// still runs.
		if (taken) {
			ScrollCamera.entityRemoved = true;
		}
		// At 0.05 radians a frame, one sway takes 2π / 0.05 ≈ 126 frames, about 4.2 s at 30 fps.
		// It reaches the amplitude on each side (2 percent of the width, 4.8 px on a 240-pixel
		// screen).
		phase += 0.05F;
		position.x = (float) (baseX + amplitude * Math.sin(phase));
		animator.update();
		bounds.fitToActor(this, insetX, insetY);
	}

	public void paint(Graphics g) {
		Bitmap.drawFrame(g, animator.frames[animator.currentAnimation][animator.currentFrame],
				(int) position.x - animator.getWidth() / 2, (int) position.y - animator.getHeight() / 2);
	}

	public void onAnimationEnd(int animation) {
	}
}
