/*
 * A ground enemy that patrols platforms, turns at ledges and walls, loses health through its
 * health bar and falls off the screen when it dies. setup places it from its spawn tile and points
 * it toward the player. update applies the death knock-back, walks, recomputes the screen position
 * and requests removal once the death fall has passed the screen bottom. Animations are 0 walk, 1
 * hurt and 2 die. While the current animation equals wakeCode (1) the walker stands still, until
 * handleKey receives that code.
 */
package app.game;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

public final class Walker2 extends GameObject {
    private Vector2 worldPos;
    private float speedX;
    private Vector2 velocity;
    public int wakeCode;

    public final void setup(int stateValue, float x, float y) {
        state = stateValue;
        screenPosition = new Vector2();
        target = new Vector2();
        animation = new Animator(this);
        animation.addSpriteAnimation(AnimIds.walkAnim, 500);
        animation.addSpriteAnimation(AnimIds.hurtAnim, 500);
        animation.addSpriteAnimation(AnimIds.dieAnim, 500);
        animation.playAnimation(0, false, -1);
        // Walks toward the player: a spawn point right of the player's world x gives direction -1
        // and speed -0.8, and mirrored is true only when heading right.
        int dir = GamePlayScreen.player.screenPosition.x + GamePlayScreen.tileMap.scrollX < x ? -1 : 1;
        mirrored = dir == 1;
        speedX = dir * 0.8F;
        renderer = new HealthBar(this, 5);
        depthIndex = 0;
        layer = 40;
        collisionHandler = new Rect(this, layer, depthIndex);
        animation.updateAnimation();
        animation.updateAnimation();
        animation.updateAnimation();
        collisionHandler.setFromObject(this, layer, depthIndex);
        worldPos = new Vector2();
        worldPos.x = x + 12;
        // Centre is 12 right of the spawn x and 55% of the collision height above a point 30 below
        // the spawn y; the rect was filled from the animated frame above so that the height is set
        // here.
        worldPos.y = y + 30 - collisionHandler.getHeight() * 0.55F;
        screenPosition.x = worldPos.x - GamePlayScreen.tileMap.scrollX;
        screenPosition.y = worldPos.y - GamePlayScreen.tileMap.scrollY;
        animation.updateAnimation();
        new Vector2();
        new Vector2();
        velocity = new Vector2();
        target = new Vector2();
        animation.updateAnimation();
        collisionHandler.setFromObject(this, layer, depthIndex);
        wakeCode = 1;
        GamePlayScreen.updateAnimationThrice(this);
    }

    public final void update() {
        renderer.update();
        // Knock-back: velocity, which only die sets, is added to target each frame with horizontal
        // speed capped at plus or minus 4 and fall speed at 15, and target then moves the
        // position.
        if (velocity.x > 0) {
            target.x += velocity.x;
            if (target.x > 4) target.x = 4;
        } else {
            target.x += velocity.x;
            if (target.x < -4) target.x = -4;
        }
        target.y += velocity.y;
        if (target.y > 15) target.y = 15;
        worldPos.x += target.x;
        worldPos.y += target.y;

        // Patrol: step by speedX, then probe a quarter width ahead and a quarter height plus 12
        // below; no tile there (a ledge) or a solid tile at body height ahead (a wall) turns the
        // walker around.
        if (animation.currentAnimation != wakeCode) {
            if (speedX > 0) {
                worldPos.x += speedX;
                TileData hit = GamePlayScreen.tileMap.getTileHitAtFloat(worldPos.x + collisionHandler.getWidth() / 4, worldPos.y + collisionHandler.getHeight() / 4 + 12, true);
                if (hit == null) {
                    speedX = -speedX;
                    mirrored = false;
                } else if (GamePlayScreen.tileMap.getSolidTileHit(worldPos.x + collisionHandler.getWidth() / 4, worldPos.y, true) != null) {
                    speedX = -speedX;
                    mirrored = false;
                }
            } else if (speedX < 0) {
                worldPos.x += speedX;
                TileData hit = GamePlayScreen.tileMap.getTileHitAtFloat(worldPos.x - collisionHandler.getWidth() / 4, worldPos.y + collisionHandler.getHeight() / 4 + 12, true);
                if (hit == null) {
                    speedX = Math.abs(speedX);
                    mirrored = true;
                } else if (GamePlayScreen.tileMap.getSolidTileHit(worldPos.x - collisionHandler.getWidth() / 4, worldPos.y, true) != null) {
                    speedX = Math.abs(speedX);
                    mirrored = true;
                }
            }
        }
        screenPosition.x = worldPos.x - GamePlayScreen.tileMap.scrollX;
        screenPosition.y = worldPos.y - GamePlayScreen.tileMap.scrollY;
        // A dying walker whose y is more than its rect height past the screen bottom sets
        // ObjectManager.removeRequested.
        if (animation.currentAnimation == 2 && screenPosition.y - collisionHandler.getHeight() > Game.screenHeight) {
            ObjectManager.removeRequested = true;
        }
        // Every live walker dies while Boss.dying is set.
        if (Boss.dying && animation.currentAnimation != 2) {
            die();
        }
        animation.updateAnimation();
        collisionHandler.setFromObject(this, layer, depthIndex);
    }

    public final void render(Graphics g) {
        Bitmap.drawFrameMirrored(g,
                animation.frames[animation.currentAnimation][animation.currentFrame],
                (int) (screenPosition.x - animation.getFrameWidth() / 2),
                (int) (screenPosition.y - animation.getFrameHeight() / 2),
                mirrored);
    }

    public final boolean collidesWith(GameObject other) {
        // A player with projectileActive kills the walker; otherwise the player handles the hit.
        // The walker never reports itself consumed.
        if (other.state == 0 && animation.currentAnimation != 2) {
            if (((Player2) other).projectileActive) {
                die();
            } else {
                ((Player2) other).handleEnemyHit(this);
            }
        }
        return false;
    }

    /**
     * Damage is taken from the visible health segments, which start at 5. E.g. 5 with a hit of 2
     * leaves 3 and plays the hurt animation and the sound identified by source, while a hit of 5
     * or more calls die. A walker already at 0 ignores hits.
     */
    public final void onHit(Object source, int dmg) {
        if (renderer.visibleSegments > 0) {
            renderer.visibleSegments -= dmg;
            if (renderer.visibleSegments <= 0) {
                die();
            } else {
                animation.playAnimation(1, false, 1);
                SoundManager.playSound(source);
            }
        }
    }

    /**
     * Runs only once, thanks to the animation check. It empties the health bar and starts a pop-up
     * at target.y -8. velocity.x of 0.5 drifts the walker away from the player, and velocity.y of
     * 0.5 pulls it down, so it rises for 16 frames and then falls. It also stops patrolling and
     * plays the die animation and sound.
     */
    public final void die() {
        if (animation.currentAnimation == 2) return;
        renderer.visibleSegments = 0;
        if (GamePlayScreen.player.screenPosition.x < screenPosition.x) velocity.x = 0.5F; else velocity.x = -0.5F;
        velocity.y = 0.5F;
        target.y = -8;
        active = true;
        speedX = 0;
        animation.playAnimation(2, false, -1);
        SoundManager.playSound(GameConstants.animalDieSound);
    }

    public final void handleKey(int key) {
        if (key == wakeCode) {
            animation.playAnimation(0, false, -1);
        }
    }

}
