/*
 * Checks that getStartAt gives the time of the last marker at or before a time, and 0 when no
 * marker has been added.
 */
package org.renvaren.app.android.scripture.audio;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TimeMarkerListTest {

    @Test
    public void startIsTheLastMarkerAtOrBeforeTheTime() {
        TimeMarkerList markers = new TimeMarkerList();
        assertEquals(0, markers.getStartAt(6000));

        markers.addMarker("1", 0);
        markers.addMarker("2", 5000);
        markers.addMarker("3", 9000);
        // 6000 lies between the markers at 5000 and 9000, so it starts at 5000; a time equal to a
        // marker returns that marker.
        assertEquals(5000, markers.getStartAt(6000));
        assertEquals(9000, markers.getStartAt(9000));
        assertEquals(0, markers.getStartAt(4999));
    }
}
