/*
 * A hovering enemy that turns toward the player; for states 192 and 309 it also attacks in a loop
 * by firing a Projectile. State picks the variant art (308 and 309), the number of health segments
 * and the drawing layer. The clips are 0 hurt, 1 death, 2 idle and, for attacking states, 3
 * attack, and handleKey chains them as each one reports. velocity is only the acceleration of the
 * death toss, which is added to target.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

public final class FlyingEnemy extends Destructible {
    private Vector2 position;
    private Vector2 velocity;
    public int phase;
    private int offsetX;
    private boolean dropping;
    private boolean facingRight;
    private float halfWidth;
    /**
     * True for states 308 and 309; it selects the variant clips and is passed to each projectile
     * spawned.
     */
    private boolean variantB;

    public FlyingEnemy() {
        halfWidth = Game.screenWidth * 10 / 100;
    }

    @Override
    public final void init(int state, float x, float y) {
        this.state = state;
        // Health is 4 segments for states 308 and 309, 3 for 192 and 2 for any other state.
        if (this.state == 308 || this.state == 309) {
            variantB = true;
            renderer = new HealthBar(this, 4);
        } else if (this.state == 192) {
            renderer = new HealthBar(this, 3);
        } else {
            renderer = new HealthBar(this, 2);
        }
        // dropping marks the attacking states, and only they get an attack clip.
        if (this.state == 192 || this.state == 309) {
            dropping = true;
        }
        if (this.state == 308 || this.state == 309) {
            phase = 0;
        }
        if (this.state == 192 || this.state == 191) {
            phase = 0;
        }
        screenPosition = new Vector2();
        target = new Vector2();
        animation = new Animator(this);
        if (dropping) {
            if (variantB) {
                animation.addFrameAnimation(AnimIds.flyerVariantHurt, 300);
                animation.addFrameAnimation(AnimIds.flyerVariantDie, 200);
                // Attacking states give the idle clip 4000 as the pause between attacks; other
                // states loop it at 100.
                animation.addFrameAnimation(AnimIds.flyerVariantIdle, 4000);
                animation.addFrameAnimation(AnimIds.flyerVariantAttack, 500);
            } else {
                animation.addFrameAnimation(AnimIds.flyerHurt, 300);
                animation.addFrameAnimation(AnimIds.flyerDie, 200);
                animation.addFrameAnimation(AnimIds.flyerIdle, 4000);
                animation.addFrameAnimation(AnimIds.flyerAttack, 500);
            }
            // horizontal shift between the attack frame and the idle frame
            offsetX = animation.getFrameWidth();
            // The idle clip is played here only so its frame width can be measured for offsetX;
            // the cycle then starts on the attack clip.
            animation.playAnimation(2, true, 1);
            offsetX -= animation.getFrameWidth();
            playFlap();
        } else {
            offsetX = 0;
            if (variantB) {
                animation.addFrameAnimation(AnimIds.flyerVariantHurt, 300);
                animation.addFrameAnimation(AnimIds.flyerVariantDie, 200);
                animation.addFrameAnimation(AnimIds.flyerVariantIdle, 100);
            } else {
                animation.addFrameAnimation(AnimIds.flyerHurt, 300);
                animation.addFrameAnimation(AnimIds.flyerDie, 200);
                animation.addFrameAnimation(AnimIds.flyerIdle, 100);
            }
            playIdle();
        }
        animation.updateAnimation();
        animation.updateAnimation();
        animation.updateAnimation();
        depthIndex = 20;
        layer = -30;
        if (this.state == 309) {
            depthIndex = 30;
        }
        collisionHandler = new Rect(this, layer, depthIndex);
        position = new Vector2();
        position.x = x + 12;
        // The body starts 24 below y, minus 45% of the collision height, for example y + 6 when
        // that height is 40.
        position.y = y + 24 - collisionHandler.getHeight() * 0.45f;
        screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
        screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY;
        animation.updateAnimation();
        new Vector2(Game.screenWidth / 2, Game.screenHeight / 2);
        velocity = new Vector2();
        GamePlayScreen.updateAnimationThrice(this);
    }

    private void playIdle() {
        animation.playAnimation(2, false, -1);
    }

    private void playFlap() {
        animation.playAnimation(3, false, 1);
    }

    @Override
    public final void update() {
        renderer.update();
        // velocity accelerates target; target.x is capped at 4 toward the push and target.y at 15
        // downward, and both stay zero until die.
        if (velocity.x > 0) {
            target.x += velocity.x;
            if (target.x > 4) {
                target.x = 4;
            }
        } else {
            target.x += velocity.x;
            if (target.x < -4) {
                target.x = -4;
            }
        }
        target.y += velocity.y;
        if (target.y > 15) {
            target.y = 15;
        }
        position.x += target.x;
        position.y += target.y;
        // During the attack clip the drawing shifts left by offsetX, the frame width difference
        // measured in init.
        if (animation.currentAnimation == 3) {
            screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX - offsetX;
        } else {
            screenPosition.x = position.x - GamePlayScreen.tileMap.scrollX;
        }
        screenPosition.y = position.y - GamePlayScreen.tileMap.scrollY - 5;
        // A dying enemy asks for removal once it is one collision height below the bottom of the
        // screen.
        if (isAirborne() && screenPosition.y - collisionHandler.getHeight() > Game.screenHeight) {
            ObjectManager.removeRequested = true;
        }
        if (Boss.dying && !isAirborne()) {
            die();
        }
        // Facing changes only when the player is more than halfWidth away horizontally, and never
        // during the death clip.
        if (animation.currentAnimation != 1 && animation.currentAnimation != 1) {
            if (screenPosition.x - halfWidth > GamePlayScreen.player.screenPosition.x) {
                facingRight = false;
            } else if (screenPosition.x + halfWidth < GamePlayScreen.player.screenPosition.x) {
                facingRight = true;
            }
        }
        animation.updateAnimation();
        collisionHandler.setFromObject(this, layer, depthIndex);
        // The layer changes after setFromObject, so the first update still uses -30 from init;
        // later frames use 40 for 308 and 30 for 191 and 309.
        if (state == 308) {
            layer = 40;
        }
        if (state == 191) {
            layer = 30;
        }
        if (state == 309) {
            layer = 30;
        }
    }

    @Override
    public final void render(Graphics g) {
        Bitmap.drawFrameMirrored(g, animation.frames[animation.currentAnimation][animation.currentFrame],
                (int) (screenPosition.x - animation.getFrameWidth() / 2),
                (int) (screenPosition.y - animation.getFrameHeight() / 2), facingRight);
    }

    @Override
    public final boolean collidesWith(GameObject other) {
        // A touching player with an active projectile kills this enemy; otherwise the player is
        // hit, with no dash check.
        if (other.state == 0 && !isAirborne()) {
            if (((Player2) other).projectileActive) {
                die();
            } else {
                ((Player2) other).handleEnemyHit(this);
            }
        }
        return false;
    }

    @Override
    public final void onHit(Object attacker, int damage) {
        // Damage lands only while segments remain. A survivor plays the hurt clip once, and its
        // report to handleKey(0) resumes the attack or idle clip.
        if (renderer.visibleSegments > 0) {
            renderer.visibleSegments -= damage;
            if (renderer.visibleSegments <= 0) {
                die();
                return;
            }
            animation.playAnimation(0, false, 1);
            SoundManager.playSound(attacker);
        }
    }

    @Override
    public final void die() {
        if (animation.currentAnimation == 1) {
            return;
        }
        renderer.visibleSegments = 0;
        // The enemy is pushed toward the side it faces, tossed up with target.y at -8, then pulled
        // down by 0.5 per frame.
        if (facingRight) {
            velocity.x = 0.5f;
        } else {
            velocity.x = -0.5f;
        }
        velocity.y = 0.5f;
        target.y = -8;
        active = true;
        animation.playAnimation(1, false, -1);
        SoundManager.playSound(GameConstants.animalDieSound);
    }

    @Override
    public final void handleKey(int keyIndex) {
        // Key 0 is the end of the hurt clip.
        if (keyIndex == 0) {
            if (dropping) {
                playFlap();
                return;
            }
            playIdle();
            return;
        }
        if (keyIndex == 3) {
            // attack finished: go back to idle and fire a projectile in the facing direction
            animation.playAnimation(2, true, 1);
            // The shot starts 60% of a frame width ahead of the centre on the facing side and 40%
            // of a frame height lower, for example 30 ahead with a 50-wide frame.
            float bx = position.x;
            if (!facingRight) {
                bx -= animation.getFrameWidth() * 0.6f;
            } else {
                bx += animation.getFrameWidth() * 0.6f;
            }
            float by = position.y + animation.getFrameHeight() * 0.4f;
            int dir = facingRight ? 1 : -1;
            ObjectManager.activeObjects.add(new Projectile(bx, by, dir, variantB));
        } else if (keyIndex == 2) {
            animation.playAnimation(3, true, 1);
        }
    }

    /**
     * True while the death clip plays.
     */
    private boolean isAirborne() {
        return animation.currentAnimation == 1 || animation.currentAnimation == 1;
    }
}
