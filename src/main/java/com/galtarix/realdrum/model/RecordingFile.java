/*
 * Its fields are filled one at a time through setters and read back through getters. Until they
 * are set, the strings are null and rawResource is 0.
 */
package com.galtarix.realdrum.model;

import java.io.Serializable;

/**
 * A Serializable song entry: a device MP3 (artist, album-art avatar URI and file path) or a
 * bundled loop (rawResource). selected starts false.
 */
public class RecordingFile implements Serializable {
    private String avatar;
    private String artist;
    private String title;
    private String path;
    /**
     * Stays 0 for entries built without a call to setRawResource.
     */
    private int rawResource;
    private boolean selected = false;


    public String getAvatar() {
        return avatar;
    }

    public String getArtist() {
        return artist;
    }

    public String getPath() {
        return path;
    }

    public int getRawResource() {
        return rawResource;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRawResource(int rawResource) {
        this.rawResource = rawResource;
    }

    public void setTitle(String title) {
        this.title = title;
    }

	public void setPlaceholder(String albumName) {}


}
