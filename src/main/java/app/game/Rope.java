package app.game;

import javax.microedition.lcdui.Graphics;

/**
 * Rope: an enemy hanging on a thread from its tile (map ids 174, 182).
 * 174 hangs still and faces the player; 182 climbs up and down its thread.
 * Animation 0 is its death (Player2 takes it for the dead state), 1 the hanging one.
 * It hurts the player on contact and dies from one stomp, falling off the screen.
 */
public final class Rope extends Destructible
{
	private Vector2 anchor;
	private Vector2 position;
	private Vector2 velocity;
	private Vector2 acceleration;

	private float range			= Game.screenWidth *10/100;
	private float minY;
	private float maxY;

	public final void init(int state, float x, float y)
	{
		this.state					= state;
		screenPosition				= new Vector2();
		target						= new Vector2();

		animation					= new Animator(this);
		animation.addFrameAnimation(AnimIds.ropeDie,	200);
		animation.addFrameAnimation(AnimIds.ropeHang,	400);
		animation.playAnimation(1, false, -1);

		layer						= 30;
		depthIndex					= 20;
		collisionHandler			= new Rect(this, layer, depthIndex);

		//the thread hangs from the top of the tile
		anchor						= new Vector2(x + 12, y);
		position					= new Vector2();
		position.x					= anchor.x;
		// The anchor is the top of the tile; this puts the body's bottom edge 24 px below it, on
		// the tile's bottom.
		position.y					= y + 24 - collisionHandler.getHeight() / 2;
		screenPosition.x			= position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y			= position.y - GamePlayScreen.tileMap.scrollY;

		animation.updateAnimation();
		renderer					= new HealthBar(this, 1);
		velocity					= new Vector2();
		acceleration				= new Vector2();
		if (this.state == 182)
			velocity.y				= 1.0f;
		// A 182 climbs between its start and 72 px below, starting downward. A 174 keeps zero
		// velocity and only moves when knocked off.
		minY						= position.y;
		maxY						= position.y + 72;

		GamePlayScreen.updateAnimationThrice(this);
	}

	public final void update()
	{
		renderer.update();

		//knock-off after death: pushed away from the player, then falling
		target.x					+= acceleration.x;
		if (target.x > 4)
			target.x				= 4;
		else if (target.x < -4)
			target.x				= -4;
		target.y					+= acceleration.y;
		if (target.y > 15)
			target.y				= 15;
		// Same knock-off as FloatingPlatform: it rises for 16 frames, then falls at up to 15 px
		// per frame. x is capped at ±4.
		position.x					+= target.x;
		position.y					+= target.y;

		// die() zeroes velocity.y, so a dead climber only falls.
		position.y					+= velocity.y;
		if (velocity.y > 0 && position.y > maxY)
			velocity.y				= -velocity.y;
		else if (velocity.y < 0 && position.y < minY)
			velocity.y				= Math.abs(velocity.y);

		screenPosition.x			= position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y			= position.y - GamePlayScreen.tileMap.scrollY;

		if (animation.currentAnimation != 0)
		{
			if (screenPosition.x - range > GamePlayScreen.player.screenPosition.x)
				mirrored				= false;
			else if (screenPosition.x + range < GamePlayScreen.player.screenPosition.x)
				mirrored				= true;
		}
		else if (screenPosition.y - collisionHandler.getHeight() > Game.screenHeight)
			ObjectManager.removeRequested = true;

		if (Boss.dying && animation.currentAnimation != 0)
			die();

		animation.updateAnimation();
		collisionHandler.setFromObject(this, layer, depthIndex);
	}

	public final void render(Graphics graphics)
	{
		// The thread is drawn only while alive, from the anchor (world coordinates, converted each
		// frame) to the body's centre.
		if (animation.currentAnimation != 0)
		{
			graphics.setColor(0x000000);
			graphics.drawLine((int) (anchor.x - GamePlayScreen.tileMap.scrollX), (int) (anchor.y - GamePlayScreen.tileMap.scrollY),
					(int) screenPosition.x, (int) screenPosition.y);
		}
		com.taltavik.platform.Bitmap.drawFrameMirrored(
			graphics,
			animation.frames[animation.currentAnimation][animation.currentFrame],
			(int)(screenPosition.x - animation.getFrameWidth() / 2),
			(int)(screenPosition.y - animation.getFrameHeight() / 2),
			mirrored);
	}

	public final boolean collidesWith(GameObject other)
	{
		// Animation 0 is death here, so a dead Rope neither kills nor hurts the player.
		if (other.state == 0 && animation.currentAnimation != 0)
		{
			if (((Player2) other).projectileActive)
				die();
			else if (!GamePlayScreen.player.isDashing())
				((Player2) other).handleEnemyHit(this);
		}
		return false;
	}

	public final void onHit(Object sound, int damage)
	{
		// With 1 segment, any damage of 1 or more kills. There is no invulnerable window.
		if (renderer.visibleSegments > 0)
		{
			renderer.visibleSegments -= damage;
			if (renderer.visibleSegments <= 0)
				die();
			else
				SoundManager.playSound(sound);
		}
	}

	public final void die()
	{
		// Repeat calls after death do nothing.
		if (animation.currentAnimation == 0)
			return;

		renderer.visibleSegments	= 0;
		if (GamePlayScreen.player.screenPosition.x < screenPosition.x)
			acceleration.x			= 0.5f;
		else
			acceleration.x			= -0.5f;
		acceleration.y				= 0.5f;
		target.y					= -8;

		active						= true;
		velocity.y					= 0;

		animation.playAnimation(0, false, -1);
		SoundManager.playSound(GameConstants.animalDieSound);
	}

	/**
	 * No hurt animation, so there is nothing to end.
	 */
	public final void handleKey(int keyIndex)
	{
	}
}
