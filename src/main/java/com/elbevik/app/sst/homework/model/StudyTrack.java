/*
 * Holds one study-track entry as plain strings, the element type of MissionRecord's tracks list.
 * Each field has a getter and setter that read or write it directly, with no checks or conversion,
 * so every value stays null until set.
 */
package com.elbevik.app.sst.homework.model;

/**
 * @Description 学习记录
 */
public class StudyTrack {
    private String Id;
    /**
     * UserId and TrueName are set separately, so nothing here checks that the name belongs to that
     * user.
     */
    private String UserId;
    private String TrueName;
    /**
     * AppId, AppIcon and AppName are likewise independent; changing AppId leaves the icon and name
     * as they were.
     */
    private String AppId;
    private String AppIcon;
    private String AppName;
    /**
     * Context is a String field, not an Android Context.
     */
    private String Context;
    /**
     * CreateTime is kept as text and never parsed here, so convert it before comparing or sorting.
     */
    private String CreateTime;
    /**
     * Year, Month and Day repeat the grouping fields of MissionRecord. Nothing here keeps them in
     * step with CreateTime, so set them together.
     */
    private String Year;
    private String Month;
    private String Day;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getAppIcon() {
        return AppIcon;
    }

    public void setAppIcon(String appIcon) {
        AppIcon = appIcon;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getContext() {
        return Context;
    }

    public void setContext(String context) {
        Context = context;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getDay() {
        return Day;
    }

    /**
     * Setting Day alone leaves Year and Month unchanged.
     */
    public void setDay(String day) {
        Day = day;
    }
}
