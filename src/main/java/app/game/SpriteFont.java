/*
 * Loads a bitmap font from a .sprites text file and a matching .png, cutting each glyph out of the
 * sheet into a map keyed by its one-character name, then measures and draws strings by looking up
 * each character. Metrics come from the glyph for "8", or from "G" when "8" is absent. Characters
 * without a glyph advance by fallbackWidth and draw nothing; the fx attribute serves as the
 * advance width and fy as the vertical offset measured against the baseline.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Logger;
import com.taltavik.platform.ObjectMap;
import com.taltavik.platform.ResourceLoader;
import javax.microedition.lcdui.Graphics;

public final class SpriteFont {

    // Private Member Fields
    private ObjectMap glyphs;
    /**
     * Taken from the reference glyph: fallbackWidth is its image width, lineHeight its height, and
     * baseline its fy, which the draw methods subtract so that glyph aligns at y.
     */
    private int baseline, lineHeight, fallbackWidth;

    // Constructors
    public SpriteFont(String fontName) {

        try {

            // Store the sprites
            glyphs = new ObjectMap();

            // Setup variables
            int glyphCount = 0, index = 0;

            // Read in the sprites data
            String myData = ResourceLoader.readResourceText(fontName + ".sprites");

            // Count the number glyphs
            while ((index = myData.indexOf("<spr", index + 1)) != -1) {
                // The tag count fixes how many records the loop below parses.
                glyphCount = glyphCount + 1;
            }

            // Load the sprite sheet
            Bitmap myImage = new Bitmap(fontName + ".png");

            // Extract each glyph
            index = 0;
            for (int i = 0; i < glyphCount; i += 1) {

                // Get the glyphs name
                int nameIndex = myData.indexOf("<spr name=\"", index) + 11;
                String name = myData.substring(nameIndex, index = myData.lastIndexOf('"', myData.indexOf("x=", nameIndex)));

                if (name.equals("")) name = "\"";
                else if (name.equals(" ")) continue;

                // Read the attributes
                int xIndex = myData.indexOf("x=\"", nameIndex) + 3;
                // Each attribute search starts after the previous one, so a record must list x, y,
                // w, h, fx, fy in that order.
                int x = Integer.parseInt(myData.substring(xIndex, myData.indexOf("\"", xIndex)));

                int yIndex = myData.indexOf("y=\"", xIndex) + 3;
                int y = Integer.parseInt(myData.substring(yIndex, myData.indexOf("\"", yIndex)));

                int wIndex = myData.indexOf("w=\"", yIndex) + 3;
                int w = Integer.parseInt(myData.substring(wIndex, myData.indexOf("\"", wIndex)));

                int hIndex = myData.indexOf("h=\"", wIndex) + 3;
                int h = Integer.parseInt(myData.substring(hIndex, myData.indexOf("\"", hIndex)));

                int fxIndex = myData.indexOf("fx=\"", hIndex) + 4;
                int fx = Integer.parseInt(myData.substring(fxIndex, myData.indexOf("\"", fxIndex)));

                int fyIndex = myData.indexOf("fy=\"", fxIndex) + 4;
                // index moves to fy's closing quote, where the next record's search begins.
                int fy = Integer.parseInt(myData.substring(fyIndex, index = myData.indexOf("\"", fyIndex)));

                // Zero-size glyphs are not stored, so they measure and draw as unknown characters
                // of fallbackWidth.
                if (w == 0 || h == 0) {
                    continue;
                }

                // Extract glyph bitmap
                FrameData glyph = new FrameData();
                glyph.image = Bitmap.extractRegion(myImage, x, y, w, h);
                glyph.offsetX = fx;
                glyph.offsetY = fy;

                // Save the glyph
                glyphs.put(String.valueOf(name), glyph);
            }
        } catch (Exception ex) {
            // A parse or load failure is logged and keeps whatever glyphs were stored before it.
            Logger.log("Error In MyFont " + ex);
            ex.printStackTrace();
        }

        // Set font metrics
        try {
            // If neither "8" nor "G" was loaded, the second lookup also throws and the constructor
            // fails.
            this.fallbackWidth = ((FrameData) glyphs.get("8")).image.getWidth();
            this.lineHeight = ((FrameData) glyphs.get("8")).image.getHeight();
            this.baseline = ((FrameData) glyphs.get("8")).offsetY;
        } catch (NullPointerException ex) {
            this.fallbackWidth = ((FrameData) glyphs.get("G")).image.getWidth();
            this.lineHeight = ((FrameData) glyphs.get("G")).image.getHeight();
            this.baseline = ((FrameData) glyphs.get("G")).offsetY;
        }
    }

    // Generate letters
    private FrameData[] toGlyphs(String s) {

        // Store the characters
        FrameData[] myChars = new FrameData[s.length()];

        // Get each character
        for (int i = 0; i < s.length(); i += 1) {

            // Get the letter
            myChars[i] = (FrameData) glyphs.get(String.valueOf(s.charAt(i)));

        }

        // Entries are null for characters with no glyph; the draw methods treat those as gaps of
        // fallbackWidth.
        return myChars;
    }

    // Measurements support
    public final int measureWidth(String text) {

        // Sum of advances: fx per known glyph and fallbackWidth per unknown one; "AB?" with fx 7
        // and 6 and fallback 8 gives 21.
        int width = 0;

        // Get each character
        for (int i = 0; i < text.length(); i += 1) {

            // Get the letter
            FrameData glyph = (FrameData) glyphs.get(String.valueOf(text.charAt(i)));

            if (glyph == null) {
                width += this.fallbackWidth;
            }
            else {
                width += glyph.offsetX;
            }
        }
        return width;
    }

    public final int getLineHeight() {
        return this.lineHeight;
    }

    // Drawing
    public final void drawText(String text, Graphics g, int x, int y) {

        // Generate the text glyphs
        FrameData[] myChars = this.toGlyphs(text);

        // Track the x offset
        int offset = 0;

        // Draw each frame
        for (int i = 0; i < myChars.length; i += 1) {

            // Each glyph is drawn at its offsetY minus the baseline, so the reference glyph's top
            // lands on y; the pen advances by fx, not by the image width.
            if (myChars[i] == null) {
                offset += this.fallbackWidth;
            }
            else {
                Bitmap.drawBitmap(g, myChars[i].image, x + offset, y + myChars[i].offsetY - this.baseline);
                offset += myChars[i].offsetX;
            }
        }
    }

    // Drawing
    public final void drawTextFloat(String text, Graphics g, float x, float y) {

        // Generate the text glyphs
        FrameData[] myChars = this.toGlyphs(text);

        // Track the x offset
        int offset = 0;

        // Draw each frame
        for (int i = 0; i < myChars.length; i += 1) {

            // Same as drawText, but the pen starts at a float position and x + offset is passed as
            // a float.
            if (myChars[i] == null) {
                offset += this.fallbackWidth;
            }
            else {
                Bitmap.drawBitmap(g, myChars[i].image, x + offset, y + myChars[i].offsetY - this.baseline);
                offset += myChars[i].offsetX;
            }
        }
    }
}
