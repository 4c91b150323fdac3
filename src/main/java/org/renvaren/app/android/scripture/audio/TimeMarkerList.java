/*
 * Time markers kept in the order they are added. getStartAt returns the time of the last marker at
 * or before a given time.
 */
package org.renvaren.app.android.scripture.audio;

import java.util.ArrayList;

public class TimeMarkerList extends ArrayList {

    /**
     * Assumes ascending times. For markers 0, 5000 and 9000, a time of 7000 gives 5000; an empty
     * list gives 0.
     */
    public int getStartAt(int currentTime) {
        int time = 0;
        TimeMarker at = null;
        for (Object object : this) {
            at = (TimeMarker)object;
            if (at.getTime() > currentTime) {
                // We've gone too far, take the last time
                break;
            }
            time = at.getTime();
        }
        return time;
    }

    public void addMarker(String name, int time) {
        TimeMarker timeMarker = new TimeMarker(name, time);
        this.add(timeMarker);
    }
}
