/*
 * Runs one level of a tile-based platform game: it loads the map, backdrop and controls for the
 * current worldNumber and levelNumber, then drives the play, pause, death, level-complete and
 * game-over screens. The static screenState selects what update, render, paintGUI and every input
 * callback do, and pauseGameplay stores the interrupted state in previousState so resumeGame can
 * return to it. Loading is split across calls: the constructor or advanceLevel runs initLoading,
 * which sets state 201; the next update builds the level and moves to 2011; render keeps filling
 * the progress bar until update sees it full and enters 202. Many fields are static and shared
 * with other game classes, among them tileMap, player, boss, lifeCount and the level numbers. Some
 * restart and quit requests are only flagged by input handlers and carried out by a later update.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.ElementList;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.Logger;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.RecordStorage;

import javax.microedition.lcdui.Graphics;

/**
 * One instance exists per loaded level: advanceLevel reuses it by unloading and calling
 * initLoading again, and unload clears the static instance reference.
 */
public final class GamePlayScreen extends GameScreen {
    /**
     * Lives a level starts with; copied into lifeCount by the constructor and by unload.
     * advanceLevel sets it to the current lifeCount so lives carry into the next level, while
     * restartLevel and the exit path put it back to 5.
     */
    private static int startLives = 5;
    private float barWidth;
    private float barHeight;
    /**
     * World and level numbers are static so they survive between screen instances; the constructor
     * turns 0 into 1, and advanceLevel walks levels 1 to 5 within each world before moving to the
     * next world.
     */
    public static int worldNumber;
    public static int levelNumber;
    /**
     * Numeric state that every callback switches on; update, render, paintGUI, the key and pointer
     * handlers and the pause and resume code all branch on it, and some of them change it
     * mid-frame.
     */
    public static int screenState;
    /**
     * The state that was active when pauseGameplay moved to 204; resumeGame restores it, and
     * onPause may overwrite it while already paused.
     */
    private static int previousState;
    public float scrollOffset = 0.0f;
    /**
     * loadingTotal is set to the bar width, and render adds loadingStep to loadingProgress every
     * frame until the two meet.
     */
    private float loadingTotal;
    private float loadingProgress;
    /**
     * Backdrop object chosen per level during loading; it is updated in states 202, 203, 206 and
     * 216 and drawn by render and paintGUI.
     */
    public static Backdrop currentLevel;
    public static TileMap tileMap;
    public static Player2 player;
    public static GamePlayScreen instance;
    public ObjectManager entityManager;
    private Bitmap loadingBarImage;
    private Bitmap loadingImage;
    private static SpriteFont gameOverFont;
    public static Boss boss;
    private Vector2 pauseButtonPos;
    public Vector2 startPoint;
    private Vector2 checkPoint;
    private Vector2 centerPoint;
    private Vector2 replayButtonPos;
    private Vector2 homeButtonPos;
    private Vector2 quitButtonPos;
    private Vector2 gameOverHomePos;
    private Vector2 gameOverQuitPos;
    private float loadingImageY;
    private float loadingBarY;
    /**
     * Touch ids for dragging buttons in state 212; -99 marks that no touch is dragging that
     * button, and the matching boolean says whether the drag is still live.
     */
    private int forwardTouchId = -99;
    private boolean forwardDragging;
    private int backwardPointTouchId = -99;
    private boolean backwardDragging;
    private int attackTouchId = -99;
    private boolean attackDragging;
    private int jumpTouchId = -99;
    private boolean jumpDragging;
    private Vector2 forwardPoint;
    private Vector2 backwardPoint;
    private Vector2 attackPoint;
    private Vector2 jumpPoint;
    private Vector2 specialPoint;
    /**
     * Set by input handlers and acted on at the top of the next update, so the restart happens
     * outside the input callback.
     */
    private boolean restartRequested;
    public static float timeScale;
    /**
     * World position where a death respawns the player; an x of 0 makes the die screen restart the
     * level from startPoint instead, and restartLevel zeroes it.
     */
    public Vector2 respawnPoint;
    /**
     * Egg count restored into Egg when the player respawns at respawnPoint rather than at the
     * level start.
     */
    public int eggCount;
    public static int lifeCount;
    /**
     * Eggs collected divided by Egg.maxCount, computed in onLevelComplete; it picks the bonus
     * lives, the saved badge and the stars drawn on the win panel.
     */
    private float completionRatio;
    /**
     * Touch ids that own the left, right, jump-hold and attack buttons; resetLevelState sets -1
     * and -99, the release methods set -9999, and pointerDragged compares incoming ids against
     * them. backwardTouchId holds the touch that pressed the attack button.
     */
    private int leftTouchId = -1;
    private int rightTouchId = -1;
    private int jumpHoldTouchId = -99;
    private int backwardTouchId = -23;
    /**
     * Frames the jump input has been held after a double jump; update fires player.jumpReleased
     * once it passes the threshold.
     */
    private int holdCounter;
    public int idleCounter;
    /**
     * When restrictedMode is true and unrestrictedLevel is false, left and right input is ignored
     * and their buttons are hidden, and spawnFloatingPlatform adds a platform; both flags are
     * reset at the start of each load.
     */
    public boolean restrictedMode = false;
    public boolean secondaryMode = false;
    // Hovering slows the fall (Player2); nothing turns it off.
    public boolean ignoreInvisible = true;
    /**
     * True only when the level has a checkpoint tile to the right of the start tile;
     * centerCameraOn uses it to pick where the target sits horizontally.
     */
    public boolean hasCheckPointAhead;
    public float flyingPlatformX;
    /**
     * Set during loading from the level flags and world number; it is public for use by other game
     * objects.
     */
    public float scrollSpeed;
    public float scrollRatio;
    private Vector2 dieLifePos;
    private Vector2 winLifePos;
    public Vector2 escapePosition;
    private String levelName = null;
    private ElementList tipList;
    private int tipTimer;
    private WordWrapper currentTip;
    private Bitmap[] spriteList;
    private boolean restartPending;
    boolean leftHeld;
    boolean rightHeld;
    boolean attackHeld;
    public boolean jumpHeld;
    public boolean jumpHoldDone;
    private int screenTimer;
    private String waitText = "wait";
    private long waitTextTime = 0L;
    private boolean wasMusicPlaying;
    private boolean wasMusicPaused;
    public boolean isHardLevel;
    /**
     * Set on a jump press only when the player has already used the double jump, so update times
     * the hold only for that case.
     */
    private boolean canJump;
    /**
     * Set by onBack; update handles it on the next frame by resuming from 204 or pausing from 203,
     * and otherwise just clears it.
     */
    private boolean reloadRequested;
    private float completeAnimTime;
    private boolean levelCompleteLogged = false;
    /**
     * Time onLevelComplete entered state 205; update and paintGUI hold the win panel back until
     * one second has passed.
     */
    private long levelCompleteTime;
    /**
     * Pixels the loading bar grows per rendered frame; raised after the level has loaded so the
     * bar finishes quickly.
     */
    private float loadingStep;
    /**
     * Frames spent in state 216; update calls onLevelComplete once it passes 75.
     */
    private int noInputFrames;
    private boolean allEggsCollected;
    private static boolean paused;
    /**
     * quitRequested makes paintGUI draw a waiting message and set exitRequested, and the following
     * update performs the exit, so the message is on screen before the level is torn down.
     */
    private boolean quitRequested;
    private boolean exitRequested;
    public boolean unrestrictedLevel;
    /**
     * Read by onPause while already paused to decide whether resume should return to state 220 or
     * 203.
     */
    public static boolean messageOpen;
    /**
     * Pause-menu hit areas, built after loading from the pause menu image and cleared by unload;
     * pointerPressed uses them in state 204.
     */
    private TouchArea resumeButton;
    private TouchArea restartButton;
    private TouchArea quitButton;
    /**
     * Passed as both coordinates when a key is forwarded to pointerPressed in state 220.
     */
    private static int defaultPointer;
    public int ammo;
    public boolean eggPending;
    public static Object checkpointData;
    private boolean isTransitioning = false;

    /**
     * Creating the screen starts loading of the current world and level; lifeCount is taken from
     * startLives and all input and request flags begin cleared.
     */
    public GamePlayScreen() {
        this.idleCounter = 0;
        lifeCount = startLives;
        this.waitText = "wait";
        if (worldNumber == 0) {
            worldNumber = 1;
        }
        if (levelNumber == 0) {
            levelNumber = 1;
        }
        initLoading();
        this.reloadRequested = false;
        paused = false;
        this.quitRequested = false;
        this.exitRequested = false;
        this.jumpHeld = false;
        this.rightHeld = false;
        this.leftHeld = false;
        this.restartRequested = false;
    }

    /**
     * Prepares the loading screen only; the level itself is built by the next update in state 201.
     * The backdrop is created if missing because render draws it in states 201 and 2011.
     */
    private void initLoading() {
        GameState.unloadGamePlayMusic();
        screenState = 201;
        if (TextRenderer.backdropImage == null) {
            TextRenderer.reset();
        }
        this.loadingBarImage = new Bitmap("images/levelSelect/loading_bar.png");
        this.loadingImage = new Bitmap("images/levelSelect/loading.png");
        // Each tip is a WordWrapper of lines; render draws one tip at a time, each line on its own
        // row, and swaps to a random tip every 122 frames.
        this.tipList = new ElementList();
        String[] useTips = new String[]{"Score Great Badge to get 1 free life.", "Score Perfect Badge to get two free lives."};
        WordWrapper wrap1 = new WordWrapper(useTips);
        this.tipList.add(wrap1);
        String[] useTips2 = new String[]{"Try to explore the full map.", "You may find something useful."};
        wrap1 = new WordWrapper(useTips2);
        this.tipList.add(wrap1);
        String[] useTips3 = new String[]{"You can change control positions in the pause menu."};
        wrap1 = new WordWrapper(useTips3);
        this.tipList.add(wrap1);
        String[] useTips4 = new String[]{"Press jump twice to jump higher.", "Hold jump button after double jump to fly."};
        wrap1 = new WordWrapper(useTips4);
        this.tipList.add(wrap1);
        String[] useTips5 = new String[]{"Jump on Boss' head to hurt it."};
        wrap1 = new WordWrapper(useTips5);
        this.tipList.add(wrap1);
        String[] useTips6 = new String[]{"You have limited stamina to fly."};
        wrap1 = new WordWrapper(useTips6);
        this.tipList.add(wrap1);
        String[] useTips7 = new String[]{"Don't ignore eggs.", "They contain surprises!"};
        wrap1 = new WordWrapper(useTips7);
        this.tipList.add(wrap1);
        String[] useTips8 = new String[]{"You can let go your dino pet by tapping on the healthbar icon."};
        wrap1 = new WordWrapper(useTips8);
        this.tipList.add(wrap1);
        String[] useTips9 = new String[]{"Be careful with spiky enemies. They are hard to kill."};
        wrap1 = new WordWrapper(useTips9);
        this.tipList.add(wrap1);
        String[] useTips10 = new String[]{"To get future updates about this game,", "Like us on Facebook."};
        wrap1 = new WordWrapper(useTips10);
        this.tipList.add(wrap1);
        String[] useTips11 = new String[]{"Visit www.gamestudio.example for more games."};
        wrap1 = new WordWrapper(useTips11);
        this.tipList.add(wrap1);
        String[] useTips12 = new String[]{"Love this game?", "please rate 5 stars to help us improve"};
        wrap1 = new WordWrapper(useTips12);
        this.tipList.add(wrap1);
        String[] useTips13 = new String[]{"You can jump on enemy head to kill them."};
        wrap1 = new WordWrapper(useTips13);
        this.tipList.add(wrap1);
        this.tipTimer = 0;
        // A tip is chosen now so render has one to draw on its first loading frame.
        this.currentTip = getRandomTip();
        // Repaints run during loading; update stops them again once the level has been built.
        PlatformService.startRepaintLoop();
        // The bar is 4 pixels narrower than its frame image, and its full width is the loading
        // total; for a 204-pixel image, barWidth is 200.
        this.barWidth = (float) (this.loadingBarImage.getWidth() - 4);
        this.barHeight = (float) this.loadingBarImage.getHeight();
        // The loading image sits at 60% of screen height in landscape and 80% in portrait; on a
        // 240-pixel-high screen that is y 144, on a 320-pixel-high portrait screen y 256.
        this.loadingImageY = (float) ((Game.screenHeight * 60) / 100);
        if (Game.screenWidth < Game.screenHeight) {
            this.loadingImageY = (float) ((Game.screenHeight * 80) / 100);
        }
        // The bar goes below the loading image, with a gap of one fifth of the image height; a
        // 30-pixel image at y 144 puts the bar at 180.
        this.loadingBarY = this.loadingImageY + (((float) this.loadingImage.getHeight()) * 1.2f);
        this.loadingTotal = this.barWidth;
        try {
            // With a 200-pixel bar the step is 200 * 1000 / 80000 = 2.5 pixels per frame, so about
            // 80 frames fill it; very small bars are held to at least 0.05.
            this.loadingStep = (this.loadingTotal * 1000.0f) / 80000.0f;
            this.loadingStep = this.loadingStep < 0.05f ? 0.05f : this.loadingStep;
            this.loadingProgress = 0.0f;
        } catch (Exception e) {
            Exception ex = e;
            ex.printStackTrace();
        }
        Logger.log(new StringBuffer().append("loadingBarStep : ").append(this.loadingStep).toString());
    }

    // Vertical scroll is clamped to the map; the horizontal offset depends on where the checkpoint lies.
    private void centerCameraOn(Vector2 target) {
        // The target is placed at the vertical centre of the screen; for a 240-pixel screen and
        // target y 100 this gives -20, clamped to 0.
        tileMap.scrollY = target.y - ((float) (Game.screenHeight / 2));
        if (tileMap.scrollY < 0.0f) {
            tileMap.scrollY = 0.0f;
        } else if (tileMap.scrollY + ((float) Game.screenHeight) >= ((float) (TileMap.mapHeight * 24))) {
            tileMap.scrollY = ((float) (TileMap.mapHeight * 24)) - ((float) Game.screenHeight);
        }
        // With a checkpoint ahead, the target sits 25% of the screen width from the left,
        // otherwise 80%. A positive result at or below that same offset is raised to it; on a
        // 400-pixel screen, target x 150 gives 50, which becomes 100.
        if (this.hasCheckPointAhead) {
            tileMap.scrollX = target.x - ((float) ((Game.screenWidth * 25) / 100));
            if (tileMap.scrollX <= 0.0f) {
                tileMap.scrollX = 0.0f;
                return;
            }
            if (tileMap.scrollX <= ((float) ((Game.screenWidth * 25) / 100))) {
                tileMap.scrollX = (float) ((Game.screenWidth * 25) / 100);
                return;
            }
        } else {
            tileMap.scrollX = target.x - ((float) ((Game.screenWidth * 80) / 100));
            if (tileMap.scrollX <= 0.0f) {
                tileMap.scrollX = 0.0f;
                return;
            }
            if (tileMap.scrollX <= ((float) ((Game.screenWidth * 80) / 100))) {
                tileMap.scrollX = (float) ((Game.screenWidth * 80) / 100);
            }
        }
    }

    /**
     * Places the pause button and the end-of-level buttons relative to the screen centre, using
     * percentages of the screen size.
     */
    private void initButtons() {
        Vector2 center = new Vector2((float) (Game.screenWidth / 2), (float) (Game.screenHeight / 2));
        this.centerPoint = new Vector2(center.x, center.y);
        try {
            // The pause button hugs the top-right corner; if its image is not loaded yet the
            // NullPointerException is caught and 95% of the screen width is used instead.
            this.pauseButtonPos = new Vector2((float) (Game.screenWidth - AnimIds.pauseButtonImage.getWidth()), 0.0f);
            new Vector2((float) ((Game.screenWidth * 35) / 100), (float) ((Game.screenHeight * 5) / 100));
        } catch (NullPointerException e) {
            this.pauseButtonPos = new Vector2(((float) Game.screenWidth) * 0.95f, 0.0f);
            new Vector2((float) ((Game.screenWidth * 35) / 100), (float) ((Game.screenHeight * 5) / 100));
        }
        // On a 400x240 screen with centre (200,120): quit at (80,216), home at (200,168), replay
        // at (320,216), game-over home at (200,132) and game-over quit at (200,192). These are
        // centres; paintGUI and pointerPressed offset by half the image size.
        this.quitButtonPos = new Vector2(center.x - ((float) ((Game.screenWidth * 30) / 100)), center.y + ((float) ((Game.screenHeight * 40) / 100)));
        this.homeButtonPos = new Vector2(center.x, center.y + ((float) ((Game.screenHeight * 20) / 100)));
        this.replayButtonPos = new Vector2(center.x + ((float) ((Game.screenWidth * 30) / 100)), center.y + ((float) ((Game.screenHeight * 40) / 100)));
        this.gameOverHomePos = new Vector2(center.x, center.y + ((float) ((Game.screenHeight * 5) / 100)));
        this.gameOverQuitPos = new Vector2(center.x, center.y + ((float) ((Game.screenHeight * 30) / 100)));
    }

    /**
     * Runs one logic frame for the current screenState. Pending restart, exit and back requests
     * are handled first, and the exit and back paths return before any state work.
     */
    public final void update() {
        KeyInput.update();
        if (this.restartRequested) {
            restartLevel();
        }
        // Exiting stops all music, leaves the player in normal form, resets starting lives to 5
        // and switches to screen 601; nothing else runs this frame.
        if (this.exitRequested) {
            GameState.stopAllMusic();
            stopMusic();
            if (Player2.isGreen()) {
                player.resetToNormal();
            }
            this.idleCounter = 0;
            startLives = 5;
            Logger.log("time to say goodbye");
            TextRenderer.setScreen(601);
            return;
        }
        if (this.reloadRequested) {
            this.reloadRequested = false;
            // Back while paused resumes and back while playing pauses; in any other state the
            // request is dropped.
            if (screenState == 204) {
                resumeGame();
                return;
            } else if (screenState == 203) {
                pauseGameplay();
                return;
            } else {
                return;
            }
        }
        // State 201 builds the whole level in one frame. Any exception inside is printed and
        // skipped, and levelName, set near the end, tells the code below whether the load got that
        // far.
        if (screenState == 201) {
            this.loadingProgress = 0.0f;
            try {
                try {
                    // Set before any level object is created, so the static instance already
                    // refers to this screen during loading.
                    instance = this;
                    this.entityManager = new ObjectManager();
                    try {
                        GameConstants.setUpStateHashCodes();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    int level = levelNumber;
                    // Per-level time limit and enemy count, plus isHardLevel. Level 5 of worlds 1
                    // to 3 and every level of worlds 6 to 9 leave isHardLevel with its value from
                    // the last level that set it.
                    LevelSetup setup = new LevelSetup();
                    if (worldNumber == 1) {
                        if (level == 1) {
                            setup.timeLimit = 350;
                            setup.enemyCount = 25;
                            this.isHardLevel = false;
                        } else if (level == 2) {
                            setup.timeLimit = 400;
                            setup.enemyCount = 80;
                            this.isHardLevel = true;
                        } else if (level == 3) {
                            setup.timeLimit = 350;
                            setup.enemyCount = 20;
                            this.isHardLevel = true;
                        } else if (level == 4) {
                            setup.timeLimit = 52;
                            setup.enemyCount = 185;
                            this.isHardLevel = false;
                        } else if (level == 5) {
                            setup.timeLimit = 225;
                            setup.enemyCount = 200;
                        }
                    } else if (worldNumber == 2) {
                        if (level == 1) {
                            setup.timeLimit = 300;
                            setup.enemyCount = 30;
                            this.isHardLevel = false;
                        } else if (level == 2) {
                            setup.timeLimit = 29;
                            setup.enemyCount = 400;
                            this.isHardLevel = false;
                        } else if (level == 3) {
                            setup.timeLimit = 350;
                            setup.enemyCount = 30;
                            this.isHardLevel = false;
                        } else if (level == 4) {
                            setup.timeLimit = 450;
                            setup.enemyCount = 325;
                            this.isHardLevel = true;
                        } else if (level == 5) {
                            setup.timeLimit = 300;
                            setup.enemyCount = 150;
                        }
                    } else if (worldNumber == 3) {
                        if (level == 1) {
                            setup.timeLimit = 350;
                            setup.enemyCount = 30;
                            this.isHardLevel = true;
                        } else if (level == 2) {
                            setup.timeLimit = 80;
                            setup.enemyCount = 100;
                            this.isHardLevel = false;
                        } else if (level == 3) {
                            setup.timeLimit = 800;
                            setup.enemyCount = 30;
                            this.isHardLevel = true;
                        } else if (level == 4) {
                            setup.timeLimit = 290;
                            setup.enemyCount = 50;
                            this.isHardLevel = true;
                        } else if (level == 5) {
                            setup.timeLimit = 450;
                            setup.enemyCount = 80;
                        }
                    } else if (worldNumber == 4) {
                        if (level == 1) {
                            setup.timeLimit = 500;
                            setup.enemyCount = 25;
                            this.isHardLevel = false;
                        } else if (level == 2) {
                            setup.timeLimit = 600;
                            setup.enemyCount = 30;
                            this.isHardLevel = false;
                        } else if (level == 3) {
                            setup.timeLimit = 750;
                            setup.enemyCount = 30;
                            this.isHardLevel = false;
                        } else if (level == 4) {
                            setup.timeLimit = 200;
                            setup.enemyCount = 100;
                            this.isHardLevel = true;
                        } else if (level == 5) {
                            setup.timeLimit = 600;
                            setup.enemyCount = 100;
                            this.isHardLevel = false;
                        }
                    } else if (worldNumber == 5) {
                        if (level == 1) {
                            setup.timeLimit = 600;
                            setup.enemyCount = 70;
                            this.isHardLevel = false;
                        } else if (level == 2) {
                            setup.timeLimit = 700;
                            setup.enemyCount = 50;
                            this.isHardLevel = false;
                        } else if (level == 3) {
                            setup.timeLimit = 750;
                            setup.enemyCount = 50;
                            this.isHardLevel = true;
                        } else if (level == 4) {
                            setup.timeLimit = 700;
                            setup.enemyCount = 25;
                            this.isHardLevel = true;
                        } else if (level == 5) {
                            setup.timeLimit = 650;
                            setup.enemyCount = 70;
                            this.isHardLevel = false;
                        }
                    } else if (worldNumber == 6) {
                        if (level == 1) {
                            setup.timeLimit = 1000;
                            setup.enemyCount = 100;
                        } else if (level == 2) {
                            setup.timeLimit = 1000;
                            setup.enemyCount = 100;
                        } else if (level == 3) {
                            setup.timeLimit = 1000;
                            setup.enemyCount = 100;
                        } else if (level == 4) {
                            setup.timeLimit = 600;
                            setup.enemyCount = 275;
                        } else if (level == 5) {
                            setup.timeLimit = 400;
                            setup.enemyCount = 250;
                        }
                    } else if (worldNumber == 7) {
                        if (level == 1) {
                            setup.timeLimit = 1000;
                            setup.enemyCount = 60;
                        } else if (level == 2) {
                            setup.timeLimit = 500;
                            setup.enemyCount = 200;
                        } else if (level == 3) {
                            setup.timeLimit = 1000;
                            setup.enemyCount = 100;
                        } else if (level == 4) {
                            setup.timeLimit = 1200;
                            setup.enemyCount = 70;
                        } else if (level == 5) {
                            setup.timeLimit = 500;
                            setup.enemyCount = 100;
                        }
                    } else if (worldNumber == 8) {
                        if (level == 1) {
                            setup.timeLimit = 500;
                            setup.enemyCount = 50;
                        } else if (level == 2) {
                            setup.timeLimit = 550;
                            setup.enemyCount = 50;
                        } else if (level == 3) {
                            setup.timeLimit = 550;
                            setup.enemyCount = 50;
                        } else if (level == 4) {
                            setup.timeLimit = 290;
                            setup.enemyCount = 50;
                        } else if (level == 5) {
                            setup.timeLimit = 450;
                            setup.enemyCount = 80;
                        }
                    } else if (worldNumber == 9) {
                        if (level == 1) {
                            setup.timeLimit = 700;
                            setup.enemyCount = 180;
                        } else if (level == 2) {
                            setup.timeLimit = 700;
                            setup.enemyCount = 300;
                        } else if (level == 3) {
                            setup.timeLimit = 1200;
                            setup.enemyCount = 100;
                        } else if (level == 4) {
                            setup.timeLimit = 800;
                            setup.enemyCount = 250;
                        } else if (level == 5) {
                            setup.timeLimit = 400;
                            setup.enemyCount = 200;
                        }
                    }
                    // The map file and backdrop depend on the level: levels 1 and 2 use
                    // BackgroundLayer, level 3 CloudBackground, level 4 SkyBackground and level 5
                    // LavaWorldScene. Levels 1-4, 2-5 and 4-5 are restricted and unrestricted;
                    // levels 3-2, 4-1 and 5-2 are restricted only.
                    tileMap = new TileMap();
                    Logger.log("SET MOde 1");
                    this.restrictedMode = false;
                    this.secondaryMode = false;
                    this.unrestrictedLevel = false;
                    if (worldNumber == 1) {
                        if (levelNumber == 1) {
                            tileMap.loadMap("/maps/w_1_1.txt");
                            currentLevel = new BackgroundLayer();
                        } else if (levelNumber == 2) {
                            Logger.log("SET MOde");
                            tileMap.loadMap("/maps/w_1_2.txt");
                            currentLevel = new BackgroundLayer();
                        } else if (levelNumber == 3) {
                            tileMap.loadMap("/maps/w_1_3.txt");
                            currentLevel = new CloudBackground();
                        } else if (levelNumber == 4) {
                            this.restrictedMode = true;
                            this.secondaryMode = false;
                            this.unrestrictedLevel = true;
                            tileMap.loadMap("/maps/w_1_4.txt");
                            currentLevel = new SkyBackground();
                        } else if (levelNumber == 5) {
                            tileMap.loadMap("/maps/w_1_5.txt");
                            currentLevel = new LavaWorldScene();
                        }
                    } else if (worldNumber == 2) {
                        if (levelNumber == 1) {
                            tileMap.loadMap("/maps/w_2_1.txt");
                            currentLevel = new BackgroundLayer();
                        } else if (levelNumber == 2) {
                            tileMap.loadMap("/maps/w_2_2.txt");
                            currentLevel = new BackgroundLayer();
                        } else if (levelNumber == 3) {
                            tileMap.loadMap("/maps/w_2_3.txt");
                            currentLevel = new CloudBackground();
                        } else if (levelNumber == 4) {
                            tileMap.loadMap("/maps/w_2_4.txt");
                            currentLevel = new SkyBackground();
                        } else if (levelNumber == 5) {
                            this.restrictedMode = true;
                            this.secondaryMode = false;
                            this.unrestrictedLevel = true;
                            tileMap.loadMap("/maps/w_2_5.txt");
                            currentLevel = new LavaWorldScene();
                        }
                    } else if (worldNumber == 3) {
                        if (levelNumber == 1) {
                            tileMap.loadMap("/maps/w_3_1.txt");
                            currentLevel = new BackgroundLayer();
                        } else if (levelNumber == 2) {
                            this.restrictedMode = true;
                            this.secondaryMode = false;
                            tileMap.loadMap("/maps/w_3_2.txt");
                            currentLevel = new BackgroundLayer();
                        } else if (levelNumber == 3) {
                            tileMap.loadMap("/maps/w_3_3.txt");
                            currentLevel = new CloudBackground();
                        } else if (levelNumber == 4) {
                            tileMap.loadMap("/maps/w_3_4.txt");
                            currentLevel = new SkyBackground();
                        } else if (levelNumber == 5) {
                            tileMap.loadMap("/maps/w_3_5.txt");
                            currentLevel = new LavaWorldScene();
                        }
                    } else if (worldNumber == 4) {
                        if (levelNumber == 1) {
                            this.restrictedMode = true;
                            this.secondaryMode = false;
                            tileMap.loadMap("/maps/w_4_1.txt");
                            currentLevel = new BackgroundLayer();
                        } else if (levelNumber == 2) {
                            tileMap.loadMap("/maps/w_4_2.txt");
                            currentLevel = new BackgroundLayer();
                        } else if (levelNumber == 3) {
                            tileMap.loadMap("/maps/w_4_3.txt");
                            currentLevel = new CloudBackground();
                        } else if (levelNumber == 4) {
                            tileMap.loadMap("/maps/w_4_4.txt");
                            currentLevel = new SkyBackground();
                        } else if (levelNumber == 5) {
                            this.restrictedMode = true;
                            this.secondaryMode = false;
                            this.unrestrictedLevel = true;
                            tileMap.loadMap("/maps/w_4_5.txt");
                            currentLevel = new LavaWorldScene();
                        }
                    } else if (worldNumber == 5) {
                        if (levelNumber == 1) {
                            tileMap.loadMap("/maps/w_5_1.txt");
                            currentLevel = new BackgroundLayer();
                        } else if (levelNumber == 2) {
                            this.restrictedMode = true;
                            this.secondaryMode = false;
                            tileMap.loadMap("/maps/w_5_2.txt");
                            currentLevel = new BackgroundLayer();
                        } else if (levelNumber == 3) {
                            tileMap.loadMap("/maps/w_5_3.txt");
                            currentLevel = new CloudBackground();
                        } else if (levelNumber == 4) {
                            tileMap.loadMap("/maps/w_5_4.txt");
                            currentLevel = new SkyBackground();
                        } else if (levelNumber == 5) {
                            tileMap.loadMap("/maps/w_5_5.txt");
                            currentLevel = new LavaWorldScene();
                        }
                    }
                    // The egg total is the number of map tiles with ids 26, 27, 31 and 32. It is
                    // the denominator of completionRatio in onLevelComplete.
                    Egg.maxCount = tileMap.countTile(26) + tileMap.countTile(27) + tileMap.countTile(31) + tileMap.countTile(32);
                    Egg.reset();
                    // Restricted levels start the player out of green mode and with no pending
                    // switch into it.
                    if (this.restrictedMode) {
                        Player2.greenSwitchPending = false;
                        Player2.greenMode = false;
                    }
                    // Start and checkpoint are looked up across the whole map (width and height
                    // times 24) as tiles 50 and 48. For example, a start x of 48 and a checkpoint
                    // x of 960 set hasCheckPointAhead to true; no checkpoint tile sets it false.
                    this.startPoint = tileMap.findTilePosition(0, 0, TileMap.mapWidth * 24, TileMap.mapHeight * 24, 50);
                    this.checkPoint = tileMap.findTilePosition(0, 0, TileMap.mapWidth * 24, TileMap.mapHeight * 24, 48);
                    if (this.checkPoint == null || this.checkPoint.x <= this.startPoint.x) {
                        this.hasCheckPointAhead = false;
                    } else {
                        this.hasCheckPointAhead = true;
                    }
                    tileMap.findTilePosition(0, 0, TileMap.mapWidth * 24, TileMap.mapHeight * 24, 49);
                    // Images are loaded before the player is constructed and before initButtons,
                    // which reads the pause button width.
                    AnimIds.loadImages();
                    centerCameraOn(this.startPoint);
                    player = new Player2(this.entityManager);
                    // Must follow the player construction because the platform is placed relative
                    // to player.screenPosition.
                    spawnFloatingPlatform();
                    // Default button positions are created first so the stored values read next
                    // have objects to write into.
                    initCheckpoints();
                    // Stored positions are "x,y" strings written by pointerPressed in state 212;
                    // 44 is the character code of the comma. "24.0,198.0" gives x 24 and y 198.
                    String value = RecordStorage.getValue("backwardPoint");
                    if (value != null) {
                        this.backwardPoint.x = Float.parseFloat(value.substring(0, value.indexOf(44)));
                        this.backwardPoint.y = Float.parseFloat(value.substring(value.indexOf(44) + 1));
                    }
                    value = RecordStorage.getValue("forwardPoint");
                    if (value != null) {
                        this.forwardPoint.x = Float.parseFloat(value.substring(0, value.indexOf(44)));
                        this.forwardPoint.y = Float.parseFloat(value.substring(value.indexOf(44) + 1));
                    }
                    value = RecordStorage.getValue("jumpPoint");
                    if (value != null) {
                        this.jumpPoint.x = Float.parseFloat(value.substring(0, value.indexOf(44)));
                        this.jumpPoint.y = Float.parseFloat(value.substring(value.indexOf(44) + 1));
                    }
                    value = RecordStorage.getValue("attackPoint");
                    if (value != null) {
                        this.attackPoint.x = Float.parseFloat(value.substring(0, value.indexOf(44)));
                        this.attackPoint.y = Float.parseFloat(value.substring(value.indexOf(44) + 1));
                    }
                    new Vector2((float) ((Game.screenWidth * 70) / 100), (float) ((Game.screenHeight * 5) / 100));
                    initButtons();
                    this.respawnPoint = new Vector2();
                    // Levels that are not unrestricted scroll at 5.0; unrestricted levels use 1.8
                    // in world 1, 2.6 in world 2, 2.5 in world 4 and 1.8 elsewhere.
                    if (!this.unrestrictedLevel) {
                        Logger.log("...........///////////////1///////////............");
                        this.scrollSpeed = 5.0f;
                    } else if (worldNumber == 1) {
                        this.scrollSpeed = 1.8f;
                    } else if (worldNumber == 2) {
                        this.scrollSpeed = 2.6f;
                    } else if (worldNumber == 4) {
                        this.scrollSpeed = 2.5f;
                    } else {
                        Logger.log("...........///////////////5///////////............");
                        this.scrollSpeed = 1.8f;
                    }
                    this.scrollRatio = 3.0f;
                    this.dieLifePos = new Vector2((float) ((Game.screenWidth * 30) / 100), (float) ((Game.screenHeight * 67) / 100));
                    this.winLifePos = new Vector2((float) ((Game.screenWidth * 30) / 100), (float) ((Game.screenHeight * 54) / 100));
                    this.escapePosition = new Vector2();
                    // Builds names such as "WORLD 2-3", shown on the pause, win and die screens; a
                    // non-null value also marks a load that got this far.
                    this.levelName = new StringBuffer().append("WORLD ").append(worldNumber).append("-").append(levelNumber).toString();
                    resetLevelState();
                    Logger.log("music......music......music......music......music+ loadGame");
                    GameState.startGamePlayMusic();
                    SoundManager.loadSounds();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // Repaints are stopped here even if the load threw, since the catch above lets
                // execution continue.
                PlatformService.stopRepaintLoop();
                // The three pause-menu rows span the full menu width and are 18.5% of its height
                // tall, starting at 15.85%, 38.3% and 60% of the height. For a 200-pixel menu the
                // resume row starts 31.7 pixels down and is 37 pixels high.
                this.resumeButton = TouchArea.fromRect(0, AnimIds.pauseMenuPos.x, AnimIds.pauseMenuPos.y + (AnimIds.pauseMenuImage.getHeight() * 0.1585f), AnimIds.pauseMenuImage.getWidth(), AnimIds.pauseMenuImage.getHeight() * 0.185f);
                this.restartButton = TouchArea.fromRect(0, AnimIds.pauseMenuPos.x, AnimIds.pauseMenuPos.y + (AnimIds.pauseMenuImage.getHeight() * 0.383f), AnimIds.pauseMenuImage.getWidth(), AnimIds.pauseMenuImage.getHeight() * 0.185f);
                this.quitButton = TouchArea.fromRect(0, AnimIds.pauseMenuPos.x, AnimIds.pauseMenuPos.y + (AnimIds.pauseMenuImage.getHeight() * 0.6f), AnimIds.pauseMenuImage.getWidth(), AnimIds.pauseMenuImage.getHeight() * 0.185f);
                Logger.log("........1111111........");
            } catch (Exception e) {
            }
            // Speed the bar up so the remaining part fills within about twenty frames.
            float amount = (this.loadingTotal - this.loadingProgress) * 0.05f;
            // For a 200-pixel bar at 40 pixels, amount is 8, so a 2.5-pixel step becomes 8; the
            // step never gets smaller here.
            this.loadingStep = this.loadingStep < amount ? amount : this.loadingStep;
            // If levelName is still null the load is treated as failed and state 201 runs again
            // next frame.
            screenState = 2011;
            if (this.levelName == null) {
                screenState = 201;
            }
        } else if (screenState == 2011) {
            // Update waits here until render has filled the bar to loadingTotal; render itself
            // moves 201 to 2011 when the bar overflows.
            if (this.loadingProgress < this.loadingTotal) {
                return;
            }
            // Play begins; the loading backdrop is dropped because no play state draws it.
            screenState = 202;
            if (TextRenderer.backdropImage != null) {
                TextRenderer.backdropImage = null;
            }
        } else if (screenState == 203 || screenState == 202 || screenState == 206) {
            if (currentLevel != null) {
                currentLevel.update();
            }
            // The hold is timed only after a double jump. holdCounter * 60 passes 250 on the fifth
            // held frame (5 * 60 = 300), which triggers jumpReleased once; jumpHoldDone stops it
            // repeating until the next press clears it.
            if (this.canJump && this.jumpHeld && !this.jumpHoldDone) {
                this.holdCounter++;
                if (this.holdCounter * 60 > 250) {
                    this.jumpHoldDone = true;
                    this.holdCounter = 0;
                    player.jumpReleased();
                }
            }
        } else if (screenState != 204) {
            if (screenState == 209) {
                // The name prompt is read in this state; a non-blank name that differs from the
                // stored one is saved and the stored top score is reset to "0.0".
                String inputStr = GameMIDlet.instance.getUserInput("Enter Name");
                if (inputStr != null && !inputStr.trim().equals("") && !inputStr.trim().equals(TextRenderer.playerName)) {
                    TextRenderer.playerName = inputStr;
                    RecordStorage.setValue("topName", TextRenderer.playerName);
                    RecordStorage.setValue("topScore", new StringBuffer().append(0.0f).append("").toString());
                }
            } else if (screenState == 205) {
                // The first second after completion is skipped, matching the delay before paintGUI
                // shows the win panel.
                if (System.currentTimeMillis() - this.levelCompleteTime < 1000L) {
                    return;
                }
                if (!this.levelCompleteLogged) {
                    this.levelCompleteLogged = true;
                    if (this.allEggsCollected) {
                        Logger.log(new StringBuffer().append("lifeCounter : ").append(lifeCount).toString());
                    }
                }
            } else if (screenState == 214) {
                // screenTimer counts die-screen frames from 0 (set by onReturn); on the 94th frame
                // the player is put back into play.
                Logger.log("SetDieScreen");
                this.screenTimer++;
                if (this.screenTimer > 93) {
                    Logger.log("ReStart Fromm checkPoint");
                    // With no respawn point, the level restarts from startPoint: map layers,
                    // camera, player, eggs and controls are reset, but lives and other objects are
                    // not touched here.
                    if (this.respawnPoint.x == 0.0f) {
                        Logger.log("ReStart Fromm checkPoint 1");
                        Logger.log("ReStart Fromm checkPoint 2");
                        tileMap.resetLayers(0);
                        Logger.log("ReStart Fromm checkPoint 3");
                        Logger.log("ReStart Fromm checkPoint 4");
                        centerCameraOn(this.startPoint);
                        Logger.log("ReStart Fromm checkPoint 5");
                        player.reset();
                        Logger.log("ReStart Fromm checkPoint 6");
                        screenState = 202;
                        Logger.log("ReStart Fromm checkPoint 7");
                        Egg.reset();
                        Logger.log("ReStart Fromm checkPoint 8");
                        resetLevelState();
                        Logger.log("ReStart Fromm checkPoint 9");
                    } else {
                        // Respawn at the checkpoint: camera locks and boss are cleared, and the
                        // player is placed on the ground with three animation steps so its
                        // collision box matches the new frame.
                        Player2.cameraFrozen = false;
                        Player2.inFreeCamera = false;
                        boss = null;
                        tileMap.resetVisibility(0);
                        centerCameraOn(this.respawnPoint);
                        Player2.onGround = true;
                        Player2.doubleJumpUsed = false;
                        player.stopMove(false, -1);
                        player.animation.updateAnimation();
                        player.animation.updateAnimation();
                        player.animation.updateAnimation();
                        player.collisionHandler.setFromObject(player, player.layer, player.depthIndex);
                        // The world position becomes a screen position by subtracting the scroll,
                        // lifted by half the collision height; respawn y 400, scrollY 280 and
                        // height 40 give a screen y of 100.
                        player.screenPosition.x = this.respawnPoint.x - tileMap.scrollX;
                        player.screenPosition.y = (this.respawnPoint.y - tileMap.scrollY) - ((float) (player.collisionHandler.getHeight() / 2));
                        // Eggs collected before the checkpoint are restored from eggCount.
                        Egg.setCount(this.eggCount);
                        Player2.isHidden = false;
                        screenState = 202;
                    }
                    // Shared by both respawn paths: full renderer segments, isHurt set, touch
                    // ownership cleared, active objects removed, music restarted and the floating
                    // platform spawned again.
                    player.renderer.visibleSegments = player.renderer.maxSegments;
                    player.renderer.snapToTarget();
                    player.isHurt = true;
                    this.rightTouchId = -1;
                    this.leftTouchId = -1;
                    this.jumpHoldTouchId = -99;
                    releaseLeftControl();
                    releaseRightControl();
                    ObjectManager.clearAll();
                    SoundManager.pauseAll();
                    playGameMusic();
                    Logger.log("Play music /*-+/*-+");
                    GameState.loadBossMusic();
                    GameState.setGamePlayVolume();
                    spawnFloatingPlatform();
                    if (Camera2.isActive) {
                        Camera2.spawnIfAbsent();
                    }
                    collectGarbage();
                }
            } else if (screenState == 215) {
                if (!SoundManager.isPlaying(GameConstants.gameOverSound)) {
                    return;
                }
            } else if (screenState == 216) {
                // About 76 frames after startLevelTransition, onLevelComplete runs and switches to
                // state 205; the backdrop keeps animating meanwhile.
                this.noInputFrames++;
                if (this.noInputFrames > 75) {
                    onLevelComplete();
                }
                if (currentLevel != null) {
                    currentLevel.update();
                }
            } else if (screenState == 219) {
                TextRenderer.setScreen(0);
            } else if (screenState == 220) {
                // In state 220 only objects of the special type are updated; everything else stays
                // still.
                for (int i = 0; i < ObjectManager.activeObjects.size(); i++) {
                    GameObject obj = (GameObject) ObjectManager.activeObjects.get(i);
                    if (ObjectManager.isSpecialType(obj.state)) {
                        obj.update();
                    }
                }
            } else if (screenState == 221) {
                // Clears the sprite references, then returns to play with the game music
                // restarted.
                for (int i3 = 0; i3 < this.spriteList.length; i3++) {
                    this.spriteList[i3] = null;
                }
                this.spriteList = null;
                screenState = 202;
                playGameMusic();
            }
        }
    }

    /**
     * Enters state 215: music stops, the game-over sound plays, and the egg counter, idle count
     * and queued keys are cleared. Input in 215 then offers restart and quit.
     */
    public final void showGameOver() {
        stopMusic();
        SoundManager.pauseAll();
        screenState = 215;
        SoundManager.playSound(GameConstants.gameOverSound);
        Egg.reset();
        this.idleCounter = 0;
        TextRenderer.reset();
        KeyInput.clear();
    }

    /**
     * Adds a platform only on levels that are restricted but not unrestricted. It starts 120
     * pixels left of the player at the player's height; its speed is randomIntBelow(4) times 24
     * integer-divided by randomIntBelow(5) + 1, so draws of 3 and 2 give 3 * (24 / 3) = 24.
     */
    private void spawnFloatingPlatform() {
        if (this.restrictedMode) {
            Player2.greenSwitchPending = false;
            Player2.greenMode = false;
            if (!this.unrestrictedLevel) {
                this.flyingPlatformX = (float) ((Game.screenWidth * 40) / 100);
                FloatingPlatform platform = new FloatingPlatform();
                float x = player.screenPosition.x - 120.0f;
                float speed = (float) (PlatformService.randomIntBelow(4) * (24 / (PlatformService.randomIntBelow(5) + 1)));
                platform.init(x, player.screenPosition.y, speed, true);
                ObjectManager.activeObjects.add(platform);
            }
        }
    }

    /**
     * Loads the end-screen font; a failure is printed and gameOverFont stays as it was. paintGUI
     * loads it lazily, and onLevelComplete loads it every time.
     */
    private static void loadGameOverFont() {
        try {
            gameOverFont = new SpriteFont("images/gameworld/gui/gameOver/fonts");
        } catch (Exception e) {
            Exception ex = e;
            ex.printStackTrace();
        }
    }

    /**
     * Default positions of the on-screen buttons as screen percentages; also used by the reset
     * button in state 212. On a 400x240 screen: backward (20,198), forward (120,198), attack
     * (240,192), special (12,4), jump (340,156).
     */
    private void initCheckpoints() {
        this.backwardPoint = new Vector2((float) ((Game.screenWidth * 5) / 100), (((float) Game.screenHeight) * 82.5f) / 100.0f);
        this.forwardPoint = new Vector2((float) ((Game.screenWidth * 30) / 100), (((float) Game.screenHeight) * 82.5f) / 100.0f);
        this.attackPoint = new Vector2((float) ((Game.screenWidth * 60) / 100), (float) ((Game.screenHeight * 80) / 100));
        this.specialPoint = new Vector2((float) ((Game.screenWidth * 3) / 100), (float) ((Game.screenHeight << 1) / 100));
        this.jumpPoint = new Vector2((float) ((Game.screenWidth * 85) / 100), (float) ((Game.screenHeight * 65) / 100));
    }

    /**
     * During loading, draws the backdrop, a tip and the progress bar; during play, draws only the
     * level backdrop. paintGUI is called afterwards in every state.
     */
    public final void render(Graphics canvas) {
        try {
            if (screenState == 201 || screenState == 2011) {
                Bitmap.drawBitmap(canvas, TextRenderer.backdropImage, (Game.screenWidth / 2) - (TextRenderer.backdropImage.getWidth() / 2), (Game.screenHeight / 2) - (TextRenderer.backdropImage.getHeight() / 2));
                // The tip changes every 122 frames; lines are spaced two line heights apart,
                // starting at 10% of the height in portrait and 25% in landscape.
                this.tipTimer++;
                if (this.tipTimer > 121) {
                    this.currentTip = getRandomTip();
                    this.tipTimer = 0;
                }
                for (int i = 0; i < this.currentTip.lines.length; i++) {
                    String line = this.currentTip.lines[i];
                    if (Game.screenWidth < Game.screenHeight) {
                        TextRenderer.font.drawText(line, canvas, (Game.screenWidth / 2) - (TextRenderer.font.measureWidth(line) / 2), ((Game.screenHeight * 10) / 100) - (TextRenderer.font.getLineHeight() / 2) + ((i * TextRenderer.font.getLineHeight()) << 1));
                    } else {
                        TextRenderer.font.drawText(line, canvas, (Game.screenWidth / 2) - (TextRenderer.font.measureWidth(line) / 2), ((Game.screenHeight * 25) / 100) - (TextRenderer.font.getLineHeight() / 2) + ((i * TextRenderer.font.getLineHeight()) << 1));
                    }
                }
                // The bar advances once per rendered frame, not per update, so its speed follows
                // the repaint rate.
                this.loadingProgress += this.loadingStep;
                // Overshoot is clamped to the total, and the state moves to 2011 so update can
                // finish loading.
                if (this.loadingProgress > this.loadingTotal) {
                    Logger.log(new StringBuffer().append("loadingBarForSmoothTransition : ").append(this.loadingProgress).toString());
                    Logger.log(new StringBuffer().append("loadingBarProgress : ").append(this.loadingTotal).toString());
                    this.loadingProgress = this.loadingTotal;
                    screenState = 2011;
                }
                Bitmap.drawBitmap(canvas, this.loadingImage, (Game.screenWidth / 2) - (this.loadingImage.getWidth() / 2), (int) this.loadingImageY);
                // The fill is drawn before the frame image so the frame sits on top of it.
                Bitmap.fillRectRgb(canvas, (int) (((float) (Game.screenWidth / 2)) - (this.barWidth / 2.0f)), (int) this.loadingBarY, (int) this.loadingProgress, (int) this.barHeight, 247, 207, 137);
                Bitmap.drawBitmap(canvas, this.loadingBarImage, (int) (((float) (Game.screenWidth / 2)) - (this.barWidth / 2.0f)), (int) this.loadingBarY);
                // Progress 100 of a 200-pixel bar shows "50%". Once it reaches 100, an animated
                // "wait" label is shown instead, with dots added every 500 ms up to three and then
                // reset.
                int percent = (int) ((this.loadingProgress * 100.0f) / this.barWidth);
                if (percent == 100) {
                    TextRenderer.font.drawTextFloat(this.waitText, canvas, ((int) (((float) (Game.screenWidth / 2)) - (this.barWidth / 2.0f))) + ((int) this.loadingProgress) + TextRenderer.font.measureWidth(" "), (this.loadingBarY + (this.barHeight / 2.0f)) - ((float) (TextRenderer.font.getLineHeight() / 2)));
                    if (this.waitText.equals("wait") && System.currentTimeMillis() - this.waitTextTime > 500) {
                        this.waitText = "wait.";
                        this.waitTextTime = System.currentTimeMillis();
                    }
                    if (this.waitText.equals("wait.") && System.currentTimeMillis() - this.waitTextTime > 500) {
                        this.waitText = "wait..";
                        this.waitTextTime = System.currentTimeMillis();
                    }
                    if (this.waitText.equals("wait..") && System.currentTimeMillis() - this.waitTextTime > 500) {
                        this.waitText = "wait...";
                        this.waitTextTime = System.currentTimeMillis();
                    }
                    if (this.waitText.equals("wait...") && System.currentTimeMillis() - this.waitTextTime > 500) {
                        this.waitText = "wait";
                        this.waitTextTime = System.currentTimeMillis();
                    }
                } else {
                    TextRenderer.font.drawTextFloat(new StringBuffer().append(percent).append("%").toString(), canvas, ((int) (((float) (Game.screenWidth / 2)) - (this.barWidth / 2.0f))) + ((int) this.loadingProgress) + TextRenderer.font.measureWidth(" "), (this.loadingBarY + (this.barHeight / 2.0f)) - ((float) (TextRenderer.font.getLineHeight() / 2)));
                }
            } else if ((screenState == 203 || screenState == 202 || screenState == 206 || screenState == 216 || screenState == 220 || screenState == 221) && currentLevel != null) {
                currentLevel.render(canvas);
            }
        } catch (NullPointerException e2) {
            Logger.log("NullPointerException caused in viewGamePlay.java:paint() method");
            e2.printStackTrace();
        }
        paintGUI(canvas);
    }

    /**
     * Drawn only on touch devices. The pressed images follow the held flags, so keys and touches
     * both light up the buttons.
     */
    private void paintTouchControls(Graphics canvas) {
        if (!GameMIDlet.instance.isTouchSupported()) {
            return;
        }
        Bitmap.drawBitmap(canvas, AnimIds.pauseButtonImage, this.pauseButtonPos.x, this.pauseButtonPos.y);
        // Movement buttons are hidden on levels where handleTouch and keyPressed ignore left and
        // right.
        if (!this.restrictedMode || this.unrestrictedLevel) {
            if (this.leftHeld) {
                Bitmap.drawBitmap(canvas, AnimIds.backwardPointPressedImage, this.backwardPoint.x, this.backwardPoint.y);
            } else {
                Bitmap.drawBitmap(canvas, AnimIds.pointImage, this.backwardPoint.x, this.backwardPoint.y);
            }
            if (this.rightHeld) {
                Bitmap.drawBitmap(canvas, AnimIds.forwardPointPressedImage, this.forwardPoint.x, this.forwardPoint.y);
            } else {
                Bitmap.drawBitmap(canvas, AnimIds.forwardPointImage, this.forwardPoint.x, this.forwardPoint.y);
            }
        }
        // Attack shows only in green mode, or in state 212 so it can be moved there.
        if (Player2.isGreen() || screenState == 212) {
            if (this.attackHeld) {
                Bitmap.drawBitmap(canvas, AnimIds.attackPointPressedImage, this.attackPoint.x, this.attackPoint.y);
            } else {
                Bitmap.drawBitmap(canvas, AnimIds.attackPointImage, this.attackPoint.x, this.attackPoint.y);
            }
        }
        if (this.jumpHeld) {
            Bitmap.drawBitmap(canvas, AnimIds.jumpPointPressedImage, this.jumpPoint.x, this.jumpPoint.y);
        } else {
            Bitmap.drawBitmap(canvas, AnimIds.jumpPointImage, this.jumpPoint.x, this.jumpPoint.y);
        }
    }

    /**
     * Picks any entry with equal chance through the platform random helper, so the same tip can
     * appear twice in a row.
     */
    private WordWrapper getRandomTip() {
        return (WordWrapper) this.tipList.get(PlatformService.randomIntBelow(this.tipList.size()));
    }

    /**
     * Draws sprites, overlays and menus for the current state, after render has drawn the
     * backdrop.
     */
    private void paintGUI(Graphics canvas) {
        // The waiting message is drawn in full-screen form, and exitRequested lets the next update
        // leave the level after this frame is shown.
        if (this.quitRequested) {
            String text = "PLEASE WAIT...";
            int x = (Game.screenWidth - TextRenderer.font.measureWidth(text)) / 2;
            int y = Game.screenHeight / 2;
            Bitmap.drawBitmap(canvas, TextRenderer.backdropImage, 0, 0);
            TextRenderer.font.drawText(text, canvas, x, y);
            this.exitRequested = true;
            return;
        }
        try {
            // In these play states the player, egg counter and boss are drawn; the touch buttons
            // are left out while the player dashes.
            if (screenState == 203 || screenState == 202 || screenState == 216) {
                paintWorld(canvas);
                if (player != null && !player.isDashing()) {
                    paintTouchControls(canvas);
                }
            } else if (screenState == 204) {
                // Draw the paused screen underneath, then the pause menu on top.
                screenState = previousState;
                // render handles 203, 220 and 202 itself; other states are drawn by a nested
                // paintGUI call. screenState must be set back to 204 afterwards or the pause would
                // end.
                if (screenState == 203 || screenState == 220 || screenState == 202) {
                    render(canvas);
                } else {
                    paintGUI(canvas);
                }
                screenState = 204;
                Bitmap.drawBitmap(canvas, AnimIds.pauseMenuImage2, 0, 0);
                if (GameMIDlet.instance.isTouchSupported()) {
                    Bitmap.drawBitmap(canvas, AnimIds.backButtonImage, AnimIds.backButtonPos.x, AnimIds.backButtonPos.y);
                }
                Bitmap.drawBitmap(canvas, AnimIds.pauseMenuImage, AnimIds.pauseMenuPos.x, AnimIds.pauseMenuPos.y);
                // The level name goes to the right in landscape and is centred at 20% height in
                // portrait.
                if (Game.screenWidth > Game.screenHeight) {
                    TextRenderer.font.drawText(this.levelName, canvas, (Game.screenWidth * 70) / 100, (Game.screenHeight * 25) / 100);
                } else {
                    TextRenderer.font.drawText(this.levelName, canvas, (Game.screenWidth - TextRenderer.font.measureWidth(this.levelName)) / 2, (Game.screenHeight * 20) / 100);
                }
            } else if (screenState == 205) {
                // The scene behind the win panel is drawn as in state 203; only level 5 also draws
                // the player and boss.
                screenState = 203;
                if (currentLevel != null) {
                    currentLevel.render(canvas);
                }
                if (levelNumber == 5) {
                    paintWorld(canvas);
                }
                screenState = 205;
                if (System.currentTimeMillis() - this.levelCompleteTime < 1000) {
                    Logger.log("Halt for 1 sec");
                } else {
                    // The panel is centred, and stars need a ratio above 0.3, above 0.6 and
                    // exactly 1. For a 200-pixel panel at x 100, stars start at 125 and are 54
                    // apart: 125, 179 and 233.
                    int x = (Game.screenWidth - AnimIds.winPanelImage.getWidth()) / 2;
                    int y = (Game.screenHeight - AnimIds.winPanelImage.getHeight()) / 2;
                    Bitmap.drawBitmap(canvas, AnimIds.winPanelImage, x, y);
                    int starX = (int) (((float) x) + (((float) AnimIds.winPanelImage.getWidth()) * 0.125f));
                    int starSpacing = (int) (((float) AnimIds.winPanelImage.getWidth()) * 0.274f);
                    if (((double) this.completionRatio) > 0.3d) {
                        Bitmap.drawBitmap(canvas, AnimIds.starImage, starX, y);
                        if (((double) this.completionRatio) > 0.6d) {
                            Bitmap.drawBitmap(canvas, AnimIds.starImage, starX + starSpacing, y);
                            if (this.completionRatio == 1.0f) {
                                Bitmap.drawBitmap(canvas, AnimIds.starImage, starX + (starSpacing << 1), y);
                            }
                        }
                    }
                    if (GameMIDlet.instance.isTouchSupported()) {
                        float width = TextRenderer.smallFont.measureWidth("TOUCH TO CONTINUE");
                        float textX = (((float) Game.screenWidth) * 0.5f) - (width / 2.0f);
                        TextRenderer.smallFont.drawTextFloat("TOUCH TO CONTINUE", canvas, textX, ((float) Game.screenHeight) * 0.9f);
                    }
                }
            } else if (screenState == 210) {
                // After a win: level name, remaining lives, and buttons. Replay is not drawn after
                // world 9 level 5.
                this.screenTimer++;
                if (gameOverFont == null) {
                    loadGameOverFont();
                }
                Bitmap.drawBitmap(canvas, TextRenderer.backdropImage, this.centerPoint.x - ((float) (TextRenderer.backdropImage.getWidth() / 2)), this.centerPoint.y - ((float) (TextRenderer.backdropImage.getHeight() / 2)));
                gameOverFont.drawText(this.levelName, canvas, (Game.screenWidth / 2) - (gameOverFont.measureWidth(this.levelName) / 2), (Game.screenHeight * 15) / 100);
                Bitmap.drawBitmap(canvas, AnimIds.lifeIconImage, this.winLifePos.x - ((float) (AnimIds.lifeIconImage.getWidth() / 2)), this.winLifePos.y - ((float) ((AnimIds.lifeIconImage.getHeight() * 60) / 100)));
                String lifeString = new StringBuffer().append("X ").append(lifeCount).toString();
                gameOverFont.drawTextFloat(lifeString, canvas, this.winLifePos.x + ((float) AnimIds.lifeIconImage.getWidth()) + ((float) ((Game.screenWidth * 3) / 100)), this.winLifePos.y - ((float) (gameOverFont.getLineHeight() / 2)));
                if (worldNumber != 9 || levelNumber != 5) {
                    Bitmap.drawBitmap(canvas, AnimIds.replayButtonImage, this.replayButtonPos.x - ((float) (AnimIds.replayButtonImage.getWidth() / 2)), this.replayButtonPos.y - ((float) (AnimIds.replayButtonImage.getHeight() / 2)));
                }
                Bitmap.drawBitmap(canvas, AnimIds.homeButtonImage, this.homeButtonPos.x - ((float) (AnimIds.homeButtonImage.getWidth() / 2)), this.homeButtonPos.y - ((float) (AnimIds.homeButtonImage.getHeight() / 2)));
                Bitmap.drawBitmap(canvas, AnimIds.quitButtonImage, this.quitButtonPos.x - ((float) (AnimIds.quitButtonImage.getWidth() / 2)), this.quitButtonPos.y - ((float) (AnimIds.quitButtonImage.getHeight() / 2)));
            } else if (screenState == 212) {
                if (currentLevel != null) {
                    currentLevel.render(canvas);
                }
                // Black box 10 pixels larger than the instruction text on each side, two lines
                // high, so the text reads over the scene.
                Bitmap.fillRectRgb(canvas, ((Game.screenWidth / 2) - (TextRenderer.font.measureWidth("DRAG THE BUTTONS TO REPOSITION THEM") / 2)) - 10, ((Game.screenHeight * 20) / 100) - 10, TextRenderer.font.measureWidth("DRAG THE BUTTONS TO REPOSITION THEM") + 20, (TextRenderer.font.getLineHeight() << 1) + 10, 0, 0, 0);
                TextRenderer.font.drawText("DRAG THE BUTTONS TO REPOSITION THEM", canvas, (Game.screenWidth / 2) - (TextRenderer.font.measureWidth("DRAG THE BUTTONS TO REPOSITION THEM") / 2), (Game.screenHeight * 20) / 100);
                paintTouchControls(canvas);
                Bitmap.drawBitmap(canvas, AnimIds.resetButtonImage, AnimIds.resetButtonPos.x, AnimIds.resetButtonPos.y);
            } else if (screenState == 214) {
                // Die screen shown between a death and the respawn handled in update.
                if (gameOverFont == null) {
                    loadGameOverFont();
                }
                Bitmap.drawBitmap(canvas, TextRenderer.backdropImage, this.centerPoint.x - ((float) (TextRenderer.backdropImage.getWidth() / 2)), this.centerPoint.y - ((float) (TextRenderer.backdropImage.getHeight() / 2)));
                gameOverFont.drawText(this.levelName, canvas, (Game.screenWidth / 2) - (gameOverFont.measureWidth(this.levelName) / 2), (Game.screenHeight * 23) / 100);
                Bitmap.drawBitmap(canvas, AnimIds.lifeIconImage, this.dieLifePos.x - ((float) (AnimIds.lifeIconImage.getWidth() / 2)), this.dieLifePos.y - ((float) ((AnimIds.lifeIconImage.getHeight() * 60) / 100)));
                String lifeString;
                // The lost life is still shown for a moment before the counter drops.
                if (this.screenTimer < 30) {
                    lifeString = new StringBuffer().append("X ").append(lifeCount + 1).toString();
                } else {
                    lifeString = new StringBuffer().append("X ").append(lifeCount).toString();
                }
                gameOverFont.drawTextFloat(lifeString, canvas, this.dieLifePos.x + ((float) AnimIds.lifeIconImage.getWidth()) + ((float) ((Game.screenWidth * 3) / 100)), this.dieLifePos.y - ((float) (gameOverFont.getLineHeight() / 2)));
            } else if (screenState == 215) {
                // Game-over screen with the two buttons pointerPressed checks in state 215.
                if (gameOverFont == null) {
                    loadGameOverFont();
                }
                Bitmap.drawBitmap(canvas, TextRenderer.backdropImage, this.centerPoint.x - ((float) (TextRenderer.backdropImage.getWidth() / 2)), this.centerPoint.y - ((float) (TextRenderer.backdropImage.getHeight() / 2)));
                gameOverFont.drawText("GAME OVER", canvas, (Game.screenWidth / 2) - (gameOverFont.measureWidth("GAME OVER") / 2), ((Game.screenHeight * 25) / 100) - (gameOverFont.getLineHeight() / 2));
                Bitmap.drawBitmap(canvas, AnimIds.homeButtonImage, this.gameOverHomePos.x - ((float) (AnimIds.homeButtonImage.getWidth() / 2)), this.gameOverHomePos.y - ((float) (AnimIds.homeButtonImage.getHeight() / 2)));
                Bitmap.drawBitmap(canvas, AnimIds.quitButtonImage, this.gameOverQuitPos.x - ((float) (AnimIds.quitButtonImage.getWidth() / 2)), this.gameOverQuitPos.y - ((float) (AnimIds.quitButtonImage.getHeight() / 2)));
            }
        } catch (NullPointerException e) {
            Logger.log("NullPointerException caused in viewGamePlay.java:paintGUI() method");
            e.printStackTrace();
        }
        Bitmap.fillRectRgb(canvas, Game.screenWidth, 0, 1, Game.screenHeight, 255, 0, 0);
        Bitmap.fillRectRgb(canvas, 0, Game.screenHeight, Game.screenWidth, 1, 255, 0, 0);
        // Key-cursor overlays are drawn only on screens whose buttons can also be reached by keys,
        // which keyPressed forwards to pointerPressed at KeyInput.pointerPosition.
        switch (screenState) {
            case 204:
            case 210:
            case 215:
                KeyInput.render(canvas);
                break;
            default:
                break;
        }
    }

    /**
     * Keys are ignored while loading. While the player dashes, only the game-over state gets past
     * the KeyInput update. In state 205 any key acts as a tap.
     */
    public final void keyPressed(int key) {
        if (screenState == 201) {
            return;
        }
        KeyInput.keyPressed(key);
        if (player.isDashing() && screenState != 215) {
            return;
        }
        if (screenState == 205) {
            pointerPressed(0, 0, 0);
            return;
        }
        // Keys 103 and 108 attack during state 203; in other states they act as a tap at the key
        // cursor position.
        if (key == 103 || key == 108) {
            if (screenState == 203) {
                player.attack();
                return;
            } else if (screenState != 203) {
                pointerPressed(0, (int) KeyInput.pointerPosition.x, (int) KeyInput.pointerPosition.y);
                return;
            } else if (screenState == 204) {
                pointerPressed(0, (int) KeyInput.pointerPosition.x, (int) KeyInput.pointerPosition.y);
                return;
            } else {
                return;
            }
        } else if (key == 102) {
            if (screenState == 203) {
                TextRenderer.playClickSound();
                pauseGameplay();
                KeyInput.clear();
                return;
            } else if (screenState == 215) {
                TextRenderer.playClickSound();
                this.restartRequested = true;
                return;
            } else if (screenState == 210) {
                TextRenderer.playClickSound();
                advanceLevel();
                return;
            } else if (screenState == 204) {
                TextRenderer.playClickSound();
                resumeGame();
                return;
            } else {
                return;
            }
        } else if (key == 101) {
            this.quitRequested = true;
            TextRenderer.reset();
            return;
        } else if (key == 116 || key == 107) {
            if (!this.unrestrictedLevel && this.restrictedMode) {
                return;
            }
            player.moveLeft();
            this.rightTouchId = -1;
            this.leftHeld = true;
            this.rightHeld = false;
        } else if (key == 117 || key == 109) {
            if (!this.unrestrictedLevel && this.restrictedMode) {
                return;
            }
            player.moveRight();
            this.leftTouchId = -1;
            this.rightHeld = true;
            this.leftHeld = false;
        } else if (key == 114 || key == 105 || key == 110 || key == 112) {
            this.canJump = false;
            if (Player2.isDoubleJumpUsed()) {
                this.canJump = true;
            }
            player.jumpPressed();
            this.jumpHeld = true;
            this.holdCounter = 0;
            this.jumpHoldDone = false;
        } else if (key == 113) {
            player.resetToNormal();
        }
        // In state 220 any key, after the handling above, also acts as a tap.
        if (screenState == 220) {
            pointerPressed(key, defaultPointer, defaultPointer);
        }
    }

    /**
     * Releasing a direction key calls the same release code as lifting a touch; releasing jump
     * clears the hold so the next press is timed from zero.
     */
    public final void keyReleased(int key) {
        if (screenState == 201) {
            return;
        }
        KeyInput.keyReleased(key);
        if (key == 117 || key == 109) {
            releaseRightControl();
        } else if (key == 116 || key == 107) {
            releaseLeftControl();
        } else if (key == 114 || key == 105 || key == 110 || key == 112) {
            this.jumpHoldDone = false;
            this.holdCounter = 0;
            this.jumpHeld = false;
        }
    }

    /**
     * Strict test on the button rectangle enlarged by offset on every side. Callers pass the image
     * width, so a 40x40 button at (100,200) accepts x between 60 and 180 and y between 160 and
     * 280.
     */
    private static boolean isInside(int screenX, int screenY, Vector2 point, Bitmap button, float offset) {
        if (((float) screenX) <= point.x - offset || ((float) screenX) >= (point.x + ((float) button.getWidth())) + offset || ((float) screenY) <= point.y - offset || ((float) screenY) >= (point.y + ((float) button.getHeight())) + offset) {
            return false;
        }
        return true;
    }

    /**
     * Handles a touch, or a key forwarded as one, according to screenState; the loading state
     * ignores it.
     */
    public final void pointerPressed(int touchId, int x, int y) {
        if (screenState == 201) {
            return;
        }
        if (screenState == 202) {
            handleTouch(touchId, x, y, false);
        } else if (screenState == 203) {
            handleTouch(touchId, x, y, false);
        } else if (screenState == 204) {
            // Restart from the pause menu goes through restartRequested, so it happens on the next
            // update with the state already set to 203.
            if (this.resumeButton.contains(x, y)) {
                Logger.log("2261 resume clicked");
                resumeGame();
            } else if (this.restartButton.contains(x, y)) {
                Logger.log("2261 restart clicked");
                this.restartRequested = true;
                screenState = 203;
            } else if (this.quitButton.contains(x, y)) {
                Logger.log("2261 quit clicked");
                this.quitRequested = true;
                TextRenderer.reset();
            } else if (GameMIDlet.instance.isTouchSupported() && x > AnimIds.backButtonPos.x && y > AnimIds.backButtonPos.y && x < AnimIds.backButtonPos.x + AnimIds.backButtonImage.getWidth() && y < AnimIds.backButtonPos.y + AnimIds.backButtonImage.getHeight()) {
                TextRenderer.playClickSound();
                screenState = 212;
            }
        } else if (screenState == 205) {
            // Tapping the win screen either opens the end story (world 5, level 5) or moves to the
            // results screen 210.
            stopMusic();
            if (worldNumber == 5 && levelNumber == 5) {
                StoryViewer.isEndStory = true;
                TextRenderer.setScreen(607);
            } else {
                screenState = 210;
                this.screenTimer = 0;
                TextRenderer.reset();
                if (!GameMIDlet.instance.isTouchSupported()) {
                    KeyInput.clear();
                }
            }
            TextRenderer.playClickSound();
        } else if (screenState == 210) {
            // The three results buttons are tested against rectangles centred on their positions.
            // The replay button advances to the next level (or the end story after world 5, level
            // 5); the home button restarts the current level.
            if (x > this.replayButtonPos.x - ((float) (AnimIds.replayButtonImage.getWidth() / 2)) && x < this.replayButtonPos.x + ((float) (AnimIds.replayButtonImage.getWidth() / 2)) && y > this.replayButtonPos.y - ((float) (AnimIds.replayButtonImage.getHeight() / 2)) && y < this.replayButtonPos.y + ((float) (AnimIds.replayButtonImage.getHeight() / 2))) {
                if (worldNumber == 5 && levelNumber == 5) {
                    StoryViewer.isEndStory = true;
                    GameState.stopAllMusic();
                    Logger.log("enddddddddd");
                    TextRenderer.setScreen(607);
                } else {
                    TextRenderer.playClickSound();
                    advanceLevel();
                }
            } else if (x > this.homeButtonPos.x - ((float) (AnimIds.homeButtonImage.getWidth() / 2)) && x < this.homeButtonPos.x + ((float) (AnimIds.homeButtonImage.getWidth() / 2)) && y > this.homeButtonPos.y - ((float) (AnimIds.homeButtonImage.getHeight() / 2)) && y < this.homeButtonPos.y + ((float) (AnimIds.homeButtonImage.getHeight() / 2))) {
                TextRenderer.playClickSound();
                restartLevel();
            } else if (x > this.quitButtonPos.x - ((float) (AnimIds.quitButtonImage.getWidth() / 2)) && x < this.quitButtonPos.x + ((float) (AnimIds.quitButtonImage.getWidth() / 2)) && y > this.quitButtonPos.y - ((float) (AnimIds.quitButtonImage.getHeight() / 2)) && y < this.quitButtonPos.y + ((float) (AnimIds.quitButtonImage.getHeight() / 2))) {
                TextRenderer.playClickSound();
                this.quitRequested = true;
                TextRenderer.reset();
            }
        } else if (screenState == 212) {
            // Every button under the touch starts being dragged by this touch id, tested with the
            // drag handle image size; the move itself happens in pointerReleased.
            if (x > this.backwardPoint.x && y > this.backwardPoint.y && x < this.backwardPoint.x + ((float) AnimIds.dragHandleImage.getWidth()) && y < this.backwardPoint.y + ((float) AnimIds.dragHandleImage.getHeight())) {
                this.backwardPointTouchId = touchId;
                this.backwardDragging = true;
            }
            if (x > this.forwardPoint.x && y > this.forwardPoint.y && x < this.forwardPoint.x + ((float) AnimIds.dragHandleImage.getWidth()) && y < this.forwardPoint.y + ((float) AnimIds.dragHandleImage.getHeight())) {
                this.forwardTouchId = touchId;
                this.forwardDragging = true;
            }
            if (x > this.attackPoint.x && y > this.attackPoint.y && x < this.attackPoint.x + ((float) AnimIds.dragHandleImage.getWidth()) && y < this.attackPoint.y + ((float) AnimIds.dragHandleImage.getHeight())) {
                this.attackTouchId = touchId;
                this.attackDragging = true;
            }
            if (x > this.jumpPoint.x && y > this.jumpPoint.y && x < this.jumpPoint.x + ((float) AnimIds.dragHandleImage.getWidth()) && y < this.jumpPoint.y + ((float) AnimIds.dragHandleImage.getHeight())) {
                this.jumpTouchId = touchId;
                this.jumpDragging = true;
            }
            if (x > AnimIds.resetButtonPos.x && y > AnimIds.resetButtonPos.y && x < AnimIds.resetButtonPos.x + AnimIds.resetButtonImage.getWidth() && y < AnimIds.resetButtonPos.y + AnimIds.resetButtonImage.getHeight()) {
                TextRenderer.playClickSound();
                initCheckpoints();
            }
            // The top-right pause area saves all four button positions as "x,y" strings and
            // returns to the pause menu; the loader reads them back.
            if (x > Game.screenWidth - AnimIds.pauseButtonImage.getWidth() && y < AnimIds.pauseButtonImage.getHeight()) {
                TextRenderer.playClickSound();
                Logger.log("saving values..");
                RecordStorage.setValue("backwardPoint", new StringBuffer().append(this.backwardPoint.x).append(",").append(this.backwardPoint.y).toString());
                RecordStorage.setValue("forwardPoint", new StringBuffer().append(this.forwardPoint.x).append(",").append(this.forwardPoint.y).toString());
                RecordStorage.setValue("attackPoint", new StringBuffer().append(this.attackPoint.x).append(",").append(this.attackPoint.y).toString());
                RecordStorage.setValue("jumpPoint", new StringBuffer().append(this.jumpPoint.x).append(",").append(this.jumpPoint.y).toString());
                screenState = 204;
                Logger.log("Screen changed");
            }
        } else if (screenState == 215) {
            // From game over, the home button restarts the current level with full lives, and quit
            // leaves via the quitRequested path.
            if (x > this.gameOverHomePos.x - ((float) (AnimIds.homeButtonImage.getWidth() / 2)) && x < this.gameOverHomePos.x + ((float) (AnimIds.homeButtonImage.getWidth() / 2)) && y > this.gameOverHomePos.y - ((float) (AnimIds.homeButtonImage.getHeight() / 2)) && y < this.gameOverHomePos.y + ((float) (AnimIds.homeButtonImage.getHeight() / 2))) {
                TextRenderer.playClickSound();
                restartLevel();
            } else if (x > this.gameOverQuitPos.x - ((float) (AnimIds.quitButtonImage.getWidth() / 2)) && x < this.gameOverQuitPos.x + ((float) (AnimIds.quitButtonImage.getWidth() / 2)) && y > this.gameOverQuitPos.y - ((float) (AnimIds.quitButtonImage.getHeight() / 2)) && y < this.gameOverQuitPos.y + ((float) (AnimIds.quitButtonImage.getHeight() / 2))) {
                TextRenderer.playClickSound();
                this.quitRequested = true;
                TextRenderer.reset();
            }
        } else if (screenState == 220) {
            updateFlightTargets();
        }
    }

    /**
     * Calls die on every active object whose state is the special type; such objects are cast to
     * MessagePopup, so any other class with that state would fail the cast.
     */
    private static void updateFlightTargets() {
        for (int i = 0; i < ObjectManager.activeObjects.size(); i++) {
            GameObject obj = (GameObject) ObjectManager.activeObjects.get(i);
            if (ObjectManager.isSpecialType(obj.state)) {
                ((MessagePopup) obj).die();
            }
        }
    }

    /**
     * Touch handling during play. ending is true when called from pointerReleased and blocks jump,
     * attack, special and pause; all input is ignored while the player dashes.
     */
    private void handleTouch(int touchId, int x, int y, boolean ending) {
        if (player.isDashing()) {
            return;
        }
        if (isInside(x, y, this.backwardPoint, AnimIds.pointImage, AnimIds.pointImage.getWidth())) {
            if (!this.unrestrictedLevel && this.restrictedMode) {
                return;
            }
            // In green mode the opposite direction is fully released, including the player's idle
            // update; otherwise only its flag and touch id change.
            if (Player2.isGreen()) {
                releaseRightControl();
            }
            this.leftTouchId = touchId;
            this.rightTouchId = -1;
            this.leftHeld = true;
            this.rightHeld = false;
            player.moveLeft();
        } else if (isInside(x, y, this.forwardPoint, AnimIds.pointImage, AnimIds.pointImage.getWidth())) {
            if (!this.unrestrictedLevel && this.restrictedMode) {
                return;
            }
            if (Player2.isGreen()) {
                releaseLeftControl();
            }
            this.rightTouchId = touchId;
            this.leftTouchId = -1;
            this.rightHeld = true;
            this.leftHeld = false;
            player.moveRight();
        }
        // Returns right after jump or attack, so one touch triggers at most one of jump, attack,
        // special or pause.
        if (isInside(x, y, this.jumpPoint, AnimIds.pointImage, AnimIds.pointImage.getWidth()) && !ending) {
            this.canJump = false;
            if (Player2.isDoubleJumpUsed()) {
                this.canJump = true;
            }
            this.holdCounter = 0;
            this.jumpHoldDone = false;
            this.jumpHeld = true;
            this.jumpHoldTouchId = touchId;
            player.jumpPressed();
            return;
        }
        if (isInside(x, y, this.attackPoint, AnimIds.pointImage, AnimIds.pointImage.getWidth()) && !ending) {
            this.backwardTouchId = touchId;
            this.attackHeld = true;
            player.attack();
            return;
        }
        // The special button only acts in green mode, where it flashes the player and returns it
        // to normal form. A touch on it never reaches the pause test below.
        if (isInside(x, y, this.specialPoint, AnimIds.specialButtonImage, AnimIds.specialButtonImage.getWidth()) && !ending) {
            if (Player2.isGreen()) {
                player.isHurt = true;
                player.hurtFlashCount = 0;
                player.resetToNormal();
                return;
            }
        } else if (x > this.pauseButtonPos.x - ((float) AnimIds.pauseButtonImage.getWidth()) && x < (this.pauseButtonPos.x - ((float) AnimIds.pauseButtonImage.getWidth())) + ((float) (AnimIds.pauseButtonImage.getWidth() << 1)) && y > this.pauseButtonPos.y && y < this.pauseButtonPos.y + ((float) (AnimIds.pauseButtonImage.getHeight() << 1)) && !ending) {
            TextRenderer.playClickSound();
            pauseGameplay();
        }
    }

    /**
     * Records the current state for resumeGame, then stops every music track. The genie and boss
     * flags tell resumeGame which track to start again.
     */
    private void pauseGameplay() {
        previousState = screenState;
        screenState = 204;
        if (GameState.genieActive) {
            this.wasMusicPlaying = true;
        }
        if (GameState.bossActive) {
            this.wasMusicPlaying = false;
            this.wasMusicPaused = true;
        } else {
            GameState.unloadGamePlayMusic();
        }
        GameState.stopGamePlayMusic();
        GameState.unloadGamePlayMusic();
        SoundManager.pauseAll();
        GameState.stopGenieMusic(); GameState.stopBossMusic();
        paused = true;
        Logger.log(new StringBuffer().append("isPaused ").append(paused).toString());
        if (!GameMIDlet.instance.isTouchSupported()) {
            KeyInput.clear();
        }
    }

    /**
     * Enters the die screen: screenTimer restarts so paintGUI shows the old life count for 30
     * frames and update respawns on the 94th frame.
     */
    public final void onReturn() {
        Logger.log("got return");
        stopMusic();
        SoundManager.pauseAll();
        screenState = 214;
        this.screenTimer = 0;
        this.idleCounter = 0;
        TextRenderer.reset();
    }

    /**
     * State 206 keeps the backdrop updating; the escape point is stored in world coordinates by
     * adding the scroll, so screen (100,50) with scroll (600,0) gives (700,50).
     */
    public final void onPlayerEscaped() {
        screenState = 206;
        stopMusic();
        SoundManager.pauseAll();
        Logger.log("set_SCREEN_PLAYER_ESCAPED");
        this.escapePosition.x = player.screenPosition.x + tileMap.scrollX;
        this.escapePosition.y = player.screenPosition.y + tileMap.scrollY;
        AnimIds.resetImages();
        GameState.playPerfectSound();
        GameState.setGamePlayVolume();
        this.levelCompleteLogged = false;
    }

    /**
     * Enters the win state 205, unlocks the next level, awards lives, and saves a better badge.
     */
    public final void onLevelComplete() {
        if (this.isTransitioning) {
            return;
        }
        this.isTransitioning = true;
        this.levelCompleteTime = System.currentTimeMillis();
        this.isTransitioning = false;
        loadGameOverFont();
        this.levelCompleteTime = System.currentTimeMillis();
        GameState.setGamePlayVolume();
        GameState.stopAllMusic();
        screenState = 205;
        SoundManager.pauseAll();
        this.levelCompleteLogged = false;
        // Levels are numbered 1 to 25 overall; world 2 level 3 is 8, so at least 9 is unlocked,
        // capped at 25.
        int levelIndex = ((worldNumber - 1) * 5) + levelNumber;
        if (TextRenderer.displayLevel < levelIndex + 1) {
            TextRenderer.displayLevel = levelIndex + 1;
        }
        if (TextRenderer.displayLevel > 25) {
            TextRenderer.displayLevel = 25;
        }
        TextRenderer.saveProgress();
        Boss.dying = false;
        // Eggs over the level total: 8 of 10 gives 0.8.
        this.completionRatio = ((float) Egg.getCount()) / Egg.maxCount;
        this.completeAnimTime = this.completionRatio * 0.0f;
        Logger.log(new StringBuffer().append("levelCompleteAnimationTime ").append(this.completeAnimTime).toString());
        if (this.completeAnimTime > 0.0f && Egg.getCount() != Egg.maxCount) {
            this.completeAnimTime = 0.0f;
        }
        this.allEggsCollected = false;
        this.allEggsCollected = Egg.getCount() == Egg.maxCount;
        // All eggs give two extra lives, and at least 60% gives one; 0.8 adds one life.
        if (this.completionRatio == 1.0f) {
            lifeCount += 2;
        } else if (((double) this.completionRatio) >= 0.6d) {
            lifeCount++;
        }
        int stars = LevelInfo.getLevelState(worldNumber, levelNumber);
        Logger.log(new StringBuffer().append("world").append(worldNumber).append(" level").append(levelNumber).toString());
        // Only a better badge than the stored one is saved.
        if (Egg.getCount() == Egg.maxCount && stars < 3) {
            LevelInfo.setLevelState(worldNumber, levelNumber, 3);
            return;
        }
        if (((double) this.completionRatio) >= 0.6d && stars < 2) {
            LevelInfo.setLevelState(worldNumber, levelNumber, 2);
            return;
        }
        if (((double) this.completionRatio) >= 0.3d && stars <= 0) {
            LevelInfo.setLevelState(worldNumber, levelNumber, 1);
        }
    }

    /**
     * Starts the end-of-level sequence: the end sound plays and controls are released, and update
     * calls onLevelComplete after about 76 frames.
     */
    public final void startLevelTransition() {
        screenState = 216;
        GameState.unloadGamePlayMusic();
        GameState.setGamePlayVolume();
        stopMusic();
        SoundManager.playSound(GameConstants.levelEndSound);
        AnimIds.resetImages();
        releaseLeftControl();
        releaseRightControl();
    }

    /**
     * Returns from pause to previousState and restarts the music that fits it. If previousState is
     * 204 or a state not listed, screenState stays unchanged.
     */
    private void resumeGame() {
        if (!player.isDashing()) {
            releaseLeftControl();
            releaseRightControl();
        }
        if (previousState == 202) {
            screenState = previousState;
            resumeMusic();
        } else if (previousState == 203) {
            screenState = previousState;
            if (this.wasMusicPlaying) {
                stopMusic();
                GameState.playGenieMusic();
            } else if (this.wasMusicPaused) {
                GameState.playBossMusic();
            } else if (!GameState.bossActive && !GameState.genieActive) {
                resumeMusic();
            }
            this.wasMusicPaused = false;
            this.wasMusicPlaying = false;
        } else if (previousState != 204) {
            if (previousState == 205) {
                screenState = 205;
            } else if (previousState == 206) {
                screenState = previousState;
            } else if (previousState == 212) {
                screenState = previousState;
                resumeMusic();
            } else if (previousState == 214) {
                screenState = previousState;
                stopMusic();
            } else if (previousState == 215) {
                screenState = previousState;
            } else if (previousState == 216) {
                screenState = previousState;
            } else if (previousState == 220) {
                screenState = previousState;
                resumeMusic();
            }
        }
        if (player.isDashing()) {
            stopMusic();
        }
        paused = false;
    }

    /**
     * Restarts the current level from its start with five lives; the map is reset in place, not
     * reloaded.
     */
    private void restartLevel() {
        resetLevelState();
        Logger.log("2893-1");
        startLives = 5;
        lifeCount = 5;
        this.idleCounter = 0;
        Logger.log("2893-2");
        tileMap.resetLayers(0);
        ObjectManager.clearAll();
        Logger.log("2893-3");
        centerCameraOn(this.startPoint);
        Logger.log("2893-4");
        player.reset();
        Logger.log("2893-5");
        boss = null;
        LevelTrigger.activated = false;
        player.resetToNormal();
        Logger.log("2893-6");
        playGameMusic();
        screenState = 202;
        SoundManager.pauseAll();
        this.levelCompleteLogged = false;
        AnimIds.restoreImages();
        // A zero respawn point makes the next death restart from startPoint instead of a
        // checkpoint.
        this.respawnPoint.x = 0.0f;
        this.respawnPoint.y = 0.0f;
        spawnFloatingPlatform();
        this.restartPending = false;
        paused = false;
        collectGarbage();
        // Cleared last so update does not restart again on the next frame.
        this.restartRequested = false;
    }

    /**
     * Clears touch ownership and releases both directions so no movement carries over into a new
     * attempt.
     */
    private void resetLevelState() {
        this.rightTouchId = -1;
        this.jumpHoldTouchId = -99;
        this.leftTouchId = -1;
        releaseLeftControl();
        releaseRightControl();
    }

    /**
     * Moves to the next level and reloads; lives carry over because startLives takes lifeCount and
     * unload copies it back. World 3 level 5 becomes world 4 level 1.
     */
    private void advanceLevel() {
        startLives = lifeCount;
        if (worldNumber == 1) {
            levelNumber++;
            if (levelNumber > 5) {
                worldNumber = 2;
                levelNumber = 1;
            }
        } else if (worldNumber == 2) {
            levelNumber++;
            if (levelNumber > 5) {
                worldNumber = 3;
                levelNumber = 1;
            }
        } else if (worldNumber == 3) {
            levelNumber++;
            if (levelNumber > 5) {
                worldNumber = 4;
                levelNumber = 1;
            }
        } else if (worldNumber == 4) {
            levelNumber++;
            if (levelNumber > 5) {
                worldNumber = 5;
                levelNumber = 1;
            }
        } else if (worldNumber == 5) {
            levelNumber++;
            if (levelNumber > 5) {
                worldNumber = 6;
                levelNumber = 1;
            }
        } else if (worldNumber == 6) {
            levelNumber++;
            if (levelNumber > 5) {
                worldNumber = 7;
                levelNumber = 1;
            }
        } else if (worldNumber == 7) {
            levelNumber++;
            if (levelNumber > 5) {
                worldNumber = 8;
                levelNumber = 1;
            }
        } else if (worldNumber == 8) {
            levelNumber++;
            if (levelNumber > 5) {
                worldNumber = 9;
                levelNumber = 1;
            }
        } else if (worldNumber == 9) {
            levelNumber++;
            if (levelNumber > 5) {
                // After world 9 level 5, levelNumber becomes 6 and nothing is unloaded or loaded.
                return;
            }
        }
        // unload releases the old level first; initLoading then sets state 201 so the next update
        // builds the new one.
        unload();
        initLoading();
        collectGarbage();
        Camera2.isActive = false;
    }

    /**
     * During play, a drag by a touch that owns left, right or attack releases that control. In
     * state 212 it ends the drag for that button, and pointerReleased only moves buttons still
     * being dragged. In every state a drag by the jump touch ends the hold.
     */
    public final void pointerDragged(int touchId, int x, int y) {
        if (screenState == 203) {
            if (player.isDashing()) {
                return;
            }
            if (touchId == this.leftTouchId) {
                releaseLeftControl();
            } else if (touchId == this.rightTouchId) {
                releaseRightControl();
            } else if (touchId == this.backwardTouchId) {
                this.attackHeld = false;
                this.backwardTouchId = -9999;
            }
        } else if (screenState == 212) {
            if (this.backwardDragging && touchId == this.backwardPointTouchId) {
                this.backwardPointTouchId = -99;
                this.backwardDragging = false;
            } else if (this.forwardDragging && touchId == this.forwardTouchId) {
                this.forwardTouchId = -99;
                this.forwardDragging = false;
            } else if (this.attackDragging && touchId == this.attackTouchId) {
                this.attackTouchId = -99;
                this.attackDragging = false;
            } else if (this.jumpDragging && touchId == this.jumpTouchId) {
                this.jumpTouchId = -99;
                this.jumpDragging = false;
            }
        }
        if (touchId == this.jumpHoldTouchId) {
            this.holdCounter = 0;
            this.jumpHeld = false;
            this.jumpHoldTouchId = -9999;
            this.jumpHoldDone = false;
        }
    }

    /**
     * Shared by key release, drags, respawn and restart; failures from the player are printed and
     * ignored, and the touch id is cleared either way.
     */
    public final void releaseRightControl() {
        try {
            this.rightHeld = false;
            player.movingRight = false;
            player.idleIfNotBusy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.rightTouchId = -9999;
    }

    /**
     * Same as releaseRightControl for the left side, except the touch id is cleared inside the
     * try.
     */
    public final void releaseLeftControl() {
        try {
            this.leftHeld = false;
            player.movingLeft = false;
            player.idleIfNotBusy();
            this.leftTouchId = -9999;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lifting a touch during play goes through handleTouch with ending set. In state 212 it drops
     * the dragged button at the release point.
     */
    public final void pointerReleased(int touchId, int x, int y) {
        if (screenState == 203) {
            handleTouch(touchId, x, y, true);
            return;
        }
        if (screenState == 212) {
            int pressX = x;
            int pressY = y;
            // Keep the dragged button fully on screen.
            if (pressX < AnimIds.dragHandleImage.getWidth() / 2) {
                pressX = AnimIds.dragHandleImage.getWidth() / 2;
            } else if (pressX > Game.screenWidth - (AnimIds.dragHandleImage.getWidth() / 2)) {
                pressX = Game.screenWidth - (AnimIds.dragHandleImage.getWidth() / 2);
            }
            if (pressY < AnimIds.dragHandleImage.getHeight() / 2) {
                pressY = AnimIds.dragHandleImage.getHeight() / 2;
            } else if (pressY > Game.screenHeight - (AnimIds.dragHandleImage.getHeight() / 2)) {
                pressY = Game.screenHeight - (AnimIds.dragHandleImage.getHeight() / 2);
            }
            // The button's top-left is placed so its centre is under the finger. With a 48-pixel
            // handle on a 400-pixel screen, a release at x 10 is clamped to 24 and gives x 0, and
            // one at 390 is clamped to 376 and gives 352.
            if (this.backwardDragging && touchId == this.backwardPointTouchId) {
                this.backwardPoint.x = (float) (pressX - (AnimIds.dragHandleImage.getWidth() / 2));
                this.backwardPoint.y = (float) (pressY - (AnimIds.dragHandleImage.getHeight() / 2));
            } else if (this.forwardDragging && touchId == this.forwardTouchId) {
                this.forwardPoint.x = (float) (pressX - (AnimIds.dragHandleImage.getWidth() / 2));
                this.forwardPoint.y = (float) (pressY - (AnimIds.dragHandleImage.getHeight() / 2));
            } else if (this.attackDragging && touchId == this.attackTouchId) {
                this.attackPoint.x = (float) (pressX - (AnimIds.dragHandleImage.getWidth() / 2));
                this.attackPoint.y = (float) (pressY - (AnimIds.dragHandleImage.getHeight() / 2));
            } else if (this.jumpDragging && touchId == this.jumpTouchId) {
                this.jumpPoint.x = (float) (pressX - (AnimIds.dragHandleImage.getWidth() / 2));
                this.jumpPoint.y = (float) (pressY - (AnimIds.dragHandleImage.getHeight() / 2));
            }
        }
    }

    /**
     * Only flags the request; update acts on it next frame.
     */
    public final void onBack() {
        this.reloadRequested = true;
    }

    /**
     * Handles the app being paused, using the current state. Most play states pause the game and
     * stop music.
     */
    public final void onPause() {
        if (screenState == 201) {
            return;
        }
        if (screenState == 202) {
            pauseGameplay();
        } else {
            // Which special track was active is recorded before pausing, so resumeGame can restart
            // it.
            if (screenState == 203 || screenState == 214) {
                if (GameState.genieActive) {
                    this.wasMusicPlaying = true;
                    this.wasMusicPaused = false;
                } else if (GameState.bossActive) {
                    this.wasMusicPlaying = false;
                    this.wasMusicPaused = true;
                }
                pauseGameplay();
                stopMusic();
                SoundManager.pauseAll();
                return;
            }
            // Already paused: resume is set to return to gameplay, or to state 220 when a message
            // is open, and the current music track is recorded.
            if (screenState == 204) {
                if (messageOpen) {
                    previousState = 220;
                } else {
                    previousState = 203;
                }
                if (SoundManager.isPlaying(GameConstants.backgroundMusic)) {
                    this.wasMusicPlaying = true;
                    this.wasMusicPaused = false;
                } else if (GameState.bossActive) {
                    this.wasMusicPlaying = false;
                    this.wasMusicPaused = true;
                }
                SoundManager.pauseAll();
            } else if (screenState != 205) {
                if (screenState == 206) {
                    pauseGameplay();
                    SoundManager.pauseAll();
                } else if (screenState == 212) {
                    pauseGameplay();
                } else {
                    if (screenState == 214) {
                        pauseGameplay();
                        return;
                    }
                    // From game over, the state is kept for resume and only sounds are paused.
                    if (screenState == 215) {
                        previousState = 215;
                        SoundManager.pauseAll();
                    } else {
                        if (screenState == 216) {
                            pauseGameplay();
                            stopMusic();
                            SoundManager.pauseAll();
                            return;
                        }
                        if (screenState == 220) {
                            pauseGameplay();
                        }
                    }
                }
            }
        }
        stopMusic();
    }

    /**
     * Stops gameplay, perfect, genie and boss music and unloads the gameplay track; static so
     * other classes can call it.
     */
    public static void stopMusic() {
        Logger.log("BG stopped");
        GameState.pauseGamePlayMusic();
        GameState.stopPerfectSound();
        GameState.stopGenieMusic(); GameState.stopBossMusic();
        GameState.unloadGamePlayMusic();
    }

    /**
     * Starts gameplay music and sets its volume; resumeMusic starts it without setting the volume.
     */
    public static void playGameMusic() {
        Logger.log("Play music /*-+/*-+");
        Logger.log("music......music......music......music......music+playbackground");
        GameState.startGamePlayMusic();
        GameState.setGamePlayVolume();
    }

    private static void resumeMusic() {
        Logger.log("Resume BackGround Music");
        GameState.startGamePlayMusic();
    }

    /**
     * Restarts music when the app returns, unless music was recorded as genie or boss, the player
     * is dashing, or the game was in a win, escape, game-over or end-transition state. The win
     * screen plays the perfect sound for a full egg collection, otherwise game music.
     */
    public final void onResume() {
        if (screenState != 201) {
            if (TextRenderer.soundEnabled && !this.wasMusicPlaying && !this.wasMusicPaused && previousState != 215 && previousState != 206 && previousState != 205 && !player.isDashing() && screenState != 216) {
                GameState.startGamePlayMusic();
            }
            if (screenState == 205) {
                if (this.allEggsCollected) {
                    if (!GameState.perfectActive) {
                        GameState.playPerfectSound();
                        return;
                    }
                } else {
                    GameState.startGamePlayMusic();
                }
            }
        }
    }

    /**
     * Releases the level's objects, map, player, images and sounds. The first group is inside a
     * try, so a failure there skips the rest of that group but not the later releases.
     */
    public final void unload() {
        try {
            ObjectManager.clearAll();
            ObjectManager.clearActive();
            this.entityManager = null;
            currentLevel.unload();
            currentLevel = null;
            tileMap.release();
            tileMap = null;
            boss = null;
            player.release();
            player = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AnimIds.releaseImages();
        LevelTrigger.activated = false;
        GameState.stopGamePlayMusic();
        GameState.unloadGamePlayMusic();
        SoundManager.pauseAll();
        SoundManager.releaseAll();
        collectGarbage();
        timeScale = 1.0f;
        // Lives reset to startLives, which advanceLevel has already set to the carried-over count.
        lifeCount = startLives;
        this.quitButton = null;
        this.restartButton = null;
        this.resumeButton = null;
        this.spriteList = null;
        instance = null;
        System.gc();
    }

    /**
     * Adds a life and plays the extra-life sound.
     */
    public static void addLife() {
        lifeCount++;
        SoundManager.playSound(GameConstants.extraLifeSound);
    }

    /**
     * Advances an object's animation three steps, as respawn does inline for the player.
     */
    public static void updateAnimationThrice(GameObject obj) {
        obj.animation.updateAnimation();
        obj.animation.updateAnimation();
        obj.animation.updateAnimation();
    }

    /**
     * Draws the player, egg counter and boss; nothing is drawn in state 220.
     */
    private static void paintWorld(Graphics canvas) {
        if (screenState != 220) {
            player.renderer.render(canvas);
            Egg.drawCounter(canvas);
            if (boss != null) {
                boss.render(canvas);
            }
        }
    }

    /**
     * Requests garbage collection six times; each call is only a hint to the virtual machine.
     */
    public static void collectGarbage() {
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
    }

    /**
     * Swipes are ignored by this screen.
     */
    public final void onSwipe(int softKey) {
    }
}
