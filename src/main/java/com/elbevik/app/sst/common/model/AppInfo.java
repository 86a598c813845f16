/*
 * Describes one linked application: its Android package name, display name, an extra parameter
 * string, a status code and a URL, each a plain field with a getter and setter. It is
 * Serializable, so instances can be passed whole; the status is an int whose codes are not defined
 * here.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;

public class AppInfo implements Serializable {

    /**
     * 应用安卓包名
     */
    private String appAndroidPkgName;

    /**
     * 应用名称
     */
    private String appName;

    /**
     * 应用附加参数
     */
    private String appSchema;

    /**
     * 应用状态
     */
    private int appStatus;

    /**
     * 应用URL
     */
    private String appUrl;

    public void setAppAndroidPkgName(String appAndroidPkgName) {
        this.appAndroidPkgName = appAndroidPkgName;
    }

    public String getAppAndroidPkgName() {
        return appAndroidPkgName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppSchema(String appSchema) {
        this.appSchema = appSchema;
    }

    public String getAppSchema() {
        return appSchema;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
