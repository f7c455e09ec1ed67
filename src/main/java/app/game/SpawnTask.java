/*
 * Waits for the delay parsed as an integer from the item's actionText, using
 * PlatformService.sleep, then calls openLink on its owner.
 */
package app.game;

import com.taltavik.platform.PlatformService;

final class SpawnTask implements Runnable {

   private final AdScreen owner;

   private final AdData item;

   SpawnTask(AdScreen owner, AdData item) {
      this.owner = owner;
      this.item = item;
   }

   @Override
   public final void run() {
      PlatformService.sleep(Integer.parseInt(item.actionText));
      owner.openLink();
   }
}
