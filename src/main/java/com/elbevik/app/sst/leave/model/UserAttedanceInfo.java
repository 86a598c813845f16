/*
 * Plain data holder that AttendanceHomeAct fills on each getUserInfo bridge call and
 * AttendancePresenter serializes with fastjson into the "info" field of the reply to the page.
 */
package com.elbevik.app.sst.leave.model;

/**
 * What the attendance page asks for through getUserInfo: the user, the school, which lists and
 * functions it may show, and the last location fix.
 */
public class UserAttedanceInfo {
    /**
     * Set to "2" by AttendanceHomeAct before the object is sent.
     */
    private String os;
    private String userId;
    private String school;
    /**
     * These five flags are copied from values AttendanceHomeAct reads once from AccountCache2 in
     * initView, so they reflect the account state when the page was opened, not when the call is
     * made.
     */
    private boolean isshowStudent;
    private boolean isshowTeacher;
    private boolean isshowLeave;
    private boolean isShowLocationClock;
    private boolean isHaveKqCard;
    /**
     * Latitude and longitude are strings built from the location doubles, for example 31.2 becomes
     * "31.2"; they stay "" until the first accepted location result.
     */
    private String latitude;
    private String longitude;

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * fastjson takes the JSON key from the getter name, so getIsshowStudent yields the key
     * "isshowStudent"; renaming any of these getters changes what the page receives.
     */
    public boolean getIsshowStudent() {
        return isshowStudent;
    }

    public void setIsshowStudent(boolean isshowStudent) {
        this.isshowStudent = isshowStudent;
    }

    public boolean getIsshowTeacher() {
        return isshowTeacher;
    }

    public void setIsshowTeacher(boolean isshowTeacher) {
        this.isshowTeacher = isshowTeacher;
    }

    public boolean getIsshowLeave() {
        return isshowLeave;
    }

    public void setIsshowLeave(boolean isshowLeave) {
        this.isshowLeave = isshowLeave;
    }

    public boolean getIsShowLocationClock() {
        return isShowLocationClock;
    }

    public void setIsShowLocationClock(boolean isShowLocationClock) {
        this.isShowLocationClock = isShowLocationClock;
    }

    public boolean getIsHaveKqCard() {
        return isHaveKqCard;
    }

    public void setIsHaveKqCard(boolean isHaveKqCard) {
        this.isHaveKqCard = isHaveKqCard;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
