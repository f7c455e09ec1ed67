package game2;

import game2.com.taltavik.platform.GameImage;

import javax.microedition.lcdui.Graphics;

/**
 * Shows Company logo.....
 */
public final class SplashScreen extends BaseScreen {

    private GameImage logo;
    private long startTime;

    public SplashScreen() {
        logo = new GameImage("monkey_lander/background/company_logo.png");
        startTime = System.currentTimeMillis();
    }

    @Override
    public final void onKeyRepeated(int keyCode) {
    }

    @Override
    public final void onPointerPressed(int pressedX, int pressedY, int id) {
    }

    public final void notSupported() {
        throw new java.lang.UnsupportedOperationException("Not supported yet.");
    }

    public final void onPointerDragged(int schoolX, int schoolY, int id) {
    }

    public final void onKeyPressed(int keyCode) {
    }

    public final void onKeyReleased(int keyCode) {
    }

    public final void update() {
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 2000) {
            VisitTracker.switchState(0, 0);
        }
    }

    public final void paint(Graphics g) {
        GameImage.fillRect(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 255, 255, 255);
        GameImage.drawImage(g, logo, GameManager.screenWidth / 2 - logo.getWidth() / 2, GameManager.screenHeight / 2 - logo.getHeight() / 2);
    }

    public final void onShow() {
    }

    public final void onHide() {
    }

    public final void dispose() {
        logo = null;
    }
}
