/*
 * Holds one saved drum recording as its name, size text, date value and file path. It is
 * Serializable so RecorderListAdapter can put it in an Intent extra for the play screen.
 */
package com.galtarix.realdrum.model;

import java.io.Serializable;

public class DrumRecord implements Serializable {
    /**
     * Has no setter, so it stays 0 and appears only in toString.
     */
    private int id;
    private String name;
    /**
     * Stored as display text and shown as-is in the row's time field.
     */
    private String size;
    /**
     * RecorderListAdapter passes this value to AppUtils.isSameDay and AppUtils.formatDate.
     */
    private long date;
    /**
     * RecorderListAdapter opens a File at this path when the user deletes the entry.
     */
    private String path;

    public long getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "DrumRecord{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", size='" + size + '\'' +
                ", date=" + date +
                ", path='" + path + '\'' +
                '}';
    }
}
