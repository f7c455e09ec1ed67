package game2;

import com.taltavik.platform.SpriteFrame;

/**
 * The animations of a GameState: rows of sprite frames, each row played at its own speed. When a row has played
 * the number of loops asked for, the owner's onAnimationEnd(row) is called.
 */
public final class Animator {

	/**
	 * Starts with one empty slot: the first addAnimation fills it, and each later one grows both
	 * arrays by one.
	 */
	public SpriteFrame[][] frames = new SpriteFrame[1][];
	private int[][] frameDurations = new int[1][];
	private long lastFrameTime;
	public int currentAnimation;
	public int currentFrame;
	public int loopsRemaining = -1;

	private GameState owner;

	public Animator(GameState owner) {
		this.lastFrameTime = System.currentTimeMillis();
		this.owner = owner;
	}

	/** Adds a row of frames that plays once in duration milliseconds. The first row added plays first. */
	public final void addAnimation(SpriteFrame[] rowFrames, int duration) {
		if (frames[frames.length - 1] != null) {
			SpriteFrame[][] moreFrames = new SpriteFrame[frames.length + 1][];
			System.arraycopy(frames, 0, moreFrames, 0, frames.length);
			frames = moreFrames;
			int[][] moreDurations = new int[frameDurations.length + 1][];
			System.arraycopy(frameDurations, 0, moreDurations, 0, frameDurations.length);
			frameDurations = moreDurations;
		}
		frames[frames.length - 1] = rowFrames;

		int[] durations = new int[rowFrames.length];
		for (int i = 0; i < rowFrames.length; i++) {
			// Integer shares: 1000 ms over 3 frames gives 333 ms each.
			durations[i] = duration / rowFrames.length;
		}
		frameDurations[frameDurations.length - 1] = durations;
	}

	/** Plays a row from its start (unless it is playing and not forced) for numLoops loops (-1: for ever). */
	public final void playAnimation(int animationIndex, boolean force, int numLoops) {
		// Restarts unless the row is already playing and force is false; the row is set either
		// way.
		if ((currentAnimation == animationIndex && force) || currentAnimation != animationIndex) {
			currentFrame = 0;
			loopsRemaining = numLoops;
			lastFrameTime = System.currentTimeMillis();
		}
		currentAnimation = animationIndex;
	}

	/** Once per frame: moves on to the next frame when the current one has been shown long enough. */
	public final void update() {
		long currentTime = System.currentTimeMillis();

		// A duration of -1 holds the frame.
		if (frameDurations[currentAnimation][currentFrame] != -1 && currentTime - lastFrameTime > frameDurations[currentAnimation][currentFrame]) {
			currentFrame++;
			lastFrameTime = currentTime;
			if (currentFrame >= frames[currentAnimation].length) {
				// With -1 loops the count never reaches 0, so the row loops for ever. At the end
				// the row rests on its last frame; if the owner plays nothing else, the next step
				// wraps it to frame 0 and it loops on, since the count is then below 0.
				loopsRemaining--;
				if (loopsRemaining == 0) {
					currentFrame = frames[currentAnimation].length - 1;
					owner.onAnimationEnd(currentAnimation);
				} else {
					currentFrame = 0;
				}
			}
		}
	}

	/** The untrimmed width of the current frame. */
	public final int getWidth() {
		return frames[currentAnimation][currentFrame].sourceWidth;
	}

	/** The untrimmed height of the current frame. */
	public final int getHeight() {
		return frames[currentAnimation][currentFrame].sourceHeight;
	}
}
