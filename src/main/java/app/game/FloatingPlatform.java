package app.game;

import javax.microedition.lcdui.Graphics;

/**
 * FloatingPlatform: a floating enemy (map ids 183, 184, 320, 344, 351, 359).
 * 183, 320 and 351 bob up and down, 184, 344 and 359 patrol horizontally; all face the player.
 * It takes two hits: after the first it plays its hurt animation and is invulnerable
 * (stomps are ignored) until that ends. Animation 1 is its death.
 * In the levels where the player is chased, GamePlayScreen also spawns one behind the
 * player through init(x, y, offsetY, chase): it follows the player, offsetY above them.
 */
public final class FloatingPlatform extends Destructible
{
	public boolean invulnerable;

	private Vector2 position;
	private Vector2 velocity;
	private Vector2 acceleration;
	private boolean chasing;
	private float offsetY;

	private float range			= Game.screenWidth *10/100;
	private float minX;
	private float maxX;
	private float minY;
	private float maxY;

	public final void init(int state, float x, float y)
	{
		// Shifts the spawn point 12 px right and down; the patrol and bob bounds in setup are
		// taken around this shifted point.
		setup(state, x + 12.0f, y + 12.0f);
		// Patrollers start moving toward the player, comparing the player's world x (screen x plus
		// scroll) with their own. Bobbers start at +1 px per frame on y.
		if (this.state == 184 || this.state == 344 || this.state == 359)
			velocity.x				= GamePlayScreen.player.screenPosition.x + GamePlayScreen.tileMap.scrollX < position.x ? -1.5f : 1.5f;
		else
			velocity.y				= 1.0f;
	}

	/**
	 * the chaser: x and y are screen coordinates, offsetY lifts it above that line
	 */
	public final void init(float x, float y, float offsetY, boolean chase)
	{
		// Screen to world: setup subtracts the scroll again, so the chaser first appears on screen
		// at (x, y - offsetY).
		setup(183, x + GamePlayScreen.tileMap.scrollX, y + GamePlayScreen.tileMap.scrollY - offsetY);
		this.offsetY				= offsetY;
		this.chasing				= chase;
	}

	private void setup(int state, float x, float y)
	{
		this.state					= state;
		screenPosition				= new Vector2();
		target						= new Vector2();

		animation					= new Animator(this);
		animation.addFrameAnimation(AnimIds.floatingFly,		300);
		animation.addFrameAnimation(AnimIds.floatingDie,		200);
		animation.addFrameAnimation(AnimIds.floatingHurt,		300);
		animation.playAnimation(0, false, -1);

		layer						= 30;
		depthIndex					= 30;
		collisionHandler			= new Rect(this, layer, depthIndex);

		position					= new Vector2(x, y);
		screenPosition.x			= position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y			= position.y - GamePlayScreen.tileMap.scrollY;

		animation.updateAnimation();
		renderer					= new HealthBar(this, 2);
		velocity					= new Vector2();
		acceleration				= new Vector2();
		invulnerable				= false;

		// Patrol spans 144 px (±72) and bob spans 72 px (±36) around the spawn point. While
		// chasing, these bounds are not used.
		minX						= x - 72;
		maxX						= x + 72;
		minY						= y - 36;
		maxY						= y + 36;

		GamePlayScreen.updateAnimationThrice(this);
	}

	public final void update()
	{
		renderer.update();

		//knock-off after death: pushed away from the player, then falling
		target.x					+= acceleration.x;
		// target is the knock-off speed that die() starts. x gains 0.5 per frame up to ±4. y
		// starts at -8 and gains 0.5 up to 15, so it rises for 16 frames and reaches full fall
		// speed after 46.
		if (target.x > 4)
			target.x				= 4;
		else if (target.x < -4)
			target.x				= -4;
		target.y					+= acceleration.y;
		if (target.y > 15)
			target.y				= 15;
		position.x					+= target.x;
		position.y					+= target.y;

		// Each frame closes 2% of the x gap and 5% of the y gap; for example, a 100 px gap in y
		// becomes 95, then about 90. die() clears chasing, so a dead chaser only falls.
		if (chasing && animation.currentAnimation != 1)
		{
			//follow the player, offsetY above them
			float px				= GamePlayScreen.player.screenPosition.x + GamePlayScreen.tileMap.scrollX;
			float py				= GamePlayScreen.player.screenPosition.y + GamePlayScreen.tileMap.scrollY - offsetY;
			position.x				= MathUtil.lerp(position.x, px, 0.02f);
			position.y				= MathUtil.lerp(position.y, py, 0.05f);
		}
		else
		{
			position.x				+= velocity.x;
			// Flips only while still moving outward, so a position left past the bound after the
			// flip cannot flip it back again.
			if (velocity.x > 0 && position.x > maxX)
				velocity.x			= -velocity.x;
			else if (velocity.x < 0 && position.x < minX)
				velocity.x			= Math.abs(velocity.x);
			position.y				+= velocity.y;
			if (velocity.y > 0 && position.y > maxY)
				velocity.y			= -velocity.y;
			else if (velocity.y < 0 && position.y < minY)
				velocity.y			= Math.abs(velocity.y);
		}

		screenPosition.x			= position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y			= position.y - GamePlayScreen.tileMap.scrollY;

		// The facing has a dead zone of range (10% of screen width) on each side, so mirrored does
		// not flicker when the player is close by. A dead one is removed once it has fallen more
		// than its own height below the screen.
		if (animation.currentAnimation != 1)
		{
			if (screenPosition.x - range > GamePlayScreen.player.screenPosition.x)
				mirrored				= false;
			else if (screenPosition.x + range < GamePlayScreen.player.screenPosition.x)
				mirrored				= true;
		}
		else if (screenPosition.y - collisionHandler.getHeight() > Game.screenHeight)
			ObjectManager.removeRequested = true;

		// The boss's defeat kills every enemy still alive.
		if (Boss.dying && animation.currentAnimation != 1)
			die();

		animation.updateAnimation();
		// Refreshed after moving and after the frame update, so the collision box matches the
		// frame drawn.
		collisionHandler.setFromObject(this, layer, depthIndex);
	}

	public final void render(Graphics graphics)
	{
		com.taltavik.platform.Bitmap.drawFrameMirrored(
			graphics,
			animation.frames[animation.currentAnimation][animation.currentFrame],
			(int)(screenPosition.x - animation.getFrameWidth() / 2),
			(int)(screenPosition.y - animation.getFrameHeight() / 2),
			mirrored);
	}

	public final boolean collidesWith(GameObject other)
	{
		// State 0 is the player, cast to Player2; a dead one never touches it. An active
		// projectile kills outright, ignoring the remaining hits and invulnerable. Otherwise the
		// player is hurt unless dashing.
		if (other.state == 0 && animation.currentAnimation != 1)
		{
			if (((Player2) other).projectileActive)
				die();
			else if (!GamePlayScreen.player.isDashing())
				((Player2) other).handleEnemyHit(this);
		}
		return false;
	}

	public final void onHit(Object sound, int damage)
	{
		// HealthBar starts at 2 segments. With damage 1, the first hit leaves 1 and plays the hurt
		// animation, and the second kills; damage of 2 or more kills at once.
		if (renderer.visibleSegments > 0 && !invulnerable)
		{
			renderer.visibleSegments -= damage;
			if (renderer.visibleSegments <= 0)
				die();
			else
			{
				invulnerable		= true;
				animation.playAnimation(2, false, 1);
				SoundManager.playSound(sound);
			}
		}
	}

	public final void die()
	{
		// Once the death animation plays, repeated calls from collisions, onHit or Boss.dying do
		// nothing.
		if (animation.currentAnimation == 1)
			return;

		renderer.visibleSegments	= 0;
		invulnerable				= false;
		chasing						= false;
		// Knocked away from the player: a player on the left pushes it right.
		if (GamePlayScreen.player.screenPosition.x < screenPosition.x)
			acceleration.x			= 0.5f;
		else
			acceleration.x			= -0.5f;
		acceleration.y				= 0.5f;
		target.y					= -8;

		active						= true;
		velocity.x					= 0;
		velocity.y					= 0;

		animation.playAnimation(1, false, -1);
		SoundManager.playSound(GameConstants.animalDieSound);
	}

	/**
	 * the hurt animation has ended: it can be hit again
	 */
	public final void handleKey(int keyIndex)
	{
		if (keyIndex == 2)
		{
			invulnerable			= false;
			animation.playAnimation(0, false, -1);
		}
	}
}
