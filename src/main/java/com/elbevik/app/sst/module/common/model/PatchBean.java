/*
 * Serializable description of a patch: the package and app version it targets, its download link,
 * its numeric patch version and a soLibs string. Plain accessors only, with no validation.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

public class PatchBean implements Serializable {

    private String packageName;
    private String appV; //app版本名称
    private String patchUrl;
    /**
     * An int, so patch versions compare numerically, whereas appV is text and compares only as a
     * string.
     */
    private int patchV; //补丁版本号
    private String soLibs;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppV() {
        return appV;
    }

    public void setAppV(String appV) {
        this.appV = appV;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    public int getPatchV() {
        return patchV;
    }

    public void setPatchV(int patchV) {
        this.patchV = patchV;
    }

    public String getSoLibs() {
        return soLibs;
    }

    public void setSoLibs(String soLibs) {
        this.soLibs = soLibs;
    }
}
