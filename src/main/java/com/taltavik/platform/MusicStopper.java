/*
 * Runnable that stops the Music's player only while it is in the STARTED state. Any exception from
 * the player is logged rather than thrown, so the thread running it carries on.
 */
package com.taltavik.platform;

import javax.microedition.media.Player;

/**
 * Stops the music player if it is currently started
 */
final class MusicStopper implements Runnable {
    private final Music music;

    MusicStopper(Music music) {
        this.music = music;
    }

    public final void run() {
        try {
          if(music.player.getState()==Player.STARTED)
          {
             music.player.stop();
          }
        } catch (Exception e) {
          Logger.log("errorMusicStop->Music:"+e);
        }
    }
}
