// Stand-in for Nokia's com.nokia.mid.ui.gestures.GestureRegistrationManager (not in MicroEmulator):
// keeps the zones and the listener registered for each container. Its hardware side, pointerEvent, is where the
// touch screen reports the primary pointer (the test phone calls it for every touch on the screen); a moving
// pointer reaches the listener of a GESTURE_DRAG zone as drag gestures, each with the distance moved since the
// last event, as on the phone.
package com.nokia.mid.ui.gestures;

import java.util.Hashtable;

public class GestureRegistrationManager {

    private static final Hashtable zones = new Hashtable();
    private static final Hashtable listeners = new Hashtable();
    private static int lastX;
    private static int lastY;

    public static boolean register(Object container, GestureInteractiveZone zone) {
        zones.put(container, zone);
        return true;
    }

    public static void setListener(Object container, GestureListener listener) {
        listeners.put(container, listener);
    }

    public static void unregisterAll(Object container) {
        zones.remove(container);
        listeners.remove(container);
    }

    /**
     * Hardware side (not part of Nokia's API): the primary pointer was pressed (1), released (2) or dragged (3) at
     * x, y on the container shown.
     */
    public static void pointerEvent(Object container, int state, int x, int y) {
        int dx = x - lastX;
        int dy = y - lastY;
        lastX = x;
        lastY = y;
        GestureInteractiveZone zone = (GestureInteractiveZone) zones.get(container);
        GestureListener listener = (GestureListener) listeners.get(container);
        if (state != 3 || zone == null || listener == null || (zone.gestures & GestureInteractiveZone.GESTURE_DRAG) == 0) {
            return;
        }
        listener.gestureAction(container, zone, new DragEvent(dx, dy));
    }
}

// The event of a drag gesture. (A top-level class: MicroEmulator's MIDlet class loader rejects nested classes
// compiled for Java 11 and later.)
final class DragEvent implements GestureEvent {

    private final int dx;
    private final int dy;

    DragEvent(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public int getDragDistanceX() {
        return dx;
    }

    public int getDragDistanceY() {
        return dy;
    }
}
