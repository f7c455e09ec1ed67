/*
 * Main menu screen. It loads its images, stacks play, help, credits, quit and more buttons down
 * the left edge, and places the social and volume buttons on the right. Input comes as pointer
 * presses, or as key codes 108 and 103 treated as taps at the KeyInput pointer position. A press
 * can open a web page, switch screens through TextRenderer.setScreen, toggle and save the sound
 * setting, show or hide the more row, or set a flag that update turns into a quit confirmation.
 * unload drops every image and button reference.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.RecordStorage;

import javax.microedition.lcdui.Graphics;

public final class MainMenu extends GameScreen
{
	private Bitmap playImage, moreImage, quitImage, helpImage, moreGamesImage, feedbackImage, backImage, creditsImage, silentVolumeImage, volumeImage, facebookImage, twitterImage, googlePlusImage;
	private Button facebookButton, twitterButton, googlePlusButton, playButton, moreButton, quitButton, helpButton, moreGamesButton, feedbackButton, backButton, creditsButton, silentVolumeButton, volumeButton;
	private Bitmap backgroundImage;
	private int margin = (int) (0.02f * Game.screenWidth);
	private float spacing = 0.025F * Game.screenHeight;
	/**
	 * The menu's start height is based on screen width, not height; a width of 240 gives 86.
	 */
	private int menuY = (int) (0.36F * Game.screenWidth);
	private boolean moreOpen;
	private boolean exitRequested;

	public MainMenu()
	{
		backgroundImage = new Bitmap ("menu/menuBackground.png");
		playImage = new Bitmap ("menu/play.png");
		moreImage = new Bitmap ("menu/more.png");
		quitImage = new Bitmap ("menu/quit.png");
		helpImage = new Bitmap ("menu/help.png");
		moreGamesImage = new Bitmap ("menu/moreButtons/moreGames.png");
		backImage = new Bitmap  ("menu/moreButtons/back.png");
		feedbackImage = new Bitmap ("menu/moreButtons/feedback.png");
		creditsImage = new Bitmap ("menu/moreButtons/credits.png");
		facebookImage = new Bitmap ("menu/social/facebook.png");
		twitterImage = new Bitmap ("menu/social/twitter.png");
		googlePlusImage = new Bitmap ("menu/social/google.png");
		volumeImage = new Bitmap ("menu/volume.png");
		silentVolumeImage = new Bitmap ("menu/silentVolume.png");

		playButton = new Button (margin, menuY, playImage);
		// Each button sits one image height plus spacing below the one before. With play at 86, a
		// 40-pixel image and spacing 8 (height 320), help lands at 134.
		helpButton = new Button (margin, (int) (playButton.originY + playImage.getHeight() + spacing), helpImage);
		creditsButton = new Button (margin, (int) (helpButton.originY + helpImage.getHeight() + spacing), creditsImage);
		quitButton = new Button (margin, (int) (creditsButton.originY + creditsImage.getHeight() + spacing), quitImage);
		moreButton = new Button (margin, (int) (quitButton.originY + quitImage.getHeight() + spacing), moreImage);
		// The more row sits to the right of the more button on the same line. Back takes the more
		// button's exact spot and is drawn in its place while the row is open.
		moreGamesButton = new Button ((int) (moreButton.originX + moreImage.getWidth() + spacing), moreButton.originY, moreGamesImage);
		feedbackButton = new Button ((int) (moreGamesButton.originX + moreGamesImage.getWidth() + spacing), moreButton.originY, feedbackImage);
		backButton = new Button (moreButton.originX, moreButton.originY, backImage);
		// The social icons are right-aligned at 95% of the width: twitter on the more row, with
		// google plus and then facebook stacked above it.
		twitterButton = new Button ((int) (Game.screenWidth* 0.95 - twitterImage.getWidth()), moreButton.originY, twitterImage);
		googlePlusButton = new Button ((int) (Game.screenWidth* 0.95 - googlePlusImage.getWidth()), (int) (twitterButton.originY - twitterImage.getHeight()-spacing), googlePlusImage);
		facebookButton = new Button ((int) (Game.screenWidth* 0.95 - facebookImage.getWidth()), (int) (googlePlusButton.originY - googlePlusImage.getHeight() - spacing), facebookImage);
		// Both volume buttons share one position based on volumeImage's width; render draws only
		// one of them, chosen by the sound setting.
		silentVolumeButton = new Button ((int) (Game.screenWidth * 0.95 - volumeImage.getWidth()), (int) (Game.screenHeight* 0.10F), silentVolumeImage);
		volumeButton = new Button ((int) (Game.screenWidth * 0.95 - volumeImage.getWidth()), (int) (Game.screenHeight*0.10F), volumeImage);
		GameState.startGamePlayMusic();		
	}

	public final void update()
	{
		KeyInput.update();
		// The confirmation runs here rather than in the press handler. The flag is cleared whether
		// or not the player confirms, and confirming replaces the screen with AdScreen 102.
		if (exitRequested) 
		{
			if(PlatformService.confirm("Exit", "Quit Game?"))
				Game.currentScreen = new AdScreen(102);
			exitRequested = false;
		}
	}

	public final void render(Graphics g)
	{
		Bitmap.drawBitmap(g, backgroundImage, 0, 0);
		playButton.draw(g);
		quitButton.draw(g);
		helpButton.draw(g);
		creditsButton.draw(g);
		
		if (moreOpen)
		{
			moreGamesButton.draw(g);
			backButton.draw(g);
			feedbackButton.draw(g);
		}
		else 
		{
			moreButton.draw(g);
		}
		
		facebookButton.draw(g);
		twitterButton.draw(g);
		googlePlusButton.draw(g);	
		if (TextRenderer.soundEnabled)
		{
			volumeButton.draw(g);
		}
		else
		{
			silentVolumeButton.draw(g);
		}
		KeyInput.render(g);
	}

	public final void keyPressed (int keyCode)
	{
		KeyInput.keyPressed(keyCode);
		
		try
		{
			// these key codes act as a tap at the current pointer position
			if(keyCode == 108 || keyCode == 103)
				pointerPressed(keyCode, (int) KeyInput.pointerPosition.x , (int) KeyInput.pointerPosition.y);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void keyReleased(int keyCode)
	{
		KeyInput.keyReleased(keyCode);
		
		if(keyCode == 108||keyCode == 103)
			pointerReleased(keyCode, (int) KeyInput.pointerPosition.x , (int) KeyInput.pointerPosition.y );
	}

	public final void pointerDragged(int id,int x, int y) 
	{
	}

	public final void pointerPressed( int id, int x, int y)
	{
		
		// The checks run in order and the first match wins. The screen-switch and quit branches
		// return at once and skip the more-row checks below.
		if(facebookButton.containsPoint(x, y))
		{
			PlatformService.openUrl("http://www.facebook.com/ExampleStudio");
		}
		else if (twitterButton.containsPoint(x, y))
		{
			PlatformService.openUrl("https://twitter.com/ExampleStudio");
		}
		else if(googlePlusButton.containsPoint(x, y))
		{
			PlatformService.openUrl("https://plus.google.com/100000000000000000001");
		}
		else if (playButton.containsPoint(x, y))
		{
			TextRenderer.setScreen(606);
			return;
		}
		else if (creditsButton.containsPoint(x, y))
		{
			TextRenderer.setScreen(605);
			return;
		}
		else if (helpButton.containsPoint(x, y))
		{
			TextRenderer.setScreen(604);
			return;
		}
		else if (quitButton.containsPoint(x, y))
		{
			exitRequested=true;
			return;
		}
		else if(volumeButton.containsPoint(x,y))
		{
		  	// The assignment inside the condition flips soundEnabled and tests the new value.
		  	// Turning sound off saves OFF and stops all music; turning it on saves ON and restarts
		  	// the game-play music.
		  	if (TextRenderer.soundEnabled = !TextRenderer.soundEnabled) 
		  	{
		  		RecordStorage.setValue("Volume", "ON");
		  	}
		  	else
		  	{
		  		RecordStorage.setValue("Volume", "OFF");
		  		GameState.stopAllMusic();
		  	}
		  	
		  	if(TextRenderer.soundEnabled)
		  	{
		  		GameState.startGamePlayMusic();
		  	}
		}
		
	
		// Reached after a social or volume tap, or when nothing above matched. While the row is
		// open, a tap on back (in the more button's spot) closes it; otherwise a tap on more opens
		// it.
		if(this.moreOpen)
		{
			if (moreGamesButton.containsPoint(x, y))
			{
				PlatformService.openUrl("http://www.studio.example/moreapps.php");
			}
			else if (feedbackButton.containsPoint(x, y))
			{
				GameMIDlet.instance.showFeedbackForm();
			}
			else if (backButton.containsPoint(x, y))
			{
				moreOpen = false;
			}
		}
		else if (moreButton.containsPoint(x, y))
			moreOpen = true;
	
	}

	
	public final void pointerReleased( int id,int x, int y)
	{
		
	}

	public final void onBack() 
	{
		
	}

	public final void onSwipe(int key) 
	{
		
	}

	public final void onPause()
	{
		
	}

	public final void onResume()
	{
		
	}

	public final void unload() 
	{
		// Clearing these references leaves the screen unusable, so render or input must not reach
		// it after unload.
		backgroundImage = null;
		playButton = null;
		creditsButton = null;
		helpButton = null;
		moreGamesButton = null;
		quitButton = null;
		moreButton = null;
		backButton = null;
		backgroundImage = null;
		playImage = null;
		moreImage = null;
		quitImage = null;
		helpImage = null;
		moreGamesImage = null;
		backImage = null;
		feedbackImage = null;
		creditsImage = null;
		playImage = null;
		moreImage = null;
		quitImage = null;
		helpImage = null;
		moreGamesImage = null;
		feedbackImage = null;
		backImage = null;
		creditsImage = null;
		silentVolumeImage = null;
		volumeImage = null;
		facebookImage = null;
		twitterImage = null;
		googlePlusImage = null;
		facebookButton = null;
		twitterButton = null;
		googlePlusButton = null;
		playButton = null;
		moreButton = null;
		quitButton = null;
		helpButton = null;
		moreGamesButton = null;
		feedbackButton = null;
		backButton = null;
		creditsButton = null;
		silentVolumeButton = null;
		volumeButton = null;
		backgroundImage = null;
	}

	
}
