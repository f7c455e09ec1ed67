/*
 * Records pointer positions with their times in fixed arrays of 1100 entries. On each checkSwipe
 * it compares the oldest kept point with the newest. Travel along the dominant axis longer than a
 * sixth of the canvas width is reported to Game.handleSwipe with a direction code, and the record
 * is cleared. Points older than 400 ms drop off the start, one per check. Both entry points are
 * synchronized, so pointer events and the game loop can call them from different threads.
 */
package com.taltavik.platform;

import app.game.Game;

/**
 * Detects swipes from recorded pointer positions
 */
public final class SwipeDetector {
    int points[][],startIndex,endIndex;
    long eventTimes[];
    long lastEventTime;
    int threshold;
    boolean dispatched=false;

    public SwipeDetector()
    {
        threshold=GameMIDlet.instance.gameCanvas.getWidth()/6;
        points=new int[1100][2];
        eventTimes=new long[1100];
        startIndex=0;
        endIndex=-1;
        lastEventTime=0;
    }

    public final synchronized void addPoint(int x,int y)
    {
        // Ignores a point arriving in the same millisecond as the previous one.
        if(System.currentTimeMillis()-lastEventTime<1)
        {
            return;
        }
        if(endIndex==points.length-1)
        {
            // the record is full: a stroke this long starts over from here
            startIndex=0;
            endIndex=-1;
        }
        endIndex++;
        points[endIndex][0]=x;
        points[endIndex][1]=y;
        lastEventTime=System.currentTimeMillis();
        eventTimes[endIndex]=lastEventTime;
    }

    // The game loop and the pointer events both call this: one swipe is dispatched once.
    public final synchronized void checkSwipe()
    {
        if(dispatched)
        {
            return;
        }
        if(endIndex==-1)
        {
            return;
        }
        if(eventTimes[startIndex]!=0)
        {
            // Only one stale point is dropped per call, so after a pause the stroke expires
            // gradually over several checks. When every point is gone, the record is cleared.
            if((System.currentTimeMillis()-eventTimes[startIndex])>400)
            {
                startIndex++;
                if(startIndex>endIndex)
                {
                    startIndex=0;
                    endIndex=-1;
                    return;
                }
            }
        }
        // Start minus end, so a positive dx means the pointer moved left. For example, with
        // threshold 40 on a 240-wide canvas, a move from (200,100) to (120,110) gives dx=80 and
        // dy=-10, so code 118 is sent.
        int dx=points[startIndex][0]-points[endIndex][0];
        int dy=points[startIndex][1]-points[endIndex][1];
        // Equal travel on both axes is treated as vertical.
        if(Math.abs(dx)>Math.abs(dy))
        {
            if(Math.abs(dx)>threshold)
            {
                if(dx>0)
                {
                    Game.handleSwipe(118);
                    dispatched=true;
                    startIndex=0;
                    endIndex=-1;
                    lastEventTime=0;
                }else
                {
                    Game.handleSwipe(119);
                    dispatched=true;
                    startIndex=0;
                    endIndex=-1;
                    lastEventTime=0;
                }
            }
        }else
        {
            if(Math.abs(dy)>threshold)
            {
                if(dy>0)
                {
                    Game.handleSwipe(120);
                    dispatched=true;
                    startIndex=0;
                    endIndex=-1;
                    lastEventTime=0;
                }else
                {
                    Game.handleSwipe(121);
                    dispatched=true;
                    startIndex=0;
                    endIndex=-1;
                    lastEventTime=0;
                }
            }
        }
    }
}
