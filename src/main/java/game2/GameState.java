package game2;

import javax.microedition.lcdui.Graphics;

public abstract class GameState {

    public int stateId;
    public Point touch;
    public Animator background;
    public int offsetX, offsetY;
    public Rect timer;

    public abstract void update();

    public abstract void paint(Graphics g);

    public abstract void onAnimationEnd(int animation);
}
