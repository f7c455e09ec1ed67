/*
 * Ground enemy that either stands guard (id 215) and turns to face the player, or patrols a
 * platform and reverses at ledges and walls. init must run first to build its vectors, animator,
 * collision rect and a health bar sized by the health argument. update applies momentum, then
 * probes the tile map ahead for the patrol. Animation 3 marks death and gates every hit, turn and
 * removal path.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform.Bitmap;

public final class Walker extends GameObject {

    public Walker() {
    }

    /**
     * Animations are indexed 0 idle, 1 walk, 2 hit, 3 die. The guard starts idle with walkSpeed 0.
     * Any other id walks right at 0.7 per frame, which matches mirrored being true.
     */
    public final void init(int id, float x, float y, int health) {
        state = id;
        screenPosition = new Vector2();
        target = new Vector2();
        animation = new Animator(this);
        animation.addFrameAnimation(AnimIds.walkerIdleAnim, 1000);
        animation.addFrameAnimation(AnimIds.walkerWalkAnim, 600);
        animation.addFrameAnimation(AnimIds.walkerHitAnim, 200);
        animation.addFrameAnimation(AnimIds.walkerDieAnim, 1000);
        if (state == 215) {
            animation.playAnimation(0, false, -1);
            walkSpeed = 0.0F;
        } else {
            animation.playAnimation(1, false, -1);
            walkSpeed = 0.7F;
        }
        layer = 50;
        depthIndex = 50;
        collisionHandler = new Rect(this, layer, depthIndex);
        position = new Vector2();
        position.x = x + 24F / 2.0F;
        // The enemy is centred in a 24-unit cell, with the rect's bottom on the cell's bottom.
        position.y = (y + 24F) - collisionHandler.getHeight() / 2;
        screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
        screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY;
        animation.updateAnimation();
        renderer = new HealthBar(this, health);
        velocity = new Vector2();
        mirrored = true;
        startState = 2;

        GamePlayScreen.updateAnimationThrice(this);
        // The sprite is drawn 20% of a frame height above position, and update subtracts this when
        // it computes screenPosition.
        drawOffsetY = animation.getFrameHeight() * 0.2F;
    }

    public final void update() {
        renderer.update();
        // target carries momentum. x is clamped to -4..4, and y is only capped at 15 downward.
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
        // Moving right, the walker turns when no tile lies 12 units below the front-bottom corner
        // (a ledge) or a solid tile sits at the front edge at centre height (a wall). For a 20x30
        // rect at (100, 200), the probes are (110, 227) and (110, 200).
        if (walkSpeed > 0.0F) {
            position.x = (position.x + walkSpeed);
            TileData tile;
            if ((tile = (GamePlayScreen.tileMap.getTileHitAtFloat(position.x + collisionHandler.getWidth() / 2, position.y + collisionHandler.getHeight() / 2 + 12F, true))) == null) {
                walkSpeed = -walkSpeed;
                mirrored = false;
            } else if ((tile = (GamePlayScreen.tileMap.getSolidTileHit(position.x + collisionHandler.getWidth() / 2, position.y, true))) != null) {
                walkSpeed = -walkSpeed;
                mirrored = false;
            }
        } else if (walkSpeed < 0.0F) {
            // This mirrors the right-hand case. Math.abs flips -0.7 back to 0.7.
            position.x = (position.x + walkSpeed);
            TileData tile;
            if ((tile = (GamePlayScreen.tileMap.getTileHitAtFloat(position.x - collisionHandler.getWidth() / 2, position.y + collisionHandler.getHeight() / 2 + 12F, true))) == null) {
                walkSpeed = Math.abs(walkSpeed);
                mirrored = true;
            } else if ((tile = (GamePlayScreen.tileMap.getSolidTileHit(position.x - collisionHandler.getWidth() / 2, position.y, true))) != null) {
                walkSpeed = Math.abs(walkSpeed);
                mirrored = true;
            }
        }
        screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
        screenPosition.y = (position.y - GamePlayScreen.tileMap.scrollY) - drawOffsetY;
        // Removal is requested after the death fall, once the position is more than a rect height
        // below the screen bottom.
        if (animation.currentAnimation == 3 && screenPosition.y - collisionHandler.getHeight() > Game.screenHeight) {
            ObjectManager.removeRequested = true;
        }
        if (Boss.dying && animation.currentAnimation != 3) {
            die();
        }
        // Only the guard turns toward the player, with a dead zone of 10% of screen width.
        // Patrollers face their walk direction.
        if (state == 215 && animation.currentAnimation != 3) {
            if (screenPosition.x - turnMargin > GamePlayScreen.player.screenPosition.x) {
                mirrored = false;
            } else if (screenPosition.x + turnMargin < GamePlayScreen.player.screenPosition.x) {
                mirrored = true;
            }
        }
        screenPosition.y += 0.0F;
        animation.updateAnimation();
        screenPosition.y -= 0.0F;
        collisionHandler.setFromObject(this, layer, depthIndex);
    }

    @Override
    public final void render(Graphics g) {
        Bitmap.drawFrameMirrored(g, animation.frames[animation.currentAnimation][animation.currentFrame], (int) (screenPosition.x - animation.getFrameWidth() / 2), (int) (screenPosition.y - animation.getFrameHeight() / 2), mirrored);
    }
    

    public final boolean collidesWith(GameObject obj) {
        // State 0 is taken as the player. Its projectileActive flag kills the walker, otherwise
        // the player takes the hit. Always returns false.
        if (obj.state == 0 && animation.currentAnimation != 3) {
            if (((Player2) obj).projectileActive) {
                die();
            } else {
                ((Player2) obj).handleEnemyHit(this);
            }
        }
        return false;
    }

    public final void takeDamage(Object obj, int damage) {
        if (renderer.visibleSegments > 0) {
            renderer.visibleSegments -= damage;
            if (renderer.visibleSegments <= 0) {
                die();
            } else {
                // A hit the walker survives plays the hit animation once. Key 2 in handleKey
                // restores the idle or walk loop.
                animation.playAnimation(2, false, 1);
                SoundManager.playSound(obj);
            }
        }
    }

    public final void die() {
        if (animation.currentAnimation == 3) {
            return;
        }
        renderer.visibleSegments = 0;
        if (GamePlayScreen.player.screenPosition.x < screenPosition.x) {
            velocity.x = 0.2F;
        } else {
            velocity.x = -0.2F;
        }
        velocity.y = 0.4F;
        // The upward pop scales with screen height, for example -2.56 on a 320-high screen.
        // Setting walkSpeed to 0 ends the patrol.
        target.y = -Game.screenHeight * 0.008F;
        active = true;
        animation.playAnimation(3, false, -1);
        walkSpeed = 0.0F;
        SoundManager.playSound(GameConstants.animalDieSound);
    }

    @Override
    public final void handleKey(int key) {
        if (key == 2) {
            if (state == 215) {
                animation.playAnimation(0, false, -1);
            } else {
                animation.playAnimation(1, false, -1);
            }
        }
    }

    public int startState;
    private Vector2 position;
    private Vector2 velocity;
    private float walkSpeed;
    private float turnMargin = (10 * Game.screenWidth) / 100;
    private float drawOffsetY;
}
