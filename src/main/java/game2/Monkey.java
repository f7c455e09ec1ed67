package game2;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

public final class Monkey extends GameState {

    public Monkey(Point position) {
        // Play the monkey animation
        background = new Animator(this);
        background.addAnimation(GameAssets.monkeyAnim,200);

        this.touch = position;

        // Collision rect inset: 15 percent horizontally and vertically
        offsetY = 15;
        offsetX = 15;

        // Create the collision rect
        timer = new Rect(this, offsetX, offsetY);
    }

    /** Advances the animation and refits the collision rect. */
    public final void update() {
        background.update();
        timer.fitToActor(this, offsetX, offsetY);
    }

    /** Nothing to do when an animation ends. */
    public final void onAnimationEnd(int animation) {
    }

    /** Draws the current animation frame centred on the sprite position. */
    public final void paint(Graphics g) {
        Bitmap.drawBitmap(g, background.frames[background.currentAnimation][background.currentFrame].bitmap,
                (int) touch.x - background.getWidth()/2, (int) touch.y - background.getHeight()/2);
    }
}
