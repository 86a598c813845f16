/*
 * Holds a week plan as a row of the xUtils-managed sst_weekplan table, with every field a String
 * mapped to a column by its annotation and exposed through plain getters and setters. It extends
 * BaseModel and is Serializable; no method here converts, checks or derives any value.
 */
package com.elbevik.app.sst.model.plan;

import com.elbevik.app.library.support.base.BaseModel;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "sst_weekplan")
public class WeekPlan extends BaseModel implements Serializable {

    /**
     * The primary key is kept as a String in column _id, unlike Notice, which uses a Long.
     */
    @Id(column = "_id")
    private String Id;

    @Column(column = "school")
    private String School;

    @Column(column = "user_id")
    private String UserId;

    @Column(column = "state")
    private String State;

    @Column(column = "class_code")
    private String ClassCode;

    @Column(column = "class_name")
    private String ClassName;

    @Column(column = "title")
    private String Title;

    /**
     * Column names are fixed strings in the annotations, so renaming a field leaves the table
     * unchanged, but editing a column string changes which stored column is read and written.
     */
    @Column(column = "wcontext")
    private String WContext;

    @Column(column = "file_url")
    private String FileUrl;

    @Column(column = "create_date")
    private String CreateDate;

    @Column(column = "update_date")
    private String UpdateDate;

    public String getTruename() {
        return Truename;
    }

    public void setTruename(String truename) {
        Truename = truename;
    }

    /**
     * Truename sits below its accessors but is persisted like the other fields, in column
     * true_name.
     */
    @Column(column = "true_name")
    private String Truename;

    /**
     * This column name is camelCase userCode, unlike the snake_case names of the other columns, so
     * queries must spell it exactly so.
     */
    @Column(column = "userCode")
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

}
