/*
 * Shows three help pages laid side by side one screen width apart and slides them left or right to
 * turn the page. goNext and goPrevious load the page image, sync targets to the current positions
 * and set a scrolling flag. update then calls scrollBy each frame until the last image reaches its
 * target, after which every image but the current page's is dropped. Back, key 101, swipes and
 * short taps turn pages, and leaving either end switches to screen 601.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.Logger;

import javax.microedition.lcdui.Graphics;

/**
 * Displays the help images
 */
public final class HelpScreen extends GameScreen
{
	private Bitmap[] helpImages;
	private Vector2[] helpPositions;
	private Vector2[] targetPositions;
	private Bitmap backImage;
	/**
	 * Page numbers run from 1 to 3, and a page's image slot is page - 1.
	 */
	private int currentPage	= 1;
	private boolean scrollingBack;
	private boolean scrollingForward;
	/**
	 * Counts updates since the screen opened; taps are ignored for the first 45.
	 */
	private int frameCounter;
	
	public HelpScreen()
	{
		stateId = 604;
		helpImages = new Bitmap[3];
		// Only the first page image is loaded up front; the others load when their page is turned
		// to.
		loadHelpImage(currentPage);
		
		backImage = new Bitmap("images/levelSelect/back.png");
		
		helpPositions = new Vector2[helpImages.length];
		targetPositions = new Vector2[helpImages.length];
		for(int i = 0; i < helpPositions.length; i ++)
		{
			// Page i starts at x = i * screenWidth, so on a 240-wide screen the pages sit at 0,
			// 240 and 480.
			helpPositions[i] = new Vector2(Game.screenWidth * i, 0);
			targetPositions[i] = new Vector2(Game.screenWidth * i, 0);
		}
		//back button
		new Vector2(0, Game.screenHeight - backImage.getHeight());
		new Vector2(Game.screenWidth - backImage.getWidth(), Game.screenHeight - backImage.getHeight());
		GameMIDlet.instance.enableGestures();
	}
				
	
	/**
	 * Set by onBack and handled on the next update, so the page turn runs inside update.
	 */
	private boolean prevRequested;
	public final void update() 
	{		
		if (prevRequested)
		{
			goPrevious();
			prevRequested = false;
			// Returns before KeyInput.update and scrolling run on that frame.
			return;
		}
		frameCounter++;
		KeyInput.update();

		// Forward slides the images left (-1), and back slides them right (+1).
		if(scrollingForward)
			scrollBy(-1);
		else if(scrollingBack)
			scrollBy(1);
	}

	public final void render(Graphics g) 
	{
		try
		{
			for(int i = 0; i < helpImages.length; i ++)
			{													
				if(helpImages[i] != null)
					Bitmap.drawBitmap(g, helpImages[i], helpPositions[i].x, helpPositions[i].y);
									 														
			}
			// Blue box 50 wide and one line height plus 20 tall, starting 10 px above and left of
			// where the page counter is drawn.
			Bitmap.fillRectRgb(g, (int)(percentOfWidth(90) - 10), (int)(percentOfHeight(5) - 10),50, TextRenderer.font.getLineHeight() + 20,0,0,255);
			// Shows the page counter, such as 2/3.
			TextRenderer.font.drawText(currentPage + "/"+helpImages.length, g, (int)percentOfWidth(90), (int)percentOfHeight(5));
			KeyInput.render(g);
		}
		catch(NullPointerException e)
		{
			Logger.log("NullPointerException caused in viewHelp.java:paintGUI() method"); 
			e.printStackTrace();
		}
	}
	private static float percentOfHeight(int i) 
	{
		// Integer arithmetic, so a 320-high screen gives 16.
		return Game.screenHeight*5/100 ;
	}	
	private static float percentOfWidth(int i) 
	{
		// A 240-wide screen gives 216.
		return Game.screenWidth*90/100 ;

	}

	public final void keyPressed(int key) 
	{
		Logger.log("keyid pressed: " + key); 
		KeyInput.keyPressed(key);
		switch (key) 
		{
			// Keys 103, 102 and 108 record a press point through pointerPressed when a pointer
			// position is known.
			case 103:
			case 102:
			case 108:
			{
				Logger.log("keyid: " + key);
				
				if(KeyInput.pointerPosition != null)
				{
					Logger.log("keyid clicked: " + key);
					pointerPressed(key, (int)KeyInput.pointerPosition.x, (int)KeyInput.pointerPosition.y);
				}
				break;
			}											
		}	
		
		if (key == 101)
		{
			goPrevious();
			return;
		}		
		
		// Key 102 also turns forward, or on page 3 switches to screen 601.
		if (key == 102)
		{
			if(currentPage != 3)
			{
				goNext();
				return;
			}
			else
			{
				TextRenderer.setScreen(601);
			}
		}
	}

	public final void keyReleased(int key) 
	{
		KeyInput.keyReleased(key);		
		switch (key) 
		{ 		
			// Releasing 103 or 108 with a pointer position is passed to pointerDragged, which
			// treats it as a possible tap.
			case 103:
			case 108:
			{
				if(KeyInput.pointerPosition != null)
				{
					Logger.log("key released2");
					pointerDragged(key, (int)KeyInput.pointerPosition.x, (int)KeyInput.pointerPosition.y);
				}
				break;
			}				
		}	
	}

	private int pressX;
	public final void pointerPressed(int pointerId, int x, int y)
	{		
		pressX = x;
	}		

	// (called on release, see Game.pointerReleased) a tap turns the page; a swipe does it through onSwipe
	public final void pointerDragged(int pointerId, int x, int y)
	{
		// A tap counts only after 45 frames and only when the pointer moved less than a sixth of
		// the screen width from the press point, such as under 40 px on a 240-wide screen.
		if(frameCounter > 45 && Math.abs(x - pressX) < Game.screenWidth / 6)
		{			
			TextRenderer.playClickSound();
			goNext();
		}
	}
	
	public final void pointerReleased(int pointerId, int x, int y) 
	{
		
	}	
	
	public final void onBack()
	{
		prevRequested = true;
	}

	public final void onPause() 
	{		
		GameState.pauseGamePlayMusic();
	}

	public final void onResume() 
	{
		GameState.resumeGamePlayMusic();
	}

	public final void unload() 
	{
		// Turns gestures off to match enableGestures in the constructor.
		GameMIDlet.instance.disableGestures();
		helpImages = null;
		helpPositions = null;
		targetPositions = null;
		backImage = null;
	}

	public final void onSwipe(int keyCode)
	{
		// Swipe code 118 turns forward and 119 turns back; other codes are ignored.
		if(keyCode == 118)
		{
			goNext();
		}
		else if(keyCode == 119)
		{
			goPrevious();
		}
	}
	
	/**
	 * Copies the current x positions into the targets, so the next slide moves one screen width
	 * from where the images are now.
	 */
	private void syncTargets()
	{
		for(int i = 0; i < targetPositions.length; i ++)
		{
			targetPositions[i].x = helpPositions[i].x;
		}
	}
	
	private void goPrevious()
	{
		// Ignored while a slide is running, so a page turn cannot start mid-slide.
		if(scrollingForward || scrollingBack)
			return;
		
		TextRenderer.playClickSound();		
		
		// From page 1 this gives 0; loadHelpImage then returns early and the screen switches to
		// 601.
		currentPage--;
		loadHelpImage(currentPage);

		if(currentPage <= 0)
		{
			TextRenderer.setScreen(601);
		}
		else
		{
			syncTargets();
			scrollingBack = true;
		}
	}
	
	private void goNext()
	{
		if(scrollingForward || scrollingBack)
			return;
		
		// On page 3, which equals the image count, this leaves for screen 601 instead.
		if(currentPage < helpImages.length)
		{
			currentPage++;
			loadHelpImage(currentPage);
			syncTargets();
			scrollingForward = true;
		}
		else
		{
			TextRenderer.setScreen(601);
		}
	}
	
	private void loadHelpImage(int currentPage)
	{
		int index = currentPage - 1;
		if(index < 0)
			return;
		if (GameMIDlet.instance.isTouchSupported())
		{
			helpImages[index] = new Bitmap("images/help/" + currentPage + ".png");
		}
		else
		{
			helpImages[index] = new Bitmap("images/help/keyPad" + currentPage + ".png");
		}
	}
	
	private void scrollBy(int direction)
	{
		for(int i = 0; i < helpPositions.length; i ++)
		{
			// Each image steps toward its target shifted by one screen width in the scroll
			// direction, with a step argument of 32 per call.
			helpPositions[i].x = MathUtil.moveTowards(helpPositions[i].x, targetPositions[i].x + (direction * Game.screenWidth), 32);
			// The slide ends when the last image reaches its shifted target. Then every image
			// except the current page's is released, and the targets resync to the new positions.
			if(helpPositions[helpPositions.length - 1].x == targetPositions[helpPositions.length - 1].x + (direction * Game.screenWidth))
			{
				scrollingForward = scrollingBack = false;
								
				int keepIndex = currentPage - 1;
				for (int k = 0; k < helpImages.length; k ++)
				{
					if(k != keepIndex)
						helpImages[k] = null;
				}
				syncTargets();
			}
		}
	}
}
