/*
 * A rectangular touch region, built either as a fixed square around a point or from a float
 * rectangle, and tested with contains.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Logger;

public final class TouchArea {

  /**
   * Half the side of the square made by fromSprite: a point at (120, 200) covers x from 70 to 170
   * and y from 150 to 250.
   */
  private static final int DIMEN = 50;
  
  private int frame;

  private int left;
  private int right;
  private int top;
  private int bottom;

  int centerX;
  int centerY;
  Bitmap[] sprites;

  private TouchArea() {
  }

  public static TouchArea fromSprite(final int id, final Bitmap sprite, final int x, final int y, final int multx, final int multy) {
    final TouchArea touchArea = new TouchArea();
    touchArea.sprites = new Bitmap[1];
    touchArea.frame = 0;
    touchArea.sprites[0] = sprite;
    touchArea.centerX = x;
    touchArea.centerY = y;
    touchArea.left = x - TouchArea.DIMEN;
    touchArea.right = x + TouchArea.DIMEN;
    touchArea.top = y - TouchArea.DIMEN;
    touchArea.bottom = y + TouchArea.DIMEN;
    return touchArea;
  }

  public static TouchArea fromRect(final int id, final float left, final float top, final float width, final float height) {
    final TouchArea touchArea = new TouchArea();
    // The sprite array gets one slot, which stays null here.
    touchArea.sprites = new Bitmap[1];
    touchArea.frame = 0;
    // The casts truncate toward zero, so a left of 10.7 becomes 10.
    touchArea.centerX = (int) (left + width / 2.0f);
    touchArea.centerY = (int) (top + height / 2.0f);
    touchArea.left = (int) left;
    touchArea.right = (int) (left + width);
    touchArea.top = (int) top;
    touchArea.bottom = (int) (top + height);
    return touchArea;
  }

  public final boolean contains(final int px, final int py) {
    // Strict comparisons exclude the edges: with a left of 70, x 70 misses and x 71 hits. Each hit
    // is logged.
    if (px > this.left && px < this.right && py > this.top && py < this.bottom) {
      Logger.log("Pointer pressed");
      return true;
    }
    return false;
  }
}
