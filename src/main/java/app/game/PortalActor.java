/*
 * Models a stationary portal whose world anchor is projected to the screen through the tile map's
 * scroll. setPosition fixes the anchor and resets the animation, and update reprojects the anchor
 * and refits the hitbox every frame. Animation 0 is idle at 1000, animation 1 is idle at 10 and
 * animation 2 is active at 500. Contact switches it from idle 0 to 1. handleKey state 1 plays the
 * active animation and makes the player jump, and state 2 returns it to idle.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Logger;

import javax.microedition.lcdui.Graphics;

// This class handles the portal object behavior

public final class PortalActor extends GameObject {

	private Vector2 anchor;
	/**
	 * A vertical nudge of 2% of screen height, cast to int: a 320-pixel screen gives 6.
	 */
	private final int offsetY = (int)(Game.screenHeight*0.02f);

	public PortalActor() {
		state = 34;
		screenPosition = new Vector2();

		anchor = new Vector2();
		
		animation = new Animator(this);
		animation.addSpriteAnimation(Bitmap.splitGrid(AnimIds.portalIdle, 0, 0, 1, 1), 1000);
		animation.addSpriteAnimation(Bitmap.splitGrid(AnimIds.portalIdle, 0, 0, 1, 1), 10);
		animation.addSpriteAnimation(Bitmap.splitGrid(AnimIds.portalActive, 0, 0, 1, 1), 500);

		layer = 40;
		depthIndex =0;
		
		collisionHandler = new Rect(this, layer, depthIndex);
	}

	public final void setPosition(final float x, final float y) {
		
		// The animation is reset to frame 0 of animation 0 first, so the anchor is computed from
		// the idle frame's size.
		animation.currentAnimation = 0;
		animation.currentFrame = 0;
		
		anchor.x = x + 12;
		
		// Worked example: y=100, frame height 64 and offsetY 6 give 100+24-32+6 = 98.
		anchor.y = y
				+ 24
				- animation.getFrameHeight() / 2 + offsetY;

		screenPosition.x = anchor.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y = anchor.y - GamePlayScreen.tileMap.scrollY;
		updateHitbox();
	}

	// Updates this portal
	public final void update() {
		this.screenPosition.x = anchor.x - GamePlayScreen.tileMap.scrollX;
		this.screenPosition.y = anchor.y - GamePlayScreen.tileMap.scrollY;

		animation.updateAnimation();
		updateHitbox();
	}

	// Update the portal's hitbox
	private void updateHitbox() {
		// The box reaches a quarter of the frame width either side of centre, half the frame
		// height above (2*h*25/100) and 60% below. A 40x80 frame gives ±10 horizontally, 40 up and
		// 48 down.
		collisionHandler.left = 
				screenPosition.x 
				- animation.getFrameWidth() * 25 / 100;
		collisionHandler.right = 
				screenPosition.x
				+ animation.getFrameWidth() * 25 / 100;
		collisionHandler.top = 
				screenPosition.y 
				- 2 * animation.getFrameHeight() * 25 / 100;
		collisionHandler.bottom = 
				screenPosition.y 
				+ animation.getFrameHeight() * 60 / 100;
	}

	// Renders this portal
	public final void render(final Graphics g) {
		Bitmap.drawFrame(g, animation.frames[animation.currentAnimation][animation.currentFrame],(int)screenPosition.x - animation.getFrameWidth()/2, (int) (screenPosition.y - animation.getFrameHeight()/2));
		
	}

	public final boolean collidesWith(GameObject collidingObject) {
		// Only the first contact while in animation 0 starts animation 1; the method always
		// returns false to the caller.
		if(animation.currentAnimation == 0) {
			animation.playAnimation(1, false, 1);
		}
		return false;
	}

	@Override
	public final void handleKey(final int state) {
		
		if (state == 1) {
			Logger.log("state one completeeeeeeee");
			animation.playAnimation(2, false, 1);
			GamePlayScreen.player.jump(true);
		} else if( state == 2 ) {
			animation.playAnimation(0, false, -1);
		}
		
		
	}
}
