package app.game;

import com.taltavik.platform.PlatformService;
import javax.microedition.lcdui.Graphics;

/**
 * castle backdrop
 */
final class CastleScene extends Backdrop
{
	public CastleScene()
	{
		// Only one layer exists; moveBy and render both address index 0 directly.
		layers = new PlatformService[1];

		layers[0] = new ScrollingTileLayer("images/gameworld/backgrounds/castle_small.png");
	}

	public final void update()
	{
		// Each frame runs in this order: player first, then the tile map with the current scroll
		// offset, then the entities.
		GamePlayScreen.player.update();
		GamePlayScreen.tileMap.update(GamePlayScreen.instance.scrollOffset);
		GamePlayScreen.instance.entityManager.update();
	}

	/**
	 * scroll the backdrop by the specified amount
	 */
	public final void moveBy(float x, float y)
	{
		layers[0].scrollBy(x, y);
	}

	/**
	 * render the backdrop
	 */
	public final void render(Graphics graphics)
	{
		//if the screen state is normal then draw the map above the backdrop
		if (GamePlayScreen.screenState == 220)
		{
			//render the backdrop layer
			layers[0].draw(graphics, GamePlayScreen.timeScale);

			//then draw the map
			GamePlayScreen.tileMap.draw(graphics);

			//draw the player
			GamePlayScreen.player.render(graphics);

			// In screen state 220, only objects that isSpecialType accepts are drawn, and after
			// the player so they appear on top of it.
			for (int i = 0; i < ObjectManager.activeObjects.size(); i++)
			{
					GameObject gameObject = (GameObject)ObjectManager.activeObjects.get(i);


					if (ObjectManager.isSpecialType(gameObject.state))
						gameObject.render(graphics);
			}
		}
		else
		{
			//render the backdrop layer
			layers[0].draw(graphics, GamePlayScreen.timeScale);

			//draw the objects which were removed
			ObjectManager.renderRemoved(graphics);

			//then draw the map
			GamePlayScreen.tileMap.draw(graphics);

			//render the active game objects (enemies etc)
			ObjectManager.renderActive(graphics);

			//draw the player
			GamePlayScreen.player.render(graphics);

			//draw the static objects above the player
			ObjectManager.renderStatic(graphics);
		}
	}

	/**
	 * release all resources held by this class
	 */
	public final void unload()
	{
		// moveBy and render dereference layers, so neither may be called after unload.
		layers = null;
	}
}
