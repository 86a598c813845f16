/*
 * Serializable detail view of one leave request together with two lists of
 * LeaveManageDetailReceipt entries, one named for the procedure and one for the current user's
 * audit items. Unlike Leave it is not a Room entity, and it types QjType and IsAudit as int.
 * Getters return the stored objects themselves and setters store the given references, so a list
 * obtained from a getter is the live list inside the object.
 */
package com.elbevik.app.sst.leave.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LeaveManageDetail implements Serializable {
    private String Id;
    private String School;
    private String UserId;
    private String FromType;
    private String Truename;
    private String Avatar;
    private String ClassCode;
    /**
     * QjType and IsAudit are ints and default to 0 when never set; every other scalar field
     * defaults to null.
     */
    private int QjType;
    private String ClassName;
    private String TeaherCode;
    private String TeaherName;
    private String QjDays;
    private String QjJieke;
    private String Reason;
    private String Card1;
    private String Card2;
    private String Card3;
    private String Card4;
    private String IfhaveLunch;
    private int IsAudit;
    private String QJSource;
    /**
     * IsParentKnow, QjDays and QjJieke are Strings with no parsing here; any numeric meaning is
     * left to callers.
     */
    private String IsParentKnow;
    private String LvStartDate;
    private String LvStartDateString;
    private String LvEndDate;
    private String LvEndDateString;
    private String CreateDate;
    private String CreateDateString;
    private String LeaveDay;
    /**
     * Both lists start as empty ArrayLists, so a fresh instance can be iterated without a null
     * check; that holds only until a setter is called with null.
     */
    private List<LeaveManageDetailReceipt> ProcedureList = new ArrayList<>();
    private List<LeaveManageDetailReceipt> CurUserAuditList = new ArrayList<>();

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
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
     * Returns the internal list, not a copy; adding to or clearing it changes this object's state.
     */
    public List<LeaveManageDetailReceipt> getCurUserAuditList() {
        return CurUserAuditList;
    }

    /**
     * Stores the caller's list reference as is; later changes the caller makes to that list show
     * up here, and passing null replaces the empty default.
     */
    public void setCurUserAuditList(List<LeaveManageDetailReceipt> curUserAuditList) {
        CurUserAuditList = curUserAuditList;
    }

    public String getFromType() {
        return FromType;
    }

    public void setFromType(String fromType) {
        FromType = fromType;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIfhaveLunch() {
        return IfhaveLunch;
    }

    public void setIfhaveLunch(String ifhaveLunch) {
        IfhaveLunch = ifhaveLunch;
    }

    /**
     * With IsAudit as an int, a value never set and a value set to 0 both read back as 0 and
     * cannot be told apart here.
     */
    public int getIsAudit() {
        return IsAudit;
    }

    public void setIsAudit(int isAudit) {
        IsAudit = isAudit;
    }

    public String getIsParentKnow() {
        return IsParentKnow;
    }

    public void setIsParentKnow(String isParentKnow) {
        IsParentKnow = isParentKnow;
    }

    public String getLeaveDay() {
        return LeaveDay;
    }

    public void setLeaveDay(String leaveDay) {
        LeaveDay = leaveDay;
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

    /**
     * Like getCurUserAuditList, hands out the live list, so every holder of this object shares the
     * same list.
     */
    public List<LeaveManageDetailReceipt> getProcedureList() {
        return ProcedureList;
    }

    /**
     * Replaces the list reference without copying; a null argument makes getProcedureList return
     * null.
     */
    public void setProcedureList(List<LeaveManageDetailReceipt> procedureList) {
        ProcedureList = procedureList;
    }

    public String getQjDays() {
        return QjDays;
    }

    public void setQjDays(String qjDays) {
        QjDays = qjDays;
    }

    public String getQjJieke() {
        return QjJieke;
    }

    public void setQjJieke(String qjJieke) {
        QjJieke = qjJieke;
    }

    public String getQJSource() {
        return QJSource;
    }

    /**
     * The parameter has the field's exact name QJSource, so the assignment needs this. to reach
     * the field; without it the parameter would be assigned to itself and the field would stay
     * unchanged.
     */
    public void setQJSource(String QJSource) {
        this.QJSource = QJSource;
    }

    /**
     * No constants for QjType exist in this class, so the value is whatever the caller stored.
     */
    public int getQjType() {
        return QjType;
    }

    public void setQjType(int qjType) {
        QjType = qjType;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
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

    public String getTruename() {
        return Truename;
    }

    public void setTruename(String truename) {
        Truename = truename;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
