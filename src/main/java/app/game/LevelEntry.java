package app.game;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

// A level tile of the level select screen: its number, its lock, and the 0-3 flowers earned (LevelInfo).
final class LevelEntry {
	public int levelNumber;
	public int worldNumber;
	// Top-left corner of the tile.
	public Vector2 position;
	public boolean unlocked;

	public LevelEntry(int levelNumber, int worldNumber, Vector2 position, boolean unlocked) {
		this.levelNumber = levelNumber;
		this.worldNumber = worldNumber;
		this.position = position;
		this.unlocked = unlocked;
	}

	public final void render(Graphics g) {
		Bitmap tile = WorldSelectView.levelIcon1;
		Bitmap.drawBitmap(g, tile, position.x, position.y);

		// The level number, centred on the tile.
		SpriteFont font = WorldSelectView.numberFont;
		font.drawTextFloat(levelNumber + "", g, position.x + tile.getWidth() / 2 - font.measureWidth(levelNumber + "") / 2,
		        position.y + tile.getHeight() / 2 - font.getLineHeight() / 2);

		if (!unlocked) {
			Bitmap lock = WorldSelectView.lockLevelImage;
			Bitmap.drawBitmap(g, lock, position.x + tile.getWidth() / 2 - lock.getWidth() / 2,
			        position.y + tile.getHeight() / 2 - lock.getHeight() / 2);
			return;
		}

		// Three empty slots under the tile, filled with the flowers earned (only worlds 1-5 are stored).
		Bitmap slots = WorldSelectView.flowerArrayImage;
		float slotsX = position.x + tile.getWidth() / 2 - slots.getWidth() / 2;
		float slotsY = position.y + tile.getHeight();
		Bitmap.drawBitmap(g, slots, slotsX, slotsY);

		int flowers = worldNumber <= 5 ? LevelInfo.getLevelState(worldNumber, levelNumber) : 0;
		Bitmap flower = WorldSelectView.flowerImage;
		float slotWidth = slots.getWidth() / 3f;
		for (int i = 0; i < flowers && i < 3; i++) {
			Bitmap.drawBitmap(g, flower, slotsX + i * slotWidth + slotWidth / 2 - flower.getWidth() / 2,
			        slotsY + slots.getHeight() / 2 - flower.getHeight() / 2);
		}
	}
}
