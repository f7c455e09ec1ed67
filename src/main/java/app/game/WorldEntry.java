package app.game;

import com.taltavik.platform.ElementList;

// A world of the world select screen and its five levels (LevelEntry).
final class WorldEntry {
	public int worldNumber;
	public ElementList levels;

	public WorldEntry(int worldNumber, ElementList levels) {
		this.worldNumber = worldNumber;
		this.levels = levels;
	}
}
