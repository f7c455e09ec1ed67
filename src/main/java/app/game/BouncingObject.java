/*
 * Moves an object back and forth on one axis inside fixed limits. State 206 moves it along x
 * between minX and maxX, state 207 moves it along y between minY and maxY, and any other state
 * leaves it still. Each update also converts the world position to screen space using the tile map
 * scroll, advances the animation and refreshes the collision rectangle. render draws the current
 * frame centred on that screen point. position, velocity, limits, animation and collisionHandler
 * must be set before the first update.
 */
package app.game;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

/*******************************************************************************
* Object bouncing between limits on one axis
*******************************************************************************/
final class BouncingObject extends GameObject
{
	Vector2 position;
	public Vector2 velocity;
	float minX,maxX,minY,maxY;
	public BouncingObject()
	{
		
	}
	public final void update()
	{
		if(state==206)
		{
			position.x+=velocity.x;
			// With x 98, velocity 5 and maxX 100, x becomes 103, is clamped to 100, and velocity
			// becomes -5.
			if(position.x>maxX)
			{
				velocity.x=-Math.abs(velocity.x); //set it on the right direction forcefully
				position.x=maxX;
			}
			else
			{
			if(position.x<minX)
				{
					velocity.x=Math.abs(velocity.x); //set it on the right direction forcefully
					position.x=minX;
				}
			}
		}
		else
		if(state==207)
		{
			position.y+=velocity.y;
			if(position.y>maxY)
				{
				position.y=maxY;
					velocity.y=-Math.abs(velocity.y);
				}
			else
			{
				if(position.y<minY)
				{
					position.y=minY;
					velocity.y=Math.abs(velocity.y);
				}
			}
		}

		screenPosition.x=position.x-GamePlayScreen.tileMap.scrollX;
		screenPosition.y=position.y-GamePlayScreen.tileMap.scrollY;
		animation.updateAnimation();

		collisionHandler.setFromObject(this, layer,depthIndex);

	}
	public final void render(Graphics g)
	{
		Bitmap.drawFrame(g, animation.frames[animation.currentAnimation][animation.currentFrame], screenPosition.x-animation.getFrameWidth()/2,screenPosition.y-animation.getFrameHeight()/2);
	}
	public final boolean collidesWith(GameObject collider)
	{
		return false;
	}
	public final void handleKey(int keyCode)
	{
	}	
}
