/*
 * Holds five values about one app, each behind a getter and setter that store or return it
 * unchanged with no checks, and is Serializable so instances can travel in Java serialized form.
 */
package com.elbevik.app.sst.module.childclassroom.model;

import java.io.Serializable;

/**
 * 儿童课堂--应用信息实体
 *
 */

public class AppInfo implements Serializable{
    private String appAndroidPkgName;
    private String appName;
    private String appSchema;
    /**
     * appStatus is a primitive int, so an instance never given a status reads 0 rather than null,
     * while the String fields read null until set.
     */
    private int appStatus;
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
