/*
 * Drives a boss enemy as a state machine keyed on the current animation index. init sets health by
 * world number, registers nine animations and places the boss; update then runs each frame to
 * walk, idle, block, jump and ram, and render draws the sprite with a hit flash. The helper
 * predicates read animation.currentAnimation, so every playAnimation call is also a state change.
 * collidesWith calls attack when a state-0 object sits lower on screen than the boss, attack
 * removes a health-bar segment and plays hurt or death, and handleKey maps codes 3, 5 and 6 onto
 * the ram, walk and ram-start animations.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Logger;
import javax.microedition.lcdui.Graphics;

public final class Boss extends GameObject {

    // Public Fields
    public static boolean dying;


    // Private Fields
    private static boolean isHardMode;

    // Private Member Fields
    private float speed = 2.5f;
    /**
     * Horizontal half-width, in screen pixels, of the zone above the boss that triggers a jump:
     * 30% of the collision width.
     */
    private float detectRange;
    /**
     * Per-frame counters: chargeTimer gates blocking, idleTimer ends idling after 30 frames,
     * jumpTimer re-aims the walk every 46 frames, wallHits counts turnarounds before idling, and
     * flashTimer with flashFrame drive the hit flash.
     */
    private int attackRange, chargeTimer, idleTimer, jumpTimer, wallHits, flashTimer, flashFrame;
    /**
     * bounceCount counts screen-edge bounces during a ram; sinceHit counts grounded frames since
     * the last jump or landing and must exceed 106 before another jump.
     */
    private int bounceCount, maxHealth, sinceHit, frameCounter = 0;
    /**
     * facingLeft mirrors the sprite; isBlocking stops the idle timer; isKnockedOut freezes the
     * death animation once handleKey has run after death.
     */
    private boolean facingLeft, isFlashing, isBlocking, isKnockedOut, isCharging;
    /**
     * landX is the x where the last hurt began and anchors the knockback slide; bobOffset shifts
     * the drawn ram frame vertically.
     */
    private float landX, bobOffset;
    /**
     * position is in world coordinates; only the y of gravity is used.
     */
    private Vector2 position, gravity;

    // Initialization
    public final void init(int typeId, float worldX, float worldY) {

        GamePlayScreen.collectGarbage();

        this.position = new Vector2();
        this.state = typeId;

        // Level 1
        if (GamePlayScreen.worldNumber == 1) {
            // Health depends on world number; a world outside 1 to 5 leaves maxHealth at its
            // default of 0.
            maxHealth = 10;
        }

        // Level 2
        else if (GamePlayScreen.worldNumber == 2) {
            maxHealth = 15;
        }
        // Level 3
        else if (GamePlayScreen.worldNumber == 3) {
            maxHealth = 12;
        }
        // Level 4
        else if (GamePlayScreen.worldNumber == 4) {
            maxHealth = 15;
        }
        // Level 5
        else if (GamePlayScreen.worldNumber == 5) {
            maxHealth = 20;
        }

        //Create Health Bar
        this.renderer = new HealthBar(this, this.maxHealth);

        this.screenPosition = new Vector2();
        this.animation = new Animator(this);

        // The rest of the class refers to these animations by position, 0 for the first through 8
        // for the last, so inserting or reordering one shifts every index tested below.
        this.animation.addFrameAnimation(AnimIds.bossIdle, 100);
        this.animation.addFrameAnimation(AnimIds.bossWalk, 500);
        this.animation.addFrameAnimation(AnimIds.bossBlock, 500);
        this.animation.addFrameAnimation(AnimIds.bossRamStart, 500);
        this.animation.addFrameAnimation(AnimIds.bossRam, 200);
        this.animation.addFrameAnimation(AnimIds.bossRecoil, 100);
        this.animation.addFrameAnimation(AnimIds.bossHurt, 500);
        this.animation.addFrameAnimation(AnimIds.bossJump, 500);
        this.animation.addFrameAnimation(AnimIds.bossDeath, 500);

        // Vertical offset between the ram start and ram animations
        this.animation.playAnimation(3, true, 1);
        // Half the ram-start frame height minus half the ram frame height, halved again; for
        // example heights 64 and 48 give (32 - 24) / 2 = 4. update adds this to screenPosition.y
        // while animation 4 plays.
        this.bobOffset = (float) (this.animation.getFrameHeight() / 2);
        this.animation.playAnimation(4, true, 1);
        this.bobOffset -= (float) (this.animation.getFrameHeight() / 2);
        this.bobOffset /= 2.0f;

        // Runs before position is placed below, so the facing chosen here compares the player
        // against the fresh Vector2 rather than the boss's real spot.
        this.startStun();

        // Setup collision
        this.depthIndex = 13;
        this.layer = 30;
        // The Rect is built only after layer and depthIndex are set, since it reads them at
        // construction.
        this.collisionHandler = new Rect(this, this.layer, this.depthIndex);

        // Start and position the Boss
        float y = (24.0f + worldY) - (float) (this.collisionHandler.getHeight() / 2);
        float x = worldX + 12.0f;
        this.position.x = x;
        this.position.y = y;
        this.screenPosition.x = this.position.x - ((float) GamePlayScreen.tileMap.scrollX);
        this.screenPosition.y = this.position.y - ((float) GamePlayScreen.tileMap.scrollY);
        // Manhattan-distance threshold for blocking: 20% of screen width, e.g. 48 pixels on a
        // 240-wide screen.
        this.attackRange = (Game.screenWidth * 20) / 100;
        this.target = new Vector2();
        this.gravity = new Vector2(0.0f, 0.5f);
        // Both start high so the first jump (needs over 106) and first block (needs over 90) are
        // not delayed.
        this.sinceHit = 5000;
        this.chargeTimer = 5000;
        this.detectRange = (float) ((this.collisionHandler.getWidth() * 30) / 100);
        dying = false;
        this.isKnockedOut = false;

        // Level 1
        if (GamePlayScreen.worldNumber == 1) {
            // Hard mode, worlds 3 to 5, lets handleKey code 6 start the ram-start animation
            // instead of walking.
            isHardMode = false;
        }

        // Level 2
        else if (GamePlayScreen.worldNumber == 2) {
            isHardMode = false;
        }

        // Level 3
        else if (GamePlayScreen.worldNumber == 3) {
            isHardMode = true;
        }

        // Level 4
        else if (GamePlayScreen.worldNumber == 4) {
            isHardMode = true;
        }

        // Level 5
        else if (GamePlayScreen.worldNumber == 5) {
            isHardMode = true;
        }
    }

    // Overridable Methods
    public final void update() {

        // On any level other than 5, raises ObjectManager's remove request every frame.
        if(GamePlayScreen.levelNumber != 5)
            ObjectManager.removeRequested = true;

        // Update Render
        this.renderer.update();

        // Handle idle state
        if (isIdle() && !isBlocking) {
            // Idle counts up only while not blocking; on the 31st frame it returns to walking.
            this.idleTimer++;

            if (this.idleTimer > 30) {
                this.startStun();
            }
        }

        // Handle walk state
        else if (isWalking()) {

            // Move the Bot forward
            if (this.speed > 0.0f) {
                // The sign of speed gives direction; ledge and wall probes sit half a collision
                // width ahead of the centre, on the side being walked toward.
                this.position.x += speed;

                // Ensure ground detection occurs in forward offsets
                TileData tileDetection = GamePlayScreen.tileMap.getTileHitAtFloat(this.position.x + (float) ((this.collisionHandler.getWidth() * 50) / 100), this.position.y + (float) (this.collisionHandler.getHeight() / 2) + 12.0f, true);

                // If a ledge is detected, turn around or go idle
                if (tileDetection == null) {
                    // No tile 12 pixels below the box bottom at the front edge: reverse, and on
                    // the third such hit since the last idle stop in idle, which clears wallHits.
                    wallHits = wallHits + 1;

                    if (wallHits >= 3) {
                        this.resetToIdle();
                    }
                    else {
                        faceLeft();
                    }
                }
                // Or there is ground ahead
                else {

                    // Test for ceiling
                    tileDetection = GamePlayScreen.tileMap.getSolidTileHit(this.position.x + (float) ((this.collisionHandler.getWidth() * 50) / 100), this.position.y + (float) (this.collisionHandler.getHeight() / 2) - 12.0f, true);

                    // A solid tile 12 pixels above the box bottom at the front edge counts as a
                    // wall and is handled like a ledge.
                    if (tileDetection != null) {
                        wallHits = wallHits + 1;

                        if (wallHits >= 3) {
                            this.resetToIdle();
                        }
                        else {
                            faceLeft();
                        }
                    }
                }

            }
            // Or move the Bot backwards
            else {

                // Mirror of the forward case: probes at the left edge, and a hit turns the boss
                // right.
                this.position.x += speed;

                // Ensure ground detection occurs in forward offsets
                TileData tiledetection = GamePlayScreen.tileMap.getTileHitAtFloat(this.position.x - (float) ((this.collisionHandler.getWidth() * 50) / 100), this.position.y + (float) (this.collisionHandler.getHeight() / 2) + 12.0f, true);

                // If a ledge is detected, turn around or go idle
                if (tiledetection == null) {
                    wallHits = wallHits + 1;

                    if (wallHits >= 3) {
                        this.resetToIdle();
                    }
                    else {
                        faceRight();
                    }
                }
                // Or there is ground ahead
                else {

                    // Test for ceiling
                    tiledetection = GamePlayScreen.tileMap.getSolidTileHit(this.position.x - (float) ((this.collisionHandler.getWidth() * 50) / 100), this.position.y + (float) (this.collisionHandler.getHeight() / 2) - 12.0f, true);

                    if (tiledetection != null) {
                        wallHits = wallHits + 1;

                        if (wallHits >= 3) {
                            this.resetToIdle();
                        }
                        else {
                            faceRight();
                        }
                    }
                }
            }
            // Every 46 walk frames the boss re-aims at the player, which can undo a turn made at a
            // ledge.
            this.jumpTimer++;

            if (this.jumpTimer > 45) {
                chooseFacing();
                jumpTimer = 0;
            }
        }
        else if (isBusy()) {
            // Block and ram frames advance chargeTimer here; the grounded increment further down
            // skips these states, so each frame counts once.
            chargeTimer = chargeTimer + 1;
        }
        else if (!this.isDead() && this.isAirborne()) {
            // Jump arc: target.y is vertical velocity, growing by gravity.y each frame and capped
            // at 10 pixels per frame.
            this.target.y += this.gravity.y;

            if (this.target.y > 10.0f) {
                this.target.y = 10.0f;
            }

            this.position.y += this.target.y;

            // Landing probe at the box bottom; the tile's y plus scrollY converts it to world y,
            // the boss is set on top, goes idle and restarts the jump cooldown.
            TileData hit = GamePlayScreen.tileMap.getTileHitAtFloat(this.position.x, this.position.y + (float) (this.collisionHandler.getHeight() / 2), true);

            if (hit != null) {
                Logger.log("Standing on " + hit);
                this.position.y = hit.position.y + GamePlayScreen.tileMap.scrollY - (float) (this.collisionHandler.getHeight() / 2);
                this.resetToIdle();
                this.sinceHit = 0;
            }
        }

        // Handle ramming attack
        if (this.animation.currentAnimation == 4) {
            // Ram moves at three times walking speed, 7.5 pixels per frame at the default 2.5. The
            // edge tests read screenPosition from the previous frame, since it is recomputed
            // below. Within half a frame width of a screen edge the boss reverses; the third
            // bounce starts recoil, which resets the count.
            float dx = this.speed * 3.0f;

            if (dx > 0.0f) {
                this.position.x += dx;
                if (this.screenPosition.x > (float) Game.screenWidth - ((float) (this.animation.getFrameWidth() / 2))) {
                    bounceCount = bounceCount + 1;

                    if (bounceCount >= 3) {
                        startRecoil();
                    }
                    else {
                        faceLeft();
                    }
                }
            }
            else {
                this.position.x += dx;
                if (this.screenPosition.x < (float) (this.animation.getFrameWidth() / 2)) {
                    bounceCount = bounceCount + 1;

                    if (bounceCount >= 3) {
                        startRecoil();
                    }
                    else {
                        faceRight();
                    }
                }
            }
        }

        // Screen position
        this.screenPosition.x = this.position.x - ((float) GamePlayScreen.tileMap.scrollX);
        this.screenPosition.y = this.position.y - ((float) GamePlayScreen.tileMap.scrollY);

        if (this.animation.currentAnimation == 4) {
            // Applied after the recompute so it never accumulates.
            this.screenPosition.y += this.bobOffset;
        }

        // Handle blocking state
        if (!GamePlayScreen.player.isDashing()) {

            // Blocking is only considered while walking or idle and with the player within
            // attackRange by Manhattan distance, e.g. dx 30 + dy 10 = 40 < 48.
            if (this.isWalking() || this.isIdle()) {
                if ((int) (Math.abs(GamePlayScreen.player.screenPosition.x - this.screenPosition.x) + Math.abs(GamePlayScreen.player.screenPosition.y - this.screenPosition.y)) < this.attackRange) {

                    // A block needs over 90 frames since the last one and the player's y inside
                    // the collision box; starting it clears chargeTimer, and animation 2 makes
                    // isBusy true.
                    if (this.chargeTimer > 90 && isPlayerInRange()) {
                        isBlocking = true;
                        this.animation.playAnimation(2, false, 1);
                        chargeTimer = 0;
                    }
                    else {
                        isBlocking = false;
                    }
                }
                else {
                    isBlocking = false;
                }
            }
            else {
                isBlocking = false;
            }

            // Check for dive attack
            if (!isBusy() && sinceHit > 106 && !isAirborne() && !isDead() && GamePlayScreen.player.target.y > 0.0f && !GamePlayScreen.player.isInAir()) {

                // Jump when the player is within detectRange horizontally and above the box bottom
                // but not inside its vertical span, so effectively above the box, and no ram or
                // ram start is playing.
                if ((GamePlayScreen.player.screenPosition.x > this.screenPosition.x - this.detectRange && GamePlayScreen.player.screenPosition.x < this.screenPosition.x + this.detectRange && GamePlayScreen.player.screenPosition.y < this.collisionHandler.bottom) && !isPlayerInRange() && this.animation.currentAnimation != 4 && this.animation.currentAnimation != 3 && !GamePlayScreen.player.isJumpingUp()) {
                    this.animation.playAnimation(7, false, 1);
                    // Height gap in 24-pixel units picks the launch speed: a 150-pixel gap gives
                    // 6.25, in 5..9, launching at -13; 100 gives 4.17 and -12; a gap over 9 units
                    // also gets -12 via the second test; under 4 gives -9.
                    float delta = Math.abs(this.position.y - (GamePlayScreen.player.screenPosition.y + ((float) GamePlayScreen.tileMap.scrollY))) / 24.0f;

                    if ((delta >= 5.0f) && (delta <= 9.0f)) {
                        this.target.y = -13.0f;
                    }
                    else if (delta >= 4.0f) {
                        this.target.y = -12.0f;
                    }
                    else {
                        this.target.y = -9.0f;
                    }

                    // Jump gravity stays at 0.4 for every later jump; only init sets 0.5.
                    this.gravity.y = 0.4f;
                    this.sinceHit = 0;
                }
            }
        }

        // Once the death animation plays and handleKey has set isKnockedOut, the animation stops
        // advancing.
        if (!(this.animation.currentAnimation == 8 && this.isKnockedOut)) {
            this.screenPosition.y = this.screenPosition.y;
            this.animation.updateAnimation();
            this.screenPosition.y = this.screenPosition.y;
        }

        // Update collision
        this.collisionHandler.setFromObject(this, this.layer, this.depthIndex);
        this.collisionHandler.setFromObject(this, this.layer, this.depthIndex);

        // Only grounded, non-busy frames feed both cooldowns.
        if (!isBusy() && !isAirborne()) {
            this.chargeTimer = this.chargeTimer + 1;
            this.sinceHit = this.sinceHit + 1;
        }

        // Move while recoiling
        if (this.animation.currentAnimation == 6) {

            // Face left
            if (facingLeft) {

                // Check the ground ahead
                TileData tiledetection = GamePlayScreen.tileMap.getTileHitAtFloat(this.position.x + (float) ((this.collisionHandler.getWidth() * 50) / 100), this.position.y + (float) (this.collisionHandler.getHeight() / 2) + 12.0f, true);

                // Slide back only with ground below and no ceiling
                if (tiledetection != null) {
                    tiledetection = GamePlayScreen.tileMap.getSolidTileHit(this.position.x + (float) ((this.collisionHandler.getWidth() * 50) / 100), this.position.y + (float) (this.collisionHandler.getHeight() / 2) - 12.0f, true);

                    if (tiledetection == null) {
                        // While hurt, the boss slides toward landX + 80, halving the gap each
                        // frame: from landX it moves 40, 60, 70. A boss facing left slides right,
                        // and only with floor below and no wall ahead.
                        this.position.x = MathUtil.lerp(this.position.x, this.landX + 80.0f, 0.5f);
                    }
                }
            }
            else {

                // Check the ground behind
                TileData tiledetection = GamePlayScreen.tileMap.getTileHitAtFloat(this.position.x - (float) ((this.collisionHandler.getWidth() * 50) / 100), this.position.y + (float) (this.collisionHandler.getHeight() / 2) + 12.0f, true);

                if (tiledetection != null) {
                    tiledetection = GamePlayScreen.tileMap.getSolidTileHit(this.position.x - (float) ((this.collisionHandler.getWidth() * 50) / 100), this.position.y + (float) (this.collisionHandler.getHeight() / 2) - 12.0f, true);

                    if (tiledetection == null) {
                        // Mirror case: a boss facing right slides toward landX - 80 under the same
                        // floor and wall checks.
                        this.position.x = MathUtil.lerp(this.position.x, this.landX - 80.0f, 0.5f);
                    }
                }
            }
        }
    }

    // Draw the Boss and its health bar
    public final void render(Graphics g) {

        // Hit flash behavior
        if (isFlashing) {
            // Flashing lasts 60 frames; during it every third frame draws only the health bar, so
            // the sprite blinks. The frame that ends the flash also skips the sprite.
            flashTimer = flashTimer + 1;
            if (flashTimer > 60) {
                isFlashing = false;
                flashTimer = 0;
                flashFrame = 0;

                renderer.render(g);
                return;
            }
            else {
                flashFrame = flashFrame + 1;
                if (flashFrame > 2) {
                    flashFrame = 0;
                    renderer.render(g);
                    return;
                }

            }
        }

        // Draw animation
        Bitmap.drawFrameMirrored(g, this.animation.frames[this.animation.currentAnimation][this.animation.currentFrame], (int) (this.screenPosition.x - ((float) (this.animation.getFrameWidth() / 2))), (int) (this.screenPosition.y - ((float) (this.animation.getFrameHeight() / 2))), this.facingLeft);
        // The health bar is drawn after the sprite so it overlays it.
        renderer.render(g);
    }

    // Collision Check
    public final boolean collidesWith(GameObject obj) {

        // If player is in the air and they don't have the power jump active
        if (obj.state == 0 && GamePlayScreen.player.isInAir() && !GamePlayScreen.player.isPowerJumping() && GamePlayScreen.player.canTakeHit() && obj.screenPosition.y > this.screenPosition.y) {
            // Together these two branches call attack whenever a state-0 object lies lower on
            // screen than the boss while the player is in the air or jumping up.
            this.attack();
        }
        else if (obj.state == 0 && (GamePlayScreen.player.isInAir() || (GamePlayScreen.player.isJumpingUp())) && obj.screenPosition.y > this.screenPosition.y) {
            this.attack();
        }

        // Perform collision check
        if (!((obj.state != 0) || (dying)) && this.animation.currentAnimation != 6) {
            ((Player2) obj).onEnemyTouch(this);
        }
        // Contact damage goes to a state-0 object, cast to Player2, only while the boss is neither
        // dying nor in animation 6; the return value is always false.
        return false;
    }

    // Key Handler
    public final void handleKey(int buttons) {
        Logger.log("11111111111111boss");

        // Only react when the Bot is active
        if (!this.isIdle() || !isBlocking) {

            // Check for busy state
            if (this.isBusy()) {
                // A code during block or ram ends it by returning to walking and restarts the
                // block cooldown.
                startStun();
                chargeTimer = 0;
                return;
            }

            // Handle boss death
            if (this.isDead()) {
                // After death, any code freezes the death animation in update and starts the level
                // transition.
                isKnockedOut = true;
                GamePlayScreen.instance.startLevelTransition();
            }
            // Respond to the given code
            else {

                // 3 starts the ram; 6 starts ram start only in hard mode and otherwise falls
                // through to 5, which returns to walking.
                switch (buttons) {

                case 3:
                    // Keeps the sprite's bottom edge fixed across the animation change by
                    // recomputing the centre from the new frame height.
                    float y = this.screenPosition.y + ((float) (this.animation.getFrameHeight() / 2));

                    this.animation.playAnimation(4, false, -1);
                    this.screenPosition.y = y - ((float) (this.animation.getFrameHeight() / 2));
                    break;

                case 6:
                    if (isHardMode) {
                        this.animation.playAnimation(3, false, 1);
                        break;
                    }

                case 5:
                    this.startStun();
                    break;
                }
            }

        }
    }

    public final void attack() {
        // Hits are ignored while flashing, dying, ramming, starting a ram or jumping; the 60-frame
        // flash acts as a grace period between hits.
        if (((this.isFlashing || dying)) || (this.animation.currentAnimation == 4 || (this.animation.currentAnimation == 3) || (this.animation.currentAnimation == 7) || (this.animation.currentAnimation == 4))) {
            return;
        }
        else {

            SoundManager.playSound(GameConstants.id514);
            // A standing player is knocked upward at -10 and sideways, 10 left when mirrored or 8
            // right otherwise.
            if (!GamePlayScreen.player.isMoving()) {
                GamePlayScreen.player.target.y = -10.0f;

                if (GamePlayScreen.player.mirrored) {
                    GamePlayScreen.player.target.x = -10.0f;
                }
                else {
                    GamePlayScreen.player.target.x = 8.0f;
                }
            }

            // If still healthy
            renderer.visibleSegments--;
            // With segments left, hurt plays with the bottom edge held in place and landX records
            // the slide anchor; 10 segments become 9. At zero the death branch runs instead.
            if ((this.renderer.visibleSegments > 0) || (this.isDead())) {
                this.landX = this.position.x;

                float y = this.screenPosition.y + ((float) (this.animation.getFrameHeight() / 2));

                this.animation.playAnimation(6, false, 1);
                this.screenPosition.y = y - ((float) (this.animation.getFrameHeight() / 2));
            }
            // If health depleted
            else {
                // Clamps health to zero, stops movement, lifts the boss 10 pixels and plays death;
                // dying then blocks further attacks and contact damage.
                this.renderer.visibleSegments = 0;

                this.speed = 0.0f;
                this.animation.playAnimation(8, false, 1);
                this.position.y = this.position.y - 10.0f;
                dying = true;
            }

            // Every accepted hit restarts the flash from the beginning.
            this.isFlashing = true;
            this.flashTimer = 0;
            this.flashFrame = 0;
        }
    }

    /**
     * True when the player's screen y lies strictly inside the collision box's vertical span.
     */
    private boolean isPlayerInRange() {
        if ((GamePlayScreen.player.screenPosition.y > this.collisionHandler.top)
                && (GamePlayScreen.player.screenPosition.y < this.collisionHandler.bottom)) {
            return true;
        }
        else {
            return false;
        }
    }

    // Return to idle state
    private void resetToIdle() {
        // Idle clears wallHits and turns toward the player only if they are more than 5% of screen
        // width away horizontally; inside that band the facing is kept. Only facingLeft changes
        // here, not the sign of speed.
        this.animation.playAnimation(0, false, 1);
        this.wallHits = 0;
        this.collisionHandler.setFromObject(this, this.layer, this.depthIndex);

        // If player is in front
        if ((GamePlayScreen.player.screenPosition.x + ((float) GamePlayScreen.tileMap.scrollX)) > (this.position.x + (float) ((Game.screenWidth * 5) / 100))) {
            facingLeft = false;
        }
        // Or player is behind
        else if ((GamePlayScreen.player.screenPosition.x + ((float) GamePlayScreen.tileMap.scrollX)) < (this.position.x - (float) ((Game.screenWidth * 5) / 100))) {
            facingLeft = true;
        }

        isCharging = false;
    }

    // Begin recoil state
    private void startRecoil() {
        SoundManager.stopSound(GameConstants.id540);
        this.animation.playAnimation(5, false, 1);
        this.bounceCount = 0;
        this.collisionHandler.setFromObject(this, this.layer, this.depthIndex);

        // Recoil uses a dead band of 1% of screen width instead of the 5% used elsewhere.
        if ((GamePlayScreen.player.screenPosition.x + ((float) GamePlayScreen.tileMap.scrollX)) > (this.position.x + (float) (Game.screenWidth / 100))) {
            facingLeft = false;
        }
        else if ((GamePlayScreen.player.screenPosition.x + ((float) GamePlayScreen.tileMap.scrollX)) < (this.position.x - (float) (Game.screenWidth / 100))) {
            facingLeft = true;
        }

        isCharging = false;
    }

    // Begin walk state
    private void startStun() {
        // Walking is entered here from init, idle timeouts and handleKey; chooseFacing sets both
        // speed's sign and facingLeft.
        this.animation.playAnimation(1, false, -1);
        this.chooseFacing();
        this.idleTimer = 0;
        this.isCharging = false;
    }

    // Set correct facing
    private void chooseFacing() {

        // On a 240-wide screen the dead band is 12 pixels either side of the boss; inside it the
        // direction is left unchanged.
        if ((GamePlayScreen.player.screenPosition.x + ((float) GamePlayScreen.tileMap.scrollX)) > (this.position.x + (float) ((Game.screenWidth * 5) / 100))) {
            faceRight();
        }
        else if ((GamePlayScreen.player.screenPosition.x + ((float) GamePlayScreen.tileMap.scrollX)) < (this.position.x - (float) ((Game.screenWidth * 5) / 100))) {
            faceLeft();
        }
    }

    // Helpers
    private boolean isIdle() {

        if (this.animation.currentAnimation == 0) {
            return true;
        }
        else {
            return false;
        }
    }

    private boolean isWalking() {

        if (this.animation.currentAnimation == 1) {
            return true;
        }
        else {
            return false;
        }
    }

    private boolean isBusy() {

        // Busy covers animations 2 and 4 but not 3.
        if (this.animation.currentAnimation == 2 || this.animation.currentAnimation == 4) {
            return true;
        }
        else {
            return false;
        }
    }

    private boolean isDead() {

        if (this.animation.currentAnimation == 8) {
            return true;
        }
        else {
            return false;
        }
    }

    private boolean isAirborne() {
        if (this.animation.currentAnimation == 7) {
            return true;
        }
        else {
            return false;
        }
    }

    private void faceLeft() {
        // Only the sign changes, so the ram's threefold multiplier in update follows the new
        // direction.
        this.speed = -Math.abs(this.speed);
        this.facingLeft = true;
    }

    private void faceRight() {
        this.speed = Math.abs(this.speed);
        this.facingLeft = false;
    }
}
