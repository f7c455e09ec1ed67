/*
 * Keeps a hook object placed relative to the tile map scroll and drives two play-screen
 * transitions. While the screen is in state 206, update counts frames and then hides Player2 and
 * completes the level. While it is in state 203, a collision check against an object in state 0
 * inside the central screen band reports an escape. render draws the hook image and, outside green
 * mode, the current animation frame, choosing side and mirroring from hasCheckPointAhead.
 * collidesWith and render both read the screenPosition that update sets.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform.Bitmap;

final class Hook extends GameObject
{
	Vector2 position;
	float halfWidth;
	float bodyHeight;
	private int frameCounter;

	public Hook() {
	}

	@Override
	public final void update() {
		// World coordinates become screen coordinates by subtracting the tile map's current scroll
		// offsets.
		screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY;
		animation.updateAnimation();

		boolean flipped = GamePlayScreen.instance.hasCheckPointAhead;

		// The box reaches halfWidth to each side, four body heights up and half a body height
		// down; with y 100 and bodyHeight 10 it spans 60 to 105.
		collisionHandler.left = screenPosition.x - halfWidth;
		collisionHandler.right = screenPosition.x + halfWidth;
		collisionHandler.top = screenPosition.y - bodyHeight * 4.0F;
		collisionHandler.bottom = screenPosition.y + bodyHeight / 2.0F;

		// in state 206 the level completes after a fixed number of frames
		if (GamePlayScreen.screenState == 206) {
			// The level completes on the 47th counted frame, when the counter first exceeds 46;
			// the count is kept if the state changes before then.
			this.frameCounter += 1;

			if (this.frameCounter > 46) {
				this.frameCounter = 0;
				Player2.isHidden = true;
				GamePlayScreen.instance.onLevelComplete();
			}
		}
	}

	@Override
	public final void handleKey(int key) {
	}

	@Override
	public final boolean collidesWith(GameObject other) {
		// Objects in any state other than 0 are ignored.
		if (!(other.state == 0)) {
			return false;
		}

		// only counts while the hook is in the middle part of the screen
		if (screenPosition.x > Game.screenWidth * 0.25F && screenPosition.x < Game.screenWidth * 0.8F && GamePlayScreen.screenState == 203) {
			// With a 240-pixel screen, x must lie strictly between 60 and 192. The method still
			// returns false, so callers never see a collision.
			GamePlayScreen.instance.onPlayerEscaped();
		}

		return false;
	}

	public final void render(Graphics graphics) {
		// Green mode draws only the hook image, 2 pixels lower. It is offset by its own width to
		// the left or right, with opposite mirror flags.
		if (Player2.greenMode) {
			if (GamePlayScreen.instance.hasCheckPointAhead) {
				Bitmap.drawMirrored(graphics, AnimIds.hookImage, screenPosition.x - AnimIds.hookImage.getWidth(),
						screenPosition.y + this.animation.getFrameHeight() / 2 - AnimIds.hookImage.getHeight() + 2.0F,
						false);
			} else {
				Bitmap.drawMirrored(graphics, AnimIds.hookImage, screenPosition.x + AnimIds.hookImage.getWidth(),
						screenPosition.y + this.animation.getFrameHeight() / 2 - AnimIds.hookImage.getHeight() + 2.0F,
						true);
			}
		} else if (GamePlayScreen.instance.hasCheckPointAhead) {
			Bitmap.drawMirrored(graphics, AnimIds.hookImage, screenPosition.x - AnimIds.hookImage.getWidth(),
					screenPosition.y + this.animation.getFrameHeight() / 2 - AnimIds.hookImage.getHeight(),
					false);
			// The animation frame sits one frame width left of screenPosition.x, vertically
			// centred on it. Its mirror flag is the opposite of the hook image's.
			Bitmap.drawFrameMirrored(graphics, this.animation.frames[this.animation.currentAnimation][this.animation.currentFrame], this.screenPosition.x - this.animation.getFrameWidth(),
					this.screenPosition.y - this.animation.getFrameHeight() / 2,
					true);
		} else {
			Bitmap.drawMirrored(graphics, AnimIds.hookImage, screenPosition.x,
					screenPosition.y + this.animation.getFrameHeight() / 2 - AnimIds.hookImage.getHeight(),
					true);
			Bitmap.drawFrameMirrored(graphics, this.animation.frames[this.animation.currentAnimation][this.animation.currentFrame], this.screenPosition.x - this.animation.getFrameWidth(),
					this.screenPosition.y - this.animation.getFrameHeight() / 2,
					false);
		}
	}
}
