/*
 * A companion sprite pinned to an anchor point that keeps the player near it by nudging the
 * player's velocity. Each update sets the screen position from the anchor and the scroll. It pulls
 * the player's target.x by 2 when the player strays past a tolerance, and it sets the shared
 * turning flag once the player goes far enough the other way. Which side is checked depends on
 * hasCheckPointAhead. In restricted mode it neither nudges nor draws, but turning is still
 * updated.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform.Bitmap;

public final class Follower extends GameObject {

  Vector2 anchor;
  /**
   * Static, so one flag is shared by every Follower; this class only ever sets it to true. Once it
   * is set, the tolerance widens from an eighth to a quarter of the frame width.
   */
  public static boolean turning;
  private int bobOffset;

  public Follower() {
    // Half a percent of the screen height, truncated; a 320-pixel screen gives 1 pixel.
    this.bobOffset = (int) (Game.screenHeight * 0.005f);
  }

  public final void update() {
    this.screenPosition.x = this.anchor.x - GamePlayScreen.tileMap.scrollX;
    this.screenPosition.y = this.anchor.y - GamePlayScreen.tileMap.scrollY - 2.0f;
    if (!GamePlayScreen.instance.restrictedMode) {
      if (!Follower.turning) {
        // Example with a 64-pixel frame and no checkpoint ahead: before turning, the player is
        // pulled back once they are more than 8 pixels to the right; after turning, once they are
        // more than 16 pixels to the right.
        if (GamePlayScreen.player.screenPosition.x > this.screenPosition.x + this.animation.getFrameWidth() / 8 && !GamePlayScreen.instance.hasCheckPointAhead) {
          GamePlayScreen.player.target.x -= 2.0f;
        } else if (GamePlayScreen.player.screenPosition.x < this.screenPosition.x - this.animation.getFrameWidth() / 8 && GamePlayScreen.instance.hasCheckPointAhead) {
          GamePlayScreen.player.target.x += 2.0f;
        }
      } else if (GamePlayScreen.player.screenPosition.x > this.screenPosition.x + this.animation.getFrameWidth() / 4 && !GamePlayScreen.instance.hasCheckPointAhead) {
        GamePlayScreen.player.target.x -= 2.0f;
      } else if (GamePlayScreen.player.screenPosition.x < this.screenPosition.x - this.animation.getFrameWidth() / 4 && GamePlayScreen.instance.hasCheckPointAhead) {
        GamePlayScreen.player.target.x += 2.0f;
      }
    }
    // A third of the frame width, 21 pixels for a 64-pixel frame, marks the turn. The player
    // passing that far to the left with no checkpoint ahead, or to the right with one, sets
    // turning.
    if (GamePlayScreen.player.screenPosition.x < this.screenPosition.x - this.animation.getFrameWidth() / 3 && !GamePlayScreen.instance.hasCheckPointAhead) {
      Follower.turning = true;
    } else if (GamePlayScreen.player.screenPosition.x > this.screenPosition.x + this.animation.getFrameWidth() / 3 && GamePlayScreen.instance.hasCheckPointAhead) {
      Follower.turning = true;
    }
    this.animation.updateAnimation();
    this.collisionHandler.setFromObject(this, this.layer, this.depthIndex);
  }

  public final void render(final Graphics g) {
    if (!GamePlayScreen.instance.restrictedMode) {
      // In every branch the frame is mirrored exactly when no checkpoint is ahead; the only
      // difference is that green mode draws without the bobOffset lift.
      if (Player2.isGreen()) {
        if (Player2.greenMode) {
          if (GamePlayScreen.instance.hasCheckPointAhead) {
            Bitmap.drawFrameMirrored(g, this.animation.frames[this.animation.currentAnimation][this.animation.currentFrame], this.screenPosition.x - this.animation.getFrameWidth() / 2, this.screenPosition.y - this.animation.getFrameHeight() / 2, false);
          } else {
            Bitmap.drawFrameMirrored(g, this.animation.frames[this.animation.currentAnimation][this.animation.currentFrame], this.screenPosition.x - this.animation.getFrameWidth() / 2, this.screenPosition.y - this.animation.getFrameHeight() / 2, true);
          }
        } else if (!GamePlayScreen.instance.hasCheckPointAhead) {
          Bitmap.drawFrameMirrored(g, this.animation.frames[this.animation.currentAnimation][this.animation.currentFrame], this.screenPosition.x - this.animation.getFrameWidth() / 2, this.screenPosition.y - this.animation.getFrameHeight() / 2 - this.bobOffset, true);
        } else {
          Bitmap.drawFrameMirrored(g, this.animation.frames[this.animation.currentAnimation][this.animation.currentFrame], this.screenPosition.x - this.animation.getFrameWidth() / 2, this.screenPosition.y - this.animation.getFrameHeight() / 2 - this.bobOffset, false);
        }
      } else if (GamePlayScreen.instance.hasCheckPointAhead) {
        Bitmap.drawFrameMirrored(g, this.animation.frames[this.animation.currentAnimation][this.animation.currentFrame], this.screenPosition.x - this.animation.getFrameWidth() / 2, this.screenPosition.y - this.animation.getFrameHeight() / 2 - this.bobOffset, false);
      } else {
        Bitmap.drawFrameMirrored(g, this.animation.frames[this.animation.currentAnimation][this.animation.currentFrame], this.screenPosition.x - this.animation.getFrameWidth() / 2, this.screenPosition.y - this.animation.getFrameHeight() / 2 - this.bobOffset, true);
      }
    }
  }

  public final boolean collidesWith(final GameObject go) {
    return false;
  }

  public final void handleKey(final int key) {
  }
}
