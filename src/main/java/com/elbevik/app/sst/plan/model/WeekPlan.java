/*
 * Room entity for the weekplan table, keyed by a non-null _id, with String columns for class code
 * and name, school, owner, title, content, file URL and timestamps. Fields are read and written
 * only through getters and setters. It is Serializable and extends BaseModel. Three helpers cut
 * date and time text out of CreateDate, which they expect in the form "date time".
 * WeekPlanPresenter passes a fetched instance to its view and deletes the cached row by Id.
 */
package com.elbevik.app.sst.plan.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

@Entity(tableName = "weekplan")
public class WeekPlan extends BaseModel implements Serializable {
    /**
     * Non-null primary key. WeekPlanPresenter deletes the cached row by this value once the server
     * confirms removal.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "_id")
    private String Id;
    @ColumnInfo(name = "state")
    private String State;
    @ColumnInfo(name = "class_code")
    private String ClassCode;
    @ColumnInfo(name = "class_name")
    private String ClassName;
    @ColumnInfo(name = "school")
    private String School;
    @ColumnInfo(name = "user_id")
    private String UserId;
    @ColumnInfo(name = "true_name")
    private String Truename;
    @ColumnInfo(name = "title")
    private String Title;
    @ColumnInfo(name = "wcontext")
    private String WContext;
    @ColumnInfo(name = "file_url")
    private String FileUrl;
    @ColumnInfo(name = "create_date")
    private String CreateDate;
    @ColumnInfo(name = "update_date")
    private String UpdateDate;
    @ColumnInfo(name = "user_code")
    private String userCode;

    public String getTruename() {
        return Truename;
    }

    public void setTruename(String truename) {
        Truename = truename;
    }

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

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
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

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getWContext() {
        return WContext;
    }

    public void setWContext(String wContext) {
        WContext = wContext;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    /**
     * Returns CreateDate from its last space onward, keeping the space: "D 10:15:30" gives "
     * 10:15:30". Empty or null CreateDate gives "".
     */
    public String getTime() {
        return TextUtils.isEmpty(getCreateDate()) ? "" : getCreateDate().substring(getCreateDate().lastIndexOf(" "));
    }

    /**
     * Returns the part of CreateDate before its first space, so "D 10:15:30" gives "D". A
     * non-empty CreateDate is expected to contain a space.
     */
    public String getDate() {
        return TextUtils.isEmpty(getCreateDate()) ? "" : getCreateDate().substring(0, getCreateDate().indexOf(" "));
    }

    /**
     * Drops seconds by cutting getTime at its last colon, so "D 10:15:30" yields text + " " + "
     * 10:15". CreateDate must have a colon after its last space.
     */
    public String getTimeText(String text){
        return text + " " + getTime().substring(0, getTime().lastIndexOf(":"));
    }
}
