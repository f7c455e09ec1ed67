package app.game;

import javax.microedition.lcdui.Graphics;

/**
 * Fan: a propeller flyer (map ids 198, 199, 200).
 * 198 hovers in place, 199 patrols horizontally, 200 patrols vertically; all face the player.
 * It takes two stomps, or one charge of the green dino (2 damage); contact hurts the player.
 */
public final class Fan extends Destructible
{
	private Vector2 position;
	private Vector2 velocity;
	private Vector2 acceleration;

	/**
	 * Dead zone for turning to face the player, 10% of the screen width.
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

		x += 12.0f;
		y += 12.0f;

		animation					= new Animator(this);
		animation.addFrameAnimation(AnimIds.fanFly,	200);
		animation.addFrameAnimation(AnimIds.fanDie,	200);
		animation.playAnimation(0, false, -1);

		layer						= 30;
		depthIndex					= 30;
		collisionHandler			= new Rect(this, layer, depthIndex);

		position					= new Vector2(x, y);
		screenPosition.x			= position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y			= position.y - GamePlayScreen.tileMap.scrollY;

		animation.updateAnimation();
		// Two segments: two 1-damage hits, or one hit of 2.
		renderer					= new HealthBar(this, 2);
		velocity					= new Vector2();
		acceleration				= new Vector2();
		// 198 gets no velocity, so it hovers in place.
		if (this.state == 199)
			velocity.x				= 1.5f;
		else if (this.state == 200)
			velocity.y				= 1.5f;

		// The patrol turns 72 pixels (3 tiles) from the spawn centre, and only when moving outward
		// past a bound.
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

		position.x					+= velocity.x;
		if (velocity.x > 0 && position.x > maxX)
			velocity.x				= -velocity.x;
		else if (velocity.x < 0 && position.x < minX)
			velocity.x				= Math.abs(velocity.x);
		position.y					+= velocity.y;
		if (velocity.y > 0 && position.y > maxY)
			velocity.y				= -velocity.y;
		else if (velocity.y < 0 && position.y < minY)
			velocity.y				= Math.abs(velocity.y);

		screenPosition.x			= position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y			= position.y - GamePlayScreen.tileMap.scrollY;

		// Animation 1 is the death. Until then it faces the player; once dying it is removed when
		// its box top passes below the screen.
		if (animation.currentAnimation != 1)
		{
			if (screenPosition.x - range > GamePlayScreen.player.screenPosition.x)
				mirrored				= false;
			else if (screenPosition.x + range < GamePlayScreen.player.screenPosition.x)
				mirrored				= true;
		}
		else if (screenPosition.y - collisionHandler.getHeight() > Game.screenHeight)
			ObjectManager.removeRequested = true;

		// A dying boss takes every living fan with it.
		if (Boss.dying && animation.currentAnimation != 1)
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
		// Contact is ignored while dying. A player with projectileActive kills it outright, and a
		// dashing player takes no hit.
		if (other.state == 0 && animation.currentAnimation != 1)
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
		// After death visibleSegments is 0, so later hits are ignored. The sound plays only on a
		// hit that does not kill.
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
		// Returning here makes a second call harmless.
		if (animation.currentAnimation == 1)
			return;

		renderer.visibleSegments	= 0;
		// It is pushed away from the player: 0.5 per update reaches the 4 cap after 8 updates.
		if (GamePlayScreen.player.screenPosition.x < screenPosition.x)
			acceleration.x			= 0.5f;
		else
			acceleration.x			= -0.5f;
		acceleration.y				= 0.5f;
		target.y					= -8;

		active						= true;
		velocity.x					= 0;
		velocity.y					= 0;

		animation.playAnimation(1, false, -1);
		SoundManager.playSound(GameConstants.animalDieSound);
	}

	public final void handleKey(int keyIndex)
	{
	}
}
