package app.game;

import com.taltavik.platform.SpriteFrame;

import javax.microedition.lcdui.Graphics;

/**
 * Exit (map id 329): the deadly pit. It draws nothing (TileMap draws the tile above it
 * in its cell) and only keeps a box the size of its tile on screen: ObjectManager.findPitAt
 * finds it under the player's feet, and Player2 dies standing on it (or the green dino
 * turns back into Kitzu). It is never culled.
 */
public final class Exit extends GameObject
{
	private Vector2 position;

	public Exit(int state, float x, float y)
	{
		this.state = state;
		screenPosition = new Vector2();
		// The centre of its 24 pixel tile, matching the 24x24 frame below.
		position = new Vector2(x + 12, y + 12);

		// a blank frame of one tile gives the box its size
		SpriteFrame cell = new SpriteFrame();
		cell.sourceWidth = 24;
		cell.sourceHeight = 24;
		animation = new Animator(this);
		animation.addFrameAnimation(new SpriteFrame[] { cell }, 1000);

		screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY;
		collisionHandler = new Rect(this, layer, depthIndex);
	}

	/**
	 * It only follows the scroll. Nothing is animated because nothing is drawn.
	 */
	public final void update()
	{
		screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY;
		collisionHandler.setFromObject(this, layer, depthIndex);
	}

	public final void render(Graphics g)
	{
	}

	/**
	 * Contact has no effect here. Standing on the pit is found through ObjectManager.findPitAt.
	 */
	public final boolean collidesWith(GameObject other)
	{
		return false;
	}

	public final void handleKey(int keyCode)
	{
	}
}
