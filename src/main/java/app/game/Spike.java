package app.game;

import javax.microedition.lcdui.Graphics;

/**
 * Game OBJECT: spikes
 */
final class Spike extends GameObject
{
    // Spike position
	Vector2 position;

	/**
	 * constructor
	 */
	public Spike()
	{
		super();
	}

	/**
	 * update the spike
	 */
	public final void update()
	{
		//set the position of the spike
		screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
		// position and screenPosition are not created in this class; both must be set before the
		// first update.
		screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY;

		animation.updateAnimation();

		//update the collision rect
		collisionHandler.setFromObject(this, layer, depthIndex);
	}

	/**
	 * render the spike
	 */
	public final void render(Graphics graphics)
	{
		// The frame is drawn centred on screenPosition.
		com.taltavik.platform.Bitmap.drawFrame(
				graphics,
				animation.frames[animation.currentAnimation][animation.currentFrame],
				screenPosition.x - animation.getFrameWidth() / 2,
				screenPosition.y - animation.getFrameHeight() / 2);
	}

	/**
	 * the collision callback
	 */
	public final boolean collidesWith(GameObject other)
	{
		//check if its colliding with the player
		if (other.state == 0)
		{
			//add a life
			GamePlayScreen.addLife();
			
			//disable the spike
			TileMap.drawnTiles[depth][height][width] = true;

			//return true collision occurred
			return true;
		}

		//return false collision did not occur
		return false;
	}

	/**
	 * handle application typed key presses
	 */
	public final void handleKey(int keyIndex)
	{

	}
}
