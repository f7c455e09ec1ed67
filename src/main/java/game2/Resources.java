package game2;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpriteFrame;

/**
 * Sets up a level once LevelScreen has loaded its art and its map.
 */
public final class Resources {

	/**
	 * Makes the frame rows of the banana and the monkey, then puts the level's objects in play (a new level, or the
	 * same one again, starts with all of them).
	 */
	public static void reset() {
		GameAssets.idleFrames = frames(GameAssets.bananaImages);
		GameAssets.collectFrames = GameAssets.idleFrames;
		GameAssets.monkeyAnim = GameAssets.idleSprite;
		LevelScreen.levelMap.putObjects();
	}

	/** One frame of each whole image, as SpriteFrame.loadSprites makes them from a sheet. */
	public static SpriteFrame[] frames(Bitmap[] images) {
		SpriteFrame[] frames = new SpriteFrame[images.length];
		for (int i = 0; i < images.length; i++) {
			frames[i] = new SpriteFrame();
			frames[i].bitmap = images[i];
			frames[i].sourceWidth = images[i].getWidth();
			frames[i].sourceHeight = images[i].getHeight();
		}
		return frames;
	}
}
