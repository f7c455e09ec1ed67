package app.game;

import static app.game.MenusTest.startKitzu;
import static harness.Phone.*;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/**
 * Kitzu's levels as a user plays them, through the real MIDlet: every map (/maps/w_W_L.txt) is 28 x 14 tiles, the
 * start at the left, a two-tile wall at x 192-216, eggs at x 120, 288 and 480, a pit at x 360-408, the checkpoint
 * (Trap 273) at x 456 and the exit house at x 576; the boss levels (x-5) have neither pit nor house, the boss's defeat
 * ends them (ObjectsTest).
 */
public class LevelsTest {

    static final String PLAY = "app.game.GamePlayScreen";
    // Touch controls (GamePlayScreen.initCheckpoints on a 240x320 screen): backward, forward, jump, and the pause button
    private static final int[] BACK = {30, 284}, FORWARD = {120, 284}, JUMP = {224, 228}, PAUSE = {224, 16};

    @After
    public void tearDown() {
        stop();
    }

    static boolean showing(String name) {
        return ("app.game." + name).equals(className(get("app.game.Game", "currentScreen")));
    }

    /** The gameplay screen is in this state (pause and the win panel show others for a moment while painting). */
    static boolean inState(int state) {
        // For 203 (playing) the pause flag must also be off, because pausing keeps 203 for a
        // moment.
        return showing("GamePlayScreen") && Integer.valueOf(state).equals(get(PLAY, "screenState"))
                && (state != 203 || Boolean.FALSE.equals(get(PLAY, "paused")));
    }

    static void await(String what, java.util.concurrent.Callable<Boolean> condition) {
        assertTrue("waiting for " + what, waitFor(condition));
    }

    /** Opens a level as level select does (world and level, then screen 602). */
    static void play(int world, int level) {
        Object before = get("app.game.Game", "currentScreen");
        set(PLAY, "worldNumber", world);
        set(PLAY, "levelNumber", level);
        call("app.game.TextRenderer", "setScreen", 602);
        // This waits for a new screen object, so a level already showing does not count.
        await("level " + world + "-" + level, () -> get("app.game.Game", "currentScreen") != before && inState(203));
    }

    static Object player() {
        return get(PLAY, "player");
    }

    /** The player's x in the map. */
    private static float x() {
        // Screen x plus the scroll gives the map x, which is what the positions in the class
        // comment use.
        return (Float) get(get(player(), "screenPosition"), "x") + scrollX();
    }

    /** The player's y on the screen. */
    private static float y() {
        return (Float) get(get(player(), "screenPosition"), "y");
    }

    static float scrollX() {
        return (Float) get(get(PLAY, "tileMap"), "scrollX");
    }

    private static int anim() {
        return (Integer) get(get(player(), "animation"), "currentAnimation");
    }

    static int health() {
        return (Integer) get(get(player(), "renderer"), "visibleSegments");
    }

    private static boolean onGround() {
        return Boolean.TRUE.equals(get("app.game.Player2", "onGround")) && y() > 250;
    }

    static int lives() {
        return (Integer) get(PLAY, "lifeCount");
    }

    /** Runs right from the start over the wall and the pit into the exit house, collecting the three eggs. */
    private static void runToExit() {
        keyDown("RIGHT");
        // x 150 is before the wall at 192, so the jump clears it.
        await("before the wall", () -> x() > 150);
        key("UP");
        // x 330 is before the pit at 360.
        await("before the pit", () -> x() > 330);
        key("UP");
        // The panel shows after its 1 s halt, once onLevelComplete (which enters 205 first) has counted the eggs.
        await("the win panel", () -> inState(205) && Boolean.TRUE.equals(get(get(PLAY, "instance"), "levelCompleteLogged")));
        keyUp("RIGHT");
    }

    @Test
    public void aHealthBarStripIsCutFromWhereAsked() {
        startKitzu(true);
        int[] columns = {0xFF000001, 0xFF000002, 0xFF000003, 0xFF000004};
        Object source = call("com.taltavik.platform.Bitmap", "createFromPixels", columns, 4, 1, true);
        // The 1 x 1 strip at column 2 holds the third pixel, 0xFF000003.
        Object strip = call("com.taltavik.platform.Bitmap", "extractStrip", source, 2, 0, 1, 1);
        int[] rgb = new int[1];
        call(get(strip, "image"), "getRGB", rgb, 0, 1, 0, 0, 1, 1);
        assertEquals(0xFF000003, rgb[0]);
    }

    @Test
    public void levelSelectLoadsTheLevelAfterTheIntro() {
        startKitzu(true);
        call("app.game.TextRenderer", "setScreen", 606);
        await("level select", () -> showing("WorldSelectView"));
        await("world 1 at rest", () -> Float.valueOf(0).equals(get(get("app.game.Game", "currentScreen"), "scrollVelocity")));
        // The first tap opens world 1, and the second lands in level 1's tile (x 16 to 56, y 48 to
        // 88).
        tap(120, 124);
        tap(36, 68);
        await("the intro story", () -> showing("StoryViewer") && Boolean.FALSE.equals(get("app.game.StoryViewer", "isEndStory")));
        Object story = get("app.game.Game", "currentScreen");
        await("the story takes taps", () -> (Integer) get(story, "frameCount") > 18);
        tap(200, 300);
        await("page 2", () -> Integer.valueOf(2).equals(get(story, "currentPage")));
        tap(10, 300);
        await("the loading bar", () -> inState(2011) && (Float) get(get(PLAY, "instance"), "loadingProgress") > 0);
        await("level 1-1", () -> inState(203));
        assertEquals("WORLD 1-1", get(get(PLAY, "instance"), "levelName"));
    }

    @Test
    public void onScreenControlsRunJumpDoubleJumpAndHoverAndTheCameraFollows() {
        startKitzu(true);
        play(1, 1);
        press(FORWARD[0], FORWARD[1]);
        await("the camera follows", () -> scrollX() > 0);
        await("at the wall", () -> x() > 175);
        sleep(300);
        // The player must still be short of the wall's left side at x 192.
        assertTrue("the wall (x 192) stops the player", x() < 185);
        press(JUMP[0], JUMP[1]);
        await("over the wall", () -> x() > 216);
        release(JUMP[0], JUMP[1]);
        await("landed on the ground", () -> onGround());
        float landed = x();

        // Two quick presses: the second, made in the air, is the double jump (animation 7).
        // Holding the third press gives the hover (8).
        press(JUMP[0], JUMP[1]);
        release(JUMP[0], JUMP[1]);
        await("jumping", () -> y() < 230);
        press(JUMP[0], JUMP[1]);
        release(JUMP[0], JUMP[1]);
        await("the double jump", () -> anim() == 7);
        press(JUMP[0], JUMP[1]);
        await("hovering", () -> anim() == 8);
        float top = y();
        sleep(500);
        assertEquals("still hovering", 8, anim());
        // Hovering should sink less than 30 px in 0.5 s.
        assertTrue("hovering sinks slowly", y() - top < 30);
        release(JUMP[0], JUMP[1]);
        await("back on the ground", () -> onGround());

        press(BACK[0], BACK[1]);
        await("running back", () -> x() < landed - 30);
        release(BACK[0], BACK[1]);
    }

    @Test
    public void keypadKeysRunAndJump() {
        startKitzu(false);
        play(1, 1);
        keyDown("RIGHT");
        await("the camera follows", () -> scrollX() > 0);
        keyUp("RIGHT");
        float stopped = x();
        key("UP");
        await("jumping", () -> y() < 230);
        key("UP");
        await("the double jump", () -> anim() == 7);
        keyDown("UP");
        await("hovering", () -> anim() == 8);
        keyUp("UP");
        await("back on the ground", () -> onGround());
        keyDown("LEFT");
        await("running back", () -> x() < stopped - 30);
        keyUp("LEFT");
    }

    @Test
    public void theExitHouseEndsTheLevelWithItsFlowersAndThePanelGoesToReplayNextAndHome() {
        startKitzu(true);
        play(1, 1);
        runToExit();
        Object level = get(PLAY, "instance");
        // 1f is the ratio for three eggs out of three.
        assertEquals("all three eggs: three flowers", 1f, get(level, "completionRatio"));
        assertEquals(3, call("app.game.LevelInfo", "getLevelState", 1, 1));
        assertEquals("1-2 unlocked", 2, get("app.game.TextRenderer", "displayLevel"));
        assertEquals("2", call("com.taltavik.platform.RecordStorage", "getValue", "progressLevel"));
        // Replays start with 5 lives (see below), so finishing the level adds two.
        assertEquals("two lives more", 7, lives());

        tap(120, 160);
        await("the post-level panel", () -> inState(210));
        tap(120, 224);
        // Replay resets both the position and the lives, to 5.
        await("1-1 again from its start", () -> inState(203) && x() < 60 && lives() == 5);
        runToExit();
        tap(120, 160);
        await("the post-level panel", () -> inState(210));
        tap(192, 288);
        await("level 1-2", () -> Integer.valueOf(2).equals(get(PLAY, "levelNumber")) && inState(203));
        assertEquals("WORLD 1-2", get(level, "levelName"));
        runToExit();
        assertEquals(3, get("app.game.TextRenderer", "displayLevel"));
        tap(120, 160);
        await("the post-level panel", () -> inState(210));
        tap(48, 288);
        await("the main menu", () -> showing("MainMenu"));
    }

    @Test
    public void aFallCostsALifeAndRestartsAtThePassedCheckpointAndTheLastLifeEndsInGameOver() {
        startKitzu(true);
        play(1, 2);
        keyDown("RIGHT");
        await("before the wall", () -> x() > 150);
        key("UP");
        // There is only one jump, so the player runs on into the pit at x 360.
        await("fell into the pit", () -> inState(214));
        keyUp("RIGHT");
        // 5 lives less the one lost.
        assertEquals(4, lives());
        await("back at the start", () -> inState(203) && x() < 60);
        keyDown("RIGHT");
        await("before the wall", () -> x() > 150);
        key("UP");
        await("before the pit", () -> x() > 330);
        key("UP");
        // x 480 is past the checkpoint at 456, which counts it as passed.
        await("past the checkpoint", () -> x() > 480);
        keyUp("RIGHT");
        // Running left from beyond the checkpoint drops back into the pit.
        keyDown("LEFT");
        await("fell into the pit", () -> inState(214));
        keyUp("LEFT");
        assertEquals(3, lives());
        // The player must be within one tile (24 px) of the checkpoint.
        await("back at the checkpoint", () -> inState(203) && Math.abs(x() - 456) < 24);
        assertEquals("full health again", 6, health());

        set(PLAY, "lifeCount", 1);
        keyDown("LEFT");
        await("game over", () -> inState(215));
        keyUp("LEFT");
        tap(120, 176);
        await("replayed from the start", () -> inState(203) && x() < 60 && lives() == 5);

        set(PLAY, "lifeCount", 1);
        keyDown("RIGHT");
        await("before the wall", () -> x() > 150);
        key("UP");
        await("game over", () -> inState(215));
        keyUp("RIGHT");
        // Game over's lower button goes home, and its upper one (above) replays.
        tap(120, 256);
        await("the main menu", () -> showing("MainMenu"));
    }

    @Test
    public void pauseResumesRestartsQuitsAndKeepsTheControlsWhereTheyWereDragged() {
        startKitzu(true);
        play(1, 1);
        tap(PAUSE[0], PAUSE[1]);
        await("paused by the button", () -> inState(204));
        tap(120, 120);
        await("resumed", () -> inState(203));
        keyDown("RIGHT");
        await("moved", () -> x() > 100);
        keyUp("RIGHT");
        key("SOFT2");
        await("paused by the soft key", () -> inState(204));
        tap(120, 155);
        await("restarted", () -> inState(203) && x() < 60);

        tap(PAUSE[0], PAUSE[1]);
        await("paused", () -> inState(204));
        tap(120, 288);
        await("the controls", () -> inState(212));
        press(JUMP[0], JUMP[1]);
        drag(60, 150);
        release(60, 150);
        tap(230, 10);
        await("back in the pause menu", () -> inState(204));
        // The drag ended at (60, 150), and 40,130 is stored: the finger's position less 20 on each
        // axis.
        assertEquals("40.0,130.0", call("com.taltavik.platform.RecordStorage", "getValue", "jumpPoint"));
        tap(120, 190);
        await("the main menu", () -> showing("MainMenu"));

        play(1, 1);
        // A tap where the button was dragged now jumps, so the stored point is read back.
        tap(60, 150);
        await("the jump button works where it was put", () -> y() < 230);
    }

    /** Each map loads with its start, three eggs, and the exit house to its right or, on level 5, the boss. */
    @Test
    public void everyLevelLoads() {
        for (int world = 1; world <= 5; world++) {
            startKitzu(true);
            for (int level = 1; level <= 5; level++) {
                play(world, level);
                Object map = get(PLAY, "tileMap");
                String name = world + "-" + level;
                assertEquals(name, Boolean.TRUE, get(get(PLAY, "instance"), "hasCheckPointAhead"));
                assertEquals(name, 3, get("app.game.Egg", "maxCount"));
                // 672 x 336 is the whole 28 x 14 map at 24 px a tile. Tile 49 is missing only on
                // level 5.
                assertEquals(name, level == 5, call(map, "findTilePosition", 0, 0, 672, 336, 49) == null);
                // Tile 150 appears exactly once on level 5 and never on the other levels.
                assertEquals(name, level == 5 ? 1 : 0, call(map, "countTile", 150));
            }
            // Each world starts from a fresh MIDlet.
            stop();
        }
    }

    /** Finishing a level stores the best flowers of its runs and unlocks the next level, never lowering progress. */
    @Test
    public void finishingKeepsTheBestFlowersAndNeverLowersProgress() {
        startKitzu(true);
        play(1, 1);
        Object level = get(PLAY, "instance");
        set("app.game.TextRenderer", "displayLevel", 12);
        int[] eggs = {0, 1, 2, 1, 3};
        // The expected values are the running maximum of the eggs: 0, 1, 2, 2, 3.
        int[] best = {0, 1, 2, 2, 3};
        for (int i = 0; i < eggs.length; i++) {
            set("app.game.Egg", "count", eggs[i]);
            call(level, "onLevelComplete");
            assertEquals(eggs[i] + " eggs", best[i], call("app.game.LevelInfo", "getLevelState", 1, 1));
        }
        assertEquals("not lowered", 12, get("app.game.TextRenderer", "displayLevel"));
        set(PLAY, "worldNumber", 2);
        set(PLAY, "levelNumber", 5);
        set("app.game.TextRenderer", "displayLevel", 10);
        call(level, "onLevelComplete");
        // At 5 levels a world, 2-5 is level 10, so the next is 11, which is 3-1.
        assertEquals("world 3 unlocked", 11, get("app.game.TextRenderer", "displayLevel"));
        assertEquals("11", call("com.taltavik.platform.RecordStorage", "getValue", "progressLevel"));
        set(PLAY, "worldNumber", 5);
        call(level, "onLevelComplete");
        // 5-5 is level 25; the next would be 26, but the value stays at 25.
        assertEquals("the last level", 25, get("app.game.TextRenderer", "displayLevel"));
    }
}
