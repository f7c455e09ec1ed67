package app.game;

import static harness.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Kitzu on a Nokia touch phone: the device stand-ins of stubs/ are on the class path. */
public class NokiaTest {

    /**
     * The game's classes and fields are named as strings, so a renamed class or field fails only
     * when the test runs.
     */
    private static final String KITZU = "com.taltavik.platform.GameMIDlet";
    private static final String LEVEL = "app.game.GamePlayScreen";

    @After
    public void tearDown() {
        // Fields are read and set on class names, so game state can outlive a test; stopping here
        // lets the next test start from the main menu.
        stop();
    }

    private static Object midlet() {
        return get(KITZU, "instance");
    }

    private static Object screen() {
        return get("app.game.Game", "currentScreen");
    }

    private static void startOnNokia() {
        start(KITZU, true, true);
        // The tests read the menu's buttons next, so this waits until the main menu is the current
        // screen.
        assertTrue(waitFor(() -> "app.game.MainMenu".equals(className(screen()))));
    }

    @Test
    public void backlightIsKeptOnWhileTheGameRuns() {
        startOnNokia();
        Object pulser = get(midlet(), "backlight");
        assertEquals("app.game.LightPulser", className(pulser));
        // The light level is polled because it can be set after start returns.
        assertTrue(waitFor(() -> Integer.valueOf(100).equals(get("com.nokia.mid.ui.DeviceControl", "lightLevel"))));
        assertEquals(Boolean.TRUE, get(pulser, "running"));
        // Stopping the game must also stop the pulser, or it would keep running afterwards.
        stop();
        assertEquals(Boolean.FALSE, get(pulser, "running"));
    }

    @Test
    public void aDragGestureTurnsTheWorldSelectPage() {
        startOnNokia();
        Object play = get(screen(), "playButton");
        // Two pixels inside the button's top left corner, so the tap lands on the button.
        tap((Integer) get(play, "originX") + 2, (Integer) get(play, "originY") + 2);
        assertTrue(waitFor(() -> "app.game.WorldSelectView".equals(className(screen()))));
        Object worlds = screen();
        assertEquals("app.game.GestureInput", className(get("app.game.GestureSupport", "instance")));
        // The drag must reach the world page through GestureSupport's instance, because the MIDlet
        // holds no gesture of its own.
        assertNull(get(midlet(), "myGesture"));

        // A leftward drag of 140 px, from x 200 to x 60, turns the page from world 1 to world 2.
        press(200, 150);
        drag(60, 150);
        release(60, 150);
        assertTrue(waitFor(() -> Integer.valueOf(2).equals(get(worlds, "currentWorld"))));
    }

    @Test
    public void twoFingersHoldTwoControlsInGameplay() {
        startOnNokia();
        set(LEVEL, "worldNumber", 1);
        set(LEVEL, "levelNumber", 1);
        // The level fields are set before the switch, so the screen opens on level 1-1.
        call("app.game.TextRenderer", "setScreen", 602);
        assertTrue(waitFor(() -> Integer.valueOf(203).equals(get(LEVEL, "screenState"))));
        Object level = screen();
        int[] forward = centre(level, "forwardPoint");
        int[] backward = centre(level, "backwardPoint");
        int[] jump = centre(level, "jumpPoint");

        // Pointer ids 0 and 1 are down at the same time, one on each control.
        press(0, forward[0], forward[1]);
        press(1, jump[0], jump[1]);
        assertTrue(waitFor(() -> held(level, "rightHeld") && held(level, "jumpHeld")));
        // Pointer 0 slides onto backward without being released, so right must end and left begin
        // while jump stays held.
        drag(0, backward[0], backward[1]);
        assertTrue(waitFor(() -> held(level, "leftHeld") && !held(level, "rightHeld") && held(level, "jumpHeld")));
        release(1, jump[0], jump[1]);
        assertTrue(waitFor(() -> !held(level, "jumpHeld") && held(level, "leftHeld")));
        release(0, backward[0], backward[1]);
        assertTrue(waitFor(() -> !held(level, "leftHeld")));
    }

    private static boolean held(Object level, String control) {
        return (Boolean) get(level, control);
    }

    /** The middle of an on-screen control of the level (its top left point; the buttons are pointImage's size). */
    private static int[] centre(Object level, String control) {
        Object point = get(level, control);
        Object image = get("app.game.AnimIds", "pointImage");
        // The float is unboxed and truncated before half the image is added. For example, x 10.7
        // with a width of 30 gives 10 + 15 = 25.
        return new int[] {(int) (float) (Float) get(point, "x") + (Integer) call(image, "getWidth") / 2,
                (int) (float) (Float) get(point, "y") + (Integer) call(image, "getHeight") / 2};
    }
}
