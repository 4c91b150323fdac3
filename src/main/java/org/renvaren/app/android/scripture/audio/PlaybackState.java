/*
 * Three audio playback states: off, playing or paused.
 */
package org.renvaren.app.android.scripture.audio;

public enum PlaybackState {
    OFF, PLAYING, PAUSED;
}
