/*
 * Registers a drag zone on the game canvas and turns each drag into a swipe code for
 * Game.handleSwipe, using the axis with the longer drag. unregister removes all zones from that
 * canvas.
 */
package app.game;

import com.taltavik.platform.GameMIDlet;

import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;
import com.nokia.mid.ui.gestures.GestureListener;
import com.nokia.mid.ui.gestures.GestureRegistrationManager;

class GestureInput extends GestureSupport implements GestureListener
{
	GestureInput()
	{
				GestureInteractiveZone gzone = new GestureInteractiveZone(GestureInteractiveZone.GESTURE_DRAG);
				GestureRegistrationManager.register(GameMIDlet.instance.gameCanvas, gzone);
		        GestureRegistrationManager.setListener(GameMIDlet.instance.gameCanvas,this);
	}
	public final void unregister ()
	{
		GestureRegistrationManager.unregisterAll(GameMIDlet.instance.gameCanvas);
    }
	@Override
    public void gestureAction (Object container, GestureInteractiveZone gestureZone, GestureEvent gestureEvent)
	{
		// drags shorter than 10 pixels along the main axis are ignored
		if(Math.abs(gestureEvent.getDragDistanceX())>Math.abs(gestureEvent.getDragDistanceY()))
		{
			// A drag to the right sends 119 and a drag to the left sends 118, e.g. dx -30 with dy
			// 5 gives 118.
			if(Math.abs(gestureEvent.getDragDistanceX ())>10)
				Game.handleSwipe((gestureEvent.getDragDistanceX()>0)?119:118);
		}
		else
		{
			// Equal distances on both axes land here; a positive Y drag sends 121 and a negative
			// one sends 120.
			if(Math.abs(gestureEvent.getDragDistanceY ())>10)
				Game.handleSwipe((gestureEvent.getDragDistanceY()>0)?121:120);
				
		}
    }
}
