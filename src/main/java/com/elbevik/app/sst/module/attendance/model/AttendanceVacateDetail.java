/*
 * Holds the details of one leave record as plain strings, covering people, class, reason, card
 * slots, flags, dates and the day count, with a getter and setter for each. No field is parsed or
 * checked, and no field is derived from another.
 */
package com.elbevik.app.sst.module.attendance.model;

import java.io.Serializable;

/**
 * Has no explicit serialVersionUID, so Java computes one from the class's structure. Adding,
 * removing or changing members alters that value, and data serialized before the change can then
 * no longer be read back.
 */
public class AttendanceVacateDetail implements Serializable {
    private String Id;
    private String School;
    private String UserId;
    private String Truename;
    private String Avatar;
    private String ClassCode;
    private String ClassName;
    private String TeaherCode;
    private String TeaherName;
    private String Reason;
    /**
     * Four separate card slots. Nothing orders them or requires any to be filled.
     */
    private String Card1;
    private String Card2;
    private String Card3;
    private String Card4;
    /**
     * This flag and IsAudit are stored as text, not booleans, so whatever string was set comes
     * back unchanged and nothing here interprets it.
     */
    private String IfhaveLunch;
    private String IsAudit;
    private String QJSource;
    /**
     * Each date is kept twice, as a String field and a String field with a String suffix. The two
     * setters are independent, so setting one never updates the other, and the pair can disagree.
     */
    private String LvStartDateString;
    private String LvStartDate;
    private String LvEndDateString;
    private String LvEndDate;
    private String CreateDateString;
    private String CreateDate;
    /**
     * The leave length is also text, so any arithmetic on it needs parsing by the caller.
     */
    private String LeaveDay;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTruename() {
        return Truename;
    }

    public void setTruename(String truename) {
        Truename = truename;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getTeaherCode() {
        return TeaherCode;
    }

    public void setTeaherCode(String teaherCode) {
        TeaherCode = teaherCode;
    }

    public String getTeaherName() {
        return TeaherName;
    }

    public void setTeaherName(String teaherName) {
        TeaherName = teaherName;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getCard1() {
        return Card1;
    }

    public void setCard1(String card1) {
        Card1 = card1;
    }

    public String getCard2() {
        return Card2;
    }

    public void setCard2(String card2) {
        Card2 = card2;
    }

    public String getCard3() {
        return Card3;
    }

    public void setCard3(String card3) {
        Card3 = card3;
    }

    public String getCard4() {
        return Card4;
    }

    public void setCard4(String card4) {
        Card4 = card4;
    }

    public String getIfhaveLunch() {
        return IfhaveLunch;
    }

    public void setIfhaveLunch(String ifhaveLunch) {
        IfhaveLunch = ifhaveLunch;
    }

    public String getIsAudit() {
        return IsAudit;
    }

    public void setIsAudit(String isAudit) {
        IsAudit = isAudit;
    }

    /**
     * The getter and setter names follow the field's capitals, so tools that derive property names
     * from accessors see this property as QJSource.
     */
    public String getQJSource() {
        return QJSource;
    }

    public void setQJSource(String qjSource) {
        QJSource = qjSource;
    }

    /**
     * Returns only the value stored through setLvStartDate, with no conversion from
     * LvStartDateString.
     */
    public String getLvStartDate() {
        return LvStartDate;
    }

    public void setLvStartDate(String lvStartDate) {
        LvStartDate = lvStartDate;
    }

    public String getLvStartDateString() {
        return LvStartDateString;
    }

    public void setLvStartDateString(String lvStartDateString) {
        LvStartDateString = lvStartDateString;
    }

    public String getLvEndDate() {
        return LvEndDate;
    }

    public void setLvEndDate(String lvEndDate) {
        LvEndDate = lvEndDate;
    }

    public String getLvEndDateString() {
        return LvEndDateString;
    }

    public void setLvEndDateString(String lvEndDateString) {
        LvEndDateString = lvEndDateString;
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
    /**
     * Returns the string as it was set; an unset value gives null, not "0".
     */
    public String getLeaveDay() {
        return LeaveDay;
    }

    public void setLeaveDay(String leaveDay) {
        LeaveDay = leaveDay;
    }
}
