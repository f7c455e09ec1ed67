/*
 * Provides a scene with one scrolling background layer that also drives gameplay each frame.
 * update advances the player, then the tile map at the screen's scrollOffset, then the entity
 * manager. render draws from back to front. In screen state 220 it uses a reduced path that draws
 * only objects passing ObjectManager.isSpecialType over the player. moveBy passes scroll offsets
 * on to the background.
 */
package app.game;

import com.taltavik.platform.PlatformService;

import javax.microedition.lcdui.Graphics;

// Scene for the lava world
final class LavaWorldScene extends Backdrop {

    public LavaWorldScene() {
        this.layers = new PlatformService[1];
        this.layers[0] = new ScrollingTileLayer("images/gameworld/backgrounds/lava");
        
        this.layers[0].verticalLocked = true;

    }

    //Updates scene
    public final void update() {
        GamePlayScreen.player.update();
        GamePlayScreen.tileMap.update(GamePlayScreen.instance.scrollOffset);

        GamePlayScreen.instance.entityManager.update();
    }

    // Scrolls the background layer by the given offsets
    public final void moveBy(final float dx, final float dy) {
        this.layers[0].scrollBy(dx, dy);
    }

    //Renders current scene
    public final void render(final Graphics graphics) {
        // In state 220 the background is drawn with a fixed factor of 1 instead of timeScale, and
        // the removed, active and static object passes are skipped.
        if (GamePlayScreen.screenState == 220) {
            this.layers[0].draw(graphics, 1);
            GamePlayScreen.tileMap.draw(graphics);
            GamePlayScreen.player.render(graphics);
            for (int i = 0; i < ObjectManager.activeObjects.size(); ++i) {
                final GameObject gameObject = (GameObject) ObjectManager.activeObjects.get(i);
                if (ObjectManager.isSpecialType(gameObject.state)) {
                    gameObject.render(graphics);
                }
            }
        } else {

            // The call order sets layering: removed objects, tiles, active objects, the player,
            // then static objects on top.
            this.layers[0].draw(graphics, GamePlayScreen.timeScale);

            ObjectManager.renderRemoved(graphics);

            GamePlayScreen.tileMap.draw(graphics);
            
            ObjectManager.renderActive(graphics);

            GamePlayScreen.player.render(graphics);

            ObjectManager.renderStatic(graphics);

        }
    }

    // Releases the background layers
    public final void unload() {
        // Once layers is null, moveBy and render throw a NullPointerException until a new scene is
        // built.
        this.layers = null;
    }
}
