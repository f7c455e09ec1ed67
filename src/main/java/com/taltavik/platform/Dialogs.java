package com.taltavik.platform;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * A game's blocking dialogs: shows a screen with commands, waits for one to be chosen, then shows the game again;
 * and the feedback form. Each game's MIDlet hands the commands it gets to commandAction.
 */
public final class Dialogs {

    private final Display display;
    private final Displayable game;
    private final CommandListener listener;

    // The blocking dialog on screen, and the command chosen on it.
    private final Object dialogLock = new Object();
    private Displayable dialog;
    private Command chosenCommand;
    private Form feedbackForm;

    public Dialogs(Display display, Displayable game, CommandListener listener) {
        this.display = display;
        this.game = game;
        this.listener = listener;
    }

    /**
     * Shows a Yes/No question and waits for the answer. Not to be called from the UI event thread.
     * @return true on Yes
     */
    public boolean showYesNoDialog(String title, String message) {
        Alert alert = new Alert(title, message, null, AlertType.CONFIRMATION);
        alert.setTimeout(Alert.FOREVER);
        Command yes = new Command("Yes", Command.OK, 1);
        alert.addCommand(yes);
        alert.addCommand(new Command("No", Command.CANCEL, 2));
        return waitForCommand(alert) == yes;
    }

    /**
     * Shows the feedback form; Send and Back both return to the game.
     */
    public void showFeedbackForm() {
        feedbackForm = new Form("Feedback");
        feedbackForm.append(new TextField("Your feedback", "", 256, TextField.ANY));
        feedbackForm.addCommand(new Command("Send", Command.OK, 1));
        feedbackForm.addCommand(new Command("Back", Command.BACK, 2));
        feedbackForm.setCommandListener(listener);
        display.setCurrent(feedbackForm);
    }

    /** Shows the screen, blocks until one of its commands is chosen, then shows the game again. */
    public Command waitForCommand(Displayable screen) {
        Command chosen;
        synchronized (dialogLock) {
            // Set before the listener and setCurrent, so a command arriving at once already
            // matches dialog in commandAction.
            dialog = screen;
            // Clears a choice left from an earlier dialog.
            chosenCommand = null;
        }
        screen.setCommandListener(listener);
        display.setCurrent(screen);
        synchronized (dialogLock) {
            // The loop covers spurious wakeups. Interrupts are ignored and the wait goes on. On
            // the UI event thread this would never return, since the command that ends it comes
            // from that thread.
            while (chosenCommand == null) {
                try {
                    dialogLock.wait();
                } catch (InterruptedException e) {
                }
            }
            chosen = chosenCommand;
            // With dialog null, later commands from this screen fall through commandAction as
            // false.
            chosenCommand = null;
            dialog = null;
        }
        // The game is shown again outside the lock.
        display.setCurrent(game);
        return chosen;
    }

    /** The screen to show when the game resumes: the dialog or the feedback form on screen, else the game. */
    public Displayable current() {
        synchronized (dialogLock) {
            if (dialog != null) {
                return dialog;
            }
        }
        return feedbackForm != null ? feedbackForm : game;
    }

    /** Takes a command of a dialog or of the feedback form; false when it belongs to another screen. */
    public boolean commandAction(Command command, Displayable displayable) {
        synchronized (dialogLock) {
            if (displayable == dialog) {
                chosenCommand = command;
                // Wakes the thread blocked in waitForCommand.
                dialogLock.notifyAll();
                return true;
            }
        }
        // Any command of the form, Send included, closes it; its text is not read here.
        if (displayable == feedbackForm) {
            feedbackForm = null;
            display.setCurrent(game);
            return true;
        }
        return false;
    }
}
