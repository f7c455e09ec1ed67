/*
 * Abstract base with a float x, y position; subclasses supply tick and paint.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

public abstract class Entity
{	
	protected float x, y;

	abstract void tick (float top);
	abstract void paint (Graphics g);
	void link (Entity e) {}
	Entity finduuid (int uuid) {return null;}
	public final float getX() {return x;}
	public final float getY() {return y;}
}
