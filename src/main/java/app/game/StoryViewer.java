/*
 * Shows a short series of full-screen story images, either the start story or the end story as
 * chosen by the static isEndStory flag. When done it leaves to screen 602 or 601. Only the current
 * page's image is loaded. advancePage loads the next one and sets isSliding, and update then moves
 * every image left by one screen width at 32 units per frame and frees all images except the
 * visible one. Taps, key codes, swipes and back all lead to advancePage or finishStory. Pointer
 * presses are ignored until more than 18 frames have been updated.
 */
package app.game;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.Logger;

import javax.microedition.lcdui.Graphics;

public final class StoryViewer extends GameScreen {
	private float skipX;
	private float skipY;
	private int currentPage;
	private Bitmap[] storyImages;
	private boolean sliding;
	private Bitmap backImage;
	private Vector2[] storyPositions;
	private Vector2[] storyTargets;
	private boolean isSliding;
	private int frameCount;
	/**
	 * Set by onBack and acted on at the start of the next update, which then returns without doing
	 * anything else.
	 */
	private boolean pendingFinish;
	/**
	 * Must be set before construction, because it fixes storyCount (2 or 3), the image paths and
	 * the exit screen.
	 */
	public static boolean isEndStory;
	private float nextX;
	private float nextY;
	private int storyCount;

	public StoryViewer() {
		stateId = 607;

		currentPage = 1;
		// NEXT is centred on 85% of the width by subtracting half its text width.
		nextX = percentWidth(85)-TextRenderer.font.measureWidth("NEXT") / 2;
		nextY = percentHeight(85);
		skipX = percentWidth(10);
		skipY = percentHeight(85);
		
		if( isEndStory ) {
			storyCount = 2;
		}else{
			storyCount = 3;
		}
		
		storyImages = new Bitmap[storyCount];
		
		loadPage(currentPage);
		backImage = new Bitmap("images/levelSelect/back.png");
		
		storyPositions = new Vector2[storyImages.length];
		storyTargets = new Vector2[storyImages.length];
		for (int i = 0; i < storyPositions.length; i++) {
			// Page i starts i screen widths to the right, so page 1 sits at x 0 on screen.
			storyPositions[i] = new Vector2(i * Game.screenWidth, 0);
			storyTargets[i] = new Vector2(i * Game.screenWidth, 0);
		}
		new Vector2(0, Game.screenHeight - backImage.getHeight());
		new Vector2(Game.screenWidth - backImage.getWidth(), Game.screenHeight - backImage.getHeight());
	
		// Gestures turned on here are turned off again in unload.
		GameMIDlet.instance.enableGestures();

	}

	public final void update() {
		
		if(pendingFinish) {
			finishStory();
			pendingFinish = false;
			return;
		}
		
		frameCount++;
		KeyInput.update();
		
		// updating slides
		if (isSliding) {
			final int direction = -1;
			for (int i = 0; i < storyPositions.length; i++) {
				// Each image moves up to 32 units per frame toward its synced target minus one
				// screen width. The slide ends only when the last image's x exactly equals its own
				// target.
				storyPositions[i].x = MathUtil.moveTowards(storyPositions[i].x, storyTargets[i].x + ( direction * Game.screenWidth), 32f);
				if (storyPositions[storyPositions.length - 1].x == storyTargets[storyPositions.length - 1].x + (direction * Game.screenWidth)) {
					
					isSliding = false;
					sliding = false;
					
					// Once we reach your destination, free up all
					// other objects
					int visiblePage = currentPage - 1;
					for (int j = 0; j < storyImages.length; ++j) {
						if (j != visiblePage) {
							storyImages[j] = null;
						}
					}
					// Targets are re-synced to the current positions so the next slide moves
					// another full width from here.
					syncTargets();
				}
			}
		}
	}
	
	public final void render(final Graphics graphics) {
		try{
		for (int i = 0; i < storyImages.length; i++) {
			if (storyImages[i] != null) {
				Bitmap.drawBitmap(graphics, storyImages[i], storyPositions[i].x, storyPositions[i].y);
			}
		}
		
		if(!isEndStory){
			// The SKIP box is drawn only for the start story, at 10% of the width and 85% of the
			// height, matching skipX and skipY.
			Bitmap.fillRectRgb(graphics, (int)percentWidth(10), (int)percentHeight(85), TextRenderer.font.measureWidth("SKIP"), TextRenderer.font.getLineHeight(), 0, 0, 255);
			TextRenderer.font.drawTextFloat("SKIP", graphics, skipX, skipY);
		}
		
		Bitmap.fillRectRgb(graphics, (int)nextX, (int)nextY, TextRenderer.font.measureWidth("NEXT"), TextRenderer.font.getLineHeight(), 0, 0, 255);
		TextRenderer.font.drawTextFloat("NEXT", graphics, nextX, nextY);
		
		float counterY = percentHeight(5);
		// The page counter, such as 2/3, is right-aligned so that it ends at 90% of the width.
		float counterX = percentWidth(90) - TextRenderer.font.measureWidth(currentPage+"/"+storyImages.length);
		
		Bitmap.fillRectRgb(graphics, (int) counterX, (int) counterY, TextRenderer.font.measureWidth(currentPage+"/"+storyImages.length), TextRenderer.font.getLineHeight(), 0, 0, 255);
		TextRenderer.font.drawTextFloat(currentPage+"/"+storyImages.length, graphics, counterX, counterY);
		KeyInput.render(graphics);
		
		}catch( NullPointerException ex ) {
			Logger.log("NullPointerException caused in viewHelp.java:paintGUI() method");
			ex.printStackTrace();
		}
	}

	private static float percentHeight( int per ) {
		return (per * Game.screenHeight) / 100;
	}
	
	private static float percentWidth( float per ) {
		return (per * Game.screenWidth) / 100;
	}
	
	public final void keyPressed( int keyCode ) {
		
		Logger.log("keyid pressed: "+keyCode);
		
		KeyInput.keyPressed( keyCode );
		
		// Keys 103, 102 and 108 are replayed as a pointer press at KeyInput's pointer position, if
		// one exists.
		if (keyCode == 103
				|| keyCode == 102
				|| keyCode == 108
				){
			
			Logger.log("keyid: "+keyCode);
			
			if(KeyInput.pointerPosition != null) {
				Logger.log("keyid clicked: "+keyCode);

				pointerPressed( keyCode, (int)KeyInput.pointerPosition.x, (int)KeyInput.pointerPosition.y );
			}
		}

		// Key 102 also calls advancePage directly; if the replayed press has already started a
		// slide, this call returns at once because isSliding is set.
		if (keyCode == 101){
			finishStory();
		}else if (keyCode == 102){
			advancePage();
		}

	}
	
	public final void keyReleased( int keyCode ) {
		
		KeyInput.keyReleased( keyCode );
		
		if (keyCode == 103
				|| keyCode == 102
				|| keyCode == 108
				){
			
			if(KeyInput.pointerPosition != null) {
				Logger.log("key released2");
				pointerReleased( keyCode, (int)KeyInput.pointerPosition.x, (int)KeyInput.pointerPosition.y );
			}
		}
	}
	
	public final void pointerDragged(int id, int x, int y) {
	}
	
	public final void onBack() {
		pendingFinish = true;
	}
	
	public final void onPause() {
		
		GameState.pauseGamePlayMusic();
	}
	
	public final void onResume() {
		GameState.resumeGamePlayMusic();
	}

	
	public final void pointerPressed(int id, int x, int y) {
		
		// Presses during the first 18 update frames are dropped.
		if( frameCount <= 18) {
			return;
		}
		
		
		// The bottom-left zone (left 30% of the width, below 70% of the height) exits at once. It
		// does so even for the end story, where no SKIP label is drawn.
		if (isInside(x, y,0, (int) (Game.screenHeight *0.7f), (int) (Game.screenWidth * 0.3f), Game.screenHeight)) {
			TextRenderer.playClickSound();
			if (!isEndStory) {
				TextRenderer.setScreen(602);
			} else {
				TextRenderer.setScreen(601);
				
			}
		} else {
			
			TextRenderer.playClickSound();
			// Any other tap advances a page, or exits when the current page is the last one.
			if(currentPage == storyCount) {
				if ( !isEndStory) {
					TextRenderer.setScreen(602);
				} else {
					TextRenderer.setScreen(601);
				}
			}else {
				advancePage();
			}
			
		}
	}

	public final void unload() {
		GameMIDlet.instance.disableGestures();
		storyImages = null;
		backImage = null;
		storyPositions = null;
		storyTargets = null;
		backImage = null;
	}

	public final void pointerReleased(int pointer, int x, int y) {
	}

	private static boolean isInside(int x, int y, int x1, int y1, int w,
			int h) {

		// The bounds are strict, so a point exactly on an edge counts as outside.
		if (x < x1 + w && x > x1 && y < y1 + h && y > y1)
			return true;
		return false;

	}

	public final void onSwipe(int button) {

		// Swipe code 118 advances a page and 119 ends the story.
		if (button == 118) {
			advancePage();
		} else if (button == 119) {
			finishStory();
		}
	}

	// Force the storyTargets to sync with story positions
	private void syncTargets() {
		for (int i = 0; i < storyTargets.length; i++)
			storyTargets[i].x = storyPositions[i].x;
	}
	
	private static void finishStory() {
		if (!isEndStory) {
			TextRenderer.setScreen(602);
		} else {
			TextRenderer.setScreen(601);
		}
	}

	private void advancePage() {
		// A request made mid-slide is ignored, so at most one page transition runs at a time.
		if (isSliding) {
			return;
		}

		try {
			// On the last page the request exits instead of advancing.
			if ( currentPage < storyImages.length) {
				currentPage++;
				loadPage(currentPage);
				syncTargets();
				isSliding = true;
			}
			else{
				finishStory();
			}
		} catch (Exception e) {
			finishStory();
		}

	}

	private void loadPage(final int page) {
		// Pages are 1-based; a page of 0 or less loads nothing.
		int index = page - 1;
		if (index < 0) {
			return;
		}
		
		// Images are read from images/story/startN.png or endN.png, where N is the page number.
		if( !isEndStory )
			storyImages[index] = new Bitmap("images/story/start" + page + ".png");	
		else
			storyImages[index] = new Bitmap("images/story/end" + page + ".png");
	}
}
