/*
 * Holds one leave record as 31 plain fields, each with its own getter and setter and no logic,
 * checks or conversion between them. Records reach callers grouped in IndexPageLeave's LeaveInfo
 * list. Several facts are stored twice, as a raw value and as display strings, so whoever fills an
 * instance must set each variant; setting one never updates another.
 */
package com.elbevik.app.sst.module.frame.model;

import java.io.Serializable;

/**
 * 请假类
 */
public class HomeLeave implements Serializable {

    /**
     * Id and the other int fields default to 0 when never set, so from this class alone 0 cannot
     * be told apart from a missing value.
     */
    private int Id;
    private String School;
    /**
     * UserId, ClassCode and TeaherCode are plain strings, and nothing here checks that they are
     * non-null or refer to each other.
     */
    private String UserId;
    private int FromType;
    private String Truename;
    private String Avatar;
    private String ClassCode;
    private int QjType;
    private String ClassName;
    /**
     * TeaherCode and TeaherName are set separately, so they can disagree unless the caller keeps
     * them matched.
     */
    private String TeaherCode;
    private String TeaherName;
    /**
     * QjDays is a String, LeaveDay an int and LeaveDayStr a String; the three are independent and
     * none is derived from the others.
     */
    private String QjDays;
    private String QjJieke;
    private String Reason;

    /**
     * Card1 to Card4 are four separate strings with no list or count, so an unused slot stays null
     * or holds whatever the caller stored.
     */
    private String Card1;
    private String Card2;
    private String Card3;
    private String Card4;
    /**
     * IfhaveLunch, IsAudit, QJSource and IsParentKnow are ints rather than booleans, and no range
     * is checked when they are set.
     */
    private int IfhaveLunch;

    private int IsAudit;
    /**
     * Start, end and creation times are all kept as strings, in up to three forms each (raw,
     * String, String2); nothing is parsed here, so a format mismatch shows up only where the value
     * is read.
     */
    private String LvStartDate;
    private String LvStartDateString;
    private String LvStartDateString2;
    private String LvEndDate;
    private String LvEndDateString;
    private String LvEndDateString2;
    private String CreateDate;
    private String CreateDateString;
    /**
     * LeaveDay is not computed from the start and end dates; it holds only what a setter put
     * there.
     */
    private int LeaveDay;
    private String LeaveDayStr;
    private int QJSource;
    private int IsParentKnow;

    public int getId() {
        return Id;
    }

    public void setId(int value) {
        this.Id = value;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String value) {
        this.School = value;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String value) {
        this.UserId = value;
    }

    public int getFromType() {
        return FromType;
    }

    public void setFromType(int value) {
        this.FromType = value;
    }

    public String getTruename() {
        return Truename;
    }

    public void setTruename(String value) {
        this.Truename = value;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String value) {
        this.Avatar = value;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String value) {
        this.ClassCode = value;
    }

    public int getQjType() {
        return QjType;
    }

    public void setQjType(int value) {
        this.QjType = value;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String value) {
        this.ClassName = value;
    }

    public String getTeaherCode() {
        return TeaherCode;
    }

    public void setTeaherCode(String value) {
        this.TeaherCode = value;
    }

    public String getTeaherName() {
        return TeaherName;
    }

    public void setTeaherName(String value) {
        this.TeaherName = value;
    }

    public String getQjDays() {
        return QjDays;
    }

    public void setQjDays(String value) {
        this.QjDays = value;
    }

    public String getQjJieke() {
        return QjJieke;
    }

    public void setQjJieke(String value) {
        this.QjJieke = value;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String value) {
        this.Reason = value;
    }

    public String getCard1() {
        return Card1;
    }

    public void setCard1(String value) {
        this.Card1 = value;
    }

    public String getCard2() {
        return Card2;
    }

    public void setCard2(String value) {
        this.Card2 = value;
    }

    public String getCard3() {
        return Card3;
    }

    public void setCard3(String value) {
        this.Card3 = value;
    }

    public String getCard4() {
        return Card4;
    }

    public void setCard4(String value) {
        this.Card4 = value;
    }

    public int getIfhaveLunch() {
        return IfhaveLunch;
    }

    public void setIfhaveLunch(int value) {
        this.IfhaveLunch = value;
    }

    public int getIsAudit() {
        return IsAudit;
    }

    public void setIsAudit(int value) {
        this.IsAudit = value;
    }

    public int getQJSource() {
        return QJSource;
    }

    public void setQJSource(int value) {
        this.QJSource = value;
    }

    public int getIsParentKnow() {
        return IsParentKnow;
    }

    public void setIsParentKnow(int value) {
        this.IsParentKnow = value;
    }

    /**
     * The date accessors come after the flag accessors rather than in field order, and the two
     * String2 accessors sit at the end of the class.
     */
    public String getLvStartDate() {
        return LvStartDate;
    }

    public void setLvStartDate(String value) {
        this.LvStartDate = value;
    }

    public String getLvStartDateString() {
        return LvStartDateString;
    }

    public void setLvStartDateString(String value) {
        this.LvStartDateString = value;
    }

    public String getLvEndDate() {
        return LvEndDate;
    }

    public void setLvEndDate(String value) {
        this.LvEndDate = value;
    }

    public String getLvEndDateString() {
        return LvEndDateString;
    }

    public void setLvEndDateString(String value) {
        this.LvEndDateString = value;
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

    public int getLeaveDay() {
        return LeaveDay;
    }

    public void setLeaveDay(int value) {
        this.LeaveDay = value;
    }

    public String getLeaveDayStr() {
        return LeaveDayStr;
    }

    public void setLeaveDayStr(String value) {
        this.LeaveDayStr = value;
    }

    public String getLvStartDateString2() {
        return LvStartDateString2;
    }

    public void setLvStartDateString2(String value) {
        this.LvStartDateString2 = value;
    }

    public String getLvEndDateString2() {
        return LvEndDateString2;
    }

    public void setLvEndDateString2(String value) {
        this.LvEndDateString2 = value;
    }
}
