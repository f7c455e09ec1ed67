/*
 * Drives an enemy in one of two modes. With state 44 it patrols sideways at speed 3 between bounds
 * around its spawn point and faces the way it moves; any other state bobs up and down at 1.5 and
 * turns to face the player. init must run before update because it creates the vectors, animator,
 * collision rect and health bar. Hits reduce the health bar's visible segments until die starts
 * animation 1 and a knocked-away fall driven by target and acceleration. Once that fall carries it
 * below the screen, removal is requested through ObjectManager.
 */
package app.game;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

public final class Enemy extends GameObject
{
	private Vector2 position, velocity, acceleration;
	/**
	 * Band around the enemy, 10% of screen width, in which a bobbing enemy keeps its facing; a
	 * 240-pixel-wide screen gives 24.
	 */
	private float halfWidth = (Game.screenWidth * 10) / 100;
	private float halfHeight;
	private float minX, maxX, minY,maxY;

	public Enemy () { }

	public final void init (int state, float x, float y)
	{
		this.state = state;

		screenPosition = new Vector2();
		target = new Vector2();

		// Bounds and velocity direction below use this shifted x and y, and position.x adds
		// another 12, so it ends up 24 right of the x passed in.
		x += 12;
		y += 12;
		animation = new Animator (this);

		animation.addFrameAnimation(AnimIds.CRAB_MOVE, 500);
		animation.addFrameAnimation(AnimIds.CRAB_DIE, 1000);

		depthIndex = 0;
		collisionHandler = new Rect(this, layer, depthIndex);

		position = new Vector2();
		position.x = x + 12;
		// Lifts the start point by half the collision height; the rect is created first so its
		// height is known here.
		position.y = y - (collisionHandler.getHeight() / 2);

		// Update recomputes this with different frame offsets, so this value only holds until the
		// first update.
		screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX - animation.getFrameWidth() / 2;
		screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY;

		animation.updateAnimation ();

		renderer = new HealthBar (this, 1);

		velocity = new Vector2();
		if (this.state == 44)
		{
			// walks toward the player's side and faces that way
			velocity.x = 3 * ((GamePlayScreen.player.screenPosition.x + GamePlayScreen.tileMap.scrollX < x) ? -1 : 1);
			mirrored = (GamePlayScreen.player.screenPosition.x + GamePlayScreen.tileMap.scrollX < x) ? false : true;
		}
		else
		{
			velocity.y = 1.5f;
		}

		animation.playAnimation(0, false, -1);
		acceleration = new Vector2();

		// The patrol window is not centred: 60 left and 72 right of the shifted x, e.g. x 100
		// gives 40 to 172. The vertical window is 72 each way.
		minX = x - 60;
		maxX = x + 72;
		minY = y - 72;
		maxY = y + 72;

		GamePlayScreen.updateAnimationThrice(this);
		// Each update lifts the collision rect by this, 45% of the frame height.
		halfHeight = 0.45f*animation.getFrameHeight();
	}

	public final void update ()
	{
		renderer.update();

		// Acceleration stays zero until die, so before death target does not change. After death
		// target.x is capped at 4 either way and the fall speed target.y at 15.
		if (acceleration.x > 0)
		{
			target.x += acceleration.x;
			if (target.x > 4) target.x = 4;
		}
		else
		{
			target.x += acceleration.x;
			if (target.x < -4) target.x = -4;
		}

		target.y += acceleration.y;
		if (target.y > 15) target.y = 15;

		position.x += target.x;
		position.y += target.y;



		if (this.state == 44)
		{
			if (velocity.x > 0)
			{
				position.x += velocity.x;
				if (position.x > maxX)
				{
					// Reversing at the right bound makes it face left (mirrored false); reversing
					// at the left bound makes it face right.
					velocity.x = -velocity.x;
					mirrored = false;
				}
			}
			else
			{
				position.x += velocity.x;
				if (position.x < minX)
				{
					velocity.x = Math.abs(velocity.x);
					mirrored = true;
				}
			}
		}

		// Skipped during the death animation so a falling enemy keeps its facing. Inside the
		// halfWidth band around the player, facing stays as it was.
		if (animation.currentAnimation != 1 && state != 44)
		{
			if (screenPosition.x-halfWidth > GamePlayScreen.player.screenPosition.x) mirrored = false;
			else if (screenPosition.x+halfWidth < GamePlayScreen.player.screenPosition.x) mirrored = true;
		}
		if (state != 44)
		{
			if (velocity.y > 0)
			{
				position.y += velocity.y;
				if (position.y > maxY)
				{
					velocity.y = -velocity.y;
				}
			}
			else
			{
				position.y += velocity.y;
				if (position.y < minY)
				{
					velocity.y = Math.abs(velocity.y);
				}
			}
		}

		// The screen position is set from the world position; render then subtracts half the frame
		// size again to get the draw corner.
		screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX - 0.4f * animation.getFrameWidth ();
		screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY + 0.5f * animation.getFrameHeight();

		// Only a dying enemy whose top has fallen below the screen bottom asks to be removed.
		if(animation.currentAnimation == 1 && screenPosition.y - collisionHandler.getHeight() > Game.screenHeight)
		{
			ObjectManager.removeRequested = true;
		}

		// While the boss is dying, every enemy still alive dies too.
		if (Boss.dying && animation.currentAnimation != 1)
			die();

		animation.updateAnimation ();

		// The rect is rebuilt from the object, then both edges are moved up by halfHeight.
		collisionHandler.setFromObject (this, layer, depthIndex);
		collisionHandler.top-=halfHeight; collisionHandler.bottom-=halfHeight;
	}
	
	public final void render(Graphics g)
	{
		Bitmap.drawFrameMirrored(g, animation.frames[animation.currentAnimation][animation.currentFrame], (int) (screenPosition.x - (animation.getFrameWidth() / 2)), (int) (screenPosition.y - (animation.getFrameHeight() / 2)), mirrored);
	}

	public final boolean collidesWith(GameObject gObj)
	{
		// State 0 marks the player, which is cast to Player2. A player with an active projectile
		// kills the enemy; otherwise the player takes the hit unless it is dashing. Dead enemies
		// ignore contact, and the method always returns false.
		if(gObj.state == 0)
		{
			if (animation.currentAnimation != 1)
			{
			  	if (((Player2) gObj).projectileActive)
				{
					die();
				}
				else if (!GamePlayScreen.player.isDashing())
					((Player2) gObj).handleEnemyHit(this);
			}
		}
		return false;
	}

	public final void onHit (Object sound, int healthReduction)
	{
		// Ignored once the segments reach zero. If one hit takes them to zero or below, die runs
		// instead of the hit sound.
		if (renderer.visibleSegments > 0)
		{
			// Resets the vertical part of the knockback on each hit.
			target.y = 0;
			renderer.visibleSegments -= healthReduction;
			if (renderer.visibleSegments <= 0)
			{
				die ();
			}
			else
			{
				SoundManager.playSound(sound);
			}
		}
	}

	public final void die ()
	{
		// Repeat calls do nothing once animation 1 is playing, so the knockback and death sound
		// happen only once.
		if (animation.currentAnimation == 1) return;

		renderer.visibleSegments = 0;
		// Knockback pushes the enemy away from the player's side.
		if (GamePlayScreen.player.screenPosition.x < screenPosition.x) acceleration.x = 0.5f;
		else acceleration.x = -0.5f;
		acceleration.y = 0.5f;
		// Starts with an upward kick of 8; adding 0.5 each update brings target.y to 0 after 16
		// updates, and then it falls faster up to 15.
		target.y = -8;

		active = true;

		velocity.x = 0;
		velocity.y = 0;
		animation.playAnimation(1, false, -1);

		SoundManager.playSound(GameConstants.animalDieSound);
	}
	
	public final void handleKey(int keyCode)
	{
		
	}
}
