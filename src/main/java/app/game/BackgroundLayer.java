/*
 * Builds the single scrolling background for the current world and level, then acts as the
 * per-frame driver for gameplay. update advances the player, the tile map and the entity manager,
 * and render draws the background, tiles, player and objects in a fixed back-to-front order. The
 * image is chosen from GamePlayScreen's static world and level numbers, so those must be set
 * before construction. moveBy and render both use layers[0], so they are only valid after a
 * construction that found an image and before unload.
 */
package app.game;

import com.taltavik.platform.Logger;
import com.taltavik.platform.PlatformService;

import javax.microedition.lcdui.Graphics;

final class BackgroundLayer extends Backdrop {
    public BackgroundLayer() {
        Logger.log("Load BG");
        // Only one slot is used; each branch below fills index 0 or leaves it null.
        layers = new PlatformService[1];
        // Worlds 1 to 9 each map level 1 to the grass image and level 2 to the beach image; any
        // other world or level number leaves the slot null.
        if (GamePlayScreen.worldNumber == 1) {
            if (GamePlayScreen.levelNumber == 1) {
                layers[0] = new PlatformService("images/gameworld/backgrounds/grass.png");
            } else if (GamePlayScreen.levelNumber == 2) {
                Logger.log("Load BG");
                layers[0] = new PlatformService("images/gameworld/backgrounds/beach");
            }
        } else if (GamePlayScreen.worldNumber == 2) {
            if (GamePlayScreen.levelNumber == 1) {
                layers[0] = new PlatformService("images/gameworld/backgrounds/grass");
            } else if (GamePlayScreen.levelNumber == 2) {
                layers[0] = new PlatformService("images/gameworld/backgrounds/beach");
            }
        } else if (GamePlayScreen.worldNumber == 3) {
            if (GamePlayScreen.levelNumber == 1) {
                layers[0] = new PlatformService("images/gameworld/backgrounds/grass");
            } else if (GamePlayScreen.levelNumber == 2) {
                layers[0] = new PlatformService("images/gameworld/backgrounds/beach");
            }
        } else if (GamePlayScreen.worldNumber == 4) {
            if (GamePlayScreen.levelNumber == 1) {
                layers[0] = new PlatformService("images/gameworld/backgrounds/grass");
            } else if (GamePlayScreen.levelNumber == 2) {
                layers[0] = new PlatformService("images/gameworld/backgrounds/beach");
            }
        } else if (GamePlayScreen.worldNumber == 5) {
            if (GamePlayScreen.levelNumber == 1) {
                layers[0] = new PlatformService("images/gameworld/backgrounds/grass");
            } else if (GamePlayScreen.levelNumber == 2) {
                layers[0] = new PlatformService("images/gameworld/backgrounds/beach");
            }
        } else if (GamePlayScreen.worldNumber == 6) {
            if (GamePlayScreen.levelNumber == 1) {
                layers[0] = new PlatformService("images/gameworld/backgrounds/grass");
            } else if (GamePlayScreen.levelNumber == 2) {
                layers[0] = new PlatformService("images/gameworld/backgrounds/beach");
            }
        } else if (GamePlayScreen.worldNumber == 7) {
            if (GamePlayScreen.levelNumber == 1) {
                layers[0] = new PlatformService("images/gameworld/backgrounds/grass");
            } else if (GamePlayScreen.levelNumber == 2) {
                layers[0] = new PlatformService("images/gameworld/backgrounds/beach");
            }
        } else if (GamePlayScreen.worldNumber == 8) {
            if (GamePlayScreen.levelNumber == 1) {
                layers[0] = new PlatformService("images/gameworld/backgrounds/grass");
            } else if (GamePlayScreen.levelNumber == 2) {
                layers[0] = new PlatformService("images/gameworld/backgrounds/beach");
            }
        } else if (GamePlayScreen.worldNumber == 9) {
            if (GamePlayScreen.levelNumber == 1) {
                layers[0] = new PlatformService("images/gameworld/backgrounds/grass");
            } else if (GamePlayScreen.levelNumber == 2) {
                layers[0] = new PlatformService("images/gameworld/backgrounds/beach");
            }
        }
        // A null slot means no branch matched the world and level pair, such as world 10 or level
        // 3; the constructor only logs this and carries on.
        if (layers[0] == null) Logger.log("hmmm, some problem................");
    }

    /**
     * Order matters: the player moves first, then the tile map scrolls by the screen's current
     * scrollOffset, then the entities update against that scroll.
     */
    public final void update() {
        GamePlayScreen.player.update();
        GamePlayScreen.tileMap.update(GamePlayScreen.instance.scrollOffset);
        GamePlayScreen.instance.entityManager.update();
    }

    /**
     * The int casts truncate toward zero, so a move of 0.9 pixels scrolls nothing and -1.7 scrolls
     * -1.
     */
    public final void moveBy(float x, float y) {
        layers[0].scrollBy((int) x, (int) y);
    }

    public final void render(Graphics g) {
        // In screen state 220 only the background, tiles, player and the objects accepted by
        // isSpecialType are drawn, with those objects over the player, and the normal layering
        // below is skipped.
        if (GamePlayScreen.screenState == 220) {
            layers[0].draw(g, GamePlayScreen.timeScale);
            GamePlayScreen.tileMap.draw(g);
            GamePlayScreen.player.render(g);
            for (int i = 0; i < ObjectManager.activeObjects.size(); ++i) {
                GameObject obj = (GameObject) ObjectManager.activeObjects.get(i);
                if (ObjectManager.isSpecialType(obj.state)) {
                    obj.render(g);
                }
            }
            return;
        }
        // Normal order, with later draws covering earlier ones: background, removed objects,
        // tiles, active objects, player, then static objects on top.
        layers[0].draw(g, GamePlayScreen.timeScale);
        ObjectManager.renderRemoved(g);
        GamePlayScreen.tileMap.draw(g);
        ObjectManager.renderActive(g);
        GamePlayScreen.player.render(g);
        ObjectManager.renderStatic(g);
    }

    /**
     * Drops the background reference, after which the instance must not be drawn or moved.
     */
    public final void unload() {
        layers = null;
    }
}
