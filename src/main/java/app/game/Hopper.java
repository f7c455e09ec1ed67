/*
 * Enemy that stands in place facing the player, fires projectiles from handleKey and, once killed,
 * pops up and falls until it can be removed. init must run before anything else, because it
 * creates every vector, the animator, the collision rect and the health bar. Animation 2 marks
 * death, and every hit, turn and removal path checks it.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform.Bitmap;

public final class Hopper extends GameObject {

    public Hopper() {
        knockback = -25F;
    }

    /**
     * Animations are added as 0 idle, 1 attack, 2 death. Id 176 keeps characterDirection 1 and
     * characterState 0. Any other id swaps them and starts on the attack animation, which also
     * swaps the key that handleKey treats as fire.
     */
    public final void init(int id, float x, float y) {
        state = id;
        screenPosition = new Vector2();
        target = new Vector2();
        characterDirection = 1;
        characterState = 0;
        animation = new Animator(this);
        animation.addFrameAnimation(AnimIds.hopperIdle, 1500);
        animation.addFrameAnimation(AnimIds.hopperAttack, 400);
        animation.addFrameAnimation(AnimIds.hopperDeath, 1000);
        characterState = 0;
        characterDirection = 1;
        deathAnimation = 2;
        animation.playAnimation(characterDirection, true, 1);
        animation.playAnimation(characterState, true, 1);
        if (state == 176) {
            animation.playAnimation(0, false, -1);
        } else {
            animation.playAnimation(1, false, 1);
            characterDirection = 0;
            characterState = 1;
        }
        layer = 30;
        collisionHandler = new Rect(this, layer, depthIndex);
        // update shifts the sprite down by this fifth of the rect height only while the animator
        // updates, then restores it.
        groundOffset = (collisionHandler.getHeight() * 20) / 100;
        position = new Vector2();
        // Centres the enemy in a 24-unit cell and puts the rect's bottom on the cell's bottom, so
        // a cell at x 48 gives 60.
        position.x = x + 24F / 2.0F;
        position.y = (y + 24F) - collisionHandler.getHeight() / 2;
        screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
        screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY;
        animation.updateAnimation();
        if (state == 176) {
            renderer = new HealthBar(this, 1);
        } else {
            renderer = new HealthBar(this, 1);
        }
        velocity = new Vector2();
        new Vector2(Game.screenWidth / 2, Game.screenHeight / 2);

        GamePlayScreen.updateAnimationThrice(this);
    }

    public final void update() {
        renderer.update();
        // target carries momentum. Velocity is added each frame, x is clamped to -4..4, and y is
        // only capped at 15 downward.
        if (velocity.x > 0) {
            target.x = (target.x + velocity.x);
            if (target.x > 4F) {
                target.x = 4F;
            }
        } else {
            target.x = (target.x + velocity.x);
            if (target.x < -4F) {
                target.x = -4F;
            }

        }
        target.y = (target.y + velocity.y);
        if (target.y > 15F) {
            target.y = 15F;
        }
        position.x = (position.x + target.x);
        position.y = (position.y + target.y);

        screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
        screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY;

        // Removal is requested only after the death fall, once the position is more than a rect
        // height below the screen bottom.
        if (animation.currentAnimation == deathAnimation && screenPosition.y - collisionHandler.getHeight() > Game.screenHeight) {
            ObjectManager.removeRequested = true;
        }
        if (Boss.dying && animation.currentAnimation != deathAnimation) {
            die();
        }
        if (animation.currentAnimation != deathAnimation) {
            // turnMargin is a dead zone. On a 240-wide screen the hopper turns left (unmirrored)
            // only when it is more than 24 px right of the player.
            if (screenPosition.x - turnMargin > GamePlayScreen.player.screenPosition.x) {
                mirrored = false;
            } else if (screenPosition.x + turnMargin < GamePlayScreen.player.screenPosition.x) {
                mirrored = true;

            }
        }
        screenPosition.y += groundOffset;
        animation.updateAnimation();
        screenPosition.y -= groundOffset;
        collisionHandler.setFromObject(this, layer, depthIndex);


    }

    public final void render(Graphics g) {
        Bitmap.drawFrameMirrored(g, animation.frames[animation.currentAnimation][animation.currentFrame], (int) (screenPosition.x - animation.getFrameWidth() / 2), (int) (screenPosition.y - animation.getFrameHeight() / 2), mirrored);
    }

    public final boolean collidesWith(GameObject obj) {
        // State 0 is taken as the player and cast to Player2. The player's projectileActive flag
        // kills the hopper, otherwise the player takes the hit. Returns false in every case.
        if (obj.state == 0 && animation.currentAnimation != deathAnimation) {
            if (((Player2) obj).projectileActive) {
                die();
            } else {
                ((Player2) obj).handleEnemyHit(this);
            }
        }
        return false;

    }

    public final void takeDamage(Object obj, int damage) {
        // Health is the health bar's visibleSegments. Hits at zero or below are ignored, and the
        // damage source is passed to playSound as the sound.
        if (renderer.visibleSegments > 0) {
            renderer.visibleSegments -= damage;
            if (renderer.visibleSegments <= 0) {
                die();
            } else {
                SoundManager.playSound(obj);
            }
        }
    }

    public final void die() {
        // The early return keeps repeated hits from restarting the fall or replaying the sound.
        if (animation.currentAnimation == deathAnimation) {
            return;
        }
        renderer.visibleSegments = 0;
        // Drifts away from the player at 0.2 per frame. The -2 upward momentum turns into falling
        // after five frames of 0.4 gravity.
        if (GamePlayScreen.player.screenPosition.x < screenPosition.x) {
            velocity.x = 0.2F;
        } else {
            velocity.x = -0.2F;
        }
        velocity.y = 0.4F;
        target.y = -2F;
        active = true;
        animation.playAnimation(2, false, -1);
        SoundManager.playSound(GameConstants.animalDieSound);
    }

    public final void handleKey(int key) {
        knockback = -25F;
        // On the fire key the projectile spawns 0.7 frame widths ahead, for example +28 for a
        // 40-wide frame facing right. With knockback -25 the hopper then shifts 25 units toward
        // the shot side. The other key shifts it 25 units the opposite way.
        if (key == characterDirection) {
            active2 = false;
            animation.playAnimation(characterState, false, 1);
            SoundManager.playSound(GameConstants.shootSound);
            float projectileY = position.y;
            int direction = mirrored ? 1 : -1;
            float projectileX = (position.x + ((float) direction * animation.getFrameWidth()) * 0.7F);
            ObjectManager.activeObjects.add(new Projectile(projectileX, projectileY, direction));
            position.x = !mirrored ? position.x + knockback : position.x - knockback;
        } else if (key == characterState) {
            animation.playAnimation(characterDirection, false, 1);
            position.x = mirrored ? position.x + knockback : position.x - knockback;
        }
    }
    private Vector2 position;
    private Vector2 velocity;
    private int characterDirection;
    private int characterState;
    private float groundOffset;
    private float turnMargin = (10 * Game.screenWidth) / 100;
    private boolean active2;
    private int deathAnimation;
    private float knockback;
}
