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

	public Pickup(Point touch) {
		stateId = 200;
		this.touch = touch;
		baseX = touch.x;
		amplitude = GameManager.screenWidth * 0.02F;
		background = new Animator(this);
		background.addAnimation(GameAssets.gasSprite, 1000);
		timer = new Rect(this, offsetX, offsetY);
	}

	public void update() {
		if (taken) {
			ScrollCamera.entityRemoved = true;
		}
		phase += 0.05F;
		touch.x = (float) (baseX + amplitude * Math.sin(phase));
		background.update();
		timer.fitToActor(this, offsetX, offsetY);
	}

	public void paint(Graphics g) {
		Bitmap.drawFrame(g, background.frames[background.currentAnimation][background.currentFrame],
				(int) touch.x - background.getWidth() / 2, (int) touch.y - background.getHeight() / 2);
	}

	public void onAnimationEnd(int animation) {
	}
}
