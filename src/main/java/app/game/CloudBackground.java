/*
 * A one-layer cloud backdrop for the gameplay screen. update advances the shared player, then the
 * tile map at the current scroll offset, then the entity manager. moveBy passes camera motion to
 * the cloud layer. Rendering goes back to front, so each later call paints over the earlier ones.
 */
package app.game;

import com.taltavik.platform.PlatformService;
import javax.microedition.lcdui.Graphics;

final class CloudBackground extends Backdrop {
    public CloudBackground() {
        layers = new PlatformService[1];
        PlatformService.randomIntBelow(2);
        layers[0] = new PlatformService("images/gameworld/backgrounds/cloud");
    }

    @Override
    public final void update() {
        GamePlayScreen.player.update();
        GamePlayScreen.tileMap.update(GamePlayScreen.instance.scrollOffset);
        GamePlayScreen.instance.entityManager.update();
    }

    @Override
    public final void moveBy(float dx, float dy) {
        layers[0].scrollBy(dx, dy);
    }

    @Override
    public final void render(Graphics g) {
        // In state 220 the whole map is drawn at once, and of the active objects only those whose
        // state passes isSpecialType are drawn.
        if (GamePlayScreen.screenState == 220) {
            layers[0].draw(g, GamePlayScreen.timeScale);
            GamePlayScreen.tileMap.draw(g);
            GamePlayScreen.player.render(g);
            int i = 0;
            while (i < ObjectManager.activeObjects.size()) {
                GameObject obj = (GameObject) ObjectManager.activeObjects.get(i);
                if (ObjectManager.isSpecialType(obj.state)) {
                    obj.render(g);
                }
                i++;
            }
            return;
        }
        layers[0].draw(g, GamePlayScreen.timeScale);
        // Otherwise tile layers 2, 0 and 1 are interleaved with the object groups, which puts the
        // player between layer 0 and layer 1.
        GamePlayScreen.tileMap.drawLayer(g, 2);
        ObjectManager.renderRemoved(g);
        GamePlayScreen.tileMap.drawLayer(g, 0);
        ObjectManager.renderActive(g);
        GamePlayScreen.player.render(g);
        GamePlayScreen.tileMap.drawLayer(g, 1);
        ObjectManager.renderStatic(g);
    }

    @Override
    public final void unload() {
        layers = null;
    }
}
