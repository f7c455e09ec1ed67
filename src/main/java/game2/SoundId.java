package game2;

/**
 * The sound effect ids: the keys of SoundEffects.players (SoundTask compares them with equals).
 */
public final class SoundId {
	/**
	 * Each id is boxed with new Integer, so it is its own object; SoundTask matches the ids with
	 * equals, never ==.
	 */
	public static final Integer CLICK = new Integer(1);
	public static final Integer FRUIT = new Integer(2);
	public static final Integer PLAYER_DIE = new Integer(3);
	public static final Integer PLAYER_WIN = new Integer(4);
	public static final Integer FUEL_UP = new Integer(5);
	/** Has no sound file: SoundTask only stops the sound before it. */
	public static final Integer PAUSE = new Integer(6);
	/** Not a sound: the size of a level's tiles (square), which TerrainMaps reads here. */
	public static final int TILE_SIZE = 24;
}
