/*
 * A background layer that tiles one image across the screen and scrolls it without end. The
 * constructor builds a grid of tile rectangles. scrollBy moves them opposite to the camera and
 * wraps any tile that leaves the screen, and draw paints the image at each tile.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;
import javax.microedition.lcdui.Graphics;

public final class ScrollingTileLayer extends PlatformService {

   private Rect2[][] tiles;

   public ScrollingTileLayer(String imagePath) {
      super(imagePath);

      // enough tiles to cover the screen with a spare column and row for wrapping
      int cols = Game.screenWidth / width + 1;
      if (Game.screenWidth % width != 0) cols++;
      int rows = Game.screenHeight / height + 1;
      if (Game.screenHeight % height != 0) rows++;

      tiles = new Rect2[cols][rows];
      int i = 0;
      while (i < tiles.length) {
         int j = 0;
         while (j < tiles[i].length) {
            tiles[i][j] = new Rect2(this, i * width, j * height, width, height);
            j++;
         }
         i++;
      }
   }

   public final void scrollBy(float x, float y) {
      // The vertical scroll is stored in Camera2.fallSpeed before verticalLocked can zero it.
      Camera2.fallSpeed = y;
      float dx = -x;
      float dy = -y;
      if (verticalLocked) {
         dy = 0;
      }

      // tiles that leave one edge of the screen are moved to the opposite edge
      int i = 0;
      while (i < tiles.length) {
         int j = 0;
         while (j < tiles[i].length) {
            tiles[i][j].offsetX(dx);
            if (dx < 0 && tiles[i][j].right < 0) {
               // A wrapped tile moves by the grid's full span, for example 320 for 5 columns of
               // 64, which keeps the tiles touching.
               tiles[i][j].offsetX(width * tiles.length);
            } else if (dx > 0 && tiles[i][j].left > Game.screenWidth) {
               tiles[i][j].offsetX(-width * tiles.length);
            }

            tiles[i][j].offsetY(dy);
            if (dy < 0 && tiles[i][j].bottom < 0) {
               tiles[i][j].offsetY(height * tiles[i].length);
            } else if (dy > 0 && tiles[i][j].top > Game.screenHeight) {
               tiles[i][j].offsetY(-height * tiles[i].length);
            }
            j++;
         }
         i++;
      }
   }

   public final void draw(Graphics g, float scale) {
      int i = 0;
      while (i < tiles.length) {
         int j = 0;
         while (j < tiles[i].length) {
            Bitmap.drawBitmap(g, image, tiles[i][j].left, tiles[i][j].top);
            j++;
         }
         i++;
      }
   }
}
