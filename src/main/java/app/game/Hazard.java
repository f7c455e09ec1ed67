/*
 * Builds a stationary level object whose type code selects its bitmap or animation and its
 * vertical placement rule, then keeps its screen position in step with the tile map scroll. The
 * constructor centres the image on its tile cell and applies per-type adjustments: bottom
 * alignment for 64, a fixed vertical placement for 50, ground or mid-screen snapping, and a y
 * offset for 71. It then computes the first screen position. update repeats the snapping and the
 * screen conversion on each frame and requests removal when the object lies far outside the
 * visible area. render chooses between an animation frame, mirrored drawing for types 50 and 49
 * depending on player mode and checkpoint state, and a plain bitmap draw.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Logger;
import javax.microedition.lcdui.Graphics;

/**
 * Static level object drawn from a single bitmap or a looping animation, placed by type.
 */
public final class Hazard extends GameObject {

    /**
     * Bitmap for non-animated types; its size is also used for centring, snapping and the removal
     * test.
     */
    private Bitmap sprite;
    private Vector2 position;
    /**
     * True only for type 79; it makes centring use the animation frame size instead of the sprite
     * size.
     */
    private boolean isAnimated = false;
    /**
     * Ground snapping is re-applied on each update, and only while the bottom edge is above the
     * bottom of the screen.
     */
    private boolean snapToGround = false;
    /**
     * When set, update pins the object to the vertical middle of the screen on every frame.
     */
    public boolean snapToCenter = false;
    /**
     * Subtracted from the screen y; only type 71 sets it.
     */
    private float yOffset = 0f;

    public Hazard(int type, float x, float y) {
        this.state = type;
        this.screenPosition = new Vector2();

        // A type not listed here leaves sprite null and sets no flags.
        switch (type) {
            case 64:
                sprite = null;
                break;
            case 74:
                sprite = null;
                break;
            case 325:
                sprite = null;
                break;
            case 326:
                sprite = null;
                break;
            case 327:
                sprite = null;
                break;
            case 49:
                sprite = AnimIds.houseEndImage;
                break;
            case 50:
                sprite = AnimIds.directionalImage;
                break;
            case 66:
                sprite = null;
                snapToGround = true;
                break;
            case 67:
                sprite = null;
                snapToGround = true;
                break;
            case 68:
                sprite = null;
                snapToGround = true;
                break;
            case 69:
                sprite = null;
                snapToGround = true;
                break;
            case 71:
                sprite = null;
                snapToGround = true;
                break;
            case 72:
                sprite = null;
                snapToCenter = true;
                break;
            case 73:
                sprite = null;
                snapToGround = true;
                break;
            case 75:
                sprite = null;
                snapToCenter = true;
                break;
            case 76:
                sprite = null;
                snapToGround = true;
                break;
            case 77:
                sprite = null;
                snapToGround = true;
                break;
            case 78:
                sprite = null;
                snapToCenter = true;
                break;

            case 79:
                sprite = null;
                // Type 79 is the only type that creates an Animator. It plays animation 0 as a
                // loop with the argument 2760.
                animation = new Animator(this);
                isAnimated = true;
                animation.playAnimation(0, true, 2760);
                break;
            case 332:
                sprite = AnimIds.sceneryImage;
                break;
            case 333:
                sprite = AnimIds.sceneryVariants[0];
                break;
            case 334:
                sprite = AnimIds.sceneryVariants[2];
                break;
            case 335:
                sprite = AnimIds.sceneryVariants[1];
                break;
        }

        this.position = new Vector2(x, y);

        // Offset to the tile centre and center the sprite on it
        this.position.x += 12;
        this.position.y += 12;

        if (isAnimated) {
            this.position.x -= this.animation.getFrameWidth() / 2;
            this.position.y -= this.animation.getFrameHeight() / 2;
        } else {
            this.position.x -= this.sprite.getWidth() / 2;
            this.position.y -= this.sprite.getHeight() / 2;
        }

        if (type == 64) { // Align the sprite's bottom with the tile's bottom
            this.position.y += 24 - this.sprite.getHeight();
        }

        if (type == 50) { // Fine-tune the vertical position
            // Replaces the centred y entirely. For example, a height of 246 gives y + 12 - 100.
            this.position.y = y + 12 - (float) this.sprite.getHeight() / 2.46f;
        }

        // alignToGround moves only objects whose bottom edge is above the bottom of the screen;
        // objects already lower stay where they are.
        if (this.snapToGround && isAboveGround()) {
            alignToGround();
        }
        if (this.snapToCenter == true) {
            alignToCenter();
        }

        // Apply Y-offset for specific hazard types
        switch (type) {
            case 71:
                // The offset is negative and is subtracted, so the screen y moves down by 5% of
                // the height. A height of 40 gives 2 pixels.
                this.yOffset = -this.sprite.getHeight() * 0.05f;
                break;
        }

        // Calculate screen position relative to the camera
        this.screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
        this.screenPosition.y = (position.y - GamePlayScreen.tileMap.scrollY) - yOffset;
    }

    public final boolean collidesWith(GameObject other) {
        return false;
    }

    public final boolean stopsCamera() {
        // True while any part of the sprite's width overlaps the horizontal range 0 to
        // screenWidth.
        return screenPosition.x < Game.screenWidth
                && screenPosition.x + sprite.getWidth() > 0f;
    }
    private void alignToGround() {
        // Puts the bottom edge on the bottom of the visible area in world terms. Example: screen
        // 320, height 40, scrollY 100 gives 380.
        this.position.y = Game.screenHeight - this.sprite.getHeight() + GamePlayScreen.tileMap.scrollY;
    }
    private void alignToCenter() {
        // Both halves use integer division. Example: screen 320 and height 41 give 160 - 20 +
        // scrollY.
        this.position.y =
                Game.screenHeight / 2 - (this.sprite.getHeight() / 2) + GamePlayScreen.tileMap.scrollY;
    }

    public final void update() {
        // Repeating the snap on each frame keeps snapped objects fixed on screen while the map
        // scrolls vertically.
        if (this.snapToGround && isAboveGround()) {
            alignToGround();
        }
		if (this.snapToCenter == true) {
			alignToCenter();
		}

        // Update screen position based on camera movement
        this.screenPosition.x = this.position.x - GamePlayScreen.tileMap.scrollX;
        this.screenPosition.y = this.position.y - GamePlayScreen.tileMap.scrollY - yOffset;

        if (this.animation != null) {
            this.animation.updateAnimation();
        }

        // The removal test uses the sprite centre, except for type 50 and objects without a
        // sprite, which use the top-left screen position.
        float pos_x = this.screenPosition.x;
        float pos_y = this.screenPosition.y;
        if (this.state != 50) {
            if (this.sprite != null) {
                pos_x += this.sprite.getWidth() / 2;
                pos_y += this.sprite.getHeight() / 2;
            }
        }
        // Request removal once the object is far outside the visible area
        float leftBoundary = -Game.screenWidth * 0.5f;
        float rightBoundary = Game.screenWidth * 1.5f;
        float topBoundary = -Game.screenHeight * 0.4f;
        float bottomBoundary = Game.screenHeight * 1.4f;
        boolean outOfBounds = pos_x < leftBoundary || pos_x > rightBoundary || pos_y < topBoundary
                || pos_y > bottomBoundary;
        // Type 49 is exempt; any other out-of-range object sets the shared removal flag.
        if (outOfBounds && this.state != 49) {
            ObjectManager.removeRequested = true;
            return;
        }
    }

    private boolean isAboveGround() {
        // The bottom edge in screen coordinates, compared with the screen height.
        float bottomEdgeScrollOffset = this.position.y - GamePlayScreen.tileMap.scrollY + this.sprite.getHeight();
        return bottomEdgeScrollOffset < Game.screenHeight;
    }

    public final void render(Graphics g) {
        // An animated object is drawn 2 pixels left of its position and raised by 73% of the frame
        // height. The return skips the sprite paths, including for an Animator that is not flagged
        // as animated.
        if (this.animation != null) {
            if (isAnimated) {
                Bitmap.drawFrame(g, animation.frames[this.animation.currentAnimation][this.animation.currentFrame],
                        (int) this.screenPosition.x - 2, (int) (this.screenPosition.y - (float) this.animation.getFrameHeight() * 0.73f));
            }
            return;
        }

        if (this.state == 50) {
            // Type 50 is hidden in restricted mode and while Follower.turning is set. Otherwise it
            // is drawn unmirrored at x - 1 when a checkpoint lies ahead, or mirrored and shifted
            // right by its width plus 1. It is lifted 1 pixel in greenMode and 6 pixels otherwise.
            if (GamePlayScreen.instance.restrictedMode || Follower.turning) {
                return;
            }
            if (Player2.greenMode) {
                if (GamePlayScreen.instance.hasCheckPointAhead) {
                    Bitmap.drawMirrored(g, this.sprite, (int) (this.screenPosition.x - 1f),
                            (int) (this.screenPosition.y - this.sprite.getHeight() / 2 - 1f), false);
                } else {
                    Bitmap.drawMirrored(g, this.sprite, (int) (this.screenPosition.x + (float) this.sprite.getWidth() + 1f),
                            (int) (this.screenPosition.y - this.sprite.getHeight() / 2 - 1f), true);
                }
            } else if (Player2.greenMode) {
                if (GamePlayScreen.instance.hasCheckPointAhead) {
                    Bitmap.drawMirrored(g, this.sprite, (int) this.screenPosition.x - 1,
                            (int) (this.screenPosition.y - this.sprite.getHeight() / 2 - 8f), false);
                } else {
                    Bitmap.drawMirrored(g, this.sprite, (int) (this.screenPosition.x + (float) this.sprite.getWidth() + 1f),
                            (int) (this.screenPosition.y - this.sprite.getHeight() / 2 - 8f), true);
                }
            } else {
                if (GamePlayScreen.instance.hasCheckPointAhead) {
                    Bitmap.drawMirrored(g, this.sprite, this.screenPosition.x - 1f,
                            this.screenPosition.y - this.sprite.getHeight() / 2 - 6f, false);
                } else {
                    Bitmap.drawMirrored(g, this.sprite, this.screenPosition.x + (float) this.sprite.getWidth() + 1f,
                            this.screenPosition.y - this.sprite.getHeight() / 2 - 6f, true);
                }
            }
        } else if (this.state == 49) {
            // In greenMode the mirrored x offset is 1.455 widths instead of 0.450, and the drawing
            // moves 2 pixels down. The unmirrored x is x - w/1.818, so a width of 100 gives x -
            // 55.
            if (Player2.greenMode) {
                if (GamePlayScreen.instance.hasCheckPointAhead) {
                    Bitmap.drawMirrored(g, this.sprite, this.screenPosition.x - (float) this.sprite.getWidth() / 1.818f,
                            this.screenPosition.y - (float) this.sprite.getHeight() / 2.42f + 2f, false);
                } else {
                    Bitmap.drawMirrored(g, this.sprite, this.screenPosition.x + (float) this.sprite.getWidth() * 1.455f,
                            this.screenPosition.y - (float) this.sprite.getHeight() / 2.42f + 2f, true);
                }
            } else {
                if (GamePlayScreen.instance.hasCheckPointAhead) {
                    Bitmap.drawMirrored(g, this.sprite, this.screenPosition.x - (float) this.sprite.getWidth() / 1.818f,
                            this.screenPosition.y - (float) this.sprite.getHeight() / 2.42f, false);
                } else {
                    Logger.log(" End house fill........................");
                    Bitmap.drawMirrored(g, this.sprite, this.screenPosition.x + (float) this.sprite.getWidth() * 0.450f,
                            this.screenPosition.y - (float) this.sprite.getHeight() / 2.42f, true);
                }
            }
        } else {
            // All other types draw the plain bitmap at the top-left screen position.
            Bitmap.drawBitmap(g, this.sprite, (int) this.screenPosition.x,
                    (int) this.screenPosition.y);
        }
    }

    public final void handleKey(int key) {
    }
}
