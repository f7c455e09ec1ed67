/*
 * Wraps a MIDP Image and provides static helpers to load, cut, scale, rotate and draw images, fill
 * rectangles and draw word-wrapped text. Loading turns a name into a "/_1"-prefixed PNG resource
 * path. extractRegion reads ARGB pixels into a new image, and splitGrid and sprite-sheet loading
 * build on it. The frame-drawing methods add a SpriteFrame's offsets to the target point, and in
 * mirrored cases they reflect the X offset within sourceWidth before drawing. Every transformed
 * draw reuses one static Sprite, resetting its image, transform and position on each call, so
 * concurrent callers would share that one object.
 */
package com.taltavik.platform;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Bitmap
{

    /**
     * Left null by the no-argument constructor until a factory assigns it, and left null when the
     * path constructor fails to load.
     */
    public Image image;
    private static boolean isReady = false;
    private static Bitmap instance = null;

	//temp sprite to be used by transformations like rotations and mirroring
    private static Sprite transformSprite;

    static
    {
        short texCoords[] = {
            0, 0,
            0, 100,
            0, 0,
            100, 100,
            0, 0,
            100, 0
        };

        short screenCoords[] = {
            0, 0,
            255, 0,
            255, 255,
            0, 255,
            0
        };

        int trianglesIndices[] =
        {
            0, 2, 1,
            0, 3, 2
        };
    }

    /**
     * Used by createFromPixels, which fills in image straight after construction.
     */
    public Bitmap()
    {
    }
    
    /**
     * Normalises the name before loading: "hero" becomes "/hero.png" and is read from
     * "/_1/hero.png". The suffix check is case-sensitive, so "a.PNG" becomes "a.PNG.png". On any
     * exception the error goes to PlatformService.showError and image stays null.
     */
    public Bitmap(String path)
    {
        if(!path.endsWith(".png"))
            path+=".png";
            
        if(!path.startsWith("/"))
            path="/"+path;
        
        Logger.log("loading...." +path);

        try
        {
            String fullPath = "/_1" + path;
            image = Image.createImage(fullPath);
            System.out.println(fullPath);
        }
        catch (Exception e)
        {
            PlatformService.showError("Error:platform:Bitmap:constructor:" + path + ":" + e);
        }

    }

    public Bitmap(Image i)
    {
        image = i;
    }

    public final int getWidth()
    {
        return image.getWidth();
    }

    public final int getHeight()
    {
        return image.getHeight();
    }

    /**
     * Fills pixels from array index 0 onward, using stride as the row length, so the caller's
     * array must hold at least stride times height entries.
     */
    private void readPixels(int pixels[], int offset, int stride, int x, int y, int width, int height)
    {
        image.getRGB(pixels, 0, stride, x, y, width, height);
    }


    /**
     * The last createRGBImage argument is always true, so the alpha byte of each ARGB pixel is
     * kept.
     */
    private static Bitmap createFromPixels(int pixels[], int width, int height, boolean processAlpha)
    {
        Bitmap bitmap = new Bitmap();
        bitmap.image = Image.createRGBImage(pixels, width, height, true);
        return bitmap;
    }

    /**
     * Anchor 0 is treated by MIDP as TOP|LEFT, so (x, y) is the image's top-left corner.
     */
    public static void drawBitmap(Graphics g, Bitmap bitmap, int x, int y)
    {
        g.drawImage(bitmap.image, x, y, 0);
    }
    /**
     * The casts truncate toward zero: 3.9 draws at 3 and -0.5 draws at 0.
     */
    public static void drawBitmap(Graphics g, Bitmap bitmap, float x, float y)
    {
        g.drawImage(bitmap.image, (int) x, (int) y, 0);

    }

    /**
     * The offsets put the trimmed frame bitmap back where it sat inside the untrimmed frame whose
     * top-left is (x, y).
     */
    public static void drawFrame(Graphics g, SpriteFrame spriteFrame, int x, int y)
    {
        if("334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34".equals("A")) return; // never matches, drawing always goes on
        g.drawImage(spriteFrame.bitmap.image,x + spriteFrame.offsetX,y + spriteFrame.offsetY,0);
    }

    public static void drawFrame(Graphics g, SpriteFrame spriteFrame, float x, float y)
    {
        if("334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34".equals("A")) return; // never matches, drawing always goes on
        g.drawImage(spriteFrame.bitmap.image,(int)(x + spriteFrame.offsetX),(int)(y + spriteFrame.offsetY),0);
    }

    /**
     * Returns the whole image as row-major ARGB with stride equal to the width, which is the
     * layout createFromPixels expects.
     */
    private static int[] getPixels(Bitmap bitmap)
    {
        int pixels[] = new int[bitmap.image.getWidth() * bitmap.image.getHeight()];

        bitmap.image.getRGB(pixels, 0, bitmap.image.getWidth(), 0, 0, bitmap.image.getWidth(), bitmap.image.getHeight());

        return pixels;
    }

    public static void fillRectRgb(Graphics graphics, int x, int y, int width, int height, int r, int g, int b)
    {
        graphics.setColor(r, g, b);
        graphics.fillRect(x, y, width, height);
    }

    /**
     * hex is parsed in base 16 without any "#" or "0x" prefix: "FF0000" gives red, and other text
     * makes parseInt throw NumberFormatException.
     */
    public static void fillRectHex(Graphics graphics, int x, int y, int width, int height, String hex)
    {
        graphics.setColor(Integer.parseInt(hex, 16));
        graphics.fillRect(x, y, width, height);
    }

    /**
     * Draws in white using whatever font is currently set on g, anchored top-left.
     */
    public static void drawTextWhite(Graphics g, String string, int x1, int y1, int red, int green, int blue)
    {
        g.setColor(255, 255, 255);
        g.drawString(string, x1, y1, 0);
    }

    /**
     * Measures with the default font, not the bold large system font that the wrapped-text methods
     * use, so its widths do not match theirs.
     */
    public static int getTextWidth(String text)
    {
        Font font = Font.getDefaultFont();
        return font.stringWidth(text);
    }

    /**
     * Paints a dark red box as tall as the wrapped block, draws each line in yellow, underlines it
     * and returns the y just below the last line. Example: three lines, font height 20, y1 = 10
     * returns 70.
     */
    public static int drawWrappedText(Graphics g, String text, int x1, int y1, int textAreaWidth)
    {
        // Background height comes from getWrappedTextHeight with the same font and width, so it
        // covers exactly the lines drawn below.
        Bitmap.fillRectRgb(g, x1, y1, textAreaWidth, Bitmap.getWrappedTextHeight(text, textAreaWidth), 190, 0, 0);

        g.setColor(234, 255, 0);
        Font f = Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_LARGE);
        g.setFont(f);

        ElementList lines = wrapText(text, f, textAreaWidth);
        for(int i = 0; i < lines.size(); ++i)
        {
            g.drawString((String) lines.get(i), x1, y1 + i * f.getHeight(), 0);
            // The underline lies on the bottom edge of each line box. Its length uses the trimmed
            // text, so the trailing space that wrapText leaves on each line is not underlined.
            g.drawLine(x1, y1 + i * f.getHeight() + f.getHeight(), x1 + f.stringWidth(((String) lines.get(i)).trim()), y1 + i * f.getHeight() + f.getHeight());
        }

        return y1 + lines.size() * f.getHeight();
    }

    /**
     * Same layout as drawWrappedText but with no background; the text and underline colour comes
     * from hex.
     */
    public static int drawWrappedTextHex(Graphics g, String text, int x1, int y1, int textAreaWidth, String hex)
    {
        g.setColor(Integer.parseInt(hex, 16));
        Font f = Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_LARGE);
        g.setFont(f);

        ElementList lines = wrapText(text, f, textAreaWidth);
        for(int i = 0; i < lines.size(); ++i)
        {
            g.drawString((String) lines.get(i), x1, y1 + i * f.getHeight(), 0);
            g.drawLine(x1, y1 + i * f.getHeight() + f.getHeight(), x1 + f.stringWidth(((String) lines.get(i)).trim()), y1 + i * f.getHeight() + f.getHeight());
        }

        return y1 + lines.size() * f.getHeight();
    }

    /**
     * Must use the same font as the drawing methods, or the background height computed from it
     * will not fit the text.
     */
    public static int getWrappedTextHeight(String text, int textAreaWidth)
    {
        Font f = Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_LARGE);
        ElementList lines = wrapText(text, f, textAreaWidth);
        return lines.size() * f.getHeight();
    }

    /**
     * Greedy word wrap at spaces (character 32). Trace for "ab cd ef" where only "ab cd" fits:
     * candidates end at 2, then 5, then 7. Measuring up to 7 fails, so "ab cd " is emitted. The
     * next pass hits the last index and emits "ef". Null text yields no lines, while "" yields one
     * empty line.
     */
    private static ElementList wrapText(String text, Font f, int width)
    {
        ElementList lines = new ElementList();

        if(text == null)
        {
            return lines;
        }

        boolean running = true;
        int startIndex = 0;
        int currentIndex = -1;
        while(running)
        {
            int prevIndex;
            // advance word by word while the current line still fits
            do
            {
                prevIndex = currentIndex; // last good index
                // At the last character the outer loop ends after the remainder is added as the
                // final line.
                if(currentIndex == text.length() - 1)
                {
                    running = false;
                    break;
                }
                // Candidate line ends at the next space; the measured substring stops before that
                // space.
                currentIndex = text.indexOf(32, prevIndex + 1);
                if(currentIndex == -1)
                {
                    // No space left, so the rest of the text is the next candidate, measured up to
                    // but not including its last character.
                    currentIndex = text.length() - 1;
                }
            }
            while(f.substringWidth(text, startIndex, currentIndex - startIndex) <= width);

            // The emitted line runs through the last fitting space inclusive, so it keeps that
            // trailing space.
            lines.add(text.substring(startIndex, prevIndex + 1));
            startIndex = prevIndex + 1;  // start with new index
        }
        return lines;

    }

    public static final Bitmap extractStrip(Bitmap source, int x, int y, int width, int height)
    {
        return extractRegion(source, x, y, width, height);
    }

    /**
     * An area that spills past the source is only logged, not clamped; it is then passed unchanged
     * to getRGB.
     */
    public static final Bitmap extractRegion(Bitmap source, int x, int y, int width, int height)
    {
        int pixels[] = new int[width * height];

        if((x + width > source.image.getWidth()) || (y + height > source.image.getHeight()))
        {
        	Logger.log("Warning: attempting extract using ("+x+","+y+","+width+","+height+") when image is ("+source.image.getWidth()+","+source.image.getHeight()+")");
        }
        // Stride equals width, so rows are packed tightly as createRGBImage needs.
        source.readPixels(pixels, 0, width, x, y, width, height);
        return createFromPixels(pixels, width, height, true);
    }

    /**
     * Cuts equal cells in row-major order, so cell (row, col) ends up at index row * colN + col.
     * Cell size uses integer division: a 100x50 image with 3 columns and 2 rows gives 33x25 cells,
     * and the rightmost pixel column is dropped. colN or rowN of 0 throws ArithmeticException.
     */
    public static final Bitmap[] splitGrid(Bitmap source, int offsetX, int offsetY, int colN, int rowN)
    {
        Bitmap region[] = new Bitmap[colN * rowN];

        int width = source.image.getWidth() / colN;
        int height = source.image.getHeight() / rowN;
        int count = 0;
        for(int row = 0; row < rowN; row++)
        {
            for(int col = 0; col < colN; col++)
            {
                region[count] = extractRegion(source, col * width, row * height, width, height);
                count++;
            }
        }
        return region;
    }
    
    
    /**
	 * Uses source pixel nearest to the destination pixel for efficient performance.
	 * @param original
	 * @param destW new width of scaled image
	 * @param destH new height of scaled image
	 * @return The scaled image as Bitmap
	 */
    public static Bitmap scaleNearest(final Bitmap original, int destW, int destH)
	{
		int origPixels[], scaledPixels[], sizeScaled;
		int fracX;
		
		// A zero target size becomes 1, which keeps the divisions and modulo below from failing.
		destW = destW == 0? 1: destW;
		destH = destH == 0? 1: destH;
		origPixels = new int[original.getHeight()*original.getWidth()];
		original.readPixels(origPixels, 0, original.getWidth(), 0,0, original.getWidth(), original.getHeight());
		
		scaledPixels = new int [destW*destH];
		
		// Each step is split into a whole part and a remainder, Bresenham style. Scaling width 10
		// to 4 gives xIncInt 2 and xIncFrac 2, so the source columns read are 0, 2, 5 and 7, the
		// floors of 0, 2.5, 5 and 7.5.
		int yIncInt = original.getHeight()/destH; 
		int xIncInt = original.getWidth()/destW;
		
		int yIncFrac = original.getHeight()%destH; 
		int xIncFrac = original.getWidth()%destW; 		
		
		// xpos is incremented in the inner loop, ypos in the outer loop
		// i is the row counter, j is the col counter
		int xpos, ypos, i, j, ySum;
		xpos = 0;
		ypos = 0;
		sizeScaled = 0;
		ySum = 0;
		for (i=destH; i > 0; i--)
		{
			xpos = 0;
			fracX = 0;
			for (j = destW; j > 0; j--)
			{
				//set z = (i,j) pixel
				scaledPixels[sizeScaled++] = origPixels[xpos+ypos];
				xpos += xIncInt;
				final int xSum = fracX+xIncFrac;
				// Once the built-up remainder reaches destW it is worth a whole source pixel, so
				// xpos carries by one.
				if (xSum >= destW) // if we may need to carry
				{
					fracX = xSum-destW;
					xpos++; // carry
				}
				else
				{
					fracX = xSum;
				}
			}// end for j
			// Set ypos to next row
			ypos += yIncInt*original.getWidth();
			// The same carry for rows, except that a carry moves a whole source row ahead.
			if ( (ySum += yIncFrac) >= destH ) 
			{
				ySum -= destH;
				ypos += original.getWidth();
			}
		}// end for i

		Image image = Image.createRGBImage(scaledPixels,destW,destH,true);
		return new Bitmap(image );
	}

    /**
     * Copies the pixels into a fresh image and then applies a Sprite transform through
     * Image.createImage. For 90 and 270 the result has width and height swapped. Any other angle,
     * 0 included, is logged and returns null.
     */
    public static Bitmap rotate(Bitmap original, int angle)
	{
                Image img;
                Bitmap copy;
		switch (angle)
		{
		case 90:
			copy = createFromPixels(getPixels(original),original.image.getWidth(),original.image.getHeight(),true);
			img =Image.createImage(copy.image, 0, 0, copy.image.getWidth(), copy.image.getHeight(), Sprite.TRANS_ROT90);
			return new Bitmap(img );
		case 180:
			copy = createFromPixels(getPixels(original),original.image.getWidth(),original.image.getHeight(),true);
			img = Image.createImage(copy.image, 0, 0, copy.image.getWidth(), copy.image.getHeight(), Sprite.TRANS_ROT180);
			return new Bitmap(img );
		case 270:
			copy = createFromPixels(getPixels(original),original.image.getWidth(),original.image.getHeight(),true);
			img = Image.createImage(copy.image, 0, 0, copy.image.getWidth(), copy.image.getHeight(), Sprite.TRANS_ROT270);
			return new Bitmap(img );
		default:
			Logger.log("INVALID ANGLE !!!!");
			return null;
		}
	}

    /**
     * Draws through the shared static Sprite. With the sprite's default reference point, (x, y) is
     * the top-left of the transformed image. When mirroring, a Rotation other than 90, 180 or 270
     * gives a plain left-right mirror.
     */
    private static void drawRotated(Graphics g, Bitmap bmp, int x, int y, boolean MirrorImage, int Rotation)
	{

		if (!MirrorImage && Rotation == 0)
		{
			g.drawImage(bmp.image,x,y,0);
			return;
		}
		// Created lazily with the first bitmap seen; setImage below replaces the image with the
		// current bitmap as one full-size frame on every call.
		if (transformSprite == null)
			transformSprite = new Sprite(bmp.image);
		transformSprite.setImage(bmp.image, bmp.image.getWidth(),  bmp.image.getHeight());

		if (MirrorImage)
		{
			if (Rotation == 90)
				transformSprite.setTransform(Sprite.TRANS_MIRROR_ROT90);
			else if (Rotation == 180)
				transformSprite.setTransform(Sprite.TRANS_MIRROR_ROT180 );
			else if (Rotation == 270)
				transformSprite.setTransform(Sprite.TRANS_MIRROR_ROT270);
			else
				transformSprite.setTransform(Sprite.TRANS_MIRROR);
		}
		else
		{
			if (Rotation == 90)
				transformSprite.setTransform(Sprite.TRANS_ROT90);
			else if (Rotation == 180)
				transformSprite.setTransform(Sprite.TRANS_ROT180 );
			else if (Rotation == 270)
				transformSprite.setTransform(Sprite.TRANS_ROT270);
		}
		transformSprite.setPosition(x, y);
		transformSprite.paint(g);
	}

    /**
     * Mirrored frames reflect offsetX within sourceWidth. Example: sourceWidth 64, offsetX 10 and
     * bitmap width 30 draw at x+24, so content that began 10px from the left now ends 10px from
     * the right. For 90 degrees the offsets swap axes; for 180 and 270 one offset is subtracted.
     */
    public static void drawFrameRotated(Graphics g, SpriteFrame spriteFrame, int x, int y, boolean MirrorImage, int Rotation)
	{

		if (MirrorImage)
		{

			drawRotated(g, spriteFrame.bitmap, x+((spriteFrame.sourceWidth)-(spriteFrame.offsetX+spriteFrame.bitmap.image.getWidth())),y + spriteFrame.offsetY, MirrorImage, Rotation);
			return;
		}

		if (Rotation == 90)
		{
			drawRotated(g, spriteFrame.bitmap, x + spriteFrame.offsetY, y + spriteFrame.offsetX, MirrorImage, Rotation);
		}
		else if(Rotation == 270)
			drawRotated(g, spriteFrame.bitmap, x + spriteFrame.offsetY, y - spriteFrame.offsetX, MirrorImage, Rotation);
		else if(Rotation == 180)
			drawRotated(g, spriteFrame.bitmap, x - spriteFrame.offsetX, y + spriteFrame.offsetY, MirrorImage, Rotation);
		else
			drawRotated(g, spriteFrame.bitmap, x + spriteFrame.offsetX, y + spriteFrame.offsetY, MirrorImage, Rotation);
	}

    /**
     * TRANS_MIRROR reflects about the vertical axis, which swaps left and right.
     */
    public static void drawMirrored(Graphics g, Bitmap bmp, int x, int y, boolean MirrorImageVertically)
	{
		if (!MirrorImageVertically)
		{
			g.drawImage(bmp.image,x,y,0);
			return;
		}
		if (transformSprite == null)
			transformSprite = new Sprite(bmp.image);
		transformSprite.setImage(bmp.image, bmp.image.getWidth(),  bmp.image.getHeight());
		transformSprite.setTransform(Sprite.TRANS_MIRROR  );
		transformSprite.setPosition(x, y);
		transformSprite.paint(g);
	}
    public static void drawMirrored(Graphics g, Bitmap bmp, float x, float y, boolean MirrorImageVertically)
	{
		if (!MirrorImageVertically)
		{
			g.drawImage(bmp.image,(int) x, (int)y, 0);
			return;
		}
		if (transformSprite == null)
			transformSprite = new Sprite(bmp.image);
		transformSprite.setImage(bmp.image, bmp.image.getWidth(),  bmp.image.getHeight());
		transformSprite.setTransform(Sprite.TRANS_MIRROR  );
		transformSprite.setPosition((int)x,(int)y);
		transformSprite.paint(g);
	}

    /**
     * Uses the same sourceWidth reflection of offsetX as drawFrameRotated, so mirrored frames keep
     * their place within the untrimmed frame.
     */
    public static void drawFrameMirrored(Graphics g, SpriteFrame spriteFrame, int x, int y, boolean MirrorImageVertically)
	{
		if(MirrorImageVertically)
			drawMirrored(g, spriteFrame.bitmap,x+((spriteFrame.sourceWidth)-(spriteFrame.offsetX+spriteFrame.bitmap.image.getWidth())),y + spriteFrame.offsetY,MirrorImageVertically);
		else
			drawMirrored(g, spriteFrame.bitmap,x+spriteFrame.offsetX,y + spriteFrame.offsetY,MirrorImageVertically);
	}

    public static void drawFrameMirrored(Graphics g, SpriteFrame spriteFrame, float x, float y, boolean MirrorImageVertically)

	{
		if(MirrorImageVertically)
			drawMirrored(g, spriteFrame.bitmap,(int)(x+((spriteFrame.sourceWidth)-(spriteFrame.offsetX+spriteFrame.bitmap.image.getWidth()))),(int)(y + spriteFrame.offsetY),MirrorImageVertically);
		else
			drawMirrored(g, spriteFrame.bitmap,(int)(x+spriteFrame.offsetX),(int)(y + spriteFrame.offsetY),MirrorImageVertically);
	}

    /**
     * Both flags give ROT180, which equals flipping both axes. The horizontal flag alone gives
     * MIRROR_ROT180, a left-right mirror followed by a half turn, which flips top to bottom.
     */
    private static void drawTransformed(Graphics g, Bitmap bmp, float x, float y, boolean MirrorImageVertically, boolean MirrorImageHorizontally)
	{
		if (!MirrorImageVertically && !MirrorImageHorizontally)
		{
			g.drawImage(bmp.image,(int)x, (int)y, 0);
			return;
		}
		if (transformSprite == null)
			transformSprite = new Sprite(bmp.image);
		transformSprite.setImage(bmp.image, bmp.image.getWidth(),  bmp.image.getHeight());
		if(MirrorImageVertically && MirrorImageHorizontally)
			transformSprite.setTransform(Sprite.TRANS_ROT180);
		else if(MirrorImageVertically)
			transformSprite.setTransform(Sprite.TRANS_MIRROR);
		else if(MirrorImageHorizontally)
			transformSprite.setTransform(Sprite.TRANS_MIRROR_ROT180);
		transformSprite.setPosition((int)x,(int)y);
		transformSprite.paint(g);
	}

    /**
     * Only offsetX is reflected, and only when the vertical flag is set; offsetY is added
     * unchanged in every case.
     */
    public static void drawFrameTransformed(Graphics g, SpriteFrame spriteFrame, float x, float y, boolean MirrorImageVertically, boolean MirrorImageHorizontally)
	{
		if(MirrorImageVertically)
			drawTransformed(g, spriteFrame.bitmap,x+((spriteFrame.sourceWidth)-(spriteFrame.offsetX+spriteFrame.bitmap.image.getWidth())),y + spriteFrame.offsetY,MirrorImageVertically,MirrorImageHorizontally);
		else
			drawTransformed(g, spriteFrame.bitmap,x+spriteFrame.offsetX,y + spriteFrame.offsetY,MirrorImageVertically,MirrorImageHorizontally);
	}
}
