/*
 * Moves a sprite companion that either glides toward glideTarget or stays beside
 * GamePlayScreen.player. The constructor registers one idle animation and creates its vectors. On
 * each frame, update picks one of three placement modes and then advances the animation. render
 * draws the current frame centred on screenPosition and flips it by mirrored. The companion never
 * reports a collision and ignores key states.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Logger;
import com.taltavik.platform.SpriteFrame;

import javax.microedition.lcdui.Graphics;

final class GenieActor extends GameObject {

	// Offset vector and the position the genie glides toward while followTarget is set
	public Vector2 targetOffset, glideTarget;
	// True if the genie glides toward glideTarget instead of staying beside the player
	public boolean followTarget;

	// Constructor
	public GenieActor() {

		Logger.log("GEnieeeeeeeeeeee");
		
		animation = new Animator(this);
		
		animation.addSpriteAnimation(AnimIds.genieIdle, 100);

		animation.playAnimation(0, false, -1);

		screenPosition = new Vector2();
		followTarget = false;
		targetOffset = new Vector2();
		glideTarget = new Vector2();
	}

	@Override
	public final void update() {
		
		if (followTarget) {
			// In glide mode each axis moves through MathUtil.lerp toward glideTarget with a factor
			// of 0.012, so the player's position is not used.
			screenPosition.x = MathUtil.lerp(screenPosition.x, glideTarget.x, 0.012f);
			screenPosition.y = MathUtil.lerp(screenPosition.y, glideTarget.y, 0.012f);
		} else if (Player2.greenMode && GamePlayScreen.player.isMoving()) {
			// When the player is in green mode and moving, the genie sits a fixed 90 units to one
			// side. It is raised by half the player's hitbox height (height*50/100), so a hitbox
			// height of 60 lifts it by 30.
			if (!GamePlayScreen.player.mirrored) {
				screenPosition.x = GamePlayScreen.player.screenPosition.x + 90;
				screenPosition.y = GamePlayScreen.player.screenPosition.y
						- ((GamePlayScreen.player.collisionHandler
								.getHeight() * 50) / 100);
				// The genie's mirrored flag is always the opposite of the player's, whichever side
				// it is placed on.
				mirrored = true;
			} else {
				screenPosition.x = GamePlayScreen.player.screenPosition.x - 90;
				screenPosition.y = GamePlayScreen.player.screenPosition.y
						- (GamePlayScreen.player.collisionHandler
								.getHeight() * 50) / 100;
				mirrored = false;
			}
		} else {
			// In every other case the side gap equals the player's hitbox width instead of 90.
			if (!GamePlayScreen.player.mirrored) {
				screenPosition.x = GamePlayScreen.player.screenPosition.x + GamePlayScreen.player.collisionHandler.getWidth();
				screenPosition.y = GamePlayScreen.player.screenPosition.y
						- (GamePlayScreen.player.collisionHandler
								.getHeight() * 50) / 100;
				mirrored = true;
			} else {
				screenPosition.x = GamePlayScreen.player.screenPosition.x - GamePlayScreen.player.collisionHandler.getWidth();
				screenPosition.y = GamePlayScreen.player.screenPosition.y
						- (GamePlayScreen.player.collisionHandler
								.getHeight() * 50) / 100;
				mirrored = false;
			}

		}

		animation.updateAnimation();

	}

	@Override
	public final void render( Graphics g ) {
		
		int xx = (int) (screenPosition.x - animation.getFrameWidth()/2);
		int yy = (int) (screenPosition.y - animation.getFrameHeight()/2);
		SpriteFrame frame = animation.frames[animation.currentAnimation][animation.currentFrame];
		
		Bitmap.drawFrameMirrored(g, frame, xx, yy, mirrored);
	}


	@Override
	public final boolean collidesWith(GameObject collidingObject) {
		return false;
	}

	@Override
	public final void handleKey(int state) {
		
	}

}
