package app.game;

import com.taltavik.platform.Logger;
import javax.microedition.lcdui.Graphics;

/**
 * Mine enemy game object
 */
public final class Mine extends GameObject
{
	private Vector2 velocity;

	private Vector2 position;

	/**
	 * This is a dead zone for turning to face the player: 10% of the width, e.g. 240 gives 24 px.
	 */
	private float range			= Game.screenWidth *10/100;
	
	public int hurtAnimation;
	public final void init(int state,float x, float y)
	{
		//initialize the sprite 
		this.state					= state;
		screenPosition				= new Vector2();
		target						= new Vector2();
		
		//add the animation to the enemy
		animation					= new Animator(this);

		// Indices follow the order added: 0 idle, 1 hanging, 2 falling, 3 bounce, 4 hurt, 5 death.
		// The code below uses these numbers.
		animation.addFrameAnimation(AnimIds.MINE_IDLE,	200);
		animation.addFrameAnimation(AnimIds.MINE_HANGING,	200);
		animation.addFrameAnimation(AnimIds.MINE_FALLING,	100);

		animation.addFrameAnimation(AnimIds.MINE_BOUNCE,	200);
		animation.addFrameAnimation(AnimIds.MINE_HURT,	200);
		animation.addFrameAnimation(AnimIds.MINE_DEATH,	200);

		// State 168 starts looping animation 1 with 2 health segments; any other state plays
		// animation 2 once with 3 segments.
		if (this.state == 168) {
			animation.playAnimation(1, false, -1);
			layer = -30;
			renderer					= new HealthBar(this, 2);
		} else {
			animation.playAnimation(2, false, 1);
			renderer						= new HealthBar(this, 3);
		}

		animation.updateAnimation();
		animation.updateAnimation();
		animation.updateAnimation();

		//set the depth index for the collision manager
	
		depthIndex					= 10;
		layer						= 40;
		collisionHandler			= new Rect(this, layer, depthIndex);

		//set the position vector 2
		position					= new Vector2();
		x += 12f;
		y += 24f;
		position.x					= x;
		// The rect bottom lands 5 px below the original y + 24.
		position.y					= y - collisionHandler.getHeight() / 2 + 5;

		//map the postition to the sceen y co-ordinates
		screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY;

		animation.updateAnimation();
		velocity						= new Vector2();
		
		hurtAnimation = 4;
		
		GamePlayScreen.updateAnimationThrice(this);
	}

	/**
	 * update the mine
	 */
	public final void update()
	{
		renderer.update();
		// velocity acts as acceleration on target: x is clamped to ±4, and y is capped at 15
		// downward only.
		if (velocity.x > 0)
		{
			target.x				+= velocity.x;
			
			if (target.x > 4)
				target.x			= 4;

		}
		else
		{
			target.x				+= velocity.x;
			
			if (target.x < -4)
				target.x			= -4;

		}
		
		target.y					+= velocity.y;


		if (target.y > 15)
			target.y					= 15;
		//apply the target vector

		position.x					+= target.x;
		position.y					+= target.y;

		// Only state 167 bounces. A tile under its bottom edge sets -7, then 0.7 per frame brings
		// it back to 0 after about 10 frames.
		if (state == 167 && animation.currentAnimation != 5) {
			TileData tile = GamePlayScreen.tileMap.getTileHitAtFloat(position.x, position.y + collisionHandler.getHeight() / 2, true);
			if (tile != null) {
				target.y = -7;
			}

			target.y += 0.7f;
			
			// Vertical speed picks the animation: 7 or more is falling, 0 to 7 is bounce. Rising
			// keeps the current one, and the hurt animation is never cut short.
			if(animation.currentAnimation != hurtAnimation )
			{
				if(target.y >= 7 ) {
					animation.playAnimation(2, false, 1);
				}
				else if(target.y >= 0 ) {
					animation.playAnimation(3, false, 1);
				}
			}


		}
		
		//map the postition to the sceen y co-ordinates

		screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY;
			
		//if the object has slipped outside of the screen mark it for removal
		if (animation.currentAnimation == 5)
		{
			if(screenPosition.y - collisionHandler.getHeight() > Game.screenHeight)
			{
				//mark for removal
				ObjectManager.removeRequested = true;
			}
		}
		// While the boss is dying, every live mine is killed.
		if (Boss.dying && animation.currentAnimation != 5 )
			die();

		//update the animatin and the collision rect
		animation.updateAnimation();
		if( animation.currentAnimation != 5 )
		{
			
			// Facing flips only once the player is more than range away, so it does not flicker
			// when they overlap.
			if(screenPosition.x-range > GamePlayScreen.player.screenPosition.x )
				mirrored = true;
			else if(screenPosition.x+range < GamePlayScreen.player.screenPosition.x)
				mirrored = false;
		}
		
		collisionHandler.setFromObject(this, layer, depthIndex);
		// The trims follow a fresh setFromObject, so they apply exactly once per frame.
		collisionHandler.top += 5;
		collisionHandler.bottom -= 10;
	}

	/**
	 * render the mine
	 */
	public final void render(Graphics graphics)
	{
		com.taltavik.platform.Bitmap.drawFrameMirrored(
			graphics,
			animation.frames[animation.currentAnimation][animation.currentFrame],
			(int)(screenPosition.x - animation.getFrameWidth() / 2), 
			(int)(screenPosition.y - animation.getFrameHeight() / 2), 
			mirrored);
	}

	/**
	 * collision callback
	 */
	public final boolean collidesWith(GameObject other)
	{
		Logger.log("kango collision ");
		//if the object was colliding with the player
			if (other.state == 0&&animation.currentAnimation != 5)
			{
				// A projectile-active player kills the mine instead of being hit.
				if (((Player2)other).projectileActive)
				{
					die();
				}
				else
				{
					((Player2) other).handleEnemyHit(this);
				}
			}

		return false;
	}

	/**
	 * mine hurt callback
	 */
	public final void onHurt(Object sender, int hurtAmount)
	{
		Logger.log("hurt");

			// Hurt is ignored once health reaches zero. The hurt animation plays once, and
			// handleKey with hurtAnimation restores the default animation.
			if (renderer.visibleSegments > 0)
		{
			//stop the vertical movement
			target.y					= 0f;

			//reduce the amount of health remaining
			renderer.visibleSegments -= hurtAmount;
			
			//if the mine has no health remaining
			if (renderer.visibleSegments <= 0)
				die();
			else
			{
				//otherwise play the hurt animation
				animation.playAnimation(hurtAnimation, false, 1);

				//playthe hurt sound
				SoundManager.playSound(sender);
			}
		}
	}

	/**
	 * mine die
	 */
	public final void die()
	{
		//if the mine is already dead
		if (animation.currentAnimation == 5)
			return;//return

		//set the visible segments of the healthbar to zero
		renderer.visibleSegments = 0;
		
		//if the player is to the left of the mine
		if (GamePlayScreen.player.screenPosition.x < screenPosition.x)
		{
			//set the mine acceleration on the x-axis to push it to the right
			velocity.x = 0.5f;
		}
		else
		{
			// The mine is pushed away from the player; the drift adds 0.5 per frame until target.x
			// reaches the ±4 clamp.
			velocity.x = -0.5f;
		}

		//set the mine acceleration on the y-axis - increasing it and maing it hit the ground faster
		velocity.y				= 0.5f;
		
		//flip the target y vector
		target.y					= -8;
		
		// Launched at -8 with 0.5 added each frame, the mine peaks after 16 frames, then falls at
		// up to 15 per frame. Animation 5 makes die a no-op from now on.
		active						= true;

		//play the death animation and noise
		animation.playAnimation(5, false, -1);
		SoundManager.playSound(GameConstants.animalDieSound);
	}

	/**
	 * restore the default animation when called with the hurt animation index
	 */
	public final void handleKey(int keyIndex)
	{
		// State 168 returns to the looping hanging animation; other states return to falling.
		if( keyIndex == hurtAnimation )
		{
				if(state == 168)
					animation.playAnimation(1, false, -1);
				else
					animation.playAnimation(2, false, 1);
		}
	}
}
