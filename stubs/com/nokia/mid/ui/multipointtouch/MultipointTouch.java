// Stand-in for Nokia's com.nokia.mid.ui.multipointtouch.MultipointTouch (not in MicroEmulator):
// holds the listeners and each pointer's last state and position.
package com.nokia.mid.ui.multipointtouch;

import java.util.Vector;

public class MultipointTouch {

    private static final int MAX_POINTERS = 10;
    private static final MultipointTouch instance = new MultipointTouch();
    private static final int[] states = new int[MAX_POINTERS];
    private static final int[] xs = new int[MAX_POINTERS];
    private static final int[] ys = new int[MAX_POINTERS];

    private final Vector listeners = new Vector();

    public static MultipointTouch getInstance() {
        return instance;
    }

    public void addMultipointTouchListener(MultipointTouchListener listener) {
        listeners.addElement(listener);
    }

    public void removeMultipointTouchListener(MultipointTouchListener listener) {
        listeners.removeElement(listener);
    }

    public static int getState(int pointerId) {
        return states[pointerId];
    }

    public static int getX(int pointerId) {
        return xs[pointerId];
    }

    public static int getY(int pointerId) {
        return ys[pointerId];
    }
}
