package app.game;

import com.nokia.mid.ui.DeviceControl;

public class LightPulser extends Task implements Runnable {

    private boolean running = false;

    LightPulser() {
    }

    public void run() {
        while (running) {
            DeviceControl.setLights(0, 100);
            try {
                Thread.sleep(10000);
            } catch (Exception e) {
            }
        }
    }

    public final void play() {
        running = true;
        new Thread(this).start();
    }

    public final void stop() {
        running = false;
    }

}
