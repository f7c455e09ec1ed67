/*
 * Builds an axis-aligned box around a game object's screen position from its current animation
 * frame size, then shrinks it by width and height percentages; SnakeEnemy rebuilds it after each
 * move through setFromObject.
 */
package app.game;

public final class Rect
{
	public float top;
	public float bottom;
	public float right;
	public float left;

	/**
	 * The -1 sides are overwritten at once by setFromObject.
	 */
	public Rect(GameObject obj, int xCollidableRange, int yCollidableRange)
	{
		bottom = top = right = left = -1;
		setFromObject(obj, xCollidableRange, yCollidableRange);
	}
	public final int getWidth()
	{
		return (int) (right - left);
	}
	public final int getHeight()
	{
		return (int) (bottom - top);
	}
	public final void setFromObject(GameObject obj1, int xCollidableRange, int yCollidableRange)
	{
		left = (int) obj1.screenPosition.x - obj1.animation.getFrameWidth() / 2;
		right = (int) obj1.screenPosition.x + obj1.animation.getFrameWidth() / 2;
		top = (int) obj1.screenPosition.y - obj1.animation.getFrameHeight() / 2;
		bottom = (int) obj1.screenPosition.y + obj1.animation.getFrameHeight() / 2;
		// shrink each side by half of the given percentage of the frame size
		int width = getWidth();
		int height = getHeight();
		// Integer division truncates: a 40-wide frame with range 20 moves each side in by
		// 40*20/2/100 = 4, leaving width 32, while a 30-wide frame with range 10 moves each side
		// by only 1.
		left += width * xCollidableRange / 2 / 100;
		right -= width * xCollidableRange / 2 / 100;
		top += height * yCollidableRange / 2 / 100;
		bottom -= height * yCollidableRange / 2 / 100;
	}
	public final String toString()
	{
		return "Rect: " + left + "," + right + "," + top + "," + bottom;
	}
}
