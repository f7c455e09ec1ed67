/*
 * Keeps a map from sound keys to loaded players, and plays, stops and unloads them by key.
 * loadSounds creates the map only when the platform supports mixing. Most calls do nothing while
 * sound is disabled or the map is null, but addSound reads the map directly, so loadSounds must
 * have created it first.
 */
package app.game;

import com.taltavik.platform.Logger;
import com.taltavik.platform.ObjectMap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SoundPlayer;

public final class SoundManager {
	
   private static ObjectMap sounds;
   private static boolean pendingLoad = false;

   public static void loadSounds() {
	   if(!PlatformService.supportsMixing()) {
	   } else {
		 
	      sounds = new ObjectMap();
	      if(TextRenderer.soundEnabled) {
	
		 addSound(GameConstants.kitzuJumpSound, 100, "audio/kitzuJump.wav", 1);
		 addSound(GameConstants.kitzuHurtSound, 100, "audio/kitzuHurt.wav", 1);
		 addSound(GameConstants.flowerTakenSound, 100, "audio/flowerTaken.wav", 1);
		 addSound(GameConstants.animalDieSound, 100, "audio/animalDie.wav", 1);
		 

		 try {
		    Thread.sleep(80L);
		 } catch (InterruptedException ex) {
		    ex.printStackTrace();
		 }
	      }
	   }
   }

   /**
    * A key already present is ignored. A player is added only when Game.clickSoundId is above 0; a
    * failed load is printed and the key is left out.
    */
   public static void addSound(Object key, int volume, String path, int loopCount) {
	   if(sounds.containsKey(key)) {
	   } else {
	      Logger.log("Add = " + path);
		  // Sounds are always registered at full volume
		  int vol = 100;
		  if(!sounds.containsKey(key) && PlatformService.supportsMixing() && Game.clickSoundId > 0) {
		     try {
				sounds.put(key, new SoundPlayer(vol, path, loopCount));
		     } catch (Exception ex) {
		        ex.printStackTrace();
		     }
		  }
	   }
   }

   public static void removeSound(Object key) {
		  if(TextRenderer.soundEnabled && sounds != null) {
		     SoundPlayer sound;
		     if((sound = (SoundPlayer)sounds.entries.remove(key)) != null) {
		        sound.unload();
		     }
		  }
   }
   public static void playSound(Object key) {
	   if(TextRenderer.soundEnabled && sounds != null) {
	      SoundPlayer sound;
	      if((sound = (SoundPlayer)sounds.get(key)) != null) {
	         sound.playInBackground();
	      }

	   }
   }

   public static void stopSound(Object key) {
	   if(TextRenderer.soundEnabled && sounds != null) {
	      SoundPlayer sound;
	      if((sound = (SoundPlayer)sounds.get(key)) != null) {
	         sound.stopInBackground();
	      }

	   }
   }

   /**
    * Stops every player even when sound is disabled, but keeps them loaded.
    */
   public static void pauseAll() {
	   if(sounds == null) {
	   } else {
	      Object[] players = sounds.values();

	      for(int i = 0; i < players.length; ++i) {
		 ((SoundPlayer)players[i]).stopInBackground();
	      }

	   }
   }

   /**
    * Afterwards the map is null, so play, stop and isPlaying do nothing, and addSound needs
    * loadSounds to run again.
    */
   public static void releaseAll() {
	   if(TextRenderer.soundEnabled && sounds != null) {
	      Object[] players = sounds.values();

	      for(int i = 0; i < players.length; ++i) {
		 ((SoundPlayer)players[i]).unload();
	      }

	      sounds.entries.clear();
	      SoundManager.sounds = null;
	   }
   }

   /**
    * Reports whether the key's player has started; returns false for an unknown key or when sound
    * is off.
    */
   public static boolean isPlaying(Object key) {
	   if(TextRenderer.soundEnabled && sounds != null) {
	      SoundPlayer sound;
	      return (sound = (SoundPlayer)sounds.get(key)) != null?sound.isStarted():false;
	   } else {
	      return false;
	   }
   }
}
