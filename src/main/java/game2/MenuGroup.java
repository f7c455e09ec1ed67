package game2;

import com.taltavik.platform.ElementList;

import javax.microedition.lcdui.Graphics;

/**
 * A heading of the credits with the items (headings or lines) under it.
 */
public final class MenuGroup extends MenuItem {
	private static BitmapFont font;
	private static int spacing;

	private String text;
	private ElementList items = new ElementList();

	public MenuGroup(String text) {
		this.text = text;
	}

	public static void setFont(BitmapFont f, int lineSpacing) {
		font = f;
		spacing = lineSpacing;
	}

	public static void releaseFont() {
		font = null;
	}

	public void addItem(MenuItem item) {
		items.add(item);
	}

	// Its own line first, then each item below the one before.
	public void setScroll(float y) {
		top = y;
		float next = y + font.getLineHeight() + spacing;
		for (int i = 0; i < items.size(); i++) {
			MenuItem item = (MenuItem) items.get(i);
			item.setScroll(next);
			next = item.scrollLimit;
		}
		scrollLimit = next;
	}

	public void paint(Graphics g) {
		drawLine(g, font, text, top);
		for (int i = 0; i < items.size(); i++) {
			((MenuItem) items.get(i)).paint(g);
		}
	}
}
