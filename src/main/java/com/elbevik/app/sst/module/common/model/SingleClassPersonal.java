/*
 * Room entity holding one child's class profile row, keyed by UserCode. It stores the class and
 * school names, the child's name, avatar and contact fields, three status flags kept as text, a
 * selection flag and the login user id. The class is also Serializable, so the same row object can
 * be passed around outside the database. Every accessor is a plain get or set.
 */
package com.elbevik.app.sst.module.common.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * Column names are fixed in ColumnInfo, so renaming a Java field leaves its column alone, while
 * editing a name string changes the table schema.
 */
@Entity(tableName = "single_class_personal")
public class SingleClassPersonal implements Serializable {

    /**
     * 班级名称
     */
    @ColumnInfo(name = "class_name")
    private String ClassName;

    /**
     * 姓名
     */
    @ColumnInfo(name = "true_name")
    private String TrueName;

    /**
     * 头像
     */
    @ColumnInfo(name = "avatar")
    private String Avatar;

    /**
     * 邮箱帐号
     */
    @ColumnInfo(name = "mail_number")
    private String MailNumber;

    /**
     * 紧急电话
     */
    @ColumnInfo(name = "jz_tel")
    private String JzTel;

    /**
     * 成长档案状态
     * 0 --未开通，显示立即开通
     * 1 --已经开通无需邀请，显示去看看
     * 2 --已经开通等待审核，显示邀请提交
     * 3 --已经开通但是被删除，显示重新邀请
     */
    @ColumnInfo(name = "grow_state")
    private String GrowState;

    /**
     * 立即评价状态
     * 0 --未开通，显示立即评价
     * 1 --已经开通审核中或审核通过，显示去评价
     * 2 --已经开通审核没有通过，显示重新邀请
     * 3 --已经开通但是被删除，显示重新邀请
     */
    @ColumnInfo(name = "comment_state")
    private String CommmentState;

    /**
     * 是否开通令牌
     * 0 --未开通，去开通
     * 1 --已经开通，显示（已开通）
     */
    @ColumnInfo(name = "is_bind_token")
    private String IsBindToken;

    /**
     * UserCode alone is the primary key and must not be null. A second row with the same UserCode
     * conflicts even if loginUserId differs.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "user_code")
    private String UserCode;

    @ColumnInfo(name = "class_code")
    private String ClassCode;

    /**
     * 孩子所读学校
     */
    @ColumnInfo(name = "school")
    private String School;

    /**
     * 孩子是否被选中
     */
    @ColumnInfo(name = "is_select")
    private boolean isSelect;

    /**
     * Stored as an ordinary column beside the key, not as part of it.
     */
    @ColumnInfo(name = "login_user_id")
    private String loginUserId;


    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getMailNumber() {
        return MailNumber;
    }

    public void setMailNumber(String mailNumber) {
        MailNumber = mailNumber;
    }

    public String getJzTel() {
        return JzTel;
    }

    public void setJzTel(String jzTel) {
        JzTel = jzTel;
    }

    /**
     * The state is a String, so checks against the documented codes must compare text such as "1",
     * not the int 1.
     */
    public String getGrowState() {
        return GrowState;
    }

    public void setGrowState(String growState) {
        GrowState = growState;
    }

    public String getCommmentState() {
        return CommmentState;
    }

    public void setCommmentState(String commmentState) {
        CommmentState = commmentState;
    }

    public String getIsBindToken() {
        return IsBindToken;
    }

    public void setIsBindToken(String isBindToken) {
        IsBindToken = isBindToken;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    /**
     * Defaults to false for a new object and is persisted in is_select, so a changed selection is
     * kept in the table only after the row is saved.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }
}
