package app.game;

import javax.microedition.lcdui.Graphics;

/**
* Turret 
*/
public final class Turret extends GameObject
{

	private Vector2 position;
	private Vector2 velocity;
	private Vector2 acceleration;

	
	/**
	 * This is a dead zone for facing the player: 10% of the width, e.g. 240 gives 24 px.
	 */
	private float range			= Game.screenWidth *10/100;
	private float minX;
	private float maxX;
	private float minY;
	private float maxY;
	
	private int animState;
	
	public final void init(int state,float x, float y,int type)
	{
		//initialize the sprite 
		this.state					= state;
		screenPosition				= new Vector2();
		target						= new Vector2();
				
		// Both offsets are applied before the patrol bounds below, so the bounds centre on the
		// shifted spawn point.
		x += 12.0f;
		y += 12.0f;
		
		//add the animation to the enemy
		animation					= new Animator(this);
		// Indices are 0 A, 1 B, 2 A death, 3 B death. animState keeps the death index that matches
		// the live animation.
		animation.addFrameAnimation(AnimIds.TURRET_A ,		200);
		animation.addFrameAnimation(AnimIds.TURRET_B ,		200);
		animation.addFrameAnimation(AnimIds.TURRET_A_DEATH ,	200);
		animation.addFrameAnimation(AnimIds.TURRET_B_DEATH ,	200);

		//set the depth index for the collison manager
		layer						= 30;
		depthIndex					= 60;
		collisionHandler			= new Rect(this, layer, depthIndex);

		//set the position vector 2
		position					= new Vector2();
		position.x					= x;
		position.y					= y - collisionHandler.getHeight() / 2;

		//map the postition to the sceen y co-ordinates
		screenPosition.x			= position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y			= position.y - GamePlayScreen.tileMap.scrollY;

		
		//update the animation and create the health bar
		animation.updateAnimation();
		renderer					= new HealthBar(this, 1);
		velocity					= new Vector2();
		
		// 53 and 55 move horizontally, 54 and 56 vertically
		if (this.state == 53) {
			// Horizontal turrets start toward the player at 3 px per frame; facingDirection also
			// sets mirrored.
			velocity.x				= facingDirection(x);
			animation.playAnimation(0, false, -1);
			animState					= 2;
		} else if (this.state == 54) {
			// Vertical turrets always start downward at 1.5 px per frame.
			velocity.y				= 1.5f;
			animation.playAnimation(0, false, -1);
			animState					= 2;
		} else if (this.state == 55) {
			velocity.x				= facingDirection(x);
			animation.playAnimation(1, false, -1);
			animState					= 3;
		} else if (this.state == 56) {
			velocity.y				=  1.5f;
			animation.playAnimation(1, false, -1);
			animState					= 3;
		}


	
		acceleration				= new Vector2();
		// The patrol window is 72 px each side, e.g. spawn x 100 gives 28..172.
		minX						= x - 72;
		maxX						= x + 72;
		minY						= y - 72;
		maxY						= y + 72;
		
		GamePlayScreen.updateAnimationThrice(this);
	}

	private float facingDirection(float projectileX)
	{
		int direction = 1;
		// The comparison is in world space: the player's screen x plus scrollX against the
		// turret's world x.
		if(GamePlayScreen.player.screenPosition.x + GamePlayScreen.tileMap.scrollX < projectileX)
		{
			direction = -1;
			mirrored = false;
		}
		else
		{
			direction = 1;
			mirrored = true;	
		}
		return direction*3;
	}

	
	/**
	 * update the turret
	 */
	public final void update()
	{		
		renderer.update();
		
		// acceleration stays zero until die, so target drifts only on the death arc.
		if (acceleration.x > 0)
		{
			target.x				+= acceleration.x;
			
			if (target.x > 4)
				target.x			= 4;

		}
		else
		{
			target.x				+= acceleration.x;
			
			if (target.x < -4)
				target.x			= -4;

		}
		
		target.y					+= acceleration.y;


		if (target.y > 15)
			target.y					= 15;
		//apply the target vector

		position.x					+= target.x;
		position.y					+= target.y;
		
		
		if (state == 53 || state == 55)
		{
			// Reversal happens after the bound is crossed, so position can overshoot by up to one
			// step of 3 px.
			if (velocity.x > 0)
			{
				position.x				+= velocity.x;			
				if (position.x > maxX)
				{
					velocity.x				= -velocity.x;
					mirrored = false;		
				}
			}
			else
			{
				position.x				+= velocity.x;			
				if (position.x < minX)
				{
					velocity.x				= Math.abs(velocity.x);
					mirrored = true;
				}
			}
		}
		else
		{
			if (velocity.y > 0)
			{
				position.y				+= velocity.y;			
				if (position.y > maxY)
					velocity.y				= -velocity.y;
			}
			else
			{
				position.y				+= velocity.y;			
				if (position.y < minY)
					velocity.y				= Math.abs(velocity.y);
			}
			// Vertical turrets turn toward the player with a range dead zone; horizontal ones face
			// their direction of travel.
			if( animation.currentAnimation != animState )
			{
				if(screenPosition.x-range > GamePlayScreen.player.screenPosition.x )
					mirrored = false;
				else if(screenPosition.x+range < GamePlayScreen.player.screenPosition.x)
					mirrored = true;
			}
			
			
		}
		
		//map the postition to the sceen y co-ordinates

		screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY;
			
		//if the object has slipped outside of the screen mark it for removal
		if (animation.currentAnimation == animState)
		{
			if(screenPosition.y - collisionHandler.getHeight() > Game.screenHeight)
			{
				ObjectManager.removeRequested = true;
			}
		}
		// While the boss is dying, every live turret is killed.
		if (Boss.dying && animation.currentAnimation != animState )
			die();

		//update the animatin and the collision rect
		animation.updateAnimation();

		collisionHandler.setFromObject(this, layer, depthIndex);
	}

	/**
	 * render the turret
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
		//if the object was colliding with the player
		if (other.state == 0&&animation.currentAnimation != animState)
		{
			// A projectile-active player kills the turret; a dashing player passes through unhurt.
			if (((Player2) other).projectileActive)
				die();
			else if (!GamePlayScreen.player.isDashing())
				((Player2) other).handleEnemyHit(this);
		}

		return false;
	}

	/**
	 * turret hurt callback
	 */
	public final void onHurt(Object sender, int hurtAmount)
	{
		// With one segment, any hurtAmount of 1 or more kills the turret.
		if (renderer.visibleSegments > 0)
		{
			//stop the vertical movement
			target.y					= 0f;

			//reduce the amount of health remaining
			renderer.visibleSegments -= hurtAmount;
			
			//if the turret has no health remaining
			if (renderer.visibleSegments <= 0)
				die();
			else
			{
				//playthe hurt sound
				SoundManager.playSound(sender);
			}
		}
	}

	/**
	 * turret die
	 */
	public final void die()
	{
		//if the turret is already dead
		if (animation.currentAnimation == animState)
			return;//return

		//set the visible segments of the healthbar to zero
		renderer.visibleSegments = 0;
		
		//if the player is to the left of the turret
		if (GamePlayScreen.player.screenPosition.x < screenPosition.x)
		{
			//set the turret acceleration on the x-axis to push it to the right
			acceleration.x = 0.2f;
		}
		else
		{
			acceleration.x = -0.2f;
		}

		//set the turret acceleration on the y-axis - increasing it and maing it hit the ground faster
		acceleration.y				= 0.4f;
		
		//flip the target y vector
		target.y					= -2;
		
		// Patrol velocity is zeroed so only the death arc moves it: -2 plus 0.4 per frame peaks
		// after 5 frames.
		active						= true;
		velocity.x					= 0;
		velocity.y					= 0;

		//play the death animation and noise
		animation.playAnimation(animState, false, -1);
		SoundManager.playSound(GameConstants.animalDieSound);
	}

	/**
	 * handle application typed key presses
	 */
	public final void handleKey(int keyIndex)
	{

	}
}
