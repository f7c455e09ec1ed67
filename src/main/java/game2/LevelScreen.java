/*
 * Runs one level of the lander game. The constructor loads sprites, chooses a background, map file
 * and two tilesets by level number, and builds three button lists: in-game controls, a pause menu
 * and a level-complete menu. Almost all state is static, so other classes read and write the
 * lander, map, scroll offsets and banana count directly, and unload must clear it before another
 * level is built. Each frame, update advances the Hud and, unless paused, the entities, and paint
 * draws the scene plus whichever list activeMenu holds. Key and touch handlers set the lander's
 * thrust and movement flags or swap activeMenu, and showScore fills the level-complete list,
 * computes the score and saves the best banana count and unlocked levels.
 */
package game2;

import com.taltavik.platform.Bitmap;
import game2.com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.ElementList;
import com.taltavik.platform.RecordStorage;
import com.taltavik.platform.SpriteFrame;

import javax.microedition.lcdui.Graphics;

/**
 * Building a new instance overwrites every static field below, so two live instances would share
 * one map, lander and set of menus.
 */
public final class LevelScreen extends BaseScreen {
    /**
     * Only cleared here, in unload, and assigned elsewhere. Every key and touch handler
     * dereferences it, so it must be set before input arrives.
     */
    public static AnimationSet lander;
    public static LevelMap levelMap;
    /**
     * The first tileset's frames followed by the second's, joined at the end of the level switch.
     */
    public static SpriteFrame[] tilesets;
    private static ScrollingBackground background;
    /**
     * Camera offsets. Both start at 0 here and in unload, and the map receives them negated.
     */
    public static float scrollX;
    public static float scrollY;
    /**
     * The list that paint draws and pointerPressed hit-tests: gameControls during play, pauseMenu
     * when paused, levelCompleteMenu after showScore. Comparing it with these three lists is how
     * the handlers tell which mode the screen is in.
     */
    private static ElementList activeMenu;
    public static ElementList gameControls;
    private static ElementList pauseMenu;
    private static ElementList levelCompleteMenu;
    private MenuButton leftButton;
    private MenuButton rightButton;
    private MenuButton upButton;
    public static boolean isPaused = false;
    /**
     * Indexed by pointer id. Each slot holds the movement button type that pointer last pressed,
     * so releaseButton can undo it when the same pointer lands on another button. Ids must be 0 to
     * 4 to index it.
     */
    private static int[] buttonStates = new int[5];
    public static int currentLevel;
    public static int bananaCount;
    /**
     * Set at construction and not updated afterwards, so the seconds shown by showScore count from
     * when the screen was built, paused time included.
     */
    private static long levelStartTime;
    private static int score;
    private static int elapsedSeconds;
    public static boolean inputReceived;
    public static boolean levelEnded = false;
    /**
     * Written only in the constructor; pointerPressed measures its 200 ms window from it.
     */
    private long lastTouchTime;
    /**
     * Raised by paint on certain levels and cleared within the same paint call.
     */
    public static boolean pendingTransition;
    /**
     * Neither the constructor nor unload resets it. Only the restart and next-level buttons set it
     * back to 0, so paint's level check fires once after each of those.
     */
    public static int transitionCount = 0;
    public static MenuButton pauseButton;

    /**
     * Order matters here. Images must load before the buttons, because their positions read image
     * sizes, and the per-level resets run last, after the menus exist.
     */
    public LevelScreen(int level) {
        currentLevel = level;
        new ScrollCamera();
        // A failing image load jumps to the catch, which only prints the trace. Later assignments
        // in the block are then skipped, and those GameAssets fields keep their earlier values.
        try {
            GameAssets.blowSprite = SpriteFrame.loadSprites("monkey_lander/objects/blow");
            GameAssets.bananaImages = new Bitmap[] { new Bitmap("monkey_lander/objects/banana.png") };
            GameAssets.platformImages = new Bitmap[] { new Bitmap("monkey_lander/objects/platform.png") };
            GameAssets.spikeSprite = SpriteFrame.loadSprites("monkey_lander/objects/spike");
            GameAssets.gasSprite = SpriteFrame.loadSprites("monkey_lander/objects/gas");
            GameAssets.pauseImage = new Bitmap("monkey_lander/gui_controls/pause.png");
            GameAssets.upImages = new Bitmap[] { new Bitmap("monkey_lander/gui_controls/up.png"),
                    new Bitmap("monkey_lander/gui_controls/up_trans.png") };
            GameAssets.leftImages = new Bitmap[] { new Bitmap("monkey_lander/gui_controls/left.png"),
                    new Bitmap("monkey_lander/gui_controls/left_trans.png") };
            GameAssets.rightImages = new Bitmap[] { new Bitmap("monkey_lander/gui_controls/right.png"),
                    new Bitmap("monkey_lander/gui_controls/right_trans.png") };
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Monkey animation frames, one set per movement direction plus looping variants, a
        // completion set and a death set. They are reloaded for every level.
        GameAssets.idleSprite = SpriteFrame.loadSprites("monkey_lander/monkey/sprites/idle/idle");
        GameAssets.upSprite = SpriteFrame.loadSprites("monkey_lander/monkey/sprites/up/up");
        GameAssets.leftSprite = SpriteFrame.loadSprites("monkey_lander/monkey/sprites/left/left");
        GameAssets.rightSprite = SpriteFrame.loadSprites("monkey_lander/monkey/sprites/right/right");
        GameAssets.upLeftSprite = SpriteFrame.loadSprites("monkey_lander/monkey/sprites/up_left/up_left");
        GameAssets.upRightSprite = SpriteFrame.loadSprites("monkey_lander/monkey/sprites/up_right/up_right");
        GameAssets.downSprite = SpriteFrame.loadSprites("monkey_lander/monkey/sprites/down/down");

        GameAssets.levelCompleteSprite = SpriteFrame.loadSprites("monkey_lander/monkey/sprites/level_complete/level_complete");
        GameAssets.upLoopSprite = SpriteFrame.loadSprites("monkey_lander/monkey/sprites/up_loop/up_loop");
        GameAssets.leftLoopSprite = SpriteFrame.loadSprites("monkey_lander/monkey/sprites/left_loop/left_loop");
        GameAssets.rightLoopSprite = SpriteFrame.loadSprites("monkey_lander/monkey/sprites/right_loop/right_loop");
        GameAssets.upLeftLoopSprite = SpriteFrame.loadSprites("monkey_lander/monkey/sprites/up_left_loop/up_left_loop");
        GameAssets.upRightLoopSprite = SpriteFrame.loadSprites("monkey_lander/monkey/sprites/up_right_loop/up_right_loop");

        GameAssets.dieSprite = SpriteFrame.loadSprites("monkey_lander/monkey/sprites/die/die");
        GameAssets.blackHoleSprite = SpriteFrame.loadSprites("monkey_lander/objects/blackhole/black_hole");
        // Both stay null unless the switch matches a level, and the concatenation below reads both
        // lengths.
        SpriteFrame[] tileset1 = null;
        SpriteFrame[] tileset4 = null;
        scrollY = 0.0F;
        scrollX = 0.0F;

        try {
            // Levels come in blocks of five that share one background image, and the blocks
            // alternate between tileset1 with tileset4 and tileset2 with tileset3. For example,
            // level 7 gets background 1 with tileset2 and tileset3, and level 12 gets background 7
            // with tileset1 and tileset4.
            switch (level) {
                case 1:
                    background = new ScrollingBackground("monkey_lander/background/5.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level1.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset1");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset4");
                    break;
                case 2:
                    background = new ScrollingBackground("monkey_lander/background/5.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level2.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset1");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset4");
                    break;
                case 3:
                    background = new ScrollingBackground("monkey_lander/background/5.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level3.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset1");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset4");
                    break;
                case 4:
                    background = new ScrollingBackground("monkey_lander/background/5.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level4.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset1");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset4");
                    break;
                case 5:
                    background = new ScrollingBackground("monkey_lander/background/5.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level5.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset1");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset4");
                    break;
                case 6:
                    background = new ScrollingBackground("monkey_lander/background/1.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level6.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset2");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset3");
                    break;
                case 7:
                    background = new ScrollingBackground("monkey_lander/background/1.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level7.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset2");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset3");
                    break;
                case 8:
                    background = new ScrollingBackground("monkey_lander/background/1.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level8.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset2");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset3");
                    break;
                case 9:
                    background = new ScrollingBackground("monkey_lander/background/1.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level9.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset2");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset3");
                    break;
                case 10:
                    background = new ScrollingBackground("monkey_lander/background/1.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level10.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset2");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset3");
                    break;
                case 11:
                    background = new ScrollingBackground("monkey_lander/background/7.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level11.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset1");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset4");
                    break;
                case 12:
                    background = new ScrollingBackground("monkey_lander/background/7.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level12.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset1");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset4");
                    break;
                case 13:
                    background = new ScrollingBackground("monkey_lander/background/7.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level13.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset1");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset4");
                    break;
                case 14:
                    background = new ScrollingBackground("monkey_lander/background/7.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level14.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset1");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset4");
                    break;
                case 15:
                    background = new ScrollingBackground("monkey_lander/background/7.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level15.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset1");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset4");
                    break;
                case 16:
                    background = new ScrollingBackground("monkey_lander/background/2.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level16.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset2");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset3");
                    break;
                case 17:
                    background = new ScrollingBackground("monkey_lander/background/2.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level17.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset2");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset3");
                    break;
                case 18:
                    background = new ScrollingBackground("monkey_lander/background/2.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level18.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset2");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset3");
                    break;
                case 19:
                    background = new ScrollingBackground("monkey_lander/background/2.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level19.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset2");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset3");
                    break;
                case 20:
                    background = new ScrollingBackground("monkey_lander/background/2.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level20.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset2");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset3");
                    break;
                case 21:
                    background = new ScrollingBackground("monkey_lander/background/4.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level21.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset1");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset4");
                    break;
                case 22:
                    background = new ScrollingBackground("monkey_lander/background/4.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level22.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset1");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset4");
                    break;
                case 23:
                    background = new ScrollingBackground("monkey_lander/background/4.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level23.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset1");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset4");
                    break;
                case 24:
                    background = new ScrollingBackground("monkey_lander/background/4.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level24.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset1");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset4");
                    break;
                case 25:
                    background = new ScrollingBackground("monkey_lander/background/4.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level25.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset1");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset4");
                    break;
                case 26:
                    background = new ScrollingBackground("monkey_lander/background/6.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level26.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset2");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset3");
                    break;
                case 27:
                    background = new ScrollingBackground("monkey_lander/background/6.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level27.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset2");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset3");
                    break;
                case 28:
                    background = new ScrollingBackground("monkey_lander/background/6.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level28.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset2");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset3");
                    break;
                case 29:
                    background = new ScrollingBackground("monkey_lander/background/6.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level29.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset2");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset3");
                    break;
                case 30:
                    background = new ScrollingBackground("monkey_lander/background/6.png");
                    levelMap = new LevelMap("monkey_lander/levels/Level30.txt");
                    tileset1 = SpriteFrame.loadSprites("monkey_lander/levels/tileset2");
                    tileset4 = SpriteFrame.loadSprites("monkey_lander/levels/tileset3");
                    break;
                // For a level outside 1 to 30, tileset1 stays null, so reading its length throws
                // into the catch. tilesets is then left unchanged and levelMap keeps whatever it
                // last held.
                default:
                    break;
            }

            // With 10 frames in the first set and 6 in the second, the array has 16 entries, and
            // the second set's frame k sits at index 10 + k.
            tilesets = new SpriteFrame[tileset1.length + tileset4.length];
            System.arraycopy(tileset1, 0, tilesets, 0, tileset1.length);
            System.arraycopy(tileset4, 0, tilesets, tileset1.length, tileset4.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both offsets were zeroed above, so the map starts at its origin.
        levelMap.setScroll(-scrollX, -scrollY);
        gameControls = new ElementList();

        // type 4: pause button
        pauseButton = new MenuButton(4,
                GameManager.screenWidth - GameAssets.pauseImage.getWidth(),
                0, GameAssets.pauseImage);
        // The pause button is flush with the top-right corner: x is the screen width minus the
        // pause image width, and y is 0.
        gameControls.add(pauseButton);
        // Touch controls are square, 20% of the longer screen side. On a 240x320 screen the height
        // wins, so each button is 64x64.
        int buttonWidth = (int) (GameManager.screenWidth * 0.2F);
        int buttonHeight = (int) (GameManager.screenWidth * 0.2F);

        if (GameManager.screenHeight > GameManager.screenWidth) {
            buttonWidth = (int) (GameManager.screenHeight * 0.2F);
            buttonHeight = (int) (GameManager.screenHeight * 0.2F);
        }

        // type 10: thrust up
        upButton = new MenuButton(MenuButton.TYPE_THRUST,
                GameManager.screenWidth - buttonWidth,
                GameManager.screenHeight - buttonHeight,
                buttonWidth, buttonHeight);
        // Thrust fills the bottom-right corner, at (176, 256) on 240x320 with 64-pixel buttons.
        // Each control gets two frames, a plain image and its _trans image.
        upButton.frames = GameAssets.upImages;
        gameControls.add(upButton);

        // type 8: move left
        leftButton = new MenuButton(MenuButton.TYPE_LEFT,
                0,
                GameManager.screenHeight - buttonHeight,
                buttonWidth, buttonHeight);
        // Left sits at x 0 and right directly beside it at x buttonWidth, both on the bottom row,
        // opposite the thrust button.
        leftButton.frames = GameAssets.leftImages;
        gameControls.add(leftButton);

        // type 9: move right
        rightButton = new MenuButton(MenuButton.TYPE_RIGHT,
                buttonWidth,
                GameManager.screenHeight - buttonHeight,
                buttonWidth, buttonHeight);
        rightButton.frames = GameAssets.rightImages;
        gameControls.add(rightButton);

        // The pause menu is a background block followed by three buttons. Buttons are hit-tested
        // in list order, and the block is a label, so pointerPressed skips it.
        pauseMenu = new ElementList();
        Bitmap pauseMenuImage = new Bitmap("monkey_lander/gui_controls/pause_menu.png");
        Bitmap levelCompleteImage =
                new Bitmap("monkey_lander/gui_controls/level_complete_block.png");
        // Every menu hit area is a fixed 45x45 pixels, whatever the screen size.
        int buttonImageWidth = 45, buttonImageHeight = 45;
        // The pause block is centred horizontally, and its top edge sits at a quarter of the
        // screen height.
        int menuBackX = (GameManager.screenWidth / 2) - pauseMenuImage.getWidth() / 2;
        int menuBackY = (int) (GameManager.screenHeight * 0.25);
        // type 17: non-interactive block
        pauseMenu.add(new MenuButton(MenuButton.TYPE_LABEL,
                menuBackX,
                menuBackY,
                pauseMenuImage));
        // The resume, restart and main-menu x positions are offsets from the screen centre, scaled
        // by the pause block width. For a 240-wide screen and a 200-wide block they come to 50,
        // 100 and 160. All three sit at 42% of the height, which is 134 on a 320-high screen.
        int leftButtonX = (int) ((GameManager.screenWidth / 2) - pauseMenuImage.getWidth() * 0.35);
        int resetButtonX = (int) ((GameManager.screenWidth / 2) - pauseMenuImage.getWidth() * 0.10);
        int menuButtonX = (int) ((GameManager.screenWidth / 2) + pauseMenuImage.getWidth() * 0.20);
        int buttonsY = (int) (GameManager.screenHeight * 0.42);

        // The level-complete buttons use slightly different width fractions, and their row sits
        // 30% of the block's height below the screen centre.
        int leftButtonX2 = (int) ((GameManager.screenWidth / 2) - pauseMenuImage.getWidth() * 0.38);
        int resetButtonX2 =
                (int) ((GameManager.screenWidth / 2) - pauseMenuImage.getWidth() * 0.09);
        int menuButtonX2 =
                (int) ((GameManager.screenWidth / 2) + pauseMenuImage.getWidth() * 0.18);
        int buttonsY2 = (int) ((GameManager.screenHeight / 2) + levelCompleteImage.getHeight() * 0.3);

        // type 5: resume
        pauseMenu.add(new MenuButton(5,
                leftButtonX,
                buttonsY,
                buttonImageWidth,
                buttonImageHeight));

        // type 6: restart level
        pauseMenu.add(new MenuButton(6,
                resetButtonX,
                buttonsY,
                buttonImageWidth,
                buttonImageHeight));

        // type 7: main menu
        pauseMenu.add(new MenuButton(7,
                menuButtonX,
                buttonsY,
                buttonImageWidth,
                buttonImageHeight));

        // The level-complete block is centred on both axes. showScore later appends score, time
        // and banana labels to this same list.
        levelCompleteMenu = new ElementList();
        levelCompleteMenu.add(new MenuButton(MenuButton.TYPE_LABEL,
                (GameManager.screenWidth / 2) - levelCompleteImage.getWidth() / 2,
                (GameManager.screenHeight / 2) - levelCompleteImage.getHeight() / 2,
                levelCompleteImage));

        // type 1: next level
        levelCompleteMenu.add(new MenuButton(1,
                leftButtonX2,
                buttonsY2,
                buttonImageWidth,
                buttonImageHeight));

        // Restart and main menu reuse types 6 and 7, so pointerPressed treats them as it does in
        // the pause menu. The one difference is that restart from this list also restarts the
        // gameplay music.
        levelCompleteMenu.add(new MenuButton(6,
                resetButtonX2,
                buttonsY2,
                buttonImageWidth,
                buttonImageHeight));

        levelCompleteMenu.add(new MenuButton(7,
                menuButtonX2,
                buttonsY2,
                buttonImageWidth,
                buttonImageHeight));

        // The per-level counters and flags are reset once the menus exist, and play starts with
        // the in-game controls active.
        Resources.reset();
        activeMenu = gameControls;
        isPaused = false;
        bananaCount = 0;
        // Every pointer starts with 17, the label type per the comment above. releaseButton has no
        // case for that value, so a pointer's first press releases nothing.
        for (int i = 0; i < buttonStates.length; i++) {
            buttonStates[i] = 17;
        }
        // Both timestamps come from one moment, the end of construction.
        levelStartTime = System.currentTimeMillis();
        pendingTransition = false;
        inputReceived = false;
        // Touches within 200 ms of this moment are dropped by pointerPressed.
        lastTouchTime = System.currentTimeMillis();
        SoundEffects.reset();
        SoundEffects.preload();

        // Paired with disableMultitouch in unload, which lets the movement buttons track separate
        // pointer ids at once.
        GameMIDlet.instance.enableMultitouch();
    }

    /**
     * The Hud updates even while paused, so the menu cursor still responds. Entities and the
     * camera advance only when not paused.
     */
    public final void update() {
        Hud.update();
        if (isPaused)
            return;
        ScrollCamera.updateEntities(scrollX, scrollY);
    }

    public final void paint(Graphics g) {
        // This check runs only while transitionCount is 0. On levels 5, 8, 12, 17, 18, 24 and 29
        // it raises pendingTransition; other levels fall through and draw normally.
        if ((transitionCount == 0)) {
            switch (currentLevel) {
                case 5:
                case 8:
                case 12:
                case 17:
                case 18:
                case 24:
                case 29:
                    pendingTransition = true;
            }
        }

        // The step pauses the game and makes the same switchState(2, level) call as restart. It
        // then bumps transitionCount so the check above stops firing, blocks the painting thread
        // for 50 ms and skips drawing this frame.
        if (pendingTransition) {
            isPaused = true;
            VisitTracker.switchState(2, currentLevel);
            transitionCount += 1;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            pendingTransition = false;
            return;
        }

        // Draw order is back to front: background, map tiles, entities, then the active button
        // list on top.
        background.render(g);
        levelMap.draw(g, GameManager.screenWidth, GameManager.screenHeight, 0);
        ScrollCamera.paintEntities(g);

        for (int i = 0; i < activeMenu.size(); i++) {
            ((MenuButton) activeMenu.get(i)).paint(g);
        }

        // The level label goes at 20% of the width and 3% of the height, over everything drawn
        // before it.
        GameProgress.font.drawString("Level " + currentLevel, g,
                (int) (GameManager.screenWidth * 0.2),
                (int) (GameManager.screenHeight * 0.03));

        // The Hud is drawn last so it sits on top, and only while the pause or level-complete menu
        // is showing.
        if (activeMenu.equals(pauseMenu) || activeMenu.equals(levelCompleteMenu)) {
            Hud.paint(g);
        }
    }

    /**
     * Every key marks inputReceived. Codes 101 and 102 return early, while the movement codes
     * break out and still reach Hud.keyPressed.
     */
    public final void keyPressed(int key) {
        inputReceived = true;
        switch (key) {
            case 101:
                VisitTracker.switchState(0, 0);
                return;
            // Pause toggling is ignored on the level-complete screen. Opening the pause menu also
            // requires the lander to be flying, a check made in openPauseMenu.
            case 102:
                if (activeMenu.equals(levelCompleteMenu))
                    return;
                if (isPaused) {
                    closePauseMenu();
                    return;
                }
                openPauseMenu();
                return;
            case 103:
            case 105:
            case 114:
                lander.thrusting = true;
                break;
            case 107:
            case 116:
                // Left and right write velocityX as minus or plus lander.speed directly, so
                // whichever direction key was pressed last decides the motion.
                lander.velocityX = -lander.speed;
                lander.movingLeft = true;
                break;
            case 109:
            case 117:
                lander.velocityX = lander.speed;
                lander.movingRight = true;
                break;
            default:
                break;
        }

        Hud.keyPressed(key);

    }

    /**
     * Releases clear the flag their key set, whatever menu is showing, so the lander never keeps a
     * stuck input across a pause.
     */
    public final void keyReleased(int key) {
        switch (key) {
            case 103:
            case 105:
            case 114:
                lander.thrusting = false;
                break;
            case 107:
            case 116:
                // Releasing either horizontal key zeroes velocityX, even if the opposite key is
                // still held; that key's moving flag stays true.
                lander.velocityX = 0.0;
                lander.movingLeft = false;
                break;
            case 109:
            case 117:
                lander.velocityX = 0.0;
                lander.movingRight = false;
                break;
            default:
                break;
        }
        // In a menu, releases also feed the Hud. Codes 103 and 108 then act as a tap at the cursor
        // through pointerPressed with pointer id 0, so its 200 ms check applies as well.
        if (activeMenu.equals(pauseMenu) || activeMenu.equals(levelCompleteMenu)) {
            Hud.keyReleased(key);
            // select the menu item under the cursor
            if (key == 103 || key == 108) {
                pointerPressed(0, (int) Hud.cursor.x, (int) Hud.cursor.y);
            }
        }
    }

    /**
     * This one entry point serves both the in-game controls and the menus, since activeMenu
     * decides which buttons are tested.
     */
    public final void pointerPressed(int id, int x, int y) {
        // lastTouchTime is not updated here, so once 200 ms have passed since construction every
        // touch is accepted.
        if (System.currentTimeMillis() - lastTouchTime > 200) {

            inputReceived = true;
        } else {
            return;
        }

        // Buttons are tested in list order, and the first non-label one containing the point
        // handles the touch. The method returns after it even if the type has no case, so later
        // overlapping buttons never see that touch.
        for (int i = 0; i < activeMenu.size(); i++) {
            MenuButton button = (MenuButton) activeMenu.get(i);
            if (button.getType() == MenuButton.TYPE_LABEL)
                continue;
            if (button.containsPoint(new Point(x, y))) {
                switch (button.getType()) {
                    case 7:
                        SoundEffects.play(SoundId.CLICK);
                        // Main menu, the same switchState(0, 0) call as key 101.
                        VisitTracker.switchState(0, 0);
                        break;
                    case 5:
                        closePauseMenu();
                        break;
                    case 4:
                        openPauseMenu();
                        break;
                    case 6:
                        SoundEffects.play(SoundId.CLICK);
                        // Music is restarted only when restarting from the level-complete screen,
                        // not from the pause menu.
                        if (activeMenu == levelCompleteMenu) {
                            MusicPlayer.play("monkey_lander/audio/gameplay1");
                        }
                        VisitTracker.switchState(2, currentLevel);
                        // Reset after switchState so that paint's one-time step fires again on the
                        // listed levels.
                        transitionCount = 0;
                        break;
                    case 1:
                        SoundEffects.play(SoundId.CLICK);
                        MusicPlayer.stop();
                        MusicPlayer.play("monkey_lander/audio/gameplay1");
                        // The level number is advanced before switchState, so the new screen is
                        // asked for the next level.
                        currentLevel++;
                        VisitTracker.switchState(2, currentLevel);
                        transitionCount = 0;
                        break;
                    case MenuButton.TYPE_LEFT:
                        // Each movement press first undoes whatever this pointer held. A drag from
                        // left onto right, via pointerDragged, therefore stops leftward movement
                        // before starting rightward, while a second finger's button stays in
                        // effect.
                        releaseButton(id);
                        lander.velocityX = -lander.speed;
                        buttonStates[id] = MenuButton.TYPE_LEFT;
                        lander.movingLeft = true;
                        break;
                    case MenuButton.TYPE_RIGHT:
                        releaseButton(id);
                        buttonStates[id] = MenuButton.TYPE_RIGHT;
                        lander.movingRight = true;
                        lander.velocityX = lander.speed;
                        break;
                    case MenuButton.TYPE_THRUST:
                        releaseButton(id);
                        lander.thrusting = true;
                        buttonStates[id] = MenuButton.TYPE_THRUST;
                        break;
                }

                return;
            }
        }
    }

    /**
     * Undoes the effect recorded for this pointer id, zeroing velocity for a horizontal button or
     * clearing thrust. The slot keeps its value, so calling it again repeats the undo.
     */
    public final void releaseButton(int id) {
        switch (buttonStates[id]) {
            case MenuButton.TYPE_LEFT:
                lander.velocityX = 0.0;
                lander.movingLeft = false;
                break;
            case MenuButton.TYPE_RIGHT:
                lander.velocityX = 0.0;
                lander.movingRight = false;
                break;
            case MenuButton.TYPE_THRUST:
                lander.thrusting = false;
                break;
        }
    }

    /**
     * Drags reuse the press logic, so sliding onto another button switches to it. Sliding off
     * every button keeps the last one in effect.
     */
    public final void pointerDragged(int id, int x, int y) {
        pointerPressed(id, x, y);
    }

    /**
     * Flips between play and the pause menu. Unlike openPauseMenu, it skips the flying check and
     * the Hud reset.
     */
    public final void togglePause() {
        SoundEffects.play(SoundId.CLICK);
        if (isPaused) {
            activeMenu = gameControls;
            lander.setPaused(false);
            isPaused = false;
        } else {
            activeMenu = pauseMenu;
            lander.setPaused(true);
            isPaused = true;
        }
    }

    /**
     * Forces the paused state and stops the music. If the level-complete menu is showing it stays;
     * only the in-game controls are swapped for the pause menu.
     */
    public final void showPauseOverlay() {
        SoundEffects.playNext(SoundId.PAUSE);
        if (activeMenu.equals(gameControls)) {
            activeMenu = pauseMenu;
        }
        lander.setPaused(true);
        isPaused = true;
        Hud.reset();
        MusicPlayer.stop();
    }

    /**
     * buttonStates becomes all zeros rather than the 17s the constructor writes. transitionCount
     * and pauseButton are left as they were.
     */
    public final void unload() {
        lander = null;
        levelMap = null;
        tilesets = null;
        background = null;
        scrollY = 0.0F;
        scrollX = 0.0F;
        activeMenu = null;
        gameControls = null;
        pauseMenu = null;
        levelCompleteMenu = null;
        isPaused = false;
        buttonStates = new int[5];
        currentLevel = 0;
        bananaCount = 0;
        levelStartTime = 0;
        elapsedSeconds = 0;
        score = 0;
        levelEnded = false;
        inputReceived = false;
        pendingTransition = false;
        GameMIDlet.instance.disableMultitouch();
    }

    public final void onSwipe() {
    }

    /**
     * Returns at once unless the lander is flying. Otherwise it plays the click now and queues the
     * pause sound with playNext.
     */
    private static void openPauseMenu() {
        if (!lander.flying) {
            return;
        }

        SoundEffects.play(SoundId.CLICK);
        SoundEffects.playNext(SoundId.PAUSE);
        activeMenu = pauseMenu;
        lander.setPaused(true);
        isPaused = true;
        Hud.reset();

    }

    /**
     * Has no flying check, so it always resumes the lander and restores the in-game controls.
     */
    private static void closePauseMenu() {
        SoundEffects.play(SoundId.CLICK);
        activeMenu = gameControls;
        lander.setPaused(false);
        isPaused = false;
    }

    /**
     * Every call appends labels to levelCompleteMenu, so this guard keeps a second call from
     * adding another set of score, time and banana labels.
     */
    public static void showScore() {
        if (activeMenu.equals(levelCompleteMenu))
            return;
        Hud.reset();
        float levelBanana1X = GameManager.screenWidth * 0.29F;
        float levelBanana2X = GameManager.screenWidth * 0.45F;
        float levelBanana3X = GameManager.screenWidth * 0.60F;
        float levelBananaY = GameManager.screenHeight * .328F;
        float scoreY = GameManager.screenHeight * .57F;
        float timeY = GameManager.screenHeight * .63F;
        isPaused = true;
        activeMenu = levelCompleteMenu;
        // Fuel left is worth up to 400 and each banana 200, and the sum is truncated. For example,
        // a quarter of the fuel used and 2 bananas gives 400 × 0.75 + 400 = 700.
        score = (int) (400F * (1F - lander.fuelTank.usedFraction) +
                (bananaCount * 200));
        // Whole seconds, truncated: 12 999 ms shows as 12.
        elapsedSeconds = (int) ((System.currentTimeMillis() - levelStartTime) / 1000);
        levelCompleteMenu.add(new MenuButton(MenuButton.TYPE_LABEL,
                GameManager.screenWidth / 2,
                (int) (scoreY),
                (score + ""), GameProgress.font));
        levelCompleteMenu.add(new MenuButton(MenuButton.TYPE_LABEL,
                GameManager.screenWidth / 2, (int) (timeY),
                (elapsedSeconds + ""), GameProgress.font));
        Bitmap bananaImage = new Bitmap("monkey_lander/gui_controls/banana_filled.png");

        // One filled-banana icon per banana, at 29%, 45% and 60% of the width. Counts above three
        // still show three icons.
        if (bananaCount > 0) {
            levelCompleteMenu.add(new MenuButton(MenuButton.TYPE_LABEL,
                    (int) levelBanana1X,
                    (int) levelBananaY,
                    bananaImage));
        }

        if (bananaCount > 1) {
            levelCompleteMenu.add(new MenuButton(MenuButton.TYPE_LABEL,
                    (int) levelBanana2X,
                    (int) levelBananaY,
                    bananaImage));
        }

        if (bananaCount > 2) {
            levelCompleteMenu.add(new MenuButton(MenuButton.TYPE_LABEL,
                    (int) levelBanana3X,
                    (int) levelBananaY,
                    bananaImage));
        }
        // Each level has its own stored best count, and a level never saved reads back the default
        // "0".
        String bananaLevelKey = "MONKEY_LEVEL_BANANAS_" + currentLevel;
        String value = "0";
        value = RecordStorage.getValue(bananaLevelKey, value);
        int savedBananaCount = Integer.parseInt(value);
        // Only a higher count overwrites the stored one, so replaying a level with fewer bananas
        // keeps the best.
        if (savedBananaCount < bananaCount) {
            RecordStorage.setValue(bananaLevelKey, bananaCount + "");
        }
        // Only finishing the highest unlocked level unlocks another. With 4 unlocked, completing
        // level 4 saves 5; completing level 2 changes nothing.
        if (currentLevel == GameProgress.levelsUnlocked) {
            GameProgress.levelsUnlocked++;
            RecordStorage.setValue("MONKEY_LEVELS", GameProgress.levelsUnlocked + "");
        }
    }
}
