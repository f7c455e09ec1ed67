/*
 * Stands in for the two servers Kitzu talks to and that cannot be had here:
 * - the studio's ad server, POST http://ads.studio.example/adManager/adapi.php (AdCanvas.requestAd): it answers with
 *   an ad (text, banner or prompt) or an update reply, in the <tag>value</tag> form AdData parses, and serves the
 *   banner image and the impression beacons its ads name;
 * - Google Analytics, GET http://www.google-analytics.com/__utm.gif (Tracker): it records every hit.
 * It listens on 127.0.0.1 and the game's JVM reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=N), so each request line holds the absolute URL and the URLs in the game stay as they are.
 *
 * Run: java stubs/standin/StandInServer.java PORT [REPLY]   (PORT 0 takes a free port)
 * REPLY is the answer to every ad request: text (default), banner, prompt, update (the player may refuse), mandatory
 * (an update the player may not refuse) or broken (an ad without its display tags, which the game reports to
 * analytics). It prints "port N", then one line per request it receives.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public final class StandInServer implements HttpHandler {

    public static final String AD_HOST = "ads.studio.example";
    public static final String ANALYTICS_HOST = "www.google-analytics.com";
    public static final String BANNER_URL = "http://" + AD_HOST + "/adManager/banner.png";
    public static final String CLICK_URL = "http://www.studio.example/kitzu2";
    public static final String UPDATE_URL = "http://www.studio.example/kitzu/update";

    private final HttpServer server;
    private final byte[] banner;
    private final List<String> requests = new ArrayList<String>();
    private volatile String reply;

    public StandInServer(int port, String reply) throws IOException {
        this.reply = reply;
        banner = bannerImage();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "text");
        s.start();
        System.out.println("port " + s.port());
        System.out.flush();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The reply to the next ad requests: text, banner, prompt, update, mandatory or broken. */
    public void setReply(String reply) {
        this.reply = reply;
    }

    /** Every request received so far, as "METHOD absolute-URL". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    /** The analytics hits received so far (their URLs). */
    public List<String> analyticsHits() {
        List<String> hits = new ArrayList<String>();
        for (String r : requests()) {
            if (r.startsWith("GET http://" + ANALYTICS_HOST + "/__utm.gif")) {
                hits.add(r.substring(4));
            }
        }
        return hits;
    }

    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String line = exchange.getRequestMethod() + " " + uri;
        synchronized (requests) {
            requests.add(line);
        }
        System.out.println(line);
        System.out.flush();
        drain(exchange.getRequestBody());
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (host.equals(AD_HOST) && path.equals("/adManager/adapi.php")) {
            send(exchange, 200, "text/plain", adReply(reply).getBytes("ISO-8859-1"));
        } else if (host.equals(AD_HOST) && path.endsWith(".png")) {
            send(exchange, 200, "image/png", banner);
        } else if (host.equals(AD_HOST) && path.equals("/adManager/beacon.php")) {
            send(exchange, 200, "text/plain", new byte[0]);
        } else if (host.equals(ANALYTICS_HOST) && path.equals("/__utm.gif")) {
            send(exchange, 200, "image/png", banner);
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** The ad server's answer of this kind, with the tags AdScreen reads for it. */
    static String adReply(String kind) {
        if (kind.equals("update") || kind.equals("mandatory")) {
            return "<type>update</type><isMandatory>" + kind.equals("mandatory") + "</isMandatory>"
                    + "<title>Update</title><text>A new version of Kitzu is out. Update now?</text>"
                    + "<clickUrl>" + UPDATE_URL + "</clickUrl>";
        }
        if (kind.equals("broken")) {
            return "<type>ad</type><adType>text</adType><text>An ad without its display tags</text>";
        }
        String adType = kind.equals("banner") || kind.equals("prompt") ? kind : "text";
        return "<type>ad</type><adType>" + adType + "</adType>"
                + "<title>Kitzu 2</title><text>Kitzu 2 is out! More levels, more eggs.</text>"
                + "<clickText>Go</clickText><skipText>Skip</skipText><clickWait>5000</clickWait>"
                + "<positiveText>Go</positiveText><negativeText>Skip</negativeText>"
                + "<clickUrl>" + CLICK_URL + "</clickUrl>"
                + (adType.equals("text") ? "" : "<imgUrl>" + BANNER_URL + "</imgUrl>")
                + "<beaconList><count>2</count><1>http://" + AD_HOST + "/adManager/beacon.php?ad=1</1>"
                + "<2>http://" + AD_HOST + "/adManager/beacon.png?ad=1</2></beaconList>"
                + "<isResize>false</isResize><isMaintainAspectRatio>false</isMaintainAspectRatio>"
                + "<rotation>0</rotation><scale>1</scale><showFullScreen>false</showFullScreen>"
                + "<isFlipButtons>false</isFlipButtons><action>0</action><actionT>0</actionT>";
    }

    // A 160x50 banner: a flat colour with a border.
    private static byte[] bannerImage() throws IOException {
        BufferedImage image = new BufferedImage(160, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x2e7d32));
        g.fillRect(0, 0, 160, 50);
        g.setColor(Color.WHITE);
        g.drawRect(0, 0, 159, 49);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static void drain(InputStream in) throws IOException {
        byte[] buffer = new byte[1024];
        while (in.read(buffer) != -1) {
            // the ad request's parameters are not needed for the reply
        }
        in.close();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
