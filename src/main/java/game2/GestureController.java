/*
 * Registers the game canvas for gestures and sends drags to GameManager.onSwipe. Each drag becomes
 * one of four codes, chosen by its main axis and direction. release() unregisters the canvas.
 */
package game2;

import game2.com.taltavik.platform.GameMIDlet;

import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureListener;
import com.nokia.mid.ui.gestures.GestureRegistrationManager;

class GestureController
		extends GestureSupport
		implements GestureListener {
	GestureController() {
		GestureInteractiveZone zone = new GestureInteractiveZone(4);
		GestureRegistrationManager.register(GameMIDlet.instance.gameCanvas, zone);

		GestureRegistrationManager.setListener(GameMIDlet.instance.gameCanvas, this);
	}

	public final void release() {
		GestureRegistrationManager.unregisterAll(GameMIDlet.instance.gameCanvas);
	}

	// Turns a drag longer than 10 pixels into a swipe key code.
	public void gestureAction(Object source, GestureInteractiveZone zone, GestureEvent event) {
		// The larger axis wins, and ties go to the vertical branch. For example, drag (15, -8)
		// gives 119, drag (3, -12) gives 120, and drag (6, 4) gives nothing.
		if (Math.abs(event.getDragDistanceX()) > Math.abs(event.getDragDistanceY())) {
			if (Math.abs(event.getDragDistanceX()) > 10)
				if (event.getDragDistanceX() > 0) {
					GameManager.onSwipe(119);
				} else {
					GameManager.onSwipe(118);
				}
		}
		else {
			if (Math.abs(event.getDragDistanceY()) > 10)
				if (event.getDragDistanceY() > 0) {
					GameManager.onSwipe(121);
				} else {
					GameManager.onSwipe(120);
				}
		}
	}
}
