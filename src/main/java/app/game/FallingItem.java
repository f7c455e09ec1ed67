package app.game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform.Bitmap;

/**
 * Item dropped from a point; it falls under gravity and lands on the first tile it hits. It asks
 * for removal shortly after landing or once it leaves the view.
 */
public final class FallingItem extends GameObject {

   public FallingItem(GameObject activator, float x, float y) {

      // Initialize data members
      super.state             = 30007;
      super.screenPosition    = new Vector2();
      super.target            = new Vector2();
      super.animation   = new Animator(this);
      this.animation    = new Animator(this);
      // Animation 0 is the fall and 1 the landing; the playAnimation indexes follow this order.
      this.animation.addFrameAnimation(AnimIds.bombFall, 100);
      this.animation.addFrameAnimation(AnimIds.bombLand, 100);
      this.animation.playAnimation(0, false, -1);
      super.depthIndex  = 20;
      super.layer       = 97;
      super.collisionHandler = new Rect(this, this.layer, this.depthIndex);

      // Set initial properties
      this.position            = new Vector2(x, y);
      this.screenPosition      = new Vector2();
      this.screenPosition.x    = this.position.x;
      this.screenPosition.y    = this.position.y;
      this.animation.updateAnimation();

      // Create health bar
      super.renderer = new HealthBar(this, 1);

      // Initialize physics
      new Vector2();
      // Fall speed, kept in target.y, grows by 0.05 per frame, e.g. 1.0 after 20 frames.
      this.gravity      = new Vector2(0.0F, 0.05F);

      GamePlayScreen.updateAnimationThrice(this);
   }

   public final void update() {
      // Shifts with the level scroll so the item keeps its place in the world.
      this.position.x -= GamePlayScreen.instance.scrollOffset;
      this.position.y += this.target.y;
      this.screenPosition.x = this.position.x;
      this.screenPosition.y = this.position.y;

      // Removal window: beyond two screen widths to the right, one to the left, or below the
      // bottom. This only sets the flag.
      if(this.screenPosition.x > Game.screenWidth << 1 || this.screenPosition.x < -Game.screenWidth || this.screenPosition.y > Game.screenHeight) {
         ObjectManager.removeRequested = true;
      }
      else if(this.landed)
      {
         // After landing the item stays 7 frames; removal is requested once landedFrames passes 6.
         this.landedFrames++;
         if(this.landedFrames > 6) {
            this.landedFrames = 0;
            ObjectManager.removeRequested = true;
         }
      }

      // Land the falling item if it collides with the ground
      if(!this.landed)
      {
         TileData tile;
         // Probes the tile at the bottom edge, half the collision height below the centre. Landing
         // zeroes the speed so the item stops.
         if((tile = GamePlayScreen.tileMap.getTileHitAtFloat(this.screenPosition.x, this.screenPosition.y + this.collisionHandler.getHeight() / 2, false)) != null)
         {
            this.animation.playAnimation(1, false, 1);
            this.landed         = true;
            this.landedFrames   = 0;
            this.target.y       = 0.0F;
         }

         // Falling item unlanded, apply gravity
         if(!this.landed) this.target.y  += this.gravity.y;
         this.position.y += this.target.y;
      }

      // Update behaviour and animation related stuff
      this.animation.updateAnimation();
      this.collisionHandler.setFromObject(this, this.layer, this.depthIndex);
   }

   /**
    * While falling the frame is centred on the position. Once landed, its top edge sits at the
    * position's y.
    */
   public final void render(Graphics aGraphics) {

      // World coordinates
      if (!landed) {
         Bitmap.drawFrame(
               aGraphics,
               this.animation.frames[this.animation.currentAnimation][this.animation.currentFrame],
               (int) (this.screenPosition.x - this.animation.getFrameWidth() / 2),
               (int) (this.screenPosition.y - this.animation.getFrameHeight() / 2)
         );
         return;
      }
      // Fixed position for when it hits the ground
      Bitmap.drawFrame(
            aGraphics,
            this.animation.frames[this.animation.currentAnimation][this.animation.currentFrame],
            this.screenPosition.x - this.animation.getFrameWidth() / 2,
            this.screenPosition.y
      );
   }

   public final boolean collidesWith(GameObject o) {
      // Hits only state-0 objects, which are cast to Player2, and only while still falling. No hit
      // while the projectile is active or the player is dashing or stunned. Always returns false.
      if(o.state == 0 && !this.landed)
      {
         if(!((Player2)o).projectileActive)
         {
            if (!GamePlayScreen.player.isDashing() && !GamePlayScreen.player.isStunned()) {
               ((Player2) o).handleEnemyHit(this);
            }
         }
      }

      return false;
   }

   public final void handleKey(int eventId) {
   }

   // ----------------------------------------------------------------------------------------------------------------

   // Instance attributes

   // Physics
   private Vector2 gravity;
   private Vector2 position;

   // General (and temporary)
   private boolean landed;
   private int landedFrames;
}
