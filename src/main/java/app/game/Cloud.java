/*
 * A scrolling cloud that moves vertically at its own velocity, stops when its screen point touches
 * a tile, and wraps back below the screen. It never collides and ignores keys.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform.Bitmap;

final class Cloud extends GameObject {

  public Vector2 velocity;
  Vector2        position;

  public Cloud() {
  }

  public final void update() {
    this.position.y += this.velocity.y;
    // The tile test uses the screen position from the previous update, because the screen position
    // is recomputed only after this check. Once velocity is zeroed, nothing here restores it.
    if (GamePlayScreen.tileMap.getTileHitAtScreen((int) this.screenPosition.x, (int) this.screenPosition.y) != null) {
      this.velocity.y = 0.0f;
    }
    this.screenPosition.x = this.position.x - GamePlayScreen.tileMap.scrollX;
    this.screenPosition.y = this.position.y - GamePlayScreen.tileMap.scrollY;
    // wrap around to the bottom once it leaves the top of the screen
    if (this.screenPosition.y < -this.animation.getFrameHeight()) {
      this.position.y = Game.screenHeight + this.animation.getFrameHeight() + GamePlayScreen.tileMap.scrollY;
    }
    this.animation.updateAnimation();
    this.collisionHandler.setFromObject(this, this.layer, this.depthIndex);
  }

  public final void render(final Graphics g) {
    Bitmap.drawFrame(g, this.animation.frames[this.animation.currentAnimation][this.animation.currentFrame], this.screenPosition.x - this.animation.getFrameWidth() / 2, this.screenPosition.y - this.animation.getFrameHeight() / 2);
  }

  public final boolean collidesWith(final GameObject go) {
    return false;
  }

  public final void handleKey(final int key) {
  }
}
