/*
 * Loads an audio resource into an MMAPI Player and plays or stops it on a new background thread
 * through PlayTask and MusicStopper. The content type comes from a "wav" suffix, or else from the
 * first of WMA, M4A and AAC that the device reports. The constructor loads at once and throws if
 * loading fails. unload releases the player, and reloadInPlace rebuilds it from the stored volume,
 * path and loop count. A static counter is raised by each successful load and lowered by each
 * completed unload.
 */
package com.taltavik.platform;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class Music {
        public Player player;
        private int loopCount;
        public boolean playing;
        private String path;
        private static int loadedCount=0;
        private static Class cachedClass;
        
        
	
        /**
         * rep goes to Player.setLoopCount, where -1 means loop without end. volume goes to
         * VolumeControl.setLevel, whose scale is 0 to 100.
         */
        public Music(int volume,String name,int rep)
        {
            if(!name.startsWith("/"))
                name = "/" + name;
            
            this.volume=volume;
            this.path=name;
            this.loopCount=rep;
            playing=false;
            if(!load( volume, name, rep))
            {
                // sneakyThrow itself throws the checked Exception; the surrounding throw only
                // satisfies the compiler, so callers get an exception they did not declare.
                throw Music.<RuntimeException>sneakyThrow(new Exception("Can't load sound-> "+name));
            }
            Logger.log(name+" loaded.");
        }
		
        /**
         * Kept along with path and loopCount so that reloadInPlace can call load again with the
         * same arguments.
         */
        private int volume;

        private boolean load(int volume,String name,int rep)
        {
            try
            {
                String extension="",contentType="";

                // A name ending in "wav" keeps its own suffix and extension stays empty. Other
                // names get one appended: "theme" on a WMA-capable device loads "/_1/theme.wma".
                if(name.endsWith("wav"))
                {
                    contentType="audio/x-wav";                
                }
                else if (Music.isContentTypeSupported("audio/x-ms-wma"))
                {
                    extension=".wma";
                contentType="audio/x-ms-wma";
                }
                else if (Music.isContentTypeSupported("audio/m4a"))
                {
                extension=".aac";
                contentType="audio/m4a";
                }
                else if (Music.isContentTypeSupported("audio/aac"))
                {
                     extension=".aac";
                contentType="audio/aac";
                }
                else
                {
                    return false;
                }

                
                Class tmpClass;
                // getClass never returns null, so the else branch runs, and the absolute path
                // below resolves from the resource root.
                if(new String().getClass()==null)
                {
                    tmpClass= loadClass("com.taltavik.platform.p");
                }
                else
                {
                    tmpClass=new String().getClass();
                }
                name+=extension;

                String filePath = "/_1" + name;
                InputStream inputStream = tmpClass.getResourceAsStream(filePath);
                
                System.out.println(filePath);

                player = Manager.createPlayer(inputStream, contentType);
                player.setLoopCount(rep);
                
                // Controls such as VolumeControl become available once the player is realized.
                // prefetch then acquires resources so that a later start has less delay.
                player.realize();
                
                VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
                if(volumeControl != null)
                    volumeControl.setLevel(volume);
                
                player.prefetch();

                loadedCount++;
                return true;
            }
            catch (Exception e)
            {
                Logger.log("errorMusicLoad->Music:" + e);
                // On failure a partly built player is closed and cleared, and load reports false.
                if(player != null)
                {
                    player.close();
                    player=null;
                }
            }
		return false;
        }

        /**
         * Stops a started player before deallocating and closing it. An already unloaded instance
         * still returns true and still lowers loadedCount.
         */
        public final boolean unload()
        {
            try
            {
                if(player != null)
                {
                    if(player.getState() == Player.STARTED)
                        player.stop();
                    player.deallocate();
                    player.close();
                    player=null;
                    System.gc();
                }
                loadedCount--;
                return true;
            }
            catch (Exception e)
            {
                Logger.log("errorMusicUnload->Music:"+e);
            }
            return false;
        }
        
        /**
         * Each call starts a new thread, so the order of separate play and stop calls is not
         * guaranteed.
         */
        public final void playAsync()
        {
        Runnable r =new PlayTask(this);
        new Thread(r).start();
        }
        
    public final void stopAsync()
    {
    Runnable r =new MusicStopper(this);
    new Thread(r).start();
    }
        
        public final void stop()
        {
            stopAsync();
        }
        
        public final void play()
        {
        playAsync();
        }

        /**
         * Compares, trimmed and ignoring case, against every content type the device supports for
         * any protocol.
         */
        private static boolean isContentTypeSupported(String contentType)
		{
				//check if content type is supported by device
				String[] ss = Manager.getSupportedContentTypes(null);
				boolean isSupported = false;
				for (int i=0; i<ss.length; i++){
					if (contentType.trim().equalsIgnoreCase(ss[i].trim())) {
						isSupported = true;
						break;
					}
				}
				return isSupported;
		}
        
        /**
         * Emulated Class.forName()
         *
         * @param  className Qualified name of the class to load.
         * @return The class named className.
         * @throws NoClassDefFoundError if the named class cannot be found.
         */
        private static Class loadClass(String className)
        {
            try
            {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        
        static void reloadInPlace(Music music) {
            // Any load failure here is only logged, which leaves player null.
            music.unload();
            music.load( music.volume,  music.path, music.loopCount);
        }

        // rethrows a checked exception without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
        {
            // The cast is erased, so nothing is checked at run time; with T inferred as
            // RuntimeException at the call, a checked exception gets past the compiler.
            throw (T) thrown;
        }

}
