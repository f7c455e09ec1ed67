package app.game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.RecordStorage;

public final class Button
{

    public Button(int x, int y, Bitmap image)
    {
        originX = x;
        originY = y;
        this.image = image;
    }

    public final void draw(Graphics aGraphics)
    {
        Bitmap.drawBitmap(aGraphics, image, originX, originY);
    }

    public final boolean containsPoint(int aX, int aY)
    {
        try
        {
            // Both edges are inclusive, so the hit area is one pixel wider and taller than the
            // image. A hit also plays the click sound; any exception counts as a miss.
            if(aX < originX || aX > originX + image.getWidth() || aY < originY || aY > originY + image.getHeight())
            {
                return false;
            } else
            {
                TextRenderer.playClickSound();
                return true;
            }
        }
        catch(Exception exception)
        {
            return false;
        }
    }

    /**
     * A missing "Volume" record is stored as "ON", but soundEnabled is left untouched on that run.
     * Any stored value other than "ON" turns sound off.
     */
    public static void loadVolumeSetting()
    {
        volumeValue = RecordStorage.getValue("Volume");
        if(volumeValue == null)
        {
            RecordStorage.setValue("Volume", "ON");
            return;
        }
        if(volumeValue.equals("ON"))
        {
            TextRenderer.soundEnabled = true;
            return;
        } else
        {
            TextRenderer.soundEnabled = false;
            return;
        }
    }

    int originX;
    int originY;
    private Bitmap image;
    private static String volumeValue;
}
