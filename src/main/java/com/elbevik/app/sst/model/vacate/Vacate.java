/*
 * Holds one leave request record as a plain bean, which the xUtils database layer maps onto the
 * sst_vacate table through its @Table, @Id and @Column annotations. Every field is a String,
 * including dates, flags and the leave day value, so no parsing or validation happens here. Each
 * date is kept twice, as a raw value and as a formatted string, and the two are set independently.
 * The getters and setters only read or write the matching field.
 */
package com.elbevik.app.sst.model.vacate;

import com.elbevik.app.library.support.base.BaseModel;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * Binds this class to the table sst_vacate; renaming the table here points every database read and
 * write at a different table.
 */
@Table(name = "sst_vacate")
public class Vacate extends BaseModel implements Serializable {
    /**
     * Primary key, stored in column "_id". It is a String, so any identifying value passed to
     * setId is stored unchanged.
     */
    @Id(column = "_id")
    private String Id;

    @Column(column = "school")
    private String School;

    /**
     * 用户编号
     */
    @Column(column = "user_id")
    private String UserId;

    /**
     * 真实姓名
     */
    @Column(column = "true_name")
    private String Truename;

    /**
     * 头像
     */
    @Column(column = "avatar")
    private String Avatar;

    /**
     * 班级Code
     */
    @Column(column = "class_code")
    private String ClasssCode;

    /**
     * 班级名称
     */
    @Column(column = "class_name")
    private String ClassName;

    /**
     * 老师Code
     */
    @Column(column = "teacher_code")
    private String TeaherCode;

    /**
     * 老师名称
     */
    @Column(column = "teacher_name")
    private String TeaherName;

    /**
     * 请假原因
     */
    @Column(column = "reason")
    private String Reason;

    /**
     * 国内国外
     */
    @Column(column = "card1")
    private String Card1;

    /**
     * 已中止
     */
    @Column(column = "card2")
    private String Card2;

    /**
     * 国内县以上
     */
    @Column(column = "card3")
    private String Card3;

    /**
     * 系统接口
     */
    @Column(column = "card4")
    private String Card4;

    /**
     * 请假时间段
     */
    @Column(column = "if_have_lunch")
    private String IfhaveLunch;

    /**
     * 是否经过班主任审批
     */
    @Column(column = "is_audit")
    private String IsAudit;

    /**
     * 请假日志来源
     */
    @Column(column = "qj_source")
    private String QJSource;

    /**
     * 开始日期
     */
    @Column(column = "lv_start_date")
    private String LvStartDate;

    /**
     * 开始日期格式化字符串
     */
    @Column(column = "lv_start_date_string")
    private String LvStartDateString;

    /**
     * 结束日期
     */
    @Column(column = "lv_end_date")
    private String LvEndDate;

    /**
     * 结束日期格式化字符串
     */
    @Column(column = "lv_end_date_string")
    private String LvEndDateString;

    /**
     * 创建日期
     */
    @Column(column = "create_date")
    private String CreateDate;

    /**
     * 创建日期格式化字符串
     */
    @Column(column = "create_date_string")
    private String CreateDateString;

    /**
     * The only column whose name is camelCase ("userCode") instead of snake_case. It is a separate
     * column from UserId, which is stored in "user_id".
     */
    @Column(column = "userCode")
    private String userCode;

    /**
     * Stored as a String in "leave_day", like the dates, so any arithmetic on it has to parse it
     * first.
     */
    @Column(column = "leave_day")
    private String LeaveDay;

    /**
     * Returns the primary key; it is null on a freshly constructed record until setId is called or
     * the record is loaded.
     */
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

    public void setQJSource(String qJSource) {
        QJSource = qJSource;
    }

    /**
     * Start and end dates each have a raw field and a formatted String field. Setting LvStartDate
     * does not touch LvStartDateString, so a caller must set both to keep them consistent.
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

    /**
     * The same split applies to the creation date: CreateDate and CreateDateString are written
     * separately.
     */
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

    /**
     * Returns the stored leave day String exactly as set or loaded, with no conversion.
     */
    public String getLeaveDay() {
        return LeaveDay;
    }

    public void setLeaveDay(String leaveDay) {
        LeaveDay = leaveDay;
    }
}
