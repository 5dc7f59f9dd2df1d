/*
 * Pairs a long time value with an int sound number. Both are fixed by the constructor and read
 * through getters, and the class is Serializable.
 */
package com.galtarix.realdrum.model;

import java.io.Serializable;

public class RecordingTime implements Serializable {
    private long time;
    private int sound;
    public RecordingTime(long time, int sound) {
        this.time = time;
        this.sound = sound;
    }

    public int getSound() {
        return sound;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "RecordingTime{" +
                "time=" + time +
                ", sound=" + sound +
                '}';
    }
}
