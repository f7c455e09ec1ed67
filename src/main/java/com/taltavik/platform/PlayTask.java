package com.taltavik.platform;

import javax.microedition.media.Player;

/**
 * Starts the music player if it is not started yet; reloads the music and tries again when starting fails
 */
final class PlayTask implements Runnable {
    private final Music music;

    PlayTask(Music music) {
        this.music = music;
    }

    public final void run() {
        try {
            if (music.player.getState() != Player.STARTED) {
                music.player.start();
            }
            music.playing = true;
        } catch (Exception e) {
            Logger.log("errorMusicPlay->Music:" + e);
            try {
                Music.reloadInPlace(music);
                music.player.start();
                music.playing = true;
            } catch (Exception e2) {
                Logger.log("errorMusicReplay->Music:" + e2);
            }
        }
    }
}
