package game2;

import com.taltavik.platform.SoundPlayer;

/**
 * Runnable that loads and plays a sound effect.
 * The previously playing sound (if any) is stopped and removed before the new one is loaded.
 */
final class SoundTask implements Runnable {

    /** Identifier of the sound to load and play */
    private final Object sound;

    /**
     * Creates a new sound task for the specified sound.
     *
     * @param sound SoundId constant identifying which sound to play
     */
    SoundTask(Object sound) {
        // Compared with the SoundId constants through equals. Ids that are not recognised load
        // nothing and leave currentSound unchanged.
        this.sound = sound;
    }

    /**
     * Stops the currently playing sound, loads the requested sound,
     * sets it as current, and plays it.
     */
    public final void run() {
        // Stop and remove the previously playing sound
        Object previousSound = SoundEffects.currentSound;

        // Only one sound is held at a time. The previous sound's player is taken out of the table
        // and stopped before another is loaded, so even a repeat of the same sound is reloaded.
        if (SoundEffects.players != null) {
            SoundPlayer previousPlayer = (SoundPlayer) SoundEffects.players.entries.remove(previousSound);
            if (previousPlayer != null) {
                previousPlayer.stopInBackground();
            }
        }

        // currentSound is set only after its load call returns. If a load throws, the key is not
        // recorded.
        try {
            // Load the requested sound
            if (sound.equals(SoundId.FRUIT)) {
                // Fruit collection sound
                SoundEffects.load(SoundId.FRUIT, 100, "monkey_lander/audio/fruit.wav", 1);
                SoundEffects.currentSound = SoundId.FRUIT;

            } else if (sound.equals(SoundId.PLAYER_DIE)) {
                // Player death sound
                SoundEffects.load(SoundId.PLAYER_DIE, 100, "monkey_lander/audio/player_die2.wav", 1);
                SoundEffects.currentSound = SoundId.PLAYER_DIE;

            } else if (sound.equals(SoundId.PLAYER_WIN)) {
                // Success / win sound
                SoundEffects.load(SoundId.PLAYER_WIN, 100, "monkey_lander/audio/player_win.wav", 1);
                SoundEffects.currentSound = SoundId.PLAYER_WIN;

            } else if (sound.equals(SoundId.FUEL_UP)) {
                // Fuel pickup sound
                SoundEffects.load(SoundId.FUEL_UP, 100, "monkey_lander/audio/fuel_up.wav", 1);
                SoundEffects.currentSound = SoundId.FUEL_UP;

            } else if (sound.equals(SoundId.CLICK)) {
                // UI click sound
                SoundEffects.load(SoundId.CLICK, 100, "monkey_lander/audio/click.wav", 1);
                SoundEffects.currentSound = SoundId.CLICK;
            }

            // Play the loaded sound if it exists in the players list
            SoundPlayer player = (SoundPlayer) SoundEffects.players.get(sound);
            if (player != null) {
                player.playInBackground();
                return;
            }

        } catch (Exception e) {
            // Load and playback failures are only printed. The previous sound has already been
            // stopped by then.
            e.printStackTrace();
        }
    }
}
