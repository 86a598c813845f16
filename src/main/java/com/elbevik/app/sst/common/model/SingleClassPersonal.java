/*
 * A Room entity for the "single_class_personal" table, holding one person in a class: class and
 * school names, the person's name, avatar, contact numbers, several state strings, a selection
 * flag and the id of the logged-in user. Each field maps to a snake_case column, and UserCode is
 * the primary key.
 */
package com.elbevik.app.sst.common.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;

@Entity(tableName = "single_class_personal")
public class SingleClassPersonal implements Serializable {

    /**
     * "ClassName": "string",
     * "TrueName": "string",
     * "Avatar": "string",
     * "MailNumber": "string",
     * "JzTel": "string",
     * "GrowState": "string",
     * "CommmentState": "string",
     * "IsBindToken": "string",
     * "UserCode": "string",
     * "ClassCode": "string"
     */

    @ColumnInfo(name = "class_name")
    private String ClassName;

    /**
     * Every state field below is a String column, so its contents are stored exactly as given.
     */
    @ColumnInfo(name = "true_name")
    private String TrueName;

    @ColumnInfo(name = "avatar")
    private String Avatar;

    @ColumnInfo(name = "mail_number")
    private String MailNumber;

    @ColumnInfo(name = "jz_tel")
    private String JzTel;

    @ColumnInfo(name = "grow_state")
    private String GrowState;

    /**
     * The field name keeps its triple m while the column is named comment_state; the column name
     * is what the table uses.
     */
    @ColumnInfo(name = "comment_state")
    private String CommmentState;

    @ColumnInfo(name = "is_bind_token")
    private String IsBindToken;

    /**
     * A non-null string key: an insert needs UserCode set, and two rows with the same UserCode
     * collide.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "user_code")
    private String UserCode;

    @ColumnInfo(name = "class_code")
    private String ClassCode;

    @ColumnInfo(name = "school")
    private String School;//学校名字

    /**
     * Stored as a column like the rest, so a selection made in memory persists only once the row
     * is written back.
     */
    @ColumnInfo(name = "is_select")
    private boolean isSelect;

    /**
     * Keeps which logged-in user the row was saved for, so rows from different logins can share
     * one table.
     */
    @ColumnInfo(name = "login_user_id")
    private String loginUserId;



    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String value) {
        ClassName = value;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String value) {
        TrueName = value;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String value) {
        Avatar = value;
    }

    public String getMailNumber() {
        return MailNumber;
    }

    public void setMailNumber(String value) {
        MailNumber = value;
    }

    public String getJzTel() {
        return JzTel;
    }

    public void setJzTel(String value) {
        JzTel = value;
    }

    public String getGrowState() {
        return GrowState;
    }

    public void setGrowState(String value) {
        GrowState = value;
    }

    public String getCommmentState() {
        return CommmentState;
    }

    public void setCommmentState(String value) {
        CommmentState = value;
    }

    public String getIsBindToken() {
        return IsBindToken;
    }

    public void setIsBindToken(String value) {
        IsBindToken = value;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String value) {
        UserCode = value;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String value) {
        ClassCode = value;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String value) {
        School = value;
    }

    /**
     * The getter is named isSelect and the setter setSelect, matching the boolean field rather
     * than a getIsSelect pattern.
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
