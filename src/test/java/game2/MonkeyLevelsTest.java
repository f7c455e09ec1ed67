package game2;

import static game2.MonkeyMenusTest.*;
import static harness.Phone.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * Monkey Lander's levels as a user plays them, through the real MIDlet: flying, dying, bananas and fuel, landing and
 * the score panel, pause, and the Nokia touch screen.
 */
public class MonkeyLevelsTest {

    /**
     * Level state is read as static fields of this class, so every helper sees whichever level is
     * currently open.
     */
    private static final String LEVEL = "game2.LevelScreen";

    @After
    public void tearDown() {
        // Stops the MIDlet after every test, pass or fail, so no running game carries into the
        // next test.
        stop();
    }

    private static Object lander() {
        return get(LEVEL, "lander");
    }

    /**
     * Reads one of the lander's boolean fields by name; the cast fails if the field is not a
     * Boolean.
     */
    private static boolean flag(String name) {
        return (Boolean) get(lander(), name);
    }

    /**
     * Screen y grows downward, so a negative velocityY is a climb and a positive one is a fall.
     */
    private static float velocityY() {
        return (Float) get(lander(), "velocityY");
    }

    private static Object fuelTank() {
        return get(lander(), "fuelTank");
    }

    /**
     * Only the last sound played is kept, so a sound counts only until another replaces it; tests
     * reset currentSound before the event they wait for.
     */
    private static boolean sounded(String id) {
        return get("game2.SoundId", id).equals(get("game2.SoundEffects", "currentSound"));
    }

    private static boolean menuIs(String menu) {
        // Identity comparison: activeMenu holds one of the screen's own menu objects.
        return get(LEVEL, "activeMenu") == get(LEVEL, menu);
    }

    /** Waits for a level other than this screen to be on screen; its buttons take taps 200 ms after it opens. */
    private static void waitNewLevel(Object old) {
        // Needs a new state object, because a restart of the same level builds a new screen; it
        // must also be a level screen with its controls showing.
        assertTrue(waitFor(() -> state() != old && LEVEL.equals(className(state())) && menuIs("gameControls")));
        // 250 ms covers the 200 ms before the buttons take taps, with 50 ms spare.
        sleep(250);
    }

    /** Opens a level from level select (which loads the font), as Next and Replay do. */
    private static void open(int level) {
        tapMenu("mainMenu", 1);
        waitState("GameProgress");
        Object select = state();
        // Switches straight to the level, past level select's buttons and their lock, so a test
        // can open any of the levels.
        call("game2.VisitTracker", "switchState", 2, level);
        waitNewLevel(select);
    }

    /**
     * Scans the live entity list on each call, so a picked-up item drops out of later results; the
     * list is empty when no entity has the type.
     */
    private static List<Object> entities(int typeId) {
        List<Object> found = new ArrayList<Object>();
        for (Object e : items(get("game2.ScrollCamera", "entities"))) {
            if (get(e, "typeId").equals(typeId)) {
                found.add(e);
            }
        }
        return found;
    }

    /** Puts the lander at the object, dy pixels higher, and sets it flying (the first key of a level). */
    private static void moveOnto(Object object, int dy) {
        Object at = get(object, "position");
        set(get(lander(), "position"), "x", get(at, "x"));
        set(get(lander(), "position"), "y", (Float) get(at, "y") - dy);
        set(lander(), "velocityY", 0f);
        // Until this first key the lander hangs still and nothing moves it.
        key("5");
    }

    private static void land() {
        // Starts 30 pixels above the first entity of type 203 and lets it fall onto it.
        moveOnto(entities(203).get(0), 30);
        // showScore shows the panel first, then adds its score, time and a banana for each one picked up (of three)
        assertTrue(waitFor(() -> menuIs("levelCompleteMenu") && items(get(LEVEL, "levelCompleteMenu")).size()
                == 6 + Math.min(3, (Integer) get(LEVEL, "bananaCount"))));
    }

    /**
     * A point is solid if the tile's height map puts it inside a ceiling or inside the ground.
     */
    private static boolean solid(int x, int y) {
        Object tile = call(get(LEVEL, "levelMap"), "tileAt", x, y);
        return (Boolean) call("game2.TerrainMaps", "hitsCeiling", x, y, tile)
                || (Boolean) call("game2.TerrainMaps", "hitsGround", x, y, tile);
    }

    @Test
    public void thrustLiftsSteeringMovesTheCameraFollowsFuelIsUsedAndWithoutFuelTheLanderFalls() {
        startMonkey(true);
        playLevel1();
        assertEquals(0xE63C3C, pixel(screen(), 180, 15)); // the fuel gauge is full
        // Both the 2 key and FIRE thrust.
        for (String key : new String[] {"2", "FIRE"}) {
            keyDown(key);
            assertTrue(waitFor(() -> flag("thrusting") && velocityY() < 0)); // thrust lifts the lander
            keyUp(key);
            assertTrue(waitFor(() -> !flag("thrusting") && velocityY() > 0)); // gravity
        }
        int[][] buttons = {{208, 288}, {32, 288}, {96, 288}}; // up, left, right
        String[] flags = {"thrusting", "movingLeft", "movingRight"};
        for (int i = 0; i < 3; i++) {
            String held = flags[i];
            // Each touch control sets its flag while pressed and clears it on release.
            press(buttons[i][0], buttons[i][1]);
            assertTrue(waitFor(() -> flag(held)));
            release(buttons[i][0], buttons[i][1]);
            assertTrue(waitFor(() -> !flag(held)));
        }
        keyDown("UP"); // held to the end: the lander keeps to the top of the level
        assertTrue(waitFor(() -> velocityY() < 0));
        // LEFT and 4 steer left, and 6 steers right.
        for (String key : new String[] {"LEFT", "4", "6"}) {
            keyDown(key);
            assertTrue(waitFor(() -> flag(key.equals("6") ? "movingRight" : "movingLeft")));
            keyUp(key);
            assertTrue(waitFor(() -> !flag("movingLeft") && !flag("movingRight")));
        }
        keyDown("RIGHT");
        assertTrue(waitFor(() -> (Float) get(get(LEVEL, "levelMap"), "scrollX") > 0)); // the camera follows
        keyUp("RIGHT");
        assertTrue(waitFor(() -> pixel(screen(), 180, 15) == 0x3C3C3C)); // thrust and steering used fuel
        set(fuelTank(), "usedFraction", 0.99f); // the tank is empty
        assertTrue(waitFor(() -> velocityY() > 1)); // it falls, thrust or not
        assertEquals(0x3C3C3C, pixel(screen(), 125, 15)); // the gauge shows no fuel
        keyUp("UP");
    }

    @Test
    public void theTerrainAndTheHazardsKillTheLanderThenTheLevelRestarts() {
        startMonkey(true);
        open(4); // a spike, a black hole; its even number mirrors it: the start on the right
        // the terrain of the height maps: the hill's top tile (cell 7, 10) is solid in its bottom x + 1 pixels, the
        // hanging rock's tip (cell 5, 2) in its top x + 1 pixels; flat tiles are solid, no tile is air
        assertFalse(solid(7 * 24 + 12, 10 * 24 + 11));
        // Cells are 24 pixels: the centre column of cell (7, 10) is x 180, and y 251 is air while
        // y 252 is solid.
        assertTrue(solid(7 * 24 + 12, 10 * 24 + 12));
        assertTrue(solid(5 * 24 + 12, 2 * 24 + 12));
        assertFalse(solid(5 * 24 + 12, 2 * 24 + 13));
        // (0, 336) is the corner of cell (0, 14).
        assertTrue(solid(0, 14 * 24));
        // y 72 is the top row of cell (5, 3), just under the rock's tip.
        assertFalse(solid(5 * 24 + 12, 3 * 24));
        for (int i = 0; i < 3; i++) { // the spike, the black hole, then the ground below the start
            Object level = state();
            set("game2.SoundEffects", "currentSound", get("game2.SoundId", "CLICK"));
            if (i < 2) {
                moveOnto(entities(204).get(i), 0);
            } else {
                // No move: flight begins at the start, and the lander drops onto the ground below.
                key("5");
            }
            assertTrue(waitFor(() -> !flag("flying") && get(get(lander(), "animator"), "currentAnimation").equals(13)));
            assertTrue(waitFor(() -> sounded("PLAYER_DIE")));
            // Compared with the screen from before the death, so a restart of the same level is
            // seen.
            waitNewLevel(level); // the level starts again
        }
    }

    @Test
    public void bananasAreCollectedAndAFuelCanRefillsTheTank() {
        startMonkey(true);
        open(1);
        moveOnto(entities(202).get(0), 0);
        assertTrue(waitFor(() -> get(LEVEL, "bananaCount").equals(1) && sounded("FRUIT")));
        // Level 1 has three bananas, so two are left.
        assertEquals(2, entities(202).size());
        int[] screen = screen();
        assertEquals(0xFADC3C, pixel(screen, 6, 13)); // the HUD's first banana is filled
        assertEquals(0x786428, pixel(screen, 21, 13));
        set(fuelTank(), "usedFraction", 0.5f);
        moveOnto(entities(200).get(0), 0);
        assertTrue(waitFor(() -> (Float) get(fuelTank(), "usedFraction") == 0 && sounded("FUEL_UP")));
        assertTrue(waitFor(() -> entities(200).isEmpty()));
    }

    @Test
    public void landingShowsTheScoreStoresTheBananasUnlocksTheNextLevelThenNextReplayAndMenu() {
        startMonkey(true);
        // Stored progress as a string; set before level select opens, so level 2 shows unlocked.
        call("com.taltavik.platform.RecordStorage", "setValue", "MONKEY_LEVELS", "2");
        tapMenu("mainMenu", 1);
        waitState("GameProgress");
        Object select = state();
        // Index 1 on the first page is level 2.
        tapAt(items(((Object[]) get(state(), "levelPages"))[0]).get(1));
        waitNewLevel(select);
        assertEquals(2, get(LEVEL, "currentLevel"));
        moveOnto(entities(202).get(0), 0);
        assertTrue(waitFor(() -> get(LEVEL, "bananaCount").equals(1)));
        land();
        assertTrue(sounded("PLAYER_WIN"));
        float used = (Float) get(fuelTank(), "usedFraction");
        List<Object> texts = new ArrayList<Object>();
        for (Object b : items(get(LEVEL, "levelCompleteMenu"))) {
            texts.add(get(b, "text"));
        }
        // Score is 400 times the fuel left, plus 200, truncated: for example, 0.25 used gives 400
        // * 0.75 + 200 = 500.
        assertTrue(texts.contains(String.valueOf((int) (400 * (1 - used) + 200)))); // the score
        assertTrue(texts.contains(String.valueOf(get(LEVEL, "elapsedSeconds")))); // the time
        int[] screen = screen();
        assertEquals(0xFADC3C, pixel(screen, 75, 110)); // one banana of three
        assertEquals(0x1E2846, pixel(screen, 114, 110));
        assertTrue("saved after the panel", waitFor(() -> "3".equals(call("com.taltavik.platform.RecordStorage", "getValue", "MONKEY_LEVELS"))));
        // Bananas are stored per level, under a key ending in the level number.
        assertEquals("1", call("com.taltavik.platform.RecordStorage", "getValue", "MONKEY_LEVEL_BANANAS_2"));

        Object level = state();
        // Replay opens a new screen for the same level.
        tap(125, 236); // Replay
        waitNewLevel(level);
        assertEquals(2, get(LEVEL, "currentLevel"));
        land();
        Object replayed = state();
        tap(73, 236); // Next
        waitNewLevel(replayed);
        assertEquals(3, get(LEVEL, "currentLevel"));
        land();
        tap(174, 236); // Menu
        waitState("MainMenuState");

        // Level 30 is the last, so Next leads to the end screen.
        open(30);
        land();
        tap(73, 236); // Next, after the last level
        waitState("GameCompleteScreen");
    }

    @Test
    public void pauseByButtonSoftKeyOrHidingThenResumeRestartAndMainMenu() {
        startMonkey(true);
        open(1);
        tap(224, 16); // the pause button
        assertTrue(waitFor(() -> menuIs("pauseMenu") && (Boolean) get(LEVEL, "isPaused")));
        tap(79, 156); // Resume
        assertTrue(waitFor(() -> menuIs("gameControls") && !(Boolean) get(LEVEL, "isPaused")));
        key("SOFT2");
        assertTrue(waitFor(() -> menuIs("pauseMenu")));
        key("SOFT2");
        assertTrue(waitFor(() -> menuIs("gameControls")));
        // Another screen hides the canvas, and that alone pauses the level.
        call(get(MIDLET, "instance"), "showFeedbackForm"); // the phone shows something else
        assertTrue(waitFor(() -> menuIs("pauseMenu") && (Boolean) get(LEVEL, "isPaused")));
        // Back returns to the canvas with the pause menu still up.
        command("Back");
        Object level = state();
        tap(124, 156); // Restart
        waitNewLevel(level);
        key("SOFT2");
        assertTrue(waitFor(() -> menuIs("pauseMenu")));
        tap(178, 156); // Main menu
        waitState("MainMenuState");
    }

    @Test
    public void onANokiaPhoneTwoFingersHoldTwoControlsAndGesturesAreRegistered() {
        // The third argument starts the phone with the Nokia touch screen this test is about.
        start(MIDLET, true, true);
        waitState("MainMenuState");
        Object gestures = get("game2.GestureSupport", "instance");
        assertEquals("game2.GestureController", className(gestures));
        assertTrue(((java.util.Hashtable<?, ?>) get("com.nokia.mid.ui.gestures.GestureRegistrationManager", "listeners")).contains(gestures));
        open(1);
        assertEquals("game2.MultipointTouchInput", className(get("game2.MultipointTouchSupport", "instance")));
        // Pointer ids 0 and 1 are two fingers held at once.
        press(0, 208, 288); // up
        press(1, 32, 288); // left
        assertTrue(waitFor(() -> flag("thrusting") && flag("movingLeft")));
        // Sliding a finger from left onto right clears left and sets right without a release; the
        // other finger keeps thrust.
        drag(1, 96, 288); // onto right
        assertTrue(waitFor(() -> flag("thrusting") && flag("movingRight") && !flag("movingLeft")));
        release(1, 96, 288);
        assertTrue(waitFor(() -> flag("thrusting") && !flag("movingRight")));
        release(0, 208, 288);
        assertTrue(waitFor(() -> !flag("thrusting")));
        key("SOFT2");
        assertTrue(waitFor(() -> menuIs("pauseMenu")));
        tap(178, 156); // Main menu: the plain pointer again
        waitState("MainMenuState");
        // Multipoint input exists only while a level is open.
        assertNull(get("game2.MultipointTouchSupport", "instance"));
        tapMenu("mainMenu", 1);
        waitState("GameProgress");
    }
}
