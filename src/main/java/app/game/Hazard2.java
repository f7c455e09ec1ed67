/*
 * A decorative animated object that follows the map scroll, takes part in no collisions, and asks
 * to be removed on any key press.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform.Bitmap;

final class Hazard2 extends GameObject {

  Vector2 position;

  public Hazard2() {
  }

  public final void update() {
    this.screenPosition.x = this.position.x - GamePlayScreen.tileMap.scrollX;
    this.screenPosition.y = this.position.y - GamePlayScreen.tileMap.scrollY;
    this.animation.updateAnimation();
  }

  public final void render(final Graphics g) {
    Bitmap.drawFrame(g, this.animation.frames[this.animation.currentAnimation][this.animation.currentFrame], (int) (this.screenPosition.x - this.animation.getFrameWidth() / 2), (int) (this.screenPosition.y - this.animation.getFrameHeight() / 2));
  }

  public final boolean collidesWith(final GameObject go) {
    return false;
  }

  public final void handleKey(final int key) {
    // Sets a global flag rather than removing anything directly, and the key value is not checked.
    ObjectManager.removeRequested = true;
  }
}
