/*
 * Thread that repaints the canvas at about targetFps until repaintLoopRunning is cleared. It waits
 * in serviceRepaints for each paint to finish before timing the next. For example, targetFps 30
 * gives dt 33 ms: a 25 ms frame sleeps 8 ms, while a 30 ms frame sleeps 10 ms.
 */
package com.taltavik.platform;

final class RepaintThread extends Thread {
    private final GameCanvas canvas;

    RepaintThread(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        int dt = 1000 / canvas.targetFps;
        while (canvas.repaintLoopRunning) {
            long frameStart = System.currentTimeMillis();
            canvas.repaint();
            canvas.serviceRepaints();
            long sleepTime = dt - (System.currentTimeMillis() - frameStart);
            if (sleepTime <= 5) { //Instead of sleeping for too small duration, sleep for a slightly increased duration
                sleepTime = 10;
            }
            try {
                sleep(sleepTime);
            } catch (Exception e) {
            }
        }
    }
}
