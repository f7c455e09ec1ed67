package game2;

import com.taltavik.platform.Bitmap;
import game2.com.taltavik.platform.GameMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * Tutorial/help screen showing gameplay instructions.
 * Two pages are shown; a tap or key press advances, and after the
 * last page the screen switches to the next state.
 *
 * <p>Uses different help images for touch vs keyboard platforms.</p>
 */
public final class HelpScreen extends BaseScreen {

    /** Help tutorial page images (2 pages). */
    private Bitmap[] helpImages = new Bitmap[2];

    /** Current page index (0-based). */
    private int pageIndex = 0;

    /** Set to true when the user dismisses the final page. */
    private boolean dismissed;

    /**
     * Passed to VisitTracker.switchState when the help is dismissed. The value 2 also starts the
     * gameplay music.
     */
    private int nextScreenId;

    /**
     * When fromMenu is false, the music that is playing is stopped as soon as the help is built.
     */
    public HelpScreen(boolean fromMenu, int nextState) {
        // Load keyboard-specific help images for non-touch platforms
        if (GameMIDlet.instance.isTouchSupported()) {
            helpImages[0] = new Bitmap("monkey_lander/background/help1.png");
        } else {
            helpImages[0] = new Bitmap("monkey_lander/background/help1_keys.png");
        }
        helpImages[1] = new Bitmap("monkey_lander/background/help2.png");

        dismissed = false;
        nextScreenId = nextState;
        if(!fromMenu){
            MusicPlayer.stop();
        }
    }

    /** Switches to the next screen once the tutorial is dismissed. */
    public final void update() {
        if (dismissed) {
            // The gameplay track is started before the state switch, so it is already running when
            // the next screen appears.
            if(nextScreenId == 2)
                MusicPlayer.play("monkey_lander/audio/gameplay1");
            VisitTracker.switchState(nextScreenId, 1);
        }
    }

    /** Draws the current help page image at the top-left corner. */
    public final void paint(Graphics g) {
        // pageIndex always stays in 0..1, so this index is valid even after dismissal.
        Bitmap.drawBitmap(g, helpImages[pageIndex], 0, 0);
    }

    /**
     * Key 'f' dismisses the tutorial; any other key advances a page.
     */
    public final void keyPressed(int keyCode) {
        // Key 102 ('f') dismisses the help from either page. Every other key advances like a tap
        // at (10, 10).
        if(keyCode == 102){
            dismissed = true;
        } else{
            // Simulate pointer press for touch-style advancement
            pointerPressed(0,10,10);
        }
    }

    public final void keyReleased(int keyCode) {
    }

    /** Advances to the next help page on screen tap. */
    public final void pointerPressed(int pointerId, int x, int y) {
        SoundEffects.play(SoundId.CLICK);
        pageIndex++;
        // Clamps back to the last page so paint keeps a valid image until the switch. For example,
        // the second tap makes 2, then 1, and the help is dismissed.
        if (pageIndex >= 2) {
            pageIndex = 1;
            dismissed = true;
        }
    }

    public final void pointerReleased(int pointerId) {
    }

    public final void pointerDragged(int pointerId, int x, int y) {
    }

    /** Requests dismissal. */
    public final void requestExit() {
        dismissed = true;
    }

    public final void onShow() {
    }

    /** Stops the music when navigating away. */
    public final void onHide() {
        MusicPlayer.stop();
    }

    public final void releaseResources() {
        dismissed = false;
        // After this, paint would index a null array, so the screen must not be painted again.
        helpImages = null;
    }
}
