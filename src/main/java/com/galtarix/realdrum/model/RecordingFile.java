package com.galtarix.realdrum.model;

import java.io.Serializable;

/**
 * A Serializable file entry. selected starts false, and size is an int, so it cannot exceed
 * Integer.MAX_VALUE.
 */
public class RecordingFile implements Serializable {
    private String filePath;
    private String fileName;
    private String title;
    private String folderPath;
    private int size;
    private boolean selected = false;


    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public int getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

	public void setPlaceholder(String audioDUrl) {}


}
