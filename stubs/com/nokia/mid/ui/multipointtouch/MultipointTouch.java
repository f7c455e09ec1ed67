// Stand-in for Nokia's com.nokia.mid.ui.multipointtouch.MultipointTouch (not in MicroEmulator):
// holds the listeners and each pointer's last state and position. Its hardware side, pointerEvent, is where the
// touch screen reports each pointer (the test phone calls it for every touch on the screen).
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

    /**
     * Hardware side (not part of Nokia's API): the touch screen reports that a pointer was pressed (1), released (2)
     * or dragged (3) at x, y; the phone then tells each listener which pointer changed.
     */
    public static void pointerEvent(int pointerId, int state, int x, int y) {
        states[pointerId] = state;
        xs[pointerId] = x;
        ys[pointerId] = y;
        Object[] current = new Object[instance.listeners.size()];
        instance.listeners.copyInto(current);
        for (int i = 0; i < current.length; i++) {
            ((MultipointTouchListener) current[i]).pointersChanged(new int[] {pointerId});
        }
    }
}
