package app.game;

import javax.microedition.lcdui.Graphics;

// A plain line of the credits. After tick(top), x is its top and y its bottom.
final class Label extends Entity
{
	private static SpriteFont font;
	private static int gap;

	private String text;

	Label(String text)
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

	void tick(float top)
	{
		x = top;
		y = top + font.getLineHeight() + gap;
	}

	void paint(Graphics g)
	{
		if (x + font.getLineHeight() >= 0 && x <= Game.screenHeight)
		{
			font.drawTextFloat(text, g, (Game.screenWidth - font.measureWidth(text)) / 2, x);
		}
	}
}
