package game2;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpriteFrame;

import javax.microedition.lcdui.Graphics;

/**
 * The lander (the monkey the player flies): its controls (held thrust and steering), its fuel gauge and its
 * animations. While a level is on screen it is LevelScreen.lander. It hangs at its start until the player's
 * first key or touch (LevelScreen.inputReceived); then gravity pulls it down, thrust lifts it and steering moves it
 * sideways while there is fuel. The camera keeps it in the middle of the screen. It dies on touching the terrain or
 * a hazard, collects bananas and fuel, and finishes the level on the landing platform.
 */
public final class AnimationSet extends GameState {
	// The flight, in pixels a frame (30 frames a second).
	static final float GRAVITY = 0.1F;
	static final float THRUST = 0.25F;
	static final float MAX_SPEED = 4F;
	/** The fuel gauge's used fraction at which the tank is empty (FuelIndicator stops there). */
	static final float EMPTY = 0.99F;

	// The animation rows: each move as it starts, then its loop (the start row + 7), the landing and the death.
	static final int IDLE = 0, UP = 1, LEFT = 2, RIGHT = 3, UP_LEFT = 4, UP_RIGHT = 5, DOWN = 6, LANDED = 7, DIE = 13;

	/** Held controls (keys or the buttons, which MenuButton draws pressed while these are set). */
	public boolean thrusting;
	public boolean movingLeft;
	public boolean movingRight;
	/** True while the lander flies: the pause menu opens only then. */
	public boolean flying;
	/** The steering: -speed, 0 or speed pixels a frame. */
	public double velocityX;
	public double speed;
	public float velocityY;
	public FuelIndicator fuelTank;
	private boolean paused;
	private int move = IDLE;
	private Animator blow;

	public AnimationSet(Point start) {
		typeId = 201;
		position = start;
		animator = new Animator(this);
		// The order must follow the row constants: index 7 is the landing, 8 to 12 the loops of UP
		// to UP_RIGHT (each start + 7), and 13 the death.
		SpriteFrame[][] rows = { GameAssets.idleSprite, GameAssets.upSprite, GameAssets.leftSprite,
				GameAssets.rightSprite, GameAssets.upLeftSprite, GameAssets.upRightSprite, GameAssets.downSprite,
				GameAssets.levelCompleteSprite, GameAssets.upLoopSprite, GameAssets.leftLoopSprite,
				GameAssets.rightLoopSprite, GameAssets.upLeftLoopSprite, GameAssets.upRightLoopSprite,
				GameAssets.dieSprite };
		for (int i = 0; i < rows.length; i++) {
			// The idle, landing, loop and death rows take 1000 ms a pass; the move starts take 300
			// ms.
			animator.addAnimation(rows[i], i == IDLE || i >= LANDED ? 1000 : 300);
		}
		blow = new Animator(this);
		blow.addAnimation(GameAssets.blowSprite, 200);
		bounds = new Rect(this, insetX, insetY);
		// Steering scales with the screen at 1 percent of its width, e.g. 2.4 pixels a frame on a
		// 240-pixel screen.
		speed = GameManager.screenWidth * 0.01;
		fuelTank = new FuelIndicator(this, new Point(GameManager.screenWidth * 0.45F, GameManager.screenHeight * 0.03F), 1F);
		flying = true;
		LevelScreen.lander = this;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void update() {
		if (paused) {
			return;
		}
		// Cleared every frame, so the other entities shift only after a frame in which follow()
		// set a scroll.
		LevelScreen.scrollX = 0;
		LevelScreen.scrollY = 0;
		animator.update();
		blow.update();
		if (flying && LevelScreen.inputReceived) {
			fly();
		}
		bounds.fitToActor(this, insetX, insetY);
		if (flying) {
			follow();
		}
	}

	private boolean hasFuel() {
		return fuelTank.usedFraction < EMPTY;
	}

	// Moves by the controls and gravity inside the level, then meets what it touches.
	private void fly() {
		// Read once, before fuelTank.update(), so this frame's thrust, steering and animation
		// agree on the fuel.
		boolean fuel = hasFuel();
		if (thrusting && fuel) {
			velocityY -= THRUST;
		}
		// Gravity acts even without fuel. Held thrust nets -0.15 a frame, so a climb from rest
		// reaches -4 after 27 frames.
		velocityY = Math.max(-MAX_SPEED, Math.min(velocityY + GRAVITY, MAX_SPEED));
		position.x += fuel ? (float) velocityX : 0;
		position.y += velocityY;
		fuelTank.update();

		LevelMap map = LevelScreen.levelMap;
		int halfWidth = animator.getWidth() / 2;
		int halfHeight = animator.getHeight() / 2;
		// position is in screen pixels and the level edges in level pixels, hence the scroll. The
		// sides and top are held inside the level, and the top also stops the climb; the bottom is
		// not clamped.
		position.x = Math.max(halfWidth - map.scrollX, Math.min(position.x, map.width * SoundId.TILE_SIZE - halfWidth - map.scrollX));
		if (position.y < halfHeight - map.scrollY) {
			position.y = halfHeight - map.scrollY;
			velocityY = 0;
		}
		bounds.fitToActor(this, insetX, insetY);

		// Stops as soon as a meeting ends the flight, so only one death or landing is met.
		for (int i = 0; i < ScrollCamera.entities.size() && flying; i++) {
			GameState other = (GameState) ScrollCamera.entities.get(i);
			if (other != this && bounds.left < other.bounds.right && other.bounds.left < bounds.right
					&& bounds.top < other.bounds.bottom && other.bounds.top < bounds.bottom) {
				meet(other);
			}
		}
		// Entities come first, so a landing in the same frame as a terrain touch wins, since
		// flying is then false.
		if (flying && hitsTerrain()) {
			die();
		}
		if (flying) {
			animate(fuel);
		}
	}

	private void meet(GameState other) {
		switch (other.typeId) {
			case 200:
				Pickup fuelCan = (Pickup) other;
				// The can stays in the list until its next update; this guard keeps an overlap
				// from refuelling or sounding twice.
				if (!fuelCan.taken) {
					fuelCan.taken = true;
					fuelTank.usedFraction = 0;
					SoundEffects.play(SoundId.FUEL_UP);
				}
				break;
			case 202:
				// Row 1 plays once when touched; while it plays, touches neither restart it nor
				// repeat the sound.
				if (other.animator.currentAnimation != 1) {
					other.animator.playAnimation(1, true, 1);
					SoundEffects.play(SoundId.FRUIT);
				}
				break;
			case 203:
				land(other);
				break;
			case 204:
				die();
				break;
		}
	}

	// Any of nine points of the collision box (corners, edge middles, centre) inside the terrain of the level.
	private boolean hitsTerrain() {
		LevelMap map = LevelScreen.levelMap;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				// i and j pick 0, half and all of the box size less one, so the far points stay
				// inside. E.g. left 10, right 31 gives x 10, 20 and 30. The scroll turns screen
				// pixels into level pixels.
				int x = (int) map.scrollX + bounds.left + (bounds.right - 1 - bounds.left) * i / 2;
				int y = (int) map.scrollY + bounds.top + (bounds.bottom - 1 - bounds.top) * j / 2;
				MapTile tile = map.tileAt(x, y);
				if (TerrainMaps.hitsCeiling(x, y, tile) || TerrainMaps.hitsGround(x, y, tile)) {
					return true;
				}
			}
		}
		return false;
	}

	private void die() {
		flying = false;
		animator.playAnimation(DIE, true, 1);
		SoundEffects.play(SoundId.PLAYER_DIE);
	}

	// Stands on the platform and plays the landing; the score panel follows (onAnimationEnd).
	private void land(GameState platform) {
		flying = false;
		LevelScreen.levelEnded = true;
		velocityY = 0;
		// Puts the lander's bottom on the platform's top.
		position.y = platform.bounds.top - animator.getHeight() / 2;
		animator.playAnimation(LANDED, true, 1);
		MusicPlayer.stop();
		SoundEffects.play(SoundId.PLAYER_WIN);
	}

	// Plays the animation of the move the controls make (its start row once, then its loop).
	private void animate(boolean fuel) {
		// Thrust outranks steering. Only a change of move restarts a row, and move keeps the start
		// row while its loop plays, so the loop is not cut each frame.
		int next = velocityY > 0 ? DOWN : IDLE;
		if (thrusting && fuel) {
			next = movingLeft ? UP_LEFT : movingRight ? UP_RIGHT : UP;
		} else if (movingLeft && fuel) {
			next = LEFT;
		} else if (movingRight && fuel) {
			next = RIGHT;
		}
		if (next != move) {
			move = next;
			animator.playAnimation(next, true, next == IDLE || next == DOWN ? -1 : 1);
		}
	}

	// Scrolls the level when the lander leaves the middle of the screen, as far as the level's edges: the level map
	// at once, the other entities (ScrollCamera) by LevelScreen.scrollX/Y on the next frame.
	private void follow() {
		LevelMap map = LevelScreen.levelMap;
		int width = GameManager.screenWidth;
		int height = GameManager.screenHeight;
		// Free zone is x 30 to 70 percent and y 30 to 60 percent of the screen, and the excess
		// scrolls. E.g. width 240 and x 180 give dx = 180 - 168 = 12.
		float dx = Math.max(0, position.x - width * 0.7F) + Math.min(0, position.x - width * 0.3F);
		float dy = Math.max(0, position.y - height * 0.6F) + Math.min(0, position.y - height * 0.3F);
		// Keeps the scroll between 0 and the level size less the screen, so at the level's edges
		// the lander leaves the middle.
		dx = Math.max(-map.scrollX, Math.min(dx, map.width * SoundId.TILE_SIZE - width - map.scrollX));
		dy = Math.max(-map.scrollY, Math.min(dy, map.height * SoundId.TILE_SIZE - height - map.scrollY));
		position.x -= dx;
		position.y -= dy;
		LevelScreen.scrollX = -dx;
		LevelScreen.scrollY = -dy;
		map.setScroll(-LevelScreen.scrollX, -LevelScreen.scrollY);
		bounds.fitToActor(this, insetX, insetY);
	}

	public void paint(Graphics g) {
		int x = (int) position.x;
		int y = (int) position.y;
		// Same test as the thrust in fly(); the puff hangs below the lander's frame.
		if (flying && thrusting && hasFuel() && LevelScreen.inputReceived) {
			SpriteFrame puff = blow.frames[0][blow.currentFrame];
			Bitmap.drawFrame(g, puff, x - puff.sourceWidth / 2, y + animator.getHeight() / 2);
		}
		Bitmap.drawFrame(g, animator.frames[animator.currentAnimation][animator.currentFrame],
				x - animator.getWidth() / 2, y - animator.getHeight() / 2);
		fuelTank.paint(g);
	}

	/** An animation has played its loops: a move goes on with its loop; the landing shows the score; the death
	 * removes the lander, and ScrollCamera then has LevelScreen load the level again. */
	public void onAnimationEnd(int animation) {
		// Start rows 1 to 5 go on to their loop rows 8 to 12.
		if (animation >= UP && animation <= UP_RIGHT) {
			animator.playAnimation(animation + 7, true, -1);
		} else if (animation == LANDED) {
			LevelScreen.showScore();
		} else if (animation == DIE) {
			ScrollCamera.entityRemoved = true;
		}
	}
}
