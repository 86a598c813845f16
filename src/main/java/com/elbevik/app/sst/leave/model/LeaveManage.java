/*
 * Describes one row of the Room table leave_manage, a leave request with its student, class,
 * teacher, period, lunch flag and audit state. Room maps each annotated field to its column and
 * reads and writes it through the matching getter and setter. Every value except the two ints is
 * text, so callers must parse dates, day counts and flags themselves. The class also extends
 * BaseModel and is Serializable, so the same object can go through Java serialization as well as
 * the database.
 */
package com.elbevik.app.sst.leave.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

/**
 * This is the Room entity for table "leave_manage". Column names come from ColumnInfo, so renaming
 * a Java field does not change the schema, but changing a column name or type does.
 */
@Entity(tableName = "leave_manage")
public class LeaveManage extends BaseModel implements Serializable {
    /**
     * Room needs a non-null value for this String primary key, so an entity with a null Id cannot
     * be inserted.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "_id")
    private String Id;
    @ColumnInfo(name = "school")
    private String School;
    /**
     * FromType and comeFrom are separate columns, from_type and come_from, and nothing here ties
     * their values together.
     */
    @ColumnInfo(name = "user_id")
    private String UserId;
    @ColumnInfo(name = "from_type")
    private String FromType;
    @ColumnInfo(name = "true_name")
    private String Truename;
    @ColumnInfo(name = "avatar")
    private String Avatar;
    /**
     * The spelling is ClassCode here, while Leave uses ClasssCode with getClasssCode, so code
     * copying a class code between the two entities must call differently named accessors.
     */
    @ColumnInfo(name = "class_code")
    private String ClassCode;
    /**
     * As an int, this defaults to 0 when unset.
     */
    @ColumnInfo(name = "qj_type")
    private int QjType;
    /**
     * This field is absent from LeaveManageDetail, so it is not carried by that class.
     */
    @ColumnInfo(name = "come_from")
    private String comeFrom;
    @ColumnInfo(name = "class_name")
    private String ClassName;
    /**
     * Unlike every other column, this column name is camelCase, "teaherCode". Changing it to match
     * the others alters the stored schema.
     */
    @ColumnInfo(name = "teaherCode")
    private String TeaherCode;
    /**
     * The column is "teaher_name" here and "teacher_name" in the Leave table.
     */
    @ColumnInfo(name = "teaher_name")
    private String TeaherName;
    /**
     * qj_days and leave_day are independent text columns, so setting one leaves the other
     * unchanged.
     */
    @ColumnInfo(name = "qj_days")
    private String QjDays;
    @ColumnInfo(name = "qj_jie_ke")
    private String QjJieke;
    @ColumnInfo(name = "reason")
    private String Reason;
    /**
     * The four card columns are separate nullable text fields. Keeping a different number of them
     * needs columns and accessor pairs added or removed, which alters the table schema.
     */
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
     * This is an int column here, defaulting to 0 when unset. Leave stores the same name as a
     * String.
     */
    @ColumnInfo(name = "is_audit")
    private int IsAudit;
    @ColumnInfo(name = "qj_source")
    private String QJSource;
    @ColumnInfo(name = "is_parent_know")
    private String IsParentKnow;
    /**
     * Start, end and creation dates are each split across a raw column and a _string column,
     * written by separate setters. Updating only one of a pair leaves the row holding two
     * different dates.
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
     * The value is kept as text. Nothing parses or checks it.
     */
    @ColumnInfo(name = "leave_day")
    private String LeaveDay;

    /**
     * This can return null on an object that was never filled in, because no constructor sets Id,
     * and the NonNull annotation does not stop setId from taking null.
     */
    public String getId() {
        return Id;
    }

    /**
     * Id is the primary key, so inserting a new object that reuses a stored row's Id conflicts
     * with that row. What happens then depends on the conflict strategy of the insert used.
     */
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

    public String getFromType() {
        return FromType;
    }

    public void setFromType(String fromType) {
        FromType = fromType;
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

    /**
     * This returns 0 both for a stored 0 and for a row never given a type, so callers cannot tell
     * the two cases apart.
     */
    public int getQjType() {
        return QjType;
    }

    public void setQjType(int qjType) {
        QjType = qjType;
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

    /**
     * Copying a value from Leave, where IsAudit is text such as "1", needs Integer.parseInt, which
     * throws NumberFormatException on null or non-numeric text.
     */
    public int getIsAudit() {
        return IsAudit;
    }

    public void setIsAudit(int isAudit) {
        IsAudit = isAudit;
    }

    public String getQJSource() {
        return QJSource;
    }

    public void setQJSource(String qjSource) {
        QJSource = qjSource;
    }

    public String getIsParentKnow() {
        return IsParentKnow;
    }

    public void setIsParentKnow(String isParentKnow) {
        IsParentKnow = isParentKnow;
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

    /**
     * Like every String column here, this returns null until it is set, and Room stores that null
     * as SQL NULL in come_from.
     */
    public String getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }
}
