/*
 * An enemy that stays in place until it is defeated, then pops upward, drifts away from the player
 * and falls. initialize places it relative to a spawn point. Each update moves position by the
 * velocity held in target, refreshes the screen position against the tile map scroll, then adds
 * acceleration to velocity. Acceleration stays zero until knockBack sets it, and onHit drains the
 * health bar until knockBack runs.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform.Bitmap;

public final class Bouncer extends GameObject {

  private Vector2 position;
  private Vector2 acceleration;

  /**
   * Draws the sprite 12 pixels above its logical position; only the screen position carries this
   * offset, not collisions with tiles.
   */
  private int yOffset = -12;

  public Bouncer() {
  }

  public final void initialize(final int state, final float x, final float y) {
    this.state = state;
    this.screenPosition = new Vector2();
    this.target = new Vector2();
    (this.animation = new Animator(this)).addFrameAnimation(AnimIds.bouncerIdle, 500);
    this.animation.addFrameAnimation(AnimIds.bouncerDie, 500);
    this.animation.playAnimation(0, false, -1);
    this.depthIndex = 0;
    this.collisionHandler = new Rect(this, this.layer, this.depthIndex);
    this.animation.updateAnimation();
    this.animation.updateAnimation();
    this.animation.updateAnimation();
    this.collisionHandler.setFromObject(this, this.layer, this.depthIndex);
    this.position = new Vector2();
    this.position.x = x + 12.0f;
    this.position.y = y + 24.0f + this.collisionHandler.getHeight()/24;
    this.screenPosition.x = this.position.x - GamePlayScreen.tileMap.scrollX;
    this.screenPosition.y = this.position.y - GamePlayScreen.tileMap.scrollY;
    this.animation.updateAnimation();
    this.renderer = new HealthBar(this, 1);
    this.acceleration = new Vector2();
    this.animation.updateAnimation();
    this.collisionHandler.setFromObject(this, this.layer, this.depthIndex);
    GamePlayScreen.updateAnimationThrice(this);
  }

  public final void update() {
    // Position is moved by the velocity from the previous update; the velocity change below takes
    // effect on the next update.
    this.position.x += this.target.x;
    this.position.y += this.target.y;
    this.screenPosition.x = this.position.x - GamePlayScreen.tileMap.scrollX;
    this.screenPosition.y = this.position.y - GamePlayScreen.tileMap.scrollY + this.yOffset;
    // The horizontal clamp follows the sign of acceleration. With 0.5 the speed caps at 4, with
    // -0.5 it caps at -4, and with zero the else branch adds nothing.
    if (this.acceleration.x > 0.0f) {
      this.target.x += this.acceleration.x;
      if (this.target.x > 4.0f) {
        this.target.x = 4.0f;
      }
    } else {
      this.target.x += this.acceleration.x;
      if (this.target.x < -4.0f) {
        this.target.x = -4.0f;
      }
    }
    this.target.y += this.acceleration.y;
    // Falling speed caps at 15 per update. After knockBack's launch of -8, with 0.5 added each
    // update, the sprite rises for 16 updates before it falls.
    if (this.target.y > 15.0f) {
      this.target.y = 15.0f;
    }
    this.animation.updateAnimation();
    this.collisionHandler.setFromObject(this, this.layer, this.depthIndex);
  }

  public final void render(final Graphics g) {
    Bitmap.drawFrame(g, this.animation.frames[this.animation.currentAnimation][this.animation.currentFrame], (int) (this.screenPosition.x - this.animation.getFrameWidth() / 2), (int) (this.screenPosition.y - this.animation.getFrameHeight() / 2));
  }

  public final boolean collidesWith(final GameObject go) {
    // State 0 is treated as the player. A player with an active projectile defeats this enemy;
    // otherwise the player takes the hit.
    if (go.state == 0) {
      final Player2 player = (Player2) go;
      if (player.projectileActive) {
        this.knockBack();
      } else {
        player.handleEnemyHit(this);
      }
    } else if (go.state == 0 && ((Player2) go).isMoving()) {
      this.knockBack();
    }
    return false;
  }

  public final void knockBack() {
    this.renderer.visibleSegments = 0;
    if (GamePlayScreen.player.screenPosition.x < this.screenPosition.x) {
      this.acceleration.x = 0.5f;
    } else {
      this.acceleration.x = -0.5f;
    }
    this.acceleration.y = 0.5f;
    this.target.y = -8.0f;
    this.active = true;
    this.animation.playAnimation(1, false, -1);
    SoundManager.playSound(GameConstants.animalDieSound);
  }

  public final void handleKey(final int key) {
  }

  public final void onHit(final Object source, final int duration) {
    // Hits after defeat are ignored. A hit it survives stops vertical motion and plays the
    // source's sound, while a fatal hit runs knockBack instead.
    if (this.renderer.visibleSegments > 0) {
      this.target.y = 0.0f;
      this.renderer.visibleSegments -= duration;
      if (this.renderer.visibleSegments <= 0) {
        this.knockBack();
      } else {
        SoundManager.playSound(source);
      }
    }
  }
}
