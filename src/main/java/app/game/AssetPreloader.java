/*
 * Runnable that sends one platform request for each entry of the ad data's beacon list, in list
 * order.
 */
package app.game;

import com.taltavik.platform.PlatformService;

final class AssetPreloader implements Runnable {

    AssetPreloader(AdScreen adScreen, AdData adData) {
        this.adData = adData;
    }

    public final void run() {
        for (int i = 0; i < adData.beaconList.length; i++) {
            // Each entry has its own try, so a failing URL is only printed and the later entries
            // still go out.
            try {
                // image URLs are loaded as images, everything else is requested directly
                if (adData.beaconList[i].indexOf(".jpg") == -1 && adData.beaconList[i].indexOf(".png") == -1 && adData.beaconList[i].indexOf(".gif") == -1) {
                    PlatformService.httpRequest(adData.beaconList[i], null);
                } else {
                    PlatformService.loadImage(adData.beaconList[i]);
                }
            } catch (Exception ep) {
                ep.printStackTrace();
            }
        }

    }

    private final AdData adData;
}
