package game2;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpriteFrame;

/**
 * The art of the level on screen: LevelScreen loads it for each level; Resources.reset() makes the frame rows of
 * the plain images (banana) and picks the monkey's.
 */
public final class GameAssets {
	public static SpriteFrame[] blowSprite;
	public static SpriteFrame[] spikeSprite;
	public static SpriteFrame[] gasSprite;
	public static SpriteFrame[] blackHoleSprite;

	// The lander's monkey: each move as it starts and as it goes on (_loop), the landing and the death.
	public static SpriteFrame[] idleSprite;
	public static SpriteFrame[] upSprite;
	public static SpriteFrame[] leftSprite;
	public static SpriteFrame[] rightSprite;
	public static SpriteFrame[] upLeftSprite;
	public static SpriteFrame[] upRightSprite;
	public static SpriteFrame[] downSprite;
	public static SpriteFrame[] levelCompleteSprite;
	public static SpriteFrame[] upLoopSprite;
	public static SpriteFrame[] leftLoopSprite;
	public static SpriteFrame[] rightLoopSprite;
	public static SpriteFrame[] upLeftLoopSprite;
	public static SpriteFrame[] upRightLoopSprite;
	public static SpriteFrame[] dieSprite;

	/** The Monkey's animation. */
	public static SpriteFrame[] monkeyAnim;
	/** A banana (CollectPickup) waiting, and being collected. */
	public static SpriteFrame[] idleFrames;
	public static SpriteFrame[] collectFrames;

	public static Bitmap[] bananaImages;
	public static Bitmap[] platformImages;
	/** The control buttons: pressed, and not pressed (see-through). */
	public static Bitmap[] upImages;
	public static Bitmap[] leftImages;
	public static Bitmap[] rightImages;
	public static Bitmap pauseImage;
}
