package com.taltavik.platform;

import app.game.Game;
import app.game.GameState;
import app.game.GestureSupport;
import app.game.MultiTouch;
import app.game.SoundManager;
import app.game.Task;
import app.game.Tracker;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet of Kitzu: owns the display, the game canvas, the dialogs, gestures, multitouch and the analytics tracker.
 */
public class GameMIDlet extends MIDlet implements CommandListener {

    public static GameMIDlet instance;
    /** Ad-free flag (in-app purchase); nothing sets it. */
    public static boolean iap = false;
    public static Tracker tracker;

    // Placeholder: the game's Google Analytics account id is not in the code.
    private static final String ANALYTICS_ACCOUNT_ID = "UA-00000000-0";
    private static final String ANALYTICS_USER_KEY = "Kitzu";

    public Display display;
    public GameCanvas gameCanvas;
    public Random random;
    /** Swipe detection from pointer events; set only between enableGestures() and disableGestures(). */
    public SwipeDetector myGesture;
    public boolean isShowFps = false;
    public boolean isMultitouchEnabled = false;
    public boolean isSecondaryMultitouchEnabled = false;

    /** The last accelerometer reading (x, y, z) and its range. */
    public double accelX, accelY, accelZ, accelLowerBound, accelUpperBound;

    private boolean started = false;
    private Task backlight;

    private Dialogs dialogs;

    public GameMIDlet() {
        instance = this;
    }

    public void startApp() {
        // startApp runs again on resume: the screen that was up (a dialog, the feedback form or
        // the game) comes back instead of a second start-up.
        if (started) {
            display.setCurrent(dialogs.current());
            return;
        }
        started = true;
        instance = this;
        display = Display.getDisplay(this);
        random = new Random();
        isMultitouchEnabled = MultiTouch.isMultiTouchSupported();
        // The backlight API is optional. Without it the game goes on, and destroyApp skips it
        // while it is null.
        try {
            backlight = Task.createPlayer();
            backlight.play();
        } catch (ClassNotFoundException e) {
            Logger.log("No backlight API");
        }
        gameCanvas = new GameCanvas(this);
        // Dialogs needs the canvas as the screen to return to, so it is made after it.
        dialogs = new Dialogs(display, gameCanvas, this);
        // The tracker gets the canvas size and the display's colour count.
        tracker = new Tracker(ANALYTICS_ACCOUNT_ID, ANALYTICS_USER_KEY, gameCanvas.getWidth(), gameCanvas.getHeight(), display.numColors());
        display.setCurrent(gameCanvas);
        gameCanvas.startGame();
    }

    public void pauseApp() {
        Game.pause();
    }

    public void destroyApp(boolean unconditional) {
        // destroyApp can run before startApp has made these, so each is checked for null.
        if (gameCanvas != null) {
            gameCanvas.running = false;
        }
        if (backlight != null) {
            backlight.stop();
        }
        if (MultiTouch.instance != null) {
            MultiTouch.instance.removeListener();
        }
        GameState.stopAllMusic();
        SoundManager.releaseAll();
    }

    public void exit() {
        // destroyApp first: the platform does not call destroyApp after notifyDestroyed.
        destroyApp(true);
        notifyDestroyed();
    }

    public int getWidth() {
        return gameCanvas.getWidth();
    }

    public int getHeight() {
        return gameCanvas.getHeight();
    }

    public boolean isTouchSupported() {
        return gameCanvas.hasPointerEvents();
    }

    /**
     * Shows a Yes/No question and waits for the answer. Not to be called from the UI event thread.
     * @return true on Yes
     */
    public boolean showYesNoDialog(String title, String message) {
        return dialogs.showYesNoDialog(title, message);
    }

    /**
     * Shows a message with two choices and waits for one. Not to be called from the UI event thread.
     * @return 1 for option1, 2 for option2
     */
    public int showOptionsDialog(String title, String message, String option1, String option2) {
        Alert alert = new Alert(title, message, null, AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        return askOption(alert, option1, option2);
    }

    /**
     * Shows an image (may be null) and a text with two choices and waits for one. Not to be called from the UI
     * event thread.
     * @return 1 for option1, 2 for option2
     */
    public int showOptionsDialog(String title, Bitmap image, String text, String option1, String option2) {
        Form form = new Form(title);
        // With a null image, or a Bitmap without an Image, only the text is shown.
        if (image != null && image.image != null) {
            form.append(new ImageItem(null, image.image, ImageItem.LAYOUT_CENTER, null));
        }
        if (text != null) {
            form.append(text);
        }
        return askOption(form, option1, option2);
    }

    private int askOption(Displayable screen, String option1, String option2) {
        Command first = new Command(option1, Command.OK, 1);
        screen.addCommand(first);
        screen.addCommand(new Command(option2, Command.CANCEL, 2));
        // Any command but the first counts as 2.
        return dialogs.waitForCommand(screen) == first ? 1 : 2;
    }

    /**
     * Asks the player for a line of text and waits for it. Not to be called from the UI event thread.
     * @return the text, or null when cancelled
     */
    public String getUserInput(String title) {
        // Input is limited to 20 characters.
        TextBox box = new TextBox(title, "", 20, TextField.ANY);
        Command ok = new Command("OK", Command.OK, 1);
        box.addCommand(ok);
        box.addCommand(new Command("Cancel", Command.CANCEL, 2));
        // The box still holds its text after the dialog closes, so it is read afterwards.
        if (dialogs.waitForCommand(box) == ok) {
            return box.getString();
        }
        return null;
    }

    /**
     * Shows the feedback form; Send and Back both return to the game.
     */
    public void showFeedbackForm() {
        dialogs.showFeedbackForm();
    }

    public void commandAction(Command command, Displayable displayable) {
        // Dialogs takes its own commands first. Only an unclaimed "Close" exits; other unclaimed
        // commands are ignored.
        if (!dialogs.commandAction(command, displayable) && "Close".equals(command.getLabel())) {
            // the error Alert (PlatformService.showError): the game cannot go on
            exit();
        }
    }

    public void enableGestures() {
        // The own swipe detector is used only where platform gestures are not available.
        if (!GestureSupport.isAvailable()) {
            myGesture = new SwipeDetector();
        }
    }

    public void disableGestures() {
        // The platform gesture listener is unregistered before it is dropped.
        if (GestureSupport.instance != null) {
            GestureSupport.instance.unregister();
            GestureSupport.instance = null;
        }
        myGesture = null;
    }

    /** Called by the accelerometer reader with each new reading. */
    public void dataReceived(double x, double y, double z, double lowerBound, double upperBound) {
        accelX = x;
        accelY = y;
        accelZ = z;
        accelLowerBound = lowerBound;
        accelUpperBound = upperBound;
    }
}
