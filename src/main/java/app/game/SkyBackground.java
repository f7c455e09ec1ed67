/*
 * Draws the sky scene behind a level and runs its frame, using one scrolling image layer loaded
 * from the sky background path. update steps the player, then the tile map at the screen's scroll
 * offset, then the entity manager. render draws the layer first, then the map, player and objects
 * over it. moveBy shifts the layer along with the map, and unload drops the layers.
 */
package app.game;

import com.taltavik.platform.PlatformService;

import javax.microedition.lcdui.Graphics;

// Scene of the sky levels (level 4 of each world)
final class SkyBackground extends Backdrop {

    public SkyBackground() {
        layers = new PlatformService[1];
        layers[0] = new PlatformService("images/gameworld/backgrounds/sky");
    }

    public final void update() {
        GamePlayScreen.player.update();
        GamePlayScreen.tileMap.update(GamePlayScreen.instance.scrollOffset);
        GamePlayScreen.instance.entityManager.update();
    }

    public final void moveBy(float dx, float dy) {
        layers[0].scrollBy(dx, dy);
    }

    public final void render(Graphics g) {
        layers[0].draw(g, GamePlayScreen.timeScale);
        // In screen state 220, only objects whose state passes isSpecialType are drawn, after the
        // player. Otherwise every object group is drawn, and each later call paints over the one
        // before.
        if (GamePlayScreen.screenState == 220) {
            GamePlayScreen.tileMap.draw(g);
            GamePlayScreen.player.render(g);
            for (int i = 0; i < ObjectManager.activeObjects.size(); i++) {
                GameObject obj = (GameObject) ObjectManager.activeObjects.get(i);
                if (ObjectManager.isSpecialType(obj.state)) {
                    obj.render(g);
                }
            }
            return;
        }
        ObjectManager.renderRemoved(g);
        GamePlayScreen.tileMap.draw(g);
        ObjectManager.renderActive(g);
        GamePlayScreen.player.render(g);
        ObjectManager.renderStatic(g);
    }

    public final void unload() {
        layers = null;
    }
}
