package com.taltavik.platform;

import javax.microedition.media.Player;

/**
 * Plays the sound effect from its start (rewinding it when it is still playing); reloads the sound and tries again
 * when playing fails
 */
final class LoadTask implements Runnable {
    private final SoundPlayer sound;

    LoadTask(SoundPlayer sound) {
        this.sound = sound;
    }

    public final void run() {
        try {
            play();
        } catch (Exception e) {
            Logger.log("errorSoundPlay->Sound:" + e);
            try {
                SoundPlayer.reload(sound);
                play();
            } catch (Exception e2) {
                Logger.log("errorSoundReplay->Sound:" + e2);
            }
        }
    }

    private void play() throws Exception {
        if (sound.player.getState() == Player.STARTED) {
            sound.player.stop();
        }
        sound.player.setMediaTime(0);
        sound.player.start();
    }
}
