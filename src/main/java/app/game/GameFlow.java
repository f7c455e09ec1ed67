package app.game;

/**
 * The level's end at the exit tile 274 (TileMap): the same way as after the boss's defeat.
 */
final class GameFlow {
    // true from the level's end on
    static boolean active;

    static void stop() {
        active = false;
    }

    // Transition state 216, then the win panel (GamePlayScreen.onLevelComplete)
    static void finishLevel() {
        active = true;
        GamePlayScreen.instance.startLevelTransition();
    }

    // Unlocks the next level, never lowering the progress
    static void advance() {
        // Worlds and levels are 1-based with 5 levels per world: world 2, level 3 gives 5 + 3 + 1
        // = 9, the level after it. Capped at 25.
        int next = (GamePlayScreen.worldNumber - 1) * 5 + GamePlayScreen.levelNumber + 1;
        if (next > 25) {
            next = 25;
        }
        if (TextRenderer.displayLevel < next) {
            TextRenderer.displayLevel = next;
        }
    }

    // Stores the progress
    static void saveProgress() {
        TextRenderer.saveProgress();
    }
}
