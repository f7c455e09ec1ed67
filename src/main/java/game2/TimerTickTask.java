/*
 * Timer task that, on each run, passes the GameTimer it was built with to GameTimer.tick.
 */
package game2;

import java.util.TimerTask;

final class TimerTickTask extends TimerTask {
    private final GameTimer owner;

    private TimerTickTask(GameTimer timer, byte marker) {
        owner = timer;
        System.currentTimeMillis();
    }

    public final void run() {
        GameTimer.tick(owner);
        System.currentTimeMillis();
    }

    TimerTickTask(GameTimer timer) {
        this(timer, (byte) 0);
    }
}
