/*
 * Keeps level progress as one comma-separated string of digits, with one group per world and one
 * digit per level, stored under the key LevelInfoString. load must run first, because both
 * accessors read levelData. getLevelState reads a single digit. setLevelState rewrites that digit,
 * rejoins the groups and writes the whole string back to storage.
 */
package app.game;

import com.taltavik.platform.Logger;
import com.taltavik.platform.RecordStorage;

public final class LevelInfo {
	private static StringBuffer levelData;

	// Loads the level data string from storage
	public static void load() {
		// The fallback string holds five groups of five zeros.
		levelData = new StringBuffer(RecordStorage.getOrSetValue("LevelInfoString", "00000,00000,00000,00000,00000"));
	}

	// Retrieves the level state from worldType and id
	public static int getLevelState(final int worldType, final int id) {
		String state = null;
		try {
			final String[] worlds = MathUtil.split(levelData.toString(), ",");
			// worldType and id are both 1-based: worldType 2 with id 3 reads the third character
			// of the second group.
			state = new StringBuffer().append(worlds[worldType - 1].charAt(id - 1)).append("").toString();
		} catch (Exception ex) {
			Logger.log(new StringBuffer().append("worldType ").append(worldType).append(" id ").append(id).append(" stringlevelId ").append(levelData.toString()).toString());
			ex.printStackTrace();
		}
		// If the lookup failed, state is still null here, so parseInt throws a
		// NumberFormatException after the error has been logged.
		return Integer.parseInt(state);
	}

	// Sets the level state to state and corresponding id and worldType
	public static void setLevelState(final int worldType, final int id, final int state) {
		try {
			// Adding 48 turns 0 to 9 into the characters '0' to '9'; any state outside that range
			// stores a non-digit character.
			final char c = (char) (state + 48);
			final String[] worlds = MathUtil.split(levelData.toString(), ",");
			final StringBuffer sb = new StringBuffer(worlds[worldType - 1]);
			sb.setCharAt(id - 1, c);
			worlds[worldType - 1] = sb.toString();
			String joined = "";
			// Puts back the commas that split removed, after every group except the last.
			for (int i = 0; i < worlds.length; ++i) {
				if (i < worlds.length - 1) {
					worlds[i] = new StringBuffer().append(worlds[i]).append(",").toString();
				}
				joined = new StringBuffer().append(joined).append(worlds[i]).toString();
			}
			levelData = new StringBuffer(joined);
			RecordStorage.setValue("LevelInfoString", levelData.toString());
		} catch (Exception ex) {
			Logger.log(new StringBuffer().append("worldType ").append(worldType).append(" id ").append(id).append(" stringlevelId ").append(levelData.toString()).toString());
			ex.printStackTrace();
		}
	}
}
