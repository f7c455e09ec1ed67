/*
 * Drives one shared, static charge bar. begin sets its sprite, position and full size, and update
 * moves progress on a 0–2000 scale. render scales the sprite to progress/2000 of the full width.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

public final class BarAnimator {

    private static Vector2 target;
    private static float progress;
    private static Bitmap sprite;
    private static boolean animating;
    private static float fullWidth;
    private static float fullHeight;
    private static float displayWidth;

    public static void begin(Vector2 target, int w, int h) {
        sprite = AnimIds.chargeBarSprite;
        animating = true;
        BarAnimator.target = target;
        fullWidth = w;
        fullHeight = h;
        progress = 0.0F;
        if (Player2.greenMode) {
            animating = false;
        }
    }

    public static void update() {
        if (animating) {
            // Each update closes 5% of the remaining gap, 0 → 100 → 195. Progress snaps to 2000
            // above 1980 because the easing never lands exactly.
            float step = (2000.0F - progress) * 0.05F;
            progress += step;
            progress = progress > 1980.0D ? 2000.0F : progress;
            if (progress == 2000.0F) animating = false;
            displayWidth = progress * fullWidth / 2000.0F;
            return;
        }
        if (GamePlayScreen.player.renderer.visibleSegments != 0 && !Player2.greenMode) {
            // Drains 32 per update while the player's animation is 8, otherwise refills 40,
            // clamped to 0–2000.
            if (GamePlayScreen.player.animation.currentAnimation == 8) {
                progress -= 32.0F;
                progress = progress < 0.0F ? 0.0F : progress;
            } else {
                progress += 40.0F;
                progress = progress > 2000.0F ? 2000.0F : progress;
            }
            displayWidth = progress * fullWidth / 2000.0F;
            return;
        }
        progress -= progress * 0.05F;
        // In green mode the first update lifts progress from 0 to this floor, so isStarted then
        // reports true.
        progress = progress < 0.01F ? 0.01F : progress;
        displayWidth = progress * fullWidth / 2000.0F;
    }

    public static void render(Graphics g) {
        Bitmap scaled = Bitmap.scaleNearest(sprite, (int) displayWidth, (int) fullHeight);
        Bitmap.drawBitmap(g, scaled, (int) target.x, (int) target.y);
    }

    public static boolean isStarted() {
        return progress > 0.0F;
    }
}
