/*
 * Declares an abstract subclass of GameScreen that adds no members of its own.
 */
package app.game;

public abstract class AbstractActor extends GameScreen {
	
}
