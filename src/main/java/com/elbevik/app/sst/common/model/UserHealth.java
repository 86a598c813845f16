/*
 * A serializable record of one health check for one user, covering who and when, body measures,
 * class and grade placement, school year and term, who published it and when it was created and
 * updated, with plain accessors.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;

public class UserHealth implements Serializable {
    private String Id;
    private String UserId;
    private String CheckDate;
    private String TrueName;
    /**
     * Height, Weight, VALE, VARE and Hematin are all stored as strings, so no unit or numeric
     * range is enforced, and any arithmetic needs the caller to parse them first.
     */
    private String Height;
    private String Weight;
    private String VALE;
    private String VARE;
    private String Hematin;
    /**
     * Kept beside ClassCode, so one record can carry both an earlier and a current class code.
     */
    private String OldClassCode;
    private String ClassCode;
    /**
     * Grade and Term are ints and default to 0 when absent, while SchoolYear stays a string.
     */
    private int Grade;
    private String SchoolYear;
    private int Term;
    private String PublishUserId;
    /**
     * Creation and update dates are raw strings, and no rule here keeps UpdateDate at or after
     * CreateDate.
     */
    private String CreateDate;
    private String UpdateDate;

    public String getId() {
        return Id;
    }

    public void setId(String value) {
        Id = value;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String value) {
        UserId = value;
    }

    public String getCheckDate() {
        return CheckDate;
    }

    public void setCheckDate(String value) {
        CheckDate = value;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String value) {
        TrueName = value;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String value) {
        Height = value;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String value) {
        Weight = value;
    }

    public String getVALE() {
        return VALE;
    }

    public void setVALE(String value) {
        VALE = value;
    }

    public String getVARE() {
        return VARE;
    }

    public void setVARE(String value) {
        VARE = value;
    }

    public String getHematin() {
        return Hematin;
    }

    public void setHematin(String value) {
        Hematin = value;
    }

    public String getOldClassCode() {
        return OldClassCode;
    }

    public void setOldClassCode(String value) {
        OldClassCode = value;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String value) {
        ClassCode = value;
    }

    public int getGrade() {
        return Grade;
    }

    public void setGrade(int value) {
        Grade = value;
    }

    public String getSchoolYear() {
        return SchoolYear;
    }

    public void setSchoolYear(String value) {
        SchoolYear = value;
    }

    public int getTerm() {
        return Term;
    }

    public void setTerm(int value) {
        Term = value;
    }

    public String getPublishUserId() {
        return PublishUserId;
    }

    public void setPublishUserId(String value) {
        PublishUserId = value;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String value) {
        CreateDate = value;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String value) {
        UpdateDate = value;
    }
}
