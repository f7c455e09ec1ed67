package game2;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

/**
 * Credits screen: a tree of MenuGroup and TextItem entries drawn over a centred background and
 * scrolled each frame by speed keys and vertical drags. The back button, the e/f keys or
 * requestExit leave through VisitTracker.switchState(0, 0).
 */
public final class CreditsScreen extends BaseScreen {

    /**
     * Static, so it is computed once when the class is first loaded. GameManager.screenHeight must
     * already be set by then. For example, a 320 px tall screen gives 224.
     */
    private static float startScrollY = GameManager.screenHeight * 0.7f;

    // Current scroll offset for the credits list
    private float scrollY;

    // Scroll speed multiplier (e.g. toggled for fast scroll)
    private float scrollSpeedFactor = 1.0f;

    // Pointer drag tracking
    private float dragDelta;
    private float lastTouchY;

    // Root menu that holds all credit text groups
    private MenuItem creditsMenu;

    private Bitmap backImage;
    private Bitmap backgroundImage;
    private Point buttonPosition;

    private boolean exitRequested;

    private MenuButton backButton;

    public CreditsScreen() {
        // Credits start below the visible area and scroll up
        scrollY = startScrollY;
        // If either font fails to load, the stack trace is printed and the menus are still built.
        try {
            MenuGroup.setFont(new BitmapFont("monkey_lander/gui_controls/fonts/fonts"), 10);
            TextItem.setFont(new BitmapFont("monkey_lander/gui_controls/fonts/fonts"), 5);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ---- Data sections ------------------------------------------------

        MenuItem versionInfo = new MenuGroup("Monkey Adventure");
        versionInfo.addItem(new TextItem("Version 1.0.0"));

        MenuItem copyrightInfo = new MenuGroup("Copyright 2016");

        MenuItem companyInfo = new MenuGroup("Example Studio");

        MenuItem infoAndSupport = new MenuGroup("Info and Support");
        infoAndSupport.addItem(new TextItem("studio.example"));
        infoAndSupport.addItem(new TextItem("support@studio.example"));

        MenuItem privacyGroup = new MenuGroup("Privacy Policy");
        privacyGroup.addItem(new TextItem("studio.example/privacy"));

        MenuItem disclaimerGroup = new MenuGroup("Disclaimer");
        disclaimerGroup.addItem(new TextItem("This software is"));
        disclaimerGroup.addItem(new TextItem("provided without"));
        disclaimerGroup.addItem(new TextItem("warranty of any kind."));
        disclaimerGroup.addItem(new TextItem("Developer will not be"));
        disclaimerGroup.addItem(new TextItem("liable to any damages"));
        disclaimerGroup.addItem(new TextItem("or loss"));
        disclaimerGroup.addItem(new TextItem("relating to your use"));
        disclaimerGroup.addItem(new TextItem("of this software"));
        disclaimerGroup.addItem(new TextItem("Visit studio.example"));
        disclaimerGroup.addItem(new TextItem("for more details"));

        // Footer section: copyright, studio, links
        MenuItem footerGroup = new MenuGroup("");
        footerGroup.addItem(copyrightInfo);
        // Empty MenuGroup("") entries act as blank spacer rows. The order of addItem calls sets
        // the order in which the sections appear.
        footerGroup.addItem(new MenuGroup(""));
        footerGroup.addItem(companyInfo);
        footerGroup.addItem(new MenuGroup(""));
        footerGroup.addItem(infoAndSupport);
        footerGroup.addItem(new MenuGroup(""));
        footerGroup.addItem(privacyGroup);
        footerGroup.addItem(new MenuGroup(""));
        footerGroup.addItem(disclaimerGroup);

        // ---- People & roles -----------------------------------------------

        MenuItem projectLead = new MenuGroup("Project Lead");
        projectLead.addItem(new TextItem("Arun Mehta"));
        projectLead.addItem(new TextItem("Karan Iyer"));

        MenuItem programmers = new MenuGroup("Programmers");
        programmers.addItem(new TextItem("Paul Fernandes"));
        programmers.addItem(new TextItem("Neil Pinto"));
        // An empty TextItem leaves a blank line after this section.
        programmers.addItem(new TextItem(""));

        MenuItem artists = new MenuGroup("Artists");
        artists.addItem(new TextItem("Rohan Desai"));
        artists.addItem(new TextItem("Vikram Rao"));
        artists.addItem(new TextItem("Priya Nair"));
        artists.addItem(new TextItem("Anil Kumar Joshi"));
        artists.addItem(new TextItem("Meera Kapoor"));
        artists.addItem(new TextItem(""));

        MenuItem levelDesigners = new MenuGroup("Level Design");
        levelDesigners.addItem(new TextItem("Suresh Patil"));
        levelDesigners.addItem(new TextItem(""));

        MenuItem testers = new MenuGroup("Testers");
        testers.addItem(new TextItem("Nikhil Bose"));
        testers.addItem(new TextItem("Suresh Patil"));
        testers.addItem(new TextItem(""));

        MenuItem qualityAssurance = new MenuGroup("Quality Assurance");
        qualityAssurance.addItem(new TextItem("Karan Iyer"));
        qualityAssurance.addItem(new TextItem("Arun Mehta"));

        // Wrap people sections in a single "Credits" group
        MenuItem peopleGroup = new MenuGroup("CREDITS");
        peopleGroup.addItem(new MenuGroup(""));
        peopleGroup.addItem(projectLead);
        peopleGroup.addItem(programmers);
        peopleGroup.addItem(artists);
        peopleGroup.addItem(levelDesigners);
        peopleGroup.addItem(testers);
        peopleGroup.addItem(qualityAssurance);

        MenuItem facebookGroup = new MenuGroup("LIKE US ON FACEBOOK");
        facebookGroup.addItem(new TextItem("facebook.com/ExampleStudio"));

        // ---- Assemble root menu -------------------------------------------

        creditsMenu = new MenuGroup("");
        creditsMenu.addItem(versionInfo);
        creditsMenu.addItem(new MenuGroup(""));
        creditsMenu.addItem(footerGroup);
        creditsMenu.addItem(new MenuGroup(""));
        creditsMenu.addItem(peopleGroup);
        creditsMenu.addItem(new MenuGroup(""));
        creditsMenu.addItem(facebookGroup);
        creditsMenu.addItem(new MenuGroup(""));
        creditsMenu.addItem(new MenuGroup("THANKS FOR PLAYING!!"));

        // Sets the initial offset so the first paint, before any update, already places the list
        // at startScrollY.
        creditsMenu.setScroll((int) scrollY);

        backImage = new Bitmap("monkey_lander/gui_controls/back.png");
        backgroundImage = new Bitmap("monkey_lander/background/1.png");
        buttonPosition = new Point();
        buttonPosition.x = (int) (0.03f * GameManager.screenWidth);
        buttonPosition.y = (int) (0.6f * GameManager.screenHeight);
        buttonPosition.x = (int) (0.03f * GameManager.screenWidth);
        buttonPosition.y = (int) (0.9f * GameManager.screenHeight);
        // The button sits 3% across and 90% down the screen. For example, a 240x320 screen puts it
        // at (7, 288).
        backButton = new MenuButton(MenuButton.TYPE_BACK, (int) buttonPosition.x,
                (int) buttonPosition.y, backImage, 40, 40);
        exitRequested = false;
    }

    // ---- BaseScreen hooks (empty lifecycle callbacks) ---------------------

    public final void onShow() {
    }

    public final void onHide() {
    }

    // ---- Game loop --------------------------------------------------------

    /**
     * Per-frame update: advances the scroll position and wraps the credits
     * list back to the bottom when they scroll off the top.
     */
    public final void update() {
        // Set by requestExit, so leaving happens on the update tick rather than inside the caller.
        if (exitRequested) {
            VisitTracker.switchState(0, 0);
        }
        // The scroll moves by the speed factor and by the last drag delta in every frame. For
        // example, factor 1 with a drag delta of +3 moves the list by +2 per frame.
        scrollY -= scrollSpeedFactor;
        scrollY += dragDelta;
        creditsMenu.setScroll(scrollY);
        // Once the menu reports a negative scrollLimit, the list restarts from the full screen
        // height. Only the first pass starts at startScrollY.
        if (creditsMenu.scrollLimit < 0) {
            scrollY = GameManager.screenHeight;
        }
    }

    /** Draws the background, the credits list and the back button. */
    public final void paint(Graphics g) {
        // Centres the background on the screen. For example, a 256 px wide image on a 240 px
        // screen is drawn at x = 120 - 128 = -8.
        Bitmap.drawBitmap(g, backgroundImage, GameManager.screenWidth / 2 - backgroundImage.getWidth() / 2, GameManager.screenHeight / 2 - backgroundImage.getHeight() / 2);
        creditsMenu.paint(g);
        backButton.paint(g);
    }

    // ---- Input handling ---------------------------------------------------

    /**
     * r / i — double scroll speed (hold to fast-forward).
     * s / o — reverse scroll direction.
     * e / f — return to the main menu.
     */
    public final void keyPressed(int keyCode) {
        // The key codes are character codes: 114 'r', 105 'i', 115 's', 111 'o', 101 'e', 102 'f'.
        switch (keyCode) {
            case 114:
            case 105:
                // Speed up scroll
                scrollSpeedFactor *= 2;
                // Each press doubles the factor again with no upper bound (1, 2, 4, 8 ...) until a
                // release resets it.
                break;

            case 115:
            case 111:
                // Reverse scroll direction
                scrollSpeedFactor = -2 * scrollSpeedFactor;
                break;

            case 101:
            case 102:
                // Leaves at once, without waiting for the next update.
                VisitTracker.switchState(0, 0);
                break;
        }
    }

    /** Restore normal scroll speed when fast-forward keys are released. */
    public final void keyReleased(int keyCode) {
        switch (keyCode) {
            case 114:
            case 105:
            case 115:
            case 111:
                // Releasing any speed or reverse key restores 1, so both effects last only while a
                // key is held.
                scrollSpeedFactor = 1;
                break;
        }
    }

    /** Start tracking a touch for drag-scrolling. */
    public final void pointerPressed(int pointerId, int x, int y) {
        // The next drag delta is measured from this touch point, not from where the previous
        // gesture ended.
        lastTouchY = y;
        dragDelta = 0;
        Point touch = new Point(x, y);
        if (backButton.containsPoint(touch)) {
            VisitTracker.switchState(0, 0);
        }
    }

    /** Stop drag-scrolling on pointer release. */
    public final void pointerReleased(int pointerId) {
        // Without this, the last drag delta would keep being added in every update after the
        // finger lifts.
        dragDelta = 0;
    }

    /**
     * Accumulates vertical drag delta for scrolling.
     * Drags near the screen edges (top/bottom 10%, sides 10%) do not scroll.
     */
    public final void pointerDragged(int pointerId, int x, int y) {
        // The delta stays in effect for every update until the next drag event or release.
        dragDelta = y - lastTouchY;
        lastTouchY = y;

        // Edge zones along all four screen borders
        boolean inEdgeZone = y < GameManager.screenHeight * 0.1f
                || y > GameManager.screenHeight * 0.9f
                || x < GameManager.screenWidth * 0.1f
                || x > GameManager.screenWidth * 0.9f;

        // lastTouchY has already been updated, so a drag that leaves the edge zone resumes from
        // the current finger position without a jump. For example, on a 320 px tall screen, drags
        // at y < 32 or y > 288 do not scroll.
        if (inEdgeZone) {
            // Don't scroll from edge zones
            dragDelta = 0;
        }
    }

    // ---- Resource management ----------------------------------------------

    /** Requests exit back to the main menu on the next update tick. */
    public final void requestExit() {
        exitRequested = true;
    }

    /** Frees fonts used by the credits display. */
    public final void releaseResources() {
        // The fonts are held statically by MenuGroup and TextItem and are set in the constructor.
        // Releasing them affects every user of those classes.
        MenuGroup.releaseFont();
        TextItem.releaseFont();
    }
}
