package game2;

import static harness.Phone.*;
import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;

/**
 * Monkey Lander from its start to level 1, as a user runs it: the splash, the main menu and its More menu, help,
 * credits, the exit ad, the keypad cursor and level select, through the real MIDlet.
 */
public class MonkeyMenusTest {

    /**
     * The MIDlet's class name, shared with MonkeyLevelsTest.
     */
    static final String MIDLET = "game2.com.taltavik.platform.GameMIDlet";
    /**
     * Only some tests start a proxy server, so tearDown checks for null.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        stop();
        if (server != null) {
            server.stop();
        }
        // Clears the proxy settings some tests set, so later tests do not send HTTP to a closed
        // port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static Object state() {
        return get("game2.GameManager", "currentState");
    }

    static void waitState(String name) {
        // On failure, the message names the state that was showing instead.
        assertTrue("waiting for " + name + ", on " + className(state()),
                waitFor(() -> ("game2." + name).equals(className(state()))));
    }

    /**
     * true runs a touch phone; false runs a keypad phone, where an on-screen cursor stands in for
     * the finger.
     */
    static void startMonkey(boolean touch) {
        start(MIDLET, touch, false);
        waitState("MainMenuState");
    }

    /** The menu takes a tap (or a key) only half a second after it opens or after the last release. */
    static void menuReady() {
        Object menu = state();
        // Waits until more than 500 ms have passed since lastTouchTime; a tap any sooner is
        // ignored.
        assertTrue(waitFor(() -> System.currentTimeMillis() - (Long) get(menu, "lastTouchTime") > 500));
    }

    /** The buttons of an ElementList. */
    static Vector<?> items(Object list) {
        return (Vector<?>) get(list, "items");
    }

    static Object button(Object list, int type) {
        for (Object b : items(list)) {
            if (get(b, "type").equals(type)) {
                return b;
            }
        }
        throw new AssertionError("no button of type " + type);
    }

    static void tapAt(Object button) {
        // Taps the centre, using integer division: x 20 and width 45 give 42.
        tap((Integer) get(button, "x") + (Integer) get(button, "width") / 2,
                (Integer) get(button, "y") + (Integer) get(button, "height") / 2);
        // Lets the tap be handled before the test goes on.
        settle();
    }

    /** Taps the button of this type on the main menu's list shown (mainMenu or moreMenu). */
    static void tapMenu(String list, int type) {
        menuReady();
        tapAt(button(get(state(), list), type));
    }

    static int pixel(int[] screen, int x, int y) {
        // A row-major 240-pixel-wide frame: (180, 15) is index 15 * 240 + 180 = 3780.
        return screen[y * 240 + x];
    }

    private static float cursor(String axis) {
        return (Float) get(get("game2.Hud", "cursor"), axis);
    }

    @Test
    public void theSplashShowsForTwoSecondsThenTheMainMenu() {
        start(MIDLET, true, false);
        waitState("SplashScreen");
        // Read while the splash is up; the menu may appear only 2000 ms later.
        long shown = (Long) get(state(), "startTime");
        waitState("MainMenuState");
        assertTrue(System.currentTimeMillis() - shown >= 2000);
    }

    @Test
    public void helpShowsItsTwoPagesThenReturns() {
        startMonkey(true);
        tapMenu("mainMenu", 2);
        waitState("HelpScreen");
        Object help = state();
        assertEquals(0x3C3C78, pixel(screen(), 120, 160)); // help1, the touch screen's page
        // Any tap turns the page.
        tap(120, 160);
        assertTrue(waitFor(() -> (Integer) get(help, "pageIndex") == 1));
        assertEquals(0x783C3C, pixel(screen(), 120, 160)); // help2
        tap(120, 160);
        waitState("MainMenuState");
    }

    @Test
    public void theLastHelpPageStaysTheOnePaintedUntilTheMenuReturns() {
        startMonkey(true);
        tapMenu("mainMenu", 2);
        waitState("HelpScreen");
        Object help = state();
        tap(120, 160);
        // Two quick taps on a two-page help: the index must stay on the last page and never reach
        // 2.
        tap(120, 160);
        settle();
        assertEquals(1, get(help, "pageIndex")); // the page paint draws, not one past the two
        waitState("MainMenuState");
    }

    @Test
    public void moreShowsTheFeedbackFormTheMoreGamesLinkAndBack() {
        startMonkey(true);
        tapMenu("mainMenu", 3);
        assertTrue(waitFor(() -> get(state(), "currentMenu") == get(state(), "moreMenu")));
        tapMenu("moreMenu", 21);
        assertTrue(waitFor(() -> className(current()).equals("javax.microedition.lcdui.Form")));
        assertEquals("Feedback", call(current(), "getTitle"));
        // Send closes the form and returns to the game canvas.
        command("Send");
        assertTrue(waitFor(() -> className(current()).endsWith("GameCanvas")));
        tapMenu("moreMenu", 20);
        // Link requests are recorded by the harness, not opened.
        assertTrue(waitFor(() -> platformRequests().contains("http://www.examplestudio.example/moreapps.php")));
        tapMenu("moreMenu", 18);
        assertTrue(waitFor(() -> get(state(), "currentMenu") == get(state(), "mainMenu")));
    }

    @Test
    public void creditsScrollFasterBackwardsAndByDragThenGoBack() {
        startMonkey(true);
        tapMenu("mainMenu", 3);
        tapMenu("moreMenu", 22);
        waitState("CreditsScreen");
        Object credits = state();
        // The credits scroll up on their own, so scrollY falls.
        float start = (Float) get(credits, "scrollY");
        assertTrue(waitFor(() -> (Float) get(credits, "scrollY") < start - 10));
        keyDown("UP");
        // UP doubles the speed, DOWN reverses it at -2, and letting go returns it to 1.
        assertTrue(waitFor(() -> (Float) get(credits, "scrollSpeedFactor") == 2f));
        keyUp("UP");
        keyDown("DOWN");
        assertTrue(waitFor(() -> (Float) get(credits, "scrollSpeedFactor") == -2f));
        float back = (Float) get(credits, "scrollY");
        assertTrue(waitFor(() -> (Float) get(credits, "scrollY") > back + 10));
        keyUp("DOWN");
        assertTrue(waitFor(() -> (Float) get(credits, "scrollSpeedFactor") == 1f));
        press(120, 150);
        // Dragging down moves the credits back, so scrollY grows.
        drag(120, 180);
        float dragged = (Float) get(credits, "scrollY");
        assertTrue(waitFor(() -> (Float) get(credits, "scrollY") > dragged + 60));
        release(120, 180);
        tapAt(get(credits, "backButton"));
        waitState("MainMenuState");
    }

    @Test
    public void theSocialButtonsOpenTheirLinks() {
        startMonkey(true);
        tapMenu("mainMenu", 12);
        tapMenu("mainMenu", 13);
        tapMenu("mainMenu", 14);
        // containsAll checks the three links but not their order.
        assertTrue(waitFor(() -> platformRequests().containsAll(Arrays.asList("http://www.facebook.com/ExampleStudio",
                "https://twitter.com/ExampleStudio", "https://plus.google.com/000000000000000000000"))));
    }

    @Test
    public void soundAndMusicToggleAndStaySoAfterARestart() {
        startMonkey(true);
        tapMenu("mainMenu", 15);
        assertTrue(waitFor(() -> get("game2.MainMenuState", "soundOn").equals(false)));
        tapMenu("mainMenu", 16);
        assertTrue(waitFor(() -> get("game2.MainMenuState", "musicOn").equals(false)));
        // The settings must survive a restart of the MIDlet.
        restart();
        waitState("MainMenuState");
        assertEquals(false, get("game2.MainMenuState", "soundOn"));
        assertEquals(false, get("game2.MainMenuState", "musicOn"));
        int[] screen = screen();
        assertEquals(0xC85A5A, pixel(screen, 28, 32)); // sound_off
        assertEquals(0xC85A5A, pixel(screen, 108, 32)); // music_off
        tapMenu("mainMenu", 15);
        assertTrue(waitFor(() -> get("game2.MainMenuState", "soundOn").equals(true)));
        assertEquals(0x5AC85A, pixel(screen(), 28, 32)); // sound
    }

    @Test
    public void theBackKeyClosesMoreThenAsksToExit() {
        startMonkey(true);
        tapMenu("mainMenu", 3);
        assertTrue(waitFor(() -> get(state(), "currentMenu") == get(state(), "moreMenu")));
        command("Back");
        assertTrue(waitFor(() -> get(state(), "currentMenu") == get(state(), "mainMenu")));
        // On the main menu, Back asks to exit instead of leaving.
        command("Back");
        assertTrue(waitFor(() -> "Do you want to exit?".equals(call(current(), "getString"))));
        command("No");
        assertTrue(waitFor(() -> className(current()).endsWith("GameCanvas")));
        // Gives a late exit time to show before asserting none happened.
        sleep(200);
        assertFalse(destroyed());
        assertEquals("game2.MainMenuState", className(state()));
    }

    @Test
    public void exitAsksThenLeavesThroughTheExitAd() throws Exception {
        server = proxyServer("banner");
        startMonkey(true);
        tapMenu("mainMenu", 7);
        assertTrue(waitFor(() -> "Do you want to exit?".equals(call(current(), "getString"))));
        command("Yes");
        waitState("AdScreen");
        assertTrue(waitFor(() -> get(state(), "state").equals(2) && commands().contains("Skip")));
        assertNotNull(get(get(state(), "ad"), "image")); // the banner
        // The first request through the proxy is the ad POST.
        assertTrue(server.requests().get(0).startsWith("POST http://ads.studio.example/adManager/adapi.php?gaID="));
        command("Skip");
        assertTrue(waitFor(() -> destroyed()));
    }

    @Test
    public void anAdImageSentWithoutItsLengthIsStillDownloaded() throws Exception {
        // A real PNG from the resources, so the image decodes.
        byte[] png = Files.readAllBytes(Paths.get("src/main/resources/_1/monkey_lander/background/help2.png"));
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0); // no Content-Length: the body comes in chunks
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        chunked.start();
        // Routes HTTP through the local server, whatever host the banner URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(chunked.getAddress().getPort()));
        try {
            startMonkey(true);
            assertNotNull(call("game2.MenuButton", "downloadImage", StandInServer.BANNER_URL));
        } finally {
            // Runs even when the assertion fails, so the port is freed.
            chunked.stop(0);
        }
    }

    @Test
    public void anExitAdThatCannotBeShownIsReportedToAnalyticsThenTheGameLeaves() throws Exception {
        server = proxyServer("broken");
        startMonkey(true);
        tapMenu("mainMenu", 7);
        assertTrue(waitFor(() -> "Do you want to exit?".equals(call(current(), "getString"))));
        command("Yes");
        assertTrue(waitFor(() -> destroyed()));
        assertEquals(1, server.analyticsHits().size()); // sent before the game leaves
        assertTrue(server.analyticsHits().get(0).contains("utme=5%28%2FAdview*Exception*"));
    }

    @Test
    public void withNoAdServerExitStillLeaves() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Nothing listens on port 1, so the ad request fails at once; exit must still finish.
        System.setProperty("http.proxyPort", "1");
        startMonkey(true);
        tapMenu("mainMenu", 7);
        assertTrue(waitFor(() -> "Do you want to exit?".equals(call(current(), "getString"))));
        command("Yes");
        assertTrue(waitFor(() -> destroyed()));
    }

    @Test
    public void onAKeypadTheCursorMovesWithTheArrowsAndFireOr5TapsWhereItStands() {
        startMonkey(false);
        menuReady();
        keyDown("UP");
        assertTrue(waitFor(() -> cursor("y") < 150));
        keyUp("UP");
        // Lets the release arrive, so the cursor check below is not racing it.
        settle(); // the release is delivered
        float y = cursor("y");
        // After release, the cursor must not drift.
        sleep(100);
        assertEquals(y, cursor("y"), 0);
        key("FIRE"); // on Play
        waitState("GameProgress");
        Object level1 = button(((Object[]) get(state(), "levelPages"))[0], 11);
        keyDown("LEFT");
        // Brings the cursor within level 1's button on both axes before pressing 5.
        assertTrue(waitFor(() -> cursor("x") < (Integer) get(level1, "x") + 30));
        keyUp("LEFT");
        keyDown("UP");
        assertTrue(waitFor(() -> cursor("y") < (Integer) get(level1, "y") + 35));
        keyUp("UP");
        // 5 taps where the cursor stands, as FIRE does.
        key("5");
        waitState("HelpScreen"); // the tutorial, with the keypad's page
        assertEquals(0x3C783C, pixel(screen(), 120, 160));
    }

    @Test
    public void levelSelectHas30LevelsInPagesOf12WithArrowsSoftKeysAndBack() {
        startMonkey(true);
        tapMenu("mainMenu", 1);
        waitState("GameProgress");
        Object select = state();
        Object[] pages = (Object[]) get(select, "levelPages");
        // 30 levels fill pages of 12, 12 and 6.
        assertEquals(12, items(pages[0]).size());
        assertEquals(12, items(pages[1]).size());
        assertEquals(6, items(pages[2]).size());
        assertEquals(1, get("game2.GameProgress", "levelsUnlocked")); // a fresh install: level 1 only
        // A locked level ignores taps and the select screen stays.
        tapAt(items(pages[0]).get(1)); // level 2, locked
        sleep(200);
        assertSame(select, state());
        tapAt(button(get(select, "buttons"), 9));
        assertTrue(waitFor(() -> get("game2.GameProgress", "currentPage").equals(1)));
        key("SOFT2");
        assertTrue(waitFor(() -> get("game2.GameProgress", "currentPage").equals(2)));
        // On the last page SOFT2 does nothing.
        key("SOFT2");
        sleep(200);
        assertEquals(2, get("game2.GameProgress", "currentPage"));
        key("SOFT1");
        assertTrue(waitFor(() -> get("game2.GameProgress", "currentPage").equals(1)));
        tapAt(button(get(select, "buttons"), 8));
        assertTrue(waitFor(() -> get("game2.GameProgress", "currentPage").equals(0)));
        tapAt(button(get(select, "buttons"), 18));
        waitState("MainMenuState");
    }

    /** Play, level 1 on level select, then the tutorial's two pages. */
    static void playLevel1() {
        tapMenu("mainMenu", 1);
        waitState("GameProgress");
        // Level 1 opens the tutorial first, and two taps pass its pages.
        tapAt(items(((Object[]) get(state(), "levelPages"))[0]).get(0));
        waitState("HelpScreen");
        tap(120, 160);
        tap(120, 160);
        waitState("LevelScreen");
    }

    @Test
    public void level1OpensAfterTheTutorialWithItsTilesAndObjects() {
        startMonkey(true);
        playLevel1();
        Object level = state();
        assertEquals(1, get("game2.LevelScreen", "currentLevel"));
        Object lander = get("game2.LevelScreen", "lander");
        assertEquals(6, items(get("game2.ScrollCamera", "entities")).size()); // 3 bananas, a fuel can, the platform, the lander
        // The centre of cell (2, 3) at 24 pixels: 2 * 24 + 12 = 60 and 3 * 24 + 12 = 84.
        assertEquals(60f, get(get(lander, "position"), "x")); // cell (2, 3) of the objects layer
        assertEquals(84f, get(get(lander, "position"), "y"));
        int[] screen = screen();
        assertEquals(0x6E5028, pixel(screen, 173, 250)); // the hill's top: tileset1's tile 9
        assertEquals(0x8C5A28, pixel(screen, 60, 84)); // the monkey
        // Long enough to show that the level neither reloads nor starts falling on its own.
        sleep(300);
        assertSame(level, state()); // the level stays (no reload)
        assertEquals(0, get("game2.LevelScreen", "transitionCount"));
        assertEquals(84f, get(get(lander, "position"), "y")); // the lander waits for the player's first key or touch
    }

    @Test
    public void levelSelectLocksLevelsAboveTheProgressAndShowsEachOpenLevelsBananas() {
        startMonkey(true);
        // Stored values are strings, set before level select reads them.
        call("com.taltavik.platform.RecordStorage", "setValue", "MONKEY_LEVELS", "2");
        call("com.taltavik.platform.RecordStorage", "setValue", "MONKEY_LEVEL_BANANAS_1", "3");
        call("com.taltavik.platform.RecordStorage", "setValue", "MONKEY_LEVEL_BANANAS_2", "1");
        tapMenu("mainMenu", 1);
        waitState("GameProgress");
        Object page = ((Object[]) get(state(), "levelPages"))[0];
        int[] screen = screen();
        int filled = 0xFADC3C, empty = 0x786428, lock = 0x5A5A5A;
        int[][] expected = {{filled, filled, filled}, {filled, empty, empty}};
        for (int level = 0; level < 2; level++) {
            Object b = items(page).get(level);
            // A button's bananas are drawn 23 pixels below its top, at x + 6, x + 17 and x + 27.
            int x = (Integer) get(b, "x"), y = (Integer) get(b, "y") + 23;
            assertEquals(expected[level][0], pixel(screen, x + 6, y));
            assertEquals(expected[level][1], pixel(screen, x + 17, y));
            assertEquals(expected[level][2], pixel(screen, x + 27, y));
        }
        Object level3 = items(page).get(2);
        // Level 3 lies above the stored progress of 2, so it shows the lock.
        assertEquals(lock, pixel(screen, (Integer) get(level3, "x") + 12, (Integer) get(level3, "y") + 13));
    }

    @Test
    public void platformErrorsAndHttpRequestsWorkInMonkeyLander() throws Exception {
        server = proxyServer("text");
        startMonkey(true);
        call("com.taltavik.platform.PlatformService", "httpRequest", "http://www.google-analytics.com/__utm.gif?utmwv=1", null);
        assertEquals(1, server.analyticsHits().size());
        call("com.taltavik.platform.PlatformService", "showError", "Error:platform:Bitmap:constructor:/x.png");
        assertTrue(waitFor(() -> commands().contains("Close")));
        command("Close");
        // Closing a platform error ends the MIDlet.
        assertTrue(waitFor(() -> destroyed()));
    }
}
