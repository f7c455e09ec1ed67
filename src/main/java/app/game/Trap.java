/*
 * Runs a trap that stays still until touched. A collision while on frame 0 stores a respawn point
 * in world coordinates, starts a one-pass 300 ms animation and plays a sound. When the pass ends,
 * the Animator calls handleKey, which clears triggered; update then stops advancing, and the last
 * frame stays shown. Because currentFrame is then no longer 0, further collisions do nothing.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

final class Trap extends GameObject {
    private Vector2 basePosition;
    private float offsetY;
    private boolean triggered;

    public Trap() {
    }

    public final void init(int type, float x, float y) {
        state = type;
        basePosition = new Vector2(x, y);
        new Vector2(0.0F, -2000.0F);
        this.screenPosition = new Vector2();
        this.animation = new Animator(this);
        this.animation.addFrameAnimation(AnimIds.trapFrames, 300);
        // One loop, so the end-of-loop callback to handleKey fires after the last frame.
        this.animation.playAnimation(0, true, 1);
        offsetY = (float) this.animation.getFrameHeight() * 0.04F;
        this.layer = 50;
        depthIndex = 10;
        collisionHandler = new Rect(this, this.layer, depthIndex);

        // Moves the base down by 24 px minus half the collision box height: a 20 px box gives y +
        // 14.
        basePosition.y = basePosition.y + 24f - collisionHandler.getHeight() * 50 / 100;

        screenPosition.x = basePosition.x - GamePlayScreen.tileMap.scrollX;
        screenPosition.y = basePosition.y - GamePlayScreen.tileMap.scrollY;
        collisionHandler.setFromObject(this, this.layer, depthIndex);
        GamePlayScreen.updateAnimationThrice(this);
    }

    public final void update() {
        screenPosition.x = basePosition.x - GamePlayScreen.tileMap.scrollX;
        screenPosition.y = basePosition.y - GamePlayScreen.tileMap.scrollY - offsetY;
        if (triggered) animation.updateAnimation();
        collisionHandler.setFromObject(this, this.layer, depthIndex);
        // Extends the box upward by 1.8 times its height: a box 20 px tall gets a top 36 px
        // higher.
        collisionHandler.top -= (float) collisionHandler.getHeight() * 1.8F;
    }

    public final void render(Graphics g) {
        Bitmap.drawFrame(g, animation.frames[animation.currentAnimation][animation.currentFrame],
                (int) (screenPosition.x - animation.getFrameWidth() / 2),
                (int) (screenPosition.y - animation.getFrameHeight() / 2));
    }

    public final boolean collidesWith(GameObject other) {
        if (animation.currentFrame == 0) {
            // Adding the scroll back turns the screen position into a world position. The y value
            // is the bottom of the frame: the centre plus half its height.
            GamePlayScreen.instance.respawnPoint.x = screenPosition.x + (float) GamePlayScreen.tileMap.scrollX;
            GamePlayScreen.instance.respawnPoint.y = screenPosition.y + (float) (animation.getFrameHeight() / 2) + (float) GamePlayScreen.tileMap.scrollY;
            triggered = true;
            SoundManager.playSound(GameConstants.trapSound);
        }
        return false;
    }

    public final void handleKey(int keyCode) {
        if (triggered) triggered = false;
    }
}
