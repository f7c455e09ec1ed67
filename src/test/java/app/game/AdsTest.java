package app.game;

import static app.game.MenusTest.is;
import static app.game.MenusTest.startKitzu;
import static harness.Phone.*;
import static org.junit.Assert.*;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

/**
 * The exit ad, the update prompt and analytics, through the stand-in server of stubs/ as the game's HTTP proxy.
 */
public class AdsTest {

    private static final String MIDLET = "com.taltavik.platform.GameMIDlet";
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // The server answers ad requests with its "banner" reply unless a test sets another.
        server = proxyServer("banner");
    }

    @After
    public void stopServer() {
        stop();
        server.stop();
        // The proxy is cleared so a later test does not send its HTTP through this stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Taps Quit on the main menu and answers Yes to "Quit Game?". */
    private static void quit() {
        Object quit = get(get("app.game.Game", "currentScreen"), "quitButton");
        // Adding 5 to the top-left corner puts the tap inside the button.
        tap((Integer) get(quit, "originX") + 5, (Integer) get(quit, "originY") + 5);
        assertTrue(waitFor(() -> commands().contains("Yes") && "Quit Game?".equals(call(current(), "getString"))));
        command("Yes");
    }

    private List<String> adRequests() {
        // This keeps only the ad API posts, since beacons and analytics hits reach the same
        // server.
        return server.requests().stream().filter(r -> r.startsWith("POST http://ads.studio.example/adManager/adapi.php")).toList();
    }

    @Test
    public void quitShowsTheExitAdWhoseGoOpensItsLinkAndSkipLeaves() {
        startKitzu(true);
        quit();
        assertTrue(waitFor(() -> "app.game.AdScreen".equals(className(get("app.game.Game", "currentScreen")))));
        assertEquals(102, get(get("app.game.Game", "currentScreen"), "mode")); // the exit screen: "Please wait..."
        assertTrue(waitFor(() -> commands().contains("Go") && commands().contains("Skip")));
        assertNotNull(get(get(get("app.game.Game", "currentScreen"), "currentAd"), "image")); // the banner, fetched
        // The ad request carries the analytics visitor id as gaID.
        assertTrue(adRequests().get(0).contains("?gaID="));
        assertTrue(waitFor(() -> server.requests().contains("GET http://ads.studio.example/adManager/beacon.php?ad=1")
                && server.requests().contains("GET http://ads.studio.example/adManager/beacon.png?ad=1")));
        command("Go");
        assertTrue(waitFor(() -> platformRequests().contains(StandInServer.CLICK_URL)));
        // Go opens the link but leaves the game running; only Skip leaves.
        assertFalse(destroyed());
        command("Skip");
        assertTrue(waitFor(() -> destroyed()));

        // With the server down the exit screen still leaves, without the start ad's "Retry" dialog.
        server.stop();
        startKitzu(true);
        quit();
        Object midlet = get(MIDLET, "instance");
        assertTrue(waitFor(() -> destroyed()));
        // This gives a late dialog time to appear before checking that none did.
        sleep(300);
        assertNull(get(get(midlet, "dialogs"), "dialog"));
    }

    @Test
    public void theDrawnCloseImageOfAFullScreenCustomAdClosesItByTouch() {
        startKitzu(true);
        quit();
        assertTrue(waitFor(() -> commands().contains("Go") && is(get("app.game.Game", "currentScreen"), "state", 2)));
        Object ad = get(get("app.game.Game", "currentScreen"), "currentAd");
        set(ad, "bgColor", "000000");
        set(ad, "textColor", "FFFFFF");
        set(ad, "showFullScreen", "true"); // no negative button image of its own: the default "no" image is drawn
        set(ad, "adType", "custom");
        platformRequests().clear();
        press(5, (Integer) call(current(), "getHeight") - 5); // the ad closes on the press: the game is gone before a release
        assertTrue(waitFor(() -> destroyed()));
        // Closing by the image leaves without opening the ad's link.
        assertTrue(platformRequests().isEmpty());
    }

    @Test
    public void aFallbackAdOfAnotherRenderTypeIsRead() throws Exception {
        startKitzu(true);
        // The class comes from the running MIDlet's class loader, so this is the same AdData class
        // the game uses.
        Class<?> data = Class.forName("app.game.AdData", true, get(MIDLET, "instance").getClass().getClassLoader());
        Object ad = data.getConstructor(String.class, int.class).newInstance("{\"render\":{\"type\":\"video\",\"data\":"
                + "\"http://ads.example/v.3gp\"},\"notify\":\"http://ads.example/n\",\"action\":{\"data\":\"http://ads.example/c\"}}", 2);
        assertEquals("http://ads.example/c", get(ad, "clickUrl"));
        // An unknown render type still yields the click URL, but leaves adType null.
        assertNull(get(ad, "adType"));
    }

    @Test
    public void anUpdateReplyAsksToUpdateAndAMandatoryOneRefusedCloses() {
        server.setReply("update");
        startKitzu(true);
        quit();
        assertTrue(waitFor(() -> "Update".equals(call(current(), "getTitle")) && commands().contains("Yes")));
        command("Yes");
        // Accepting the update opens its URL, and the game then leaves.
        assertTrue(waitFor(() -> platformRequests().contains(StandInServer.UPDATE_URL)));
        assertTrue(waitFor(() -> destroyed()));

        server.setReply("mandatory");
        startKitzu(true);
        quit();
        assertTrue(waitFor(() -> "Update".equals(call(current(), "getTitle")) && commands().contains("No")));
        command("No");
        // Refusing a mandatory update closes the game as well.
        assertTrue(waitFor(() -> destroyed()));
    }

    @Test
    public void theTrackerSendsItsHitsWithTheVisitorKeptAcrossRuns() {
        server.setReply("broken"); // an ad the game cannot show: it reports it to analytics, then leaves
        startKitzu(true);
        quit();
        assertTrue(waitFor(() -> destroyed()));
        assertEquals(1, server.analyticsHits().size()); // sent before the game leaves
        restart();
        assertTrue(waitFor(() -> "app.game.MainMenu".equals(className(get("app.game.Game", "currentScreen")))));
        quit();
        assertTrue(waitFor(() -> destroyed()));
        // The second run's hit brings the count to two.
        assertEquals(2, server.analyticsHits().size());

        String first = server.analyticsHits().get(0);
        String second = server.analyticsHits().get(1);
        assertTrue(first.contains("utmt=event") && first.contains("utme=5%28%2FAdview*Exception*"));
        // The __utma cookie's fields are separated by dots; field 1 is the visitor id that the ad
        // requests send as gaID.
        String visitor = cookie(first).split("\\.")[1];
        assertTrue(adRequests().get(0).endsWith("?gaID=" + visitor));
        // the same visitor, first visit and visit count on the next run, kept in the PreferenceStore
        assertEquals(cookie(first), cookie(second));
        assertTrue(adRequests().get(1).endsWith("?gaID=" + visitor));
    }

    private static String cookie(String hit) {
        int start = hit.indexOf("utmcc=__utma%3D");
        // This takes the text from the cookie's name up to the first ';' after it.
        return hit.substring(start, hit.indexOf(';', start));
    }

    @Test
    public void theAdBackgroundIsFilledWhereAsked() {
        startKitzu(true);
        Object image = call("javax.microedition.lcdui.Image", "createImage", 40, 40);
        call("com.taltavik.platform.Bitmap", "fillRectHex", call(image, "getGraphics"), 10, 20, 5, 5, "FF0000");
        int[] rgb = new int[40 * 40];
        call(image, "getRGB", rgb, 0, 40, 0, 0, 40, 40);
        // fillRectHex(g, 10, 20, 5, 5) covers x 10 to 14 and y 20 to 24. Pixel (12, 22) sits at
        // index 22 * 40 + 12 = 892.
        assertEquals(0xFF0000, rgb[22 * 40 + 12] & 0xFFFFFF);
        assertEquals(0xFFFFFF, rgb[2 * 40 + 2] & 0xFFFFFF); // the origin stays as it was
    }

    @Test
    public void noAdIsRequestedOncePaid() {
        startKitzu(true);
        set(MIDLET, "iap", true);
        quit();
        assertTrue(waitFor(() -> destroyed()));
        assertTrue(adRequests().isEmpty());
    }
}
