package game2.com.taltavik.platform;

import game2.GameManager;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The canvas of Monkey Lander: runs GameManager at a fixed step of targetFps and hands it the keys (as the
 * game's key codes) and the pointer events.
 */
public final class GameCanvas extends Canvas implements Runnable, CommandListener {

	private GameMIDlet midlet;
	private Thread gameThread;
	public boolean running = true;
	public GameManager game;
	private int frameDelayMs;
	private long accumulatedTime;
	public int targetFps = 30;

	/** Shown on touch phones; it is the back key there. */
	public Command backCommand;

	public GameCanvas(GameMIDlet midlet) {
		super();
		this.midlet = midlet;
		// This uses integer division: 1000 / 30 gives 33 ms per update, which is about 30.3
		// updates a second.
		frameDelayMs = 1000 / targetFps;
		setFullScreenMode(true);
	}

	/**
	 * Called by GameMIDlet once the canvas is on the display.
	 */
	public final void startGame() {
		this.game = new GameManager();
		// This is worked out again here, so a targetFps set after construction takes effect for
		// the loop.
		frameDelayMs = 1000 / targetFps;

		gameThread = new Thread(this);
		gameThread.start();

		if (hasPointerEvents()) {
			backCommand = new Command("Back", Command.BACK, 1);
			addCommand(backCommand);
		}
		setCommandListener(this);
	}

	public final void run() {
		GameManager.openSplashState();

		long lastTimeMs = System.currentTimeMillis();
		accumulatedTime = 0;
		while (running) {
			long nowMs = System.currentTimeMillis();
			long deltaMs = nowMs - lastTimeMs;
			lastTimeMs = nowMs;
			// A gap of more than five steps (165 ms at 30 fps), such as after a pause, counts as
			// one step. Without this the game would run a burst of catch-up updates.
			if (deltaMs > frameDelayMs * 5) {
				deltaMs = frameDelayMs;
			}
			accumulatedTime += deltaMs;

			// Run fixed-step updates for the elapsed time.
			while (accumulatedTime >= frameDelayMs) {
				GameManager.updateState();
				accumulatedTime -= frameDelayMs;
			}

			repaint();
			serviceRepaints();

			// This sleeps for whatever is left of the step, measured from this pass's start. It
			// sleeps at least 1 ms even when the frame ran long.
			int sleepTime = frameDelayMs - (int) (System.currentTimeMillis() - lastTimeMs);
			if (sleepTime <= 0) sleepTime = 1;

			try {
				Thread.sleep(sleepTime);
			} catch (Exception e) {
			}
		}
	}

	public final void paint(Graphics gc) {
		// The leftover fraction of a step runs from 0 to just under 1. For example, 20 ms left of
		// 33 ms gives about 0.6.
		GameManager.renderState(gc, (float) accumulatedTime / frameDelayMs);
	}

	public final void keyPressed(int k) {
		int code = toGameKey(k);
		// 0 marks a key with no mapping, and that key is dropped.
		if (code != 0) {
			game.onKeyEvent(code);
		}
	}

	public final void keyReleased(int k) {
		int code = toGameKey(k);
		if (code != 0) {
			GameManager.onKeyReleased(code);
		}
	}

	// The key codes of com.taltavik.platform.GameCanvas: digits (and their QWERTY letters) 'q','h'..'p'; UP, DOWN,
	// LEFT, RIGHT 'r','s','t','u'; left soft 'e'; FIRE 'g'; right soft 'f'. 0 for any other key.
	private int toGameKey(int k) {
		// The numeric codes are checked before getGameAction. This way 2, 4, 6 and 8 give their
		// digit codes rather than UP, LEFT, RIGHT or DOWN.
		switch (k) {
			case 48:
			case 109:
				return 'q';
			case 49:
			case 114:
				return 'h';
			case 50:
			case 116:
				return 'i';
			case 51:
			case 121:
				return 'j';
			case 52:
			case 102:
				return 'k';
			case 53:
			case 103:
				return 'l';
			case 54:
			case 104:
				return 'm';
			case 55:
			case 118:
				return 'n';
			case 56:
			case 98:
				return 'o';
			case 57:
			case 110:
				return 'p';
		}

		int actionKey = getGameAction(k);
		if (actionKey == Canvas.UP) {
			return 'r';
		} else if (actionKey == Canvas.DOWN) {
			return 's';
		} else if (actionKey == Canvas.LEFT) {
			return 't';
		} else if (actionKey == Canvas.RIGHT) {
			return 'u';
		} else if (k == -6 || k == -10) {
			return 'e';
		} else if (k == -5) {
			return 'g';
		} else if (k == -7) {
			return 'f';
		}
		return 0;
	}

	public final void pointerPressed(int x, int y) {
		// With multitouch on, these events are ignored, because the multipoint implementation
		// delivers the pointers.
		if (!midlet.isMultitouchEnabled) {
			game.onPointerPressed(pointerId(), x, y);
		}
	}

	public final void pointerDragged(int x, int y) {
		if (!midlet.isMultitouchEnabled) {
			GameManager.onPointerDragged(pointerId(), x, y);
		}
	}

	public final void pointerReleased(int x, int y) {
		if (!midlet.isMultitouchEnabled) {
			GameManager.onPointerReleased(pointerId(), x, y);
		}
	}

	// The pointer number on Nokia phones with several pointers, else 0.
	private static int pointerId() {
		String strId = System.getProperty("com.nokia.pointer.number");
		if (strId != null) {
			// Integer.parseInt throws NumberFormatException if the property is not a number.
			return Integer.parseInt(strId);
		}
		return 0;
	}

	/**
	 * Called when the canvas is hidden (a call, a dialog, the browser).
	 */
	public final void hideNotify() {
		GameManager.pauseState();
	}

	public final void commandAction(Command cmd, Displayable screen) {
		// The Back command is told apart by identity, so only the command built in startGame
		// counts.
		if (cmd == backCommand) {
			GameManager.onBack();
		} else {
			GameManager.onCommand(cmd);
		}
	}
}
