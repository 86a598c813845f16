/*
 * Serializable value holder for one application entry. It carries a name, a code, a category, a
 * description, an image link, iOS and other package and link pairs, a keep string and a school.
 * Each value is read and written through plain getters and setters, with no checks or derived
 * values.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

public class AppInfo implements Serializable {
    /**
     * Integer code for this app. AppCode below is held as a String, so matching a record against
     * this constant needs a conversion between text and int.
     */
    public final static int APP_CODE_SST = 1;     //SST应用

    private String AppName;
    private String AppCode;
    /**
     * Unlike the other fields, Category is public, so it can be changed directly as well as
     * through setCategory. Both paths write the same int, which defaults to 0 when never set.
     */
    public int Category;
    private String Description;
    private String ImgUrl;
    private String IosUrl;
    private String IosPackage;
    private String AdPackage;
    private String AdUrl;
    private String Keep;
    private String School;

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getAppCode() {
        return AppCode;
    }

    public void setAppCode(String appCode) {
        AppCode = appCode;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getIosUrl() {
        return IosUrl;
    }

    public void setIosUrl(String iosUrl) {
        IosUrl = iosUrl;
    }

    public String getIosPackage() {
        return IosPackage;
    }

    public void setIosPackage(String iosPackage) {
        IosPackage = iosPackage;
    }

    public String getAdPackage() {
        return AdPackage;
    }

    public void setAdPackage(String adPackage) {
        AdPackage = adPackage;
    }

    public String getAdUrl() {
        return AdUrl;
    }

    public void setAdUrl(String adUrl) {
        AdUrl = adUrl;
    }

    public String getKeep() {
        return Keep;
    }

    public void setKeep(String keep) {
        Keep = keep;
    }
}
