/*
 * Tracks the lander's fuel use as a fraction and draws it as a bar inside a frame image. update
 * burns a fixed amount per call while the lander thrusts or moves sideways, and paint sizes the
 * bar to the fuel left.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import com.taltavik.platform.Bitmap;

public final class FuelIndicator extends GameState {

    private Bitmap fuelFrame;
    private Bitmap fuelBar;
    private int barMaxWidth;
    private int barHeight;
    private AnimationSet lander;
    private float burnRate;
    float usedFraction = 0;

    public FuelIndicator(AnimationSet lander, Point p, float fuel) {
        this.lander = lander;
        this.position = p;

        // Stores fuel used, not fuel left: a fuel of 0.75 starts at 0.25.
        usedFraction = 1 - fuel;

        fuelFrame = new Bitmap("monkey_lander/gui_controls/fuel_indicator.png");
        fuelBar = new Bitmap("monkey_lander/gui_controls/fuelbar.png");

        burnRate = 0.0008F;

        // For a 100x20 frame the bar spans up to (int)(80 * 0.9) = 72 pixels and is 8 pixels high.
        barMaxWidth = (int) ((fuelFrame.getWidth() - fuelFrame.getHeight()) * 0.9);
        barHeight = (int) (fuelFrame.getHeight() * 0.4);
    }

    public void update() {
        // Burning stops at 0.99, the same cutoff below which paint still draws the bar.
        if (usedFraction >= 0.99) return;
        if (lander.thrusting || lander.movingLeft || lander.movingRight) {
            usedFraction += burnRate;
        }
    }

    public void onAnimationEnd(int animation) {
    }

    public void paint(Graphics g) {
        Bitmap.drawBitmap(g, fuelFrame, (int) (position.x), (int) (position.y));
        if (usedFraction < 0.99) {
            Bitmap.drawBitmap(g, Bitmap.scaleNearest(fuelBar, (int) (barMaxWidth * (1 - usedFraction)), barHeight),
                    (int) (position.x + fuelFrame.getHeight()),
                    (int) (position.y + fuelFrame.getHeight() * 0.3));
        }
    }
}
