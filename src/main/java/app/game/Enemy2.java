/*
 * Runs a stationary enemy or obstacle whose behaviour is chosen by a numeric type kept in state.
 * init loads that type's animation, places the sprite from a world position and sizes a hitbox.
 * Each update recomputes the screen position from the tile map scroll, advances the animation and
 * rebuilds the hitbox into collisionHandler. Contact with the state-0 player damages it only for
 * type 6. A hit from a state-2001 object in its animation 0 makes the listed types blink, and
 * later sets ObjectManager.removeRequested.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Logger;
import javax.microedition.lcdui.Graphics;

public final class Enemy2 extends GameObject {

    /**
     * World position of the sprite centre after init's offsets; screenPosition is derived from it
     * on each update.
     */
    private Vector2 basePosition;

    /**
     * Added only when drawing, so it shifts the sprite down without moving the hitbox.
     */
    private float hoverOffset;


    /**
     * Together with frameHeight below, the size of the frame shown at init, cached for setHitbox.
     * A later frame of another size does not change the hitbox edges.
     */
    private int frameWidth;


    private int frameHeight;

    public Enemy2() {
        this.screenPosition = new Vector2();
    }

    private boolean isAttacking;

    /**
     * Hitbox edges in screen coordinates, rebuilt from screenPosition on each update and copied
     * into collisionHandler.
     */
    private float hitLeft;


    private float hitRight;


    private float hitTop;


    private float hitBottom;

    /**
     * Subtracted from the screen y, so a positive value lifts both the sprite and the hitbox.
     * setHitbox resets it per type on every update for most types.
     */
    private float bobOffset;
    /**
     * Reset to 0 when an attack starts, so the blink cycle begins fresh.
     */
    private int frameCounter = 0;
    /**
     * Updates counted since isAttacking was set; once it passes 36 the enemy asks for removal.
     */
    private int attackTimer;

    /**
     * state must be set before the switches and setHitbox below, which all branch on it. Every
     * type used needs a case in the second switch, because the lines after it read the current
     * frame size.
     */
    public final void init(int enemyType, float x, float y) {
        state = enemyType;
        // Replaces the constructor's vector, so each init starts from a fresh screen position.
        screenPosition = new Vector2();
        basePosition = new Vector2(x, y);

        switch (enemyType) {
            case 6:
                this.animation = new Animator(this);
                break;
            default:
                this.animation = new Animator(this);
                break;
        }

        // Each row runs for 1000 ms split evenly across its frames; types 9 and 72 share the same
        // frames.
        switch (enemyType) {
            case 9:
            case 72:
                this.animation.addFrameAnimation(AnimIds.enemyType9Frames, 1000);
                break;
            case 5:
                this.animation.addFrameAnimation(AnimIds.enemyType5Frames, 1000);
                break;
            case 15:
                this.animation.addFrameAnimation(AnimIds.enemyType15Frames, 1000);
                break;
            case 16:
                this.animation.addFrameAnimation(AnimIds.enemyType16Frames, 1000);
                break;
            case 47:
                this.animation.addFrameAnimation(AnimIds.enemyType47Frames, 1000);
                break;
            case 53:
                this.animation.addSpriteAnimation((Bitmap[]) null, 1000);
                break;
            case 7:
                this.animation.addFrameAnimation(AnimIds.enemyType7Frames, 1000);
                break;
            case 2:
                this.animation.addFrameAnimation(AnimIds.enemyType2Frames, 1000);
                break;
            case 4:
                this.animation.addFrameAnimation(AnimIds.enemyType4Frames, 1000);
                break;
            case 46:
                this.animation.addFrameAnimation(AnimIds.enemyType46Frames, 1000);
                break;
            case 59:
                this.animation.addFrameAnimation(AnimIds.enemyType59Frames, 1000);
                break;
            case 58:
                this.animation.addFrameAnimation(AnimIds.enemyType58Frames, 1000);
                break;
            case 61:
                this.animation.addFrameAnimation(AnimIds.enemyType61Frames, 1000);
                break;
            case 60:
                this.animation.addFrameAnimation(AnimIds.enemyType60Frames, 1000);
                break;
            case 63:
                this.animation.addFrameAnimation(AnimIds.enemyType63Frames, 1000);
                break;
            case 62:
                this.animation.addFrameAnimation(AnimIds.enemyType62Frames, 1000);
                break;
            case 52:
                this.animation.addFrameAnimation(AnimIds.enemyType52Frames, 1000);
                break;
            case 51:
                this.animation.addFrameAnimation(AnimIds.enemyType51Frames, 1000);
                break;
            case 13:
                this.animation.addFrameAnimation(AnimIds.enemyType13Frames, 1000);
                break;
            case 65:
                this.animation.addFrameAnimation(AnimIds.enemyType65Frames, 1000);
                break;
            case 318:
                this.animation.addFrameAnimation(AnimIds.enemyType318Frames, 1000);
                break;
            case 319:
                this.animation.addFrameAnimation(AnimIds.enemyType319Frames, 1000);
                break;
            case 6:
                Logger.log(" obstracle castleeeee");
                this.animation.addFrameAnimation(AnimIds.castleFrames, 1000);
                // Only the castle starts playing here: a forced restart of row 0 with loop count
                // -1, so it repeats indefinitely, followed by one update.
                this.animation.playAnimation(0, true, -1);
                this.animation.updateAnimation();
                break;
        }

        // Moves the centre 12 px right and places the sprite so its bottom sits 24 px below the
        // given y. A 40 px frame gives a centre at y + 4 and a bottom at y + 24.
        basePosition.x += 12f;
        basePosition.y += (24 - animation.getFrameHeight() / 2);

        // Default lift of 12% of the frame height. setHitbox overrides it for most types, while
        // types 53 and 72 keep it.
        bobOffset = animation.getFrameHeight() * 0.12F;

        screenPosition.x = basePosition.x - GamePlayScreen.tileMap.scrollX;
        screenPosition.y = basePosition.y - GamePlayScreen.tileMap.scrollY - bobOffset;
        // This screen position uses the default lift; a per-type lift from setHitbox below first
        // applies on the next update.
        animation.updateAnimation();


        collisionHandler = new Rect(this, this.layer, depthIndex);

        hoverOffset = 6f;
        // Types 7 and 62 are drawn without the 6 px downward shift.
        if (7 == state || 62 == state) hoverOffset = 0.0f;

        frameWidth = animation.getFrameWidth();
        frameHeight = animation.getFrameHeight();
        // Runs after frameWidth and frameHeight are cached, since every case reads them.
        setHitbox(enemyType);

        isAttacking = false;
    }

    /**
     * Sets bobOffset and the four hitbox edges for a type around screenPosition, taken as the
     * sprite centre, using that type's own percentages of the cached frame size. Integer
     * arithmetic truncates: a 47 px wide type-5 frame gives 47*30/100 = 14 px on each side. Types
     * not listed keep the edges they already had.
     */
    private void setHitbox(int enemyType) {
        switch (enemyType) {
            case 5:
                // The lift reads the frame showing now, while the edges use the sizes cached at
                // init.
                bobOffset = animation.getFrameHeight() * 0.12F;
                hitLeft = screenPosition.x - frameWidth * 30 / 100;
                hitRight = screenPosition.x + frameWidth * 30 / 100;
                hitTop = screenPosition.y - frameHeight * 30 / 100;
                hitBottom = screenPosition.y + frameHeight * 65 / 100;
                break;

            case 15:
                bobOffset = animation.getFrameHeight() * 0.038F;
                hitLeft = screenPosition.x - frameWidth * 30 / 100;
                hitRight = screenPosition.x + frameWidth * 20 / 100;
                hitTop = screenPosition.y - frameHeight * 15 / 100;
                hitBottom = screenPosition.y + frameHeight * 70 / 100;
                break;
            case 16:
                bobOffset = animation.getFrameHeight() * 0.03F;
                hitLeft = screenPosition.x - frameWidth * 15 / 100;
                hitRight = screenPosition.x + frameWidth * 15 / 100;
                hitTop = screenPosition.y - frameHeight * 30 / 100;
                hitBottom = screenPosition.y + frameHeight * 70 / 100;
                break;
            case 47:
                bobOffset = animation.getFrameHeight() * 0.07F;
                hitLeft = screenPosition.x - frameWidth * 30 / 100;
                hitRight = screenPosition.x + frameWidth * 30 / 100;
                hitTop = screenPosition.y - frameHeight * 30 / 100;
                hitBottom = screenPosition.y + frameHeight * 65 / 100;
                break;
            case 53:
                hitLeft = screenPosition.x - frameWidth * 40 / 100;
                hitRight = screenPosition.x + frameWidth * 40 / 100;
                hitTop = screenPosition.y - frameHeight * 15 / 100;
                hitBottom = screenPosition.y + frameHeight * 65 / 100;
                break;
            case 7:
                // Negative lift: subtracting it moves type 7 down by 4% of the frame height.
                bobOffset = -animation.getFrameHeight() * 0.04F;
                hitLeft = screenPosition.x - (float) frameWidth * 0.35F;
                hitRight = screenPosition.x + (float) frameWidth * 0.35F;
                hitTop = screenPosition.y - frameHeight * 43 / 100;
                hitBottom = screenPosition.y + frameHeight * 70 / 100;
                break;
            case 2:
                bobOffset = animation.getFrameHeight() * 0.04F;
                hitLeft = screenPosition.x - (float) frameWidth * 0.25F;
                hitRight = screenPosition.x + (float) frameWidth * 0.25F;
                hitTop = screenPosition.y - frameHeight * 35 / 100;
                hitBottom = screenPosition.y + frameHeight * 70 / 100;
                break;
            case 4:
                bobOffset = animation.getFrameHeight() * 0.15F;
                hitLeft = screenPosition.x - frameWidth * 48 / 100;
                // Shifting left by 5 multiplies by 32, so the right edge sits 32% of the width
                // from the centre, against 48% on the left.
                hitRight = screenPosition.x + (frameWidth << 5) / 100;
                hitTop = screenPosition.y - frameHeight * 15 / 100;
                hitBottom = screenPosition.y + frameHeight * 75 / 100;
                break;
            case 51:
                bobOffset = animation.getFrameHeight() * 0.2F;
                hitLeft = screenPosition.x - frameWidth * 40 / 100;
                hitRight = screenPosition.x + frameWidth * 40 / 100;
                hitTop = screenPosition.y - frameHeight * 19 / 100;
                hitBottom = screenPosition.y + frameHeight * 73 / 100;
                break;
            case 52:
                bobOffset = animation.getFrameHeight() * 0.21F;
                hitLeft = screenPosition.x - frameWidth * 37 / 100;
                hitRight = screenPosition.x + frameWidth * 40 / 100;
                hitTop = screenPosition.y - frameHeight * 19 / 100;
                hitBottom = screenPosition.y + frameHeight * 75 / 100;
                break;
            case 46:
                bobOffset = animation.getFrameHeight() * 0.2F;
                hitLeft = screenPosition.x - frameWidth * 35 / 100;
                hitRight = screenPosition.x + frameWidth * 35 / 100;
                hitTop = screenPosition.y - frameHeight * 30 / 100;
                hitBottom = screenPosition.y + frameHeight * 70 / 100;
                break;
            case 60:
                bobOffset = animation.getFrameHeight() * 0.2F;
                hitLeft = screenPosition.x - frameWidth * 45 / 100;
                hitRight = screenPosition.x + frameWidth * 45 / 100;
                hitTop = screenPosition.y - frameHeight * 20 / 100;
                hitBottom = screenPosition.y + frameHeight * 75 / 100;
                break;
            case 59:
                bobOffset = animation.getFrameHeight() * 0.2F;
                hitLeft = screenPosition.x - frameWidth * 45 / 100;
                hitRight = screenPosition.x + frameWidth * 45 / 100;
                hitTop = screenPosition.y - frameHeight * 33 / 100;
                hitBottom = screenPosition.y + frameHeight * 75 / 100;
                break;
            case 63:
                bobOffset = animation.getFrameHeight() * 0.2F;
                hitLeft = screenPosition.x - frameWidth * 30 / 100;
                hitRight = screenPosition.x + frameWidth * 40 / 100;
                hitTop = screenPosition.y - frameHeight * 28 / 100;
                hitBottom = screenPosition.y + frameHeight * 75 / 100;
                break;
            case 61:
                bobOffset = animation.getFrameHeight() * 0.11F;
                hitLeft = screenPosition.x - frameWidth * 30 / 100;
                hitRight = screenPosition.x + frameWidth * 30 / 100;
                hitTop = screenPosition.y - frameHeight * 25 / 100;
                hitBottom = screenPosition.y + frameHeight * 65 / 100;
                break;
            case 58:
                bobOffset = animation.getFrameHeight() * 0.1F;
                hitLeft = screenPosition.x - frameWidth * 30 / 100;
                hitRight = screenPosition.x + frameWidth * 30 / 100;
                hitTop = screenPosition.y - frameHeight * 25 / 100;
                hitBottom = screenPosition.y + frameHeight * 65 / 100;
                break;
            case 72:
                hitLeft = screenPosition.x - frameWidth / 4;
                hitRight = screenPosition.x + frameWidth / 4;
                // Shifting left by 1 doubles the height, so the top is only 2% above the centre: a
                // 50 px frame gives 100/100 = 1 px.
                hitTop = screenPosition.y - (frameHeight << 1) / 100;
                hitBottom = screenPosition.y + frameHeight * 60 / 100;
                break;
            case 62:
                bobOffset = 0;
                hitLeft = screenPosition.x - frameWidth * 20 / 100;
                hitRight = screenPosition.x + frameWidth * 20 / 100;
                hitTop = screenPosition.y - frameHeight * 47 / 100;
                hitBottom = screenPosition.y + frameHeight * 70 / 100;
                break;
            case 9:
                bobOffset = animation.getFrameHeight() * 0.15F;
                hitLeft = screenPosition.x - frameWidth / 4;
                hitRight = screenPosition.x + frameWidth / 4;
                hitTop = screenPosition.y - frameHeight * 10 / 100;
                hitBottom = screenPosition.y + frameHeight * 75 / 100;
                break;
            case 13:
                bobOffset = animation.getFrameHeight() * 0.04F;
                hitLeft = screenPosition.x - frameWidth * 45 / 100;
                hitRight = screenPosition.x + frameWidth * 45 / 100;
                hitTop = screenPosition.y - frameHeight * 43 / 100;
                hitBottom = screenPosition.y + frameHeight * 65 / 100;
                break;
            case 6:
                bobOffset = animation.getFrameHeight() * 0.05F;
                hitLeft = screenPosition.x - frameWidth / 4;
                hitRight = screenPosition.x + frameWidth / 4;
                // The net top is 10% of the height above the centre: 0.2 below, then 0.3 back up.
                // A 100 px frame gives a top at y − 10 and a bottom at y + 50.
                hitTop = screenPosition.y + (float) frameHeight * 0.2F;
                hitBottom = screenPosition.y + frameHeight / 2;
                hitTop = (float) (hitTop - animation.getFrameHeight() * 0.3);
                break;
            case 318:
            case 319:
                bobOffset = animation.getFrameHeight() * 0.01F;
                hitLeft = screenPosition.x - frameWidth * 30 / 100;
                hitRight = screenPosition.x + frameWidth * 30 / 100;
                hitTop = screenPosition.y - frameHeight * 35 / 100;
                hitBottom = screenPosition.y + frameHeight * 70 / 100;
                break;
            case 65:
                bobOffset = animation.getFrameHeight() * 0.2F;
                hitLeft = screenPosition.x - frameWidth * 35 / 100;
                hitRight = screenPosition.x + frameWidth * 35 / 100;
                hitTop = screenPosition.y - frameHeight * 15 / 100;
                hitBottom = screenPosition.y + frameHeight * 75 / 100;
                break;

        }

    }

    /**
     * Runs each tick. The hitbox must be rebuilt after the screen position moves with scrolling,
     * so setHitbox comes after the position and animation steps.
     */
    public final void update() {
        screenPosition.x = basePosition.x - GamePlayScreen.tileMap.scrollX;
        screenPosition.y = basePosition.y - GamePlayScreen.tileMap.scrollY - bobOffset;
        animation.updateAnimation();


        setHitbox(state);

        // collisionHandler holds its own bounds fields, so the edges are copied into it each tick.
        collisionHandler.left = this.hitLeft;
        collisionHandler.right = this.hitRight;
        collisionHandler.top = this.hitTop;
        collisionHandler.bottom = this.hitBottom;
        if (isAttacking) {
            attackTimer++;
            // With the timer starting at 0, the 37th update after the hit is the first above 36.
            // The flag is set again on every later update.
            if (attackTimer > 36)
                ObjectManager.removeRequested = true;
        }
    }

    /**
     * Draws the current frame with its top-left at the centre minus half the frame size, moved
     * down by hoverOffset.
     */
    public final void render(Graphics g) {
        // while attacking, skip every fourth frame to make the sprite blink
        if (isAttacking) {
            frameCounter++;
            if (frameCounter > 3) {
                frameCounter = 0;
                return;
            }
        }
        Bitmap.drawFrame(g, animation.frames[animation.currentAnimation][animation.currentFrame],
                (int) screenPosition.x - animation.getFrameWidth() / 2,
                (int) (screenPosition.y - animation.getFrameHeight() / 2 + hoverOffset));
    }

    /**
     * Receives the Animator's end-of-loop callback; enemies take no action on it.
     */
    public final void handleKey(int keyCode) {
    }

    /**
     * Never blocks: every path returns false, and all effects come from the side actions below.
     */
    public final boolean collidesWith(GameObject other) {
        // State 0 is treated as the player and is cast to Player2 below.
        if (other.state == 0) {
            if (state == 6) {
                Player2 player = (Player2) other;
                // dir is −1 when the enemy is to the player's right (for example, enemy x 100 and
                // player x 80). It is +1 otherwise, including when the two x values are equal.
                float dir = this.screenPosition.x > player.screenPosition.x ? -1 : 1;
                player.takeDamage(false, 1, dir, 2);
            }
        } else if (other.state == 2001) {
            // Only an object in its animation 0 counts; any other row is ignored.
            if (other.animation.currentAnimation != 0) return false;

            if (this.state == 2
                    || this.state == 3
                    || this.state == 5
                    || this.state == 13
                    || 7 == this.state || 46 == this.state
                    || 51 == this.state
                    || 52 == this.state
                    || 53 == this.state
                    || 58 == this.state
                    || 59 == this.state
                    || 60 == this.state
                    || 61 == this.state) {
                this.isAttacking = true;
                // Restarts the blink count so that a repeated hit begins a full cycle.
                frameCounter = 0;
            }
        }
        return false;
    }
}
