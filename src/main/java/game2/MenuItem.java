package game2;

import javax.microedition.lcdui.Graphics;

/**
 * A line of the credits list (MenuGroup: a heading with the items under it; TextItem: a plain line).
 * setScroll(top) lays the item out from the given top; scrollLimit is then its bottom, where the next item starts.
 */
public abstract class MenuItem {
	protected float top;
	public float scrollLimit;

	public void addItem(MenuItem item) {
	}

	public abstract void setScroll(float y);

	public abstract void paint(Graphics g);

	// Draws a line centred on the screen when any of it is on the screen.
	static void drawLine(Graphics g, BitmapFont font, String text, float top) {
		if (top + font.getLineHeight() >= 0 && top <= GameManager.screenHeight) {
			font.drawString(text, g, (GameManager.screenWidth - font.measureWidth(text)) / 2, (int) top);
		}
	}
}
