package game2;

import com.taltavik.platform.Logger;
import com.taltavik.platform.Music;

/**
 * The music: one looped track at a time, played only while the music toggle (MainMenuState.musicOn) is on.
 * Music refuses a track the phone cannot play (its own content type check); the game goes on without it.
 */
public final class MusicPlayer {

	// The menu music. The code names no path for it; Music adds the extension of the format the phone plays.
	private static final String MENU_MUSIC = "monkey_lander/audio/menu";

	private static Music music;
	private static String musicPath;

	/** Plays the menu music. */
	public static void play() {
		play(MENU_MUSIC);
	}

	/** Plays the track on a loop; another track is stopped first, the same one goes on. */
	public static void play(String path) {
		// With the toggle off nothing starts; a track already playing is not stopped here.
		if (!MainMenuState.musicOn) {
			return;
		}
		// A different track is released. The same path keeps its Music, so play() goes on where it
		// was.
		if (music != null && !path.equals(musicPath)) {
			stop();
		}
		if (music == null) {
			try {
				music = new Music(100, path, -1);
				musicPath = path;
			} catch (Exception e) {
				Logger.log("MusicPlayer: " + e);
				return;
			}
		}
		music.play();
	}

	/** Stops the track and releases it. */
	public static void stop() {
		if (music != null) {
			music.unload();
			music = null;
			musicPath = null;
		}
	}

	/** Stops the track where it is; play() of the same track goes on from there. */
	public static void pause() {
		if (music != null) {
			music.stop();
		}
	}
}
