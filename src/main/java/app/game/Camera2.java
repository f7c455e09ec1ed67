/*
 * Creates an object that follows the player sideways near the top of the screen and every so often
 * drops a FallingItem below itself. init places it at a world x, turns it towards the player and
 * copies its tile coordinates into static fields. update moves it by its own target velocity plus
 * the player's, holds its screen x within one frame width of the player, and runs a drop cycle
 * driven by frameCounter and the attack animation. spawnIfAbsent uses the statics written by the
 * latest init and update to add a new instance while the matching drawnTiles cell is still false.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

/**
 * Object that stays close to the player horizontally and periodically drops a falling item.
 */
public final class Camera2 extends GameObject {

    /**
     * World coordinates; screenPosition is derived from them by subtracting the tile map scroll.
     */
    private Vector2 position;
    private Vector2 speed;
    /**
     * Static, so it is shared by every instance; init sets it to true.
     */
    public static boolean isActive;

    /**
     * Counts update calls. When it passes 151 it resets, so a drop is armed every 152 updates.
     */
    private int frameCounter = 0;
    /**
     * Limits drops to one per pass through attack frame 1, because update runs many times while
     * that frame is showing.
     */
    private boolean fireReady = false;
    /**
     * Last world position written by any instance's update; spawnIfAbsent places the new instance
     * there.
     */
    private static float spawnX;
    private static float spawnY;
    /**
     * Tile indices copied from the inherited fields in init, so the static spawnIfAbsent can find
     * the drawnTiles cell.
     */
    private static int savedDepth;
    private static int savedWidth;
    private static int savedHeight;
    /**
     * Added to the world y on every update; because it is static, it is shared by all instances.
     */
    public static float fallSpeed;

    public final void init(int type, float spawnX, float spawnY) {
        this.state = type;
        this.screenPosition = new Vector2();
        this.target = new Vector2();
        // Moves the x by half a tile, the same +12 that Hazard uses. spawnIfAbsent passes in a
        // spawnX that was already shifted, so a stored 200 starts the new instance at 212.
        spawnX += 12f;

        this.animation = new Animator(this);

        this.position = new Vector2();
        this.position.x = spawnX;
        this.screenPosition.x = this.position.x - GamePlayScreen.tileMap.scrollX;
        // The screen y is fixed at 12% of the screen height (38.4 on a 320-pixel screen), and the
        // world y is derived from it by adding scrollY.
        this.screenPosition.y = Game.screenHeight * 0.12f;
        this.position.y = this.screenPosition.y + GamePlayScreen.tileMap.scrollY;
        this.renderer = new HealthBar(this, 1);

        this.speed = new Vector2();
        // Move towards the player's side
        int direction;
        // Compares the player's world x (screen x plus scrollX) with the spawn x. A player to the
        // left gives direction -1 and an unmirrored sprite.
        if (GamePlayScreen.player.screenPosition.x + GamePlayScreen.tileMap.scrollX < spawnX) {
            direction = -1;
            this.mirrored = false;
        } else {
            direction = 1;
            this.mirrored = true;
        }
        this.speed.x = direction * 3;

        // Animation 0 is idle and animation 1 is attack; update tests for index 1 to time the
        // drop.
        this.animation.addFrameAnimation(AnimIds.idleFrames, 100);
        this.animation.addFrameAnimation(AnimIds.attackFrames, 200);
        this.animation.playAnimation(0, false, -1);
        GamePlayScreen.updateAnimationThrice(this);

        isActive = true;
        savedDepth = depth;
        savedWidth = width;
        savedHeight = height;
        this.depthIndex = 0;
        this.collisionHandler = new Rect(this, layer, depthIndex);
    }

    public final boolean collidesWith(GameObject other) {
        return false;
    }

    public final void update() {
        this.renderer.update();
        // Records spawnX/spawnY after the target step and before the player's velocity and
        // fallSpeed are added.
        position.x = position.x + (this.target.x);
        position.y = (position.y + this.target.y);
        spawnX = position.x;
        spawnY = position.y;
        
        // The screen position is computed before the player drift and the fall are added, so it
        // lags the world position by one frame's movement.
        screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
        screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY;
        position.x = (position.x + (GamePlayScreen.player.target.x));
        position.y = position.y + fallSpeed;
        // Keep within one frame width of the player
        if (screenPosition.x - animation.getFrameWidth() > GamePlayScreen.player.screenPosition.x) {
            this.screenPosition.x = GamePlayScreen.player.screenPosition.x + this.animation.getFrameWidth();
            if (GamePlayScreen.player.target.x < 0.0f) {
                this.target.x = -5.0f;
            } else if (GamePlayScreen.player.target.x == 0.0f) {
                this.target.x = -5.0f;
            }
        } else if (screenPosition.x + animation.getFrameWidth() < GamePlayScreen.player.screenPosition.x) {
            this.screenPosition.x = GamePlayScreen.player.screenPosition.x - this.animation.getFrameWidth();
            if (GamePlayScreen.player.target.x > 0.0f) {
                this.target.x = 5.0f;
            } else if (GamePlayScreen.player.target.x == 0.0f) {
                this.target.x = 5.0f;
            }
        }

        // Starts attack animation 1 once frameCounter exceeds 151.
        this.frameCounter++;
        if (this.frameCounter > 151) {
            this.frameCounter = 0;
            this.fireReady = true;
            this.animation.playAnimation(1, false, 2);
        }

        // Drops an item on attack frame 1 only while fireReady is set, Follower.turning is true
        // and screenState is not 206. Going back to frame 0 re-arms the drop.
        if (this.animation.currentAnimation == 1 && this.animation.currentFrame == 1 && this.fireReady && Follower.turning && GamePlayScreen.screenState != 206) {
            SoundManager.playSound(GameConstants.shotSound);
            // The item starts half a frame height below the object's screen centre.
            ObjectManager.activeObjects.add(new FallingItem(this, screenPosition.x, screenPosition.y + this.animation.getFrameHeight() / 2));
            this.fireReady = false;
        } else if (this.animation.currentAnimation == 1 && this.animation.currentFrame == 0) {
            this.fireReady = true;
        }

        this.animation.updateAnimation();
        // Refreshes the collision rect after the animation step so that it matches the current
        // frame.
        this.collisionHandler.setFromObject(this, this.layer, this.depthIndex);
        
        // Removal is requested only when the animation index is 999 and the screen y minus the
        // collision height is below the bottom of the screen.
        if (this.animation.currentAnimation == 999 && this.screenPosition.y - this.collisionHandler.getHeight() > Game.screenHeight) {
            ObjectManager.removeRequested = true;
        }
    }

    public final void render(Graphics g) {
        // Draws the frame centred on screenPosition, using integer halves of the frame size.
        Bitmap.drawFrame(g, this.animation.frames[this.animation.currentAnimation][this.animation.currentFrame],
                (int) (screenPosition.x - (float) (this.animation.getFrameWidth() / 2)), (int) (screenPosition.y - (float) (this.animation.getFrameHeight() / 2)));
    }

    public final void handleKey(int key) {
        if (key == 1) {
            this.animation.playAnimation(0, false, -1);
        }
    }

    /**
     * Indexes drawnTiles as depth, height, width. The cell is set to true after the add, so
     * repeated calls do not create a second instance for the same tile.
     */
    public static void spawnIfAbsent() {
        if (!TileMap.drawnTiles[savedDepth][savedHeight][savedWidth]) {
            Camera2 spawnedCamera = new Camera2();
            spawnedCamera.setDimensions(savedDepth, savedWidth, savedHeight);
            spawnedCamera.init(307, spawnX, spawnY);
            ObjectManager.activeObjects.add(spawnedCamera);
            TileMap.drawnTiles[savedDepth][savedHeight][savedWidth] = true;
        }
    }
}
