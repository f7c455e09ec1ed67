package game2;

import game2.com.taltavik.platform.GameMIDlet;

import com.nokia.mid.ui.multipointtouch.MultipointTouch;
import com.nokia.mid.ui.multipointtouch.MultipointTouchListener;

/**
 * Multipoint touch, on phones that have it (MultipointTouchSupport loads it by name): each pointer's press, drag and
 * release reach GameManager with the pointer's id, as the canvas hands on its single pointer (which it then leaves
 * alone: GameMIDlet.isMultitouchEnabled).
 */
class MultipointTouchInput extends MultipointTouchSupport implements MultipointTouchListener {
	private MultipointTouch touchApi;

	MultipointTouchInput() {
		touchApi = MultipointTouch.getInstance();
		touchApi.addMultipointTouchListener(this);
	}

	/** Stops listening. */
	public final void release() {
		// Without this call the listener stays registered.
		touchApi.removeMultipointTouchListener(this);
	}

	public void pointersChanged(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			int id = ids[i];
			int x = MultipointTouch.getX(id);
			int y = MultipointTouch.getY(id);
			// State 1 goes on as a press, 2 as a release and 3 as a drag; other states are
			// dropped. Presses go to the running game's instance, while releases and drags go to
			// GameManager's static methods.
			switch (MultipointTouch.getState(id)) {
				case 1:
					GameMIDlet.instance.gameCanvas.game.onPointerPressed(id, x, y);
					break;
				case 2:
					GameManager.onPointerReleased(id, x, y);
					break;
				case 3:
					GameManager.onPointerDragged(id, x, y);
					break;
			}
		}
	}
}
