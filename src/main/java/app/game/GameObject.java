/*
 * Base type for game entities: subclasses supply the per-frame update, drawing, collision tests
 * and key handling, while the shared public fields carry screen position, size, animation, layer,
 * depth order, collision rectangle and health bar.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

public abstract class GameObject
{
	public int state;
	public GameObject(){}	
	public abstract void update();	
	public abstract void render(Graphics g);
	public abstract boolean collidesWith(GameObject collider);
	public abstract void handleKey(int keyCode);
	public Vector2 screenPosition;
	public Vector2 target;
	public int width;public int height;public int depth;
	public Animator animation;
	public int layer;
	public int depthIndex;
	public Rect collisionHandler;
	public HealthBar renderer;
	public boolean mirrored, active;
	// Frees what the object holds; objects that hold resources override it
	public void release()
	{
	}
	/**
	 * Takes depth first, then width and height.
	 */
	public final void setDimensions(int depth, int width, int height)
	{
		this.width=width;this.height=height;this.depth=depth;
	}
	
}
