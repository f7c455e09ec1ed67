package app.game;

import com.taltavik.platform.PlatformService;

final class AdReportTask
    implements Runnable
{

    AdReportTask(AdScreen adscreen)
    {
        owner = adscreen;
    }

    /**
     * Sleeps for the ad's clickWait, parsed as an integer, then finishes the ad. A missing ad or a
     * non-numeric value throws, and finishAd is then skipped.
     */
    public final void run()
    {
        try
        {
            PlatformService.sleep(Integer.parseInt(AdScreen.getCurrentAd(owner).clickWait));
            AdScreen.finishAd(owner);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private final AdScreen owner;
}
