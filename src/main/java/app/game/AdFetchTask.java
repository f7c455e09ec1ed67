package app.game;

import com.taltavik.platform.GameMIDlet;

/**
 * Fetches the ad for the screen's mode (101 start, 102 end) and hands it to the screen. State 2 is
 * set only after handleAd returns. A null ad shows the connection error instead.
 */
final class AdFetchTask implements Runnable
{

    AdFetchTask(AdScreen adscreen)
    {
        owner = adscreen;
    }

    public final void run()
    {
        try
        {
            if(owner.mode == 101)
                AdScreen.setCurrentAd(owner,AdCanvas.requestStartAd());
            else if(owner.mode == 102)
                AdScreen.setCurrentAd(owner,AdCanvas.requestEndAd());
            if(AdScreen.getCurrentAd(owner) == null)
            {
                AdScreen.showConnectionError(owner);
                return;
            }
            AdScreen.handleAd(owner,AdScreen.getCurrentAd(owner));
            owner.state = 2;
            return;
        }
        catch(Exception exception)
        {
            // Any exception logs the fetched ad XML, if there is one, then ends the ad screen
            // through finishAd.
            if(AdScreen.getCurrentAd(owner) != null)
                GameMIDlet.tracker.trackEvent(new TrackingEvent("/Adview", "Exception", AdScreen.getCurrentAd(owner).xml, null));
            exception.printStackTrace();
            AdScreen.finishAd(owner);
            return;
        }
    }

    private final AdScreen owner;
}
