/*
 * A decorative object pinned to a map anchor 12 pixels right of and below its spawn point that
 * sways around that anchor; it never collides and ignores keys. States 80 and 88 sway sideways and
 * all others sway vertically. The state also sets how the frame is drawn: 88 is mirrored, 96 is
 * turned 270 and 104 is turned 90.
 */
package app.game;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

final class Floater extends GameObject {
    private Vector2 anchor;
    private boolean flip;
    private int angle;
    private float wobble;
    private float wobbleDir = 1;
    private float wobbleSum;

    public Floater() {
    }

    public final void setup(int stateValue, float x, float y) {
        state = stateValue;
        screenPosition = new Vector2();
        animation = new Animator(this);
        animation.addSpriteAnimation(AnimIds.floaterAnim, 100);
        anchor = new Vector2();
        anchor.x = x + 12;
        anchor.y = y + 12;
        screenPosition.x = anchor.x - GamePlayScreen.tileMap.scrollX;
        screenPosition.y = anchor.y - GamePlayScreen.tileMap.scrollY;
        target = new Vector2(0.005F, 0.005F);
        flip = false;
        if (state == 88) {
            angle = 0;
            flip = true;
        } else if (state == 80) {
            flip = false;
        } else if (state == 96) {
            angle = 270;
        } else if (state == 104) {
            angle = 90;
        }
        wobble = 0;
    }

    public final void update() {
        screenPosition.x = anchor.x - GamePlayScreen.tileMap.scrollX;
        screenPosition.y = anchor.y - GamePlayScreen.tileMap.scrollY;
        // States 80 and 88 move sideways by 0.15 per frame; the others move vertically by 0.1.
        if (state == 80 || state == 88) {
            screenPosition.x += bob(0.15F, 1.5F);
        } else {
            screenPosition.y += bob(0.1F, 1.5F);
        }
        animation.updateAnimation();
    }

    public final void render(Graphics g) {
        Bitmap.drawFrameRotated(g,
                animation.frames[animation.currentAnimation][animation.currentFrame],
                (int) (screenPosition.x - animation.getFrameWidth() / 2),
                (int) (screenPosition.y - animation.getFrameHeight() / 2),
                flip, angle);
    }

    public final boolean collidesWith(GameObject o) {
        return false;
    }

    public final void handleKey(int key) {
    }

    /**
     * wobble swings within plus or minus limit, but the offset returned is the running sum of
     * wobble, so it can go well beyond limit; e.g. at speed 0.15 the first three calls return
     * 0.15, 0.45 and 0.9.
     */
    private float bob(float speed, float limit) {
        wobble += speed * wobbleDir;
        if (wobble < -limit || wobble > limit) wobbleDir = -wobbleDir;
        wobble = MathUtil.clamp(wobble, -limit, limit);
        wobbleSum += wobble;
        return wobbleSum;
    }

}
