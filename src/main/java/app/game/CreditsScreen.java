package app.game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform.Bitmap;

/**
 * Scrolling credits built as a tree of headings and labels, with a back button and keys to speed
 * up or reverse the scroll.
 */
public final class CreditsScreen extends GameScreen
{

    /**
     * Fonts are set before any Heading or Label is created. A font load failure is only printed,
     * and the entries are still built.
     */
    public CreditsScreen()
    {
       GameState.resetMusic();
       scrollSpeedScale = 1.0F;
       // Starts the list 70% down the screen, e.g. 224 on a 320-pixel-high screen.
       // baseScrollOffset is static, so it uses the height seen when the class loaded.
       scrollY = baseScrollOffset;
       try
       {
          Heading.setFont(new SpriteFont("fonts/colorFont"), 10);
          Label.setFont(new SpriteFont("fonts/gameplayFont"), 5);
       }
       catch(Exception exception)
       {
          exception.printStackTrace();
       }

       Entity title              = new Heading("Adventure Story");
       title.link(new Heading("Revenge of Chingu"));
       title.link(new Label("Version 1.2"));

       Heading copyright = new Heading("Copyright 2016");
       Heading company = new Heading("Example Studio");

       Entity info, privacy, disclaimer, studio;
       (info = new Heading("Info and Support")).link(new Label("www.studio.example"));
       info.link(new Label("support@studio.example"));
       (privacy = new Heading("Privacy Policy")).link(new Label("www.studio.example/privacy"));
       (disclaimer = new Heading("Disclaimer")).link(new Label("This software is provided"));
       disclaimer.link(new Label("without warranty of any kind."));
       disclaimer.link(new Label("Developer will not be liable"));
       disclaimer.link(new Label("to any damages or loss"));
       disclaimer.link(new Label("relating to your use"));
       disclaimer.link(new Label("of this software Visit"));
       disclaimer.link(new Label("www.studio.example"));
       disclaimer.link(new Label("for more details"));
       (studio = new Heading("")).link(copyright);
       studio.link(new Heading(""));
       studio.link(company);
       studio.link(new Heading(""));
       studio.link(info);
       studio.link(new Heading(""));
       studio.link(privacy);
       studio.link(new Heading(""));
       studio.link(disclaimer);

       Entity projectLead;
       (projectLead = new Heading("Project Lead")).link(new Label("Alex Carter"));
       projectLead.link(new Label("Ben Foster"));
       projectLead.link(new Label(""));

       Entity programmers = new Heading("Programmers");
       programmers.link(new Label("Chris Dalton"));
       programmers.link(new Label("Dana Ellis"));
       programmers.link(new Label("Evan Grant"));
       programmers.link(new Label("Frank Hale"));
       programmers.link(new Label("Grace Irwin"));
       programmers.link(new Label("Helen Jones"));
       programmers.link(new Label(""));

       Entity artists;
       (artists = new Heading("Artists")).link(new Label("Ivan Keller"));
       artists.link(new Label("Julia Lane"));
       artists.link(new Label("Kevin Moore"));
       artists.link(new Label("Laura Nash"));
       artists.link(new Label("Mark Owens"));
       artists.link(new Label("Nina Perry"));
       artists.link(new Label(""));

       Entity animation;
       (animation = new Heading("Animation")).link(new Label("Kevin Moore"));
       animation.link(new Label("Ben Foster"));
       animation.link(new Label(""));

       Heading levelDesign;
       (levelDesign = new Heading("Level Design")).link(new Label("Oscar Quinn"));
       levelDesign.link(new Label("Paul Reed"));
       levelDesign.link(new Label(""));

       Heading testers;
       (testers = new Heading("Testers")).link(new Label("Oscar Quinn"));
       testers.link(new Label("Paul Reed"));
       testers.link(new Label("Ben Foster"));
       testers.link(new Label(""));

       Heading qualityAssurance;
       (qualityAssurance = new Heading("Quality Assurance")).link(new Label("Alex Carter"));
       qualityAssurance.link(new Label("Ben Foster"));
       qualityAssurance.link(new Label(""));

       Heading music;
       (music = new Heading("Music")).link(new Label("Up To No Good Again"));
       music.link(new Label("Cute"));
       music.link(new Label("Can Can"));
       music.link(new Label("Entry Of The Gladiators"));
       music.link(new Label("Music by Sam Taylor"));
       music.link(new Label("www.music.example"));
       music.link(new Label(""));

       Entity credits;
       (credits = new Heading("CREDITS")).link(new Heading(""));
       credits.link(projectLead);
       credits.link(programmers);
       credits.link(artists);
       credits.link(animation);
       credits.link(levelDesign);
       credits.link(testers);
       credits.link(music);
       credits.link(qualityAssurance);

       Heading facebook;
       (facebook = new Heading("LIKE US ON FACEBOOK")).link(new Label("facebook.com/ExampleStudio"));

       creditsList = new Heading("");

       creditsList.link(title);
       creditsList.link(new Heading(""));
       creditsList.link(studio);
       creditsList.link(new Heading(""));
       creditsList.link(credits);
       creditsList.link(new Heading(""));
       creditsList.link(facebook);
       creditsList.link(new Heading(""));
       creditsList.link(new Heading("THANKS FOR PLAYING!!"));

       // Lays the list out once at the start offset before the first update.
       creditsList.tick((int)scrollY);

       // Data members
       backImage = new Bitmap("images/levelSelect/back.png");
       backgroundImage = new Bitmap("images/gameworld/backgrounds/lava.png");
       backButtonPos = new Vector2();
       // Back button sits at 10% width and 90% height, e.g. (24, 288) on a 240x320 screen.
       backButtonPos.x = (int)(0.1F * Game.screenWidth);
       backButtonPos.y = (int)(0.9F * Game.screenHeight);
       backButton = TouchArea.fromSprite(4, backImage, (int)backButtonPos.x, (int)backButtonPos.y, 100, 100);

       exitRequested = false;
    }

    public final void update()
    {
        KeyInput.update();
        // The screen switch happens here in the update loop, and the rest of this frame still
        // runs.
        if(exitRequested)
            TextRenderer.setScreen(601);
        // Each frame moves the list up by scrollSpeedScale and adds the last drag distance.
        scrollY -= scrollSpeedScale;
        scrollY += scrollDelta;
        creditsList.tick(scrollY);
        // Once the list top goes above zero, scrolling restarts from the bottom of the screen.
        if(creditsList.y < 0.0F)
            scrollY = Game.screenHeight;
        if(creditsList.x > Game.screenHeight)
            scrollY = Game.screenHeight;
    }

    public final void render(Graphics graphics)
    {
        Bitmap.drawBitmap(graphics, this.backgroundImage, Game.screenWidth / 2 - this.backgroundImage.getWidth() / 2, Game.screenHeight / 2 - this.backgroundImage.getHeight() / 2);
        this.creditsList.paint(graphics);
        TouchArea button = this.backButton;
        // Only the first sprite is drawn, centred on the area's centre. A null sprite hides the
        // button.
        if (button.sprites[0] != null)
            Bitmap.drawBitmap(graphics, button.sprites[0],
                    button.centerX - button.sprites[0].getWidth() / 2,
                    button.centerY - button.sprites[0].getHeight() / 2);
        KeyInput.render(graphics);
    }

    public final void keyPressed(int keyCode)
    {
        KeyInput.keyPressed(keyCode);
        // FIRE and 5 tap where the cursor stands
        if(keyCode == 103 || keyCode == 108)
            pointerDragged(keyCode, (int)KeyInput.pointerPosition.x, (int)KeyInput.pointerPosition.y);
        // 114 doubles the speed on every press. 115 flips its sign and doubles it, e.g. 1 becomes
        // -2, then 4. Releasing either key resets it to 1. 101 leaves at once.
        if(keyCode == 114)
            scrollSpeedScale *= 2.0F;
        else
        if(keyCode == 115)
            scrollSpeedScale = -scrollSpeedScale * 2.0F;
        else
        if(keyCode == 101)
            TextRenderer.setScreen(601);
    }

    public final void keyReleased(int i)
    {
        KeyInput.keyReleased(i);
        if(i == 114 || i == 115)
            scrollSpeedScale = 1.0F;
    }

    public final void pointerPressed(int touchId, int x, int y)
    {
        // pointerReleased accepts only this id. pointerDragged sets it to -99 so later releases
        // are ignored until the next press.
        this.touchId = touchId;
        lastTouchY = y;
        scrollDelta = 0.0F;
    }

    /**
     * Acts as a tap for keyPressed and pointerReleased. Hitting the back button leaves the screen,
     * and every call stops the drag scroll.
     */
    public final void pointerDragged(int touchId, int x, int y)
    {
        if(backButton.contains(x, y))
        {
            TextRenderer.playClickSound();
            TextRenderer.setScreen(601);
        }
        scrollDelta = 0.0F;
        this.touchId = -99;
    }

    public final void pointerReleased(int touchId, int x, int y)
    {
        if(this.touchId != touchId)
        {
            return;
        } else
        {
            // update keeps adding scrollDelta every frame until a press or tap clears it. A
            // release 30 pixels below the press scrolls 30 per frame.
            scrollDelta = y - lastTouchY;
            lastTouchY = y;
            // A touch close to the screen border ends the scroll gesture
            boolean flag;
            // On 240x320 the border band is x under 12 or over 228, y under 16 or over 304. Such a
            // release is also checked against the back button.
            if(y < 0.05F * Game.screenHeight || y > 0.95F * Game.screenHeight || x < 0.05F * Game.screenWidth || x > 0.95F * Game.screenWidth)
                flag = true;
            else
                flag = false;
            if(flag)
                pointerDragged(touchId, x, y);
            return;
        }
    }

    public final void onBack()
    {
        exitRequested = true;
    }

    public final void onSwipe(int i) { }

    public final void onPause() { }

    public final void onResume() { }

    /**
     * Releases the fonts set in the constructor.
     */
    public final void unload()
    {
        Heading.unloadFont();
        Label.unloadFont();
    }

    private float scrollDelta;
    private float lastTouchY;
    private int touchId;
    private Entity creditsList;
    private float scrollY;
    private float scrollSpeedScale;
    private static float baseScrollOffset = Game.screenHeight * 0.7F;
    private Bitmap backImage;
    private Bitmap backgroundImage;
    private Vector2 backButtonPos;
    private TouchArea backButton;
    private boolean exitRequested;
}
