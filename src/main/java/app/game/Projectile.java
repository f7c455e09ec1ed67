/*
 * Moves a shot each frame by a velocity held in target, switching to its explosion animation and
 * stopping when the map reports a tile hit at its leading edge. A collision with the player calls
 * the player's hit handler unless the player's projectileActive is set, then asks ObjectManager to
 * remove the shot. Leaving a wide screen area or receiving key 1 also asks for removal.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

public final class Projectile extends GameObject {
	
	private Vector2 restVelocity;
	private Vector2 position;
	private Vector2 gravity;
	private boolean exploded;
	private int direction;
	private boolean facingRight;

	public Projectile(float x, float y, int direction) {
		this.state = 177;
		super.screenPosition = new Vector2();
		this.target = new Vector2();
		super.animation = new Animator(this);
		super.animation.addFrameAnimation(AnimIds.projectileFly, 1000);
		super.animation.addFrameAnimation(AnimIds.projectileExplode, 100);
		this.position = new Vector2();
		this.position.x = x;
		this.position.y = y + 6.0F;
		this.screenPosition.x = this.position.x - GamePlayScreen.tileMap.scrollX;
		this.screenPosition.y = this.position.y - GamePlayScreen.tileMap.scrollY;
		this.animation.updateAnimation();
		this.restVelocity = new Vector2();
		super.layer = 15;
		super.depthIndex = 15;
		super.collisionHandler = new Rect(this, super.layer, super.depthIndex);
		this.exploded = false;
		this.direction = direction;
		// Direction 1 starts at 5 to the right and faces right; any other value starts at 5 to the
		// left.
		if(direction == 1) {
			this.target.x = 5.0F;
			this.facingRight = true;
		} else {
			this.target.x = -5.0F;
		}

		this.gravity = new Vector2(0.0F, 0.0F);
	}

	// FlyingEnemy 308/309 pass variantB: the registry has one bullet sheet, so it looks like the others
	public Projectile(float x, float y, int direction, boolean variantB) {
		this(x, y, direction);
	}

	public final void update() {
		if(super.animation.currentAnimation == 1) {
			super.animation.updateAnimation();
		} else {
			// Horizontal speed is clamped to 4 in the direction of the applied gravity
			if(this.direction == 1) {
				this.target.x += this.gravity.x;
				if(this.target.x > 4.0F) {
					this.target.x = 4.0F;
				}
			} else {
				this.target.x += this.gravity.x;
				if(this.target.x < -4.0F) {
					this.target.x = -4.0F;
				}
			}

			this.target.y += this.gravity.y;
			if(this.target.y > 15.0F) {
				this.target.y = 15.0F;
			}

			this.position.x += this.target.x;
			this.position.y += this.target.y;
			// Vertical speed gains gravity.y twice per frame, once before moving and once after.
			// After explode (speed -4, gravity 0.3), the shot moves -3.7, then -3.1, then -2.5.
			this.target.y += this.gravity.y;
			super.screenPosition.x = this.position.x - GamePlayScreen.tileMap.scrollX;
			super.screenPosition.y = this.position.y - GamePlayScreen.tileMap.scrollY;
			TileData tile = null;
			if(!this.exploded) {
				// Probe the tile at the leading edge in the flight direction
				if((tile = GamePlayScreen.tileMap.getTileHitAtFloat(this.position.x + this.collisionHandler.getWidth() / 2 * this.direction, this.position.y, true)) != null) {
					this.animation.playAnimation(1, true, 1);
					this.target.y = 0.0F;
					this.target.x = 0.0F;
				}
			}

			// With a 240 by 320 screen, the shot is dropped beyond x 480, before x -240, or below
			// y 384.
			if(this.screenPosition.x > Game.screenWidth << 1 || this.screenPosition.x < -Game.screenWidth || this.screenPosition.y > Game.screenHeight * 1.2F) {
				ObjectManager.removeRequested = true;
			}

			super.collisionHandler.setFromObject(this, super.layer, super.depthIndex);
		}
	}

	public final void render(Graphics graphics) {
		Bitmap.drawFrameMirrored(graphics, super.animation.frames[super.animation.currentAnimation][super.animation.currentFrame], super.screenPosition.x - super.animation.getFrameWidth() / 2, super.screenPosition.y - super.animation.getFrameHeight() / 2, this.facingRight);
	}

	/**
	 * Every call asks for removal and returns true, so ObjectManager.update drops the shot from
	 * the active list at once, whatever it touched. State 0 is taken to be the player and cast to
	 * Player2.
	 */
	public final boolean collidesWith(GameObject other) {
		if(other.state == 0 && !this.exploded) {
			if(((Player2)other).projectileActive) {
				this.explode();
			} else {
				((Player2)other).handleEnemyHit(this);
				this.explode();
			}
		}

		ObjectManager.removeRequested = true;
		return true;
	}

	private void explode() {
		if(this.direction == 1) {
			this.target.x = -3.0F;
		} else {
			this.target.x = 3.0F;
		}

		this.gravity.y = 0.3F;
		this.target.y = -4.0F;
		this.restVelocity.x = 0.0F;
		this.restVelocity.y = 0.0F;
		this.exploded = true;
	}

	public final void handleKey(int key) {
		if(key == 1) {
			ObjectManager.removeRequested = true;
		}

	}

}
