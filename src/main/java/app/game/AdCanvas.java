package app.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.ObjectMap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.RecordStorage;

/**
 * Full-screen canvas that gathers device and app details and posts them to the ad servers. All
 * request state is static and shared by every request.
 */
public final class AdCanvas extends Canvas
{

    /**
     * Sets the static instance before anything else, because requestAd reads its screen size for
     * the fallback parameters. When GameMIDlet.iap is set, infoParams stays null, so only the
     * early-returning request methods may run after that.
     */
    public AdCanvas()
    {
        instance = this;
        setFullScreenMode(true);
        if(GameMIDlet.iap)
            return;

        // Values get +"" so a missing property is stored as the text "null" instead of null. This
        // matters because encodeInfoParams casts every value to String.
        infoParams = new ObjectMap();
        infoParams.put("platform","J2me");
        infoParams.put("appName",GameMIDlet.instance.getAppProperty("MIDlet-Name")+"");
        infoParams.put("appVersion",GameMIDlet.instance.getAppProperty("MIDlet-Version")+"");
        infoParams.put("screenWidth",this.getWidth()+"");
        infoParams.put("screenHeight",this.getHeight()+"");
        // Math.abs keeps Integer.MIN_VALUE negative, so the session id can still start with a
        // minus sign.
        infoParams.put("sessionID",Math.abs(PlatformService.randomInt())+"");
        infoParams.put("scoreUUID",RecordStorage.getValue("UUID")+"");
        infoParams.put("iap_uid",RecordStorage.getValue("iap_uid")+"");
        infoParams.put("gaID",GameMIDlet.tracker.visitor.getId()+"");
        infoParams.put("isTouch",GameMIDlet.instance.isTouchSupported()+"");
        infoParams.put("uuid", "NULL");
        infoParams.put("imei",AdCanvas.readImei()+"");
        infoParams.put("imsi",AdCanvas.readImsi()+"");
        // readCellId never returns null, so no +"" is needed here. The value is reused as "ce" in
        // the fallback parameters.
        infoParams.put("cellId",AdCanvas.readCellId());
        infoParams.put("mcc",System.getProperty("com.nokia.mid.mcc")+"");
        infoParams.put("mnc",System.getProperty("com.nokia.mid.mnc")+"");
        infoParams.put("smsc",System.getProperty("wireless.messaging.sms.smsc")+"");
        infoParams.put("locale",System.getProperty("microedition.locale")+"");
        infoParams.put("lac",AdCanvas.readLac()+"");
        infoParams.put("pimSupport",(System.getProperty("microedition.pim.version")!=null)+"");
        infoParams.put("isSigned",(GameMIDlet.instance.getAppProperty("MIDlet-Certificate-1-1")!=null)+"");
        infoParams.put("support3gp",supports3gpVideo()+"");
        // Coordinates are always sent as fixed 0.0 values.
        infoParams.put("lattitude",0.0+"");
        infoParams.put("longitude",0.0+"");
        // Starts empty; requestStartAd or requestEndAd overwrite it before every request.
        infoParams.put("adLocation","");
        infoParams.put("version","1");
        infoParams.put("customUA",PlatformService.getUserAgent()+"");
    }

    /**
     * Returns null without any network call when GameMIDlet.iap is set. Otherwise it tags the
     * request "start" and fetches an ad; AdFetchTask calls it from its run method.
     */
    public static AdData requestStartAd()
    {
        if(GameMIDlet.iap)
            return null;
        else
        {
            infoParams.put("adLocation", "start");
            return AdCanvas.requestAd();
        }
    }

    /**
     * Same as requestStartAd, with the location "end".
     */
    public static AdData requestEndAd()
    {
        if(GameMIDlet.iap)
            return null;
        else
        {
            infoParams.put("adLocation", "end");
            return AdCanvas.requestAd();
        }
    }

    /**
     * Asks the primary server first and wraps a non-null reply as AdData type 1. Only when that
     * returns null does it ask the second server, whose reply is type 2. Returns null when both
     * fail.
     */
    private static AdData requestAd()
    {
        // gaID goes into the query string without URL encoding, while the body carries it encoded
        // as well.
        String url = (new StringBuffer()).append("http://ads.studio.example/adManager/adapi.php?gaID=").append(infoParams.get("gaID")).toString();
        String data = AdCanvas.encodeInfoParams();
        String xml;
        if((xml = PlatformService.httpRequest(url, data)) != null)
            return new AdData(xml, 1);
        else
        {
            // The fallback map is built once and cached, so later calls resend the same "si"
            // number and the screen size from the first failure.
            if(adParams == null)
            {
                // Needs the constructor to have run, since the size comes from that first canvas.
                AdCanvas adInstance = AdCanvas.instance;
                adParams = new ObjectMap();
                adParams.put("zoneid", "YOUR_ZONE_ID");
                adParams.put("ua", PlatformService.getUserAgent()+"");
                adParams.put("app", "1");
                adParams.put("im", AdCanvas.readImei() + "");
                adParams.put("sw", adInstance.getWidth()+"");
                adParams.put("sh", adInstance.getHeight()+"");
                adParams.put("mcc", System.getProperty("com.nokia.mid.mcc")+"");
                adParams.put("mnc", System.getProperty("com.nokia.mid.mnc") +"");
                // ce and lac copy the values already read into infoParams rather than probing the
                // properties again.
                adParams.put("ce", infoParams.get("cellId"));
                adParams.put("smsc", System.getProperty("wireless.messaging.sms.smsc")+"");
                adParams.put("mn", GameMIDlet.instance.getAppProperty("MIDlet-Name")+"");
                adParams.put("zc", "18");
                adParams.put("vs3", (AdCanvas.supports3gpVideo() ? "1" : "0"));
                adParams.put("lc", System.getProperty("microedition.locale")+"");
                adParams.put("lac", infoParams.get("lac"));
                adParams.put("pim", (System.getProperty("microedition.pim.version") != null ? "1" : "0"));
                adParams.put("sg", (GameMIDlet.instance.getAppProperty("MIDlet-Certificate-1-1") != null ? "1" : "0"));
                adParams.put("ts", (GameMIDlet.instance.isTouchSupported() ? "1" : "0"));
                adParams.put("si", Math.abs(PlatformService.randomInt())+"");
            }
            url = "http://a.vserv.mobi/delivery/adapi.php?YOUR_ZONE_ID";
            data = AdCanvas.encodeAdParams();
            if((xml = PlatformService.httpRequest(url, data)) != null)
            {
                // A reply shorter than 10 characters counts as no ad, so callers get null just as
                // for a failed request.
                if(xml.length() < 10){
                    return null;
                }
                return new AdData(xml, 2);
            } else
            {
                return null;
            }
        }
    }

    /**
     * Builds "&key=value" pairs in the order keys() returns them. The result always begins with
     * "&" and is empty for an empty map. Any non-String value makes the cast throw
     * ClassCastException.
     */
    private static String encodeInfoParams()
    {
        String str = "";
        Object keys[] = infoParams.keys();
        for(int i = 0; i < keys.length; i++)
        {
            String key = (String)keys[i];
            str = str + "&" + key + "=" + PreferenceStore.urlEncode((String)infoParams.get(key), null);
        }

        return str;
    }

    /**
     * Same encoding for the fallback map. It runs only after adParams has been filled.
     */
    private static String encodeAdParams()
    {
        String str = "";
        Object keys[] = adParams.keys();
        for(int i = 0; i < keys.length; i++)
        {
            String key = (String)keys[i];
            str = str + "&" + key + "=" + PreferenceStore.urlEncode((String)adParams.get(key), null);
        }

        return str;
    }

    /**
     * Draws nothing; the canvas is used for its full-screen size.
     */
    protected final void paint(Graphics g)
    {
    }

    /**
     * Tries vendor system properties in turn until one gives something other than null, "null" or
     * empty. An exception stops the search with the last value read. Null comes back as "", but
     * the text "null" is returned if the last probe gave it.
     */
    private static String readImei()
    {
        String imei = "";
        try
        {
            imei = System.getProperty("com.imei");
            if(imei == null || imei.equals("null") || imei.equals(""))
                imei = System.getProperty("phone.imei");
            if(imei == null || imei.equals("null") || imei.equals(""))
                imei = System.getProperty("com.nokia.IMEI");
            if(imei == null || imei.equals("null") || imei.equals(""))
                imei = System.getProperty("com.nokia.mid.imei");
            if(imei == null || imei.equals("null") || imei.equals(""))
                imei = System.getProperty("com.sonyericsson.imei");
            if(imei == null || imei.equals("null") || imei.equals(""))
                imei = System.getProperty("IMEI");
            if(imei == null || imei.equals("null") || imei.equals(""))
                imei = System.getProperty("com.motorola.IMEI");
            if(imei == null || imei.equals("null") || imei.equals(""))
                imei = System.getProperty("com.samsung.imei");
            if(imei == null || imei.equals("null") || imei.equals(""))
                imei = System.getProperty("com.siemens.imei");
            if(imei == null || imei.equals("null") || imei.equals(""))
                imei = System.getProperty("com.lge.imei");
            if(imei == null || imei.equals("null") || imei.equals(""))
                imei = System.getProperty("imei");
        }
        catch(Exception exception) { }
        if(imei == null)
            return "";
        else
            return imei;
    }

    /**
     * Same probing order rule as readImei, applied to the IMSI properties.
     */
    private static String readImsi()
    {
        String imsi = "";
        try
        {
            imsi = System.getProperty("IMSI");
            if(imsi == null || imsi.equals("null") || imsi.equals(""))
                imsi = System.getProperty("phone.imsi");
            if(imsi == null || imsi.equals("null") || imsi.equals(""))
                imsi = System.getProperty("com.nokia.mid.mobinfo.IMSI");
            if(imsi == null || imsi.equals("null") || imsi.equals(""))
                imsi = System.getProperty("com.nokia.mid.imsi");
            if(imsi == null || imsi.equals("null") || imsi.equals(""))
                imsi = System.getProperty("IMSI");
            if(imsi == null || imsi.equals("null") || imsi.equals(""))
                imsi = System.getProperty("imsi");
        }
        catch(Exception exception) { }
        if(imsi == null)
            return "";
        else
            return imsi;
    }

    /**
     * Same probing rule for the cell id; never returns null.
     */
    private static String readCellId()
    {
        String cid = "";
        try
        {
            cid = System.getProperty("phone.cid");
            if(cid == null || cid.equals("null") || cid.equals(""))
                cid = System.getProperty("CellID");
            if(cid == null || cid.equals("null") || cid.equals(""))
                cid = System.getProperty("Cell-ID");
            if(cid == null || cid.equals("null") || cid.equals(""))
                cid = System.getProperty("com.nokia.mid.cellid");
            if(cid == null || cid.equals("null") || cid.equals(""))
                cid = System.getProperty("com.sonyericsson.net.cellid");
            if(cid == null || cid.equals("null") || cid.equals(""))
                cid = System.getProperty("com.samsung.cellid");
            if(cid == null || cid.equals("null") || cid.equals(""))
                cid = System.getProperty("com.siemens.cellid");
        }
        catch(Exception exception) { }
        if(cid == null)
            return "";
        else
            return cid;
    }

    /**
     * Same probing rule for the location area code; never returns null.
     */
    private static String readLac()
    {
        String lac = "";
        try
        {
            lac = System.getProperty("phone.lac");
            if(lac == null || lac.equals("null") || lac.equals(""))
                lac = System.getProperty("com.nokia.mid.lac");
            if(lac == null || lac.equals("null") || lac.equals(""))
                lac = System.getProperty("com.sonyericsson.net.lac");
        }
        catch(Exception exception) { }
        if(lac == null)
            return "";
        else
            return lac;
    }

    /**
     * True only when video.encodings lists "video/3gpp". A missing property counts as no support.
     */
    private static boolean supports3gpVideo()
    {
        if(System.getProperty("video.encodings") != null)
        {
            if(System.getProperty("video.encodings").indexOf("video/3gpp") != -1)
                return true;
            else
                return false;
        } else
        {
            return false;
        }
    }

    /**
     * Filled by the constructor. adParams stays null until the primary server first fails.
     */
    private static ObjectMap infoParams;
    private static ObjectMap adParams;

    private static AdCanvas instance;

}
