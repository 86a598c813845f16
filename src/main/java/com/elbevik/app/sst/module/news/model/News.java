/*
 * Serializable value holder for one item whose every field, including dates, counts and the IsZan
 * flag, is a String read and written only through paired getters and setters with no checks or
 * conversion. Nothing is parsed here, so callers decide how to read each value, and an instance
 * can be passed whole through an Intent extra or Bundle as a Serializable.
 */
package com.elbevik.app.sst.module.news.model;

import java.io.Serializable;

public class News implements Serializable {
    private String Address;
    private String Content;
    /**
     * CreateDate and CreateDateString are independent fields; setting one never updates the other,
     * so a caller must fill each one it needs.
     */
    private String CreateDate;
    private String CreateDateString;
    private String EndDateString;
    private String FileUrl;
    private String Id;
    /**
     * Kept as text rather than a boolean, so any comparison against a flag value happens in the
     * caller.
     */
    private String IsZan;
    private String School;
    private String StartDateString;
    private String Title;
    private String TrueName;
    private String Type;
    private String Username;
    /**
     * Held as text; a caller that needs a number must parse it and handle empty or non-numeric
     * values itself.
     */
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
