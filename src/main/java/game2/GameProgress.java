/*
 * Level-select screen. It builds pages of numbered level buttons plus scroll-left, scroll-right
 * and back buttons, loads saved banana counts and the unlocked level count from record storage,
 * and paints the current page over a scrolling background. Keys and pointer presses change the
 * page, return to state 0 or start a level through VisitTracker.switchState. Hud receives every
 * paint, update and key-press event.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.ElementList;
import com.taltavik.platform.RecordStorage;

public final class GameProgress extends BaseScreen {

    private ScrollingBackground background;
    private Bitmap levelBlock;
    private Bitmap scrollLeft;
    private Bitmap scrollRight;
    private Bitmap backButton;
    /**
     * There are four slots, but thirty levels at twelve per page fill only indices 0 to 2. Index 3
     * stays null, which is why page moves are clamped to length - 2.
     */
    private ElementList[] levelPages = new ElementList[4];
    private ElementList buttons;
    /**
     * Static, so the selected page survives when the screen is rebuilt.
     */
    private static int currentPage = 0;
    /**
     * The font and the banana, lock and unlock data below are static, so they can be reached
     * without a screen instance.
     */
    public static BitmapFont font;
    public static int levelBananas[];
    public static Bitmap bananaFilled;
    public static Bitmap lockIcon;
    public static int levelsUnlocked;
    /**
     * Set by requestBack and acted on in the next update, not at once.
     */
    private boolean backRequested;

    public GameProgress() {
        background = new ScrollingBackground("monkey_lander/background/1.png");

        MenuButton.bananaRowImage = new Bitmap("monkey_lander/gui_controls/banana_array_small.png");

        try {
            font = new BitmapFont("monkey_lander/gui_controls/fonts/fonts");
            levelBlock = new Bitmap("monkey_lander/gui_controls/level_select_block.png");
            new Bitmap("monkey_lander/gui_controls/level_select_block.png");
            scrollLeft = new Bitmap("monkey_lander/gui_controls/scroll_left.png");
            scrollRight = new Bitmap("monkey_lander/gui_controls/scroll_right.png");
            backButton = new Bitmap("monkey_lander/gui_controls/back.png");
            bananaFilled = new Bitmap("monkey_lander/gui_controls/banana_filled_small.png");
            lockIcon = new Bitmap("monkey_lander/gui_controls/lock.png");
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        buttons = new ElementList();
        // The two scroll buttons sit on the left and right edges, centred vertically. Their types,
        // 8 and 9, are what paint and pointerPressed test.
        buttons.add(new MenuButton(8, 0, GameManager.screenHeight / 2 - scrollLeft.getHeight() / 2, scrollLeft));
        buttons.add(new MenuButton(9, GameManager.screenWidth - scrollRight.getWidth(), GameManager.screenHeight / 2 - scrollLeft.getHeight() / 2, scrollRight));
        buttons.add(new MenuButton(MenuButton.TYPE_BACK, 20, GameManager.screenHeight - backButton.getHeight() - 20, backButton));

        Bitmap currentLevelBlock = new Bitmap("monkey_lander/gui_controls/number_block.png");
        float gridTop = GameManager.screenHeight * (0.32f);
        float columnSpacing = GameManager.screenWidth * (0.17f);
        float rowSpacing = GameManager.screenHeight * (0.15f);
        // Centres the four-column grid. On a 240x320 screen with a 40-pixel block, spacing is
        // 40.8, so startX = (int)(120 - 81.2) = 38 and the columns fall at 38, 78, 119 and 160.
        int startX = (int) ((GameManager.screenWidth / 2) - (columnSpacing + currentLevelBlock.getWidth() + (columnSpacing - currentLevelBlock.getWidth()) / 2f));
        int currentIndex = 0;
        levelPages[currentIndex] = new ElementList();

        int column = 0;
        float row = 0;

        // Four buttons per row, twelve per page
        for (int i = 1; i <= 30; i++) {
            levelPages[currentIndex].add(new MenuButton(MenuButton.TYPE_LEVEL, (int) (startX + column * columnSpacing), (int) (gridTop + row * rowSpacing), currentLevelBlock, "" + i, font));

            column++;

            if (i % 4 == 0) {
                column = 0;
                row++;
            }

            // A new page starts after levels 12 and 24. Level 30 does not close a page, so the
            // third page holds six buttons.
            if (i % 12 == 0) {
                currentIndex++;
                levelPages[currentIndex] = new ElementList();
                row = 0;
                column = 0;
            }

        }

        // Index 0 is unused. Indices 1 to 36 hold each level's saved banana count, which defaults
        // to 0.
        levelBananas = new int[37];

        for (int i = 1; i <= 36; i++) {
            levelBananas[i] = Integer.parseInt(RecordStorage.getValue("MONKEY_LEVEL_BANANAS_" + i, "0"));
        }

        // Defaults to 1, so level 1 can be played with no saved progress.
        levelsUnlocked = Integer.parseInt(RecordStorage.getValue("MONKEY_LEVELS", "1"));
        backRequested = false;

    }

    public void update() {
        if (backRequested) {
            VisitTracker.switchState(0, 0);
        }
        Hud.update();
    }

    public void paint(Graphics g) {
        background.render(g);
        Bitmap.drawBitmap(g, levelBlock, GameManager.screenWidth / 2 - levelBlock.getWidth() / 2, GameManager.screenHeight / 2 - levelBlock.getHeight() / 2);

        for (int i = 0; i < levelPages[currentPage].size(); i++) {
            MenuButton b = (MenuButton) levelPages[currentPage].get(i);
            b.paint(g);
        }

        for (int i = 0; i < buttons.size(); i++) {
            MenuButton b = (MenuButton) buttons.get(i);

            // The left scroll button is hidden on the first page and the right one on the last
            // filled page, index 2.
            if (currentPage == 0 && b.getType() == 8) continue;
            if (currentPage >= levelPages.length - 2 && b.getType() == 9) continue;

            b.paint(g);
        }

        Hud.paint(g);
    }

    public void keyPressed(int key) {
        Hud.keyPressed(key);

        switch (key) {
            // Key 101 steps back one page, or on the first page asks to leave the screen.
            case 101:
                if (currentPage == 0) {
                    requestBack();
                } else {
                    currentPage--;

                    if (currentPage >= 0) {
                        SoundEffects.play(SoundId.CLICK);
                    }

                    if (currentPage < 0) {
                        currentPage = 0;
                    }
                }
                break;
            case 103:
            case 108:
                // Keys 103 and 108 act as a tap at the Hud cursor position.
                pointerPressed(key, (int) Hud.cursor.x, (int) Hud.cursor.y);
                break;
            case 102:
                // Moving past the last filled page plays no click and is clamped back: from page 2
                // the index becomes 3, then returns to 2.
                currentPage++;

                if (currentPage <= levelPages.length - 2) {
                    SoundEffects.play(SoundId.CLICK);
                }

                if (currentPage >= levelPages.length - 1) {
                    currentPage = levelPages.length - 2;
                }
                break;
        }
    }

    public void pointerPressed(int id, int x, int y) {

        // Navigation buttons are checked first and each case returns, so a tap they handle never
        // reaches the level buttons.
        for (int i = 0; i < buttons.size(); i++) {
            MenuButton b = (MenuButton) buttons.get(i);

            if (!b.containsPoint(new Point(x, y))) continue;

            switch (b.getType()) {
                case 9: {
                    currentPage++;
                    if (currentPage <= levelPages.length - 2) {
                        SoundEffects.play(SoundId.CLICK);
                    }

                    if (currentPage >= levelPages.length - 1) {
                        currentPage = levelPages.length - 2;
                    }
                    return;
                }
                case 8: {
                    currentPage--;

                    if (currentPage >= 0) {
                        SoundEffects.play(SoundId.CLICK);
                    }

                    if (currentPage < 0) {
                        currentPage = 0;
                    }
                    return;
                }
                case MenuButton.TYPE_BACK: {
                    SoundEffects.play(SoundId.CLICK);
                    // The back button leaves at once, unlike requestBack, which waits for update.
                    VisitTracker.switchState(0, 0);
                    return;
                }
            }
        }

        for (int i = 0; i < levelPages[currentPage].size(); i++) {
            MenuButton b = (MenuButton) levelPages[currentPage].get(i);

            if (!b.containsPoint(new Point(x, y))) continue;

            // Any touched button on the page clicks, even a locked level.
            SoundEffects.play(SoundId.CLICK);

            switch (b.getType()) {
                case 11:
                    // Only unlocked levels can be started
                    if (Integer.parseInt(b.text) <= levelsUnlocked) {
                        MusicPlayer.stop();

                        int level = Integer.parseInt(b.text);
                        // Both paths have already stopped the music. Level 1 goes to state 4 with
                        // no music started; any other level goes to state 2 and starts the
                        // gameplay track.
                        if (level == 1) {
                            VisitTracker.switchState(4, level);
                        } else {
                            VisitTracker.switchState(2, level);
                            MusicPlayer.play("monkey_lander/audio/gameplay1");
                        }

                        LevelScreen.transitionCount = 0;
                    }
                    return;
            }
        }
    }

    public void keyRepeated(int key) {
    }

    public void pointerDragged(int id, int x, int y) {
    }

    public void requestBack() {
        this.backRequested = true;
    }

    /**
     * Music pauses when the screen is hidden, and onShow does not resume it.
     */
    public void onHide() {
        MusicPlayer.pause();
    }

    public void onShow() {
    }

    public void onDestroy() {
    }

    public void keyReleased(int key) {
        Hud.keyReleased(key);
    }
}
