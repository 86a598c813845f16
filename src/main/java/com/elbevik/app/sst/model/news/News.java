/*
 * Holds one news item as a bag of String fields, each with a plain getter and setter and no checks
 * or conversion, so every value, counts and dates included, is stored and returned exactly as set.
 * The class is Serializable, so instances can pass through Java serialization, and @Table names
 * the table the xUtils database layer ties to it.
 */
package com.elbevik.app.sst.model.news;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization id is computed from the class shape, and
 * adding, removing or retyping a field makes previously serialized instances fail to deserialize.
 */
@Table(name = "sst_news")
public class News implements Serializable {
    private String Id;
    private String School;
    private String Type;
    private String Title;
    private String Content;
    private String FileUrl;
    private String Username;
    private String TrueName;
    /**
     * CreateDate and CreateDateString are independent fields; nothing in this class derives one
     * from the other, so whoever fills the object must keep them consistent.
     */
    private String CreateDate;
    private String CreateDateString;
    private String StartDateString;
    private String EndDateString;
    private String Address;
    /**
     * ZanCount is a String rather than a number, so callers must parse it before doing arithmetic,
     * and it is null until set.
     */
    private String ZanCount;
    public String getIsZan() {
        return IsZan;
    }

    public void setIsZan(String isZan) {
        IsZan = isZan;
    }

    /**
     * IsZan is declared below its accessors but is an ordinary instance field like the rest;
     * getIsZan returns null until setIsZan is called.
     */
    private String IsZan;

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

    public String getStartDateString() {
        return StartDateString;
    }

    public void setStartDateString(String startDateString) {
        StartDateString = startDateString;
    }

    public String getEndDateString() {
        return EndDateString;
    }

    public void setEndDateString(String endDateString) {
        EndDateString = endDateString;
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

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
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
