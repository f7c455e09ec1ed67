/*
 * An enemy with three movement modes, chosen by state in init. State 222 patrols left and right,
 * 223 patrols up and down while turning toward the player, and any other state walks the ground
 * and turns back at ledges and walls. Each update first applies knockback: force is added to
 * target, and target is added to position. It then takes the patrol step, derives screenPosition
 * from position and the tile map scroll, and rebuilds the collision rectangle. Clip 0 is movement,
 * 1 is hurt and 2 is death.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

public final class EnemyWalker extends Destructible {
    private Vector2 position;
    private Vector2 velocity;
    /**
     * This is the per-frame acceleration for target, and it stays zero until die sets it.
     */
    private Vector2 force;
    /**
     * The x bounds lie 72 on either side of the start x: the start is originX + 12 and the bounds
     * are originX - 60 and originX + 84.
     */
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;
    /**
     * This is the hurt clip's index; handleKey compares against it to go back to the move clip.
     */
    private int wakeIndex;
    private float halfWidth;

    public EnemyWalker() {
        // The dead zone for turning toward the player is 10% of the screen width using integer
        // division, for example 24 on a 240-wide screen.
        halfWidth = Game.screenWidth * 10 / 100;
    }

    @Override
    public final void init(int state, float x, float y) {
        this.state = state;
        screenPosition = new Vector2();
        target = new Vector2();
        float originX = x + 12;
        float originY = y + 12;
        animation = new Animator(this);
        animation.addSpriteAnimation(AnimIds.bristleFlyMove, 100);
        animation.addSpriteAnimation(AnimIds.bristleFlyHurt, 500);
        animation.addSpriteAnimation(AnimIds.bristleFlyDie, 500);
        if (this.state != 222 && this.state != 223)
            animation.playAnimation(0, false, -1);
        else {
            animation.playAnimation(0, false, -1);
        }
        layer = 20;
        depthIndex = 20;
        collisionHandler = new Rect(this, layer, depthIndex);
        float startX = originX + 12;
        float startY = originY;
        // Half the collision height lifts the start position above the spawn point; state 224 uses
        // a fixed 15 instead.
        float height = this.collisionHandler.getHeight() / 2;
        if (this.state == 224) {
            height = 15;
        }
        position = new Vector2();
        position.x = startX;
        position.y = startY - height;
        screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
        screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY;
        animation.updateAnimation();
        renderer = new HealthBar(this, 1);
        velocity = new Vector2();
        if (this.state == 222) {
            int dir;
            // Compares the player's world x with the spawn origin so the enemy starts moving
            // toward the player; mirrored true means facing right.
            if (GamePlayScreen.player.screenPosition.x + GamePlayScreen.tileMap.scrollX < originX) {
                dir = -1;
                mirrored = false;
            } else {
                dir = 1;
                mirrored = true;
            }
            velocity.x = 1.5f * dir;
        } else if (this.state == 223) {
            velocity.y = 1.5f;
        } else {
            int dir;
            if (GamePlayScreen.player.screenPosition.x + GamePlayScreen.tileMap.scrollX < originX) {
                dir = -1;
                mirrored = false;
            } else {
                dir = 1;
                mirrored = true;
            }
            velocity.x = 0.8f * dir;
        }
        force = new Vector2();
        minX = originX - 60;
        maxX = originX + 84;
        // The y bounds lie 72 on either side of originY, not of the lifted start y.
        minY = originY - 72;
        maxY = originY + 72;
        wakeIndex = 1;
    }

    @Override
    public final void update() {
        renderer.update();
        // target.x is capped at 4 only in the direction of the push, and target.y is capped at 15
        // only downward. After die sets target.y to -8 with force.y at 0.5, it rises for 16
        // frames, then falls faster until target.y reaches 15.
        if (force.x > 0) {
            target.x += force.x;
            if (target.x > 4) {
                target.x = 4;
            }
        } else {
            target.x += force.x;
            if (target.x < -4) {
                target.x = -4;
            }
        }
        target.y += force.y;
        if (target.y > 15) {
            target.y = 15;
        }
        position.x += target.x;
        position.y += target.y;
        if (state == 222) {
            // patrols horizontally between minX and maxX
            if (velocity.x > 0) {
                position.x += velocity.x;
                if (position.x > maxX) {
                    velocity.x = -velocity.x;
                    mirrored = false;
                }
            } else {
                position.x += velocity.x;
                if (position.x < minX) {
                    velocity.x = Math.abs(velocity.x);
                    mirrored = true;
                }
            }
        } else if (state == 223) {
            // patrols vertically between minY and maxY and faces the player
            if (velocity.y > 0) {
                position.y += velocity.y;
                if (position.y > maxY) {
                    velocity.y = -velocity.y;
                }
            } else {
                position.y += velocity.y;
                if (position.y < minY) {
                    velocity.y = Math.abs(velocity.y);
                }
            }
            if (animation.currentAnimation != 2) {
                if (screenPosition.x - halfWidth > GamePlayScreen.player.screenPosition.x) {
                    mirrored = false;
                } else if (screenPosition.x + halfWidth < GamePlayScreen.player.screenPosition.x) {
                    mirrored = true;
                }
            }
        } else {
            // walks until it reaches a ledge or a wall, then turns around
            if (velocity.x > 0) {
                position.x += velocity.x;
                // Probes 12 below the body's half-height at its leading edge; no tile there means
                // no ground ahead, so the enemy turns around.
                TileData slope = GamePlayScreen.tileMap.getTileHitAtFloat(position.x + collisionHandler.getWidth() / 2,
                        position.y + collisionHandler.getHeight() / 2 + 12, true);
                if (slope == null) {
                    velocity.x = -velocity.x;
                    mirrored = false;
                } else {
                    // When there is ground ahead, a solid tile at body height on the leading edge
                    // also turns it around.
                    TileData wall = GamePlayScreen.tileMap.getSolidTileHit(position.x + collisionHandler.getWidth() / 2, position.y, true);
                    if (wall != null) {
                        velocity.x = -velocity.x;
                        mirrored = false;
                    }
                }
            } else if (velocity.x < 0) {
                position.x += velocity.x;
                TileData slope = GamePlayScreen.tileMap.getTileHitAtFloat(position.x - collisionHandler.getWidth() / 2,
                        position.y + collisionHandler.getHeight() / 2 + 12, true);
                if (slope == null) {
                    velocity.x = Math.abs(velocity.x);
                    mirrored = true;
                } else {
                    TileData wall = GamePlayScreen.tileMap.getSolidTileHit(position.x - collisionHandler.getWidth() / 2, position.y, true);
                    if (wall != null) {
                        velocity.x = Math.abs(velocity.x);
                        mirrored = true;
                    }
                }
            }
        }
        // Screen x is shifted left by half a frame and screen y down by 20% of the frame height;
        // render then subtracts half a frame again.
        screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX - animation.getFrameWidth() / 2;
        screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY + animation.getFrameHeight() * 0.2f;
        // A dying enemy asks for removal once it has dropped one collision height below the bottom
        // of the screen.
        if (animation.currentAnimation == 2 && screenPosition.y - collisionHandler.getHeight() > Game.screenHeight) {
            ObjectManager.removeRequested = true;
        }
        // While the boss is dying, every such enemy that is not already dying is killed.
        if (Boss.dying && animation.currentAnimation != 2) {
            die();
        }
        if (state != 224) {
            animation.updateAnimation();
            collisionHandler.setFromObject(this, layer, depthIndex);
            // The trim must come after setFromObject, which rebuilds the rectangle, so the bottom
            // 30 units are left out of collisions every frame.
            collisionHandler.bottom -= 30;
            return;
        }
        // For state 224, updateAnimation runs with screenPosition.y raised by 20, and the value is
        // restored before the collision rectangle is rebuilt.
        screenPosition.y -= 20;
        animation.updateAnimation();
        screenPosition.y += 20;
        collisionHandler.setFromObject(this, layer, depthIndex);
        collisionHandler.bottom -= 30;
    }

    @Override
    public final void render(Graphics g) {
        Bitmap.drawFrameMirrored(g, animation.frames[animation.currentAnimation][animation.currentFrame],
                (int) (screenPosition.x - animation.getFrameWidth() / 2),
                (int) (screenPosition.y - animation.getFrameHeight() / 2), mirrored);
    }

    @Override
    public final boolean collidesWith(GameObject other) {
        // An object with state 0 is treated as the player. If its projectile is active, this enemy
        // dies; otherwise the player is hit unless dashing. A dying enemy ignores contact, and the
        // method always returns false.
        if (other.state == 0 && animation.currentAnimation != 2) {
            if (((Player2) other).projectileActive) {
                die();
            } else if (!GamePlayScreen.player.isDashing()) {
                ((Player2) other).handleEnemyHit(this);
            }
        }
        return false;
    }

    @Override
    public final void onHit(Object attacker, int damage) {
        // Hits count only while segments remain. Clearing target.y stops any vertical knockback,
        // and an enemy that survives plays the hurt clip once.
        if (renderer.visibleSegments > 0) {
            target.y = 0;
            renderer.visibleSegments -= damage;
            if (renderer.visibleSegments <= 0) {
                die();
                return;
            }
            animation.playAnimation(wakeIndex, false, 1);
            SoundManager.playSound(attacker);
        }
    }

    @Override
    public final void die() {
        // Returns at once while the death clip plays, so repeated calls do nothing.
        if (animation.currentAnimation == 2) {
            return;
        }
        // With zero segments left, later onHit calls do nothing.
        renderer.visibleSegments = 0;
        // knocked away from the player, then falls off the screen
        if (GamePlayScreen.player.screenPosition.x < screenPosition.x) {
            // The push away from the player grows by 0.5 per frame up to the cap of 4, which it
            // reaches after 8 frames.
            force.x = 0.5f;
        } else {
            force.x = -0.5f;
        }
        force.y = 0.5f;
        target.y = -8;
        active = true;
        velocity.x = 0;
        velocity.y = 0;
        animation.playAnimation(2, false, -1);
        SoundManager.playSound(GameConstants.animalDieSound);
    }

    @Override
    public final void handleKey(int keyIndex) {
        // When the hurt clip reports back through wakeIndex, the looping move clip resumes.
        if (keyIndex == wakeIndex) {
            animation.playAnimation(0, false, -1);
        }
    }
}
