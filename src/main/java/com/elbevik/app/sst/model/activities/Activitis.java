/*
 * Holds one activity or notice record as plain string fields, with a getter and setter pair per
 * field and no logic between them. The class-level @Table annotation names the xUtils table
 * sst_activitis, and Serializable lets a whole record be written by Java serialization, for
 * example when handing it between screens. No field carries an @Id or @Column annotation. Every
 * date, flag and count is kept as the text it was set with, so callers do all parsing and
 * formatting.
 */
package com.elbevik.app.sst.model.activities;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 活动信息
 */
@Table(name = "sst_activitis")
public class Activitis implements Serializable {
    private String Title;
    private String Content;
    private String Id;// 活动code
    private String School;
    private String Type;// 分为幼儿园园所公告、班级活动类型
    private String Address;//活动地址
    private String StartDate;//活动开始时间,格式:yyyy-MM-dd HH:mm
    private String EndDate;//活动结束时间,格式:yyyy-MM-dd HH:mm
    private String FileUrl;
    private String Username;
    private String TrueName;
    /**
     * CreateDate and CreateDateString are set independently and neither setter touches the other,
     * so a caller that changes the creation time must refresh both.
     */
    private String CreateDate;// 创建时间
    private String CreateDateString;//格式：分钟前/小时前/昨天/日期
    /**
     * IsZan and ZanCount are strings, not boolean and int, so a caller that counts or toggles must
     * parse them and handle null or non-numeric text itself.
     */
    private String IsZan;
    private String ZanCount;

    public String getIsZan() {
        return IsZan;
    }

    public void setIsZan(String isZan) {
        IsZan = isZan;
    }

    public String getZanCount() {
        return ZanCount;
    }

    public void setZanCount(String zanCount) {
        ZanCount = zanCount;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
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
        this.School = school;
    }

    public String getType() {
        return Type;
    }

    /**
     * The value passed is stored in Type unchanged; the parameter name has no effect on which
     * field is set.
     */
    public void setType(String ClassCode) {
        this.Type = ClassCode;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.FileUrl = fileUrl;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String userName) {
        this.Username = userName;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        this.TrueName = trueName;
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

}
