/*
 * An enemy with three phases: waiting (0), leaping (3) and knocked out (2). In state 160 it waits
 * 60 updates and then leaps toward the player if the player is within maxDistance. During the
 * leap, horizontal speed decays and gravity applies; the enemy lands on a tile below or stops
 * against a wall ahead, and reset returns it to waiting. Hits drain the health bar until knockBack
 * starts a fall off the screen that ends in a removal request.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Logger;

public final class Player3 extends GameObject {

  private Vector2 position;
  private Vector2 knockback;
  /**
   * Per-update velocity change during leaps. The x part pulls horizontal speed toward zero and has
   * its sign set at each leap. The y part is added to vertical speed each update.
   */
  private Vector2 gravity;

  private float edgeMargin;
  private float grabDistance;

  private Vector2[] hitBoxes;
  private int     hurtAnimation;

  /**
   * Leap trigger range, 75 percent of the screen width; 180 pixels on a 240-pixel screen.
   */
  private static final int maxDistance;

  private int phase;
  private int stateTimer;

  public Player3() {
    this.gravity = new Vector2(0.15f, 0.9f);
    // Integer math happens before the cast, so a 240-pixel screen gives 24, the half-width of the
    // dead zone in updateFacing.
    this.edgeMargin = (float) (Game.screenWidth * 10 / 100);
  }

  public final void initialize(final int state, final float x, final float y) {
    this.state = state;
    this.screenPosition = new Vector2();
    this.target = new Vector2();
    (this.animation = new Animator(this)).addFrameAnimation(AnimIds.frogIdle, 100);
    // Animation indices follow the order of these calls. Index 2 is the frogDie sequence and is
    // tested throughout as meaning knocked out, and hurtAnimation later uses index 1.
    this.animation.addFrameAnimation(AnimIds.frogIdle, 100);
    this.animation.addFrameAnimation(AnimIds.frogDie, 100);
    this.animation.addFrameAnimation(AnimIds.frogLeap, 100);
    this.reset();
    this.animation.updateAnimation();
    this.depthIndex = 0;
    this.collisionHandler = new Rect(this, this.layer, this.depthIndex);
    this.position = new Vector2();
    this.position.x = x + 12.0f;
    this.position.y = y + 24.0f - this.collisionHandler.getHeight() / 2;
    this.screenPosition.x = this.position.x - GamePlayScreen.tileMap.scrollX;
    this.screenPosition.y = this.position.y - GamePlayScreen.tileMap.scrollY;
    this.animation.updateAnimation();
    if (this.state == 159) {
      this.renderer = new HealthBar(this, 1);
    } else {
      this.renderer = new HealthBar(this, 1);
      this.animation.playAnimation(0, false, -1);
    }
    this.knockback = new Vector2();
    this.updateFacing();
    this.hitBoxes = new Vector2[3];
    this.hitBoxes[0] = new Vector2();
    this.hitBoxes[1] = new Vector2();
    this.hitBoxes[2] = new Vector2();
    this.hurtAnimation = 1;
    GamePlayScreen.updateAnimationThrice(this);
    this.grabDistance = (float) (Game.screenWidth * 22 / 100);
  }

  public final void update() {
    this.renderer.update();
    if (this.phase == 0 && this.state == 160) {
      ++this.stateTimer;
      // The timer keeps counting while the player is out of range, so after 60 updates the
      // distance is checked on every update.
      if (this.stateTimer > 60) {
        if (this.getDistanceFromChar() <= Player3.maxDistance) {
          this.phase = 3;
          this.animation.playAnimation(GameConstants.jumpAnimation, false, 1);
          this.updateFacing();
          // gravity.x always opposes the launch. Facing left, speed starts at -2 and gains 0.15
          // per update, reaching the zero clamp on the 14th update.
          if (this.mirrored) {
            this.target.x = -2.0f;
            this.gravity.x = Math.abs(this.gravity.x);
          } else {
            this.target.x = 2.0f;
            this.gravity.x = -Math.abs(this.gravity.x);
          }
          // A launch of -10 with 0.9 added each update rises for 11 updates and then falls, capped
          // at 15.
          this.target.y = -10.0f;
        }
      }
    } else if (this.phase == 3) {
      if (this.mirrored) {
        this.target.x += this.gravity.x;
        if (this.target.x >= 0.0f) {
          this.target.x = 0.0f;
        }
        this.position.x += this.target.x;
      } else {
        this.target.x += this.gravity.x;
        if (this.target.x <= 0.0f) {
          this.target.x = 0.0f;
        }
        this.position.x += this.target.x;
      }
      this.target.y += this.gravity.y;
      if (this.target.y >= 15.0f) {
        this.target.y = 15.0f;
      }
      this.position.y += this.target.y;
      // The landing probe is a point a sixth of the collision height below the centre. On a hit,
      // the position is snapped onto that tile in map coordinates and the enemy goes back to phase
      // 0.
      final TileData collidingTile = GamePlayScreen.tileMap.getTileHitAtCell((int) this.position.x, (int) (this.position.y + this.collisionHandler.getHeight() / 6), true);
      if (collidingTile != null) {
        this.target.x = 0.0f;
        this.target.y = 0.0f;
        this.position.x = collidingTile.position.x + GamePlayScreen.tileMap.scrollX + 12.0f;
        this.position.y = collidingTile.position.y + GamePlayScreen.tileMap.scrollY - this.collisionHandler.getHeight() / 3;
        this.reset();
        this.updateFacing();
      }
      // Three wall probes sit one collision width ahead in the facing direction, at the upper
      // half, the centre and the lower half of the body.
      if (this.mirrored) {
        this.hitBoxes[0].x = (int) this.position.x - this.collisionHandler.getWidth();
        this.hitBoxes[0].y = (int) this.position.y - this.collisionHandler.getHeight() / 2;
        this.hitBoxes[1].x = (int) this.position.x - this.collisionHandler.getWidth();
        this.hitBoxes[1].y = (int) this.position.y;
        this.hitBoxes[2].x = (int) this.position.x - this.collisionHandler.getWidth();
        this.hitBoxes[2].y = (int) this.position.y + this.collisionHandler.getHeight() / 2;
      } else {
        this.hitBoxes[0].x = (int) this.position.x + this.collisionHandler.getWidth();
        this.hitBoxes[0].y = (int) this.position.y - this.collisionHandler.getHeight() / 2;
        this.hitBoxes[1].x = (int) this.position.x + this.collisionHandler.getWidth();
        this.hitBoxes[1].y = (int) this.position.y;
        this.hitBoxes[2].x = (int) this.position.x + this.collisionHandler.getWidth();
        this.hitBoxes[2].y = (int) this.position.y + this.collisionHandler.getHeight() / 2;
      }
      final TileData collidingTile2D = GamePlayScreen.tileMap.getFirstTileHit(this.hitBoxes, true);
      // Against a wall it loses horizontal speed, is set falling at 5, and is placed beside that
      // tile.
      if (collidingTile2D != null) {
        this.target.x = 0.0f;
        this.target.y = 5.0f;
        if (this.mirrored) {
          this.position.x = collidingTile2D.position.x + GamePlayScreen.tileMap.scrollX + 24.0f + this.collisionHandler.getWidth() / 2;
        } else {
          this.position.x = collidingTile2D.position.x + GamePlayScreen.tileMap.scrollX - this.collisionHandler.getWidth() / 2;
        }
      }
    } else if (this.phase == 2) {
      // The x clamp follows the push direction, and fall speed caps at 15.
      if (this.knockback.x > 0.0f) {
        this.target.x += this.knockback.x;
        if (this.target.x > 4.0f) {
          this.target.x = 4.0f;
        }
      } else {
        this.target.x += this.knockback.x;
        if (this.target.x < -4.0f) {
          this.target.x = -4.0f;
        }
      }
      this.target.y += this.knockback.y;
      if (this.target.y > 15.0f) {
        this.target.y = 15.0f;
      }
      this.position.x += this.target.x;
      this.position.y += this.target.y;
    }
    // A state-352 enemy returns to animation 0 unless the player is within grabDistance
    // horizontally and between its collision top and bottom. Attack and death animations are left
    // alone.
    if (this.state == 352 && this.animation.currentAnimation != GameConstants.attackAnimation && this.animation.currentAnimation != 2) {
      if (Math.abs(this.screenPosition.x - GamePlayScreen.player.screenPosition.x) < this.grabDistance) {
        if (GamePlayScreen.player.screenPosition.y <= this.collisionHandler.top || GamePlayScreen.player.screenPosition.y >= this.collisionHandler.bottom) {
          this.animation.playAnimation(0, false, -1);
        }
      } else {
        this.animation.playAnimation(0, false, -1);
      }
    }
    this.screenPosition.x = this.position.x - GamePlayScreen.tileMap.scrollX;
    this.screenPosition.y = this.position.y - GamePlayScreen.tileMap.scrollY;
    if (this.animation.currentAnimation == 0) {
      this.updateFacing();
    }
    // Removal is requested once the death animation has carried it a full body height below the
    // screen.
    if (this.animation.currentAnimation == 2 && this.screenPosition.y - this.collisionHandler.getHeight() > Game.screenHeight) {
      ObjectManager.removeRequested = true;
      Logger.log("removeThisObject");
    }
    // While Boss.dying is set, every enemy of this class that is not yet knocked out is knocked
    // out on its next update.
    if (Boss.dying && this.animation.currentAnimation != 2) {
      this.knockBack();
    }
    this.animation.updateAnimation();
    this.collisionHandler.setFromObject(this, this.layer, this.depthIndex);
  }

  private void updateFacing() {
    if (this.animation.currentAnimation == 2) {
      return;
    }
    // Dead zone: the facing changes only when the player is more than edgeMargin away
    // horizontally; inside it, the last facing stays.
    if (this.screenPosition.x - this.edgeMargin > GamePlayScreen.player.screenPosition.x) {
      this.mirrored = true;
    } else if (this.screenPosition.x + this.edgeMargin < GamePlayScreen.player.screenPosition.x) {
      this.mirrored = false;
    }
  }

  public final void render(final Graphics g) {
    Bitmap.drawFrameMirrored(g, this.animation.frames[this.animation.currentAnimation][this.animation.currentFrame], (int) (this.screenPosition.x - this.animation.getFrameWidth() / 2), (int) (this.screenPosition.y - this.animation.getFrameHeight() / 2), this.mirrored);
  }

  public final boolean collidesWith(final GameObject go) {
    // State 0 is treated as the player. Nothing happens once this enemy is knocked out.
    if (go.state == 0 && this.animation.currentAnimation != 2) {
      final Player2 player = (Player2) go;
      if (player.projectileActive) {
        this.knockBack();
      } else {
        player.handleEnemyHit(this);
        if (this.state == 352) {
          this.animation.playAnimation(GameConstants.attackAnimation, false, 1);
        }
      }
    }
    return false;
  }

  public final void handleKey(final int key) {
  }

  /**
   * Subtracts the damage from the health bar. At zero or less the enemy is knocked out; otherwise
   * the hurt animation plays once with the hit's sound.
   */
  public final void onHit(final Object source, final int damage) {
    if (this.renderer.visibleSegments > 0) {
      this.renderer.visibleSegments -= damage;
      if (this.renderer.visibleSegments <= 0) {
        this.knockBack();
      } else {
        this.animation.playAnimation(this.hurtAnimation, false, 1);
        SoundManager.playSound(source);
      }
    }
  }

  public final void knockBack() {
    if (this.animation.currentAnimation == 2) {
      return;
    }
    this.target.x = 0.0f;
    this.renderer.visibleSegments = 0;
    // The push is away from the player, so a player on the left gives +0.5 per update. The -8
    // launch then rises for 16 updates.
    if (GamePlayScreen.player.screenPosition.x < this.screenPosition.x) {
      this.knockback.x = 0.5f;
    } else {
      this.knockback.x = -0.5f;
    }
    this.knockback.y = 0.5f;
    this.target.y = -8.0f;
    this.active = true;
    this.animation.playAnimation(2, false, -1);
    this.phase = 2;
    SoundManager.playSound(GameConstants.animalDieSound);
  }

  // Manhattan distance to the player on screen
  private int getDistanceFromChar() {
    return (int) (Math.abs(GamePlayScreen.player.screenPosition.x - this.screenPosition.x) + Math.abs(GamePlayScreen.player.screenPosition.y - this.screenPosition.y));
  }

  private void reset() {
    this.phase = 0;
    this.animation.playAnimation(0, false, -1);
    this.stateTimer = 0;
  }

  static {
    maxDistance = Game.screenWidth * 75 / 100;
  }
}
