/*
 * Carries one honor record as plain mutable fields, each with a getter and setter, and has no
 * other logic. A TimeLineItem holds one in its ZouYHonorInfo field. A non-null value there makes
 * getXiaoXueItemType return the CYZZ view type, provided no second-classroom, courseware or
 * sync-classroom object is set.
 */
package com.elbevik.app.sst.trends.model;

import java.io.Serializable;

public class PromoteHonor implements Serializable {
    /**
     * A fixed serialVersionUID lets Java read back serialized instances after the class is
     * recompiled, as long as the field set stays compatible.
     */
    private static final long serialVersionUID = 1289243761311710909L;
    private String Id;
    private String Name;
    //描述／荣誉称号
    private String Description;
    /**
     * Category, State and Grade are primitive ints, so an unset value reads as 0 rather than null.
     */
    private int Category;
    private String ImgUrl;
    private int State;
    private int Grade;
    private String SchoolCode;
    private String UserXml;
    private String Title;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getGrade() {
        return Grade;
    }

    public void setGrade(int grade) {
        Grade = grade;
    }

    public String getSchoolCode() {
        return SchoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        SchoolCode = schoolCode;
    }

    public String getUserXml() {
        return UserXml;
    }

    public void setUserXml(String userXml) {
        UserXml = userXml;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
