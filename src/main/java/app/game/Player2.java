/*
 * Runs the player character of a side-scrolling tile game, with a normal form and a green form
 * that each have their own animator. The constructor places the player at the level start. update,
 * called once per frame, picks one branch from the screen state and the current animation index.
 * It moves the player, resolves floor, wall and object contacts, and ends in applyPhysics, which
 * steps the animation and scrolls the map by keeping the player inside a horizontal window. Nearly
 * every predicate reads the current animation index, so playing an animation is how the code
 * changes movement mode. Static fields such as onGround, doubleJumpUsed, greenMode and lives are
 * shared beyond one instance; input arrives through moveLeft, moveRight, jumpPressed,
 * jumpReleased, attack and handleKey, and damage through takeDamage, handleEnemyHit and
 * onEnemyTouch.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Logger;
import javax.microedition.lcdui.Graphics;

public final class Player2 extends GameObject {
    /**
     * Counts render calls while isHurt is set. render skips drawing on the call that pushes it
     * past 3 and then resets it, so the sprite is drawn on three calls out of every four and
     * flickers.
     */
    int hurtFlashCount = 0;
    /**
     * Set by playHurt and by onEnemyTouch, and cleared by clearHurt. takeDamage ignores every hit
     * while it is true, and in normal form handleEnemyHit does too, so it gives a short window of
     * invulnerability after a hit.
     */
    public boolean isHurt;
    private int hitCooldown = 0;
    private boolean jumpHeld;
    /**
     * Upward speed given to target.y after a stomp in checkPlatformCollision. It is set to -7 in
     * green form and -9 in normal form just before each stomp, so the last stomp decides its
     * value. Negative y is upward here, as the -12 jump speeds show.
     */
    private static int hitBounceSpeed = -7;
    /**
     * Screen y that clampCameraY eases the grounded player toward, moving 3% of the gap per call.
     * It is never assigned in this class.
     */
    public static float cameraTargetY;
    /**
     * Kept static so it outlives a Player2 instance: the constructor checks it and starts directly
     * in the green animator when it is still set. It is set only by switchToGreen and cleared only
     * by resetToNormal.
     */
    public static boolean greenMode;
    public static boolean greenSwitchPending;
    /**
     * Static grounded flag. checkPlatformCollision and snapToGround set it, and the jump, death
     * and airborne paths clear it. Most input methods behave differently depending on it, and
     * stopMove and duck do nothing while it is false.
     */
    public static boolean onGround;
    /**
     * Gravity adds 0.7 only while target.y is below this value, so the fall speed tops out just
     * above it. For example, starting from the 1.0 that onLanded sets: 1.7, 2.4 … 5.9, 6.6, then
     * no more is added.
     */
    private float maxFallSpeed = 6.0f;
    private ObjectManager level;
    /**
     * Horizontal speed that target.x eases toward while a direction is held. moveLeft and
     * moveRight set it to ±walkSpeed, or to ±getRunSpeed in green form. Stuns, attacks and drinks
     * reset it to 0.
     */
    private float targetVelX;
    /**
     * Frames spent in the stun branch of update. It resets once it passes 15.
     */
    private int stunTimer;
    public boolean movingRight;
    public boolean movingLeft;
    private int walkSpeed = 5;
    private int ticks;
    public boolean projectileActive;
    GenieActor genie;
    /**
     * Object tile the player stood on during the last checkPlatformCollision, recorded only for
     * occupant states 206, 17 and 18. The next update reads the occupant's velocity from it to
     * carry the player along.
     */
    private Tile pendingCollision;
    /**
     * Horizontal carry from a moving platform, recomputed every frame from pendingCollision. While
     * it is nonzero, update runs the ceiling and wall probes, and applyPhysics stops easing the
     * scroll window.
     */
    private float platformVelX;
    private int speedDivisor;
    private float speedThreshold = 2.0f;
    public static boolean doubleJumpUsed;
    /**
     * Left edge of the horizontal scroll window, in screen pixels. applyPhysics pins the player to
     * it and turns the overshoot into scrollOffset. spawnAtTile sets its starting value.
     */
    private float scrollMaxX;
    /**
     * Right edge of the same scroll window. It is paired with scrollMinX.
     */
    private float scrollMinX;
    /**
     * Screen-y limit at 80% of the screen height, computed once when the class loads. While
     * airborne, a player lower than this drags the map down in clampCameraY.
     */
    private static float topLimit = 80 * Game.screenHeight / 100;
    /**
     * Screen-y limit at 20% of the screen height. While airborne, a player higher than this drags
     * the map up in clampCameraY.
     */
    private static float bottomLimit = 20 * Game.screenHeight / 100;
    /**
     * Single probe point reused by checkGroundCollision, so each call allocates nothing.
     */
    private Vector2 probePoint;
    /**
     * Frames the genie has stayed with the player. Once it passes 484 (485 frames),
     * updateProjectile sends the genie gliding away.
     */
    public int cooldownTimer;
    /**
     * Deferred health drink. updateHealthDrink sets it when the drink arrives in the air, and
     * onLanded calls updateHealthDrink again while it is set.
     */
    private boolean healthDrinkTaken;
    /**
     * Allows only one stomp per descent. checkPlatformCollision sets it on the first stomp and
     * clears it once the player is falling with nothing below.
     */
    private boolean collisionJumpUsed;
    private Animator greenAnimator;
    private Animator unusedAnimator;
    private Animator normalAnimator;
    private int idleFrames;
    /**
     * Hit points of the green form, separate from the health-bar segments. switchToGreen refills
     * it to 3, and each hit decrements it. At 0 or below, playKnockedOut runs instead of playHurt.
     */
    public static int lives = 3;
    /**
     * Health segments of the normal form, copied from the renderer each frame while not green.
     * resetToNormal writes it back to the bar after the green form ends.
     */
    public static int savedLives;
    /**
     * Consecutive frames spent moving downward in an airborne animation. onLanded reads it: more
     * than 25 frames goes straight to the idle animation.
     */
    private int airTime;
    /**
     * Distance in pixels of the green ground attack's forward lunge. handleKey moves the player
     * back by the same amount when that attack ends.
     */
    private int dashSpeed = 20;
    /**
     * Render calls since isHurt was set. The 76th call clears the hurt state.
     */
    private int knockbackTimer = 0;
    /**
     * Scroll-window targets used when the player pushes past the left edge: 60%–65% of the width.
     * The window moves right, so more of the map to the left shows. With a 240 px screen that is
     * 144 to 156.
     */
    private float scrollMinTarget = 60 * Game.screenWidth / 100;
    private float scrollMaxTarget = 65 * Game.screenWidth / 100;
    /**
     * Targets used when the player pushes past the right edge: 30%–35% of the width (72 to 84 on a
     * 240 px screen), so more of the map to the right shows.
     */
    private float scrollMinTargetAlt = 30 * Game.screenWidth / 100;
    private float scrollMaxTargetAlt = 35 * Game.screenWidth / 100;
    /**
     * Fraction of the remaining gap that each window edge moves toward its target per frame while
     * the player is outside the window.
     */
    private float scrollEase = 0.03f;
    /**
     * Frames spent in update's death branch (animation 6). After 61 frames the level returns to a
     * checkpoint or shows game over.
     */
    private int hurtTimer;
    private boolean runStarted;
    /**
     * True while pendingTarget holds an enemy touched during a green running attack that has not
     * yet been hit. update clears it when the hit lands.
     */
    private boolean attackPending;
    private GameObject pendingTarget;
    /**
     * Static flag that stops render from drawing the player and genie. handleEnemyHit sets it for
     * state 352, and the constructor and reset clear it.
     */
    public static boolean isHidden;

    /**
     * When set, clampCameraY returns at once and leaves the vertical scroll velocity at 0.
     */
    public static boolean cameraFrozen;
    /**
     * Switches applyPhysics from scroll-window mode to plain clamping of the collision box to the
     * screen edges, with no map scrolling.
     */
    public static boolean inFreeCamera;

    /**
     * Builds both animators and picks the normal one. It sets up the collision box, then places
     * the player at the level start through spawnAtTile. If greenMode survived from before, it
     * swaps to the green form with the feet kept on the floor. Last it creates the health bar and
     * starts the bar animation centred on it.
     */
    public Player2(ObjectManager level) {
        this.state = 0;
        this.screenPosition = new Vector2();
        this.target = new Vector2();
        this.level = level;
        cameraFrozen = false;
        inFreeCamera = false;
        normalAnimator = new Animator(this);
        normalAnimator.addFrameAnimation(AnimIds.IDLE_ANIM, 200);
        normalAnimator.addFrameAnimation(AnimIds.RUN_ANIM, 200);
        normalAnimator.addFrameAnimation(AnimIds.JUMP_ANIM, 450);
        normalAnimator.addFrameAnimation(AnimIds.FALL_ANIM, 200);
        normalAnimator.addFrameAnimation(AnimIds.LAND_ANIM, 200);
        normalAnimator.addFrameAnimation(AnimIds.HURT_ANIM, 200);
        normalAnimator.addFrameAnimation(AnimIds.DEATH_ANIM, 200);
        normalAnimator.addFrameAnimation(AnimIds.ATTACK_ANIM, 250);
        normalAnimator.addFrameAnimation(AnimIds.SLIDE_ANIM, 100);

        greenAnimator = new Animator(this);
        greenAnimator.addFrameAnimation(AnimIds.GREEN_IDLE_ANIM, 500);
        greenAnimator.addFrameAnimation(AnimIds.GREEN_RUN_ANIM, 500);
        greenAnimator.addFrameAnimation(AnimIds.GREEN_JUMP_ANIM, 500);
        greenAnimator.addFrameAnimation(AnimIds.GREEN_FALL_ANIM, 200);
        greenAnimator.addFrameAnimation(AnimIds.GREEN_HURT_ANIM, 100);
        greenAnimator.addFrameAnimation(AnimIds.GREEN_ATTACK_ANIM, 200);
        greenAnimator.addFrameAnimation(AnimIds.GREEN_DEATH_ANIM, 400);
        greenAnimator.addFrameAnimation(AnimIds.GREEN_SLIDE_ANIM, 500);

        // The logged 6 is a literal constant and does not come from the animator.
        Logger.log("greenimageSet.spriteFrames.length " + greenAnimator.frames.length + "   " + 6);
        this.animation = normalAnimator;

        // Restricted levels that are not unrestricted start on animation 2, lifted 6 px the same
        // way duck does. spawnAtTile then puts the player at x = -100, and clampToScreen walks
        // them in by 2 px per frame.
        if (GamePlayScreen.instance.restrictedMode && !GamePlayScreen.instance.unrestrictedLevel) {
            this.animation.playAnimation(2, false, -1);

            this.screenPosition.y -= 6.0f;
            this.animation.updateAnimation();
        } else
            this.animation.playAnimation(0, false, -1);
        layer = 0;
        depthIndex = 30;

        // The collision box has to exist before spawnAtTile, which reads its height to place the
        // feet on the start tile.
        this.collisionHandler = new Rect(this, layer, depthIndex);
        spawnAtTile();
        this.targetVelX = 0;
        this.probePoint = new Vector2();
        this.genie = new GenieActor();
        this.projectileActive = false;
        this.speedDivisor = 9;

        // mirrored true means the sprite faces left, as moveLeft shows. The player faces right
        // when a checkpoint lies ahead and left otherwise.
        if (GamePlayScreen.instance.hasCheckPointAhead) {
            this.mirrored = false;
        } else {
            this.mirrored = true;
        }

        this.healthDrinkTaken = false;
        this.collisionJumpUsed = false;

        // Green form carried over from an earlier instance: the player is first dropped onto solid
        // ground if airborne. The bottom edge is recorded, the green animator swapped in, and the
        // box rebuilt. The centre is then set half the new height above that bottom, e.g. bottom
        // 200 and height 40 give y = 180.
        if (greenMode) {
            Animator animationSet = this.greenAnimator;
            if (!onGround) {
                this.snapToGround();
            }
            float bottomY = this.collisionHandler.bottom;
            boolean flag = this.mirrored;
            this.animation = animationSet;
            this.mirrored = flag;
            if (greenMode) {
                this.depthIndex = 20;
            }
            this.collisionHandler.setFromObject(this, this.layer, this.depthIndex);
            this.screenPosition.y = bottomY - this.collisionHandler.getHeight() / 2;
            this.targetVelX = 0;
        }

        // The bar animation is centred at 52% × 56% of the health-bar frame and sized 38% × 20% of
        // it. isHovering checks BarAnimator.isStarted to decide whether a hover may continue.
        this.renderer = new HealthBar(this, 6);
        Vector2 center = new Vector2();
        center.x = this.renderer.position.x + this.renderer.frameSprite.getWidth() * 0.52f;
        center.y = this.renderer.position.y + this.renderer.frameSprite.getHeight() * 0.56f;
        BarAnimator.begin(center, (int) (this.renderer.frameSprite.getWidth() * 0.38f), (int) (this.renderer.frameSprite.getHeight() * 0.2f));
        Egg.initCounter();

        isHidden = false;

        // Blocks the constructing thread for 20 ms. An interruption is only printed.
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the player into the green form unless already green. The bottom edge stays nearly in
     * place: the new centre is 0.7 of the new height above the old bottom. That puts the feet 0.2
     * of the height higher; with height 50 they rise 10 px, and target.y = -3 adds a small hop. It
     * refills lives to 3 and shows 3 bar segments.
     */
    public final void switchToGreen() {
        if (!greenMode) {
            Logger.log("Set Green Dino");
            SoundManager.stopSound(GameConstants.attackSound);

            greenMode = true;
            greenSwitchPending = false;

            float bottomY = collisionHandler.bottom;
            boolean flag = this.mirrored;
            this.animation = this.greenAnimator;
            this.mirrored = flag;
            if (greenMode) {
                this.depthIndex = 20;
            }
            Logger.log("imageSet.spriteFrames.length " + this.animation.frames.length + "   " + 6);
            Logger.log("greenimageSet.spriteFrames.length " + this.greenAnimator.frames.length + "   " + 6);
            // Plays index 6 of the green animator once; the predicates treat index 6 as the death
            // animation (isDying/isDashing) whichever animator is active.
            this.animation.playAnimation(6, false, 1);
            this.target.y = -3;

            this.collisionHandler.setFromObject(this, this.layer, this.depthIndex);
            this.screenPosition.y = bottomY - this.collisionHandler.getHeight() * 0.7f;

            this.targetVelX = 0;
            this.renderer.visibleSegments = 3;
            lives = 3;
            SoundManager.playSound(GameConstants.greenTransformSound);

        }
    }

    public static boolean isGreen() {
        return greenMode ? true : false;
    }

    /**
     * Drops the player onto the first tile found below, stepping down in 24 px strides from the
     * box bottom. The loop ends on the first non-null hit, even a trigger tile. It then sits the
     * centre half a box height above that tile's top and marks the player grounded with the double
     * jump restored.
     */
    private void snapToGround() {
        float currentY = this.collisionHandler.bottom;
        TileData hit;

        do {
            hit = GamePlayScreen.tileMap.getTileHitAtFloat(this.screenPosition.x, currentY, false);
            if (hit == null || !GamePlayScreen.tileMap.isTriggerTile(hit.tileId)) {
                currentY += 24.0f;
            }
        } while (hit == null);

        this.screenPosition.y = hit.position.y - this.collisionHandler.getHeight() / 2;
        onGround = true;
        doubleJumpUsed = false;

    }

    /**
     * Green-form knockout: plays index 7, which isGreenSpecial reports. While it lasts, damage,
     * jumps and attacks are refused, and handleKey turns it back into the normal form.
     */
    private void playKnockedOut() {
        SoundManager.playSound(GameConstants.greenKnockoutSound);
        this.animation.playAnimation(7, false, 1);

    }

    /**
     * Leaves the green form: it restores the normal animator and depth and keeps the bottom edge
     * where it was. The health bar goes back to the segments saved in savedLives before the
     * switch. stopMove only takes effect when grounded.
     */
    public final void resetToNormal() {

        greenMode = false;
        greenSwitchPending = false;
        float bottomY = collisionHandler.bottom;
        boolean flag = mirrored;

        this.animation = this.normalAnimator;
        this.mirrored = flag;

        depthIndex = 30;

        stopMove(false, -1);

        this.collisionHandler.setFromObject(this, layer, depthIndex);
        this.screenPosition.y = bottomY - this.collisionHandler.getHeight() / 2;
        this.renderer.visibleSegments = savedLives;
    }

    /**
     * Places the player on the level start point, converting its world coordinates to screen
     * coordinates by subtracting the map scroll. It then seeds the scroll window and facing. With
     * no start point it only logs and resets scrollOffset.
     */
    private void spawnAtTile() {

        if (GamePlayScreen.instance.startPoint == null) {
            Logger.log(" spawn Tile Missing ");
        } else {

            this.collisionHandler.setFromObject(this, layer, depthIndex);
            onGround = true;
            doubleJumpUsed = false;
            if (GamePlayScreen.instance.hasCheckPointAhead) {
                // 24 is the tile size used across this class (mapWidth * 24, tile widths in the
                // side checks), so a checkpoint-ahead start moves one tile to the right.
                this.screenPosition.x = GamePlayScreen.instance.startPoint.x - GamePlayScreen.tileMap.scrollX + 24.0f;
            } else {
                this.screenPosition.x = GamePlayScreen.instance.startPoint.x - GamePlayScreen.tileMap.scrollX;
            }
            // Feet go on the bottom edge of the start tile: for start y 480, scrollY 400 and box
            // height 40, y = 480 - 400 + 24 - 20 = 84, so the bottom is at 104.
            this.screenPosition.y = GamePlayScreen.instance.startPoint.y - GamePlayScreen.tileMap.scrollY + 24.0f - this.collisionHandler.getHeight() / 2;
            if (GamePlayScreen.instance.hasCheckPointAhead) {
                // The first window edges depend on direction. With a checkpoint ahead, the left
                // edge is the spawn x and the right edge is 40% of the width. Otherwise the left
                // edge is 70% of the width and the right edge is the spawn x.
                this.scrollMinX = this.screenPosition.x;
                this.scrollMaxX = 40 * Game.screenWidth / 100;
            } else {
                this.scrollMinX = 70 * Game.screenWidth / 100;
                this.scrollMaxX = this.screenPosition.x;
            }
            // Restricted levels that are not unrestricted start off-screen at x = -100 facing
            // right. clampToScreen then walks the player in.
            if (GamePlayScreen.instance.restrictedMode && !GamePlayScreen.instance.unrestrictedLevel) {
                this.mirrored = false;
                this.screenPosition.x = -100;
            } else {

                if (GamePlayScreen.instance.hasCheckPointAhead) {
                    this.mirrored = false;
                } else {
                    this.mirrored = true;
                }

            }

            // The box is rebuilt again because the position has changed since the first
            // setFromObject.
            this.collisionHandler.setFromObject(this, layer, depthIndex);
        }
        GamePlayScreen.instance.scrollOffset = 0;
    }

    /**
     * One game frame for the player. Screen state 202 holds the player and decides when to enter
     * state 203. Screen state 206 only walks the player and steps the animation. Otherwise the
     * first match among stun (animation 4) and death (animation 6) takes a short path; the normal
     * path eases velocity, applies platform carry, resolves floor and sides, then calls
     * applyPhysics. Each path returns right after it runs, so later steps never run on the same
     * frame.
     */
    public final void update() {
        // Layer and depth depend on the animation index and are written into the box by later
        // setFromObject calls. In green form it is layer 0 on index 1 and layer 70 on index 0; in
        // normal form it is depth 12 on index 2 and depth 32 on index 0.
        if (this.animation.currentAnimation == 1 && greenMode) {
            this.layer = 0;
        } else if (this.animation.currentAnimation == 0 && greenMode) {
            this.layer = 70;
        } else if (this.animation.currentAnimation == 2 && !greenMode) {
            this.depthIndex = 12;
        } else if (this.animation.currentAnimation == 0 && !greenMode) {
            this.depthIndex = 32;
        }
        // a green attack lands on the remembered enemy on every other frame
        if (greenMode && (this.animation.currentAnimation == 1 || this.animation.currentAnimation == 5) && this.animation.currentFrame % 2 == 0) {
            // pendingTarget is set only by handleEnemyHit while green and moving, so a pending
            // attack always refers to the last enemy touched.
            GameObject enemy = this.pendingTarget;

            // Each group of state codes is cast to one enemy class. With the genie active the
            // enemy is killed outright (die or knockBack); otherwise it gets an onHit-style call
            // with the kill sound and a damage value. The hit is skipped while the enemy plays the
            // animation index listed for its class, and attackPending stays set so a later frame
            // can retry.
            if (isMoving() && this.attackPending) {
                if (enemy.state == 183 || enemy.state == 184 || enemy.state == 344 || enemy.state == 320 || enemy.state == 359 || enemy.state == 351) {
                    this.attackPending = false;
                    if (enemy.animation.currentAnimation != 1) {
                        if (!this.projectileActive)
                            ((FloatingPlatform) enemy).onHit(GameConstants.animalDieSound, 1);
                        else
                            ((FloatingPlatform) enemy).die();
                    }
                } else if (enemy.state == 198 || enemy.state == 200 || enemy.state == 199) {
                    if (!this.projectileActive)
                        ((Fan) enemy).onHit(GameConstants.animalDieSound, 2);
                    else
                        ((Fan) enemy).die();
                    this.attackPending = false;
                } else if (enemy.state == 190) {
                    if (enemy.animation.currentAnimation != 1) {
                        ((WalkerActor) enemy).onHit();
                        this.attackPending = false;
                    }
                } else if (enemy.state == 167 || enemy.state == 168) {
                    if (enemy.animation.currentAnimation != 5) {
                        if (!this.projectileActive)
                            ((Mine) enemy).onHurt(GameConstants.animalDieSound, 1);
                        else
                            ((Mine) enemy).die();
                        this.attackPending = false;
                    }
                } else if (enemy.state == 191 || enemy.state == 192 || enemy.state == 308 || enemy.state == 309) {
                    if (enemy.animation.currentAnimation != 1) {
                        if (!this.projectileActive)
                            ((FlyingEnemy) enemy).onHit(GameConstants.animalDieSound, 1);
                        else
                            ((FlyingEnemy) enemy).die();
                        this.attackPending = false;
                    }
                } else if (enemy.state == 215 || enemy.state == 216) {
                    if (enemy.animation.currentAnimation != 3) {
                        if (!this.projectileActive)
                            ((Walker) enemy).takeDamage(GameConstants.animalDieSound, 1);
                        else
                            ((Walker) enemy).die();
                        this.attackPending = false;
                    }
                } else if (enemy.state == 222 || enemy.state == 223) {
                    if (enemy.animation.currentAnimation != 2) {
                        if (!this.projectileActive)
                            ((EnemyWalker) enemy).onHit(GameConstants.animalDieSound, 1);
                        else
                            ((EnemyWalker) enemy).die();
                        this.attackPending = false;
                    }
                } else if (enemy.state == 360 || enemy.state == 224) {
                    if (enemy.animation.currentAnimation != 2) {
                        if (!this.projectileActive)
                            ((Walker2) enemy).onHit(GameConstants.animalDieSound, 1);
                        else
                            ((Walker2) enemy).die();
                        this.attackPending = false;
                    }
                } else if (enemy.state == 160 || enemy.state == 159) {
                    if (enemy.animation.currentAnimation != GameConstants.defeatedAnim) {
                        if (!this.projectileActive)
                            ((Player3) enemy).onHit(GameConstants.animalDieSound, 1);
                        else
                            ((Player3) enemy).knockBack();
                        this.attackPending = false;
                    }
                } else if (enemy.state == 136 || enemy.state == 144) {
                    if (enemy.animation.currentAnimation != 2) {
                        if (!this.projectileActive)
                            ((Swordsman) enemy).onDamage(GameConstants.animalDieSound, 1);
                        else
                            ((Swordsman) enemy).die();
                        this.attackPending = false;
                    }
                } else if (enemy.state == 175 || enemy.state == 176) {
                    if (enemy.animation.currentAnimation != 2) {
                        if (!this.projectileActive)
                            ((Hopper) enemy).takeDamage(GameConstants.animalDieSound, 1);
                        else
                            ((Hopper) enemy).die();
                        this.attackPending = false;
                    }
                } else if (enemy.state == 151 || enemy.state == 152 || enemy.state == 305 || enemy.state == 306) {
                    if (enemy.animation.currentAnimation != 1) {
                        if (!this.projectileActive)
                            ((SnakeEnemy) enemy).onDamage(GameConstants.animalDieSound, 1);
                        else
                            ((SnakeEnemy) enemy).die();
                        this.attackPending = false;
                    }
                } else if (enemy.state == 158 || enemy.state == 44 || enemy.state == 45) {
                    if (enemy.animation.currentAnimation != 1) {
                        if (!this.projectileActive)
                            ((Enemy) enemy).onHit(GameConstants.animalDieSound, 1);
                        else
                            ((Enemy) enemy).die();
                        this.attackPending = false;
                    }
                } else if (enemy.state == 174 || enemy.state == 182) {
                    if (enemy.animation.currentAnimation != 0) {
                        if (!this.projectileActive)
                            ((Rope) enemy).onHit(GameConstants.animalDieSound, 1);
                        else
                            ((Rope) enemy).die();
                        this.attackPending = false;
                    }
                } else if (enemy.state == 112 || enemy.state == 120 || enemy.state == 37 || enemy.state == 36) {
                    if (enemy.animation.currentAnimation != GameConstants.turretDefeatedAnim) {
                        if (!this.projectileActive)
                            ((Door) enemy).onHit(GameConstants.animalDieSound, 1);
                        else
                            ((Door) enemy).die();
                        this.attackPending = false;
                    }
                } else if (enemy.state == 54 || enemy.state == 53 || enemy.state == 55 || enemy.state == 56) {
                    if (enemy.animation.currentAnimation != 2) {
                        if (!this.projectileActive)
                            ((Turret) enemy).onHurt(GameConstants.animalDieSound, 1);
                        else
                            ((Turret) enemy).die();
                        this.attackPending = false;
                    }
                } else if (enemy.state == 312 && enemy.animation.currentAnimation != 1) {
                    if (!this.projectileActive)
                        ((Bouncer) enemy).onHit(GameConstants.animalDieSound, 1);
                    else
                        ((Bouncer) enemy).knockBack();
                    this.attackPending = false;
                }
            }

        }

        // Screen state 202 holds the player grounded and stopped until screen state 203, which
        // every input method requires. Unrestricted levels switch at once and start
        // auto-scrolling. Restricted checkpoint-ahead levels first walk the player right by
        // scrollRatio per frame until x passes flyingPlatformX. Other cases switch at once with a
        // dust puff.
        if (GamePlayScreen.screenState == 202) {

            onGround = true;
            doubleJumpUsed = false;
            stopMove(false, -1);
            if (GamePlayScreen.instance.unrestrictedLevel) {
                GamePlayScreen.instance.scrollOffset = GamePlayScreen.instance.scrollSpeed;
                GamePlayScreen.screenState = 203;

            } else {
                if (GamePlayScreen.instance.hasCheckPointAhead) {

                    if (GamePlayScreen.instance.restrictedMode) {

                        this.screenPosition.x += GamePlayScreen.instance.scrollRatio;
                        if (this.screenPosition.x > GamePlayScreen.instance.flyingPlatformX) {

                            GamePlayScreen.screenState = 203;
                            GamePlayScreen.instance.scrollOffset = GamePlayScreen.instance.scrollSpeed;
                        }
                    } else {
                        GamePlayScreen.screenState = 203;
                        spawnDustEffect();
                    }
                } else {
                    GamePlayScreen.screenState = 203;
                    spawnDustEffect();
                }
            }
            // Only the animation step and camera work in applyPhysics run here; health bar, genie
            // and collisions wait until state 203.
            updateSpeedScale();

            applyPhysics();

            return;

        }
        // Screen state 206 walks the player away from escapePosition, in world coordinates (screen
        // x plus scrollX). It moves 5 px per frame while within 60% of the screen width of that
        // point: left if no checkpoint lies ahead, right otherwise. Platform collision only runs
        // while the player is on screen.
        if (GamePlayScreen.screenState == 206) {

            updateProjectile();

            if (MathUtil.absDiff(GamePlayScreen.instance.escapePosition.x, GamePlayScreen.player.screenPosition.x + GamePlayScreen.tileMap.scrollX) < Game.screenWidth * 60 / 100) {
                if (!GamePlayScreen.instance.hasCheckPointAhead) {
                    this.screenPosition.x -= 5;
                } else
                    this.screenPosition.x += 5;
            }

            if (this.screenPosition.x > 0 && this.screenPosition.x < Game.screenWidth) {
                checkPlatformCollision();
            }

            if (!isWalking())
                duck();

            updateSpeedScale();

            // The animation is stepped with screenPosition.y lowered by 14 px (29 px in green
            // form) and restored afterwards, the same pattern applyPhysics uses with half the
            // frame height.
            if (!isGreen()) {
                this.screenPosition.y += 14;
                this.animation.updateAnimation();
                this.screenPosition.y -= 14;
            } else if (greenMode) {
                this.screenPosition.y += 29;
                this.animation.updateAnimation();
                this.screenPosition.y -= 29;
            } else {
                this.screenPosition.y += 19;
                this.animation.updateAnimation();
                this.screenPosition.y -= 19;
            }
            // This branch does no horizontal scrolling, so the offset is zeroed; vertical camera
            // work and the box refresh still run.
            GamePlayScreen.instance.scrollOffset = 0;
            clampCameraY();
            this.collisionHandler.setFromObject(this, layer, depthIndex);
            return;

        }
        // Records the normal-form health each frame, so resetToNormal can restore it after a green
        // spell that reset the bar to 3 segments.
        if (!greenMode) {
            savedLives = renderer.visibleSegments;
        }
        this.renderer.update();
        BarAnimator.update();

        this.ticks++;

        updateProjectile();

        // Stun branch (animation 4, from playHurt or onEnemyTouch). After 16 frames it leaves for
        // stopMove when grounded, the fall animation when still rising, or updateRunAnim
        // otherwise, provided any health remains. The knockback speed shrinks by 8% of itself per
        // frame, e.g. 6 → 5.52 → 5.08.
        if (isStunned()) {
            this.stunTimer++;
            if (this.stunTimer > 15) {

                if (renderer.visibleSegments > 0) {
                    if (onGround) {
                        stopMove(false, -1);

                    } else if (this.target.y < 0) {
                        if (!isGreen())
                            this.animation.playAnimation(3, false, 1);
                        else
                            this.animation.playAnimation(3, false, 1);
                    } else {
                        updateRunAnim();
                    }
                }

                this.stunTimer = 0;
                this.targetVelX = 0;
            }
            // Only knockback moves the player horizontally here; held directions are ignored until
            // the stun ends.
            this.target.x = MathUtil.lerp(this.target.x, 0, 0.08f);
            this.screenPosition.x += this.target.x;

            clampToScreen();
            checkWallCollision();
            checkPlatformCollision();
            updateCollisions();

            applyPhysics();
            return;
        }

        // Death branch: isDashing is true for animation 6, which setDeadAnim plays, and isDying
        // tests the same index, so floor probes are skipped. The body drifts with its horizontal
        // speed shrinking 2.5% per frame and falls under gravity.
        if (isDashing()) {

            this.target.x = MathUtil.lerp(this.target.x, 0, 0.025f);
            this.screenPosition.x += this.target.x;
            checkGroundCollision();
            checkWallCollision();
            if (this.isDying()) {

                this.screenPosition.y += this.target.y;
                if (this.target.y < this.maxFallSpeed)
                    this.target.y = this.target.y + 0.7f;

            } else {
                checkPlatformCollision();
            }

            updateCollisions();

            this.hurtTimer++;

            // After 61 frames the hurt sound is re-registered from its file. The level returns to
            // a checkpoint if lifeCount, already decremented by die, is still above 0; otherwise
            // game over shows.
            if (this.hurtTimer > 60) {

                SoundManager.removeSound(GameConstants.kitzuHurtSound);
                SoundManager.addSound(GameConstants.kitzuHurtSound, 100, "audio/kitzuHurt.wav", 1);
                if (GamePlayScreen.lifeCount > 0) {
                    GamePlayScreen.instance.onReturn();

                } else
                    GamePlayScreen.instance.showGameOver();
                this.hurtTimer = 0;
            }
            applyPhysics();
            return;
        }
        // A normal-form walking animation (index 2) while airborne switches to the fall animation.
        if (isWalking() && !onGround && !greenMode) {
            updateRunAnim();
        }

        // Horizontal easing: with a direction held, target.x closes 5% of the gap to targetVelX
        // each frame, e.g. 0 → 0.25 → 0.4875 toward 5. With nothing held it decays 5% per frame
        // toward 0. A green running attack uses factor 0 instead, which leaves the speed unchanged
        // under linear interpolation.
        if (!this.movingRight && !this.movingLeft) {
            if (isMoving() && isGreen()) {
                this.target.x = MathUtil.lerp(this.target.x, this.targetVelX, 0);
            } else
                this.target.x = MathUtil.lerp(this.target.x, 0, 0.05f);
        } else
            this.target.x = MathUtil.lerp(this.target.x, this.targetVelX, 0.05f);

        // Animation 3, the double-jump index 7 or platform carry trigger the head and side probes;
        // this runs before the horizontal move of this frame.
        if (isBoosted() || isPowerJumping() || isAttackState() || isJumpingUp() || this.platformVelX != 0) {
            checkGroundCollision();
            checkWallCollision();
            if (isPowerJumping() && this.target.y > 0 && this.target.y < 1 && !isGreen()) {
                this.animation.playAnimation(3, false, 1);
            }

        }

        // isHovering also cancels the hover animation when BarAnimator has stopped, so this call
        // enforces that every frame besides silencing the hover sound.
        if (!isHovering()) {
            SoundManager.stopSound(GameConstants.hoverSound);
        }

        if (isBouncing()) {
            checkWallCollision();
        }

        // Animation 5 is played by updateHealthDrink and by the airborne attack; once it is
        // showing while grounded, stopMove ends it.
        boolean endingSlide = this.animation.currentAnimation == 5 ? true : false;

        if (endingSlide && onGround) {
            stopMove(false, -1);
        }

        // Counts consecutive downward frames in the airborne animations, for onLanded's choice
        // between idle and ground animations.
        if (this.target.y > 0 && (isInAir() || isSpinning())) {
            this.airTime++;
        } else {
            this.airTime = 0;
        }

        // Carry is rebuilt from the object stood on last frame. Tiles 17 and 18 hold a
        // RisingBubble and carry at 3 px per frame times its direction. Other recorded objects
        // carry at the BouncingObject's own x velocity.
        this.platformVelX = 0;

        if (this.pendingCollision != null) {
            if (this.pendingCollision.tileId != 17 && this.pendingCollision.tileId != 18) {
                this.platformVelX = ((BouncingObject) this.pendingCollision.occupant).velocity.x;
            } else {
                this.platformVelX = 3.0f * ((RisingBubble) this.pendingCollision.occupant).direction;
            }
        }

        // The order matters. The player first moves by its own speed plus carry.
        // checkPlatformCollision then applies gravity, lands the player and records the next carry
        // object. updateCollisions pushes the player out of anything at the side.
        this.screenPosition.x += this.target.x;

        this.screenPosition.x += this.platformVelX;

        checkPlatformCollision();

        updateCollisions();

        // Counts frames on animation 0, wrapping back to 0 after 303; any other animation resets
        // it.
        if (GamePlayScreen.screenState != 204) {
            if (this.animation.currentAnimation == 0) {
                this.idleFrames++;
                if (this.idleFrames > 303) {
                    this.idleFrames = 0;
                }
            } else
                this.idleFrames = 0;
        }

        // onLanded runs every grounded frame. It sets target.y to 1, so the next floor probe still
        // reaches past the feet after gravity adds 0.7.
        if (onGround) {
            onLanded();
        }

        clampToScreen();

        applyPhysics();

        // A pending jump-hold on an idle player who is pressing a direction turns into the walking
        // pose.
        if (isIdleState() && this.jumpHeld && (this.movingRight || this.movingLeft)) {
            this.jumpHeld = false;
            duck();
        }

    }

    /**
     * Genie lifecycle while projectileActive: the genie updates each frame and stays for 485
     * frames. It then starts gliding from the player's position toward a point 24 px above the
     * screen: past the right edge when facing left, past the left edge otherwise. It ends once
     * within a Manhattan distance of 24 px of that point.
     */
    private void updateProjectile() {

        if (this.projectileActive) {
            this.genie.update();
            if (!genie.followTarget) {
                this.cooldownTimer++;
                if (this.cooldownTimer > 484) {
                    genie.followTarget = true;
                    this.cooldownTimer = 0;
                    genie.targetOffset.x = screenPosition.x;
                    genie.targetOffset.y = screenPosition.y;
                    if (this.mirrored) {
                        genie.glideTarget.x = Game.screenWidth + 24;
                        genie.glideTarget.y = -24;
                    } else {
                        genie.glideTarget.x = -24;
                        genie.glideTarget.y = -24;
                    }

                }

            } else {
                if (MathUtil.manhattanDistance(this.genie.screenPosition, genie.glideTarget) < 24) {
                    endProjectile();
                    // Game music restarts only in play state 203 and when no boss fight is active.
                    if (GamePlayScreen.screenState == 203 && !GameState.bossActive) {
                        GamePlayScreen.playGameMusic();
                    }
                }
            }
        }

    }

    /**
     * Ends the genie: clears its flags and timer, stops and unregisters its sound, and registers
     * the jump sound. It switches back from genie music to gameplay music. die also calls it,
     * whether or not a genie was active.
     */
    private void endProjectile() {

        this.projectileActive = false;
        genie.followTarget = false;
        this.cooldownTimer = 0;
        SoundManager.stopSound(GameConstants.genieSound);
        SoundManager.removeSound(GameConstants.genieSound);
        SoundManager.addSound(GameConstants.kitzuJumpSound, 100, "audio/kitzuJump.wav", 1);

        GameState.stopGenieMusic();
        GameState.replayGamePlayMusic();
    }

    /**
     * Applies a health drink. A grounded, normal-form player with no genie on idle or walking
     * animations plays animation 5 and stops dead. In the air the drink is deferred through
     * healthDrinkTaken until landing, where onLanded calls this again. Green or genie players on
     * the ground just clear the flag. The drink sound plays unless already playing.
     */
    public final void updateHealthDrink() {

        if ((!isWalking() && !isIdleState()) || isGreen() || this.projectileActive) {
            if (isInAir() || isBouncing()) {
                this.healthDrinkTaken = true;
                Logger.log("isHealthDrinkTaken true");

            } else if (isGreen() || this.projectileActive) {
                this.healthDrinkTaken = false;
            }
        } else {
            this.animation.playAnimation(5, false, 1);
            this.target.x = 0;
            this.targetVelX = 0;
            this.healthDrinkTaken = false;
        }
        if (!SoundManager.isPlaying(GameConstants.drinkSound)) {
            SoundManager.playSound(GameConstants.drinkSound);
        }
    }

    private boolean isSliding() {
        if (this.animation.currentAnimation == 5)
            return true;
        else
            return false;
    }

    /**
     * Head probe despite its name: one point at the player's x and the box top moved by this
     * frame's vertical speed. A solid tile there stops vertical motion and puts the box top 1 px
     * under the tile. Trigger and hazard tiles are ignored. For a tile at y 96 and box height 40,
     * y becomes 96 + 24 + 20 + 1 = 141.
     */
    private void checkGroundCollision() {
        this.probePoint.x = this.screenPosition.x;
        this.probePoint.y = this.collisionHandler.top + (int) this.target.y;

        TileData groundHit = GamePlayScreen.tileMap.getTileHitFromPoint(this.probePoint, false);

        if (groundHit != null) {
            if (GamePlayScreen.tileMap.isTriggerTile(groundHit.tileId)) {

                return;
            }
            if (MathUtil.contains(GamePlayScreen.tileMap.hazardTiles, groundHit.tileId)) {
                return;
            }
            target.y = 0;
            if (!isDashing())
                updateRunAnim();

            screenPosition.y = groundHit.position.y + 24.0f + this.collisionHandler.getHeight() / 2 + 1;
        }
    }

    /**
     * Side blocking on the edge opposite the facing direction (the right edge when mirrored). An
     * object hit puts the box flush beside the object, unless its state is in the ignore list.
     * With no object, a tile hit puts the box flush beside the 24 px tile unless the tile is a
     * hazard.
     */
    private void checkWallCollision() {
        Tile obj = findWallCollision(!this.mirrored);
        if (obj != null) {

            if (obj.occupant.state == 74 || obj.occupant.state == 53 || obj.occupant.state == 2001
                    || obj.occupant.state == 206 || obj.occupant.state == 207 || obj.occupant.state == 1
                    || obj.occupant.state == 208 || obj.occupant.state == 3 || obj.occupant.state == 34) {

                return;
            }

            if (this.mirrored)
                this.screenPosition.x = obj.occupant.collisionHandler.left - this.collisionHandler.getWidth() * 50 / 100;
            else
                this.screenPosition.x = obj.occupant.collisionHandler.right + this.collisionHandler.getWidth() * 50 / 100;
        } else

        {
            TileData wallHit = findGroundCollision(!this.mirrored);

            if (wallHit != null) {
                if (MathUtil.contains(GamePlayScreen.tileMap.hazardTiles, wallHit.tileId)) {
                    return;
                }
                if (this.mirrored)
                    this.screenPosition.x = wallHit.position.x - this.collisionHandler.getWidth() * 50 / 100;
                else
                    this.screenPosition.x = wallHit.position.x + 24.0f + this.collisionHandler.getWidth() * 50 / 100;
            }
        }

    }

    // Picks the animation after touching the ground.
    private void onLanded() {
        // target.y = 1 keeps a small downward speed while grounded so the next floor probe still
        // finds the floor.
        this.target.y = 1.0f;
        if (isBouncing() && (this.movingRight || this.movingLeft)) {
            duck();
        } else if (!isPowerJumping() && !isBoosted() && !isAttackState() && !isStanding() || !this.movingRight && !this.movingLeft) {
            // A hover that touches down returns to animation 0, or to the walking pose if a
            // direction is held.
            if (isHovering()) {
                if (!this.movingRight && !this.movingLeft) {
                    updateGroundMovement();
                } else {
                    duck();
                }
            } else if (!isRunAscending() && !isAscending() && !isDashing() && !isMoving() && !isIdleState()
                    && !isSliding() && !isRolling() && !isGreenSpecial() && !isStanding()) {
                if (!this.movingRight && !this.movingLeft) {
                    this.target.x = 0;
                }
                if (isGreen()) {
                    playIdleAnim();
                } else if (this.airTime > 25) {
                    playIdleAnim();
                } else {
                    updateGroundMovement();
                }
            }
        }
        if (this.healthDrinkTaken) {
            updateHealthDrink();
        }
        // Landing always restores the double jump, whichever branch ran.
        doubleJumpUsed = false;
    }

    private void updateGroundMovement() {
        this.animation.playAnimation(0, false, 1);

    }

    private boolean isRolling() {
        if (this.animation.currentAnimation == 6)
            return true;
        return false;
    }

    /**
     * Index 7 is the knockout only in green form; in normal form it is the double-jump animation
     * that isAttackState reports.
     */
    private boolean isGreenSpecial() {
        if (greenMode && this.animation.currentAnimation == 7)
            return true;
        else
            return false;
    }

    private void updateSpeedScale() {

        if (Math.abs(this.target.x) >= this.speedThreshold)
            GamePlayScreen.timeScale = 1 - .0f * Math.abs(this.target.x) / this.speedDivisor;

        else

            GamePlayScreen.timeScale = MathUtil.lerp(GamePlayScreen.timeScale, 1, 0.01f);
        GamePlayScreen.timeScale = 1;

    }

    /**
     * Horizontal bounds and fall-out death. In restricted levels that are not unrestricted, a
     * player left of flyingPlatformX who is walking or airborne is nudged 2 px right. Otherwise
     * the box's right edge, in world coordinates, is kept inside the map width.
     */
    private void clampToScreen() {

        if (GamePlayScreen.instance.restrictedMode && !GamePlayScreen.instance.unrestrictedLevel) {
            if ((this.screenPosition.x < GamePlayScreen.instance.flyingPlatformX) && (isWalking() || isInAir()))

                this.screenPosition.x += 2;
        } else {
            if (this.screenPosition.x + GamePlayScreen.tileMap.scrollX + this.collisionHandler.getWidth() / 2 > GamePlayScreen.tileMap.widthPx)
                this.screenPosition.x = GamePlayScreen.tileMap.widthPx - this.collisionHandler.getWidth() / 2 - GamePlayScreen.tileMap.scrollX;

        }

        // Falling below 140% of the screen height kills the player unless the death animation is
        // already running. die returns at once in green form, so the green form is reverted first.
        if (this.screenPosition.y > (Game.screenHeight * 140) / 100) { // fell below the screen
            if (!isDashing()) {
                if (!isGreen())
                    die(9999);
                else {
                    resetToNormal();
                    die(9999);
                }
            }
        } else if (GamePlayScreen.instance.unrestrictedLevel) {
            if (this.screenPosition.x < -60)
                die(-1);
            else if (this.screenPosition.x > Game.screenWidth * 0.95f)
                this.screenPosition.x = Game.screenWidth * 0.95f;
        }
    }

    /**
     * Animation indices 2, 3, 7 and 8 count as airborne, through the predicates it combines. Index
     * 2 is also the grounded walking pose that duck plays, so this returns true while walking.
     * Calling it also runs isHovering's hover cancel.
     */
    public final boolean isInAir() {

        if (isBoosted() || isPowerJumping() || isAttackState() || isJumpingUp() || isHovering() || isSpinning() || isBouncing()) {
            return true;
        }
        return false;
    }

    public final boolean isJumpingUp() {
        if (this.animation.currentAnimation == 3 || this.animation.currentAnimation == 3
                || this.animation.currentAnimation == 3) {

            return true;
        }
        return false;
    }

    private boolean isFalling() {
        if (this.animation.currentAnimation == 3 || this.animation.currentAnimation == 2) {

            return true;
        }
        return false;
    }

    /**
     * Central damage entry. Hits are ignored while stunned, flickering, dying, with the genie
     * active or knocked out. Green form spends one of lives and plays hurt, or the knockout once
     * lives reach 0; e.g. the third hit from 3 knocks out. Normal form loses damage bar segments
     * and dies when none remain. targetX is the knockback direction.
     */
    public final void takeDamage(boolean isEnemy, int type, float targetX, int damage) {

        if ((isStunned() || isHurt || this.isDashing() || projectileActive || isGreenSpecial()))
            return;

        if (isGreen()) {
            lives--;
            if (lives <= 0) {
                playKnockedOut();
            } else {
                playHurt(false, 1, targetX);
            }
            return;
        }
        this.renderer.visibleSegments -= damage;

        if (this.renderer.visibleSegments <= 0) {
            die(targetX);
        } else {
            playHurt(false, 1, targetX);
        }

    }

    /**
     * Public route into die; dir is passed through as the knockback value.
     */
    public final void kill(float dir) {

        die(dir);

    }

    /**
     * Starts the death sequence unless the death animation already runs or the player is green. It
     * decrements lifeCount, stopping at 0, and empties the bar. Music and the genie are stopped,
     * all sounds paused, and the die sound played. Animation 6 then sends update into its death
     * branch on the next frame.
     */
    private void die(float targetX) {

        if (isDashing() || isGreen()) return;
        SoundManager.removeSound(GameConstants.kitzuDieSound);
        SoundManager.addSound(GameConstants.kitzuDieSound, 100, "audio/KitzuDie.wav", 1);
        if (GamePlayScreen.lifeCount > 0) {
            GamePlayScreen.lifeCount--;

        }

        this.renderer.visibleSegments = 0;

        GamePlayScreen.stopMusic();

        endProjectile();
        SoundManager.pauseAll();
        SoundManager.playSound(GameConstants.kitzuDieSound);

        // die(9999) is used for falls and hazards, but both branches play the same animation.
        if (targetX == 9999) {
            setDeadAnim();
        } else {
            setDeadAnim();
        }

        if (GamePlayScreen.instance.restrictedMode) {
            GamePlayScreen.instance.scrollOffset = 0;
        }

    }

    /**
     * Plays animation 4, which makes isStunned true, so update runs the stun branch for the next
     * 16 frames. The flicker starts, and outside restricted mode the player is knocked back at 6
     * px per frame times direction. Callers pass -1 when the enemy is to the right, pushing the
     * player left.
     */
    private void playHurt(boolean loop, int loops, float direction) {
        Logger.log("Hurt ");
        Logger.log("Hurt HP " + this.renderer.visibleSegments);

        if (greenMode)
            SoundManager.playSound(GameConstants.greenHurtSound);
        else
            SoundManager.playSound(GameConstants.kitzuHurtSound);

        this.animation.playAnimation(4, loop, loops);
        this.isHurt = true;
        this.hurtFlashCount = 0;
        if (!GamePlayScreen.instance.restrictedMode)
            this.target.x = 6 * direction;
    }

    /**
     * Jump input. A release while grounded is ignored, and nothing happens outside screen state
     * 203 or while stunned, dying, on animation 5 or 8, or knocked out. Green form delegates
     * presses to jump. In normal form the first matching case wins: a ground jump, then an air
     * double jump, then a release after the double jump, which starts hovering.
     */
    private void tryJump(boolean held, boolean released) {
        if (released && onGround)
            return;
        if (GamePlayScreen.screenState != 203 || isStunned() || isDashing() || isSliding() || isHovering() || isSliding() || isGreenSpecial()) {

            Logger.log(" jump Return");
            return;
        }
        if (isGreen()) {

            if (!released)
                jump(false);

        } else if (onGround && (isIdleState() || isStanding()) && !released) {

            Logger.log("Ready to take jump");
            this.animation.playAnimation(3, false, 1);
            onGround = false;
            SoundManager.playSound(GameConstants.kitzuJumpSound);
            this.target.y = -12;
            spawnDustEffect();
        } else if (onGround && (isAscending() || isRunAscending()) && !released) {

            Logger.log("Ready to take Run jump");
            this.animation.playAnimation(3, false, 1);
            onGround = false;
            this.target.y = -12;
            SoundManager.playSound(GameConstants.kitzuJumpSound);
            spawnDustEffect();
        }

        else if (!doubleJumpUsed && !onGround && !released) {
            Logger.log("Double Jump");
            this.animation.playAnimation(7, false, 1);
            SoundManager.playSound(GameConstants.kitzuJumpSound);
            this.target.y = -12;
            doubleJumpUsed = true;
            spawnDustEffect();
        }
        else if (doubleJumpUsed && !onGround && released) {

            SoundManager.stopSound(GameConstants.hoverSound);
            SoundManager.playSound(GameConstants.hoverSound);
            this.animation.playAnimation(8, false, -1);
        }
    }

    /**
     * Green-form jump. It is refused after an air jump or during a running attack. A doubleJump
     * call rises at -16 without a sound; otherwise at -12 with the jump sound. A call made while
     * airborne uses up the air jump, so a green player gets at most one jump in the air.
     */
    final void jump(boolean doubleJump) {
        if (doubleJumpUsed || greenMode && isMoving()) return;

        if (!doubleJump)
            SoundManager.playSound(GameConstants.kitzuJumpSound);
        if (doubleJump) {
            this.animation.playAnimation(3, false, 1);

            this.target.y = -16;
        }
        else {
            if (this.target.x > 0) {
                this.animation.playAnimation(3, false, 1);
                this.target.y = -12;
            }
            else {
                this.animation.playAnimation(3, false, 1);
                this.target.y = -12;
            }

        }
        if (!onGround) {
            doubleJumpUsed = true;
        }
        spawnDustEffect();
        onGround = false;
    }

    /**
     * Spawns a dust object at the bottom corner behind the player, or the right corner when
     * mirrored. It stores the world position (screen plus scroll) and recomputes its screen
     * position from it. Then it registers the object in ObjectManager.activeObjects, so the object
     * manager owns it from then on.
     */
    private void spawnDustEffect() {
        Logger.log("Show Dust Effect");
        float xr;
        float yr;
        Hazard2 dust = new Hazard2();
        if (this.mirrored) {
            xr = this.screenPosition.x + this.collisionHandler.getWidth() / 2 + GamePlayScreen.tileMap.scrollX;
            yr = this.screenPosition.y + this.collisionHandler.getHeight() / 2 + GamePlayScreen.tileMap.scrollY;

        } else {
            xr = this.screenPosition.x - this.collisionHandler.getWidth() / 2 + GamePlayScreen.tileMap.scrollX;
            yr = this.screenPosition.y + this.collisionHandler.getHeight() / 2 + GamePlayScreen.tileMap.scrollY;
        }

        dust.state = 103;

        dust.position = new Vector2(xr, yr);
        dust.screenPosition = new Vector2();
        dust.screenPosition.x = dust.position.x - GamePlayScreen.tileMap.scrollX;
        dust.screenPosition.y = dust.position.y - GamePlayScreen.tileMap.scrollY;
        dust.animation = new Animator(dust);
        dust.animation.addFrameAnimation(AnimIds.DUST_ANIM, 300);
        dust.animation.playAnimation(0, true, 1);

        ObjectManager.activeObjects.add(dust);
    }

    /**
     * Grounded-only switch to animation 2, the normal form's walking pose and the green form's
     * start for a run. In normal form the sprite is lifted 6 px to match that frame, and the box
     * is rebuilt at once so collision uses the new shape.
     */
    private void duck() {
        if (onGround) {
            this.animation.playAnimation(2, false, -1);
            if (!greenMode) {
                this.screenPosition.y -= 6;
            }
            this.collisionHandler.setFromObject(this, layer, depthIndex);
        }
    }

    /**
     * Grounded-only stop. In restricted levels that are not unrestricted, the player stays in the
     * walking pose through duck, because those levels keep the player moving. Elsewhere it plays
     * animation 0, kills horizontal speed and restores the double jump. The parameters are not
     * read.
     */
    public final void stopMove(boolean isLeft, int state) {

        if (!onGround) return;
        if (GamePlayScreen.instance.restrictedMode && !GamePlayScreen.instance.unrestrictedLevel) {
            duck();
        } else {

            this.animation.playAnimation(0, false, -1);

            this.target.x = 0;

            doubleJumpUsed = false;
        }

    }

    /**
     * Stops the player unless a direction is held or a slide, death, knockout, stun or green
     * attack is playing.
     */
    public final void idleIfNotBusy() {
        if (this.movingRight || this.movingLeft || isSliding() || isRolling() || isGreenSpecial() || isStunned() || isMoving())
            return;
        stopMove(false, -1);

    }

    /**
     * Chooses the airborne animation. Normal form always uses looping index 3. Green form keeps
     * any running attack. Otherwise it uses index 2 while horizontal speed truncates to a nonzero
     * int and index 3 when it truncates to 0, e.g. 0.9 counts as still.
     */
    private void updateRunAnim() {
        if (isGreen()) {

            if (!isMoving()) {
                if ((int) this.target.x != 0)
                    this.animation.playAnimation(2, false, 1);
                else
                    this.animation.playAnimation(3, false, 1);
            }
        } else
            this.animation.playAnimation(3, false, -1);
    }

    /**
     * True on animation 6 — the index setDeadAnim plays — so callers use it to mean the death
     * sequence is running.
     */
    public final boolean isDashing() {
        if (this.animation.currentAnimation == 6 || isDying())
            return true;
        else
            return false;
    }

    /**
     * Has a side effect: if BarAnimator is not running while on animation 8, the hover is replaced
     * through updateRunAnim before the answer is given.
     */
    private boolean isHovering() {

        if (!BarAnimator.isStarted() && this.animation.currentAnimation == 8)
            updateRunAnim();

        if (this.animation.currentAnimation == 8)
            return true;
        else
            return false;
    }

    public final boolean isStunned() {
        if (this.animation.currentAnimation == 4)
            return true;
        else
            return false;
    }

    private boolean isBouncing() {
        if (this.animation.currentAnimation == 3)
            return true;
        else
            return false;
    }

    private boolean isAscending() {
        if (this.animation.currentAnimation == 2)
            return true;
        else
            return false;
    }

    private boolean isRunAscending() {
        if (this.animation.currentAnimation == 2)
            return true;
        return false;
    }

    private boolean isBoosted() {
        if (this.animation.currentAnimation == 3 || this.animation.currentAnimation == 3)
            return true;
        else
            return false;
    }

    public final boolean isPowerJumping() {
        if (this.animation.currentAnimation == 3 || isSpinning() || this.animation.currentAnimation == 3 || isFalling()
                || this.animation.currentAnimation == 3)
            return true;
        return false;
    }

    private boolean isSpinning() {
        if (this.animation.currentAnimation == 3)
            return true;
        else
            return false;
    }

    private boolean isAttackState() {
        if (this.animation.currentAnimation == 7)
            return true;
        else
            return false;
    }

    private boolean isIdleState() {
        if (this.animation.currentAnimation == 0)
            return true;
        return false;
    }

    /**
     * Indices 1 and 5 are the green ground and air attacks played by attack; moveLeft, moveRight
     * and jump refuse to start a run while this is true.
     */
    public final boolean isMoving() {
        if (this.animation.currentAnimation == 1 || this.animation.currentAnimation == 5)

            return true;
        else
            return false;
    }

    /**
     * Steps the animation with y lowered by half the frame height and restored afterwards. It then
     * runs the vertical camera and horizontal scrolling, and finally rebuilds the collision box.
     * Every path through update ends here, so the box always matches the final position of the
     * frame.
     */
    private void applyPhysics() {
        this.screenPosition.y += (float) (this.animation.getFrameHeight() / 2);
        this.animation.updateAnimation();
        this.screenPosition.y -= (float) (this.animation.getFrameHeight() / 2);

        if (!inFreeCamera) {
            clampCameraY();
            // In restricted levels that are not unrestricted this block does nothing, so the map
            // does not follow the player horizontally there.
            if (GamePlayScreen.instance.restrictedMode && !GamePlayScreen.instance.unrestrictedLevel) {

                if (GamePlayScreen.tileMap.scrollX + Game.screenWidth < TileMap.mapWidth * 24) {

                }

            } else {
                // Unrestricted levels auto-scroll. In restricted mode the player is moved left by
                // scrollSpeed each frame unless dying or knocked out, so the player keeps place on
                // the map.
                if (GamePlayScreen.instance.unrestrictedLevel) {
                    if (!isDashing() && !isGreenSpecial() && GamePlayScreen.instance.restrictedMode)
                        this.screenPosition.x -= GamePlayScreen.instance.scrollSpeed;

                } else {
                    GamePlayScreen.instance.scrollOffset = 0;

                    // ease the scroll window towards the side the player is heading
                    if (this.platformVelX == 0) {
                        if (this.screenPosition.x < this.scrollMinX) {
                            this.scrollMinX = MathUtil.lerp(this.scrollMinX, this.scrollMinTarget, this.scrollEase);
                            this.scrollMaxX = MathUtil.lerp(this.scrollMaxX, this.scrollMaxTarget, this.scrollEase);

                        } else if (this.screenPosition.x > this.scrollMaxX) {
                            this.scrollMinX = MathUtil.lerp(this.scrollMinX, this.scrollMinTargetAlt, this.scrollEase);
                            this.scrollMaxX = MathUtil.lerp(this.scrollMaxX, this.scrollMaxTargetAlt, this.scrollEase);

                        }

                    }

                    // Overshoot past a window edge becomes scrollOffset and the player is pinned
                    // to the edge, but only if the map can still scroll that way. With a window of
                    // 144–156, x = 160 gives offset 4 and x = 156. At either map end the player
                    // simply keeps moving.
                    if (this.screenPosition.x < this.scrollMinX && GamePlayScreen.tileMap.scrollX > 0) {
                        GamePlayScreen.instance.scrollOffset = (int) (this.screenPosition.x - this.scrollMinX);

                        this.screenPosition.x = this.scrollMinX;

                    } else if (this.screenPosition.x > this.scrollMaxX && GamePlayScreen.tileMap.scrollX + Game.screenWidth < TileMap.mapWidth * 24) {

                        GamePlayScreen.instance.scrollOffset = (int) (this.screenPosition.x - this.scrollMaxX);
                        this.screenPosition.x = this.scrollMaxX;

                    }

                }

            }
        } else {
            GamePlayScreen.instance.scrollOffset = 0;
            GamePlayScreen.tileMap.scrollVelocityY = 0;
            if (this.collisionHandler.left < 0) {
                this.screenPosition.x = this.collisionHandler.getWidth() / 2;

            }
            else if (this.collisionHandler.right > Game.screenWidth) {
                this.screenPosition.x = Game.screenWidth - this.collisionHandler.getWidth() / 2;

            }

        }
        this.collisionHandler.setFromObject(this, layer, depthIndex);
        if (greenMode && isMoving()) {
            if (this.mirrored) {
                this.collisionHandler.left = this.collisionHandler.left;
                return;
            }
            this.collisionHandler.right = this.collisionHandler.right;
        }
    }

    /**
     * Draws the genie first, so the player sprite lands on top. The player is drawn from the
     * current animation frame, centred on screenPosition and flipped when mirrored. While hurt,
     * every fourth call skips drawing for the flicker, and the 76th call clears the hurt state
     * without drawing.
     */
    public final void render(final Graphics g) {

        if (this.isHurt) {
            this.knockbackTimer++;
            if (this.knockbackTimer > 75) {
                this.clearHurt();
                return;
            }
            this.hurtFlashCount++;
            if (this.hurtFlashCount > 3) {
                this.hurtFlashCount = 0;
                return;
            }
        }
        if (!isHidden) {

            if (this.projectileActive) {
                this.genie.render(g);
            }
            Bitmap.drawFrameMirrored(
                    g,
                    this.animation.frames[this.animation.currentAnimation][this.animation.currentFrame],
                    (int) (this.screenPosition.x - this.animation.getFrameWidth() / 2),
                    (int) (this.screenPosition.y - this.animation.getFrameHeight() / 2),
                    this.mirrored);
        }

    }

    private void clearHurt() {
        this.hurtFlashCount = 0;
        this.isHurt = false;
        this.knockbackTimer = 0;
    }

    @Override
    public final boolean collidesWith(GameObject other) {
        return false;
    }

    /**
     * Resolves the current animation into the next one when a key event arrives; the first
     * matching test wins, so order decides. Key 6 in green form first plays animation 0, which
     * then matches isStanding and stops. Key 1 and key 7 are only checked if no animation test
     * matched first.
     */
    @Override
    public final void handleKey(final int key) {

        if (key == 6 && greenMode) {
            this.animation.playAnimation(0, false, -1);

        }

        if (isFalling()) {
            this.animation.playAnimation(3, false, -1);
        } else if (isStanding()) {
            stopMove(false, -1);
        } else if (isSpinning()) {
            updateRunAnim();
        } else if (isRolling()) {
            this.animation.playAnimation(0, false, -1);
        } else if (isMoving() && onGround) {
            this.screenPosition.x += (!this.mirrored) ? (float) -this.dashSpeed : this.dashSpeed;
            stopMove(false, -1);
            if (GamePlayScreen.instance.rightHeld) {
                moveRight();
            } else if (GamePlayScreen.instance.leftHeld) {
                moveLeft();
            }
        } else if (isMoving() && !onGround) {
            if ((int) this.target.x == 0)
                this.animation.playAnimation(3, false, 1);
            else
                this.animation.playAnimation(2, false, 1);
        } else if (isGreenSpecial()) {
            resetToNormal();
            this.isHurt = true;
            this.hurtFlashCount = 0;

        } else if (key == 1) {
            stopMove(false, -1);
        } else if (isSliding()) {
            stopMove(false, -1);
        }

        else if (isRunAscending()) {
            duck();
        } else if (key == 7) {
            updateRunAnim();
        }

    }

    /**
     * Drops references and releases the active, green and normal animators. The active one is one
     * of the other two, so it is released twice.
     */
    @Override
    public final void release() {
        this.level = null;

        this.animation.release();
        this.animation = null;

        this.greenAnimator.release();
        this.normalAnimator.release();
        this.greenAnimator = null;
        this.unusedAnimator = null;
        this.normalAnimator = null;
    }

    /**
     * Side contacts on the facing edge. Object hits in the ignore list (and state 8) are dropped.
     * State 34 on animation 0 only reacts while the player is in an airborne animation, and
     * nothing is pushed in that case. Other objects push the player out according to which of the
     * top, middle and bottom probes hit. With no object, a solid non-hazard tile pushes the player
     * out.
     */
    private void updateCollisions() {

        Tile hitLeft = this.findWallCollision(this.mirrored);
        if (hitLeft != null) {
            if (hitLeft.occupant.state == 8) {
                hitLeft = null;

            }
        }

        if (hitLeft != null)

        {
            if (hitLeft.occupant.state == 6 ||
                    hitLeft.occupant.state == 74 ||
                    hitLeft.occupant.state == 53 ||
                    hitLeft.occupant.state == 2001 ||
                    hitLeft.occupant.state == 206 ||
                    hitLeft.occupant.state == 207 ||
                    hitLeft.occupant.state == 1 ||
                    hitLeft.occupant.state == 208) {
                hitLeft = null;
            }

            else {

                if (hitLeft.occupant.state == 34 && hitLeft.occupant.animation.currentAnimation == 0 && (
                        this.isBoosted() || this.isPowerJumping() || this.isAttackState() || this.isHovering() || this.isBouncing() || this.isRunAscending() || this.isAscending())) {
                    if (onGround) {
                        hitLeft.occupant.animation.playAnimation(0, false, 1);
                    }
                    return;
                }

                // A top-only hit pushes only when grounded, and a hit at top and bottom without
                // the middle does not push at all; the other four combinations with at least one
                // hit always push.
                if (hitLeft.flags.hitTop && !hitLeft.flags.hitMid && !hitLeft.flags.hitBottom) {
                    if (onGround) {
                        this.handleSideCollision(hitLeft.occupant);
                    }

                } else if (hitLeft.flags.hitTop && hitLeft.flags.hitMid && !hitLeft.flags.hitBottom) {

                    this.handleSideCollision(hitLeft.occupant);
                } else if (hitLeft.flags.hitTop && hitLeft.flags.hitMid && hitLeft.flags.hitBottom) {

                    this.handleSideCollision(hitLeft.occupant);
                }

                else if (!hitLeft.flags.hitTop && !hitLeft.flags.hitMid && hitLeft.flags.hitBottom) {

                    this.handleSideCollision(hitLeft.occupant);
                } else if (!hitLeft.flags.hitTop && hitLeft.flags.hitMid && hitLeft.flags.hitBottom) {

                    this.handleSideCollision(hitLeft.occupant);
                } else if (!hitLeft.flags.hitTop && hitLeft.flags.hitMid && !hitLeft.flags.hitBottom) {

                    this.handleSideCollision(hitLeft.occupant);
                }

            }
        } else {

            TileData hitRight = findGroundCollision(this.mirrored);
            if (hitRight != null) {
                if (MathUtil.contains(GamePlayScreen.tileMap.hazardTiles, hitRight.tileId)) {
                    return;
                }

                // Pushes away from the tile's centre: a tile whose centre (x + 12 of a 24 px tile)
                // lies right of the player puts the box against its left side, otherwise against
                // its right side.
                if (hitRight.position.x + 12.0f > this.screenPosition.x) {
                    this.screenPosition.x = hitRight.position.x - this.collisionHandler.getWidth() / 2;
                } else {
                    this.screenPosition.x = hitRight.position.x + 24.0f + this.collisionHandler.getWidth() / 2;

                }
            }

        }

    }

    /**
     * Pushes the player beside an object and stops horizontal speed, unless the object is on
     * animation 1. The gaps differ: 50% of the box width on the object's left, 60% on its right.
     * For a 30 px box that is 15 px from the left edge or 18 px from the right edge.
     */
    private void handleSideCollision(GameObject object) {
        if (object.animation.currentAnimation == 1 || object.animation.currentAnimation == 1)
        {}

        else
        {
            if (object.screenPosition.x > this.screenPosition.x) {

                this.screenPosition.x = object.collisionHandler.left - this.collisionHandler.getWidth() * 50 / 100;

            } else {
                this.screenPosition.x = object.collisionHandler.right + this.collisionHandler.getWidth() * 60 / 100;

            }
            this.target.x = 0;

        }
    }

    /**
     * Floor resolution plus gravity and vertical movement. It probes short vertical segments below
     * the feet for objects, then for a pit, then for a floor tile. It reacts to the object's state
     * (hazard, stomp target, gate, ignored, carrier), adds gravity, and lands or moves the player.
     * It also clears and may refill pendingCollision for the next frame's carry.
     */
    private void checkPlatformCollision() {
        this.pendingCollision = null;
        Tile hit;
        if (greenMode && isMoving()) {
            if (this.mirrored) {
                // Each segment reaches from the box bottom to 5 px plus this frame's vertical
                // speed below it, e.g. bottom 200 at speed 6.3 gives 211.3. A green runner facing
                // left probes 10% in from the right edge, then the centre, then 60% in from the
                // left edge.
                float bottomProbe = this.collisionHandler.bottom + Math.abs(this.target.y) + 5;
                Vector2[] probeA = {
                    new Vector2(this.collisionHandler.right - 10 * this.collisionHandler.getWidth() / 100, bottomProbe),
                    new Vector2(this.collisionHandler.right - 10 * this.collisionHandler.getWidth() / 100, this.collisionHandler.bottom)
                };
                hit = this.level.findHitAlongPath(probeA);
                if (hit == null) {
                    Vector2[] probeC = {
                        new Vector2(this.screenPosition.x, bottomProbe),
                        new Vector2(this.screenPosition.x, this.collisionHandler.bottom)
                    };
                    hit = this.level.findHitAlongPath(probeC);
                }
                if (hit == null) {
                    float leftX = this.collisionHandler.left + 60 * this.collisionHandler.getWidth() / 100;
                    Vector2[] probeC = {
                        new Vector2(leftX, bottomProbe),
                        new Vector2(leftX, this.collisionHandler.bottom)
                    };
                    hit = this.level.findHitAlongPath(probeC);
                }

            }
            else {
                // A green runner facing right probes 60% in from the right edge, then the centre,
                // then the left edge.
                float bottomProbe = this.collisionHandler.bottom + Math.abs(this.target.y) + 5;
                Vector2[] probeA = {
                    new Vector2(this.collisionHandler.right - 60 * this.collisionHandler.getWidth() / 100, bottomProbe),
                    new Vector2(this.collisionHandler.right - 60 * this.collisionHandler.getWidth() / 100, this.collisionHandler.bottom)
                };
                hit = this.level.findHitAlongPath(probeA);
                if (hit == null) {
                    Vector2[] probeC = {
                        new Vector2(this.screenPosition.x, bottomProbe),
                        new Vector2(this.screenPosition.x, this.collisionHandler.bottom)
                    };
                    hit = this.level.findHitAlongPath(probeC);
                }
                if (hit == null) {
                    Vector2[] probeC = {
                        new Vector2(this.collisionHandler.left, bottomProbe),
                        new Vector2(this.collisionHandler.left, this.collisionHandler.bottom)
                    };
                    hit = this.level.findHitAlongPath(probeC);
                }
            }

        } else {
            // Normal probing order: 30% in from the right edge, then the centre, then the left
            // edge; the first segment with a hit wins.
            float bottomProbe = this.collisionHandler.bottom + Math.abs(this.target.y) + 5;
            Vector2[] probeA = {
                new Vector2(this.collisionHandler.right - 30.0f * this.collisionHandler.getWidth() / 100.0f, bottomProbe),
                new Vector2(this.collisionHandler.right - 30.0f * this.collisionHandler.getWidth() / 100.0f, this.collisionHandler.bottom)
            };
            hit = this.level.findHitAlongPath(probeA);
            if (hit == null) {
                Vector2[] probeC = {
                    new Vector2(this.screenPosition.x, bottomProbe),
                    new Vector2(this.screenPosition.x, this.collisionHandler.bottom)
                };
                hit = this.level.findHitAlongPath(probeC);
            }
            if (hit == null) {
                Vector2[] probeC = {
                    new Vector2(this.collisionHandler.left, bottomProbe),
                    new Vector2(this.collisionHandler.left, this.collisionHandler.bottom)
                };
                hit = this.level.findHitAlongPath(probeC);
            }

        }

        if (hit == null) {
            float yp = this.collisionHandler.bottom + Math.abs(this.target.y) + 5;
            hit = ObjectManager.findPitAt((int) this.screenPosition.x, (int) yp);
        }

        // findFloorCollision returns a plain tile without an occupant, so the state checks below
        // only run on object hits.
        if (hit == null)

            hit = findFloorCollision(0);
        else if (hit.occupant.state == 329) {
            if (isGreen()) {
                resetToNormal();
                return;
            }
            if (this.animation.currentAnimation == 6) {
                this.target.y = -5;
                setDeadAnim();
                return;
            }
            this.target.y = -5;
            die(9999);
            return;
        }
        else if (MathUtil.contains(GamePlayScreen.tileMap.decorTiles, hit.occupant.state)) {
            if (hit.occupant.state == 30007 || hit.occupant.state == 12000)
                return;
            if (isGreen()) {
                hitBounceSpeed = -7;
            } else {
                hitBounceSpeed = -9;
            }
            // stomp the enemy below

            if ((isInAir() || isBouncing()) && !collisionJumpUsed) {
                collisionJumpUsed = true;

                if (hit.occupant.state == 183 || hit.occupant.state == 184 || hit.occupant.state == 344 || hit.occupant.state == 320
                        || hit.occupant.state == 359 || hit.occupant.state == 351) {
                    if (hit.occupant.animation.currentAnimation != 1 && !((FloatingPlatform) hit.occupant).invulnerable) {
                        this.target.y = hitBounceSpeed;
                        if (!projectileActive)
                            ((FloatingPlatform) hit.occupant).onHit(GameConstants.animalDieSound, 1);
                        else
                            ((FloatingPlatform) hit.occupant).die();
                    }
                } else if (hit.occupant.state == 167 || hit.occupant.state == 168) {
                    if (hit.occupant.animation.currentAnimation != 5) {
                        this.target.y = hitBounceSpeed;
                        if (!projectileActive)
                            ((Mine) hit.occupant).onHurt(GameConstants.animalDieSound, 1);
                        else
                            ((Mine) hit.occupant).die();
                    }
                } else if (hit.occupant.state == 191 || hit.occupant.state == 192) {
                    if (hit.occupant.animation.currentAnimation != 1) {
                        this.target.y = hitBounceSpeed;
                        if (!projectileActive)
                            ((FlyingEnemy) hit.occupant).onHit(GameConstants.animalDieSound, 1);
                        else
                            ((FlyingEnemy) hit.occupant).die();
                    }
                } else if (hit.occupant.state == 215 || hit.occupant.state == 216) {
                    if (hit.occupant.animation.currentAnimation != 3) {
                        this.target.y = hitBounceSpeed;
                        if (!projectileActive)
                            ((Walker) hit.occupant).takeDamage(GameConstants.animalDieSound, 1);
                        else
                            ((Walker) hit.occupant).die();
                    }
                } else if (hit.occupant.state == 200 || hit.occupant.state == 198 || hit.occupant.state == 199) {
                    this.target.y = hitBounceSpeed;
                    if (!projectileActive)
                        ((Fan) hit.occupant).onHit(GameConstants.animalDieSound, 1);
                    else
                        ((Fan) hit.occupant).die();
                } else if (hit.occupant.state == 222 || hit.occupant.state == 223) {
                    if (hit.occupant.animation.currentAnimation != 2) {
                        this.target.y = hitBounceSpeed;
                        if (!projectileActive)
                            ((EnemyWalker) hit.occupant).onHit(GameConstants.animalDieSound, 1);
                        else
                            ((EnemyWalker) hit.occupant).die();
                    }
                } else if (hit.occupant.state == 360 || hit.occupant.state == 224) {
                    if (hit.occupant.animation.currentAnimation != 2) {
                        this.target.y = hitBounceSpeed;
                        if (!projectileActive)
                            ((Walker2) hit.occupant).onHit(GameConstants.animalDieSound, 1);
                        else
                            ((Walker2) hit.occupant).die();
                    }
                } else if (hit.occupant.state == 160 || hit.occupant.state == 159) {
                    if (hit.occupant.animation.currentAnimation != GameConstants.defeatedAnim) {
                        this.target.y = hitBounceSpeed;
                        if (!projectileActive)
                            ((Player3) hit.occupant).onHit(GameConstants.animalDieSound, 1);
                        else
                            ((Player3) hit.occupant).knockBack();
                    }
                } else if (hit.occupant.state == 352) {
                    Player3 crawler = (Player3) hit.occupant;
                    if (crawler.animation.currentAnimation != GameConstants.defeatedAnim) {
                        this.target.y = hitBounceSpeed;
                        if (!projectileActive)
                            crawler.onHit(GameConstants.animalDieSound, 1);
                        else
                            crawler.knockBack();
                    }
                } else if (hit.occupant.state == 190) {
                    // State 190 always bounces at -7. Without the genie each stomp takes one
                    // segment from the walker's own bar: it plays animation 2 and a sound while
                    // segments remain, and gets onHit when they run out.
                    WalkerActor walker = (WalkerActor) hit.occupant;
                    this.target.y = -7;
                    if (!projectileActive) {
                        Integer sound = GameConstants.animalDieSound;
                        if (walker.renderer.visibleSegments > 0) {
                            Logger.log("spiky turtle animalHurt");
                            walker.renderer.visibleSegments--;
                            if (walker.renderer.visibleSegments <= 0) {
                                walker.onHit();
                            } else {
                                walker.animation.playAnimation(2, false, 1);
                                SoundManager.playSound(sound);
                            }
                        }
                    } else
                        walker.onHit();
                } else if (hit.occupant.state == 136 || hit.occupant.state == 144) {
                    if (hit.occupant.animation.currentAnimation != 2) {
                        this.target.y = hitBounceSpeed;
                        if (!projectileActive)
                            ((Swordsman) hit.occupant).onDamage(GameConstants.animalDieSound, 1);
                        else
                            ((Swordsman) hit.occupant).die();
                    }
                } else if (hit.occupant.state == 175 || hit.occupant.state == 176) {
                    if (hit.occupant.animation.currentAnimation != 2) {
                        this.target.y = hitBounceSpeed;
                        if (!projectileActive)
                            ((Hopper) hit.occupant).takeDamage(GameConstants.animalDieSound, 1);
                        else
                            ((Hopper) hit.occupant).die();
                    }
                } else if (hit.occupant.state == 11) {
                    handleEnemyHit((Key) hit.occupant);
                } else if (hit.occupant.state == 151 || hit.occupant.state == 152 || hit.occupant.state == 305 || hit.occupant.state == 306) {
                    if (hit.occupant.animation.currentAnimation != 1) {
                        this.target.y = hitBounceSpeed;
                        if (!projectileActive)
                            ((SnakeEnemy) hit.occupant).onDamage(GameConstants.animalDieSound, 1);
                        else
                            ((SnakeEnemy) hit.occupant).die();
                    }
                } else if (hit.occupant.state == 158 || hit.occupant.state == 44 || hit.occupant.state == 45) {
                    if (hit.occupant.animation.currentAnimation != 1) {
                        this.target.y = hitBounceSpeed;
                        if (!projectileActive)
                            ((Enemy) hit.occupant).onHit(GameConstants.animalDieSound, 1);
                        else
                            ((Enemy) hit.occupant).die();
                    }
                } else if (hit.occupant.state == 174 || hit.occupant.state == 182) {
                    if (hit.occupant.animation.currentAnimation != 0) {
                        this.target.y = hitBounceSpeed;
                        if (!projectileActive)
                            ((Rope) hit.occupant).onHit(GameConstants.animalDieSound, 1);
                        else
                            ((Rope) hit.occupant).die();
                    }
                } else if (hit.occupant.state == 112 || hit.occupant.state == 120 || hit.occupant.state == 37 || hit.occupant.state == 36) {
                    if (hit.occupant.animation.currentAnimation != GameConstants.turretDefeatedAnim) {
                        this.target.y = hitBounceSpeed;
                        if (!projectileActive)
                            ((Door) hit.occupant).onHit(GameConstants.animalDieSound, 1);
                        else
                            ((Door) hit.occupant).die();
                    }
                } else if (hit.occupant.state == 54 || hit.occupant.state == 53 || hit.occupant.state == 55 || hit.occupant.state == 56) {
                    if (hit.occupant.animation.currentAnimation != 2) {
                        this.target.y = hitBounceSpeed;
                        if (!projectileActive)
                            ((Turret) hit.occupant).onHurt(GameConstants.animalDieSound, 1);
                        else
                            ((Turret) hit.occupant).die();
                    }
                }
            }

            // After any stomp the floor tile below replaces the enemy, so the player lands on the
            // ground or keeps the bounce instead of standing on the enemy.
            hit = findFloorCollision(0);

        } else if (hit.occupant.state == 500) {
            Gate go = (Gate) hit.occupant;
            if (go.animation.currentAnimation == 1 || go.animation.currentAnimation == 1)
                return;
            if (!go.isLocked) {
                ObjectManager.removeRequested = true;
                this.target.y = hitBounceSpeed;
            } else
                hit = findFloorCollision(0);
        } else if (hit.occupant.state == 6 || hit.occupant.state == 74 ||
                hit.occupant.state == 150 ||
                hit.occupant.state == 177)

            hit = findFloorCollision(0);
        else if (hit.occupant.state == 206 ||
                hit.occupant.state == 17 ||
                hit.occupant.state == 18)
        {
            this.pendingCollision = hit;
        }

        // Falling with nothing below switches to the fall animation unless a jump, double jump,
        // hover over ignored obstacles, stun, knockout or death animation is already showing.
        if (hit == null && !onGround && this.target.y > 0) {
            if (!this.isBoosted() && !this.isPowerJumping()
                    && !this.isAttackState() && !(this.isHovering() && GamePlayScreen.instance.ignoreInvisible)
                    && !this.isStunned() && !this.isGreenSpecial() && !this.isDashing() && this.animation.currentAnimation != 3) {
                this.updateRunAnim();
            }
        }

        // State 34 on animation 0 below a player in those animations handles the contact itself
        // through collidesWith, and this method returns before gravity.
        if (hit != null && hit.occupant != null && hit.occupant.state == 34 && hit.occupant.animation.currentAnimation == 0) {

            if (isBoosted() || isPowerJumping() || isAttackState() ||
                    isHovering() ||
                    isBouncing() || isIdleState() || isRunAscending() || isAscending())
            {
                Logger.log("Handle below collision");
                hit.occupant.collidesWith(this);
                return;
            }
        }

        // While rising, or over state 35, no floor counts, so the player passes upward through
        // platforms and never snaps down mid-jump.
        if (this.target.y < 0 || (hit != null && hit.occupant != null && hit.occupant.state == 35)) {
            hit = null;
        }

        // A descent with nothing below re-arms the stomp for the next enemy landed on.
        if (hit == null && this.target.y > 0) {
            this.collisionJumpUsed = false;
        }

        if (this.target.y < this.maxFallSpeed) {

            if (!onGround && greenMode) {
                isMoving();
            }
            // Gravity: 0.7 per frame, added only below maxFallSpeed.
            this.target.y = this.target.y + 0.7f;
        }

        if (hit != null) {

            // Flag tiles stand the player on the object's box top. Trigger tiles are fallen
            // through: at normal speed, or a fifth of it while hovering with ignoreInvisible set.
            // If onGround was left set, landing logic still runs.
            if (GamePlayScreen.tileMap.hasFlagTile(hit.tileId)) {

                this.screenPosition.y = hit.occupant.collisionHandler.top - this.collisionHandler.getHeight() / 2;
                onGround = true;
                doubleJumpUsed = false;
            } else if (hit != null && GamePlayScreen.tileMap.isTriggerTile(hit.tileId)) {

                if (this.isHovering() && GamePlayScreen.instance.ignoreInvisible) {
                    this.screenPosition.y += (this.target.y / 5);
                    Logger.log("hower ignoreInvisibleObstacle y" + this.screenPosition.y);
                } else {
                    Logger.log("!onGround ignoreInvisibleObstacle y" + this.screenPosition.y);
                    this.screenPosition.y += this.target.y;

                }
                if (onGround) {
                    doubleJumpUsed = false;
                    onLanded();
                }

            } else {
                // Any other floor puts the feet on hit.position.y; an occupant with state 12000
                // keeps the current height but still counts as ground.
                if (hit.occupant == null || hit.occupant.state != 12000) {
                    this.screenPosition.y = hit.position.y - this.collisionHandler.getHeight() / 2;
                }
                onGround = true;
                doubleJumpUsed = false;
            }

        } else {

            // In the air the player moves by the vertical speed, a fifth of it while hovering with
            // ignoreInvisible, and is marked airborne.
            if (this.isHovering() && GamePlayScreen.instance.ignoreInvisible) {
                this.screenPosition.y += (this.target.y / 5);

            } else {
                this.screenPosition.y += this.target.y;

            }
            onGround = false;

        }

        this.collisionHandler.setFromObject(this, layer, depthIndex);

    }

    /**
     * Probes one edge at three heights: the box top, the centre, and 1 px above the bottom.
     * Objects with state 34 or 500 are returned at once from the first probe that finds them.
     * Otherwise it returns the bottom hit, else the centre hit, else the top hit, with flags
     * recording which probes hit. E.g. only the top probe hitting returns that tile with hitTop
     * alone set.
     */
    private Tile findWallCollision(boolean facingLeft) {
        float wallX = facingLeft ? this.collisionHandler.left : this.collisionHandler.right;

        Vector2[] topLine = {
                new Vector2(wallX, this.screenPosition.y - this.collisionHandler.getHeight() / 2)
        };
        Vector2[] centerLine = {
                new Vector2(wallX, this.screenPosition.y)
        };
        Vector2[] bottomLine = {
                new Vector2(wallX, this.screenPosition.y + this.collisionHandler.getHeight() / 2 - 1)
        };

        boolean hitTop = false;
        boolean hitCenter = false;
        boolean hitBottom = false;
        Tile hit = this.level.findFirstHit(topLine);

        if (hit != null) {
            if (hit.occupant.state == 34 || hit.occupant.state == 500) {
                return hit;
            }
            hitTop = true;
        }

        Tile topHit = hit;
        hit = this.level.findFirstHit(centerLine);
        if (hit != null) {
            if (hit.occupant.state == 34 || hit.occupant.state == 500) {
                return hit;
            }
            hitCenter = true;
        }

        Tile hit2 = this.level.findFirstHit(bottomLine);
        if (hit2 != null) {
            if (hit2.occupant.state == 34 || hit2.occupant.state == 500) {
                return hit2;
            }
            hitBottom = true;
        }
        if (hit2 == null)
            hit2 = hit != null ? hit : topHit;
        if (hit2 != null) {
            hit2.flags.hitTop = hitTop;
            hit2.flags.hitMid = hitCenter;
            hit2.flags.hitBottom = hitBottom;

        }

        return hit2;

    }

    /**
     * Tile probe down one edge at 5% and 30% from the top and 30% from the bottom. The first of
     * those, top to bottom, that hits solid map is returned. For a box 40 tall the probes sit 2,
     * 12 and 28 px below the top.
     */
    private TileData findGroundCollision(boolean facingLeft) {
        float edgeX = facingLeft ? this.collisionHandler.left : this.collisionHandler.right;

        Vector2[] probePoints = new Vector2[] {
                new Vector2(edgeX, this.collisionHandler.top + this.collisionHandler.getHeight() * 5 / 100),
                new Vector2(edgeX, this.collisionHandler.top + this.collisionHandler.getHeight() * 30 / 100),
                new Vector2(edgeX, this.collisionHandler.bottom - this.collisionHandler.getHeight() * 30 / 100)
        };

        TileData hit = GamePlayScreen.tileMap.getTileHitFromPoint(probePoints[0], false);

        if (hit != null) {
            GamePlayScreen.tileMap.getTileHitFromPoint(probePoints[1], false);
            GamePlayScreen.tileMap.getTileHitFromPoint(probePoints[2], false);
        } else if ((hit = GamePlayScreen.tileMap.getTileHitFromPoint(probePoints[1], false)) != null) {
            GamePlayScreen.tileMap.getTileHitFromPoint(probePoints[2], false);
        } else {
            hit = GamePlayScreen.tileMap.getTileHitFromPoint(probePoints[2], false);
        }
        return hit;
    }

    /**
     * Floor tile probe at the centre x: first at the box bottom, then 20% of the box height below
     * it. The first hit becomes a new Tile with only position and tileId filled in. Callers must
     * not expect an occupant.
     */
    private Tile findFloorCollision(float offset) {
        int rightBase = (int) (this.collisionHandler.bottom + 20 * this.collisionHandler.getHeight() / 100);

        Vector2[] floorProbe = {
                new Vector2(this.screenPosition.x, this.collisionHandler.bottom),
                new Vector2(this.screenPosition.x, rightBase)
        };

        Tile hit = null;

        for (int i = 0; i < floorProbe.length; i++) {
            TileData td = GamePlayScreen.tileMap.getTileHitAtCell((int) floorProbe[i].x, (int) floorProbe[i].y, false);

            if (td != null) {
                hit = new Tile();
                hit.position = td.position;
                hit.tileId = td.tileId;

                break;
            }
        }

        return hit;
    }

    /**
     * Vertical camera. The scroll velocity is zeroed first, so it is 0 whenever the camera is
     * frozen, dying or blocked by a map edge. Airborne, the player is pinned inside the 20%–80%
     * band and the overshoot scrolls the map. With a 320 px screen the limit is 256, so y = 262
     * scrolls 6 and sets y to 256.
     */
    private void clampCameraY() {
        GamePlayScreen.tileMap.scrollVelocityY = 0;
        if (cameraFrozen) return;
        if (isDying()) return;
        if (!onGround) {
            if (this.screenPosition.y > topLimit) {
                if (GamePlayScreen.tileMap.scrollY >= TileMap.mapPixelHeight - Game.screenHeight) {
                    return;
                }
                float sy = this.screenPosition.y - topLimit;
                this.screenPosition.y = topLimit;

                GamePlayScreen.tileMap.scrollVelocityY = (int) sy;
            } else if (this.screenPosition.y < bottomLimit) {
                if (GamePlayScreen.tileMap.scrollY <= 0) {
                    return;
                }
                float sy = this.screenPosition.y - bottomLimit;
                this.screenPosition.y = bottomLimit;

                GamePlayScreen.tileMap.scrollVelocityY = (int) sy;
            }
            return;
        } else {
            // Grounded in restricted mode, screen state 202 leaves the camera still while the
            // entry walk runs.
            if (GamePlayScreen.instance.restrictedMode) {
                if (GamePlayScreen.screenState == 202) return;
            }

            // Grounded, the camera moves the player 3% of the way toward cameraTargetY: y 200 and
            // target 160 give easeY 198.8 and sy 1.2. If the frame would pass the screen bottom,
            // sy becomes that overshoot instead. The move is applied only if the new scrollY stays
            // strictly between 0 and the map height minus the screen height.
            float cy = cameraTargetY;
            float easeY = MathUtil.lerp(this.screenPosition.y, cy, 0.03f);
            float sy = this.screenPosition.y - easeY;
            if (this.screenPosition.y + this.animation.getFrameHeight() > Game.screenHeight)
                sy = this.screenPosition.y + this.animation.getFrameHeight() - Game.screenHeight;

            if ((GamePlayScreen.tileMap.scrollY + sy < TileMap.mapPixelHeight - Game.screenHeight)
                    && (GamePlayScreen.tileMap.scrollY + sy > 0)) {
                this.screenPosition.y -= sy;
                GamePlayScreen.tileMap.scrollVelocityY = (int) sy;
            }
        }
    }

    /**
     * Respawn after a lost life or restart: camera modes off, checkpoint data cleared, placed back
     * on the start tile, full health, genie and hurt state cleared, all motion zeroed. greenMode
     * and lives are left as they were.
     */
    public final void reset() {

        cameraFrozen = false;
        inFreeCamera = false;
        GamePlayScreen.checkpointData = null;
        spawnAtTile();
        this.targetVelX = 0;
        clearHurt();
        this.renderer.visibleSegments = this.renderer.maxSegments;
        savedLives = this.renderer.maxSegments;
        Logger.log("reset(): " + this.renderer.visibleSegments);
        this.cooldownTimer = 0;
        this.projectileActive = false;
        genie.followTarget = false;
        this.runStarted = false;
        this.target.x = 0;
        this.target.y = 0;
        this.collisionJumpUsed = false;

        Follower.turning = false;
        Egg.reset();
        isHidden = false;

    }

    /**
     * Left input. It acts in screen state 203, or outside it only while on animation 5 on
     * unrestricted levels. Grounded, the player faces left and starts walking. Green form starts a
     * run at getRunSpeed (6.5) through duck unless already attacking, and normal form walks at
     * walkSpeed (5). In the air it only steers at walk speed.
     */
    public final void moveLeft() {

        if (GamePlayScreen.screenState != 203 && (!isSliding() || !GamePlayScreen.instance.unrestrictedLevel))
            return;

        if (onGround) {
            Logger.log("moveLeft:");
            this.mirrored = true;
            if (isGreen()) {
                if (!isMoving()) {
                    this.movingLeft = true;
                    this.movingRight = false;
                    this.targetVelX = -getRunSpeed();
                    this.duck();
                    this.mirrored = true;

                }
            } else {

                if (this.movingRight && !this.mirrored) {
                    this.movingRight = false;
                    this.movingLeft = true;
                    this.targetVelX = -this.walkSpeed;
                    return;
                }
                if (!this.mirrored && (isIdleState() || isStanding())) {
                    this.targetVelX = 0;
                } else {
                    this.targetVelX = -this.walkSpeed;

                }
                this.movingLeft = true;
                this.movingRight = false;
                // A normal player already on the walking animation restarts it; any other
                // animation is switched through duck, which also applies the 6 px lift.
                if (isRunAscending())

                    this.animation.playAnimation(2, false, 1);
                else
                    this.duck();
            }
        } else {

            this.movingLeft = true;
            this.movingRight = false;
            this.mirrored = true;
            this.targetVelX = -this.walkSpeed;
        }
    }

    /**
     * Mirror of moveLeft for the right side, with the same state gate and speeds.
     */
    public final void moveRight() {
        if (GamePlayScreen.screenState != 203 && (!isSliding() || !GamePlayScreen.instance.unrestrictedLevel))
            return;

        if (onGround) {
            this.mirrored = false;
            if (isGreen()) {
                if (!isMoving()) {
                    this.movingLeft = false;
                    this.movingRight = true;
                    this.targetVelX = getRunSpeed();
                    this.duck();
                    this.mirrored = false;
                }
            } else {
                if (this.movingLeft && this.mirrored) {
                    this.movingLeft = false;
                    this.movingRight = true;
                    this.targetVelX = this.walkSpeed;
                    return;
                }
                if ((this.mirrored && (isIdleState() || isStanding()))) {
                    this.targetVelX = 0;
                } else {
                    this.targetVelX = this.walkSpeed;

                }
                this.movingRight = true;
                this.movingLeft = false;
                if (isRunAscending())
                    this.animation.playAnimation(2, false, 1);
                else
                    this.duck();
            }
        } else {
            this.movingRight = true;
            this.movingLeft = false;
            this.mirrored = false;
            this.targetVelX = this.walkSpeed;
        }
    }

    /**
     * Attack exists only in the green form: normal form, stuns, running attacks and knockouts
     * return at once. Grounded, the player lunges dashSpeed (20 px) forward and plays index 1;
     * airborne it plays index 5. Both make isMoving true, so touched enemies are held for update
     * to hit, and any hurt flicker is cancelled.
     */
    public final void attack() {
        if (isStunned() || !isGreen() || isMoving() || isRolling() || isGreenSpecial())
            return;

        this.targetVelX = 0;
        if (greenMode)
            SoundManager.playSound(GameConstants.greenAttackSound);
        else
            SoundManager.playSound(GameConstants.attackSound);
        if (onGround) {

            if (greenMode) {

                this.target.x = 0;
                this.screenPosition.x += this.mirrored ? (float) -this.dashSpeed : this.dashSpeed;

                this.animation.playAnimation(1, false, 1);
            }
        } else {
            this.animation.playAnimation(5, false, 1);

        }

        this.clearHurt();

    }

    /**
     * Contact with an enemy, ignored outside screen state 203, during the genie, death, stun or
     * knockout, or while flickering in normal form. Normal form takes damage from getHitDamage
     * pushed away from the enemy; state 352 instead kills, plays the die sound and hides the
     * player. Green form takes damage unless attacking, in which case the enemy is stored for
     * update; state 30007 always hurts.
     */
    public final void handleEnemyHit(GameObject enemy) {
        if (GamePlayScreen.screenState != 203 || (isHurt && !greenMode) || projectileActive || isDashing() || isStunned() || isGreenSpecial())
            return;

        if (!isGreen()) {
            if (enemy.state != 352) {
                takeDamage(false, 1, enemy.screenPosition.x > screenPosition.x ? -1.0f : 1.0f, getHitDamage(enemy));
                return;
            }
            if (isGreen()) {
                takeDamage(false, 1, enemy.screenPosition.x > screenPosition.x ? -1.0f : 1.0f, getHitDamage(enemy));
            } else {
                die(9999);
            }
            SoundManager.pauseAll();
            SoundManager.playSound(GameConstants.kitzuDieSound);
            isHidden = true;
            return;
        }
        if (greenMode) {
            if (enemy.state != 30007) {
                if (!isMoving()) {
                    takeDamage(false, 1, enemy.screenPosition.x > screenPosition.x ? -1.0f : 1.0f, getHitDamage(enemy));
                    return;
                }
                // remember the enemy so the running attack can hit it
                this.attackPending = true;
                this.pendingTarget = enemy;
                return;
            }
            takeDamage(false, 1, enemy.screenPosition.x > screenPosition.x ? -1.0f : 1.0f, getHitDamage(enemy));
        }
    }

    /**
     * Damage per enemy state: 2 for states 168, 136, 144, 175, 166, 311 and 310, and 1 for every
     * other state, including ones not listed. E.g. a state 136 contact removes two bar segments.
     */
    private static int getHitDamage(GameObject enemy) {
        int amount = 1;
        if (enemy.state == 191) {
            amount = 1;
        } else if (enemy.state == 192) {
            amount = 1;
        } else if (enemy.state == 309) {
            amount = 1;
        } else if (enemy.state == 308) {
            amount = 1;
        } else if (enemy.state == 500) {
            amount = 1;
        } else if (enemy.state == 215) {
            amount = 1;
        } else if (enemy.state == 216) {
            amount = 1;
        } else if (enemy.state == 222) {
            amount = 1;
        } else if (enemy.state == 223) {
            amount = 1;
        } else if (enemy.state == 224) {
            amount = 1;
        } else if (enemy.state == 360) {
            amount = 1;
        } else if (enemy.state == 120) {
            amount = 1;
        } else if (enemy.state == 37 || enemy.state == 36) {
            amount = 1;
        } else if (enemy.state == 112) {
            amount = 1;
        } else if (enemy.state == 53) {
            amount = 1;
        } else if (enemy.state == 54) {
            amount = 1;
        } else if (enemy.state == 55) {
            amount = 1;
        } else if (enemy.state == 56) {
            amount = 1;
        } else if (enemy.state == 168) {
            amount = 2;
        } else if (enemy.state == 167) {
            amount = 1;
        } else if (enemy.state == 159) {
            amount = 1;
        } else if (enemy.state == 160) {
            amount = 1;
        } else if (enemy.state == 136) {
            amount = 2;
        } else if (enemy.state == 144) {
            amount = 2;
        } else if (enemy.state == 128) {
            amount = 1;
        } else if (enemy.state == 176) {
            amount = 1;
        } else if (enemy.state == 177) {
            amount = 1;
        } else if (enemy.state == 11) {
            amount = 1;
        } else if (enemy.state == 175) {
            amount = 2;
        } else if (enemy.state == 183) {
            amount = 1;
        } else if (enemy.state == 184) {
            amount = 1;
        } else if (enemy.state == 344) {
            amount = 1;
        } else if (enemy.state == 320) {
            amount = 1;
        } else if (enemy.state == 152) {
            amount = 1;
        } else if (enemy.state == 359) {
            amount = 1;
        } else if (enemy.state == 351) {
            amount = 1;
        } else if (enemy.state == 151) {
            amount = 1;
        } else if (enemy.state == 306) {
            amount = 1;
        } else if (enemy.state == 305) {
            amount = 1;
        } else if (enemy.state == 190) {
            amount = 1;
        } else if (enemy.state == 200) {
            amount = 1;
        } else if (enemy.state == 198) {
            amount = 1;
        } else if (enemy.state == 199) {
            amount = 1;
        } else if (enemy.state == 158 || enemy.state == 44 || enemy.state == 45) {
            amount = 1;
        } else if (enemy.state == 166 || enemy.state == 311 || enemy.state == 310) {
            amount = 2;
        } else if (enemy.state == 54) {
            amount = 1;
        } else if (enemy.state == 53) {
            amount = 1;
        } else if (enemy.state == 174) {
            amount = 1;
        } else if (enemy.state == 182) {
            amount = 1;
        } else if (enemy.state == 30007) {
            amount = 1;
        } else if (enemy.state == 12000) {
            amount = 1;
        }
        return amount;
    }

    /**
     * Touch from a boss-type enemy, ignored in the same cases as handleEnemyHit plus animations 3
     * and 5. When not attacking, green form spends one of lives, hurt or knocked out at 0. Normal
     * form loses one segment and dies at 0, else is stunned with knockback 11 px per frame times
     * direction, stronger than playHurt's 6. An attacking green player calls attack on the other
     * object, which must be a Boss.
     */
    public final void onEnemyTouch(GameObject other) {
        if (GamePlayScreen.screenState != 203 || projectileActive || isDashing() || isStunned() || isGreenSpecial() || isSliding()
                || this.animation.currentAnimation == 3)
            return;

        if (!isMoving()) {
            if (isHurt)
                return;
            float direction = other.screenPosition.x > screenPosition.x ? -1.0f : 1.0f;
            if (!isStunned() && !isHurt && !isDashing() && !projectileActive && !isGreenSpecial()) {
                if (isGreen()) {
                    if (--lives > 0) {
                        playHurt(false, 1, direction);
                        return;
                    }
                    playKnockedOut();
                } else {
                    this.renderer.visibleSegments--;
                    Logger.log("player hurt" + this.renderer.visibleSegments);
                    if (this.renderer.visibleSegments <= 0) {
                        die(direction);
                        return;
                    }
                    SoundManager.playSound(GameConstants.kitzuHurtSound);
                    this.animation.playAnimation(4, false, 1);
                    this.isHurt = true;
                    this.hurtFlashCount = 0;
                    if (!GamePlayScreen.instance.restrictedMode) {
                        this.target.x = 11.0f * direction;
                    }
                }
            }
        } else {
            ((Boss) other).attack();
        }
    }

    /**
     * True only on animation 2, the walking pose that duck plays.
     */
    private boolean isWalking() {
        if (isRunAscending() || isAscending())
            return true;
        return false;
    }

    /**
     * Only the normal form without the genie can be hurt through this check.
     */
    public final boolean canTakeHit() {
        return (!isGreen() && !projectileActive);
    }

    public final void jumpPressed() {
        tryJump(false, false);
    }

    /**
     * A release reaches tryJump's hover start after a double jump; on the ground it is ignored.
     */
    public final void jumpReleased() {
        tryJump(false, true);
    }

    public static boolean isDoubleJumpUsed() {
        return doubleJumpUsed;
    }

    private void playIdleAnim() {
        this.animation.playAnimation(0, false, 1);

    }

    private boolean isStanding() {
        return this.animation.currentAnimation == 0 || this.animation.currentAnimation == 0 ? true : false;

    }

    /**
     * Starts the death animation and clears onGround, so update's death branch takes over from the
     * next frame.
     */
    private void setDeadAnim() {
        this.animation.playAnimation(6, false, -1);
        onGround = false;
    }

    private boolean isDying() {
        if (this.animation.currentAnimation == 6)
            return true;

        return false;

    }

    /**
     * Horizontal run speed: 6.5 in green form, 7.5 otherwise.
     */
    private static float getRunSpeed() {

        if (greenMode)
            return 6.5f;
        else
            return 7.5f;
    }

}
