package app.game;

import static harness.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Kitzu on a Nokia touch phone: the device stand-ins of stubs/ are on the class path. */
public class NokiaTest {

    private static final String KITZU = "com.taltavik.platform.GameMIDlet";

    @After
    public void tearDown() {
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
        assertTrue(waitFor(() -> "app.game.MainMenu".equals(className(screen()))));
    }

    @Test
    public void backlightIsKeptOnWhileTheGameRuns() {
        startOnNokia();
        Object pulser = get(midlet(), "backlight");
        assertEquals("app.game.LightPulser", className(pulser));
        assertTrue(waitFor(() -> Integer.valueOf(100).equals(get("com.nokia.mid.ui.DeviceControl", "lightLevel"))));
        assertEquals(Boolean.TRUE, get(pulser, "running"));
        stop();
        assertEquals(Boolean.FALSE, get(pulser, "running"));
    }

    @Test
    public void aDragGestureTurnsTheWorldSelectPage() {
        startOnNokia();
        Object play = get(screen(), "playButton");
        tap((Integer) get(play, "originX") + 2, (Integer) get(play, "originY") + 2);
        assertTrue(waitFor(() -> "app.game.WorldSelectView".equals(className(screen()))));
        Object worlds = screen();
        assertEquals("app.game.GestureInput", className(get("app.game.GestureSupport", "instance")));
        assertNull(get(midlet(), "myGesture"));

        press(200, 150);
        drag(60, 150);
        release(60, 150);
        assertTrue(waitFor(() -> Integer.valueOf(2).equals(get(worlds, "currentWorld"))));
    }
}
