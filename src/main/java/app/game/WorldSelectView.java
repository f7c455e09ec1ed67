/*
 * Shows a horizontally scrolling strip of nine worlds and, once one is chosen, a grid of five
 * level icons, then hands a return code to TextRenderer.setScreen to leave. The constructor works
 * out unlock state from TextRenderer.displayLevel and builds the world strip, the per-world level
 * lists and the page dots; when more than one world is unlocked it also starts an intro scroll
 * toward the furthest one. Presses, key codes and swipes set flags and velocities, update moves
 * the strip each frame and snaps the chosen world to the screen centre, and render draws the
 * active state. Presses only record a start point and handle buttons; the world or level choice
 * happens in pointerDragged, which keyReleased also calls. Leaving takes two steps: a change to
 * STATE_KILL_RESOURCES with a code, then the next update performs the switch.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.ElementList;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.Logger;

import javax.microedition.lcdui.Graphics;

public final class WorldSelectView extends GameScreen {

	// The currently selected world in STATE_SELECT_WORLD.
	private int currentWorld;
	/**
	 * The three values held in screenState; in STATE_KILL_RESOURCES update switches screens and
	 * render draws nothing.
	 */
	private static final int STATE_SELECT_WORLD = 2001;
	private static final int STATE_SELECT_LEVEL = 2002;
	private static final int STATE_KILL_RESOURCES = 2003;
	/**
	 * Horizontal position of the next page dot as a percentage of screen width; the constructor
	 * adds 10 before each dot after the first, giving dots at 10%, 20% and so on up to 90%.
	 */
	private float dotXPercent = 10F;
	/**
	 * Pixels the strip moves per update for back/forward navigation: -20 moves toward later
	 * worlds, 20 toward earlier ones, and 0 means idle, which is the condition for accepting a new
	 * move or a tap on a world.
	 */
	private float scrollVelocity;

	// Number of the furthest world the player has reached.
	private int unlockedWorlds = 0;

	private int screenState;

	public WorldSelectView() {
		// Starts on world 1 in world selection; the intro scroll below may change currentWorld
		// later, once it finishes.
		currentWorld = 1;
		screenState = STATE_SELECT_WORLD;

		// Find the furthest reached world.
		if (TextRenderer.displayLevel <= 5) {
			// Each band of five display levels adds one world; for example, display level 12 fails
			// the first two tests and gives 3.
			unlockedWorlds = 1;
		} else if (TextRenderer.displayLevel <= 10) {
			unlockedWorlds = 2;
		} else if (TextRenderer.displayLevel <= 15) {
			unlockedWorlds = 3;
		} else if (TextRenderer.displayLevel <= 20) {
			unlockedWorlds = 4;
		} else if (TextRenderer.displayLevel <= 25) {
			unlockedWorlds = 5;
		} else if (TextRenderer.displayLevel <= 30) {
			unlockedWorlds = 6;
		} else if (TextRenderer.displayLevel <= 35) {
			unlockedWorlds = 7;
		} else if (TextRenderer.displayLevel <= 40) {
			unlockedWorlds = 9;
		}

		// Load graphical assets.
		TextRenderer.reset();
		// These must be loaded before the position and list code below, which reads their widths
		// and heights.
		selectWorldImage = new Bitmap("images/levelSelect/selectWorld.png");
		selectLevelImage = new Bitmap("images/levelSelect/selectLevel.png");
		worldImage1 = new Bitmap("images/levelSelect/world.png");
		// The world image fields, like levelIcon2 to levelIcon5 below, all refer to the single
		// bitmap loaded just before, so every world shares one image and every level shares one
		// icon.
		worldImage2 = worldImage1;
		worldImage3 = worldImage1;
		worldImage4 = worldImage1;
		worldImage5 = worldImage1;
		worldImage6 = worldImage1;
		worldImage7 = worldImage1;
		worldImage8 = worldImage1;
		worldImage9 = worldImage1;
		forwardImage = new Bitmap("images/levelSelect/forward.png");
		backImage = new Bitmap("images/levelSelect/back.png");
		lockWorldImage = new Bitmap("images/levelSelect/lock_world.png");
		lockLevelImage = new Bitmap("images/levelSelect/lock_level.png");
		levelIcon1 = new Bitmap("images/levelSelect/level1.png");
		levelIcon2 = levelIcon1;
		levelIcon3 = levelIcon1;
		levelIcon4 = levelIcon1;
		levelIcon5 = levelIcon1;
		flowerImage = new Bitmap("images/levelSelect/flower.png");
		flowerArrayImage = new Bitmap("images/levelSelect/flower_array.png");
		numberFont = new SpriteFont("fonts/numberFont");
		circleFgImage = new Bitmap("images/levelSelect/circleFg.png");
		circleBgImage = new Bitmap("images/levelSelect/circleBg.png");

		// Position assets.
		selectWorldPos = new Vector2(Game.screenWidth / 2, Game.screenHeight * 10 / 100);
		selectLevelPos = new Vector2(Game.screenWidth / 2, Game.screenHeight * 8 / 100);
		// Both arrow buttons are vertically centred at 88% of screen height, back flush left and
		// forward flush right.
		backButtonPos = new Vector2(0, Game.screenHeight * 0.88f
		        - backImage.getHeight() / 2);
		forwardButtonPos = new Vector2(Game.screenWidth - forwardImage.getWidth(),
		        Game.screenHeight * 0.88f - forwardImage.getHeight() / 2);
		// The load area sits at the top-left corner; render draws backImage there and
		// pointerPressed tests it with backImage's size.
		loadTouchPos = new Vector2(0, 0);

		// 9 Worlds.
		worldSelectList = new ElementList();
		// World k is placed so its centre sits at (k - 0.5) screen widths, one full screen apart:
		// world 1 centred, world 2 one width to the right, and so on. The last argument is the
		// unlocked flag, read back later as facingLeft.
		MapObject world1 = new MapObject(
		        new Vector2(Game.screenWidth * 50 / 100 - worldImage1.getWidth() / 2, Game.screenHeight * 20 / 100),
		        1, worldImage1, unlockedWorlds > 0);
		worldSelectList.add(world1);


		MapObject world2 = new MapObject(
		        new Vector2(Game.screenWidth * 150 / 100 - worldImage2.getWidth() / 2, Game.screenHeight * 20 / 100),
		        2, worldImage2, unlockedWorlds >= 2);
		worldSelectList.add(world2);

		MapObject world3 = new MapObject(
		        new Vector2(Game.screenWidth * 250 / 100 - worldImage3.getWidth() / 2, Game.screenHeight * 20 / 100),
		        3, worldImage3, unlockedWorlds >= 3);
		worldSelectList.add(world3);

		MapObject world4 = new MapObject(
		        new Vector2(Game.screenWidth * 350 / 100 - worldImage4.getWidth() / 2, Game.screenHeight * 20 / 100),
		        4, worldImage4, unlockedWorlds >= 4);
		worldSelectList.add(world4);

		MapObject world5 = new MapObject(
		        new Vector2(Game.screenWidth * 450 / 100 - worldImage5.getWidth() / 2, Game.screenHeight * 20 / 100),
		        5, worldImage5, unlockedWorlds >= 5);
		worldSelectList.add(world5);

		MapObject world6 = new MapObject(
		        new Vector2(Game.screenWidth * 550 / 100 - worldImage6.getWidth() / 2, Game.screenHeight * 20 / 100),
		        6, worldImage6, unlockedWorlds >= 6);
		worldSelectList.add(world6);

		MapObject world7 = new MapObject(
		        new Vector2(Game.screenWidth * 650 / 100 - worldImage7.getWidth() / 2, Game.screenHeight * 20 / 100),
		        7, worldImage7, unlockedWorlds >= 7);
		worldSelectList.add(world7);

		MapObject world8 = new MapObject(
		        new Vector2(Game.screenWidth * 750 / 100 - worldImage8.getWidth() / 2, Game.screenHeight * 20 / 100),
		        8, worldImage8, unlockedWorlds >= 8);
		worldSelectList.add(world8);

		MapObject world9 = new MapObject(
		        new Vector2(Game.screenWidth * 850 / 100 - worldImage9.getWidth() / 2, Game.screenHeight * 20 / 100),
		        9, worldImage9, unlockedWorlds >= 9);
		worldSelectList.add(world9);

		// worldList holds one WorldEntry per world with its five levels; levelList starts as world
		// 1's list.
		worldList = new ElementList();
		worldList.add(buildWorld(1));
		worldList.add(buildWorld(2));
		worldList.add(buildWorld(3));
		worldList.add(buildWorld(4));
		worldList.add(buildWorld(5));
		worldList.add(buildWorld(6));
		worldList.add(buildWorld(7));
		worldList.add(buildWorld(8));
		worldList.add(buildWorld(9));
		levelList = levelsOfCurrentWorld();
		Logger.log("currentlevel");

		worldDots = new ElementList();

		// worldDotsY is already set here, because field initializers run before the constructor
		// body wherever they are declared.
		TaggedPoint p1 = new TaggedPoint(1,
		        new Vector2(Game.screenWidth * dotXPercent / 100, worldDotsY));
		worldDots.add(p1);

		dotXPercent += 10;
		TaggedPoint p2 = new TaggedPoint(2,
		        new Vector2(Game.screenWidth * dotXPercent / 100, worldDotsY));
		worldDots.add(p2);

		dotXPercent += 10;
		TaggedPoint p3 = new TaggedPoint(3,
		        new Vector2(Game.screenWidth * dotXPercent / 100, worldDotsY));
		worldDots.add(p3);

		dotXPercent += 10;
		TaggedPoint p4 = new TaggedPoint(4,
		        new Vector2(Game.screenWidth * dotXPercent / 100, worldDotsY));
		worldDots.add(p4);

		dotXPercent += 10;
		TaggedPoint p5 = new TaggedPoint(5,
		        new Vector2(Game.screenWidth * dotXPercent / 100, worldDotsY));
		worldDots.add(p5);

		dotXPercent += 10;
		TaggedPoint p6 = new TaggedPoint(6,
		        new Vector2(Game.screenWidth * dotXPercent / 100, worldDotsY));
		worldDots.add(p6);

		dotXPercent += 10;
		TaggedPoint p7 = new TaggedPoint(7,
		        new Vector2(Game.screenWidth * dotXPercent / 100, worldDotsY));
		worldDots.add(p7);

		dotXPercent += 10;
		TaggedPoint p8 = new TaggedPoint(8,
		        new Vector2(Game.screenWidth * dotXPercent / 100, worldDotsY));
		worldDots.add(p8);

		dotXPercent += 10;
		TaggedPoint p9 = new TaggedPoint(9,
		        new Vector2(Game.screenWidth * dotXPercent / 100, worldDotsY));
		worldDots.add(p9);


		// Allocated once because pointerPressed and pointerDragged write into them instead of
		// creating new vectors.
		dragStart = new Vector2();
		dragCurrent = new Vector2();

		// Enable gestures.
		GameMIDlet.instance.enableGestures();
		// With more than one world unlocked, the strip scrolls left by 12 pixels per update until
		// the furthest unlocked world, chosen here as pendingWorld, reaches the centre. Example:
		// unlockedWorlds 3 on a 240-pixel screen puts world 3's centre at 600, and 40 steps of 12
		// bring it to 120.
		if (unlockedWorlds > 1) {
			isScrolling = true;
			isDragArmed = false;
			introFrames = 0;
			for (int i = 0; i < worldSelectList.size(); i++) {
				MapObject world = (MapObject) worldSelectList.get(i);
				if (world.type == unlockedWorlds) {
					pendingWorld = world;
					Logger.log("world.type " + world.type);
					scrollStep = -12;
				}
			}

		}
		// Cleared so the first render draws the selection instead of leaving.
		isWaitingForLoad = false;

	}

	/**
	 * Searches worldList in order for the entry matching currentWorld, logs its levels and returns
	 * that entry's own level list; returns null when no entry matches.
	 */
	private ElementList levelsOfCurrentWorld() {

		for (int i = 0; i < worldList.size(); i++) {
			WorldEntry world = (WorldEntry) worldList.get(i);

			if (world.worldNumber == currentWorld) {
				Logger.log("returning levels from world " + world.worldNumber);

				for (int k = 0; k < world.levels.size(); k++) {


					LevelEntry level = (LevelEntry) world.levels.get(k);

					Logger.log("world " + level.worldNumber + " level " + level.levelNumber);


				}


				return world.levels;
			}
		}


		return null;


	}

	/**
	 * Builds the five LevelEntry objects for one world. Level n is unlocked when (threshold - 1) *
	 * 5 + n is at most TextRenderer.displayLevel, so world 3 level 2 needs display level 12. The
	 * switch maps 1 to 9 onto themselves and leaves 0 for any other index. The list is stored in
	 * levelsOfWorld, so after the constructor that field holds world 9's list.
	 */
	private WorldEntry buildWorld(int world_index) {
		int thresholdWorld = 0;

		switch (world_index) {


			case 1:
				thresholdWorld = 1;
				break;


			case 2:
				thresholdWorld = 2;
				break;


			case 3:
				thresholdWorld = 3;
				break;


			case 4:
				thresholdWorld = 4;
				break;


			case 5:
				thresholdWorld = 5;
				break;


			case 6:
				thresholdWorld = 6;
				break;


			case 7:
				thresholdWorld = 7;
				break;


			case 8:
				thresholdWorld = 8;
				break;


			case 9:
				thresholdWorld = 9;
				break;


		}

		// World 9 shares the unlock thresholds of world 8.
		if (thresholdWorld == 9) {
			// So world 9 level 1 needs display level 36, the same as world 8 level 1.
			thresholdWorld = 8;
		}

		levelsOfWorld = new ElementList();

		boolean unlocked = ((thresholdWorld - 1) * 5) + 1 <= TextRenderer.displayLevel;
		// The first three icons form a row at 15% of the height, centred at 15%, 50% and 85% of
		// the width; levels 4 and 5 sit lower at 58%, centred at 30% and 70%.
		LevelEntry level1 = new LevelEntry(1, world_index,
		        new Vector2(Game.screenWidth * 15 / 100 - levelIcon1.getWidth() / 2, Game.screenHeight * 0.15f),
		        unlocked);
		levelsOfWorld.add(level1);

		unlocked = ((thresholdWorld - 1) * 5) + 2 <= TextRenderer.displayLevel;
		LevelEntry level2 = new LevelEntry(2, world_index,
		        new Vector2(Game.screenWidth * 50 / 100 - levelIcon1.getWidth() / 2, Game.screenHeight * 0.15f),
		        unlocked);
		levelsOfWorld.add(level2);

		unlocked = ((thresholdWorld - 1) * 5) + 3 <= TextRenderer.displayLevel;
		LevelEntry level3 = new LevelEntry(3, world_index,
		        new Vector2(Game.screenWidth * 85 / 100 - levelIcon1.getWidth() / 2, Game.screenHeight * 0.15f),
		        unlocked);
		levelsOfWorld.add(level3);

		unlocked = ((thresholdWorld - 1) * 5) + 4 <= TextRenderer.displayLevel;
		LevelEntry level4 = new LevelEntry(4, world_index,
		        new Vector2(Game.screenWidth * 30 / 100 - levelIcon1.getWidth() / 2, Game.screenHeight * 58 / 100),
		        unlocked);
		levelsOfWorld.add(level4);

		unlocked = ((thresholdWorld - 1) * 5) + 5 <= TextRenderer.displayLevel;
		LevelEntry level5 = new LevelEntry(5, world_index,
		        new Vector2(Game.screenWidth * 70 / 100 - levelIcon1.getWidth() / 2, Game.screenHeight * 58 / 100),
		        unlocked);
		levelsOfWorld.add(level5);

		WorldEntry world = new WorldEntry(world_index, levelsOfWorld);
		return world;
	}

	/**
	 * Runs once per frame. In the leaving state it only passes returnCode to
	 * TextRenderer.setScreen and skips everything else, including KeyInput.update.
	 */
	@Override
	public final void update() {

		if (screenState == STATE_KILL_RESOURCES) {
			TextRenderer.setScreen(returnCode);
			return;
		}
		// Intro scroll: moves the strip by scrollStep, then checks, in list order, whether the
		// world the user pressed (dragTarget) or the pending world has reached or passed the
		// screen centre; the first match is snapped exactly to centre, ends the scroll and becomes
		// currentWorld.
		if (isScrolling) {
			introFrames++;
			shiftWorlds(scrollStep);
			for (int i = 0; i < worldSelectList.size(); i++) {
				MapObject world = (MapObject) worldSelectList.get(i);
				// A pressed world already at or left of centre meets this test at once, so the
				// snap shifts it back to the centre on the next update.
				if (isDragArmed && dragTarget != null && dragTarget.type == world.type
				        && world.position.x + (world.sprite.getWidth() / 2) <= Game.screenWidth / 2) {
					shiftWorlds(Game.screenWidth / 2 - world.sprite.getWidth() / 2 - world.position.x);
					scrollStep = 0;
					isScrolling = false;
					currentWorld = world.type;
					isDragArmed = false;
					introFrames = 0;
					break;
				}
				if (world.type == pendingWorld.type
				        && pendingWorld.position.x + (pendingWorld.sprite.getWidth() / 2) <= Game.screenWidth / 2) {
					shiftWorlds(Game.screenWidth / 2 - pendingWorld.sprite.getWidth() / 2 - pendingWorld.position.x);
					scrollStep = 0;
					isScrolling = false;
					currentWorld = pendingWorld.type;
					break;
				}
			}
		}



		// Back/forward animation: currentWorld already names the target, so the strip moves by
		// scrollVelocity until that world's centre crosses the screen centre in the direction of
		// travel, then snaps to it. Example: going from world 1 to 2 on a 240-pixel screen moves
		// world 2's centre from 360 to 120 in 12 steps of -20.
		if (screenState == STATE_SELECT_WORLD) {

			shiftWorlds(scrollVelocity);
			for (int i = 0; i < worldSelectList.size(); i++) {
				MapObject world = (MapObject) worldSelectList.get(i);
				if (currentWorld == world.type) {
					if (scrollVelocity < 0) {
						if (world.position.x + (world.sprite.getWidth() / 2) <= Game.screenWidth / 2) {
							shiftWorlds(Game.screenWidth / 2 - world.sprite.getWidth() / 2 - world.position.x);
							scrollVelocity = 0;
							break;
						}
					} else if (world.position.x + (world.sprite.getWidth() / 2) >= Game.screenWidth / 2) {
						// Also reached with velocity 0, where an already centred world gets a zero
						// shift.
						shiftWorlds(Game.screenWidth / 2 - world.sprite.getWidth() / 2 - world.position.x);
						scrollVelocity = 0;
						break;
					}
				}
			}
		}

		KeyInput.update();
	}

	// Moves every world by dx, so the gaps between them stay the same.
	private void shiftWorlds(float dx) {
		for (int i = 0; i < worldSelectList.size(); i++) {
			MapObject world = (MapObject) worldSelectList.get(i);
			world.position.x += dx;
		}
	}

	/**
	 * Draws the backdrop, then either the wait message or the active state's content; a
	 * NullPointerException while drawing is logged and swallowed, so KeyInput.render still runs.
	 */
	@Override
	public final void render(Graphics g) {
		if (screenState == STATE_KILL_RESOURCES) {
			return;
		}

		try {
			Bitmap bg = TextRenderer.backdropImage;

			Bitmap.drawBitmap(g, bg, Game.screenWidth / 2 - bg.getWidth() / 2, Game.screenHeight / 2
			        - bg.getHeight() / 2);

			// Show the wait message once, then leave this screen.
			if (isWaitingForLoad) {

				int dx = Game.screenWidth / 2 - TextRenderer.font.measureWidth("PLEASE WAIT...") / 2;
				TextRenderer.font.drawText("PLEASE WAIT...", g, dx, Game.screenHeight / 2);
				// The message is shown for this frame only; the next update sees
				// STATE_KILL_RESOURCES and calls TextRenderer.setScreen with 601.
				screenState = STATE_KILL_RESOURCES;
				returnCode = 601;
				TextRenderer.repaint();
				return;
			}

			// The load area is two overlapping copies of backImage, the second offset by 40% of
			// its width.
			Bitmap.drawBitmap(g, backImage, loadTouchPos.x, loadTouchPos.y);
			Bitmap.drawBitmap(g, backImage, loadTouchPos.x + backImage.getWidth() * 0.4f, loadTouchPos.y);



			if (screenState == STATE_SELECT_WORLD) {
				drawCentered(g, selectWorldImage, selectWorldPos);

				for (int i = 0; i < worldSelectList.size(); i++) {
					MapObject world = (MapObject) worldSelectList.get(i);
					Bitmap.drawBitmap(g, world.sprite, world.position.x, world.position.y);
					// Worlds 1 to 5 show their number a quarter of the way down the sprite; higher
					// worlds show "Coming soon" instead.
					if (world.type <= 5) {
						numberFont.drawTextFloat(world.type + "", g, 
						        world.position.x + world.sprite.getWidth() / 2
						                - numberFont.measureWidth(world.type + "") / 2,
						        world.position.y + world.sprite.getHeight() / 4);
					} else {
						TextRenderer.font.drawTextFloat("Coming soon", g, world.position.x + world.sprite.getWidth()
						        / 2
						        - TextRenderer.font.measureWidth("Coming soon") / 2, world.position.y
						        + world.sprite.getHeight() / 4);
					}
					// Draw a lock over locked worlds.
					if (!world.facingLeft) {
						Bitmap.drawBitmap(g, lockWorldImage, world.position.x + world.sprite.getWidth()
						        / 2 - lockWorldImage.getWidth() / 2, world.position.y
						        + world.sprite.getHeight() / 2 - lockWorldImage.getHeight() / 2);
					}
				}

				// The back arrow is hidden on the first world and the forward arrow on the ninth.
				if (currentWorld != 1) {
					Bitmap.drawBitmap(g, backImage, backButtonPos.x, backButtonPos.y);
				}

				if (currentWorld != 9) {
					Bitmap.drawBitmap(g, forwardImage, forwardButtonPos.x, forwardButtonPos.y);
				}

				// Every dot draws its background circle; only the dot whose index equals
				// currentWorld gets the foreground circle on top. Both are vertically centred on
				// worldDotsY using the background circle's height.
				for (int i = 0; i < worldDots.size(); i++) {
					TaggedPoint t = (TaggedPoint) worldDots.get(i);
					Bitmap.drawBitmap(g, circleBgImage, t.position.x, worldDotsY - circleBgImage.getHeight()
					        / 2);
					if (this.currentWorld == t.index)
						Bitmap.drawBitmap(g, circleFgImage, t.position.x, worldDotsY
						        - circleBgImage.getHeight() / 2);
				}

			} else if (screenState == STATE_SELECT_LEVEL) {

				drawCentered(g, selectLevelImage, selectLevelPos);

				for (int i = 0; i < levelList.size(); i++) {
					LevelEntry level = (LevelEntry) levelList.get(i);
					level.render(g);
				}

				Bitmap.drawBitmap(g, backImage, backButtonPos.x, backButtonPos.y);
			}
		} catch (NullPointerException e) {
			Logger.log("NullPointerException caused in viewSelectWorld.java:paint() method");
			e.printStackTrace();
		}
		KeyInput.render(g);
	}

	/**
	 * Draws the image centred on position rather than with its top-left corner there.
	 */
	private static void drawCentered(Graphics g, Bitmap image, Vector2 position) {
		Bitmap.drawBitmap(g, image, position.x - image.getWidth() / 2, position.y - image.getHeight() / 2);
	}

	/**
	 * Vertical centre line of the page dots, at 75% of screen height.
	 */
	private int worldDotsY = Game.screenHeight * 75 / 100;

	/**
	 * Code passed to TextRenderer.setScreen once screenState becomes STATE_KILL_RESOURCES; it is
	 * set to 601, 602 or 607 just before that change.
	 */
	private int returnCode;

	private Bitmap selectWorldImage;
	private Bitmap selectLevelImage;
	private Bitmap worldImage1;
	private Bitmap worldImage2;
	private Bitmap worldImage3;
	private Bitmap worldImage4;
	private Bitmap worldImage5;
	private Bitmap worldImage6;
	private Bitmap worldImage7;
	private Bitmap worldImage8;
	private Bitmap worldImage9;

	/**
	 * Static and package-visible, unlike most other bitmaps, so one value is shared by every
	 * instance; unload sets most of them to null.
	 */
	static Bitmap levelIcon1;
	static Bitmap levelIcon2;
	static Bitmap levelIcon3;
	static Bitmap levelIcon4;
	static Bitmap levelIcon5;
	static Bitmap flowerImage;
	static Bitmap flowerArrayImage;

	private Bitmap forwardImage;
	private Bitmap backImage;
	private static Bitmap lockWorldImage;
	static Bitmap lockLevelImage;
	private Bitmap circleFgImage;
	private Bitmap circleBgImage;

	static SpriteFont numberFont;

	private Vector2 selectWorldPos;
	private Vector2 selectLevelPos;
	private Vector2 backButtonPos;
	private Vector2 forwardButtonPos;
	private Vector2 loadTouchPos;
	private Vector2 dragStart;
	private Vector2 dragCurrent;

	private ElementList worldSelectList, worldList, worldDots, levelList;
	/**
	 * Replaced by each buildWorld call, so this initial empty list is discarded during
	 * construction.
	 */
	private ElementList levelsOfWorld = new ElementList();

	/**
	 * Intro-scroll state: isScrolling blocks other input, scrollStep is the per-update shift,
	 * introFrames counts updates since the scroll began, pendingWorld is where it stops by
	 * default, and dragTarget, once isDragArmed is set, is a world the user pressed to stop at
	 * instead.
	 */
	private boolean isScrolling;
	private int scrollStep, introFrames;
	private MapObject pendingWorld;
	private boolean isDragArmed;
	private MapObject dragTarget;
	/**
	 * Set by the load area or onBack; the next render then leaves the screen with code 601.
	 */
	private boolean isWaitingForLoad;

	/**
	 * Maps key codes to presses: 108 and 103 press at the pointer position, 102 at the forward
	 * button's corner and 101 at the back button's corner. A corner always passes hitTest, whose
	 * box extends past the image on every side.
	 */
	@Override
	public final void keyPressed(int key) {
		KeyInput.keyPressed(key);
		if (key == 108 || key == 103) {
			pointerPressed(key, (int) KeyInput.pointerPosition.x, (int) KeyInput.pointerPosition.y);
		} else if (key == 102) {
			pointerPressed(key, (int) forwardButtonPos.x, (int) forwardButtonPos.y);
		} else if (key == 101) {
			pointerPressed(key, (int) backButtonPos.x, (int) backButtonPos.y);

		}
	}

	/**
	 * Releasing 108 or 103 calls pointerDragged at the pointer position, where world and level
	 * choices are made; the choice goes through unless the pointer moved more than 25 (Manhattan
	 * distance) since the press.
	 */
	@Override
	public final void keyReleased(int key) {
		KeyInput.keyReleased(key);
		if (key == 108 || key == 103) {
			pointerDragged(key, (int) KeyInput.pointerPosition.x, (int) KeyInput.pointerPosition.y);

		}

	}

	@Override
	public final void pointerPressed(int pointerId, int x, int y) {

		// While scrolling, a press only picks the world to stop at
		if (isScrolling) {
			// Arm the drag only after 45 frames
			if (introFrames > 45) {
				isDragArmed = true;

				// Determine which world the user wants to drag
				dragTarget = null;
				// The press must fall inside a sprite's bounds; if none matches, dragTarget stays
				// null and update stops at pendingWorld instead.
				for (int i = 0; i < worldSelectList.size(); i++) {
					MapObject world = (MapObject) worldSelectList.get(i);
					if (x >= world.position.x && x <= world.position.x + world.sprite.getWidth()
					        && y >= world.position.y
					        && y <= world.position.y + world.sprite.getHeight()) {
						dragTarget = world;
						break;
					}
				}
			}
			return;
		}
		// Note point for future gesture detection
		try {
			// This start point is compared with the later pointerDragged position to reject moves
			// of more than 25.
			dragStart.x = x;
			dragStart.y = y;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Handle UI buttons
		if (hitTest(x, y, backButtonPos, backImage)) {

			// In world selection the back button scrolls to the previous world.
			if (screenState == STATE_SELECT_WORLD) {
				selectPreviousWorld();
			} else {
				// Go back from level selection to world selection.
				screenState = STATE_SELECT_WORLD;
				TextRenderer.repaint();
			}

		} else if (hitTest(x, y, forwardButtonPos, forwardImage)) {

			if (screenState == STATE_SELECT_WORLD) {
				selectNextWorld();
			}

		} else if (hitTest(x, y, loadTouchPos, backImage)) {
			// Reached only when neither arrow's enlarged box contains the point, since the tests
			// run back, then forward, then the load area.
			isWaitingForLoad = true;
		}

	}

	/**
	 * Starts a leftward move to the next world, but only when no move is running; currentWorld
	 * advances at once and update animates toward it. At world 9 the number stays the same, and
	 * update snaps the strip back after one step.
	 */
	private void selectNextWorld() {

		if (this.scrollVelocity == 0) {

			this.scrollVelocity = -20;
			if (currentWorld == 1) {

				this.currentWorld = 2;
				TextRenderer.repaint();
			} else if (currentWorld == 2) {
				this.currentWorld = 3;
				TextRenderer.repaint();
			} else if (currentWorld == 3) {
				this.currentWorld = 4;
				TextRenderer.repaint();
			} else if (currentWorld == 4) {
				this.currentWorld = 5;
				TextRenderer.repaint();
			} else if (currentWorld == 5) {
				this.currentWorld = 6;
				TextRenderer.repaint();
			} else if (currentWorld == 6) {
				this.currentWorld = 7;
				TextRenderer.repaint();
			} else if (currentWorld == 7) {
				this.currentWorld = 8;
				TextRenderer.repaint();
			} else if (currentWorld == 8) {
				this.currentWorld = 9;
				TextRenderer.repaint();
			}
		}
	}

	/**
	 * Mirror of selectNextWorld: a rightward move of 20 per update toward the previous world. At
	 * world 1 update undoes the single step.
	 */
	private void selectPreviousWorld() {
		if (scrollVelocity == 0) {
			scrollVelocity = 20;
			if (currentWorld == 9) {
				currentWorld = 8;
				TextRenderer.repaint();
			} else if (currentWorld == 8) {
				currentWorld = 7;
				TextRenderer.repaint();
			} else if (currentWorld == 7) {
				currentWorld = 6;
				TextRenderer.repaint();
			} else if (currentWorld == 6) {
				currentWorld = 5;
				TextRenderer.repaint();
			} else if (currentWorld == 5) {
				currentWorld = 4;
				TextRenderer.repaint();
			} else if (currentWorld == 4) {
				currentWorld = 3;
				TextRenderer.repaint();
			} else if (currentWorld == 3) {
				currentWorld = 2;
				TextRenderer.repaint();
			} else if (currentWorld == 2) {
				currentWorld = 1;
				TextRenderer.repaint();
			}
		}
	}

	/**
	 * Performs the actual world or level choice. It ignores input while leaving or during the
	 * intro scroll, and returns early when the point is more than 25 (Manhattan distance) from
	 * dragStart, so a long drag never selects anything.
	 */
	@Override
	public final void pointerDragged(int pointerId, int x, int y) {

		if (screenState == STATE_KILL_RESOURCES) {
			return;
		}
		// Ignore input while scrolling
		if (isScrolling) {
			return;
		}
		// Cancel input if the user has dragged too far
		dragCurrent.x = x;
		dragCurrent.y = y;
		if (MathUtil.manhattanDistance(dragStart, dragCurrent) > 25)
			return;

		if (screenState == STATE_SELECT_WORLD) {

			for (int i = 0; i < worldSelectList.size(); i++) {
				MapObject world = (MapObject) worldSelectList.get(i);
				// Only the current world reacts, and only once its back/forward move has finished.
				if (currentWorld == world.type && scrollVelocity == 0) {
					// The point must lie inside the current world's sprite; an unlocked world that
					// is not special then opens level selection with its level list, while a
					// locked one does nothing.
					if (x >= world.position.x && x <= world.position.x + world.sprite.getWidth() && y >= world.position.y
					        && y <= world.position.y + world.sprite.getHeight()) {

						if (world.facingLeft && !world.special) {
							// Go to level selection for world.
							screenState = STATE_SELECT_LEVEL;
							levelList = levelsOfCurrentWorld();

							TextRenderer.repaint();
						}
					}
				}
			}
		} else if (screenState == STATE_SELECT_LEVEL) {

			// Check for a level being selected
			for (int i = 0; i < levelList.size(); i++) {
				// Every level icon is hit-tested with levelIcon1's size and strict bounds, unlike
				// the enlarged box used by hitTest.
				LevelEntry level = (LevelEntry) levelList.get(i);

				// Check if the selected icon was touched.
				if (x > level.position.x && x < level.position.x + levelIcon1.getWidth()
				        && y > level.position.y && y < level.position.y + levelIcon1.getHeight()) {
					// A hit on an unlocked icon stores the world and level in GamePlayScreen,
					// stops music and marks the screen for leaving: 607 for world 1 level 1, which
					// also clears StoryViewer.isEndStory, or 602 otherwise. A hit on a locked icon
					// just ends the search.
					if (level.unlocked) {
						// Choose the level from the currently chosen world.
						GamePlayScreen.worldNumber = currentWorld;
						GamePlayScreen.levelNumber = level.levelNumber;

						// Launch the level.
						screenState = STATE_KILL_RESOURCES;
						if (GamePlayScreen.worldNumber == 1 && GamePlayScreen.levelNumber == 1) {
							StoryViewer.isEndStory = false;
							GameState.resetMusic();
							GameState.stopGamePlayMusic();
							returnCode = 607;
						} else {
							GameState.resetMusic();
							GameState.stopGamePlayMusic();

							returnCode = 602;
						}

						TextRenderer.repaint();
						return;


					}
					return;
				}

			}
		}

	}

	@Override
	public final void pointerReleased(int pointerId, int x, int y) {

	}

	/**
	 * Tests a point against the image's rectangle enlarged on all four sides by half the image
	 * width. Example: a 40 by 40 image at (0, 100) accepts x from -20 to 60 and y from 80 to 160,
	 * both exclusive. Any exception, such as from a null image or position, gives false.
	 */
	private static boolean hitTest(int hitX, int hitY, Vector2 position, Bitmap image) {
		try {
			float adjust = image.getWidth() / 2;
			if (hitX > position.x - adjust && hitX < position.x + image.getWidth() + adjust
			        && hitY > position.y - adjust && hitY < position.y + image.getHeight() + adjust) {
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Ignored during the intro scroll. In world selection it brings up the wait message and leaves
	 * with 601; in level selection it returns to world selection.
	 */
	@Override
	public final void onBack() {
		// Ignore if scrolling is in progress.
		if (isScrolling) {
			return;
		} else if (screenState == STATE_SELECT_WORLD) {
			isWaitingForLoad = true;
			return;
		}

		// Return from level selection to world selection.
		screenState = STATE_SELECT_WORLD;
		TextRenderer.repaint();
	}

	@Override
	public final void onPause() {

	}

	@Override
	public final void onResume() {

	}

	/**
	 * Drops references so the screen's assets can be collected. The list clearing runs inside a
	 * try, so if one call throws, the remaining lists are neither cleared nor nulled;
	 * levelsOfWorld is cleared but keeps its reference.
	 */
	@Override
	public final void unload() {
		GameMIDlet.instance.disableGestures();
		selectWorldImage = null;
		selectLevelImage = null;
		worldImage1 = null;
		worldImage2 = null;
		worldImage3 = null;
		worldImage4 = null;
		worldImage5 = null;
		worldImage6 = null;
		worldImage7 = null;
		worldImage8 = null;
		worldImage9 = null;
		levelIcon1 = null;
		levelIcon2 = null;
		levelIcon3 = null;
		levelIcon4 = null;
		levelIcon5 = null;
		backImage = null;
		forwardImage = null;
		lockLevelImage = null;
		lockWorldImage = null;
		circleBgImage = null;
		circleFgImage = null;

		selectLevelPos = null;
		selectWorldPos = null;
		backButtonPos = null;
		forwardButtonPos = null;
		dragCurrent = null;
		dragStart = null;
		loadTouchPos = null;

		 try {
		        worldSelectList.clear();
		        worldList.clear();
		        worldDots.clear();
		        levelList.clear();
		        levelsOfWorld.clear();
		        
		        worldSelectList = null;
		        worldList = null;
		        worldDots = null;
		        levelList = null;
		    } catch (Exception e) {}
	}

	/**
	 * Swipe codes 118 and 119 move to the next and the previous world in world selection; the
	 * intro scroll and level selection ignore them.
	 */
	public final void onSwipe(int key) {
		// Ignore input while scrolling
		if (isScrolling)
			return;

		if (key == 118) {
			if (screenState == STATE_SELECT_WORLD) {
				selectNextWorld();
			}
		} else if (key == 119) {
			if (screenState == STATE_SELECT_WORLD) {
				selectPreviousWorld();
			} 
		}
	}

}
