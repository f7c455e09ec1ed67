/*
 * Declares the shared fields and the update, paint and animation-end callbacks that each concrete
 * game object implements.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public abstract class GameState {

    public int typeId;
    public Point position;
    public Animator animator;
    public int insetX, insetY;
    public Rect bounds;

    public abstract void update();

    public abstract void paint(Graphics g);

    public abstract void onAnimationEnd(int animation);
}
