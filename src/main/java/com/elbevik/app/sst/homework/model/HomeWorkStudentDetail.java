/*
 * Serializable holder for one student's submission of a homework, combining per-student fields
 * with nested objects for the assignment and for what was submitted. Every scalar except
 * IsSubmited and IsRead is kept as a String, including State and SubmitCount, so numeric checks
 * need parsing first. Three distinct submission types sit side by side, and nothing here requires
 * that only one of them is set. For Java serialization to succeed, each nested type must itself be
 * serializable.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;

public class HomeWorkStudentDetail implements Serializable {
    private String Id;//	学生作业ID
    private String WorkId;
    private String UserId;
    /**
     * State is text here, unlike the int codes in HomeWorkListInfo, so it cannot be compared with
     * those constants without parsing.
     */
    private String State;
    private String Classcode;
    private String CreateDate;
    private String CreateDateString;
    private String UpdateDate;
    private String UpdateDateString;
    private String TrueName;
    private String Avater;
    private String SubmitCount;
    /**
     * The assignment is carried as a HomeWorkTeacherDetail, not as the HomeWorkListInfo list
     * entity.
     */
    private HomeWorkTeacherDetail HomeWorkInfo;
    private MissionCompleted SubmitHomeWorkInfo;
    private CheckDetailStudentInfo SubmitHomeWorkReadInfo;
    private HomeWorkListEnglishInfo SubmitHomeWorkEnglishInfo;
    /**
     * Read through isSubmited and written through setSubmited; it stays false unless a setter or a
     * deserializer sets it.
     */
    private boolean IsSubmited;
    /**
     * An int flag rather than a boolean, like IsRead in HomeWorkListInfo.
     */
    private int IsRead;
    private String MailNum;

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

    public HomeWorkTeacherDetail getHomeWorkInfo() {
        return HomeWorkInfo;
    }

    public void setHomeWorkInfo(HomeWorkTeacherDetail homeWorkInfo) {
        HomeWorkInfo = homeWorkInfo;
    }

    public MissionCompleted getSubmitHomeWorkInfo() {
        return SubmitHomeWorkInfo;
    }

    public void setSubmitHomeWorkInfo(MissionCompleted submitHomeWorkInfo) {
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

    public boolean isSubmited() {
        return IsSubmited;
    }

    public void setSubmited(boolean submited) {
        IsSubmited = submited;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public CheckDetailStudentInfo getSubmitHomeWorkReadInfo() {
        return SubmitHomeWorkReadInfo;
    }

    public void setSubmitHomeWorkReadInfo(CheckDetailStudentInfo submitHomeWorkReadInfo) {
        SubmitHomeWorkReadInfo = submitHomeWorkReadInfo;
    }

    public HomeWorkListEnglishInfo getSubmitHomeWorkEnglishInfo() {
        return SubmitHomeWorkEnglishInfo;
    }

    public void setSubmitHomeWorkEnglishInfo(HomeWorkListEnglishInfo submitHomeWorkEnglishInfo) {
        SubmitHomeWorkEnglishInfo = submitHomeWorkEnglishInfo;
    }

    public String getMailNum() {
        return MailNum;
    }

    public void setMailNum(String mailNum) {
        MailNum = mailNum;
    }
}
