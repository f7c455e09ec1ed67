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
		float y2 = y;
		float x2 = x;
		Projectile self = this;
		this.position = new Vector2();
		self.position.x = x2;
		self.position.y = y2 + 6.0F;
		self.screenPosition.x = self.position.x - GamePlayScreen.tileMap.scrollX;
		self.screenPosition.y = self.position.y - GamePlayScreen.tileMap.scrollY;
		self.animation.updateAnimation();
		this.restVelocity = new Vector2();
		super.layer = 15;
		super.depthIndex = 15;
		super.collisionHandler = new Rect(this, super.layer, super.depthIndex);
		this.exploded = false;
		this.direction = direction;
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
			float f;
			// Horizontal speed is clamped to 4 in the direction of the applied gravity
			if(this.direction == 1) {
				Projectile self = this;
				this.target.x += this.gravity.x;
				if(self.target.x > 4.0F) {
					self.target.x = 4.0F;
				}
			} else {
				Projectile self = this;
				this.target.x += this.gravity.x;
				if(self.target.x < -4.0F) {
					self.target.x = -4.0F;
				}
			}

			Projectile self1 = this;
			this.target.y += this.gravity.y;
			if(self1.target.y > 15.0F) {
				self1.target.y = 15.0F;
			}

			f = this.target.x;
			this.position.x += f;
			f = this.target.y;
			this.position.y += f;
			this.target.y += this.gravity.y;
			super.screenPosition.x = this.position.x - GamePlayScreen.tileMap.scrollX;
			super.screenPosition.y = this.position.y - GamePlayScreen.tileMap.scrollY;
			TileData tile = null;
			if(!this.exploded) {
				Projectile self2 = this;
				// Probe the tile at the leading edge in the flight direction
				if((tile = GamePlayScreen.tileMap.getTileHitAtFloat(self2.position.x + self2.collisionHandler.getWidth() / 2 * self2.direction, self2.position.y, true)) != null) {
					self2.animation.playAnimation(1, true, 1);
					self2 = this;
					Vector2 targetVel = self2.target;
					self2.target.y = 0.0F;
					targetVel.x = 0.0F;
				}
			}

			Projectile self3 = this;
			if(self3.screenPosition.x > Game.screenWidth << 1 || self3.screenPosition.x < -Game.screenWidth || self3.screenPosition.y > Game.screenHeight * 1.2F) {
				ObjectManager.removeRequested = true;
			}

			super.collisionHandler.setFromObject(this, super.layer, super.depthIndex);
		}
	}

	public final void render(Graphics graphics) {
		Bitmap.drawFrameMirrored(graphics, super.animation.frames[super.animation.currentAnimation][super.animation.currentFrame], super.screenPosition.x - super.animation.getFrameWidth() / 2, super.screenPosition.y - super.animation.getFrameHeight() / 2, this.facingRight);
	}

	public final boolean collidesWith(GameObject other) {
		if(other.state == 0 && !this.exploded) {
			Projectile self = this;
			if(((Player2)other).projectileActive) {
				self.explode();
			} else {
				((Player2)other).handleEnemyHit(this);
				self = this;
				self.explode();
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
