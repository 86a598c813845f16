/*
 * Room entity mapping one leave request to a row of the vacate table, each private field bound to
 * a snake_case column through @ColumnInfo. Room reads and writes the fields through the matching
 * getters and setters and builds instances with the implicit no-arg constructor, so every field
 * needs both accessors. All columns are String, so no type converter is needed; dates come in raw
 * and display-string pairs. The class is also Serializable, so the same object can be stored in
 * the table and passed around as a serialized value.
 */
package com.elbevik.app.sst.leave.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

@Entity(tableName = "vacate")
public class Leave extends BaseModel implements Serializable {
    @PrimaryKey
    @ColumnInfo(name = "_id")
    @NonNull
    private String Id;
    @ColumnInfo(name = "school")
    private String School;
    @ColumnInfo(name = "user_id")
    private String UserId;
    @ColumnInfo(name = "true_name")
    private String Truename;
    @ColumnInfo(name = "avatar")
    private String Avatar;
    /**
     * Field names ClasssCode, TeaherCode and TeaherName are matched letter for letter by their
     * getters and setters; Room pairs them by name, so renaming only one side breaks the mapping.
     */
    @ColumnInfo(name = "class_code")
    private String ClasssCode;
    @ColumnInfo(name = "class_name")
    private String ClassName;
    @ColumnInfo(name = "teacher_code")
    private String TeaherCode;
    @ColumnInfo(name = "teacher_name")
    private String TeaherName;
    @ColumnInfo(name = "leave_day")
    private String LeaveDay;
    @ColumnInfo(name = "reason")
    private String Reason;
    @ColumnInfo(name = "card1")
    private String Card1;
    @ColumnInfo(name = "card2")
    private String Card2;
    @ColumnInfo(name = "card3")
    private String Card3;
    @ColumnInfo(name = "card4")
    private String Card4;
    @ColumnInfo(name = "if_have_lunch")
    private String IfhaveLunch;
    /**
     * IsAudit is a String here, while LeaveManageDetail holds IsAudit as an int, so moving a value
     * between the two classes needs an explicit conversion.
     */
    @ColumnInfo(name = "is_audit")
    private String IsAudit;
    @ColumnInfo(name = "qj_source")
    private String QJSource;
    /**
     * Each date is kept twice, as LvStartDate and LvStartDateString, with the same pattern for the
     * end and create dates; nothing in this class keeps the two copies of a pair consistent.
     */
    @ColumnInfo(name = "lv_start_date")
    private String LvStartDate;
    @ColumnInfo(name = "lv_start_date_string")
    private String LvStartDateString;
    @ColumnInfo(name = "lv_end_date")
    private String LvEndDate;
    @ColumnInfo(name = "lv_end_date_string")
    private String LvEndDateString;
    @ColumnInfo(name = "create_date")
    private String CreateDate;
    @ColumnInfo(name = "create_date_string")
    private String CreateDateString;
    /**
     * userCode is the one lower-case field; its accessors are getUserCode and setUserCode, and it
     * maps to the user_code column.
     */
    @ColumnInfo(name = "user_code")
    private String userCode;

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

    public String getClasssCode() {
        return ClasssCode;
    }

    public void setClasssCode(String classsCode) {
        ClasssCode = classsCode;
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

    public void setQJSource(String qjSource) {
        QJSource = qjSource;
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

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getLeaveDay() {
        return LeaveDay;
    }

    public void setLeaveDay(String leaveDay) {
        LeaveDay = leaveDay;
    }
}
