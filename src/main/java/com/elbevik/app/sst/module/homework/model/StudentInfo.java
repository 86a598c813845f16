/*
 * Carries one student's entry in a homework list. It holds identity and class fields, creation and
 * update times in two forms, a submitted flag, and two nested objects for the assigned homework
 * and the student's submission. It is a plain holder with no constructor logic, so each field
 * starts as null or false until its setter runs.
 */
package com.elbevik.app.sst.module.homework.model;

/**
 * @类描述:学生作业列表实体
 */
public class StudentInfo {

    private String TrueName;
    private String Avater;
    private String SubmitCount;
    private String Id;
    private String WorkId;
    private String UserId;
    private String State;
    private String Classcode;
    /**
     * Each time has a raw field and a separate String field. Nothing here derives one from the
     * other, so each must be set on its own.
     */
    private String CreateDate;
    private String CreateDateString;
    private String UpdateDate;
    private String UpdateDateString;
    /**
     * The getter uses the get prefix, getIsSubmited, unlike isIsSubmited in MissionDetail; it is
     * false until set.
     */
    private boolean IsSubmited;
    /**
     * The setters store the nested references without copying, so the MissionDetail here is the
     * same object, lists included, that the caller passed in.
     */
    private MissionDetail HomeWorkInfo;
    /**
     * Null unless setSubmitHomeWorkInfo runs, so readers must check it before use.
     */
    private MissionCompleted SubmitHomeWorkInfo;

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String value) {
        this.TrueName = value;
    }

    public String getAvater() {
        return Avater;
    }

    public void setAvater(String value) {
        this.Avater = value;
    }

    public String getSubmitCount() {
        return SubmitCount;
    }

    public void setSubmitCount(String value) {
        this.SubmitCount = value;
    }

    public String getId() {
        return Id;
    }

    public void setId(String value) {
        this.Id = value;
    }

    public String getWorkId() {
        return WorkId;
    }

    public void setWorkId(String value) {
        this.WorkId = value;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String value) {
        this.UserId = value;
    }

    public String getState() {
        return State;
    }

    public void setState(String value) {
        this.State = value;
    }

    public String getClasscode() {
        return Classcode;
    }

    public void setClasscode(String value) {
        this.Classcode = value;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String value) {
        this.CreateDate = value;
    }

    public String getCreateDateString() {
        return CreateDateString;
    }

    public void setCreateDateString(String value) {
        this.CreateDateString = value;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String value) {
        this.UpdateDate = value;
    }

    public String getUpdateDateString() {
        return UpdateDateString;
    }

    public void setUpdateDateString(String value) {
        this.UpdateDateString = value;
    }

    public boolean getIsSubmited() {
        return IsSubmited;
    }

    public void setIsSubmited(boolean value) {
        this.IsSubmited = value;
    }

    public void setHomeWorkInfo(MissionDetail homeWorkInfo) {
        HomeWorkInfo = homeWorkInfo;
    }

    public MissionDetail getHomeWorkInfo() {
        return HomeWorkInfo;
    }

    public void setSubmitHomeWorkInfo(MissionCompleted submitHomeWorkInfo) {
        SubmitHomeWorkInfo = submitHomeWorkInfo;
    }

    public MissionCompleted getSubmitHomeWorkInfo() {
        return SubmitHomeWorkInfo;
    }
}
