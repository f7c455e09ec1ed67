package game2;

import java.util.Timer;

/**
 * Counts ticks of a fixed period on a timer thread (TimerTickTask).
 */
public final class GameTimer {
	private Timer timer;
	/** Ticks since start(). */
	public volatile int ticks;

	/** Starts counting a tick every periodMs milliseconds. */
	public void start(long periodMs) {
		// Cancels a running timer first, so a restart never leaves two counting.
		stop();
		ticks = 0;
		timer = new Timer();
		// The first tick comes one period after start.
		timer.scheduleAtFixedRate(new TimerTickTask(this), periodMs, periodMs);
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	static void tick(GameTimer timer) {
		timer.ticks++;
	}
}
