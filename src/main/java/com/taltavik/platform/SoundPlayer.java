/*
 * Wraps a single MMAPI Player that loads an audio resource from the JAR, sets its loop count and
 * volume, and prefetches it so playback can start without delay. The constructor calls loadSound
 * and throws if it fails. unload releases the player, and reload unloads and then loads again with
 * the volume, path and loop count stored at construction. A static counter shared by all instances
 * rises on each successful load and falls on each unload call. playInBackground and
 * stopInBackground pass the instance to LoadTask and ReloadTask on new threads.
 */
package com.taltavik.platform;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer {

    private String path;
    private int loopCount;
    private int volume;
    public boolean ready;
    public Player player;
    /**
     * Incremented by each successful loadSound and decremented by each unload call, including
     * calls made when no player exists.
     */
    private static int activeSounds = 0;


    // Creates up to 20 players of the same sound to count how many the device allows at once.
    public static int countAvailablePlayers(String str) {
        int res = 0;
        Player[] p = new Player[20];
        for (int i = 0; i < p.length; i++) {
            InputStream is = null;
            try {
                is = new String().getClass().getResourceAsStream("/_1"+str);
                System.out.println("/_1"+str);
                p[i] = Manager.createPlayer(is, "audio/x-wav");
                p[i].realize();
                p[i].prefetch();
                res++;
            } catch (Exception e) {
                // Only a failure whose message contains "maximum" ends the probing early; any
                // other failure leaves that slot null and the loop tries the next one.
                if (e.toString().toLowerCase().indexOf("maximum") != -1) {
                    break;
                }
            }
        }
        // Every player that was created is released, so the probe leaves no audio resources held.
        for (int i = 0; i < p.length; i++) {
            if (p[i] != null) {
                p[i].deallocate();
                p[i].close();
                p[i] = null;
            }
        }
        return res;
    }

    public SoundPlayer(int v, String pth, int lC) throws Exception {

// A leading slash is ensured so that the "/_1" prefix joins as "/_1/name".
if (!pth.startsWith("/")) pth = "/" + pth;

        volume = v;
        path = pth;
        loopCount = lC;
        ready = false;

        if (loadSound(volume, path, loopCount)) {
            Logger.log(path + " loaded.");
        } else {
            throw new Exception("Can't load sound-> " + path);
        }
    }

    private boolean loadSound(int vol, String pth, int lC) {

        try {

            String ext = null;
            String contentType = null;
            // Paths ending in wav load unchanged. Any other path gets an extension from the first
            // format the device lists, tried in the order WMA, m4a, AAC, and loading fails if none
            // is supported. Example: "/music" on a device without WMA but with audio/m4a opens
            // "/_1/music.aac".
            if (pth.endsWith("wav")) {
                ext = "";
                contentType = "audio/x-wav";
            } else {
                if (supportsContentType("audio/x-ms-wma")) {
                    ext = ".wma";
                    contentType = "audio/x-ms-wma";
                } else if (supportsContentType("audio/m4a")) {
                    ext = ".aac";
                    contentType = "audio/m4a";
                } else if (supportsContentType("audio/aac")) {
                    ext = ".aac";
                    contentType = "audio/aac";
                } else {
                    return false;
                }
            }
            InputStream is = new String().getClass().getResourceAsStream("/_1"+pth + ext);
            System.out.println("/_1"+pth + ext);
            player = Manager.createPlayer(is, contentType);
            // The loop count is set before realize; in MMAPI a value of -1 loops indefinitely.
            player.setLoopCount(lC);
            player.realize();
            // Volume is applied only when the device exposes a VolumeControl; otherwise the player
            // keeps its default level.
            VolumeControl VC = (VolumeControl) player.getControl("VolumeControl");
            if (VC != null) {
                VC.setLevel(vol);
            }
            player.prefetch();
            activeSounds++;

            return true;

        } catch (Exception e) {
            Logger.log("errorSoundLoad->Sound:" + e);
            // A partly built player is closed and cleared, so the field does not keep a
            // half-loaded player.
            if (player != null) {
                player.close();
                player = null;
            }
        }

        return false;

    }

    public final boolean unload() {
        try {
            if (player != null) {
                // A started player is stopped before it is deallocated. The release runs only when
                // a player exists, but the counter drops either way.
                if ((player.getState() == Player.STARTED)) {
                    player.stop();
                }
                player.deallocate();
                player.close();
                player = null;
                System.gc();
            }
            activeSounds--;
            return true;
        } catch (Exception e) {
            Logger.log("errorSoundUnload->Sound:" + e);
        }

        return false;

    }

    public final void playInBackground() {
        Thread th = new Thread(new LoadTask(this));
        th.start();
    }

    public final void stopInBackground() {
        Thread th = new Thread(new ReloadTask(this));
        th.start();
    }

    private static boolean supportsContentType(String type) {
        // Asks MMAPI for the content types of every protocol and compares each one trimmed and
        // ignoring case.
        String[] typesArr = Manager.getSupportedContentTypes(null);
        for (int i = 0; i < typesArr.length; i++) {
            if (type.trim().equalsIgnoreCase(typesArr[i].trim())) {
                return true;
            }
        }
        return false;
    }

    public final boolean isStarted() {
        if (player.getState() == Player.STARTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reload reuses the settings stored by the constructor. The result of loadSound is ignored, so
     * a failed reload leaves player null.
     */
    static void reload(SoundPlayer sound) {
        sound.unload();
        sound.loadSound(sound.volume, sound.path, sound.loopCount);
    }
}
