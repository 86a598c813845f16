/*
 * Describes one student's record for a piece of work: ids, state, class code, create and update
 * dates in two forms each, a submitted flag, the student's name and avatar, a submit count and two
 * info strings. Each accessor reads or writes only its own field, so there is no shared state or
 * call order, and no value is validated.
 */
package com.elbevik.app.sst.model.mission;

/**
 * @Description 学生作业详情
 */
public class StudentInfo {
    private String Id;
    private String WorkId;
    private String UserId;
    private String State;
    /**
     * Spelled Classcode with a lower-case c, so its accessors are getClasscode and setClasscode,
     * not the getClassCode used by the mission classes.
     */
    private String Classcode;
    private String CreateDate;
    private String CreateDateString;
    private String UpdateDate;
    private String UpdateDateString;
    /**
     * Primitive boolean, so it is false until setIsSubmited runs; nothing ties it to SubmitCount
     * or State.
     */
    private boolean IsSubmited;
    private String TrueName;
    private String Avater;
    /**
     * Kept as text; callers must parse it before any arithmetic.
     */
    private String SubmitCount;
    private String HomeWorkInfo;
    private String SubmitHomeWorkInfo;

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getAvater() {
        return Avater;
    }

    public void setAvater(String avater) {
        Avater = avater;
    }

    public String getSubmitCount() {
        return SubmitCount;
    }

    public void setSubmitCount(String submitCount) {
        SubmitCount = submitCount;
    }

    public String getHomeWorkInfo() {
        return HomeWorkInfo;
    }

    public void setHomeWorkInfo(String homeWorkInfo) {
        HomeWorkInfo = homeWorkInfo;
    }

    public String getSubmitHomeWorkInfo() {
        return SubmitHomeWorkInfo;
    }

    public void setSubmitHomeWorkInfo(String submitHomeWorkInfo) {
        SubmitHomeWorkInfo = submitHomeWorkInfo;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getWorkId() {
        return WorkId;
    }

    public void setWorkId(String workId) {
        WorkId = workId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getClasscode() {
        return Classcode;
    }

    public void setClasscode(String classcode) {
        Classcode = classcode;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreateDateString() {
        return CreateDateString;
    }

    public void setCreateDateString(String createDateString) {
        CreateDateString = createDateString;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getUpdateDateString() {
        return UpdateDateString;
    }

    public void setUpdateDateString(String updateDateString) {
        UpdateDateString = updateDateString;
    }

    /**
     * Uses a get prefix for this boolean, where MissionCompleted uses is for its flags.
     */
    public boolean getIsSubmited() {
        return IsSubmited;
    }

    public void setIsSubmited(boolean isSubmited) {
        IsSubmited = isSubmited;
    }

}
