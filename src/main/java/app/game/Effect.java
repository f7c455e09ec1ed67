/*
 * Places an invisible object at a fixed world point offset by (12, 24) from the given coordinates,
 * and keeps its screen position following the tile map's scroll. Its animator runs one blank
 * frame; it never collides and ignores keys.
 */
package app.game;

import com.taltavik.platform.SpriteFrame;
import javax.microedition.lcdui.Graphics;

public final class Effect extends GameObject
{
	private Vector2 origin;
	
	public Effect (int type, float x, float y)
	{
		screenPosition = new Vector2();
		origin = new Vector2();
		origin.x = x+12f;
		origin.y = y+24f;
		// Screen position is the world origin minus the scroll, e.g. origin.x 112 with scrollX 40
		// gives 52.
		screenPosition.x = origin.x-GamePlayScreen.tileMap.scrollX;
		screenPosition.y = origin.y-GamePlayScreen.tileMap.scrollY;

		animation = new Animator (this);
		// it draws nothing: one blank frame keeps the animator running
		animation.addFrameAnimation(new SpriteFrame[] { new SpriteFrame() }, 1000);

		// All four listed types start animation 0 the same way; any other type skips playAnimation
		// before the first updateAnimation.
		switch (type)
		{
			case 322:
				animation.playAnimation(0, false, -1);
				break;

			case 323:
				animation.playAnimation(0, false, -1);
				break;

			case 330:
				animation.playAnimation(0, false, -1);
				break;

			case 331:
				animation.playAnimation(0, false, -1);
				break;
		}
		animation.updateAnimation();
	}
	
	public final void update()
	{
		screenPosition.x = origin.x-GamePlayScreen.tileMap.scrollX;
		screenPosition.y = origin.y-GamePlayScreen.tileMap.scrollY;
		animation.updateAnimation();
	}
	
	public final void render (Graphics g)
	{
	}
	
	public final boolean collidesWith (GameObject gObj)
	{
	  return false;
	}
	
	public final void handleKey (int keyCode)
	{
	}
}
