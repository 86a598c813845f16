/*
 * Serializable record of a student relative, with id, school, student id, appellation, cover image
 * URL, face count and creation date, plus an itemType flag that is not part of that data. Getters
 * and setters pass values straight through with no checks.
 */
package com.elbevik.app.sst.leave.model;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

public class KaoqingStudentRelativeInfo extends BaseModel implements Serializable {

    /**
     * Values meant for itemType; nothing here enforces them, and itemType starts at 0, which is
     * neither value, until setItemType is called.
     */
    public static final int ITEM_TYPE_ADD = 1;
    public static final int ITEM_TYPE_NORMAL = 2;

    private int Id;
    private String School;
    private String StudentId;
    private String Appellation;
    private String CoverUrl;
    /**
     * FaceCount is a plain stored int; this class does not derive or recompute it from any list of
     * KaoqingStudentRelativeFaceInfo.
     */
    private int FaceCount;
    private String CreateDate;

    private int itemType;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getAppellation() {
        return Appellation;
    }

    public void setAppellation(String appellation) {
        Appellation = appellation;
    }

    public String getCoverUrl() {
        return CoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        CoverUrl = coverUrl;
    }

    public int getFaceCount() {
        return FaceCount;
    }

    public void setFaceCount(int faceCount) {
        FaceCount = faceCount;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
