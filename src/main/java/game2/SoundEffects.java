package game2;

import com.taltavik.platform.ObjectMap;
import com.taltavik.platform.SoundPlayer;

/**
 * The sound effects. Each one plays on a SoundTask thread, which stops the sound played before it and loads the
 * requested one when it is not loaded yet. Silent while the sound toggle (MainMenuState.soundOn) is off.
 */
public final class SoundEffects {

	/** The sound played last (SoundTask stops it before playing the next one). */
	public static Object currentSound = SoundId.CLICK;

	/** The loaded sounds: SoundPlayer by sound id. */
	public static ObjectMap players;

	/** Loads a sound under its id, unless one is loaded under it already. */
	public static void load(Object id, int volume, String path, int loops) {
		if (players == null) {
			players = new ObjectMap();
		}
		// A repeated id keeps the first player, so preload() after load() does not load the click
		// again.
		if (players.containsKey(id)) {
			return;
		}
		try {
			players.put(id, new SoundPlayer(volume, path, loops));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Loads the sound of the menus (the click). */
	public static void load() {
		load(SoundId.CLICK, 100, "monkey_lander/audio/click.wav", 1);
	}

	/** Loads the sounds of a level ahead of their first use. */
	public static void preload() {
		load(SoundId.CLICK, 100, "monkey_lander/audio/click.wav", 1);
		load(SoundId.FRUIT, 100, "monkey_lander/audio/fruit.wav", 1);
		load(SoundId.PLAYER_DIE, 100, "monkey_lander/audio/player_die2.wav", 1);
		load(SoundId.PLAYER_WIN, 100, "monkey_lander/audio/player_win.wav", 1);
		load(SoundId.FUEL_UP, 100, "monkey_lander/audio/fuel_up.wav", 1);
	}

	/** Stops every loaded sound. */
	public static void stop() {
		if (players == null) {
			return;
		}
		Object[] all = players.values();
		for (int i = 0; i < all.length; i++) {
			((SoundPlayer) all[i]).stopInBackground();
		}
	}

	/** Releases every loaded sound. */
	public static void reset() {
		if (players == null) {
			return;
		}
		Object[] all = players.values();
		for (int i = 0; i < all.length; i++) {
			((SoundPlayer) all[i]).unload();
		}
		// Emptied so that the next load() or preload() loads anew.
		players.entries.clear();
	}

	public static void play(Object id) {
		if (MainMenuState.soundOn) {
			// A new thread runs each sound; the caller does not wait for loading or playing.
			new Thread(new SoundTask(id)).start();
		}
	}

	/**
	 * Plays a sound right after another one was asked for (LevelScreen: the pause sound after the click). SoundTask
	 * plays one sound at a time, so it takes the place of the other one.
	 */
	public static void playNext(Object id) {
		play(id);
	}
}
