package game2;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform.Bitmap;

public final class CollectPickup extends GameState {
	private float bobAmplitude;

	private float bobPhase;

	public CollectPickup(Point touch) {
		this.bobAmplitude = GameManager.screenHeight * 0.0015F;
		this.bobPhase = 0.0F;
		this.stateId = 202;
		this.background = new Animator(this);
		this.background.addAnimation(GameAssets.idleFrames, 5000);
		this.background.addAnimation(GameAssets.collectFrames, 200);
		this.touch = touch;
		this.timer = new Rect(this, this.offsetX, this.offsetY);
		Random r = new Random();
		this.bobPhase = r.nextFloat() * 2.0F;
	}

	public final void update() {
		// keep the phase within one full turn
		if (this.bobPhase > 6.283185307179586D) {
			this.bobPhase = 0.0F;
		}
		this.bobPhase = (float) (this.bobPhase + 0.05D);
		this.touch.y = (float) (this.touch.y + this.bobAmplitude * Math.sin(this.bobPhase));
		this.timer.fitToActor(this, this.offsetX, this.offsetY);
		this.background.update();
	}

	public final void paint(Graphics g) {
		Bitmap.drawFrame(g, this.background.frames[this.background.currentAnimation][this.background.currentFrame], (int) this.touch.x - this.background.getWidth() / 2, (int) this.touch.y - this.background.getHeight() / 2);
		if (LevelScreen.currentLevel == 1) {
			GameProgress.font.drawString("Collect This", g, (int) this.touch.x - GameProgress.font.measureWidth("Collect This") / 2, this.timer.top);
		}
	}

	public final void onAnimationEnd(int animation) {
		if (animation == 1) {
			ScrollCamera.entityRemoved = true;
			LevelScreen.bananaCount++;
		}
	}
}
