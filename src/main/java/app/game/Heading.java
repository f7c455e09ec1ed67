package app.game;

import com.taltavik.platform.ElementList;

import javax.microedition.lcdui.Graphics;

// A heading line of the credits, with the lines (Label or Heading) linked under it. After tick(top),
// x is the top of the block and y its bottom (the top of whatever follows it).
final class Heading extends Entity
{
	private static SpriteFont font;
	private static int gap;

	private String text;
	private ElementList children = new ElementList();

	Heading(String text)
	{
		this.text = text;
	}

	static void setFont(SpriteFont f, int lineGap)
	{
		font = f;
		gap = lineGap;
	}

	static void unloadFont()
	{
		font = null;
	}

	void link(Entity child)
	{
		children.add(child);
	}

	// Lays the block out from the given top: its own line, then each child below the one before.
	void tick(float top)
	{
		x = top;
		float cursor = top + font.getLineHeight() + gap;
		for (int i = 0; i < children.size(); i++)
		{
			Entity child = (Entity) children.get(i);
			child.tick(cursor);
			cursor = child.getY();
		}
		y = cursor;
	}

	void paint(Graphics g)
	{
		if (x + font.getLineHeight() >= 0 && x <= Game.screenHeight)
		{
			font.drawTextFloat(text, g, (Game.screenWidth - font.measureWidth(text)) / 2, x);
		}
		for (int i = 0; i < children.size(); i++)
		{
			((Entity) children.get(i)).paint(g);
		}
	}
}
