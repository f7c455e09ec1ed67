/*
 * An enemy whose behaviour depends on its code. Code 136 walks along a floor, turning at ledges
 * and walls; any other code stands still, and code 144 turns to face the player. initialize builds
 * animations, health bar, collision box and position, and must run before any other method. update
 * applies motion, turning and the death fall, then rebuilds and trims the collision box.
 * collidesWith, onDamage and handleKey all lead to die, which plays the death animation and a
 * small arc of motion until the body drops below the screen and removal is requested.
 */
package app.game;

import javax.microedition.lcdui.Graphics;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Logger;

public final class Swordsman extends GameObject {
    /**
     * Walking step per update: ±0.8 for code 136, 0 otherwise. The sign gives the direction, and
     * die sets it to 0.
     */
    private float speed;
    /**
     * Ten percent of the collision height, added to screen y only while the animation updates.
     */
    private float hitboxOffset;
    /**
     * Subtracted from screen y each update: +5% of frame height for code 136, -12.5% otherwise.
     */
    private float verticalOffset;
    /**
     * Turning dead zone for code 144: on a 240-wide screen it is 24, so facing holds while the
     * player is within 24 of the centre.
     */
    private float halfWidth = Game.screenWidth * 10 / 100;
    private Vector2 position;
    private Vector2 velocity;
    private boolean patrolling;

    public final void initialize(int state, float x, float y) {
        this.state = state;
        this.screenPosition = new Vector2();
        this.target = new Vector2();
        this.animation = new Animator(this);
        this.animation.addFrameAnimation(AnimIds.swordsmanWalk, 500);
        this.animation.addFrameAnimation(AnimIds.swordsmanStand, 300);
        this.animation.addFrameAnimation(AnimIds.swordsmanDeath, 500);
        this.animation.addFrameAnimation(AnimIds.swordsmanHurt, 100);
        this.layer = 20;
        if (this.state == 136) {
            this.animation.playAnimation(0, false, -1);
            // Faces the player: mirrored when the player's world x (screen x plus scroll) lies
            // left of the spawn x, and then walks left at -0.8 towards it.
            this.mirrored = GamePlayScreen.player.screenPosition.x + GamePlayScreen.tileMap.scrollX < x;
            this.speed = this.mirrored ? -0.8F : 0.8F;
            this.renderer = new HealthBar(this, 3);
            this.verticalOffset = this.animation.getFrameHeight() * 0.05F;
        } else {
            this.patrolling = true;
            this.animation.playAnimation(1, false, -1);
            this.speed = 0.0F;
            this.renderer = new HealthBar(this, 2);
            this.layer = 50;
            this.verticalOffset = -this.animation.getFrameHeight() * 0.125F;
        }
        this.depthIndex = 20;
        this.collisionHandler = new Rect(this, this.layer, this.depthIndex);
        // Read from the Rect just built, before setFromObject refreshes it.
        this.hitboxOffset = this.collisionHandler.getHeight() * 10 / 100;
        this.collisionHandler.setFromObject(this, this.layer, this.depthIndex);
        this.position = new Vector2();
        this.position.x = x + 12.0F;
        // Sets the box bottom at y + 27. With row 5 (y 120) and a 40-high box, y = 120 + 27 - 20 =
        // 127.
        this.position.y = y + 27.0F - this.collisionHandler.getHeight() / 2;
        this.screenPosition.x = this.position.x - GamePlayScreen.tileMap.scrollX;
        this.screenPosition.y = this.position.y - GamePlayScreen.tileMap.scrollY;
        this.animation.updateAnimation();
        new Vector2();
        new Vector2();
        this.velocity = new Vector2();
        this.target = new Vector2();
        this.animation.updateAnimation();
        this.collisionHandler.setFromObject(this, this.layer, this.depthIndex);
        GamePlayScreen.updateAnimationThrice(this);
    }

    public final void update() {
        this.renderer.update();
        // target is the per-update displacement. velocity is added to it, x is clamped to ±4 and y
        // is capped at 15. After die (velocity y 0.4, target y -4), the body rises for 10 updates,
        // then falls.
        if (this.velocity.x > 0.0F) {
            this.target.x += this.velocity.x;
            if (this.target.x > 4.0F) {
                this.target.x = 4.0F;
            }
        } else {
            this.target.x += this.velocity.x;
            if (this.target.x < -4.0F) {
                this.target.x = -4.0F;
            }
        }
        this.target.y += this.velocity.y;
        if (this.target.y > 15.0F) {
            this.target.y = 15.0F;
        }
        this.position.x += this.target.x;
        this.position.y += this.target.y;
        TileData tileHit;
        // When walking left, a probe below the box's left bottom corner that finds no tile means a
        // ledge, and the swordsman turns. If there is ground, a solid tile at the left edge means
        // a wall and also turns it. At speed 0 neither probe runs.
        if (!(this.speed > 0.0F)) {
            if (this.speed < 0.0F) {
                this.position.x += this.speed;
                tileHit = GamePlayScreen.tileMap.getTileHitAtFloat(this.position.x - this.collisionHandler.getWidth() / 2, this.position.y + this.collisionHandler.getHeight() / 2 + 12.0F, true);
                if (tileHit == null) {
                    this.speed = Math.abs(this.speed);
                    this.mirrored = false;
                } else {
                    tileHit = GamePlayScreen.tileMap.getSolidTileHit(this.position.x - this.collisionHandler.getWidth() / 2, this.position.y + 12.0F, true);
                    if (tileHit != null) {
                        this.speed = Math.abs(this.speed);
                        this.mirrored = false;
                    }
                }
            }
        } else {
            // Right-hand mirror of the branch above, turning left and setting mirrored.
            this.position.x += this.speed;
            tileHit = GamePlayScreen.tileMap.getTileHitAtFloat(this.position.x + this.collisionHandler.getWidth() / 2, this.position.y + this.collisionHandler.getHeight() / 2 + 12.0F, true);
            if (tileHit == null) {
                this.speed = -this.speed;
                this.mirrored = true;
            } else {
                tileHit = GamePlayScreen.tileMap.getSolidTileHit(this.position.x + this.collisionHandler.getWidth() / 2, this.position.y + 12.0F, true);
                if (tileHit != null) {
                    this.speed = -this.speed;
                    this.mirrored = true;
                }
            }
        }
        this.screenPosition.x = this.position.x - GamePlayScreen.tileMap.scrollX;
        this.screenPosition.y = this.position.y - GamePlayScreen.tileMap.scrollY - this.verticalOffset;
        // Requests removal once the dying body has fallen fully below the screen.
        if (this.animation.currentAnimation == 2 && this.screenPosition.y - this.collisionHandler.getHeight() > Game.screenHeight) {
            ObjectManager.removeRequested = true;
        }
        // Any living swordsman dies when Boss.dying is set.
        if (Boss.dying) {
            if (this.animation.currentAnimation != 2) {
                this.die();
            }
        }
        if (this.state == 144 && this.animation.currentAnimation != 2) {
            if (this.screenPosition.x - this.halfWidth > GamePlayScreen.player.screenPosition.x) {
                this.mirrored = true;
            } else if (this.screenPosition.x + this.halfWidth < GamePlayScreen.player.screenPosition.x) {
                this.mirrored = false;
            }
        }
        // The offset applies only while the frame advances and is undone before the box is
        // rebuilt.
        this.screenPosition.y += this.hitboxOffset;
        this.animation.updateAnimation();
        this.screenPosition.y -= this.hitboxOffset;
        this.collisionHandler.setFromObject(this, this.layer, this.depthIndex);
        // Shrinks the box on the side it faces: top +35 and 30 off that side when patrolling,
        // otherwise 20.
        if (this.patrolling) {
            if (!this.mirrored) {
                this.collisionHandler.top += 35.0F;
                this.collisionHandler.right -= 30.0F;
                return;
            }
            this.collisionHandler.top += 35.0F;
            this.collisionHandler.left += 30.0F;
            return;
        }
        if (!this.mirrored) {
            this.collisionHandler.right -= 20.0F;
            return;
        }
        this.collisionHandler.left += 20.0F;
    }

    public final void render(Graphics g) {
        // Draws the current frame centred on screenPosition, flipped when mirrored.
        Bitmap.drawFrameMirrored(g, this.animation.frames[this.animation.currentAnimation][this.animation.currentFrame], (int) (this.screenPosition.x - this.animation.getFrameWidth() / 2), (int) (this.screenPosition.y - this.animation.getFrameHeight() / 2), this.mirrored);
    }

    public final boolean collidesWith(GameObject other) {
        // Code 0 is treated as the player. A player with projectileActive kills the swordsman;
        // otherwise the player takes the hit. The method always returns false.
        if (other.state == 0) {
            if (this.animation.currentAnimation != 2) {
                if (((Player2) other).projectileActive) {
                    this.die();
                } else {
                    ((Player2) other).handleEnemyHit(this);
                }
            }
        }
        return false;
    }

    public final void onDamage(Object sound, int damage) {
        // With 3 segments, damage 1 leaves 2 and plays the hurt animation once; damage 3 reaches 0
        // and calls die. At 0 segments, further hits do nothing.
        if (this.renderer.visibleSegments > 0) {
            this.renderer.visibleSegments -= damage;
            if (this.renderer.visibleSegments <= 0) {
                this.die();
            } else {
                this.animation.playAnimation(3, false, 1);
                SoundManager.playSound(sound);
            }
        }
    }

    public final void die() {
        // Animation 2 marks death, so repeated calls are ignored.
        if (this.animation.currentAnimation == 2) {
            return;
        }
        this.renderer.visibleSegments = 0;
        if (GamePlayScreen.player.screenPosition.x < this.screenPosition.x) {
            // Drifts away from the player: right when the player is on its left.
            this.velocity.x = 0.2F;
        } else {
            this.velocity.x = -0.2F;
        }
        this.velocity.y = 0.4F;
        this.target.y = -4.0F;
        this.active = true;
        this.speed = 0.0F;
        this.animation.playAnimation(2, false, -1);
        SoundManager.playSound(GameConstants.animalDieSound);
    }

    public final void handleKey(int keyCode) {
        // Key code 3 restarts the walk animation for code 136 and kills any other code.
        if (keyCode == 3) {
            if (this.state == 136) {
                this.animation.playAnimation(0, false, -1);
            } else {
                this.die();
                Logger.log("HUrtttttttttttttttttttttt");
            }
        }
    }
}
