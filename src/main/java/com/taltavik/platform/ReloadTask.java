/*
 * Stops the sound effect's player when it is in the STARTED state, logging any exception rather
 * than letting it escape run.
 */
package com.taltavik.platform;

import javax.microedition.media.Player;

/**
 * Stops the sound effect if it is currently started
 */
final class ReloadTask implements Runnable {
    private final SoundPlayer sound;

    ReloadTask(SoundPlayer sound) {
        this.sound = sound;
    }

    public final void run() {
        try {
            if (sound.player.getState() == Player.STARTED) {
                sound.player.stop();
            }
        } catch (Exception e) {
            Logger.log("errorSoundStop->Sound:" + e);
        }
    }
}
