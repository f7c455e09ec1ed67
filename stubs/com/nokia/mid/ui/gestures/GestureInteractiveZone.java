// Stand-in for Nokia's com.nokia.mid.ui.gestures.GestureInteractiveZone (not in MicroEmulator).
package com.nokia.mid.ui.gestures;

public class GestureInteractiveZone {

    public static final int GESTURE_DRAG = 4;

    /** The gestures the zone asks for (read by the stand-in's hardware side). */
    final int gestures;

    public GestureInteractiveZone(int gestures) {
        this.gestures = gestures;
    }
}
