/*
 * A named time point; only its int time can be read back.
 */
package org.renvaren.app.android.scripture.audio;

public class TimeMarker {
    private String name;
    private int time;

    public TimeMarker(String name, int time) {
        this.name = name;
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
