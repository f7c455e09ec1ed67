/*
 * Runnable that sleeps for the delay parsed from the ad data's action text, then opens the ad
 * screen's link. Unparsable text throws before the link opens.
 */
package app.game;

import com.taltavik.platform.PlatformService;

final class ResumeLevelTask implements Runnable {

    ResumeLevelTask(AdScreen adScreen, AdData adData) {
        this.adData = adData;
        this.adScreen = adScreen;
    }

    public final void run() {
        PlatformService.sleep(Integer.parseInt(adData.actionText));
        adScreen.openLink();
    }

    private final AdScreen adScreen;
    private final AdData adData;
}
