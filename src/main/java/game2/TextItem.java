/*
 * Lays out and draws one plain credits line, using a font and gap shared by every TextItem.
 * setFont must run before setScroll or paint.
 */
package game2;

import javax.microedition.lcdui.Graphics;

/**
 * A plain line of the credits.
 */
public final class TextItem extends MenuItem {
	private static BitmapFont font;
	private static int spacing;

	private String text;

	public TextItem(String text) {
		this.text = text;
	}

	public static void setFont(BitmapFont f, int lineSpacing) {
		font = f;
		spacing = lineSpacing;
	}

	public static void releaseFont() {
		font = null;
	}

	/**
	 * scrollLimit is one line height plus spacing below top. For example, top 40, line height 12
	 * and spacing 4 give 56.
	 */
	public void setScroll(float y) {
		top = y;
		scrollLimit = y + font.getLineHeight() + spacing;
	}

	public void paint(Graphics g) {
		drawLine(g, font, text, top);
	}
}
