/*
 * Runs a patrolling enemy that walks on tiles, turns at ledges and walls, rides cloud tiles and
 * falls off screen after being hit. init must run before update, render or collision checks,
 * because it builds the animations, hitbox, health bar and world position. position holds world
 * coordinates, and screenPosition is derived from it each frame by subtracting the tile map's
 * scroll. Animation index 1 marks the dying state, which stops ground snapping and further hits.
 * Touching the player either kills the walker or hurts the player.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpriteFrame;

import javax.microedition.lcdui.Graphics;

// This class handles the enemy object behavior
public final class WalkerActor extends GameObject {
    private Vector2 position;
    private float speedX;
    private Vector2 velocity;
    private float bobOffset;
    private float verticalOffset;
    private boolean onGround;

    public final void init(final int state, final float x, final float y) {
        this.state = state;
        this.screenPosition = new Vector2();
        this.target = new Vector2();
        this.animation = new Animator(this);

        this.animation.addSpriteAnimation(AnimIds.walkerMove, 300);
        this.animation.addSpriteAnimation(AnimIds.walkerDie, 300);
        this.animation.addSpriteAnimation(AnimIds.walkerSpecial, 300);

        int direction;
        // The player's world x is its screen x plus scrollX; a player to the left of the spawn x
        // makes the walker head left (direction -1).
        if (GamePlayScreen.player.screenPosition.x + GamePlayScreen.tileMap.scrollX < x) {
            direction = -1;
            this.mirrored = false;
        } else {
            direction = 1;
            this.mirrored = true;

        }

        // The walking speed is 1 unit per frame in the chosen direction.
        this.speedX = 1.0F * direction;
        // This creates the Collision Handler for the enemy
        this.collisionHandler = new Rect(this, this.layer, this.depthIndex);
        // The bob offset is 7% of the hitbox height, so a height of 100 gives 7.
        this.bobOffset = (this.collisionHandler.getHeight() * 7) / 100;
        this.position = new Vector2();
        this.position.x = x + 12;
        // Uses the same +12/+24 offsets as the spawn point, then centres the body on y and lifts
        // it by 3.
        this.position.y = y + 24 - this.collisionHandler.getHeight() / 2 - 3.0f;
        this.verticalOffset = this.animation.getFrameHeight() * 0.1f;
        this.screenPosition.x = this.position.x - GamePlayScreen.tileMap.scrollX;
        this.screenPosition.y = this.position.y - GamePlayScreen.tileMap.scrollY + this.verticalOffset;
        this.animation.updateAnimation();

        // Instantiates health bar for the walker
        this.renderer = new HealthBar(this, 2);

        new Vector2();
        this.velocity = new Vector2();
        GamePlayScreen.updateAnimationThrice(this);

    }

    public final void update() {

        this.renderer.update();
        // update
        if (this.velocity.x > 0) {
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

        TileData bottomTile = null;

        // Walking right: probe 12 units below the hitbox at its leading edge. If there is no tile
        // there and the walker is not on a cloud, it reverses; otherwise a solid tile ahead at
        // body height also makes it reverse.
        if (this.speedX > 0) {

            this.position.x += this.speedX;
            bottomTile = GamePlayScreen.tileMap.getTileHitAtFloat(this.position.x + this.collisionHandler.getWidth() / 2, this.position.y
                    + this.collisionHandler.getHeight() / 2 + 12.0F, true);

            if (bottomTile == null && !this.onGround) {
                this.speedX = -this.speedX;
                this.mirrored = false;

            } else {
                bottomTile = GamePlayScreen.tileMap.getSolidTileHit(this.position.x + this.collisionHandler.getWidth() / 2, this.position.y,
                        true);
                if (bottomTile != null) {
                    this.speedX = -this.speedX;
                    this.mirrored = false;
                }
            }
        } else if (this.speedX < 0) {
            // The same checks mirrored for walking left; a speedX of 0, set by onHit, skips both
            // branches.
            this.position.x += this.speedX;

            bottomTile = GamePlayScreen.tileMap.getTileHitAtFloat(this.position.x - this.collisionHandler.getWidth() / 2, this.position.y
                    + this.collisionHandler.getHeight() / 2 + 12.0F, true);

            if (bottomTile == null && !this.onGround) {
                this.speedX = -this.speedX;
                this.mirrored = true;

            } else {
                bottomTile = GamePlayScreen.tileMap.getSolidTileHit(this.position.x - this.collisionHandler.getWidth() / 2, this.position.y,
                        true);
                if (bottomTile != null) {
                    this.speedX = -this.speedX;
                    this.mirrored = true;
                }
            }
        }

        // If not dying
        if (this.animation.currentAnimation != 1) {
            // The hitbox is refit first so that its bottom reflects this frame's movement before
            // the cloud lookup.
            this.collisionHandler.setFromObject(this, this.layer, this.depthIndex);
            // Searches 5 units below the feet, using the screen x from the previous frame, because
            // screenPosition is only recomputed further down.
            final Tile tile = ObjectManager.findCloudAt((int) this.screenPosition.x, (int) this.collisionHandler.bottom + 5); 
            this.onGround = false;

            if (tile != null) {

                this.depthIndex = -30;
                if (this.collisionHandler.bottom + 5 > tile.occupant.collisionHandler.top)
                {
                    // Snaps the hitbox bottom onto the cloud top and converts the result back to
                    // world y with scrollY, plus 3. A cloud top of 200 with a height of 40 gives
                    // groundY 180.
                    final float groundY = tile.occupant.collisionHandler.top - this.collisionHandler.getHeight() / 2;
                    this.position.y = groundY + GamePlayScreen.tileMap.scrollY + 3;

                }
                // Being on a cloud lets the ledge check above pass even when no tile lies below.
                this.onGround = true;
            }
        }
        this.screenPosition.x = this.position.x - GamePlayScreen.tileMap.scrollX;
        this.screenPosition.y = this.position.y - GamePlayScreen.tileMap.scrollY + this.verticalOffset;

        // Remove this enemy if he is dying
        if (this.animation.currentAnimation == 1
                && this.screenPosition.y - this.collisionHandler.getHeight() > Game.screenHeight) {
            // Removal is only flagged on ObjectManager, once a dying walker's top has passed below
            // the screen height.
            ObjectManager.removeRequested = true;
        }

        // While Boss.dying is set, each living walker hits itself on its own update.
        if (Boss.dying && this.animation.currentAnimation != 1) {
            this.onHit();
        }

        // The bob offset is applied only while the animation advances and is removed afterwards,
        // leaving screenPosition.y unchanged overall.
        this.screenPosition.y += this.bobOffset;
        this.animation.updateAnimation();
        this.screenPosition.y -= this.bobOffset;

        this.collisionHandler.setFromObject(this, this.layer, this.depthIndex);

    }


    public final void render(final Graphics g) {
        int xx = (int) (this.screenPosition.x - this.animation.getFrameWidth() / 2);
        int yy = (int) (this.screenPosition.y - this.animation.getFrameHeight() / 2);
        SpriteFrame frame = this.animation.frames[this.animation.currentAnimation][this.animation.currentFrame];

        Bitmap.drawFrameMirrored(g, frame, xx, yy, this.mirrored);

    }

    public final boolean collidesWith(final GameObject collidingObject) {
        // State 0 identifies the player, which is cast to Player2; dying walkers ignore contact.
        if (collidingObject.state == 0 && this.animation.currentAnimation != 1) {
            // An active projectile or a moving player kills the walker; a standing player takes
            // the hit instead.
            if (((Player2) collidingObject).projectileActive) {
                this.onHit();
            } else if (((Player2) collidingObject).isMoving()) {
                this.onHit();
            } else {
                ((Player2) collidingObject).handleEnemyHit(this);
            }
        }
        return false;
    }

    public final void onHit() {
        // Repeated hits on a dying walker do nothing.
        if (this.animation.currentAnimation == 1) {
            return;
        }

        this.renderer.visibleSegments = 0;

        // Knocked away from the player: +0.5 on x when the player is to its left.
        if (GamePlayScreen.player.screenPosition.x < this.screenPosition.x) {
            this.velocity.x = 0.5f;
        } else {
            this.velocity.x = -0.5f;
        }
        this.velocity.y = 0.5f;
        this.target.y = -8;
        this.active = true;
        // A speed of 0 stops the patrol branches in update, so only the knockback moves the body.
        this.speedX = 0;

        this.animation.playAnimation(1, false, -1);
        SoundManager.playSound(GameConstants.animalDieSound);
    }

    public final void handleKey(final int state) {
        // State 2 restarts the walk animation.
        if (state == 2) {
            this.animation.playAnimation(0, false, -1);

        }
    }
}
