// Stand-in for Nokia's com.nokia.mid.ui.gestures.GestureRegistrationManager (not in MicroEmulator):
// keeps the zones and the listener registered for each container.
package com.nokia.mid.ui.gestures;

import java.util.Hashtable;

public class GestureRegistrationManager {

    private static final Hashtable zones = new Hashtable();
    private static final Hashtable listeners = new Hashtable();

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
}
