/*
 * Splits text lines so that each fits the screen width as measured by the current font, and
 * exposes the result in lines. Each input line goes through wrapLine, which adds fitting pieces in
 * order to a temporary list. The constructor then copies the list into an array and drops it.
 */
package app.game;

import com.taltavik.platform.ElementList;

public final class WordWrapper 
{
	public String[] lines;
	private ElementList wordList = new ElementList();

	public WordWrapper(String[] lines)
	{
		for (int i = 0; i < lines.length; i ++)
		{
			wrapLine(lines[i]);
		}

		String[] newLines = new String[wordList.size()];
		for (int j = 0; j < wordList.size(); j ++)
		{
			try
			{
				newLines[j] = (String)wordList.get(j);
			}
			catch (Exception e) { }
		}
		wordList.clear();
		wordList = null;
		this.lines = newLines;
	}
	
	/**
	 * A line as wide as the screen or wider is split at the first space at or after its middle, or
	 * at the middle when there is no such space. Both halves are wrapped again and the space is
	 * dropped. For example, "aaaa bb cc" splits at index 7 into "aaaa bb" and "cc".
	 */
	private void wrapLine(String input)
	{
		if (TextRenderer.font.measureWidth(input) >= Game.screenWidth)
		{
			int spaceIndex = input.indexOf(' ', input.length()/2);
			if (spaceIndex < 0)
				spaceIndex = input.length()/2;
			String firstPart = input.substring(0, spaceIndex);
			String secondPart = input.substring(input.charAt(spaceIndex) == ' ' ? spaceIndex + 1 : spaceIndex);
			wrapLine(firstPart);
			wrapLine(secondPart);
		}
		else
		{
			wordList.add(input);
		}
	}
}
