package app.game;

import static harness.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/**
 * Kitzu's menus as a user runs them: touch screen and keypad, through the real MIDlet.
 */
public class MenusTest {

    private static final String MIDLET = "com.taltavik.platform.GameMIDlet";

    @After
    public void tearDown() {
        stop();
    }

    private static Object screen() {
        return get("app.game.Game", "currentScreen");
    }

    private static void waitScreen(String name) {
        assertTrue("waiting for " + name + ", on " + className(screen()),
                waitFor(() -> ("app.game." + name).equals(className(screen()))));
    }

    static void startKitzu(boolean touch) {
        start(MIDLET, touch, false);
        waitScreen("MainMenu");
    }

    private static int[] spot(String button) {
        Object b = get(screen(), button);
        // Adding 5 to the top-left corner puts the point inside the button.
        return new int[] {(Integer) get(b, "originX") + 5, (Integer) get(b, "originY") + 5};
    }

    private static void tapButton(String button) {
        int[] p = spot(button);
        tap(p[0], p[1]);
    }

    static boolean is(Object target, String field, Object value) {
        return value.equals(get(target, field));
    }

    /** A quick horizontal finger stroke, as the swipe detector (no Nokia gestures) sees it. */
    private static void swipe(int fromX, int toX) {
        press(fromX, 160);
        // Four drags 15 ms apart make a fast 140 px stroke of about 60 ms, which counts as a
        // swipe.
        for (int i = 1; i <= 4; i++) {
            sleep(15);
            drag(fromX + (toX - fromX) * i / 4, 160);
        }
        release(toX, 160);
    }

    /** The help page is the one shown, at rest. */
    private static boolean onPage(Object help, int page) {
        // At rest means the page's x is 0 and neither scroll is running.
        return is(help, "currentPage", page) && is(((Object[]) get(help, "helpPositions"))[page - 1], "x", 0f)
                && is(help, "scrollingForward", false) && is(help, "scrollingBack", false);
    }

    private static float cursor(String axis) {
        return (Float) get(get("app.game.KeyInput", "pointerPosition"), axis);
    }

    /** Puts the keypad cursor at (x, y). */
    private static void putCursor(int x, int y) throws Exception {
        Object p = get("app.game.KeyInput", "pointerPosition");
        p.getClass().getField("x").setFloat(p, x);
        p.getClass().getField("y").setFloat(p, y);
    }

    /** The picture the game paints now, 0xRRGGBB pixels row by row. */
    private static int[] picture() {
        Object image = call("javax.microedition.lcdui.Image", "createImage", 240, 320);
        // This paints the current screen into an off-screen image, with a step fraction of 0.
        call("app.game.Game", "paint", call(image, "getGraphics"), 0f);
        int[] rgb = new int[240 * 320];
        call(image, "getRGB", rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }

    /** How many pixels of the colour the rectangle holds. */
    private static int count(int[] picture, int colour, float x, float y, int w, int h) {
        int n = 0;
        for (int j = (int) y; j < (int) y + h; j++) {
            for (int i = (int) x; i < (int) x + w; i++) {
                // Points outside the 240 x 320 picture are skipped, and alpha is masked off before
                // comparing.
                if (i >= 0 && i < 240 && j >= 0 && j < 320 && (picture[j * 240 + i] & 0xFFFFFF) == colour) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void startsOnTheMainMenuWherePlayOpensWorldSelect() {
        startKitzu(true);
        tapButton("playButton");
        waitScreen("WorldSelectView");
    }

    @Test
    public void helpPagesTurnByTapSoftKeysAndSwipeAndLeavePastEitherEnd() {
        startKitzu(true);
        tapButton("helpButton");
        waitScreen("HelpScreen");
        Object help = screen();
        assertTrue(waitFor(() -> (Integer) get(help, "frameCounter") > 45)); // taps count after 1.5 s
        tap(120, 160);
        assertTrue(waitFor(() -> onPage(help, 2)));
        key("SOFT2");
        assertTrue(waitFor(() -> onPage(help, 3)));
        key("SOFT1");
        assertTrue(waitFor(() -> onPage(help, 2)));
        swipe(60, 200); // to the right: previous
        assertTrue(waitFor(() -> onPage(help, 1)));
        swipe(200, 60); // to the left: next
        assertTrue(waitFor(() -> onPage(help, 2)));
        press(120, 160); // a long slow stroke that never goes far: a tap
        // The finger moves at most 1 px, so however long the stroke lasts it is never a swipe.
        for (int i = 0; i < 1200; i++) {
            sleep(1);
            drag(120 + i % 2, 160);
        }
        release(120, 160);
        assertTrue(waitFor(() -> onPage(help, 3)));
        swipe(60, 200); // swipes still turn the pages
        assertTrue(waitFor(() -> onPage(help, 2)));
        key("SOFT1");
        assertTrue(waitFor(() -> onPage(help, 1)));
        key("SOFT1"); // before the first page
        waitScreen("MainMenu");

        tapButton("helpButton");
        waitScreen("HelpScreen");
        Object again = screen();
        for (int page = 2; page <= 3; page++) {
            key("SOFT2");
            int p = page;
            assertTrue(waitFor(() -> onPage(again, p)));
        }
        key("SOFT2"); // past the last page
        waitScreen("MainMenu");
    }

    @Test
    public void creditsScrollFasterOrBackWithUpAndDownFollowADragAndGoBack() {
        startKitzu(true);
        tapButton("creditsButton");
        waitScreen("CreditsScreen");
        Object credits = screen();
        float start = (Float) get(credits, "scrollY");
        // scrollY falls as the credits move up.
        assertTrue(waitFor(() -> (Float) get(credits, "scrollY") < start - 5)); // they scroll up by themselves
        keyDown("DOWN");
        float down = (Float) get(credits, "scrollY");
        assertTrue(waitFor(() -> (Float) get(credits, "scrollY") > down + 10)); // backwards
        keyUp("DOWN");
        keyDown("UP");
        assertTrue(waitFor(() -> is(credits, "scrollSpeedScale", 2f))); // twice as fast
        keyUp("UP");
        assertTrue(waitFor(() -> is(credits, "scrollSpeedScale", 1f)));

        float before = (Float) get(credits, "scrollY");
        press(120, 100);
        drag(120, 140);
        assertTrue(waitFor(() -> (Float) get(credits, "scrollY") > before + 40)); // the list follows the finger down
        release(120, 140);

        tap(24, 288); // back
        waitScreen("MainMenu");
    }

    @Test
    public void moreShowsMoreGamesFeedbackAndBack() {
        startKitzu(true);
        platformRequests().clear();
        int[] moreGames = spot("moreGamesButton");
        tap(moreGames[0], moreGames[1]); // hidden: nothing there yet
        tapButton("moreButton");
        assertTrue(waitFor(() -> is(screen(), "moreOpen", true)));
        int[] shown = picture();
        for (String b : new String[] {"moreGamesButton", "feedbackButton", "backButton"}) {
            int[] p = spot(b);
            // 0xE6B428 is expected at each button's spot while the panel is open.
            assertEquals(b, 0xE6B428, shown[p[1] * 240 + p[0]] & 0xFFFFFF);
        }
        tapButton("backButton");
        assertTrue(waitFor(() -> is(screen(), "moreOpen", false)));
        int[] closed = picture();
        int[] f = spot("feedbackButton");
        // Once the panel is closed, that colour is gone from the feedback button's spot.
        assertNotEquals(0xE6B428, closed[f[1] * 240 + f[0]] & 0xFFFFFF);
        assertTrue(platformRequests().isEmpty());
    }

    @Test
    public void socialButtonsAndMoreGamesOpenTheirLinks() {
        startKitzu(true);
        platformRequests().clear();
        tapButton("facebookButton");
        tapButton("twitterButton");
        tapButton("googlePlusButton");
        tapButton("moreButton");
        assertTrue(waitFor(() -> is(screen(), "moreOpen", true)));
        tapButton("moreGamesButton");
        // Four links: the three social buttons and More Games, in the order they were tapped.
        assertTrue(waitFor(() -> platformRequests().size() == 4));
        assertEquals(Arrays.asList("http://www.facebook.com/ExampleStudio", "https://twitter.com/ExampleStudio",
                "https://plus.google.com/100000000000000000001", "http://www.studio.example/moreapps.php"), platformRequests());
        assertEquals("app.game.MainMenu", className(screen()));
    }

    @Test
    public void feedbackOpensTheFeedbackForm() {
        startKitzu(true);
        tapButton("moreButton");
        assertTrue(waitFor(() -> is(screen(), "moreOpen", true)));
        tapButton("feedbackButton");
        assertTrue(waitFor(() -> "Feedback".equals(call(current(), "getTitle"))));
        assertTrue(commands().contains("Send"));
        command("Back");
        assertTrue(waitFor(() -> className(current()).endsWith("GameCanvas")));
        assertEquals("app.game.MainMenu", className(screen()));
    }

    @Test
    public void theSoundButtonTogglesSoundAndTheChoiceSurvivesARestart() {
        startKitzu(true);
        assertEquals(true, get("app.game.TextRenderer", "soundEnabled"));
        tapButton("volumeButton");
        assertTrue(waitFor(() -> Boolean.FALSE.equals(get("app.game.TextRenderer", "soundEnabled"))));
        settle(); // the tap has saved it
        restart();
        waitScreen("MainMenu");
        assertEquals(false, get("app.game.TextRenderer", "soundEnabled"));
        int[] muted = spot("volumeButton");
        assertEquals(0xC85A5A, picture()[muted[1] * 240 + muted[0]] & 0xFFFFFF); // the silent icon
        tapButton("volumeButton");
        assertTrue(waitFor(() -> Boolean.TRUE.equals(get("app.game.TextRenderer", "soundEnabled"))));
        settle(); // the tap has saved it
        restart();
        waitScreen("MainMenu");
        assertEquals(true, get("app.game.TextRenderer", "soundEnabled"));
    }

    @Test
    public void quitAsksFirstAndOnYesLeavesThroughTheExitScreen() {
        startKitzu(true);
        tapButton("quitButton");
        assertTrue(waitFor(() -> "Quit Game?".equals(call(current(), "getString"))));
        command("No");
        assertTrue(waitFor(() -> className(current()).endsWith("GameCanvas")));
        sleep(200);
        assertEquals("app.game.MainMenu", className(screen()));
        tapButton("quitButton");
        assertTrue(waitFor(() -> "Quit Game?".equals(call(current(), "getString"))));
        command("Yes");
        assertTrue(waitFor(() -> destroyed()));
    }

    @Test
    public void theQuitQuestionStaysOnScreenWhenThePhoneResumesTheGame() {
        startKitzu(true);
        tapButton("quitButton");
        assertTrue(waitFor(() -> "Quit Game?".equals(call(current(), "getString"))));
        Object question = current();
        Object midlet = get(MIDLET, "instance");
        call(midlet, "pauseApp"); // a call comes in, then the phone resumes the game
        call(midlet, "startApp");
        settle();
        // assertSame: the resume put back the same question object, not the canvas.
        assertSame(question, current());
        command("No");
        assertTrue(waitFor(() -> className(current()).endsWith("GameCanvas")));
        assertEquals("app.game.MainMenu", className(screen()));
    }

    // Placeholder colours (/work/tools/kitzu_res.py): lock overlays, filled flower, flower slots, lit page dot, glyphs
    private static final int LOCK = 0x5A5A5A, FLOWER = 0xF078C8, SLOTS = 0x783C64, DOT = 0xFAFAFA, GLYPH = 0xFFFFFF;
    // Level tiles' top-left corners on the 240x320 screen (40x40 tiles)
    private static final int[][] LEVEL = {{16, 48}, {100, 48}, {184, 48}, {52, 185}, {148, 185}};

    /** The world is the one centred, at rest. */
    private static boolean atWorld(Object worlds, int world) {
        return is(worlds, "currentWorld", world) && is(worlds, "scrollVelocity", 0f) && is(worlds, "isScrolling", false)
                && is(worlds, "screenState", 2001);
    }

    /** The world's levels are shown. */
    private static boolean inLevels(Object worlds, int world) {
        return is(worlds, "screenState", 2002) && is(call(get(worlds, "levelList"), "get", 0), "worldNumber", world);
    }

    private static void openWorldSelect() {
        tapButton("playButton");
        waitScreen("WorldSelectView");
    }

    @Test
    public void worldSelectBrowsesTheWorldsWithArrowsSoftKeysAndSwipesShowingLocksDotsAndComingSoon() {
        startKitzu(true);
        openWorldSelect();
        Object worlds = screen();
        assertTrue(waitFor(() -> atWorld(worlds, 1)));
        int[] first = picture();
        // The lock area is 48 x 48: 0 of its pixels show for an open world, and all 2304 for a
        // locked one.
        assertEquals(0, count(first, LOCK, 96, 100, 48, 48)); // world 1 is open
        // A lit 10 x 10 dot is 100 pixels. World 1's dot is at x 24 and world 2's at x 48.
        assertEquals(100, count(first, DOT, 24, 235, 10, 10));
        tap(224, 281); // the forward arrow
        assertTrue(waitFor(() -> atWorld(worlds, 2)));
        int[] second = picture();
        assertEquals(48 * 48, count(second, LOCK, 96, 100, 48, 48)); // world 2 is locked
        assertEquals(100, count(second, DOT, 48, 235, 10, 10));
        assertEquals(0, count(second, DOT, 24, 235, 10, 10));
        key("SOFT2");
        assertTrue(waitFor(() -> atWorld(worlds, 3)));
        swipe(200, 60); // to the left: next
        assertTrue(waitFor(() -> atWorld(worlds, 4)));
        swipe(60, 200); // to the right: previous
        assertTrue(waitFor(() -> atWorld(worlds, 3)));
        key("SOFT1");
        assertTrue(waitFor(() -> atWorld(worlds, 2)));
        tap(120, 120); // a locked world does not open
        sleep(300);
        assertTrue(atWorld(worlds, 2));
        for (int w = 3; w <= 6; w++) {
            tap(224, 281);
            int next = w;
            assertTrue(waitFor(() -> atWorld(worlds, next)));
        }
        int[] sixth = picture();
        assertEquals(0, count(sixth, LOCK, 96, 100, 48, 48));
        // More than 350 glyph pixels in the title area means text rather than a single number.
        assertTrue(count(sixth, GLYPH, 60, 64, 120, 60) > 5 * 70); // "Coming soon", not a number
        tap(120, 120); // nor does a world to come
        sleep(300);
        assertTrue(atWorld(worlds, 6));
        for (int w = 5; w >= 1; w--) {
            tap(16, 281); // the back arrow
            int previous = w;
            assertTrue(waitFor(() -> atWorld(worlds, previous)));
        }
    }

    @Test
    public void anOpenWorldOpensItsLevelsWhereOnlyLevel1IsOpenOnAFreshInstallAndBackAndHomeReturn() {
        startKitzu(true);
        openWorldSelect();
        Object worlds = screen();
        assertTrue(waitFor(() -> atWorld(worlds, 1)));
        tap(120, 120);
        assertTrue(waitFor(() -> inLevels(worlds, 1)));
        int[] levels = picture();
        assertEquals(0, count(levels, LOCK, LEVEL[0][0], LEVEL[0][1], 40, 40));
        // 40 x 14 = 560 slot pixels under the tile means no flower is filled yet.
        assertEquals(40 * 14, count(levels, SLOTS, LEVEL[0][0], LEVEL[0][1] + 40, 40, 14)); // no flowers yet
        for (int l = 1; l < 5; l++) {
            // A locked level shows a 24 x 24 lock, which is 576 pixels.
            assertEquals("level " + (l + 1), 24 * 24, count(levels, LOCK, LEVEL[l][0], LEVEL[l][1], 40, 40));
        }
        tap(LEVEL[1][0] + 20, LEVEL[1][1] + 20); // a locked level does not start
        sleep(300);
        assertEquals("app.game.WorldSelectView", className(screen()));
        assertEquals(2002, get(worlds, "screenState"));

        tap(16, 281); // the back arrow
        assertTrue(waitFor(() -> atWorld(worlds, 1)));
        tap(120, 120);
        assertTrue(waitFor(() -> inLevels(worlds, 1)));
        key("SOFT1");
        assertTrue(waitFor(() -> atWorld(worlds, 1)));
        tap(120, 120);
        assertTrue(waitFor(() -> inLevels(worlds, 1)));
        command("Back");
        assertTrue(waitFor(() -> atWorld(worlds, 1)));
        tap(10, 10); // home
        waitScreen("MainMenu");
        openWorldSelect();
        command("Back"); // on the worlds, Back goes home too
        waitScreen("MainMenu");
    }

    @Test
    public void levelsFollowTheStoredProgressAndShowTheirFlowers() {
        startKitzu(true);
        // At 5 levels a world, progress 8 is 5 + 3, that is 2-3.
        call("com.taltavik.platform.RecordStorage", "setValue", "progressLevel", "8"); // up to 2-3
        // One group per world and one digit per level gives the flowers earned: 1-1 has 3, 1-2 has
        // 2, 1-3 has 1 and 2-2 has 1.
        call("com.taltavik.platform.RecordStorage", "setValue", "LevelInfoString", "32100,01000,00000,00000,00000");
        restart();
        waitScreen("MainMenu");
        openWorldSelect();
        Object worlds = screen();
        assertTrue(waitFor(() -> atWorld(worlds, 2))); // it moves on to the furthest open world
        tap(120, 120);
        assertTrue(waitFor(() -> inLevels(worlds, 2)));
        int[] second = picture();
        // Up to progress 8, levels 2-1 to 2-3 are open and 2-4 and 2-5 are locked.
        int[] locked = {0, 0, 0, 1, 1};
        int[] flowers = {0, 1, 0};
        for (int l = 0; l < 5; l++) {
            assertEquals("2-" + (l + 1), locked[l] * 24 * 24, count(second, LOCK, LEVEL[l][0], LEVEL[l][1], 40, 40));
            if (l < 3) {
                // Each filled flower is 12 x 12, which is 144 pixels.
                assertEquals("2-" + (l + 1), flowers[l] * 12 * 12, count(second, FLOWER, LEVEL[l][0], LEVEL[l][1] + 40, 40, 14));
            }
        }
        key("SOFT1");
        assertTrue(waitFor(() -> atWorld(worlds, 2)));
        key("SOFT1");
        assertTrue(waitFor(() -> atWorld(worlds, 1)));
        tap(120, 120);
        assertTrue(waitFor(() -> inLevels(worlds, 1)));
        int[] first = picture();
        int[] earned = {3, 2, 1, 0, 0};
        for (int l = 0; l < 5; l++) {
            assertEquals("1-" + (l + 1), 0, count(first, LOCK, LEVEL[l][0], LEVEL[l][1], 40, 40));
            assertEquals("1-" + (l + 1), earned[l] * 12 * 12, count(first, FLOWER, LEVEL[l][0], LEVEL[l][1] + 40, 40, 14));
        }
    }

    /** Holds the key until the cursor has moved 20 px along the axis, in the direction given. */
    private static void moveCursor(String key, String axis, int direction) {
        float from = cursor(axis);
        keyDown(key);
        // direction -1 turns a falling coordinate into a positive distance.
        assertTrue(key, waitFor(() -> (cursor(axis) - from) * direction >= 20));
        keyUp(key);
        settle();
    }

    /** Arrows and 2/4/6/8 move the cursor on the current screen. */
    private static void moveCursorAround() {
        moveCursor("RIGHT", "x", 1);
        moveCursor("LEFT", "x", -1);
        moveCursor("DOWN", "y", 1);
        moveCursor("UP", "y", -1);
        moveCursor("6", "x", 1);
        moveCursor("4", "x", -1);
        moveCursor("8", "y", 1);
        moveCursor("2", "y", -1);
    }

    @Test
    public void onAKeypadTheCursorMovesAndFireOr5TapsWhereItStandsInEveryMenu() throws Exception {
        startKitzu(false);
        assertTrue(waitFor(() -> cursor("x") == 120 && cursor("y") == 160)); // it starts in the middle
        moveCursorAround();
        int[] play = spot("playButton");
        putCursor(play[0], play[1]);
        key("FIRE");
        waitScreen("WorldSelectView");
        Object worlds = screen();
        assertTrue(waitFor(() -> atWorld(worlds, 1)));
        moveCursorAround();
        putCursor(120, 120);
        key("5");
        assertTrue(waitFor(() -> inLevels(worlds, 1)));
        putCursor(LEVEL[0][0] + 20, LEVEL[0][1] + 20);
        key("FIRE"); // level 1-1 begins with the story
        waitScreen("StoryViewer");
        Object story = screen();
        moveCursorAround();
        assertTrue(waitFor(() -> (Integer) get(story, "frameCount") > 18));
        putCursor(180, 100);
        key("5");
        assertTrue(waitFor(() -> is(story, "currentPage", 2)));

        restart();
        waitScreen("MainMenu");
        // This waits until the cursor has been placed before moving it.
        assertTrue(waitFor(() -> Boolean.TRUE.equals(get("app.game.KeyInput", "placed"))));
        int[] help = spot("helpButton");
        putCursor(help[0], help[1]);
        key("5");
        waitScreen("HelpScreen");
        Object pages = screen();
        moveCursorAround();
        assertTrue(waitFor(() -> (Integer) get(pages, "frameCounter") > 45));
        key("FIRE");
        assertTrue(waitFor(() -> onPage(pages, 2)));
        key("SOFT1");
        assertTrue(waitFor(() -> onPage(pages, 1)));
        key("SOFT1");
        waitScreen("MainMenu");

        int[] credits = spot("creditsButton");
        putCursor(credits[0], credits[1]);
        key("FIRE");
        waitScreen("CreditsScreen");
        moveCursorAround();
        putCursor(24, 288); // the back button
        key("5");
        waitScreen("MainMenu");
    }

    @Test
    public void theInstallIdIsMadeFromTheFirstInputsAndKept() {
        startKitzu(true);
        // A fresh install has no UUID until its first inputs.
        assertNull(call("com.taltavik.platform.RecordStorage", "getValue", "UUID"));
        tap(120, 300); // taps on no button
        tap(121, 301);
        tap(122, 302);
        assertTrue(waitFor(() -> call("com.taltavik.platform.RecordStorage", "getValue", "UUID") != null));
        Object id = call("com.taltavik.platform.RecordStorage", "getValue", "UUID");
        settle(); // the tap has saved it
        restart();
        waitScreen("MainMenu");
        tap(130, 300);
        tap(131, 301);
        tap(132, 302);
        sleep(300);
        // The next run keeps the stored id even though its taps differ.
        assertEquals(id, call("com.taltavik.platform.RecordStorage", "getValue", "UUID"));
    }

    @Test
    public void hidingTheCanvasPausesTheScreenAndShowingItResumes() throws Exception {
        startKitzu(true);
        // Progress 2 opens 1-2 once the game restarts and reads it.
        call("com.taltavik.platform.RecordStorage", "setValue", "progressLevel", "2");
        restart();
        waitScreen("MainMenu");
        openWorldSelect();
        Object worlds = screen();
        assertTrue(waitFor(() -> atWorld(worlds, 1)));
        tap(120, 120);
        assertTrue(waitFor(() -> inLevels(worlds, 1)));
        tap(LEVEL[1][0] + 20, LEVEL[1][1] + 20);
        waitScreen("GamePlayScreen");
        assertTrue(waitFor(() -> is(screen(), "screenState", 203))); // playing
        Object canvas = current();
        Object midlet = get(MIDLET, "instance");
        Object alert = Class.forName("javax.microedition.lcdui.Alert", true, midlet.getClass().getClassLoader())
                .getConstructor(String.class).newInstance("Incoming call");
        call(get(midlet, "display"), "setCurrent", alert); // something else takes the screen
        // Hiding the canvas moves the level to 204 and sets paused.
        assertTrue(waitFor(() -> is(screen(), "screenState", 204) && Boolean.TRUE.equals(get("app.game.GamePlayScreen", "paused"))));
        call(get(midlet, "display"), "setCurrent", canvas);
        assertTrue(waitFor(() -> current() == canvas));
        sleep(300);
        // Showing the canvas again does not resume play by itself.
        assertEquals(true, get("app.game.GamePlayScreen", "paused")); // back on its pause menu, for the player to go on
    }
}
