package app.game;

import com.taltavik.platform.PlatformService;

import javax.microedition.lcdui.Graphics;

/**
 * The background of a level, which also runs the level's frame: the player, the map's scroll and the objects.
 */
abstract class Backdrop {
    public PlatformService[] layers;

    public abstract void update();

    public abstract void render(Graphics g);

    // Scrolls the background along with the map
    public abstract void moveBy(float dx, float dy);

    public abstract void unload();
}
