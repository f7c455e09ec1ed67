/*
 * Shows a logo bitmap centred on a white full-screen background. Once more than two seconds have
 * passed since construction, it calls VisitTracker.switchState(0, 0) to move on. Its input and
 * show/hide callbacks do nothing.
 */
package game2;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

/**
 * Shows Company logo.....
 */
public final class SplashScreen extends BaseScreen {

    private Bitmap logo;
    private long startTime;

    public SplashScreen() {
        logo = new Bitmap("monkey_lander/background/company_logo.png");
        startTime = System.currentTimeMillis();
    }

    @Override
    public final void onKeyRepeated(int keyCode) {
    }

    @Override
    public final void onPointerPressed(int id, int x, int y) {
    }

    public final void notSupported() {
        throw new java.lang.UnsupportedOperationException("Not supported yet.");
    }

    public final void onPointerDragged(int id, int x, int y) {
    }

    public final void onKeyPressed(int keyCode) {
    }

    public final void onKeyReleased(int keyCode) {
    }

    public final void update() {
        long endTime = System.currentTimeMillis();
        // Timing starts in the constructor, so any time before the first update counts toward the
        // two seconds. After that, every update calls switchState while this screen stays current.
        if (endTime - startTime > 2000) {
            VisitTracker.switchState(0, 0);
        }
    }

    public final void paint(Graphics g) {
        Bitmap.fillRectRgb(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 255, 255, 255);
        Bitmap.drawBitmap(g, logo, GameManager.screenWidth / 2 - logo.getWidth() / 2, GameManager.screenHeight / 2 - logo.getHeight() / 2);
    }

    public final void onShow() {
    }

    public final void onHide() {
    }

    public final void dispose() {
        // Clearing the logo means paint must not run after dispose.
        logo = null;
    }
}
