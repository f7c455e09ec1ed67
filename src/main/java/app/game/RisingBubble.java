/*
 * A bubble sprite drawn at targetPos, shifted by the tile map scroll, with its animation prepared
 * in the constructor, so only targetPos needs setting before use. Each update rebuilds the
 * collision rect from the object and then raises its top by 5% of the frame height; it reports no
 * collisions.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform.Bitmap;

public final class RisingBubble extends GameObject {
    public Vector2 targetPos;
    int direction;

    public RisingBubble() {
        screenPosition = new Vector2();
        targetPos = new Vector2();
        animation = new Animator(this);
        animation.addSpriteAnimation(AnimIds.bubbleAnim, 1000);
        animation.playAnimation(0, false, -1);
        animation.updateAnimation();
        collisionHandler = new Rect(this, layer, depthIndex);
    }

    public final void update() {
        screenPosition.x = targetPos.x - GamePlayScreen.tileMap.scrollX;
        screenPosition.y = targetPos.y - GamePlayScreen.tileMap.scrollY;
        animation.updateAnimation();
        collisionHandler.setFromObject(this, layer, depthIndex);
        rise();
    }

    public final void rise() {
        // E.g. a 20-pixel-tall frame moves the rect's top up by 1 pixel on each call.
        collisionHandler.top -= animation.getFrameHeight() * 0.05F;
    }

    public final void render(Graphics g) {
        Bitmap.drawFrame(g,
                animation.frames[animation.currentAnimation][animation.currentFrame],
                screenPosition.x - animation.getFrameWidth() / 2,
                screenPosition.y - animation.getFrameHeight() / 2);
    }

    public final boolean collidesWith(GameObject other) {
        if (other.state == state) return false;
        return false;
    }

    public final void handleKey(int key) {
    }
}
