/*
 * Sign object that, when the player touches it during play, opens a centred message image and
 * moves GamePlayScreen.screenState from 203 to 220, then returns it to 203 on closing. update
 * grows and shrinks the image by lerping scale each frame. die is the dismiss request and is
 * ignored until the image has stayed near full size for 45 frames. After closing, a 90-frame
 * cooldown keeps collidesWith from reopening it while the player still stands on the sign.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.Logger;

final class MessagePopup extends GameObject {

    public MessagePopup() {
    }

    public final void init(int id, float x, float y) {
        state = id;
        screenPosition = new Vector2();
        position = new Vector2();
        imagePosition = new Vector2();
        animation = new Animator(this);
        animation.addFrameAnimation(AnimIds.messageSignAnim, 10000);
        position.x = x + 24F / 2.0F;
        position.y = (y + 24F) - animation.getFrameHeight() / 2;
        screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
        screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY;
        collisionHandler = new Rect(this, layer, depthIndex);
        scale = 0.1F;
        maxScale = 1.0F;
        targetScale = maxScale;
        framesIdle = 0;
    }

    public final void update() {
        screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
        screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY;
        if (fadingOut) {
            // Shrinks with factor 0.1 per frame. The catch only logs if positioning the image
            // fails.
            scale = MathUtil.lerp(scale, 0.0F, 0.1F);
            try {
                imagePosition.x = Game.screenWidth / 2 - (((scale * (float) messageImage.getWidth() / 2.0F)));
                imagePosition.y = Game.screenHeight / 2 - (((scale * (float) messageImage.getHeight() / 2.0F)));
            } catch (Exception e) {
                Logger.log("Message BOx error");
            }
            // Below 0.01 the popup resets its flags, drops the image and hands the screen back in
            // state 203.
            if ((double) scale < 0.01D) {
                recentlyClosed = true;
                fadingOut = false;
                showingMessage = false;
                scale = 0.0F;
                framesIdle = 0;
                messageImage = null;
                GamePlayScreen.screenState = 203;
                GamePlayScreen.messageOpen = false;
            }
        } else if (showingMessage) {
            scale = MathUtil.lerp(scale, targetScale, 0.06F);
            // Centres the scaled image. On a 240-wide screen, a 200-wide image at scale 0.5 starts
            // at x 120 - 50 = 70.
            imagePosition.x = Game.screenWidth / 2 - (((scale * (float) messageImage.getWidth() / 2.0F)));
            imagePosition.y = Game.screenHeight / 2 - (((scale * (float) messageImage.getHeight() / 2.0F)));
            // framesIdle counts only while scale is above 90% of target, and die waits on that
            // count.
            if (scale > targetScale * 90.0F / 100.0F) {
                framesIdle++;
            }
        }
        if (recentlyClosed) {
            cooldownFrames++;
            // recentlyClosed clears only when cooldownFrames passes 90, so reopening is blocked
            // for 91 updates.
            if (cooldownFrames > 90) {
                cooldownFrames = 0;
                recentlyClosed = false;
            }
        }
        collisionHandler.setFromObject(this, layer, depthIndex);
        // setFromObject rebuilds the rect each frame, so the 20-unit upward stretch of the trigger
        // area must be applied again after it.
        collisionHandler.top -= 20F;
    }

    public final void render(Graphics g) {
        if (!showingMessage && !fadingOut) {
            Bitmap.drawFrame(g, animation.frames[animation.currentAnimation][animation.currentFrame], screenPosition.x - animation.getFrameWidth() / 2, screenPosition.y - animation.getFrameHeight() / 2);
        } else {
            Bitmap.drawBitmap(g, Bitmap.scaleNearest(messageImage, (int) (scale * messageImage.getWidth()), (int) (scale * messageImage.getHeight())), imagePosition.x, imagePosition.y);
        }
        // The continue prompt appears at the same 90% point that starts framesIdle. It is centred
        // at 91% of screen height and worded for touch or keys.
        if (scale > targetScale * 90.0F / 100.0F) {

            if (GameMIDlet.instance.isTouchSupported()) {
                String s;
                TextRenderer.font.drawText(s = "Tap to continue..", g, Game.screenWidth / 2 - TextRenderer.font.measureWidth(s) / 2, (91 * Game.screenHeight) / 100 - TextRenderer.font.getLineHeight() / 2);
            } else {
                String s1;
                TextRenderer.font.drawText(s1 = "Press any key to continue", g, Game.screenWidth / 2 - TextRenderer.font.measureWidth(s1) / 2, (91 * Game.screenHeight) / 100 - TextRenderer.font.getLineHeight() / 2);
            }
        }
    }

    public final boolean collidesWith(GameObject obj) {
        // Opens only for the player (state 0), outside the cooldown, in screen state 203, and when
        // not already showing. The id picks the image, and an unknown id logs and leaves the image
        // null.
        if (obj.state == 0 && !recentlyClosed && GamePlayScreen.screenState == 203 && !showingMessage) {
            Object image;
            switch (state) {
                default:
                    Logger.log("MessageObject getBitmap returning null on ID: " + state);
                    image = null;
                    break;

                case 270:
                    image = new Bitmap("images/gameworld/messages/enemyAttack.png");
                    break;

                case 275:
                    image = new Bitmap("images/gameworld/messages/doubleJump.png");
                    break;

                case 276:
                    image = new Bitmap("images/gameworld/messages/bossAttack.png");
                    break;
                case 277:
                    image = new Bitmap("images/gameworld/messages/fly.png");
                    break;
                case 278:
                    image = new Bitmap("images/gameworld/messages/dinoAttack.png");
                    break;
                case 253:
                    image = new Bitmap("images/gameworld/messages/DinoRelease.png");
                    break;

            }
            messageImage = ((Bitmap) (image));
            showingMessage = true;
            GamePlayScreen.screenState = 220;
            GamePlayScreen.messageOpen = true;
            // Releases both movement controls and clears both held flags, so no held direction
            // carries into the message state.
            GamePlayScreen.instance.releaseRightControl();
            GamePlayScreen.instance.releaseLeftControl();
            GamePlayScreen.instance.rightHeld = false;
            GamePlayScreen.instance.leftHeld = false;
            SoundManager.stopSound(GameConstants.loopedSound);
            
            
        }
        return false;
    }

    public final void handleKey(int i) {
    }

    public final void die() {
        // Dismissal is ignored until the image has stayed above 90% size for more than 45 updates.
        if (framesIdle > 45) {
            fadingOut = true;
        }
    }
    private Vector2 position;
    private boolean showingMessage;
    private boolean fadingOut;
    private Bitmap messageImage;
    private Vector2 imagePosition;
    private float scale;
    private float targetScale;
    private float maxScale;
    private int framesIdle;
    private boolean recentlyClosed;
    private int cooldownFrames;
}
