/*
 * Holds the title, package name, icon URL, install-state text and live flag for one entry that
 * OurAppsAdapter shows as a card and reads again when the install dialog is confirmed.
 */
package com.galtarix.realdrum.adapter;

/**
 * Plain data for one listed app. Strings stay null and live stays false until the setters
 * run.
 */
public class OurApp {
    private String title;
    private String packageName;
    private String iconUrl;
    /**
     * Shown as the card's install label, and also used as the toast text when the entry is not
     * live.
     */
    private String stateInstall;
    /**
     * Picks the confirm branch in OurAppsAdapter: true opens the store listing for packageName,
     * false only shows stateInstall in a toast.
     */
    private boolean live;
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

    public String getStateInstall() {
        return stateInstall;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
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

    public void setStateInstall(String stateInstall) {
        this.stateInstall = stateInstall;
    }
}
