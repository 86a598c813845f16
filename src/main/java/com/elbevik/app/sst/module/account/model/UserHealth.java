/*
 * Holds one health check record for a user as a serializable bean with one getter and one setter
 * per field and no logic. All measurements, dates and ids are strings stored exactly as given, so
 * no unit, format or numeric range is enforced here. Grade and Term are ints that read 0 until
 * set. No serialVersionUID is declared, so changing the fields alters the derived one and older
 * serialized copies no longer load.
 */
package com.elbevik.app.sst.module.account.model;

import java.io.Serializable;

public class UserHealth implements Serializable {
    private String Id;
    private String UserId;
    private String CheckDate;
    private String TrueName;
    /**
     * Height, Weight, VALE, VARE and Hematin stay strings, so any arithmetic on them needs parsing
     * by the caller, which must handle null and non-numeric text.
     */
    private String Height;
    private String Weight;
    private String VALE;
    private String VARE;
    private String Hematin;
    /**
     * OldClassCode and ClassCode are kept side by side, and neither setter touches the other, so a
     * class change is recorded only if both are set.
     */
    private String OldClassCode;
    private String ClassCode;
    private int Grade;
    /**
     * SchoolYear is a string while Grade and Term are ints, so comparing records by period mixes
     * string and numeric checks.
     */
    private String SchoolYear;
    private int Term;
    private String PublishUserId;
    private String CreateDate;
    private String UpdateDate;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public String getCheckDate() {
        return CheckDate;
    }

    public void setCheckDate(String checkDate) {
        this.CheckDate = checkDate;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        this.TrueName = trueName;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        this.Height = height;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        this.Weight = weight;
    }

    public String getVALE() {
        return VALE;
    }

    public void setVALE(String VALE) {
        this.VALE = VALE;
    }

    public String getVARE() {
        return VARE;
    }

    public void setVARE(String VARE) {
        this.VARE = VARE;
    }

    public String getHematin() {
        return Hematin;
    }

    public void setHematin(String hematin) {
        this.Hematin = hematin;
    }

    public String getOldClassCode() {
        return OldClassCode;
    }

    public void setOldClassCode(String oldClassCode) {
        this.OldClassCode = oldClassCode;
    }


    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        this.ClassCode = classCode;
    }

    public int getGrade() {
        return Grade;
    }

    public void setGrade(int grade) {
        this.Grade = grade;
    }


    public String getSchoolYear() {
        return SchoolYear;
    }

    public void setSchoolYear(String schoolYear) {
        this.SchoolYear = schoolYear;
    }

    public int getTerm() {
        return Term;
    }

    public void setTerm(int term) {
        this.Term = term;
    }

    public String getPublishUserId() {
        return PublishUserId;
    }

    public void setPublishUserId(String publishUserId) {
        this.PublishUserId = publishUserId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        this.CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.UpdateDate = updateDate;
    }
}
