/*
 * Describes one lesson by id, name, level, path, icon and an enabled flag, all set through the
 * six-argument constructor and read through getters. With no setters, its values are fixed once
 * built, and it is Serializable so it can travel in an Intent or Bundle.
 */
package com.galtarix.realdrum.model;

import java.io.Serializable;

public class LessonModel implements Serializable {
    private int id;
    private String name;
    private int level;
    private String path;
    private int icon;
    private boolean enabled;


    public LessonModel(int id, String name, int level, String path, int icon,boolean enabled) {
        this.id = id;
        this.name = name;
        this.level = level;
        this.path = path;
        this.icon = icon;
        this.enabled = enabled;
    }

    /**
     * Leaves name and path null, the numbers 0 and enabled false, and nothing in the class can
     * change them afterwards.
     */
    public LessonModel() {

    }

	public int getIcon() {
		return icon;
	}

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Prints every field except enabled.
     */
    @Override
    public String toString() {
        return "LessonModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", level=" + level +
                ", path='" + path + '\'' +
                ", icon=" + icon +
                '}';
    }
}
