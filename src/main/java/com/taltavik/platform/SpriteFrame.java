/*
 * Describes one frame cut from a sprite sheet: its bitmap plus where it sat and how big the frame
 * was before trimming. loadSprites builds an array of these from a text descriptor and the
 * matching PNG. It counts "<spr" tags and reads an optional scale percentage. Then, for each tag,
 * it scans forward for the quoted x, y, w, h, fx, fy, fw and fh values and cuts that region from
 * the sheet. Bitmap's frame-drawing methods use the offsets, and sourceWidth for mirroring.
 */
package com.taltavik.platform;

public final class SpriteFrame {

        public Bitmap bitmap;
        /**
         * Position of the trimmed bitmap inside the untrimmed frame, added to the draw point.
         */
        public int offsetX, offsetY;
        /**
         * Size of the untrimmed frame; mirroring reflects offsetX within sourceWidth.
         */
        public int sourceWidth, sourceHeight;
        
        /**
         * Read a .sprites asset file and extract into an array of sprite frames.
         * A sprites file is a pairs of an XML file (.sprites) and a .png
         *
         * @param filename name of the sprites (without .sprites suffix or .png)
         * @return an array of SpriteFrames extracted from the sprites file.
         */
        public static final SpriteFrame[] loadSprites(String filename) {
            int sprCount, sprIndex, result;
            SpriteFrame[] sprites;
            String data;

            data = ResourceLoader.readResourceText(filename + ".sprites");

            result = 0;
            sprCount = 0;
            while ((result = data.indexOf("<spr", result +1  )) != -1) {
                sprCount++;
            }

            int scaleInt = 100;
            // The first scale attribute anywhere in the text applies to all frames as an integer
            // percentage. When none is present, 100 leaves coordinates unchanged.
            result = data.indexOf("scale=\"");

            if (result != -1) {
                result += 7;
                int lengthInd = data.indexOf("\"", result + 1);
                String scaleStr = data.substring(result, lengthInd);

                scaleInt = Integer.parseInt(scaleStr);
            }

            sprites = new SpriteFrame[sprCount];

            Bitmap imgSheet;
            imgSheet = new Bitmap(filename + ".png");
            // result goes back to 0 for the parsing pass.
            for (sprIndex = result = 0; sprIndex < sprCount; sprIndex++) {
                SpriteFrame elem;

                elem = sprites[sprIndex] = new SpriteFrame();

                result = data.indexOf("<spr", result ); // find tag start
                String numberStr;
                int numberInt;
                int lengthInd = 0;
                // Each value is searched for from the position of the one before, so a tag's
                // attributes must come in the order x, y, w, h, fx, fy, fw, fh. Otherwise "x=\""
                // could match inside "fx=\"".
                result = data.indexOf("x=\"", result );
                lengthInd = data.indexOf("\"",     result += 3);
                numberStr = data.substring(result, lengthInd);
                numberInt = Integer.parseInt(numberStr);
                int x = numberInt;
                result = data.indexOf("y=\"", result );
                lengthInd = data.indexOf("\"", result += 3);
                numberStr = data.substring(result, lengthInd);
                numberInt = Integer.parseInt(numberStr);
                int y = numberInt;
                result = data.indexOf("w=\"", result);
                lengthInd = data.indexOf("\"", result += 3);
                numberStr = data.substring(result, lengthInd);
                numberInt = Integer.parseInt(numberStr);
                int w = numberInt;
                result = data.indexOf("h=\"", result);
                lengthInd = data.indexOf("\"", result += 3);
                numberStr = data.substring(result, lengthInd);
                numberInt = Integer.parseInt(numberStr);
                int h = numberInt;
                result = data.indexOf("fx=\"", result );
                lengthInd = data.indexOf("\"", result += 4);
                String str1 = data.substring(result, lengthInd);
                elem.offsetX = Integer.parseInt(str1);
                result = data.indexOf("fy=\"", result );
                lengthInd = data.indexOf("\"", result += 4);
                str1 = data.substring(result, lengthInd);
                elem.offsetY = Integer.parseInt(str1);

                result = data.indexOf("fw=\"", result );
                lengthInd = data.indexOf("\"", result += 4);
                str1 = data.substring(result, lengthInd);
                elem.sourceWidth = Integer.parseInt(str1);
                result = data.indexOf("fh=\"", result);
                lengthInd = data.indexOf("\"", result += 4);
                str1 = data.substring(result, lengthInd);
                elem.sourceHeight = Integer.parseInt(str1);

                // Only the sheet rectangle is scaled, with integer truncation: scale 75 maps x 13
                // to 9. Offsets and source sizes stay unscaled.
                elem.bitmap = Bitmap.extractRegion(imgSheet, x * scaleInt / 100,   y * scaleInt / 100,
                        w * scaleInt / 100, h * scaleInt / 100);

                // Jumps to the next tag after the last quote read; the search at the top of the
                // loop then finds the same tag again.
                result = data.indexOf("<spr", lengthInd);

            }

            return sprites;
        }
}
