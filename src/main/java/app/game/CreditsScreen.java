package app.game;

import javax.microedition.lcdui.Graphics;

import com.taltavik.platform.Bitmap;

public final class CreditsScreen extends GameScreen
{

    public CreditsScreen()
    {
       GameState.resetMusic();
       scrollSpeedScale = 1.0F;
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

       Entity e              = new Heading("Adventure Story");
       e.link(new Heading("Revenge of Chingu"));
       e.link(new Label("Version 1.2"));

       Heading copyright = new Heading("Copyright 2016");
       Heading company = new Heading("Example Studio");

       Entity info, privacy, disclaimer, statRef;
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
       (statRef = new Heading("")).link(copyright);
       statRef.link(new Heading(""));
       statRef.link(company);
       statRef.link(new Heading(""));
       statRef.link(info);
       statRef.link(new Heading(""));
       statRef.link(privacy);
       statRef.link(new Heading(""));
       statRef.link(disclaimer);

       Entity d1Ref;
       (d1Ref = new Heading("Project Lead")).link(new Label("Alex Carter"));
       d1Ref.link(new Label("Ben Foster"));
       d1Ref.link(new Label(""));

       Entity d1 = new Heading("Programmers");
       d1.link(new Label("Chris Dalton"));
       d1.link(new Label("Dana Ellis"));
       d1.link(new Label("Evan Grant"));
       d1.link(new Label("Frank Hale"));
       d1.link(new Label("Grace Irwin"));
       d1.link(new Label("Helen Jones"));
       d1.link(new Label(""));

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

       Heading d3;
       (d3 = new Heading("Level Design")).link(new Label("Oscar Quinn"));
       d3.link(new Label("Paul Reed"));
       d3.link(new Label(""));

       Heading mm;
       (mm = new Heading("Testers")).link(new Label("Oscar Quinn"));
       mm.link(new Label("Paul Reed"));
       mm.link(new Label("Ben Foster"));
       mm.link(new Label(""));

       Heading d4;
       (d4 = new Heading("Quality Assurance")).link(new Label("Alex Carter"));
       d4.link(new Label("Ben Foster"));
       d4.link(new Label(""));

       Heading release;
       (release = new Heading("Music")).link(new Label("Up To No Good Again"));
       release.link(new Label("Cute"));
       release.link(new Label("Can Can"));
       release.link(new Label("Entry Of The Gladiators"));
       release.link(new Label("Music by Sam Taylor"));
       release.link(new Label("www.music.example"));
       release.link(new Label(""));

       Entity cr;
       (cr = new Heading("CREDITS")).link(new Heading(""));
       cr.link(d1Ref);
       cr.link(d1);
       cr.link(artists);
       cr.link(animation);
       cr.link(d3);
       cr.link(mm);
       cr.link(release);
       cr.link(d4);

       Heading facebook;
       (facebook = new Heading("LIKE US ON FACEBOOK")).link(new Label("facebook.com/ExampleStudio"));

       creditsList = new Heading("");

       creditsList.link(e);
       creditsList.link(new Heading(""));
       creditsList.link(statRef);
       creditsList.link(new Heading(""));
       creditsList.link(cr);
       creditsList.link(new Heading(""));
       creditsList.link(facebook);
       creditsList.link(new Heading(""));
       creditsList.link(new Heading("THANKS FOR PLAYING!!"));

       creditsList.tick((int)scrollY);

       // Data members
       backImage = new Bitmap("images/levelSelect/back.png");
       backgroundImage = new Bitmap("images/gameworld/backgrounds/lava.png");
       backButtonPos = new Vector2();
       backButtonPos.x = (int)(0.1F * Game.screenWidth);
       backButtonPos.y = (int)(0.9F * Game.screenHeight);
       backButton = TouchArea.fromSprite(4, backImage, (int)backButtonPos.x, (int)backButtonPos.y, 100, 100);

       exitRequested = false;
    }

    public final void update()
    {
        KeyInput.update();
        if(exitRequested)
            TextRenderer.setScreen(601);
        scrollY -= scrollSpeedScale;
        scrollY += scrollDelta;
        creditsList.tick(scrollY);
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
        this.touchId = touchId;
        lastTouchY = y;
        scrollDelta = 0.0F;
    }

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
            scrollDelta = y - lastTouchY;
            lastTouchY = y;
            // A touch close to the screen border ends the scroll gesture
            boolean flag;
            if(y < 0.05F * Game.screenHeight || y > 0.95F * Game.screenHeight || x < 0.05F * Game.screenWidth || x > 0.95F * Game.screenWidth)
                flag = true;
            else
                flag = false;
            if(flag)
                pointerDragged(touchId, x, y);
            return;
        }
    }

    public final void onEnter()
    {
        exitRequested = true;
    }

    public final void softKeyPressed(int i) { }

    public final void onExit() { }

    public final void onResume() { }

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
