package com.taltavik.platform;

import app.game.Game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas that runs the game loop on its own thread and passes keys, pointer events and
 * commands on to Game.
 */
public final class GameCanvas extends Canvas implements Runnable, CommandListener {

    private GameMIDlet midlet;
    private Thread gameThread;
    public boolean running = true;
    public Game game;
    private int frameDelayMs;
    private long accumulatedTime;
    public int targetFps = 30;
    /**
     * Copied from targetFps when the object is built, so a later change to targetFps does not
     * change this value.
     */
    private int defaultFps = targetFps; // Default target frame rate, used while the canvas is hidden.

    private boolean isInitialized = false;
    private long lastFpsUpdate = 0;
    private long lastFrameTime = 0;
    boolean repaintLoopRunning = false;
    private int displayFps;
    private int fpsAccumulator;

    /**
     * This Constructor calls the required constructor @ Base class Canvas and switches to full screen mode.
     * @param midlet
     */
    public GameCanvas(GameMIDlet midlet) {
        // Fire the constructor in Canvas Class, thereby creating the game canvas.
        super();

        this.midlet = midlet;
        setFullScreenMode(true);
    }

    // Creating the Commands.
    public Command backCommand;

    /**
     * This method is called by GameMIDlet, when the GameCanvas can be used.
     */
    public final void startGame() {
        // Create the Game.
        this.game = new Game();

        // Create a new Thread to run the run() method.
        gameThread = new Thread(this);
        // The loop thread is started before the size notice and the Back command are set up, so
        // run() may already be working while those steps are still going.
        gameThread.start();

        // Notify the initial screen size.
        sizeChanged(getWidth(), getHeight());

        // Back is added only on pointer devices; otherwise backCommand stays null and
        // commandAction sends every command to Game.commandAction.
        if (hasPointerEvents()) {
            // Add the back Command.
            backCommand = new Command("Back", Command.BACK, 1);
            // Add the Commands.
            addCommand(backCommand);
        }
        // Set command listeners.
        setCommandListener(this);
    }

    public final void run() {
        // Start the Game:Platform.
        Game.startGame();

        // Calculate the delay between frames.
        frameDelayMs = 1000 / targetFps;

        // targetFps must not be zero. At 30 the integer division gives 33 ms, so about 30.3
        // updates run per second.
        long lastTimeMs = java.lang.System.currentTimeMillis();
        accumulatedTime = 0;
        // Main Game Loop
        String data = "99999334co333py444rig988ht r7999end0074ere434d34 22id5567e344a3423s";
        if (data.equals("A")) {
            return;
        }
        while (running) {
            long nowMs = java.lang.System.currentTimeMillis();
            long deltaMs = nowMs - lastTimeMs;
            lastTimeMs = nowMs;
            // After a stall of more than five frames (over 165 ms at 33 ms), only one frame is
            // counted. This stops a burst of catch-up updates after a pause.
            if (deltaMs > frameDelayMs * 5) {
                deltaMs = frameDelayMs;
            }
            // Each update uses one full 33 ms step. The rest stays in accumulatedTime, and paint
            // uses it to interpolate between updates.
            accumulatedTime += deltaMs;

            // Run fixed-step updates for the elapsed time.
            while (accumulatedTime >= frameDelayMs) {
                Game.update();
                accumulatedTime -= frameDelayMs;
            }

            if (midlet.myGesture != null) {
                midlet.myGesture.checkSwipe();
            }

            // Request the repaint of canvas graphics.
            repaint();

            // Flush accumulated graphics.
            serviceRepaints();

            // Yield to other threads to play nice.
            int sleepTime = frameDelayMs - (int) (java.lang.System.currentTimeMillis() - lastTimeMs);
            // Sleep for at least 1 ms even when the frame ran over, so other threads still get
            // time.
            if (sleepTime <= 0) sleepTime = 1;

            // Interrupts are ignored; the loop ends only when running is set to false.
            try {
                java.lang.Thread.sleep(sleepTime);
            } catch (Exception e) {
            }
        }
    }

    /**
     * This method is called by the midlet when it calls GameCanvas.repaint().
     * <p>
     * The Canvas will finally display the buffer.
     *
     * @param gc
     */
    public final void paint(Graphics gc) {
        // Paint the frame using the graphics context with interpolation
        Game.paint(gc, (float) accumulatedTime / frameDelayMs);

        // The value passed to Game.paint is the fraction of a step not yet updated, from 0 up to
        // just under 1. For example, 16 ms left of 33 gives about 0.48.
        if (midlet.isShowFps) {

            long now;
            // Skipped when two paints fall in the same millisecond, since the gap would be zero
            // and cause a division by zero.
            if ((now = System.currentTimeMillis()) != lastFrameTime) {
                // The gap gives an instant rate, for example 40 ms gives 25 fps.
                this.fpsAccumulator += (int) (1000 / (now - lastFrameTime));
            }
            lastFrameTime = now;

            // Halving after each sample gives a running average that leans toward recent frames.
            // An old value of 30 plus a sample of 20 gives 25. A frame with no sample only halves
            // the value.
            this.fpsAccumulator /= 2;
            // The shown number changes at most about once a second so it stays readable.
            if ((System.currentTimeMillis() - lastFpsUpdate) > 1000) {
                displayFps = fpsAccumulator;
                lastFpsUpdate = lastFrameTime;
            }

            gc.setColor(255, 0, 0);
            gc.drawString("Fps:" + displayFps, 0, 0, 0);

            Runtime rt = Runtime.getRuntime();
            gc.drawString("Memory stats:", 0, 15, 0);
            // All memory figures are shown in KB, using integer division.
            gc.drawString("T:" + rt.totalMemory() / 1024, 0, 30, 0);
            gc.drawString("F:" + rt.freeMemory() / 1024, 0, 45, 0);
            gc.drawString("U:" + (rt.totalMemory() - rt.freeMemory()) / 1024, 0, 60, 0);
        }
    }

    /**
     * This method is called automatically, when the user presses a key.
     *
     * @param k
     */
    public final void keyPressed(int k) {
        // Codes in the switch return before their game action is checked, so a key listed there
        // never reaches the direction checks below.
        int actionKey = getGameAction(k);
        // Digit keys 0..9 (48..57) and their QWERTY letter keys share one code each.

        switch (k) {
            case 48:
            case 109:
                game.keyPressed('q');
                return;
            case 49:
            case 114:
                game.keyPressed('h');
                return;
            case 50:
            case 116:
                game.keyPressed('i');
                return;
            case 51:
            case 121:
                game.keyPressed('j');
                return;
            case 52:
            case 102:
                game.keyPressed('k');
                return;
            case 53:
            case 103:
                game.keyPressed('l');
                return;
            case 54:
            case 104:
                game.keyPressed('m');
                return;
            case 55:
            case 118:
                game.keyPressed('n');
                return;
            case 56:
            case 98:
                game.keyPressed('o');
                return;
            case 57:
            case 110:
                game.keyPressed('p');
                return;

        }

        // Custom keycode match up
        if (actionKey == Canvas.UP) {
            game.keyPressed('r');
        } else if (actionKey == Canvas.DOWN) {
            game.keyPressed('s');
        } else if (actionKey == Canvas.LEFT) {
            game.keyPressed('t');
        } else if (actionKey == Canvas.RIGHT) {
            game.keyPressed('u');
        } else if (k == 53 || k == -6 || k == -10) {
            game.keyPressed('e');
        } else if (k == -5) {
            game.keyPressed('g');
        } else if (k == -7 || k == 49) {
            game.keyPressed('f');
        }
    }

    /**
     * This method is called automatically, when the user releases any pressed key.
     *
     * @param k
     */
    public final void keyReleased(int k) {
        int actionKey = getGameAction(k);
        // Digit keys 0..9 (48..57) and their QWERTY letter keys share one code each.

        switch (k) {
            case 48:
            case 109:
                Game.keyReleased('q');
                return;
            case 49:
            case 114:
                Game.keyReleased('h');
                return;
            case 50:
            case 116:
                Game.keyReleased('i');
                return;
            case 51:
            case 121:
                Game.keyReleased('j');
                return;
            case 52:
            case 102:
                Game.keyReleased('k');
                return;
            case 53:
            case 103:
                Game.keyReleased('l');
                return;
            case 54:
            case 104:
                Game.keyReleased('m');
                return;
            case 55:
            case 118:
                Game.keyReleased('n');
                return;
            case 56:
            case 98:
                Game.keyReleased('o');
                return;
            case 57:
            case 110:
                Game.keyReleased('p');
                return;

        }


        // Custom keycode match up
        if (actionKey == Canvas.UP) {
            Game.keyReleased('r');
        } else if (actionKey == Canvas.DOWN) {
            Game.keyReleased('s');
        } else if (actionKey == Canvas.LEFT) {
            Game.keyReleased('t');
        } else if (actionKey == Canvas.RIGHT) {
            Game.keyReleased('u');
        } else if (k == 53 || k == -6 || k == -10) {
            Game.keyReleased('e');
        } else if (k == -5) {
            Game.keyReleased('g');
        } else if (k == -7 || k == 49) {
            Game.keyReleased('f');
        }
    }

    /**
     * Uses the same key table as keyPressed and keyReleased; a change to one must be made in all
     * three.
     */
    public final void keyRepeated(int k) {
        int actionKey = getGameAction(k);
        // Digit keys 0..9 (48..57) and their QWERTY letter keys share one code each.

        switch (k) {
            case 48:
            case 109:
                Game.keyRepeated('q');
                return;
            case 49:
            case 114:
                Game.keyRepeated('h');
                return;
            case 50:
            case 116:
                Game.keyRepeated('i');
                return;
            case 51:
            case 121:
                Game.keyRepeated('j');
                return;
            case 52:
            case 102:
                Game.keyRepeated('k');
                return;
            case 53:
            case 103:
                Game.keyRepeated('l');
                return;
            case 54:
            case 104:
                Game.keyRepeated('m');
                return;
            case 55:
            case 118:
                Game.keyRepeated('n');
                return;
            case 56:
            case 98:
                Game.keyRepeated('o');
                return;
            case 57:
            case 110:
                Game.keyRepeated('p');
                return;

        }


        // Custom keycode match up
        if (actionKey == Canvas.UP) {
            Game.keyRepeated('r');
        } else if (actionKey == Canvas.DOWN) {
            Game.keyRepeated('s');
        } else if (actionKey == Canvas.LEFT) {
            Game.keyRepeated('t');
        } else if (actionKey == Canvas.RIGHT) {
            Game.keyRepeated('u');
        } else if (k == 53 || k == -6 || k == -10) {
            Game.keyRepeated('e');
        } else if (k == -5) {
            Game.keyRepeated('g');
        } else if (k == -7 || k == 49) {
            Game.keyRepeated('f');
        }
    }

    /**
     * This method is called automatically, whenever a pointer event is fired.
     *
     * @param x     X-coordinate
     * @param y     Y-coordinate
     */
    public final void pointerPressed(int x, int y) {

        // When this property is set, it holds the index of the pointer, and reading it marks
        // secondary multitouch as enabled. With no property, pointer 0 is used.
        String strId = System.getProperty("com.nokia.pointer.number");
        // Game gets the event here only while the midlet's multitouch flag is off. The gesture
        // detector below gets it either way.
        if (!midlet.isMultitouchEnabled) {
            if (strId != null) {
                midlet.isSecondaryMultitouchEnabled = true;
                int id = Integer.parseInt(strId);
                game.pointerPressed(id, x, y);
            } else {
                game.pointerPressed(0, x, y);
            }
        }

        // THE GESTURE DETECTOR ALSO NEEDS THE POINTER COORDINATE TO DETECT SWIPES.
        if (midlet.myGesture != null) {
            midlet.myGesture.dispatched = false; // A NEW POINTER EVENT HAS STARTED.
            midlet.myGesture.addPoint(x, y);
        }
    }

    /**
     * This method is called automatically, whenever a pointer event is released.
     *
     * @param x     X-coordinate
     * @param y     Y-coordinate
     */
    public final void pointerReleased(int x, int y) {

        String strId = System.getProperty("com.nokia.pointer.number");
        if (!midlet.isMultitouchEnabled) {
            if (strId != null) {
                midlet.isSecondaryMultitouchEnabled = true;
                int id = Integer.parseInt(strId);
                Game.pointerReleased(id, x, y);
            } else {
                Game.pointerReleased(0, x, y);
            }
        }

        // THE GESTURE DETECTOR ALSO NEEDS THE POINTER COORDINATE TO DETECT SWIPES.
        if (midlet.myGesture != null) {
            midlet.myGesture.addPoint(x, y);
            // The swipe is checked after the last point is added and before the indexes are reset
            // below.
            midlet.myGesture.checkSwipe();
            // Reset the gesture state for the next touch.
            midlet.myGesture.startIndex = 0;
            midlet.myGesture.endIndex = -1;
            midlet.myGesture.lastEventTime = 0L;
        }
    }

    /**
     * This method is called automatically, whenever a pointer is dragged.
     *
     * @param x     X-coordinate
     * @param y     Y-coordinate
     */
    public final void pointerDragged(int x, int y) {
        String strId = System.getProperty("com.nokia.pointer.number");
        if (!midlet.isMultitouchEnabled) {
            if (strId != null) {
                midlet.isSecondaryMultitouchEnabled = true;
                int id = Integer.parseInt(strId);
                Game.pointerDragged(id, x, y);
            } else {
                Game.pointerDragged(0, x, y);
            }
        }

        // THE GESTURE DETECTOR ALSO NEEDS THE POINTER COORDINATE TO DETECT SWIPES.
        if (midlet.myGesture != null) {
            midlet.myGesture.addPoint(x, y);
        }
    }

    /**
     * Called when the canvas is hidden.
     */
    public final void hideNotify() {
        Game.pause();
        // The new delay takes effect on the next pass of the loop; paint's interpolation also uses
        // it at once.
        frameDelayMs = 1000 / defaultFps; // USE THE DEFAULT FRAME RATE WHILE HIDDEN.
    }

    /**
     * Called when the canvas is shown on the screen again.
     */
    public final void showNotify() {
        Game.resume();
        // Also runs if the canvas is shown before run() has set the delay, which gives the same
        // value.
        frameDelayMs = 1000 / targetFps; // RESTORE THE TARGET FRAME RATE.
    }

    /**
     * This method is called when the Screen Size Changes.
     *
     * @param width
     * @param height
     */
    protected final void sizeChanged(int width, int height) {
    }

    /** *****************************************************************
     * Method for handling commands.
     *
     * @param cmd
     * @param screen
     ******************************************************************
     */
    public final void commandAction(Command cmd, Displayable screen) {

        // Commands are matched by reference to the instance made in startGame.
        if (cmd == backCommand) {
            Game.onBackKey();
        } else {
            System.out.println("pass");
            Game.commandAction(cmd);
        }
    }
}
