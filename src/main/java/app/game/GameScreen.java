/*
 * Defines the abstract contract every screen fills in: per-frame update and render, key, swipe and
 * pointer input, back, pause and resume handling, and unload, plus an onCommand hook that does
 * nothing unless a subclass overrides it.
 */
package app.game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public abstract class GameScreen {
	/**
	 * Screen identifier that subclasses store in their constructor; StoryViewer, for instance,
	 * sets 607.
	 */
	public int stateId;

	public abstract void update();

	public abstract void render(Graphics graphics);

	public abstract void keyPressed(int keyID);

	public abstract void onSwipe(int keyID);
	
	public abstract void keyReleased(int keyID);

	public abstract void pointerPressed(int pointerId, int x, int y);

	public abstract void pointerDragged(int pointerId, int x, int y);

	public abstract void pointerReleased(int pointerId, int x, int y);

	public abstract void onBack();

	public abstract void onPause();
	
	public abstract void onResume();

	public abstract void unload();
	
	// Handles screen specific functionality for Command object
	public void onCommand( Command command ) {
		
	}
}
