package game2;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

/**
 * Shown when the last level is done; a key or a tap goes back to the main menu.
 */
public final class GameCompleteScreen extends BaseScreen {

	private Bitmap backgroundImage;
	private BitmapFont font;
	private boolean exitRequested;

	public GameCompleteScreen() {
		backgroundImage = new Bitmap("monkey_lander/background/1.png");
		font = new BitmapFont("monkey_lander/gui_controls/fonts/fonts");
		exitRequested = false;
	}

	/**
	 * Overrides onUpdate itself, so BaseScreen's update slot is not called.
	 */
	public final void onUpdate() {
		if (exitRequested) {
			// Input only sets the flag; the switch happens here, in the frame update.
			VisitTracker.switchState(0, 0);
		}
	}

	public final void onPaint(Graphics g) {
		Bitmap.drawBitmap(g, backgroundImage, GameManager.screenWidth / 2 - backgroundImage.getWidth() / 2, GameManager.screenHeight / 2 - backgroundImage.getHeight() / 2);
		drawCentred(g, "CONGRATULATIONS!", (int) (GameManager.screenHeight * 0.35F));
		drawCentred(g, "All levels complete", (int) (GameManager.screenHeight * 0.45F));
		drawCentred(g, "Thanks for playing", (int) (GameManager.screenHeight * 0.55F));
	}

	private void drawCentred(Graphics g, String text, int y) {
		font.drawString(text, g, (GameManager.screenWidth - font.measureWidth(text)) / 2, y);
	}

	public final void onKeyPressed(int keyCode) {
		exitRequested = true;
	}

	public final void onPointerPressed(int id, int x, int y) {
		exitRequested = true;
	}

	public final void goBack() {
		exitRequested = true;
	}

	/**
	 * Overrides dispose, so onDestroy, releaseResources and unload are not called.
	 */
	public final void dispose() {
		backgroundImage = null;
		font = null;
	}
}
