/*
 * A collectible that bobs up and down with a sine offset and draws its current frame centred on
 * its position. On level 1 it also draws a label above itself. Animation 0 is the idle loop and
 * animation 1 the collect sequence. When the collect sequence ends, it flags the camera that an
 * entity was removed and adds one to the level's banana count.
 */
package game2;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform.Bitmap;

public final class CollectPickup extends GameState {
	private float bobAmplitude;

	private float bobPhase;

	public CollectPickup(Point position) {
		this.bobAmplitude = GameManager.screenHeight * 0.0015F;
		this.bobPhase = 0.0F;
		this.typeId = 202;
		this.animator = new Animator(this);
		this.animator.addAnimation(GameAssets.idleFrames, 5000);
		this.animator.addAnimation(GameAssets.collectFrames, 200);
		this.position = position;
		this.bounds = new Rect(this, this.insetX, this.insetY);
		// The start phase is random in [0, 2) radians, so pickups made together do not move in
		// step.
		this.bobPhase = new Random().nextFloat() * 2.0F;
	}

	public final void update() {
		// keep the phase within one full turn
		if (this.bobPhase > 6.283185307179586D) {
			this.bobPhase = 0.0F;
		}
		this.bobPhase = (float) (this.bobPhase + 0.05D);
		// Adds amplitude times sin(phase) to y each frame, so y swings around its start. For
		// example, on a 320-pixel-high screen the step is at most 0.48 pixels.
		this.position.y = (float) (this.position.y + this.bobAmplitude * Math.sin(this.bobPhase));
		// Bounds are refitted after the move so that hit tests use the new y.
		this.bounds.fitToActor(this, this.insetX, this.insetY);
		this.animator.update();
	}

	public final void paint(Graphics g) {
		Bitmap.drawFrame(g, this.animator.frames[this.animator.currentAnimation][this.animator.currentFrame], (int) this.position.x - this.animator.getWidth() / 2, (int) this.position.y - this.animator.getHeight() / 2);
		if (LevelScreen.currentLevel == 1) {
			GameProgress.font.drawString("Collect This", g, (int) this.position.x - GameProgress.font.measureWidth("Collect This") / 2, this.bounds.top);
		}
	}

	public final void onAnimationEnd(int animation) {
		if (animation == 1) {
			ScrollCamera.entityRemoved = true;
			LevelScreen.bananaCount++;
		}
	}
}
