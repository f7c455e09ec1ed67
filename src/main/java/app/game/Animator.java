/*
 * Plays frame-by-frame sprite animations for one GameObject, timed by the system clock. Animations
 * are rows of a frame table, indexed 0, 1, 2 in the order they are added, with a parallel table of
 * per-frame durations in milliseconds. Callers pick a row with playAnimation, then call
 * updateAnimation each tick. When a finite loop count runs out, the last frame is held and the
 * owner's handleKey receives the animation index.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpriteFrame;

public final class Animator {

    /**
     * Starts with one empty row, so the first animation added fills index 0 instead of appending a
     * row.
     */
    public SpriteFrame[][] frames = new SpriteFrame[1][];
    private int[][] frameDurations;
    private long lastFrameTime;
    public int currentAnimation;
    public int currentFrame;
    /**
     * Passes left through the current row. -1 and other negative values step away from zero and
     * never reach it, so those animations repeat without end.
     */
    public int loopsRemaining = -1;


    private GameObject owner;

    public Animator(GameObject owner) {
        this.frameDurations = new int[1][];
        this.lastFrameTime = System.currentTimeMillis();
        this.owner = owner;
    }


    public final void addSpriteAnimation(Bitmap[] images, int duration) {
        if (this.frames[this.frames.length - 1] != null) {
            this.frames = MathUtil2.appendFrameRow(this.frames, 1);
            this.frameDurations = MathUtil2.appendIntRow(frameDurations, 1);
        }

        this.frames[(this.frames.length - 1)] = new SpriteFrame[images.length];
        for (int i = 0; i < images.length; i++) {
            this.frames[(this.frames.length - 1)][i] = new SpriteFrame();
            this.frames[(this.frames.length - 1)][i].bitmap = images[i];
            this.frames[(this.frames.length - 1)][i].offsetX = 0;
            this.frames[(this.frames.length - 1)][i].offsetY = 0;
            this.frames[(this.frames.length - 1)][i].sourceWidth = images[i].getWidth();
            this.frames[(this.frames.length - 1)][i].sourceHeight = images[i].getHeight();
        }

        int[] durations = new int[images.length];
        for (int i = 0; i < images.length; i++) {
            // Integer division splits the total evenly and drops the remainder: 1000 ms over 3
            // images gives 333 ms each.
            durations[i] = (duration / images.length);
        }
        this.frameDurations[(this.frameDurations.length - 1)] = durations;
    }


    public final void addFrameAnimation(SpriteFrame[] frames, int duration) {
        if (this.frames[(this.frames.length - 1)] != null) {
            this.frames = MathUtil2.appendFrameRow(this.frames, 1);
            this.frameDurations = MathUtil2.appendIntRow(this.frameDurations, 1);
        }
        this.frames[(this.frames.length - 1)] = frames;

        int[] durations = new int[frames.length];
        for (int i = 0; i < frames.length; i++) {
            durations[i] = (duration / frames.length);
        }
        this.frameDurations[(this.frameDurations.length - 1)] = durations;
    }


    public final void playAnimation(int animationIndex, boolean force, int numLoops) {
        // A different index always restarts from frame 0, while the same index restarts only when
        // forced. Because currentAnimation starts at 0, playAnimation(0, false, 1) on a new
        // Animator keeps loopsRemaining at -1.
        if (((this.currentAnimation == animationIndex) && (force)) || (this.currentAnimation != animationIndex)) {
            this.currentFrame = 0;
            this.loopsRemaining = numLoops;
            this.lastFrameTime = System.currentTimeMillis();
        }
        this.currentAnimation = animationIndex;
    }

    public final void updateAnimation() {
        long currentTime = System.currentTimeMillis();

        // A duration of -1 holds the frame indefinitely. Otherwise the frame advances once
        // strictly more than its duration has passed, and by only one frame per call however late
        // the call is.
        if ((this.frameDurations[this.currentAnimation][this.currentFrame] != -1) && (currentTime - this.lastFrameTime > this.frameDurations[this.currentAnimation][this.currentFrame])) {
            this.currentFrame += 1;
            this.lastFrameTime = currentTime;
            if (this.currentFrame >= this.frames[this.currentAnimation].length) {
                this.loopsRemaining -= 1;
                // Example: one loop over three frames. After frame 2 expires the count drops from
                // 1 to 0, frame 2 stays shown and owner.handleKey(currentAnimation) fires.
                if (this.loopsRemaining == 0) {
                    this.currentFrame = (this.frames[this.currentAnimation].length - 1);
                    this.owner.handleKey(this.currentAnimation);
                } else {
                    this.currentFrame = 0;
                }
            }
        }
    }


    public final void release() {
        this.frames = null;
        this.owner = null;
        this.frameDurations = null;
    }


    public final int getFrameWidth() {
        return this.frames[this.currentAnimation][this.currentFrame].sourceWidth;
    }


    public final int getFrameHeight() {
        return this.frames[this.currentAnimation][this.currentFrame].sourceHeight;
    }


}
