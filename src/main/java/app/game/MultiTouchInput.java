/*
 * Connects the Nokia multipoint touch API to the game's pointer handlers. The constructor
 * registers this object as a listener and removeListener unregisters it. On each callback, each
 * reported pointer's state, x and y are read and routed by state code: 1 to the running game's
 * pointerPressed, 2 to Game.pointerReleased and 3 to Game.pointerDragged.
 */
package app.game;

import com.taltavik.platform.GameMIDlet;

import com.nokia.mid.ui.multipointtouch.MultipointTouch;
import com.nokia.mid.ui.multipointtouch.MultipointTouchListener;

class MultiTouchInput
extends MultiTouch
implements MultipointTouchListener
{
    private MultipointTouch touchApi = null;
   
    MultiTouchInput()
    {
        touchApi = MultipointTouch.getInstance();
        touchApi.addMultipointTouchListener(this);
    }
   
    public final void removeListener()
    {
        touchApi.removeMultipointTouchListener(this);
    }

   
    public void pointersChanged( int ids[] )
    {
        for( int i = 0 ; i < ids.length ; i ++ )
        {
            //ID
            int id = ids[i];
            int state = MultipointTouch.getState( id ) ;
            //X
            int x = MultipointTouch.getX( id );
            //Y
            int y = MultipointTouch.getY( id );
           
            // Any state code other than 1, 2 or 3 is ignored for that pointer.
            switch( state )
            {
                case 1:
                {
                    // Presses go through the game instance on the canvas, while releases and drags
                    // call static Game methods.
                    GameMIDlet.instance.gameCanvas.game.pointerPressed( id, x, y );
                    
                } break;
               
                case 2:
                {
                    Game.pointerReleased( id, x, y );
                       
                } break;
               
                case 3:
                {
                    Game.pointerDragged( id, x, y );
                } break;
            }
        }
    }
}
