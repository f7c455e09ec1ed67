package game2;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

/**
 * An animated sprite centred on its position, with a collision rect shrunk by a percentage on each
 * axis.
 */
public final class Monkey extends GameState {

    public Monkey(Point position) {
        // Play the monkey animation
        animator = new Animator(this);
        animator.addAnimation(GameAssets.monkeyAnim,200);

        this.position = position;

        // Collision rect inset: 15 percent horizontally and vertically
        insetY = 15;
        // A 15% inset is split across both sides. For example, a 40 px wide frame loses 3 px on
        // each side, leaving 34 px.
        insetX = 15;

        // Create the collision rect
        bounds = new Rect(this, insetX, insetY);
    }

    /** Advances the animation and refits the collision rect. */
    public final void update() {
        animator.update();
        // Runs after animator.update so the rect matches the frame size and position that paint
        // will use.
        bounds.fitToActor(this, insetX, insetY);
    }

    /** Nothing to do when an animation ends. */
    public final void onAnimationEnd(int animation) {
    }

    /** Draws the current animation frame centred on the sprite position. */
    public final void paint(Graphics g) {
        Bitmap.drawBitmap(g, animator.frames[animator.currentAnimation][animator.currentFrame].bitmap,
                (int) position.x - animator.getWidth()/2, (int) position.y - animator.getHeight()/2);
    }
}
