/*
 * Gathers static platform helpers that work through the running GameMIDlet instance: dialogs,
 * error alerts, URL launching, random numbers, the repaint loop, HTTP text requests, image
 * downloads and the User-Agent string. As instances, it also provides a scrolling background
 * image. The static helpers read GameMIDlet.instance, so they need it set; showError and
 * getUserAgent instead fall back to another path when it is null. httpRequest and loadImage follow
 * redirects by calling each other: a Location that looks like an image goes to loadImage, any
 * other goes back to httpRequest. An instance is built from an image path, moved with scrollBy and
 * scroll, and painted with draw, which repeats the image sideways.
 */
package com.taltavik.platform;

import app.game.AdCanvas;
import app.game.Camera2;
import app.game.Game;
import app.game.GamePlayScreen;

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

public class PlatformService {
    public boolean verticalLocked;
    public Bitmap image;
    public int width;
    /**
     * Vertical offset kept by scroll, held between Game.screenHeight minus the image height and 0
     * by its clamps.
     */
    public float position;
    public int height;
    /**
     * Horizontal offset in pixels, moved by scrollBy and reset to 0 by draw once a full zoomed
     * width has scrolled past.
     */
    public int offsetX;

    public PlatformService()
    {
    }

    /**
     * Sets up the global services the game needs before its first screen: the key-value storage and the ad
     * request parameters (which read the storage and the analytics visitor)
     */
    public static void initialize()
    {
        // Constructing RecordStorage sets its static instance and loads the saved pairs. Its
        // static getters depend on this, so it must happen before anything reads storage.
        new RecordStorage();
        new AdCanvas();
    }

    /**
     * Shows the native yes/no confirm dialog using the given parameters
     * and returns a boolean value indicating whether the user chose yes/no
     */ 
    public static boolean confirm(String title,String message)
    {
        return GameMIDlet.instance.showYesNoDialog(title,message);
    }

    public static void openUrl(String s)
    {
        // platformRequest returns true when the MIDlet must close before the platform can handle
        // the URL, so the game exits. Otherwise the canvas is told it is hidden while the request
        // runs.
        try{
            if(GameMIDlet.instance.platformRequest(s))
            {
                GameMIDlet.instance.exit();
            }
            else
            {
                GameMIDlet.instance.gameCanvas.hideNotify();
            }
        }catch(Exception e)
        {
            Logger.log("error:PlatformService.openURL->"+e);
        }
    }

    public static void showError(String s)
    {
        if(GameMIDlet.instance==null){game2.MenuButton.showError(s);return;} // Monkey Lander: its own MIDlet's Alert
        // Modal alert with a Close command: with a FOREVER timeout, only the user can dismiss it,
        // and the MIDlet receives the command.
        Alert alert = new Alert("Error", s, null, AlertType.ERROR);
        Command command = new Command("Close",Command.OK, 1);
        alert.setTimeout(Alert.FOREVER);
        alert.addCommand(command);
        alert.setCommandListener(GameMIDlet.instance);
        GameMIDlet.instance.display.setCurrent(alert);
        String msg="334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34";
        if(msg.equals("A"))
        {
            return;
        }
    }

    /**
     * Sleeps i milliseconds, swallowing interruption and any other exception.
     */
    public static void sleep(int i)
    {
        try{
            Thread.sleep(i);
        }catch(Exception e){}
    }

    /**
     * Returns 0 to max-1 from the MIDlet's shared Random; Random.nextInt(int) throws when max is 0
     * or less.
     */
    public static int randomIntBelow(int max)
    {
        return GameMIDlet.instance.random.nextInt(max);
    }

    public static int randomInt()
    {
        return GameMIDlet.instance.random.nextInt();
    }
    /**
     * Returns the hash of the given string with three random numbers appended
     */
    public static String signUrl(String url)
    {
        String rands="";
        // Each number is 0 to 99 and is appended in decimal with no separator, so the suffix has 3
        // to 6 digits. For example, 7, 42 and 0 give "7420". The result therefore varies between
        // calls with the same url.
        for(int i=0;i<3;i++)
        {
            int rand=randomIntBelow(100);
            rands=rands+rand;
        }

        return hashString(url+rands);
    }

    /**
     * Polynomial hash seeded with 17 and multiplied by 31 per character, with int overflow
     * wrapping. Each step adds the hash of a one-character string, which equals that character's
     * code. For "ab": 17*31+97=624, then 624*31+98=19442.
     */
    public static String hashString(String s)
    {
        int slen=s.length();
        int h = 17;
        for(int i=0;i<slen;i++)
        {
            h = h * 31 + s.substring(i,i+1).hashCode();
        }
        if(h<0)
            h=-h;
        return h+"";
    }

    /**
     * Defaults to true when the supports.mixing system property is absent. When it is present,
     * only "true", ignoring case and surrounding whitespace, enables mixing.
     */
    public static boolean supportsMixing()
    {
        boolean _supports=true;
        String enabled=System.getProperty("supports.mixing");
        if(enabled!=null)
        {
            _supports=enabled.trim().toLowerCase().equals("true");
        }
        return _supports;
    }

    public static void startRepaintLoop()
    {
        // The flag is set before the thread starts because RepaintThread loops only while
        // repaintLoopRunning is true. Each call starts another thread.
        GameCanvas canvas = GameMIDlet.instance.gameCanvas;
        canvas.repaintLoopRunning = true;
        RepaintThread repaintThread = new RepaintThread(canvas);
        repaintThread.start();
    }

    public static void stopRepaintLoop()
    {
        // Only clears the flag: the running thread finishes its current frame and sleep before it
        // sees the change and exits.
        GameCanvas canvas = GameMIDlet.instance.gameCanvas;
        canvas.repaintLoopRunning = false;
    }


    /**
     * Sends a POST with requestText as the body when it is non-null, otherwise a GET. Returns the
     * response body decoded as UTF-8. Returns null on any exception, on a redirect without
     * Location, or on a redirect to an image.
     */
    public static String httpRequest(String url,String requestText) {

	ByteArrayOutputStream b = new ByteArrayOutputStream();
        HttpConnection c = null;
        InputStream is = null;
        OutputStream os = null;
	    int rc;

        Logger.log("connection server: " + url);
        try {
            String userAgent=getUserAgent();
            c = (HttpConnection) Connector.open(url);
            if (requestText!=null){
                // Do the POST request
                c.setRequestMethod(HttpConnection.POST);
            }else{
                // Do the GET request
                c.setRequestMethod(HttpConnection.GET);
            }
            if(c.getRequestProperty("User-Agent") == null)
            {
                c.setRequestProperty("User-Agent", userAgent);
            }
            c.setRequestProperty("Accept-Language", "en-US");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                if (requestText!=null){
                    os=c.openOutputStream();
                    // The body is encoded with the platform default charset.
                    os.write(requestText.getBytes());
                }

		// Getting the response code will open the connection,
		// send the request, and read the HTTP response headers.
		// The headers are stored until requested.

		rc = c.getResponseCode();
		// On 301 or 302 the connection is closed and nulled, so the finally block has nothing left
		// to close. An image Location is downloaded, but the Bitmap is discarded and null
		// returned. Any other Location is requested again with the same method and body, and its
		// result is returned.
		if (rc == HttpConnection.HTTP_MOVED_TEMP||rc == HttpConnection.HTTP_MOVED_PERM) {
                    String location=c.getHeaderField("Location");
                    try{
                        c.close();
			c=null;
                    }catch(Exception e)
                    {

                    }
                    if(location!=null)
                    {
                        if(location.indexOf(".jpg")!=-1||location.indexOf(".png")!=-1||location.indexOf(".gif")!=-1)
                        {
                            loadImage(location);
                        }else
                        {
                            return httpRequest(location,requestText);
                        }
                    }
                    return null;
		}

		// Open the InputStream.  All HTTP headers have been read.
		is = c.openDataInputStream();

		int chr;
		// Reads one byte at a time until end of stream, buffering the whole body in memory.
		while ((chr = is.read()) != -1) {
			b.write(chr);
		}
		Logger.log("Server response: " + b);
                return new String(b.toByteArray(), "UTF-8");

        } catch (Exception ex) {
            Logger.log("error in conn:"+ex);
        } finally {
		// Each close sits in its own try. A null stream (a GET never opens os) or a failing close
		// then does not skip the others.
		try {
                    is.close();
                } catch (Exception e) {}

		try {
                    os.close();
		} catch (Exception e) {}

		try {
                    c.close();
		} catch (Exception ex) {}
	}

        return null;
    }

   /**
    * Downloads an image from the given URL and wraps it in a Bitmap object
    */
    public static Bitmap loadImage(String url) {

        HttpConnection hc = null;
        Image img = null;
        DataInputStream dis = null;

        Logger.log("connection server: " + url);
        try {
            int rc;
            hc = (HttpConnection) Connector.open(url);
            rc = hc.getResponseCode();
            if (rc != HttpConnection.HTTP_MOVED_TEMP&&rc != HttpConnection.HTTP_MOVED_PERM) {
               long len = hc.getLength();
                dis = new DataInputStream(hc.openInputStream());
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                long total = 0;
                // Without a Content-Length, getLength() is -1 and the loop reads until end of
                // stream. Otherwise it stops after len bytes and never asks for more than remains.
                // For example, len 2500 reads 1024, then 1024, then 452.
                while (len < 0 || total < len) {
                    int toRead = buf.length;
                    if (len >= 0 && len - total < toRead) {
                        toRead = (int) (len - total);
                    }
                    int n = dis.read(buf, 0, toRead);
                    if (n == -1) {
                        break;
                    }
                    bos.write(buf, 0, n);
                    total += n;
                }
                byte[] raw = bos.toByteArray();
                img = Image.createImage(raw, 0, raw.length);
                return new Bitmap(img);
            }else{
                String redirect = hc.getHeaderField("Location");
                try {
                    hc.close();
                    hc = null;
                } catch (Exception e) {
                }
                if (redirect != null) {
                    // Image redirects are followed recursively. Any other target is fetched as
                    // text with the result ignored, so null is returned.
                    if (redirect.indexOf(".jpg") != -1 || redirect.indexOf(".png") != -1 || redirect.indexOf(".gif") != -1) {
                        return loadImage(redirect);
                    } else {
                        httpRequest(redirect, null);
                    }
                }
            }

        } catch (Exception e) {
             e.printStackTrace();
        } finally {
           // hc is null here only when the redirect branch has already closed it, which keeps it
           // from being closed twice.
           if (hc != null){
               try {
                  hc.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
           }
           if (dis != null) {
               try {
               	   dis.close();
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
        }
        return null;
    }

    /**
     * Creates the User-Agent string that clients send when making HTTP access
     */
    public static String getUserAgent(){

        if(GameMIDlet.instance==null)return game2.MenuButton.buildUserAgent(); // Monkey Lander: its own MIDlet's
        String midletVersion=GameMIDlet.instance.getAppProperty("MIDlet-Version");
        String microEditionProfile=GameMIDlet.instance.getAppProperty("MicroEdition-Profile");
        String microEditionConfiguration=GameMIDlet.instance.getAppProperty("MicroEdition-Configuration");
        String microEditionPlatform=System.getProperty("microedition.platform");

        return midletVersion+" (JavaME; "+microEditionPlatform+"; "+"Profile/"+microEditionProfile+" Configuration/"+microEditionConfiguration+")";
    }

    public PlatformService(String img)
    {
        this(img,false);
    }

    /**
     * Loads the image by path through Bitmap and caches its size for the scroll and draw
     * arithmetic.
     */
    public PlatformService(String img,boolean vertical)
    {
        image=new Bitmap(img);
        width=image.getWidth();
        height=image.getHeight();
        offsetX=0;
    }

    /**
     * Moves the image opposite to x: x=5 shifts offsetX left by 5, truncated to int. It then
     * records y as Camera2.fallSpeed and scrolls vertically by y.
     */
    public void scrollBy(float x,float y)
    {
        offsetX=(int)(offsetX-x);
        Camera2.fallSpeed=y;
        scroll(y);
    }

    public void scroll(float y)
    {
        // Scales y by image height over tile-map height, so scrolling the whole map moves the
        // image by its full height. For example, height 480, mapHeight 2400 and y=10 lower
        // position by 2. Moving down keeps the image bottom at or below the screen bottom; moving
        // up keeps position at most 0.
        position=position+(-y)*((float)this.height/GamePlayScreen.tileMap.mapHeight);
        if(y>0)
        {
            if(position+this.height<Game.screenHeight)
            {
                position=(Game.screenHeight-this.height);
            }
        }else if(y<0)
        {
            if(position>0)
            {
                position=0;
            }
        }
    }

    public void draw(Graphics g,float zoom)
    {
        // Zoom is inverted, so zoom 2 gives a factor of 0.5. For width 200, (int)(100-200)/2 is
        // -50, so the first copy is drawn at offsetX+50 and the next copy 100 pixels further on.
        zoom=1f/zoom;
        Bitmap.drawBitmap(g,image, offsetX-(int)((this.width*zoom)-this.width)/2,0);
        // A second copy fills the right side when the image no longer reaches the screen edge, or
        // the left side when offsetX is positive. offsetX returns to 0 once a full zoomed width
        // has passed in either direction.
        if(offsetX+width<Game.screenWidth)
        {
            Bitmap.drawBitmap(g,image, offsetX-(int)((this.width*zoom)-this.width)/2+(int)((this.width*zoom)),0);
            if(this.offsetX+this.width*zoom<=0)
            {
                this.offsetX=0;
            }
        }else if(this.offsetX>0)
        {
            Bitmap.drawBitmap(g,image, offsetX-(int)((this.width*zoom)-this.width)/2-(int)((this.width*zoom)),0);
            if(this.offsetX>=this.width*zoom)
            {
                this.offsetX=0;
            }
        }
    }
}
