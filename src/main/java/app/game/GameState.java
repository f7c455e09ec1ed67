/*
 * Controls the game's music through static Music handles for the level track, a "perfect" sound,
 * genie music and boss music. Most play methods return at once when TextRenderer.soundEnabled is
 * false, and the genie and boss players stop the level track before starting their own. The flags
 * gamePlayMusicStarted, perfectActive, genieActive and bossActive record which track is meant to
 * be running. loadBossMusic has to run before playBossMusic, which does nothing while bossMusic is
 * null. Most Music calls sit inside try blocks that log the exception instead of passing it on.
 */
package app.game;

import com.taltavik.platform.Logger;
import com.taltavik.platform.Music;

public final class GameState
{
	
	/**
	 * Set once the level track has been started, or in playGamePlayMusic2 once it has been
	 * unloaded; stopAllMusic and unloadGamePlayMusic reset it to false.
	 */
	private static boolean gamePlayMusicStarted = false;
	private static Music gamePlayMusic = null;
	private static Music perfectSound = null;
	private static Music genieMusic = null;
	private static Music bossMusic = null;

	public static boolean genieActive;
	public static boolean bossActive;
	public static boolean perfectActive;

	private static boolean initialized = false;
	
	/**
	 * unload the gameplay music and mark it as started
	 */
	public static void playGamePlayMusic2()
	{
		if (!TextRenderer.soundEnabled)
		{
			return;
		}
		// Once the flag is set, later calls skip the unload until something resets the flag.
		if(!gamePlayMusicStarted)
		{
			try
			{
				unloadGamePlayMusic();

				gamePlayMusicStarted = true;
			}
			catch (Exception e)
			{
				gamePlayMusicStarted = false;
				Logger.log("Exception in MusicManager.java : playGamePlayMusic()");
			}
		}
	}
	
	public static void startGamePlayMusic()
	{
		// music off then return
		if (!TextRenderer.soundEnabled) {
			Logger.log("Return Playinggggggggggggggggggggggggggggggggggggggggggggggggggggg");
			return;
		}
		// A track that is already loaded is reused, so no new Music is built when playback
		// resumes.
		if(gamePlayMusic!=null)
		{
			try
			{
				gamePlayMusic.playAsync();
				gamePlayMusicStarted = true;
			}
			catch (Exception e)
			{
				//print a stack trace
				Logger.log("1Exception in MusicManager.java : playGamePlayMusic()");
				e.printStackTrace();
			}
			
		}
		else
		{
			try
			{
				// gamePlayMusic is null on this path, so the effect of this call here is to reset
				// gamePlayMusicStarted before the new track is created.
				unloadGamePlayMusic();
				// The track is picked by GamePlayScreen.levelNumber, with levels 1 to 3, levels 4
				// and 5, and any other number as separate cases.
				switch(GamePlayScreen.levelNumber)
				{
					case 1:
					case 2:
					case 3:
						gamePlayMusic = new Music(100, "audio/music/jungle", -1);
						break;
						
					case 4:
					case 5:
						gamePlayMusic = new Music(100, "audio/music/jungle", -1);
						
						break;
						
					default:
						gamePlayMusic = new Music(100, "audio/music/jungle", -1);
						break;
					
				}
				// The flag is set only after playAsync returns; if construction or playback
				// throws, the catch leaves it false.
				gamePlayMusic.playAsync();
				gamePlayMusicStarted = true;
				
			}
			catch (Exception e)
			{
				Logger.log("2Exception in MusicManager.java : playGamePlayMusic()");
				e.printStackTrace();
				gamePlayMusicStarted = false;
			}
			
			
		}
		
	}

	public static void replayGamePlayMusic(){
		if(gamePlayMusic!=null)
			gamePlayMusic.playAsync();
	}

	/**
	 * stop all music
	 */
	public static void stopAllMusic()
	{
		try
		{
			gamePlayMusicStarted = false;
		}
		catch (Exception e)
		{}

	
		// The genie, perfect and boss tracks are paused, stopped and released in turn; since the
		// steps share one try, an exception escaping one step skips the steps after it.
		try
		{
			//pause the  music
			pauseGamePlayMusic();
			

			pauseGenieMusic();
			stopGenieMusic();

			stopPerfectSound();
			releasePerfectSound();
			releasePerfectSound();

			stopBossMusic();

			
		}
		catch (Exception e)
		{
			//print a stack trace
			Logger.log("Exception in MusicManager.java : stopAll()");
		}

		
		// Cleared again after the try so it ends false even when the cleanup threw.
		gamePlayMusicStarted = false;
	}

	public static void setGamePlayVolume() {
		
		Logger.log("setGamePlayVolume");
		
	}
	
	
	/**
	 * unload the gameplay music
	 */
	public static void unloadGamePlayMusic()
	{
		try
		{
			// Stop comes before unload and the field is nulled last, so a later startGamePlayMusic
			// sees null and builds a fresh Music.
			gamePlayMusic.stopAsync();
			gamePlayMusic.unload();
			gamePlayMusic = null;
		}
		catch (Exception e)
		{
			Logger.log("Exception in MusicManager.java : unloadAll()");
		}
		
		
		gamePlayMusicStarted = false;
	}

	

	/**
	 * stop the game music
	 */
	public static void stopGamePlayMusic()
	{
		try
		{
			gamePlayMusic.stopAsync();
		}
		catch (Exception e)
		{
			//print a stack trace
			Logger.log("Exception in MusicManager.java : stopGamePlayMusic()");
		}
	}

	/**
	 * pauseGame the game music
	 */
	public static void pauseGamePlayMusic()
	{
		try
		{
			// Uses stop() and keeps the handle, so resumeGamePlayMusic can call play() on the same
			// object.
			gamePlayMusic.stop();
		}
		catch (Exception e)
		{
			//print a stack trace
			Logger.log("Exception in MusicManager.java : pauseGamePlayMusic()");
		}
	}

	/**
	 * resume the game music
	 */
	public static void resumeGamePlayMusic()
	{
		if (!TextRenderer.soundEnabled)
		{
			return;
		}
		try
		{
			gamePlayMusic.play();
		}
		catch (Exception e)
		{
			Logger.log("Exception in MusicManager.java : resumeGamePlayMusic()");
		}
	}
	

	/**
	* Play the perfect sound.
	*/

	public static void playPerfectSound()
	{
		if (!TextRenderer.soundEnabled)
		{
			return;
		}

		if (!perfectActive)
		{
						
			// Set before loading, so it stays set even when the try below fails.
			perfectActive = true;			
	
			pauseGamePlayMusic();
			
			try
			{
				perfectSound = new Music(100, "/audio/perfectBGSound.ogg", -1);
				perfectSound.playAsync();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			
			
		}
	}
	
	/**
	* stop the perfect sound.
	*/
	public static void stopPerfectSound()
	{
		if (perfectSound != null)
		{
			perfectSound.stopAsync();
			perfectActive =false;
		}

		// After stopping, the handle is unloaded and nulled so the next playPerfectSound builds a
		// new one.
		releasePerfectSound();
	}
	
	/**
	* Release the perfect sound.
	*/

	private static void releasePerfectSound()
	{
		if (perfectSound != null)
		{
			perfectSound.stopAsync();
			perfectSound.unload();
			perfectSound = null;
			perfectActive =false;
		}
	}
	
	
	/**
	* Play the genie music, loading it if needed.
	*/
	public static void playGenieMusic()
	{
		stopGamePlayMusic();
		
		if (!TextRenderer.soundEnabled)
		{
			return;
		}
		

			

			// pauseGenieMusic keeps the handle, so after a pause this method starts nothing until
			// stopGenieMusic nulls it.
			if(genieMusic == null)
			{
				if(genieMusic == null)
				{
					try
					{
						genieMusic = new Music(100, "/audio/genie.ogg", -1);
						genieActive =true;
						genieMusic.playAsync();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}

	
	/**
	* Pause the genie music.
	*/
	public static void pauseGenieMusic()
	{
		if (genieMusic != null)
		{
			genieActive =false;
			genieMusic.stopAsync();
		}
	}

	/**
	* Stop the genie music.
	*/
	public static void stopGenieMusic()
	{
		if (genieMusic != null)
		{
			genieMusic.stopAsync();
			genieMusic.unload();
			genieMusic = null;
		}
	}
	
	/**
	* Load the boss music.
	*/
	public static void loadBossMusic()
	{
		
		try
		{
			bossMusic = new Music(100, "/audio/bossClose.ogg", -1);
		}
		catch (Exception e)
		{
			//print the stack trace
			e.printStackTrace();
		}
	}

	/**
	* Play the boss music (if it is loaded).
	*/
	public static void playBossMusic()
	{
		stopGamePlayMusic();
		
		if (!TextRenderer.soundEnabled )
		{
			return;
		}
		
			if (bossMusic != null)
			{
				// bossActive keeps repeated calls from restarting the track; pauseBossMusic clears
				// it so a later call plays the same loaded handle again.
				if (!bossActive)
				{
					Logger.log("Boss music started");
					bossActive = true;

					bossMusic.playAsync();
				}
			}
		}

	
	/**
	* Pause the boss music.
	*/
	public static void pauseBossMusic()
	{
		if (bossMusic != null)
			{
				bossActive =false;
				bossMusic.stopAsync();
			}
	}

	/**
	* Stop the boss music.
	*/
	public static void stopBossMusic()
	{
		if (bossMusic != null)
		{
			// Unlike pauseBossMusic, this also unloads and nulls the handle, so loadBossMusic must
			// run again before playBossMusic has anything to play.
			bossActive = false;
			bossMusic.stopAsync();
			
			bossMusic.unload();
			bossMusic = null;
		}
	}


	public static void resetMusic()
	{
		stopAllMusic();
	}

	
}
