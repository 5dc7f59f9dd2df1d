package com.galtarix.realdrum.adapter;

/**
 * Plain data for one listed app. Strings stay null and installed stays false until the setters
 * run.
 */
public class OurApp {
    private String title;
    private String packageName;
    private String iconUrl;
    private String description;
    private boolean installed;
    public OurApp() {
    }

    public String getTitle() {
        return title;
    }

    public void setReserved(int i) {
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }

    /**
     * This is the value that decides the dialog's positive-button action in OurAppsAdapter.
     */
    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
