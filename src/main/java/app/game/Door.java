package app.game;

import javax.microedition.lcdui.Graphics;

/**
 * Door: a patrolling enemy (map ids 36, 37, 112, 120).
 * 36 and 112 patrol horizontally, 37 and 120 bob vertically and face the player;
 * 112 and 120 use the second sprite set. It hurts the player on contact and dies
 * from one stomp: it is knocked away and falls off the screen.
 */
public final class Door extends Destructible
{
	private Vector2 position;
	private Vector2 velocity;
	private Vector2 acceleration;

	/**
	 * Dead zone for turning to face the player, 10% of the screen width: 48 pixels on a 480 wide
	 * screen.
	 */
	private float range			= Game.screenWidth *10/100;
	private float minX;
	private float maxX;
	private float minY;
	private float maxY;

	public final void init(int state, float x, float y)
	{
		this.state					= state;
		screenPosition				= new Vector2();
		target						= new Vector2();

		// Moves from the tile corner to the centre of the 24 pixel tile.
		x += 12.0f;
		y += 12.0f;

		//0 and 1 are the two sprite sets, 2 the death (GameConstants.turretDefeatedAnim)
		animation					= new Animator(this);
		animation.addFrameAnimation(AnimIds.doorA,		200);
		animation.addFrameAnimation(AnimIds.doorB,		200);
		animation.addFrameAnimation(AnimIds.doorDeath,	200);
		if (this.state == 112 || this.state == 120)
			animation.playAnimation(1, false, -1);
		else
			animation.playAnimation(0, false, -1);

		layer						= 30;
		depthIndex					= 60;
		collisionHandler			= new Rect(this, layer, depthIndex);

		position					= new Vector2();
		position.x					= x;
		position.y					= y - collisionHandler.getHeight() / 2;
		screenPosition.x			= position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y			= position.y - GamePlayScreen.tileMap.scrollY;

		animation.updateAnimation();
		renderer					= new HealthBar(this, 1);
		velocity					= new Vector2();
		acceleration				= new Vector2();

		// The walking direction is chosen once at spawn from the player's map x (screen x plus
		// scroll), so the door starts toward the player.
		if (this.state == 36 || this.state == 112)
		{
			//walk toward the side of the player
			if (GamePlayScreen.player.screenPosition.x + GamePlayScreen.tileMap.scrollX < x)
			{
				velocity.x			= -2;
				mirrored				= false;
			}
			else
			{
				velocity.x			= 2;
				mirrored				= true;
			}
		}
		else
			velocity.y				= 1.5f;

		// It patrols 72 pixels (3 tiles) either side of the spawn centre. It turns only when past
		// a bound and still moving outward, so overshooting by one step never makes it jitter.
		minX						= x - 72;
		maxX						= x + 72;
		minY						= y - 72;
		maxY						= y + 72;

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
		position.x					+= target.x;
		position.y					+= target.y;

		if (state == 36 || state == 112)
		{
			position.x				+= velocity.x;
			if (velocity.x > 0 && position.x > maxX)
			{
				velocity.x			= -velocity.x;
				mirrored				= false;
			}
			else if (velocity.x < 0 && position.x < minX)
			{
				velocity.x			= Math.abs(velocity.x);
				mirrored				= true;
			}
		}
		else
		{
			position.y				+= velocity.y;
			if (velocity.y > 0 && position.y > maxY)
				velocity.y			= -velocity.y;
			else if (velocity.y < 0 && position.y < minY)
				velocity.y			= Math.abs(velocity.y);

			// It faces the player only while alive, and keeps its facing while the player is
			// within range of its x.
			if (animation.currentAnimation != GameConstants.turretDefeatedAnim)
			{
				if (screenPosition.x - range > GamePlayScreen.player.screenPosition.x)
					mirrored			= false;
				else if (screenPosition.x + range < GamePlayScreen.player.screenPosition.x)
					mirrored			= true;
			}
		}

		screenPosition.x			= position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y			= position.y - GamePlayScreen.tileMap.scrollY;

		// The request is made once the top of its box has dropped below the screen.
		if (animation.currentAnimation == GameConstants.turretDefeatedAnim
				&& screenPosition.y - collisionHandler.getHeight() > Game.screenHeight)
			ObjectManager.removeRequested = true;

		// A dying boss takes every living door with it.
		if (Boss.dying && animation.currentAnimation != GameConstants.turretDefeatedAnim)
			die();

		animation.updateAnimation();
		collisionHandler.setFromObject(this, layer, depthIndex);
	}

	public final void render(Graphics graphics)
	{
		com.taltavik.platform.Bitmap.drawFrameMirrored(
			graphics,
			animation.frames[animation.currentAnimation][animation.currentFrame],
			(int)(screenPosition.x - animation.getFrameWidth() / 2),
			(int)(screenPosition.y - animation.getFrameHeight() / 2),
			mirrored);
	}

	public final boolean collidesWith(GameObject other)
	{
		// Contact is ignored during the death animation. A player with projectileActive kills it,
		// and a dashing player takes no hit.
		if (other.state == 0 && animation.currentAnimation != GameConstants.turretDefeatedAnim)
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
		// After death visibleSegments is 0, so later hits do nothing. The hit sound plays only on
		// a hit that does not kill, because die plays its own sound.
		if (renderer.visibleSegments > 0)
		{
			target.y				= 0f;
			renderer.visibleSegments -= damage;
			if (renderer.visibleSegments <= 0)
				die();
			else
				SoundManager.playSound(sound);
		}
	}

	public final void die()
	{
		// Returning here keeps a second call from restarting the knock-off and the sound.
		if (animation.currentAnimation == GameConstants.turretDefeatedAnim)
			return;

		renderer.visibleSegments	= 0;
		// It is pushed away from the player: 0.2 per update reaches the 4 cap after 20 updates.
		if (GamePlayScreen.player.screenPosition.x < screenPosition.x)
			acceleration.x			= 0.2f;
		else
			acceleration.x			= -0.2f;
		acceleration.y				= 0.4f;
		target.y					= -2;

		active						= true;
		velocity.x					= 0;
		velocity.y					= 0;

		animation.playAnimation(GameConstants.turretDefeatedAnim, false, -1);
		SoundManager.playSound(GameConstants.animalDieSound);
	}

	public final void handleKey(int keyIndex)
	{
	}
}
