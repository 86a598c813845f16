/*
 * A serializable set of permission flags for a user account, each read and written through a plain
 * accessor with no logic between them.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;

/**
 * 用户的权限
 */
public class UserAccountRule implements Serializable {
    /**
     * These flags are ints, not booleans, so they default to 0 when unset; what each non-zero
     * value means is decided by the code that reads them.
     */
    private int IsOnlyLookProfile; // 是否只能查看档案
    private int IsOnlyLookUserFamily; // 是否只能查看成员
    private int IsShowKaoQing; // 是否显示考勤
    private int IsCanSendNotice; // 是否可以发布公告
    /**
     * A level value rather than a yes/no flag, though it is typed the same way as the int flags
     * around it.
     */
    private int KaoQingLevel; // 考勤范围
    /**
     * The flags from here are real booleans and default to false; their getters use the getIs
     * prefix instead of is, which matters to any tool that maps properties by accessor name.
     */
    private boolean IsShowTeacherKqList; // 是否显示教师考勤
    private boolean IsShowStudentKqList; // 是否显示学生考勤
    private boolean IsShowTeacherAndStudentLeave; // 是否显示请假
    private boolean IsShowLocationClock; // 是否显示定位刷卡
    private boolean IsHaveKqCard; // 是否开通刷卡 : false (是:true)
    /**
     * Back to int flags after the boolean group, so a caller must compare these against numbers
     * rather than test them as booleans.
     */
    private int IsCanSendGrowth; // 是否可以发布成长
    private int IsShowHelp; // 是否有帮助
    private int IsCanSendGrowing; // 是否可以发布微成长

    public int getIsOnlyLookProfile() {
        return IsOnlyLookProfile;
    }

    public void setIsOnlyLookProfile(int value) {
        IsOnlyLookProfile = value;
    }

    public int getIsOnlyLookUserFamily() {
        return IsOnlyLookUserFamily;
    }

    public void setIsOnlyLookUserFamily(int value) {
        IsOnlyLookUserFamily = value;
    }

    public int getIsShowKaoQing() {
        return IsShowKaoQing;
    }

    public void setIsShowKaoQing(int value) {
        IsShowKaoQing = value;
    }

    public int getIsCanSendNotice() {
        return IsCanSendNotice;
    }

    public void setIsCanSendNotice(int value) {
        IsCanSendNotice = value;
    }

    public int getKaoQingLevel() {
        return KaoQingLevel;
    }

    public void setKaoQingLevel(int value) {
        KaoQingLevel = value;
    }

    public boolean getIsShowTeacherKqList() {
        return IsShowTeacherKqList;
    }

    public void setIsShowTeacherKqList(boolean value) {
        IsShowTeacherKqList = value;
    }

    public boolean getIsShowStudentKqList() {
        return IsShowStudentKqList;
    }

    public void setIsShowStudentKqList(boolean value) {
        IsShowStudentKqList = value;
    }

    public boolean getIsShowTeacherAndStudentLeave() {
        return IsShowTeacherAndStudentLeave;
    }

    public void setIsShowTeacherAndStudentLeave(boolean value) {
        IsShowTeacherAndStudentLeave = value;
    }

    public boolean getIsShowLocationClock() {
        return IsShowLocationClock;
    }

    public void setIsShowLocationClock(boolean value) {
        IsShowLocationClock = value;
    }

    public boolean getIsHaveKqCard() {
        return IsHaveKqCard;
    }

    public void setIsHaveKqCard(boolean value) {
        IsHaveKqCard = value;
    }

    public int getIsCanSendGrowth() {
        return IsCanSendGrowth;
    }

    public void setIsCanSendGrowth(int value) {
        IsCanSendGrowth = value;
    }

    public int getIsShowHelp() {
        return IsShowHelp;
    }

    public void setIsShowHelp(int value) {
        IsShowHelp = value;
    }

    public int getIsCanSendGrowing() {
        return IsCanSendGrowing;
    }

    public void setIsCanSendGrowing(int value) {
        IsCanSendGrowing = value;
    }
}
