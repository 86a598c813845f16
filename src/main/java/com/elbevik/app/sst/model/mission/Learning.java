/*
 * Holds an app's URL, icon, name and type behind plain getters and setters, with no checks or
 * defaults.
 */
package com.elbevik.app.sst.model.mission;

/**
 * @Description 心得
 */
public class Learning {
    private String AppUrl;
    private String AppIcon;
    private String AppName;
    /**
     * The type is a primitive int, so an unset value reads as 0 rather than null.
     */
    private int AppType;

    public String getAppUrl() {
        return AppUrl;
    }

    public void setAppUrl(String appUrl) {
        AppUrl = appUrl;
    }

    public String getAppIcon() {
        return AppIcon;
    }

    public void setAppIcon(String appIcon) {
        AppIcon = appIcon;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public int getAppType() {
        return AppType;
    }

    public void setAppType(int appType) {
        AppType = appType;
    }
}
