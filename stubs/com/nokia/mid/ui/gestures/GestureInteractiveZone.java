// Stand-in for Nokia's com.nokia.mid.ui.gestures.GestureInteractiveZone (not in MicroEmulator).
package com.nokia.mid.ui.gestures;

public class GestureInteractiveZone {

    public static final int GESTURE_DRAG = 4;

    private final int gestures;

    public GestureInteractiveZone(int gestures) {
        this.gestures = gestures;
    }
}
