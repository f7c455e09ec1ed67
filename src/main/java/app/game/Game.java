/*
 * Passes the platform's lifecycle, input and paint calls to whatever GameScreen is in
 * currentScreen, and logs instead when none is set. update and paint also catch and print any
 * exception. The constructor fills the static screen size that other classes read, so it must run
 * before they use it. Key and pointer presses also build up a seed string until a device id is
 * made from it and saved once in record storage.
 */
package app.game;

import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.Logger;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.RecordStorage;
import com.taltavik.platform.SoundPlayer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;

public final class Game {
	
    /**
     * clickSoundId is set from the count that countAvailablePlayers returns.
     */
    public static int screenWidth, screenHeight, clickSoundId = 1;
    
    public static GameScreen  currentScreen;
    
    /**
     * True once a UUID value exists in record storage; after that no more seed is gathered.
     */
    private static boolean uuidReady = false;
    private static String uuidSeed ="", uuid = "" ;
    
	private static Graphics3D graphics3D = null;
	private static Camera camera = null;

	static {
		VectorUtils.makeVector(0, 0, 1);
		VectorUtils.makeVector(0, 0, 0);
	}

	public Game(){
		screenWidth = GameMIDlet.instance.getWidth();
		screenHeight = GameMIDlet.instance.getHeight();
		clickSoundId = SoundPlayer.countAvailablePlayers("/audio/click.wav");
		PlatformService.initialize();
		// An id saved on an earlier run stops seed collection for this run.
		uuidReady = RecordStorage.getValue("UUID") != null;
	}

	public static void update(){
		try{
			// Runs before currentScreen is read, so any change it makes to currentScreen applies
			// to this same update.
			TextRenderer.applyScreenSwitch();
			if(currentScreen !=null){
				currentScreen.update();
			}
			else{
				Logger.log("Game.update:->currentCanvas null");
			}
		}
		catch (Exception e){
			e.printStackTrace();	
		}
	}

	public static void paint (Graphics g, float displacement){
		try{
			if(currentScreen !=null){
				currentScreen.render(g);
			}else{
				Logger.log("Game.paint:->currentCanvas null");
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	public static void pause(){
		if(currentScreen !=null){
			currentScreen.onPause();
		}else{
			Logger.log("Game.pause:->currentCanvas null");
		}		
	}

	public static void resume(){
		if(currentScreen !=null){
			currentScreen.onResume();
		}else{
			Logger.log("Game.resume:->currentCanvas null");
		}
	}

	public final void keyPressed (int keyCode){
		if(currentScreen !=null){
			currentScreen.keyPressed(keyCode);
		}else{
			Logger.log("Game.keyPressed:->currentCanvas null");
		}
		
        // Each key press adds its code twice to the seed, e.g. key 50 appends "5050".
        appendUuidSeed(keyCode, keyCode);
	}

	public static void keyReleased(int keyCode){
		if(currentScreen !=null){
			currentScreen.keyReleased(keyCode);
		}else{
			Logger.log("Game.keyReleased:->currentCanvas null");
		}
	}

	public static void keyRepeated(int keyCode){
		if(currentScreen ==null){
			Logger.log("Game.keyRepeated:->currentCanvas null");
		}
	}

	public static void pointerDragged(int id,int x, int y){
		if(currentScreen !=null){
			// the screens' pointerReleased holds their drag logic, their pointerDragged the release logic
			currentScreen.pointerReleased(id,x, y);
		}else{
			Logger.log("Game.pointerDragged:->currentCanvas null");
		}		
	}

	public final void pointerPressed(int id, int x, int y)
	{
		if(currentScreen !=null)
		{
			currentScreen.pointerPressed(id,x, y);
		}
		else
		{
			Logger.log("Game.pointerPressed:->currentCanvas null");
		}
		// Pointer presses add x then y, e.g. (120, 45) appends "12045".
		appendUuidSeed(x, y);
	}

	public static void pointerReleased(int id, int x, int y){
		if(currentScreen !=null){
			// (see pointerDragged) the screens' pointerDragged holds their release logic
			currentScreen.pointerDragged(id,x, y);
		}else{
			Logger.log("Game.pointerReleased:->currentCanvas null");
		}
	}

	public static void handleSwipe(int swipeCode){
		if(currentScreen !=null){
			currentScreen.onSwipe(swipeCode);
		}else{
			Logger.log("Game.handleSwipe:->currentCanvas null");
		}	
	}

	public static void onBackKey(){
		if(currentScreen !=null){
			currentScreen.onBack();
		}else{
			Logger.log("Game.onBackKey:->currentCanvas null");
		}	
	}





	public static void commandAction(Command cmd){
		if(currentScreen !=null){
			currentScreen.onCommand(cmd);
		}else{
			Logger.log("Game.commandAction:->currentCanvas null");
		}
	}

	// collects input values until the seed is long enough, then stores a one-time id
	private static void appendUuidSeed(int x, int y){
        // The seed grows until it is longer than 13 characters. For example, four presses of key
        // 50 give 16 characters, so the fourth call signs the seed, saves the result under UUID
        // and stops collecting.
        if (!uuidReady) {
            uuidSeed = uuidSeed + x + y;
        }
        if (!uuidReady && uuidSeed.length() > 13) {
            uuid =  PlatformService.signUrl(uuidSeed);
            uuidReady = true;
            RecordStorage.setValue("UUID", uuid);
        }
	}

	/**
	 * Starting the game only initialises TextRenderer.
	 */
	public static void startGame(){
		TextRenderer.init();
	}

}
