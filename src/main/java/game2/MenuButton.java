/*
 * Represents a rectangular on-screen button or label. It draws one of its bitmap frames, optional
 * text in a bitmap font, and, for level buttons, a lock icon or a row of filled banana icons read
 * from GameProgress. paint picks the frame from shared game state such as the music and sound
 * flags and the lander's thrust and movement flags, and containsPoint tests touches against the
 * same rectangle. The class also holds static helpers used across the game: dialogs and error
 * alerts through GameMIDlet, random numbers, a string hash, HTTP requests with redirect handling,
 * image download and a user-agent string.
 */
package game2;

import com.taltavik.platform.Bitmap;
import game2.com.taltavik.platform.GameMIDlet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuButton {

    private int type;
    private int x, y, width, height;
    public Bitmap[] frames;
    /**
     * Index into frames, chosen again by paint on every draw: 0 is the on or active look and 1 the
     * off or idle look.
     */
    private int frameIndex = 0;
    private BitmapFont font;
    public String text;
    /**
     * Parsed from text for level buttons and used to index GameProgress.levelBananas.
     */
    private int number;
    /**
     * Background for the banana row drawn on every unlocked level button.
     */
    public static Bitmap bananaRowImage;
    public static final int TYPE_LEFT = 8,
            TYPE_RIGHT = 9,
            TYPE_THRUST = 10,
            TYPE_LEVEL = 11,
            TYPE_AUDIO = 15,
            TYPE_MUSIC = 16,
            TYPE_LABEL = 17,
            TYPE_BACK = 18,
            TYPE_PLAY = 19;

    public MenuButton() {
    }

    public MenuButton(int type, int x, int y, Bitmap image) {
        frames = new Bitmap[2];
        this.type = type;
        this.x = x;
        this.y = y;
        width = image.getWidth();
        height = image.getHeight();
        frames[frameIndex] = image;
    }

    /**
     * The array passed in replaces the one just allocated, so frames can have any length; width
     * and height come from its first image.
     */
    public MenuButton(int type, int x, int y, Bitmap[] im) {
        frames = new Bitmap[2];
        this.type = type;
        this.x = x;
        this.y = y;
        width = im[0].getWidth();
        height = im[0].getHeight();
        frames = im;
    }

    /**
     * The size is given directly and frames stay empty, so paint draws only text, if there is any.
     */
    public MenuButton(int type, int x, int y, int width, int height) {
        frames = new Bitmap[2];
        this.type = type;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    // The type argument is ignored; this button is always a level button.
    public MenuButton(int type, int x, int y, Bitmap image, String s, BitmapFont font) {
        frames = new Bitmap[2];
        this.type = TYPE_LEVEL;
        this.x = x;
        this.y = y;
        width = image.getWidth();
        height = image.getHeight();
        frames[frameIndex] = image;
        this.font = font;
        text = s;
        // text must be a decimal integer, or parseInt throws NumberFormatException and the button
        // is not built.
        number = Integer.parseInt(text);
    }

    // The type, w and h arguments are ignored; the button is always 40x40.
    public MenuButton(int type, int x, int y, Bitmap image, int w, int h) {
        frames = new Bitmap[2];
        this.type = TYPE_BACK;
        this.x = x;
        this.y = y;
        this.width = 40;
        this.height = 40;
        frames[frameIndex] = image;

    }

    // The type argument is ignored; the size comes from the text.
    public MenuButton(int type, int x, int y, String text, BitmapFont font) {
        frames = new Bitmap[2];
        this.type = TYPE_LABEL;
        this.x = x;
        this.y = y;
        // The label's box is exactly the measured text size, so the horizontal centring in paint
        // places the text at x.
        width = font.measureWidth(text);
        height = font.getLineHeight();
        this.text = text;
        this.font = font;
    }

    public final int getType() {
        return type;
    }

    public final void paint(Graphics g) {
        // The frame is chosen again on every paint, so the button follows state changes without
        // being notified.
        if (type == TYPE_MUSIC) {
            frameIndex = MainMenuState.musicOn ? 0 : 1;
        } else if (type == TYPE_AUDIO) {
            frameIndex = MainMenuState.soundOn ? 0 : 1;
        } else if (type == TYPE_PLAY) {
            frameIndex = 1;
        } else if (type == TYPE_THRUST) {
            // Thrust and arrow buttons are drawn only on touch devices; elsewhere paint returns
            // before drawing anything.
            if (!GameMIDlet.instance.isTouchSupported()) {
                return;
            }
            frameIndex = LevelScreen.lander.thrusting ? 0 : 1;
        } else if (type == TYPE_LEFT && LevelScreen.lander != null) {
            if (!GameMIDlet.instance.isTouchSupported()) {
                return;
            }
            frameIndex = LevelScreen.lander.movingLeft ? 0 : 1;
        } else if (type == TYPE_RIGHT && LevelScreen.lander != null) {
            if (!GameMIDlet.instance.isTouchSupported()) {
                return;
            }
            frameIndex = LevelScreen.lander.movingRight ? 0 : 1;
        } else {
            frameIndex = 0;
        }
        if (frames[frameIndex] != null) {
            // Each frame is centred in the button box. Example: a 30-pixel-wide frame in a
            // 40-pixel box is drawn at x + 5.
            Bitmap.drawBitmap(g, frames[frameIndex], x + (width - frames[frameIndex].getWidth()) / 2, y + (height - frames[frameIndex].getHeight()) / 2);
        }
        if (text != null && font != null) {
            // Text is centred horizontally and placed 5% of the button height below its top.
            font.drawString(text, g, x + (width - font.measureWidth(text)) / 2, (int) (y + (height * 0.05)));
        }

        if (type == TYPE_LEVEL) {

            // A level is locked when its number is greater than levelsUnlocked. Example: with 3
            // unlocked, level 4 shows the lock and level 3 shows the banana row.
            if (GameProgress.levelsUnlocked < Integer.parseInt(text)) {
                Bitmap.drawBitmap(g, GameProgress.lockIcon, (int) (x + (width - GameProgress.lockIcon.getWidth()) * 0.5), y + (height - frames[frameIndex].getHeight()) / 2);
            } else {

                Bitmap.drawBitmap(g, bananaRowImage, x + (width - bananaRowImage.getWidth()) / 2, (int) (y + (height * 0.5)));
                // Filled bananas are drawn cumulatively at 10%, 40% and 67% of the width, for
                // counts above 0, 1 and 2 respectively.
                if (GameProgress.levelBananas[number] > 0) {
                    Bitmap.drawBitmap(g, GameProgress.bananaFilled, (int) (x + (width * 0.1)), (int) (y + (height * 0.5)));
                    if (GameProgress.levelBananas[number] > 1) {
                        Bitmap.drawBitmap(g, GameProgress.bananaFilled, (int) (x + (width * 0.4)), (int) (y + (height * 0.5)));
                        if (GameProgress.levelBananas[number] > 2) {
                            Bitmap.drawBitmap(g, GameProgress.bananaFilled, (int) (x + (width * 0.67)), (int) (y + (height * 0.5)));
                        }
                    }
                }

            }
        }

    }

    public final boolean containsPoint(Point p) {
        // The bounds are exclusive on all four edges, so a touch exactly on the border misses.
        if (p.x > x && p.x < x + width && p.y > y && p.y < y + height) {
            return true;
        }
        return false;

    }

    public static boolean confirm(String title, String message) {
        return GameMIDlet.instance.showYesNoDialog(title, message);
    }

    public static void openUrl(String url) {
        try {
            // platformRequest returns true when the MIDlet must exit before the request can be
            // served, so the game exits. Otherwise the canvas is told it has been hidden.
            if (GameMIDlet.instance.platformRequest(url)) {
                GameMIDlet.instance.exit();
                return;
            }
            GameMIDlet.instance.gameCanvas.hideNotify();
        } catch (Exception e) {
            new StringBuffer().append("error:PlatformService.openURL->").append(e).toString();
        }
    }

    public static void showError(String message) {
        Alert alert = new Alert("Error", message, null, AlertType.ERROR);
        Command command = new Command("Close", Command.OK, 1);
        // The alert stays up until Close is chosen, and that command goes to GameMIDlet as the
        // command listener.
        alert.setTimeout(Alert.FOREVER);
        alert.addCommand(command);
        alert.setCommandListener(GameMIDlet.instance);
        GameMIDlet.instance.display.setCurrent(alert);
        // Never matches; the string is only embedded in the class.
        String marker = "334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34";
        if (marker.equals("A")) {
            return;
        }
    }

    public static void sleep(int millis) {
        // An interruption is swallowed, so the call can return before the full delay.
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
        }
    }

    public static int nextRandom() {
        // Uses the MIDlet's shared Random, so these values come from the same sequence as the rest
        // of the game.
        return GameMIDlet.instance.random.nextInt();
    }

    // Appends three random numbers below 100 to the input before hashing it.
    public static String createSignedToken(String str) {
        // Example: draws of 7, 42 and 0 make digits "7420", so str + "7420" is hashed. The suffix
        // is 3 to 6 characters long.
        String digits = "";
        for (int i = 0; i < 3; i++) {
            digits = digits + GameMIDlet.instance.random.nextInt(100);
        }
        return hashString(str + digits);
    }

    public static String hashString(String str) {
        // A polynomial hash with seed 17 and base 31 over each one-character string's hashCode,
        // which is its char code; int overflow wraps. Example: "a" gives 17*31+97 = 624.
        int hash = 17;
        for (int i = 0; i < str.length(); i++) {
            hash = hash * 31 + str.substring(i, i + 1).hashCode();
        }
        if (hash < 0) {
            hash = -hash;
        }
        return hash + "";
    }

    public static String httpRequest(String url, String body) {
        // Sends a POST with the body when one is given and a GET otherwise, and returns the
        // response decoded as UTF-8. It returns null on an exception, on a redirect without a
        // Location, or on a redirect to an image.
        HttpConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        new StringBuffer().append("connection server: ").append(url).toString();
        try {
            String userAgent = buildUserAgent();
            connection = (HttpConnection) Connector.open(url);
            if (body != null) {
                connection.setRequestMethod("POST");
            } else {
                connection.setRequestMethod("GET");
            }
            // User-Agent is set only when the connection does not already have one.
            if (connection.getRequestProperty("User-Agent") == null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            connection.setRequestProperty("Accept-Language", "en-US");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (body != null) {
                out = connection.openOutputStream();
                // The body is encoded with the platform's default charset.
                out.write(body.getBytes());
            }
            int responseCode = connection.getResponseCode();
            // Redirects to images are downloaded as images, other redirects are requested again.
            if (responseCode == 302 || responseCode == 301) {
                String location = connection.getHeaderField("Location");
                try {
                    connection.close();
                } catch (Exception e) {
                }
                if (location != null) {
                    if (location.indexOf(".jpg") == -1 && location.indexOf(".png") == -1
                            && location.indexOf(".gif") == -1) {
                        // The same body is sent again to the redirect target, and that result is
                        // returned.
                        return httpRequest(location, body);
                    }
                    // The downloaded image is discarded, and the caller gets null.
                    downloadImage(location);
                }
                return null;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            in = connection.openDataInputStream();
            int read;
            // Reads one byte at a time until the end of the stream.
            while ((read = in.read()) != -1) {
                buffer.write(read);
            }
            new StringBuffer().append("Server response: ").append(buffer).toString();
            return new String(buffer.toByteArray(), "UTF-8");
        } catch (Exception e) {
            new StringBuffer().append("error in conn:").append(e).toString();
            return null;
        } finally {
            // Each close is tried on its own and its errors are swallowed, including errors from
            // streams that were never opened.
            try {
                in.close();
            } catch (Exception e) {
            }
            try {
                out.close();
            } catch (Exception e) {
            }
            try {
                connection.close();
            } catch (Exception e) {
            }
        }
    }

    public static Bitmap downloadImage(String url) {
        // Opens the URL with the connection's default request settings and decodes the whole body
        // as an LCDUI image wrapped in a Bitmap. It returns null on failure and on any redirect
        // that does not point to an image.
        HttpConnection connection = null;
        DataInputStream in = null;
        new StringBuffer().append("connection server: ").append(url).toString();
        try {
            connection = (HttpConnection) Connector.open(url);
            int responseCode = connection.getResponseCode();
            // Redirects to images are followed, other redirects are sent as plain requests.
            if (responseCode == 302 || responseCode == 301) {
                String location = connection.getHeaderField("Location");
                try {
                    connection.close();
                } catch (Exception e) {
                }
                if (location != null) {
                    if (location.indexOf(".jpg") != -1 || location.indexOf(".png") != -1
                            || location.indexOf(".gif") != -1) {
                        return downloadImage(location);
                    }
                    // A non-image redirect target is fetched as text, and that result is dropped.
                    httpRequest(location, null);
                }
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in = new DataInputStream(connection.openInputStream());
            int read;
            while ((read = in.read()) != -1) {
                bytes.write(read);
            }
            byte[] data = bytes.toByteArray();
            // Image.createImage throws on data it cannot decode, and the catch turns that into
            // null.
            return new Bitmap(Image.createImage(data, 0, data.length));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is closed before the stream, and each is checked for null because
            // either may never have been opened.
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String buildUserAgent() {
        String version = GameMIDlet.instance.getAppProperty("MIDlet-Version");
        String profile = GameMIDlet.instance.getAppProperty("MicroEdition-Profile");
        String configuration = GameMIDlet.instance.getAppProperty("MicroEdition-Configuration");
        String platform = System.getProperty("microedition.platform");
        // Joins the MIDlet version with the device platform, profile and configuration into a
        // browser-style string; a missing property appears as "null".
        return version + " (JavaME; " + platform + "; " + "Profile/" + profile + " Configuration/" + configuration + ")";
    }
}
