/*
 * Implements a snake enemy that patrols platforms, turns at ledges and walls, and falls off screen
 * after dying. initialize picks frame sets by id (stand, die and walk, added in that order as
 * animations 0, 1 and 2), sets the start speed and places the body. update applies knockback
 * velocity, patrols, snaps onto clouds, converts the world position to screen coordinates using
 * the tile-map scroll, and rebuilds the collision box. collidesWith, onDamage and Boss.dying all
 * lead to die, which starts the fall.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Logger;

import javax.microedition.lcdui.Graphics;

public final class SnakeEnemy extends GameObject
{
	/**
	 * World coordinates; screenPosition is this minus the tile-map scroll plus renderOffsetY.
	 */
	private Vector2 position;
	/**
	 * Patrol speed: plus or minus 0.8 for walking ids 151 and 305, 0 for standing ids.
	 */
	private float speedX = 0;
	/**
	 * 55% of the collision height, added to the screen y only around the animation update.
	 */
	private float bodyOffsetY;
	/**
	 * Added to the velocity kept in target on each update; only die sets it.
	 */
	private Vector2 acceleration;
	/**
	 * Index 1 matches the die frames, added second.
	 */
	private int deadState = 1;
	private float renderOffsetY;
	/**
	 * While on a cloud, a missing tile ahead does not turn the snake.
	 */
	private boolean grounded;
	private float airSpeed = 0.0f;

	/**
	 * The animator must exist before the Rect, which reads frame sizes from it; the box shrinks by
	 * layer percent horizontally and depthIndex (20) percent vertically.
	 */
	public final void initialize(int id, float x, float y)
	{
		this.state = id;
		screenPosition = new Vector2();
		target = new Vector2();
		this.animation = new Animator(this);
		if (this.state == 151 || this.state == 152)
		{
			this.animation.addFrameAnimation(AnimIds.snakeStandFrames, 100);
			this.animation.addFrameAnimation(AnimIds.snakeDieFrames, 100);
			this.animation.addFrameAnimation(AnimIds.snakeWalkFrames, 350);
		}
		else
		{
			this.animation.addFrameAnimation(AnimIds.redSnakeStandFrames, 100);
			this.animation.addFrameAnimation(AnimIds.redSnakeDieFrames, 100);
			this.animation.addFrameAnimation(AnimIds.redSnakeWalkFrames, 350);
		}
		if (this.state == 151)
		{
			this.animation.playAnimation(2, false, -1);
			speedX = chooseDirection(x);
		}
		else if (this.state == 152)
		{
			// This -40 offset only affects the first placement below; it is replaced at the end.
			this.renderOffsetY = -40;
			speedX = 0;
		}
		else if (this.state == 305)
		{
			this.animation.playAnimation(2, false, -1);
			Logger.log("OBJECT_ID_ANIMAL_RED_SNAKE_WALK");
			speedX = chooseDirection(x);
		}
		else if (this.state == 306)
		{
			Logger.log("OBJECT_ID_ANIMAL_RED_SNAKE_STAND");
			speedX = 0;
		}
		this.depthIndex = 20;
		this.collisionHandler = new Rect(this, this.layer, this.depthIndex);
		// Example: a 40-high box gives bodyOffsetY 22.
		this.bodyOffsetY = this.collisionHandler.getHeight() * 55 / 100;
		position = new Vector2();
		// The centre sits 12 right of the spawn x and the box bottom lands exactly at spawn y +
		// 24.
		position.x = x + 12.0f;
		position.y = y + 24.0f - this.collisionHandler.getHeight() / 2;
		this.screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
		this.screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY + this.renderOffsetY;
		this.animation.updateAnimation();
		this.renderer = new HealthBar(this, 1);
		this.acceleration = new Vector2();
		Logger.log("initialize snake");
		GamePlayScreen.updateAnimationThrice(this);
		// After placement the render offset becomes -3 for id 152 and -2 for every other id.
		if (id == 152)
			renderOffsetY = -3;
		else
			renderOffsetY = -2;
	}
	/**
	 * Turns the player's screen x back into world x by adding the scroll; a player left of the
	 * spawn gives -0.8 with mirroring, otherwise +0.8.
	 */
	private float chooseDirection(float enemyX)
	{
		int direction = -1;
		if ((GamePlayScreen.player.screenPosition.x) + GamePlayScreen.tileMap.scrollX < enemyX)
		{
			direction = -1;
			mirrored = true;
		}
		else
		{
			direction = 1;
			mirrored = false;
		}
		return direction * 0.8f;
	}
	/**
	 * Velocity is clamped to plus or minus 4 horizontally and at most 15 downward. After die,
	 * target.y starts at -8 and gains 0.5 per update, so the snake rises for 16 updates, then
	 * falls up to the cap.
	 */
	public final void update()
	{
		renderer.update();
		if (acceleration.x > 0)
		{
			target.x += acceleration.x;
			if (target.x > 4)
				target.x = 4;
		}
		else
		{
			target.x += acceleration.x;
			if (target.x < -4)
				target.x = -4;
		}
		target.y += acceleration.y;
		if (target.y > 15)
			target.y = 15;
		position.x += target.x;
		position.y += target.y;
		// Probes the tile 12 below the box bottom at the front edge; with no tile there and no
		// cloud underfoot the snake reverses, otherwise a solid tile level with its centre at the
		// front edge reverses it.
		if (speedX > 0)
		{
			position.x += speedX;
			TileData tmpCollidingTile = GamePlayScreen.tileMap.getTileHitAtFloat(position.x + collisionHandler.getWidth() / 2, position.y + collisionHandler.getHeight() / 2 + 12, true);
			TileData tmpCollidingWall = null;
			if (tmpCollidingTile == null && !grounded)
			{
				speedX = -speedX;
				mirrored = true;
			}
			else
			{
				tmpCollidingWall = GamePlayScreen.tileMap.getSolidTileHit(position.x + collisionHandler.getWidth() / 2, position.y, true);
				if (tmpCollidingWall != null)
				{
					speedX = -speedX;
					mirrored = true;
				}
			}
		}
		else if (speedX < 0)
		{
			position.x += speedX;
			TileData tmpCollidingTile = GamePlayScreen.tileMap.getTileHitAtFloat(position.x - collisionHandler.getWidth() / 2, position.y + collisionHandler.getHeight() / 2 + 12, true);
			TileData tmpCollidingWall = null;
			if (tmpCollidingTile == null && !grounded)
			{
				speedX = Math.abs(speedX);
				mirrored = false;
			}
			else
			{
				tmpCollidingWall = GamePlayScreen.tileMap.getSolidTileHit(position.x - collisionHandler.getWidth() / 2, position.y, true);
				if (tmpCollidingWall != null)
				{
					speedX = Math.abs(speedX);
					mirrored = false;
				}
			}
		}
		// Skipped while the die animation plays, so a dead snake falls through clouds.
		if (animation.currentAnimation != 1)
		{
			collisionHandler.setFromObject(this, layer, depthIndex);
			Tile cloud = ObjectManager.findCloudAt((int) screenPosition.x, (int) collisionHandler.bottom + 5);
			grounded = false;
			if (cloud != null)
			{
				// Ids 305 and 306 take depthIndex -10 on a cloud, which changes the vertical
				// shrink passed to setFromObject.
				if (state == 306 || state == 305)
					depthIndex = -10;
				// The cloud top is in screen space, so adding scrollY turns the snapped centre
				// back into world y.
				if (collisionHandler.bottom + 5 > cloud.occupant.collisionHandler.top)
				{
					position.y = cloud.occupant.collisionHandler.top - collisionHandler.getHeight() / 2 + GamePlayScreen.tileMap.scrollY + 3;
				}
				grounded = true;
			}
		}
		screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
		screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY + renderOffsetY;
		// Once dead and a box height below the screen bottom, removal is requested through the
		// shared ObjectManager flag.
		if (animation.currentAnimation == deadState)
		{
			if (screenPosition.y - collisionHandler.getHeight() > Game.screenHeight)
			{
				Logger.log("snake removeObject");
				ObjectManager.removeRequested = true;
			}
		}
		// While the boss is dying, every living snake dies on its next update.
		if (Boss.dying && animation.currentAnimation != 1)
		{
			die();
		}
		// Standing ids turn to face the player while alive.
		if (state == 152 || state == 306)
		{
			if (animation.currentAnimation != 1)
			{
				if (screenPosition.x > GamePlayScreen.player.screenPosition.x)
				{
					mirrored = true;
				}
				else if (screenPosition.x < GamePlayScreen.player.screenPosition.x)
				{
					mirrored = false;
				}
			}
		}
		// The shift applies only to the updateAnimation call and is undone right after, so render
		// and the collision box use the unshifted y.
		screenPosition.y += bodyOffsetY;
		animation.updateAnimation();
		screenPosition.y -= bodyOffsetY;
		collisionHandler.setFromObject(this, layer, depthIndex);
	}
	public final void handleKey(int keyCode)
	{
	}
	public final void render(Graphics g)
	{
		Bitmap.drawFrameMirrored(g, animation.frames[animation.currentAnimation][animation.currentFrame], (int) (screenPosition.x - animation.getFrameWidth() / 2), (int) (screenPosition.y - animation.getFrameHeight() / 2), mirrored);
	}
	/**
	 * Reacts only to an object with state 0, handled as Player2, and only while alive: an active
	 * projectile kills the snake, otherwise the player takes the hit. Always returns false.
	 */
	public final boolean collidesWith(GameObject obj)
	{
		if (obj.state == 0 && animation.currentAnimation != deadState)
		{
			if (((Player2) obj).projectileActive)
				die();
			else
			{
				((Player2) obj).handleEnemyHit(this);
			}
		}
		return false;
	}
	/**
	 * Health lives in renderer.visibleSegments; damage reaching zero kills, a smaller hit plays
	 * sound p, and once at zero further damage is ignored.
	 */
	public final void onDamage(Object p, int dmg)
	{
		if (renderer.visibleSegments > 0)
		{
			renderer.visibleSegments -= dmg;
			if (renderer.visibleSegments <= 0)
				die();
			else
			{
				SoundManager.playSound(p);
			}
		}
	}
	/**
	 * Returns early when already dying. Knockback goes against the facing: mirrored gives +0.5 x,
	 * and target.y -8 with 0.5 gravity makes a hop before the fall.
	 */
	public final void die()
	{
		if (animation.currentAnimation == 1)
			return;
		renderer.visibleSegments = 0;
		if (mirrored)
			acceleration.x = 0.5f;
		else
			acceleration.x = -0.5f;
		acceleration.y = 0.5f;
		target.y = -8;
		active = true;
		speedX = 0;
		animation.playAnimation(1, false, -1);
		SoundManager.playSound(GameConstants.animalDieSound);
		Logger.log("set snake die state");
	}
}
