package app.game;

import com.taltavik.platform.Logger;
import javax.microedition.lcdui.Graphics;

/**
 * class Coin
 */
public final class Coin extends GameObject
{
	private Vector2 position;
	private float range;
	private int frameTimer;
	private boolean rising;

	private float maxTimer		= 1000;

	
	public final void init(int state, float x, float y)
	{
		//initialize the sprite 
		this.state					= state;
		
		Logger.log("initialize FireBall");

		//create the screen position and target vectors
		screenPosition				= new Vector2();
		target						= new Vector2(0.0f,0.0f);

		//add the animation to the enemy
		animation					= new Animator(this);
		animation.addFrameAnimation(AnimIds.COIN,		1000);
		animation.playAnimation(0, false, -1);

		//set the depth index for the collsion manager
		depthIndex					= 50;
		layer						= 10;
		collisionHandler			= new Rect(this, layer, depthIndex);

		//set the position vector 2
		position					= new Vector2();
		// The rect is centred so its bottom edge lands at y + 24; x is shifted 12 px.
		position.x					= x + 12.f;

		position.y					= y + 24.f - collisionHandler.getHeight() / 2;

		//map the postition to the sceen y co-ordinates
		screenPosition.x			= position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y			= position.y - GamePlayScreen.tileMap.scrollY;

		//play the current animation
		animation.updateAnimation();

		// This evaluates to the full screen width, e.g. 240 * 100 / 100 = 240. It is assigned
		// again after updateAnimationThrice below.
		range = Game.screenWidth*100/100;

		GamePlayScreen.updateAnimationThrice(this);
		range = Game.screenWidth*100/100;
	}

	/**
	 * update the coin
	 */
	public final void update()
	{
		//move by the target vector
		position.x					+= target.x;
		position.y					+= target.y;


		// Gravity and the floor check run only while the coin is within range horizontally of the
		// player.
		if (Math.abs(screenPosition.x - GamePlayScreen.player.screenPosition.x) < range)
		{
			// This is a world-space floor 80 px below the visible bottom; screenHeight 320 with
			// scrollY 100 gives 500.
			float maxy = (Game.screenHeight + GamePlayScreen.tileMap.scrollY)+80;
			
			if (position.y >= maxy)
			{
				rising = true;

				if (target.y > 0)
				{
					// The coin is clamped only while falling, so an upward launch is never pulled
					// back.
					position.y = maxy;
				}
			}
			else
			{
				rising = false;
			}
			
			if(!rising)
			{
				//increase the acceleration
				if (target.y < 12)
					target.y += 0.2f;
			}
		}

		screenPosition.x			= position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y			= position.y - GamePlayScreen.tileMap.scrollY;

		if (rising)
		{
			frameTimer++;
			
			// maxTimer / 33 is about 30.3, so the coin rests 31 frames at the floor before
			// relaunching at -11.
			if(frameTimer > maxTimer/33)
			{
				target.y = -11;
				active					= true;
				rising = false;
				frameTimer = 0;
			}
		}
		
		
		// Near the top of each arc target.y passes through 0..0.5, which clears active again.
		if(target.y >= 0 && target.y <= 0.5)
		{
			active = false;
		}

		//update the animation
		animation.updateAnimation();

		collisionHandler.setFromObject(this, layer, depthIndex);
		// The rect is rebuilt every frame before the trim, so the 35 px cut never accumulates.
		collisionHandler.bottom -= 35;
	}

	/**
	 * render the collectable
	 */
	public final void render(Graphics graphics)
	{
		// The coin is drawn upright while rising and rotated 180 degrees while falling or at rest.
		if(target.y < 0)
		{
		com.taltavik.platform.Bitmap.drawFrameMirrored(
			graphics,
			animation.frames[animation.currentAnimation][animation.currentFrame],
			(int)(screenPosition.x - animation.getFrameWidth() / 2), 
			(int)(screenPosition.y - animation.getFrameHeight() / 2), 
			false);
		}else
		{
			com.taltavik.platform.Bitmap.drawFrameRotated(
				graphics,
				animation.frames[animation.currentAnimation][animation.currentFrame],
				(int)(screenPosition.x - animation.getFrameWidth() / 2), 
				(int)(screenPosition.y - animation.getFrameHeight() / 2), 
					false, 180);
			}
	}

	/**
	 * the fireball collision callback
	 */
	public final boolean collidesWith(GameObject other)
	{
		Logger.log("onCollision fire ball");
		//if the player collides with the fireball
		if (other.state == 0)
		{
			// Direction points away from the coin: -1 pushes the player left when the coin is on
			// its right.
			int direction = 1;
			if(screenPosition.x > GamePlayScreen.player.screenPosition.x)
				direction = -1;
			else
				direction = 1;
					
			//damage the player
			GamePlayScreen.player.takeDamage(false,1,direction,1);
		}

		//return false
		return false;
	}

	public final void handleKey(int keyIndex)
	{

	}
}
