/*
 * One font character: its image, horizontal advance and vertical offset.
 */
package game2;

import com.taltavik.platform.Bitmap;

final class Glyph {
    Bitmap image;
    int advance;
    int yOffset;
}
