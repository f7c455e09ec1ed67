package app.game;

import javax.microedition.lcdui.Graphics;

/**
 * Game object: key
 */
public final class Key extends GameObject
{
	private Vector2 position;
	
	public final void init(int state, float x, float y)
	{
		//initialize the sprite 
		this.state							= state;
		//create the screen position and target vectors
		screenPosition						= new Vector2();
		target								= new Vector2();

		//add the animation to the key
		animation							= new Animator(this);

		// The state chooses both the draw layer and the frame set; the Rect below is built with
		// this layer.
		if (this.state == 11) {
			layer						= 30;
			animation.addFrameAnimation(AnimIds.KEY,		1000);
		} else if (this.state == 328) {
			layer						= 15;
			animation.addFrameAnimation(AnimIds.KEY_3,			1000);
		} else if (this.state == 336) {
			layer						= 5;
			animation.addFrameAnimation(AnimIds.KEY_2,			1000);
		}

		depthIndex							= 0;
		collisionHandler					= new Rect(this, layer, depthIndex);
		
		animation.updateAnimation();
		animation.updateAnimation();
		animation.updateAnimation();

		// getHeight below reads this rect, so it has to be set from the current frame before the
		// position is computed.
		collisionHandler.setFromObject(this, layer, depthIndex);

		//set the position vector 2
		position							= new Vector2();
		x += 12;
		y += 27;
		position.x							= x;
		// This centres the rect so its bottom edge lands at the original y + 27.
		position.y							= y - collisionHandler.getHeight() / 2;

		//map the postition to the sceen y co-ordinates
		screenPosition.x					= position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y					= position.y - GamePlayScreen.tileMap.scrollY;

		
		//update the animation and create the health bar
		animation.updateAnimation();
		renderer							= new HealthBar(this, 1);
		
		// target is replaced with a zero vector, so update moves the key only if something else
		// changes target.
		target = new Vector2();

		animation.updateAnimation();
		collisionHandler.setFromObject(this, layer, depthIndex);

		GamePlayScreen.updateAnimationThrice(this);
	}


	/**
	 * update the key
	 */
	public final void update()
	{
		position.x					+= target.x;
		position.y					+= target.y;
		
		//map the postition to the sceen y co-ordinates

		screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY;

		//update the animation
		animation.updateAnimation();

		// The rect is rebuilt every frame, so the trims apply once: state 336 loses 30 px on the
		// right and 328 loses 50 px at the top.
		collisionHandler.setFromObject(this, layer, depthIndex);

			if(state == 336) {
					collisionHandler.right -= 30;
			} else if(state == 328) {
					collisionHandler.top += 50;
			}
	}

	/**
	 * render the key
	 */
	public final void render(Graphics graphics)
	{
		com.taltavik.platform.Bitmap.drawFrame(
			graphics,
			animation.frames[animation.currentAnimation][animation.currentFrame],
			screenPosition.x - animation.getFrameWidth() / 2, 
			screenPosition.y - animation.getFrameHeight() / 2);
	}

	/**
	 * collision call back
	 */
	public final boolean collidesWith(GameObject other)
	{
		//check if its colliding with the player
		if (other.state == 0)
		{
			//if the player is not projectile enabled
			if (!((Player2)other).projectileActive)
				((Player2)other).handleEnemyHit(this);
		}

		// The player is hit only when projectileActive is off; the callback always returns false.
		return false;
	}

	/**
	 * handle application typed key presses
	 */
	public final void handleKey(int keyIndex)
	{

	}
}
