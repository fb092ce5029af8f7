package com.torretia.quotusmaker.model;

/**
 * An app shown on the start screen: its name, logo source and link.
 */
public class AppInfo {
    private final String app_name;
    private final String app_logo;
    private final String app_link;

    public AppInfo(String name, String logo, String link) {
        this.app_name = name;
        this.app_logo = logo;
        this.app_link = link;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public String getApp_link() {
        return app_link;
    }
}
