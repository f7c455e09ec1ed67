// Stand-in for Nokia's com.nokia.mid.ui.gestures.GestureEvent (not in MicroEmulator).
package com.nokia.mid.ui.gestures;

public interface GestureEvent {

    int getDragDistanceX();

    int getDragDistanceY();
}
