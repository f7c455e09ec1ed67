package app.game;

/**
 * An enemy the player can hurt: MapObject spawns it with init, a stomp or the green dino's
 * charge hurts it through onHit, and the genie or the boss's death kills it at once through die.
 */
public abstract class Destructible extends GameObject
{
	public abstract void init(int state, float x, float y);

	public abstract void onHit(Object sound, int damage);

	public abstract void die();
}
