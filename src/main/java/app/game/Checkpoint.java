package app.game;

import javax.microedition.lcdui.Graphics;

/**
 * Checkpoint (map ids 166, 310, 311): despite its name an indestructible contact hazard
 * like Key. It cannot be stomped, and touching it costs the player 2 health
 * (Player2.getHitDamage). Each id has its own sprite.
 */
public final class Checkpoint extends GameObject
{
	private Vector2 position;

	public final void init(int state, float x, float y)
	{
		this.state							= state;
		screenPosition						= new Vector2();
		target								= new Vector2();

		animation							= new Animator(this);
		// Any state other than 166 and 310 falls through to the 311 sprite.
		if (this.state == 166)
			animation.addFrameAnimation(AnimIds.checkpoint166,		1000);
		else if (this.state == 310)
			animation.addFrameAnimation(AnimIds.checkpoint310,		1000);
		else
			animation.addFrameAnimation(AnimIds.checkpoint311,		1000);
		animation.playAnimation(0, false, -1);

		layer								= 20;
		depthIndex							= 20;
		collisionHandler					= new Rect(this, layer, depthIndex);

		//stands on the bottom of its tile
		position							= new Vector2();
		// +12 centres it in a 24 pixel tile. y + 24 puts it on the tile's bottom edge, and the
		// half height lifts its box back up: a box 20 high gives y + 14.
		position.x							= x + 12;
		position.y							= y + 24 - collisionHandler.getHeight() / 2;
		screenPosition.x					= position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y					= position.y - GamePlayScreen.tileMap.scrollY;

		animation.updateAnimation();
		collisionHandler.setFromObject(this, layer, depthIndex);

		GamePlayScreen.updateAnimationThrice(this);
	}

	public final void update()
	{
		screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY;

		animation.updateAnimation();
		collisionHandler.setFromObject(this, layer, depthIndex);
	}

	public final void render(Graphics graphics)
	{
		com.taltavik.platform.Bitmap.drawFrame(
			graphics,
			animation.frames[animation.currentAnimation][animation.currentFrame],
			screenPosition.x - animation.getFrameWidth() / 2,
			screenPosition.y - animation.getFrameHeight() / 2);
	}

	public final boolean collidesWith(GameObject other)
	{
		// State 0 marks the player. It always returns false, and a player with projectileActive
		// set passes through unharmed.
		if (other.state == 0)
		{
			if (!((Player2) other).projectileActive)
				((Player2) other).handleEnemyHit(this);
		}
		return false;
	}

	public final void handleKey(int keyIndex)
	{
	}
}
