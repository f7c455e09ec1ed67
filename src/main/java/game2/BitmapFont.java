/*
 * Loads a bitmap font from a ".sprites" text, which lists each glyph's name, region and metrics,
 * and a ".png" sheet that the glyphs are cut from. The constructor fills the glyph map and then
 * takes the space width, line height and baseline from the "B" glyph. measureWidth and drawString
 * both walk a string one character at a time, add each glyph's advance, use the space width for
 * characters with no glyph, and scale the spacing by a screen-dependent factor.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.ObjectMap;
import com.taltavik.platform.ResourceLoader;

public final class BitmapFont {

    private ObjectMap glyphs;
    private int spaceWidth;
    private int lineHeight;
    private int baseline;
    /**
     * Spacing factor is 0.7 on a 128-pixel-wide screen and 0.9 otherwise. It multiplies advances
     * and the space width, but glyph bitmaps are still drawn at their stored size.
     */
    private float scale;

    public BitmapFont(String resource) {

        if (GameManager.screenWidth == 128) {
            scale = 0.7f;
        } else {
            scale = 0.9f;
        }

        try {
            glyphs = new ObjectMap();
            String spritesInfo = ResourceLoader.readResourceText(new StringBuffer().append(resource).append(".sprites").toString());

            int count = 0;
            for (int p = 0; (p = spritesInfo.indexOf("<spr", p + 1)) != -1; ) {
                count++;
            }

            Bitmap image = new Bitmap(new StringBuffer().append(resource).append(".png").toString());

            int nameStart;
            int idx = 0;
            for (int i = 0; i < count; i++) {
                // Each entry is read by forward searches from the last position, so x, y, w, h, fx
                // and fy must appear in that order. The name ends at the last quote before "x=".
                nameStart = spritesInfo.indexOf("<spr name=\"", idx) + 11;
                idx = spritesInfo.indexOf("x=", nameStart);
                idx = spritesInfo.lastIndexOf('"', idx);
                String name = spritesInfo.substring(nameStart, idx);

                // An empty name stands for the quote character, a blank one is skipped
                if (name.equals("")) {
                    name = "\"";
                } else {
                    if (name.equals(" ")) {
                        continue;
                    }
                }

                idx = spritesInfo.indexOf("x=\"", nameStart) + 3;
                int x = Integer.parseInt(spritesInfo.substring(idx, spritesInfo.indexOf("\"", idx)));

                idx = spritesInfo.indexOf("y=\"", idx) + 3;
                int y = Integer.parseInt(spritesInfo.substring(idx, spritesInfo.indexOf("\"", idx)));

                idx = spritesInfo.indexOf("w=\"", idx) + 3;
                int w = Integer.parseInt(spritesInfo.substring(idx, spritesInfo.indexOf("\"", idx)));

                idx = spritesInfo.indexOf("h=\"", idx) + 3;
                int h = Integer.parseInt(spritesInfo.substring(idx, spritesInfo.indexOf("\"", idx)));

                idx = spritesInfo.indexOf("fx=\"", idx) + 4;
                int fx = Integer.parseInt(spritesInfo.substring(idx, spritesInfo.indexOf("\"", idx)));

                int fyStart = spritesInfo.indexOf("fy=\"", idx) + 4;
                idx = spritesInfo.indexOf("\"", fyStart);
                int fy = Integer.parseInt(spritesInfo.substring(fyStart, idx));

                // Entries with zero width or height get no glyph, so those characters use the
                // space width when measured or drawn.
                if (w != 0 && h != 0) {
                    Glyph g = new Glyph();
                    g.image = Bitmap.extractRegion(image, x, y, w, h);
                    g.advance = fx;
                    g.yOffset = fy;
                    glyphs.put(String.valueOf(name), g);
                }
            }
        } catch (Exception e) {
            new StringBuffer().append("Error In MyFont ").append(e).toString();
        }

        // These three lines need a "B" glyph to have been loaded; its width also serves as the gap
        // for unknown characters.
        spaceWidth = ((Glyph) glyphs.get("B")).image.getWidth();
        lineHeight = ((Glyph) glyphs.get("B")).image.getHeight();
        baseline = ((Glyph) glyphs.get("B")).yOffset;
    }

    /**
     * Sums the advances, using the space width for unknown characters, and scales once at the end.
     * For example, advances 10 and 12 at scale 0.7 give (int)(22 * 0.7) = 15.
     */
    public int measureWidth(String str) {
        Glyph glyph;
        int end = 0;

        for (int i = 0; i < str.length(); i++) {
            glyph = (Glyph) glyphs.get(String.valueOf(str.charAt(i)));
            if (glyph == null) {
                end += spaceWidth;
                continue;
            } else {
                end += glyph.advance;
            }
        }

        return (int) (end * scale);
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void drawString(String str, Graphics g, int x, int y) {
        Glyph[] glyph = new Glyph[str.length()];

        for (int i = 0; i < str.length(); i++) {
            glyph[i] = (Glyph) glyphs.get(String.valueOf(str.charAt(i)));
        }

        int end = 0;

        // The compound assignments truncate to int after every character. With advances 10 and 12
        // at scale 0.7 the pen moves to 7, then to (int)(7 + 8.4) = 15.
        for (int i = 0; i < glyph.length; i++) {
            if (glyph[i] == null) {
                end += spaceWidth * scale;
                continue;
            }
            // Each glyph is shifted by its own offset minus the "B" glyph's offset, so characters
            // with B's offset sit exactly at y.
            Bitmap.drawBitmap(g, glyph[i].image, x + end, y + glyph[i].yOffset - baseline);
            end += glyph[i].advance * scale;
        }

    }
}
