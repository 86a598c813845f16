/*
 * Serializable data holder for one leave request: the pupil's school, identity and avatar, class
 * and teacher, reason, up to four card numbers, lunch and audit flags, source, start, end and
 * creation times each kept both raw and as a display string, and the number of leave days. Every
 * field is a String and every accessor just reads or writes its field, so no parsing, defaulting
 * or validation happens here. Any field may be null until it is set.
 */
package com.elbevik.app.sst.youer.attendance.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field therefore makes instances serialized before the change fail to
 * deserialize.
 */
public class AttendanceVacateDetail implements Serializable {

    /**
     * Identifier of this leave record, held separately from UserId below and stored as text with
     * no format imposed.
     */
    private String Id;
    private String School;// 学校Code
    private String UserId;
    private String Truename;// 真实姓名
    private String Avatar;// 头像
    private String ClassCode;// 班级Code
    private String ClassName;// 班级名称
    private String TeaherCode;// 老师Code
    private String TeaherName;// 老师名称
    private String Reason;// 事由
    private String Card1;// 卡号1
    private String Card2;// 卡号2
    private String Card3;// 卡号3
    private String Card4;// 卡号4
    /**
     * Flags are kept as text, and the class enforces no set of allowed values, so callers must
     * agree on them.
     */
    private String IfhaveLunch;// 是否有午餐
    private String IsAudit;// 是否审核
    private String QJSource;// 请假来源
    private String LvStartDate;// 开始时间
    /**
     * Raw and display forms of each time are independent fields. Setting one never updates its
     * partner, so a caller that changes a time must set both.
     */
    private String LvStartDateString;// 开始时间
    private String LvEndDate;// 结束时间
    private String LvEndDateString;// 结束时间
    private String CreateDate;// 创建时间
    private String CreateDateString;// 创建时间
    /**
     * The day count is held as a String, so any arithmetic needs an explicit parse by the caller,
     * which fails on null or non-numeric text.
     */
    private String LeaveDay;// 请假天数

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

    public String getQJSource() {
        return QJSource;
    }

    /**
     * The parameter shares the field's name, so this. is required. Without it the assignment would
     * write the parameter to itself and leave the field unchanged.
     */
    public void setQJSource(String QJSource) {
        this.QJSource = QJSource;
    }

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

    public String getLeaveDay() {
        return LeaveDay;
    }

    public void setLeaveDay(String leaveDay) {
        LeaveDay = leaveDay;
    }
}
