/*
 * A collectible object whose behaviour is chosen by its integer state code. Codes 26, 27, 31 and
 * 32 are counted pickups that raise a shared counter, 28 and 33 react both to the player and to
 * objects in state 2001, 29 and 30 switch the player to green, and 3000 adds ammo. setup must run
 * before update, render or collidesWith, because it creates the positions, the animator and the
 * collision rect. update moves the egg along a short launched arc when launch has started one,
 * converts its world position to a screen position using the tile map scroll, and bobs every state
 * except 33. The static count, maxCount and counterPos back a HUD counter that drawCounter draws
 * once initCounter has placed it.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.Logger;

import javax.microedition.lcdui.Graphics;

public final class Egg extends GameObject {
    /**
     * Number of counted pickups taken so far, shared by every Egg and copied into
     * GamePlayScreen.instance.eggCount by increment and reset.
     */
    private static int count;
    private static Bitmap counterImage;
    private static Vector2 counterPos;
    /**
     * Total shown after the slash in the counter, e.g. 3 of 10 reads "3/10".
     */
    public static int maxCount;
    private static String countText;
    /**
     * Position in map coordinates; update derives screenPosition from it each frame by subtracting
     * the tile map scroll.
     */
    private Vector2 worldPos;
    /**
     * Per-frame acceleration added to target, which serves as the velocity while the egg is
     * launched.
     */
    private Vector2 gravity;
    /**
     * Where a launch stops: x is the horizontal stop and y the landing height.
     */
    private Vector2 flightEnd;
    public boolean collected;
    /**
     * Vertical bob in pixels, kept within plus or minus bobLimit.
     */
    private float bobOffset;
    private float bobDir = 1;
    private float bobTotal;
    private int hitTimer;
    /**
     * 0 at rest, 1 while a state-28 egg is in flight, and 2 once its flight timer has passed 30
     * frames.
     */
    private int phase;
    /**
     * 1 while a state-33 egg is in flight after a hit from a state-2001 object; update sets it
     * back to 0 after 30 frames.
     */
    private int broken;
    private float bobLimit = 3;
    private boolean flyLeft;
    private int timer;

    /**
     * Places the counter icon at the top right, at 98% of the screen width minus the icon width,
     * and 1% down in portrait or 5% in landscape; e.g. a 240x320 screen with a 40-pixel icon gives
     * x=195.2, y=3.2. On touch devices the icon moves further left by the touch icon's width.
     */
    public static void initCounter() {
        counterImage = AnimIds.counterIcon;
        counterPos = new Vector2();
        if (Game.screenWidth < Game.screenHeight) {
            counterPos.y = Game.screenHeight * 0.01F;
        } else {
            counterPos.y = Game.screenHeight * 0.05F;
        }
        counterPos.x = Game.screenWidth * 0.98F - counterImage.getWidth();

        if (GameMIDlet.instance.isTouchSupported()) {
            counterPos.x -= AnimIds.touchIcon.getWidth();
        }
    }

    /**
     * Registers animations by state: 33 gets idle then hatch at indices 0 and 1, 28 gets one stone
     * animation, and 29 and 30 get a break animation.
     */
    public final void setup(int stateValue, float x, float y) {
        state = stateValue;
        screenPosition = new Vector2();
        worldPos = new Vector2(x, y);
        animation = new Animator(this);
        if (state == 33) {
            animation.addSpriteAnimation(AnimIds.bigEggIdleAnim, 100);
            animation.addSpriteAnimation(AnimIds.bigEggHatchAnim, 1000);
        } else if (state == 28) {
            animation.addSpriteAnimation(AnimIds.stoneEggAnim, 100);
        } else if (state == 30 || state == 29) {
            animation.addSpriteAnimation(AnimIds.stoneEggBreakAnim, 100);
        }
        // State 33 is nudged 12 right and 9.6 up from its spawn point; 28 and 30 play once, each
        // coloured egg adds and loops its own animation, and 3000 plays index 99.
        if (state == 33) {
            worldPos.x += 12;
            worldPos.y -= 9.6F;
            animation.playAnimation(0, false, -1);
        } else if (state == 28 || state == 30) {
            animation.playAnimation(0, false, -1);
        } else if (state == 26) {
            animation.addSpriteAnimation(AnimIds.blueEggAnim, 100);
            animation.playAnimation(0, true, -1);
        } else if (state == 27) {
            animation.addSpriteAnimation(AnimIds.greenEggAnim, 100);
            animation.playAnimation(0, true, -1);
        } else if (state == 31) {
            animation.addSpriteAnimation(AnimIds.redEggAnim, 100);
            animation.playAnimation(0, true, -1);
        } else if (state == 32) {
            animation.addSpriteAnimation(AnimIds.goldEggAnim, 100);
            animation.playAnimation(0, true, -1);
        } else if (state == 3000) {
            animation.playAnimation(99, false, -1);
        }
        layer = 0;
        depthIndex = 0;
        timer = 0;
        target = new Vector2();
        // Launch acceleration of 0.098 per frame sideways and 0.2 downward, so target.y climbs
        // from -3 to 0 in 15 frames and the egg then falls.
        gravity = new Vector2(0.098F, 0.2F);
        flightEnd = new Vector2();
        hitTimer = 0;
        collisionHandler = new Rect(this, layer, depthIndex);
    }

    public final void update() {
        // Only an egg in flight moves: each frame gravity is added to the velocity in target and
        // target to the position. Each axis stops at flightEnd once crossed, and zeroing that
        // axis's velocity and acceleration keeps it there.
        if (phase == 1 || broken == 1) {
            timer++;
            target.x += gravity.x;
            target.y += gravity.y;
            if (flyLeft) {
                worldPos.x += target.x;
                if (worldPos.x < flightEnd.x) {
                    worldPos.x = flightEnd.x;
                    gravity.x = 0;
                    target.x = 0;
                }
            } else {
                worldPos.x += target.x;
                if (worldPos.x > flightEnd.x) {
                    worldPos.x = flightEnd.x;
                    gravity.x = 0;
                    target.x = 0;
                }
            }
            worldPos.y += target.y;
            // flightEnd.y is the height the launch started from, so the egg rises, falls back and
            // settles at its original height.
            if (worldPos.y > flightEnd.y) {
                worldPos.y = flightEnd.y;
                gravity.y = 0;
                target.y = 0;
            }
        }
        screenPosition.x = worldPos.x - GamePlayScreen.tileMap.scrollX;
        screenPosition.y = worldPos.y - GamePlayScreen.tileMap.scrollY;
        // The bob shifts only the drawn position; worldPos is unchanged by it.
        screenPosition.y += bobOffset;
        // State 33 does not bob, and clearing broken after its 30-frame flight stops its movement.
        if (state == 33) {
            if (timer > 30) {
                timer = 0;
                broken = 0;
            }
        } else {
            // Moves 0.2 pixels per frame and reverses once past plus or minus bobLimit, so with
            // the limit of 3 one sweep from -3 to 3 takes about 30 frames.
            bobOffset += 0.2F * bobDir;
            if (bobOffset < -bobLimit || bobOffset > bobLimit) {
                bobDir = -bobDir;
            }
            bobOffset = MathUtil.clamp(bobOffset, -bobLimit, bobLimit);
            bobTotal += bobOffset;

            // The timer only counts during flight, so this ends a flight after 30 frames, and
            // phase 2 stops the movement block above.
            if (timer > 30) {
                timer = 0;
                phase = 2;
            }
        }
        animation.updateAnimation();
        // The rect is refreshed after the animation update so that it matches the current frame.
        collisionHandler.setFromObject(this, layer, depthIndex);
    }

    public final void render(Graphics g) {
        // While a state-33 egg plays its hatch animation it follows the player horizontally: the
        // player's screen x plus the scroll gives the matching world x, and the drawn position
        // catches up on the next update.
        if (state == 33 && animation.currentAnimation == 1) {
            worldPos.x = GamePlayScreen.player.screenPosition.x + GamePlayScreen.tileMap.scrollX;
        }
        Bitmap.drawFrame(g,
                animation.frames[animation.currentAnimation][animation.currentFrame],
                (int) (screenPosition.x - animation.getFrameWidth() / 2),
                (int) (screenPosition.y - animation.getFrameHeight() / 2));
    }

    /**
     * Handles three cases: the player (state 0), a state-2001 object while both are on animation
     * 0, and any other contact with a state-2001 object. Returns true when the egg was consumed by
     * this contact.
     */
    public final boolean collidesWith(GameObject other) {
        if (other.state == 0) {
            Player2 p = (Player2) other;
            // A dashing or stunned player passes through without effect.
            if (p.isDashing() || p.isStunned()) return false;
            switch (state) {
                case 33:
                    // Only the idle big egg reacts. It refills health, restores the full health
                    // bar, or sets lives to 3 when the player is green, and then marks itself
                    // collected. If the player can take a hit, the hatch animation starts and the
                    // egg moves up and left by 10% of the screen height; otherwise it reports
                    // consumption at once.
                    if (animation.currentAnimation == 0) {
                        GamePlayScreen.player.updateHealthDrink();
                        if (!Player2.isGreen()) {
                            GamePlayScreen.player.renderer.visibleSegments = GamePlayScreen.player.renderer.maxSegments;
                        } else {
                            Player2.lives = 3;
                        }
                        markCollected();
                        if (p.canTakeHit()) {
                            GamePlayScreen.player.isHurt = true;
                            animation.playAnimation(1, false, 1);
                            worldPos.x -= Game.screenHeight * 0.1F;
                            worldPos.y -= Game.screenHeight * 0.1F;
                        } else {
                            return true;
                        }
                    }
                    break;
                case 28:
                    // Stone egg: sets the player's projectile flag, resets the cooldown, stops the
                    // music and swaps the jump sound for the genie sound before it is collected.
                    GamePlayScreen.player.projectileActive = true;
                    GamePlayScreen.player.cooldownTimer = 0;
                    GamePlayScreen.stopMusic();
                    GamePlayScreen.player.genie.followTarget = false;
                    SoundManager.removeSound(GameConstants.kitzuJumpSound);
                    SoundManager.addSound(GameConstants.genieSound, 100, "audio/genie.wav", -1);
                    SoundManager.playSound(GameConstants.genieSound);
                    markCollected();
                    GamePlayScreen.collectGarbage();
                    return true;
                case 29:
                case 30:
                    if (animation.currentAnimation == 0) {
                        GamePlayScreen.player.switchToGreen();
                        markCollected();
                        return true;
                    }
                    if (animation.currentAnimation == 0) {
                        Logger.log("Breaak");
                        animation.playAnimation(1, false, 1);
                        launch();
                    }
                    break;
                case 3000:
                    // Adds 10 ammo capped at 50, e.g. 45 becomes 50; this case returns true even
                    // when the animation is not index 99.
                    if (animation.currentAnimation == 99) {
                        GamePlayScreen.instance.ammo += 10;
                        if (GamePlayScreen.instance.ammo >= 50) GamePlayScreen.instance.ammo = 50;
                        markCollected();
                    }
                    return true;
                case 26:
                    // The collected flag stops a second touch from counting the same egg twice.
                    if (!collected) {
                        increment();
                        SoundManager.playSound(GameConstants.flowerTakenSound);
                        markCollected();
                        return true;
                    }
                    break;
                case 27:
                    if (!collected) {
                        increment();
                        SoundManager.playSound(GameConstants.flowerTakenSound);
                        markCollected();
                        return true;
                    }
                    break;
                case 31:
                    if (!collected) {
                        increment();
                        SoundManager.playSound(GameConstants.flowerTakenSound);
                        markCollected();
                        return true;
                    }
                    break;
                case 32:
                    if (!collected) {
                        increment();
                        SoundManager.playSound(GameConstants.flowerTakenSound);
                        markCollected();
                        return true;
                    }
                    break;
            }
        } else if (other.state == 2001 && other.animation.currentAnimation == 0 && animation.currentAnimation == 0) {
            switch (state) {
                case 29:
                    animation.playAnimation(99, false, 1);
                    break;
                case 33:
                    animation.playAnimation(99, false, 1);
                    break;
                case 28:
                    animation.playAnimation(2, false, 1);
                    break;
            }
        } else if (other.state == 2001) {
            Logger.log("stone egg collide");
            switch (state) {
                case 33:
                    // A big egg that has not been launched is collected; one that has been
                    // launched is launched again from where it is now.
                    if (broken == 0) {
                        GamePlayScreen.player.updateHealthDrink();
                        markCollected();
                        return true;
                    }
                    hitTimer = 0;
                    broken = 1;
                    launch();
                    break;
                case 28:
                    // A resting stone egg is collected and sets the player's projectile flag; one
                    // already launched is launched again.
                    if (phase == 0) {
                        GamePlayScreen.player.projectileActive = true;
                        GamePlayScreen.player.cooldownTimer = 0;
                        markCollected();
                        return true;
                    }
                    hitTimer = 0;
                    phase = 1;
                    launch();
                    break;
            }
        }
        return false;
    }

    public static int getCount() {
        return count;
    }

    /**
     * Clears the shared count and the screen's copy of it; maxCount is left unchanged.
     */
    public static void reset() {
        count = 0;
        GamePlayScreen.instance.eggCount = count;
    }

    public static void setCount(int val) {
        count = val;
    }

    /**
     * Draws the icon, then the text "count/maxCount" placed 40% across and 30% down the icon, e.g.
     * 16 right and 9 down on a 40x30 icon. The icon is fetched here in case initCounter has not
     * run, but counterPos is created only by initCounter.
     */
    public static void drawCounter(Graphics g) {
        if (counterImage == null) counterImage = AnimIds.counterIcon;
        Bitmap.drawBitmap(g, counterImage, counterPos.x, counterPos.y);
        countText = "" + count + "/" + maxCount;
        float tx = counterPos.x + counterImage.getWidth() * 0.4F;
        float ty = counterPos.y + counterImage.getHeight() * 0.3F;
        TextRenderer.font.drawText(countText, g, (int) tx, (int) ty);
    }

    /**
     * Also records the egg's map cell in TileMap.drawnTiles, using the inherited depth, height and
     * width indices, and clears the screen's eggPending flag.
     */
    private void markCollected() {
        collected = true;
        TileMap.drawnTiles[depth][height][width] = true;
        GamePlayScreen.instance.eggPending = false;
    }

    /**
     * Starts a flight whose direction depends on which side of the player the egg is drawn. To the
     * right the velocity is (1, -3) and the flight stops 60 pixels right; otherwise it is (-11,
     * -3) heading left. The landing height is always the current height.
     */
    private void launch() {
        Logger.log("Break Effect");
        if (screenPosition.x > GamePlayScreen.player.screenPosition.x) {
            target.x = 1;
            target.y = -3;
            flightEnd.x = worldPos.x + 60;
            flightEnd.y = worldPos.y;
            flyLeft = false;
        } else {
            target.x = -11;
            target.y = -3;
            flightEnd.x = worldPos.x - ((Bitmap) null).getWidth() * 2.5F;
            flightEnd.y = worldPos.y;
            flyLeft = true;
        }
    }

    /**
     * While the hatch animation (index 1) plays, a state-33 egg sets ObjectManager.removeRequested
     * and a state-28 egg switches to looping animation 2.
     */
    public final void handleKey(int key) {
        if (animation.currentAnimation == 1 && state == 33) {
            ObjectManager.removeRequested = true;
        } else if (animation.currentAnimation == 1 && state == 28) {
            animation.playAnimation(2, true, -1);
        }
    }

    /**
     * Keeps the screen's eggCount equal to count after each pickup.
     */
    private static void increment() {
        count++;
        GamePlayScreen.instance.eggCount = count;
    }

}
