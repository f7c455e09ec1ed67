// Stand-in for Nokia's com.nokia.mid.ui.gestures.GestureListener (not in MicroEmulator).
package com.nokia.mid.ui.gestures;

public interface GestureListener {

    void gestureAction(Object container, GestureInteractiveZone gestureInteractiveZone, GestureEvent gestureEvent);
}
