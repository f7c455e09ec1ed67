/*
 * Keeps the device lights on from a background thread: play starts a worker that sets light 0 to
 * level 100 and then sleeps ten seconds, repeating until stop clears running.
 */
package app.game;

import com.nokia.mid.ui.DeviceControl;

public class LightPulser extends Task implements Runnable {

    private volatile boolean running = false;
    private volatile Thread worker;

    LightPulser() {
    }

    public void run() {
        // The worker check means a later play call makes an older thread quit when it next wakes.
        while (running && worker == Thread.currentThread()) {
            DeviceControl.setLights(0, 100);
            try {
                Thread.sleep(10000);
            } catch (Exception e) {
            }
        }
    }

    public final void play() {
        running = true;
        (worker = new Thread(this)).start();
    }

    public final void stop() {
        running = false;
    }

}
