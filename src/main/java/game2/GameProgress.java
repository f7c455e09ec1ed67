package game2;

import javax.microedition.lcdui.Graphics;
import game2.com.taltavik.platform.GameImage;
import game2.com.taltavik.platform.ObjectList;
import game2.com.taltavik.platform.Storage;

public final class GameProgress extends BaseScreen {

    private ScrollingBackground background;
    private GameImage levelBlock;
    private GameImage scrollLeft;
    private GameImage scrollRight;
    private GameImage backButton;
    private ObjectList[] levelPages = new ObjectList[4];
    private ObjectList buttons;
    private static int currentPage = 0;
    public static BitmapFont font;
    public static int levelBananas[];
    public static GameImage bananaFilled;
    public static GameImage lockIcon;
    public static int maxLevel;
    private boolean startRequested;

    public GameProgress() {
        background = new ScrollingBackground("monkey_lander/background/1.png");

        MenuButton.lockImage = new GameImage("monkey_lander/gui_controls/banana_array_small.png");

        try {
            font = new BitmapFont("monkey_lander/gui_controls/fonts/fonts");
            levelBlock = new GameImage("monkey_lander/gui_controls/level_select_block.png");
            new GameImage("monkey_lander/gui_controls/level_select_block.png");
            scrollLeft = new GameImage("monkey_lander/gui_controls/scroll_left.png");
            scrollRight = new GameImage("monkey_lander/gui_controls/scroll_right.png");
            backButton = new GameImage("monkey_lander/gui_controls/back.png");
            bananaFilled = new GameImage("monkey_lander/gui_controls/banana_filled_small.png");
            lockIcon = new GameImage("monkey_lander/gui_controls/lock.png");
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        buttons = new ObjectList();
        buttons.add(new MenuButton(8, 0, GameManager.screenHeight / 2 - scrollLeft.getHeight() / 2, scrollLeft));
        buttons.add(new MenuButton(9, GameManager.screenWidth - scrollRight.getWidth(), GameManager.screenHeight / 2 - scrollLeft.getHeight() / 2, scrollRight));
        buttons.add(new MenuButton(18, 20, GameManager.screenHeight - backButton.getHeight() - 20, backButton));

        GameImage currentLevelBlock = new GameImage("monkey_lander/gui_controls/number_block.png");
        float stY = GameManager.screenHeight * (0.32f);
        float stWeb = GameManager.screenWidth * (0.17f);
        float stH = GameManager.screenHeight * (0.15f);
        int startX = (int) ((GameManager.screenWidth / 2) - (stWeb + currentLevelBlock.getWidth() + (stWeb - currentLevelBlock.getWidth()) / 2f));
        int currentIndex = 0;
        levelPages[currentIndex] = new ObjectList();

        int newX = 0;
        float newY = 0;

        // Four buttons per row, twelve per page
        for (int i = 1; i <= 30; i++) {
            levelPages[currentIndex].add(new MenuButton(11, (int) (startX + newX * stWeb), (int) (stY + newY * stH), currentLevelBlock, "" + i, font));

            newX++;

            if (i % 4 == 0) {
                newX = 0;
                newY++;
            }

            if (i % 12 == 0) {
                currentIndex++;
                levelPages[currentIndex] = new ObjectList();
                newY = 0;
                newX = 0;
            }

        }

        levelBananas = new int[37];

        for (int i = 1; i <= 36; i++) {
            levelBananas[i] = Integer.parseInt(Storage.get("MONKEY_LEVEL_BANANAS_" + i, "0"));
        }

        maxLevel = Integer.parseInt(Storage.get("MONKEY_LEVELS", "1"));
        startRequested = false;

    }

    public void update() {
        if (startRequested) {
            VisitTracker.switchState(0, 0);
        }
        Hud.update();
    }

    public void paint(Graphics g) {
        background.render(g);
        GameImage.draw(g, levelBlock, GameManager.screenWidth / 2 - levelBlock.getWidth() / 2, GameManager.screenHeight / 2 - levelBlock.getHeight() / 2);

        for (int i = 0; i < levelPages[currentPage].size(); i++) {
            MenuButton b = (MenuButton) levelPages[currentPage].get(i);
            b.paint(g);
        }

        for (int i = 0; i < buttons.size(); i++) {
            MenuButton b = (MenuButton) buttons.get(i);

            if (currentPage == 0 && b.getType() == 8) continue;
            if (currentPage >= levelPages.length - 2 && b.getType() == 9) continue;

            b.paint(g);
        }

        Hud.paint(g);
    }

    public void pointerPressed(int key) {
        Hud.keyPressed(key);

        switch (key) {
            case 101:
                if (currentPage == 0) {
                    requestStart();
                } else {
                    currentPage--;

                    if (currentPage >= 0) {
                        SoundEffects.play(SoundId.click);
                    }

                    if (currentPage < 0) {
                        currentPage = 0;
                    }
                }
                break;
            case 103:
            case 108:
                pointerPressed(key, (int) Hud.cursor.x, (int) Hud.cursor.y);
                break;
            case 102:
                currentPage++;

                if (currentPage <= levelPages.length - 2) {
                    SoundEffects.play(SoundId.click);
                }

                if (currentPage >= levelPages.length - 1) {
                    currentPage = levelPages.length - 2;
                }
                break;
        }
    }

    public void pointerPressed(int id, int x, int y) {

        for (int i = 0; i < buttons.size(); i++) {
            MenuButton b = (MenuButton) buttons.get(i);

            if (!b.containsPoint(new Point(x, y))) continue;

            switch (b.getType()) {
                case 9: {
                    currentPage++;
                    if (currentPage <= levelPages.length - 2) {
                        SoundEffects.play(SoundId.click);
                    }

                    if (currentPage >= levelPages.length - 1) {
                        currentPage = levelPages.length - 2;
                    }
                    return;
                }
                case 8: {
                    currentPage--;

                    if (currentPage >= 0) {
                        SoundEffects.play(SoundId.click);
                    }

                    if (currentPage < 0) {
                        currentPage = 0;
                    }
                    return;
                }
                case 18: {
                    SoundEffects.play(SoundId.click);
                    VisitTracker.switchState(0, 0);
                    return;
                }
            }
        }

        for (int i = 0; i < levelPages[currentPage].size(); i++) {
            MenuButton b = (MenuButton) levelPages[currentPage].get(i);

            if (!b.containsPoint(new Point(x, y))) continue;

            SoundEffects.play(SoundId.click);

            switch (b.getType()) {
                case 11:
                    // Only unlocked levels can be started
                    if (Integer.parseInt(b.text) <= maxLevel) {
                        MusicPlayer.stop();

                        int level = Integer.parseInt(b.text);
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

    public void requestStart() {
        this.startRequested = true;
    }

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
