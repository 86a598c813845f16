/*
 * Collects per-account permission and display settings as a serializable bean with no logic: nine
 * int switches, one int level and five booleans. No range is enforced, so an int setting holds
 * whatever number it is given, and every setting reads as 0 or false until set. No
 * serialVersionUID is declared, so adding or renaming a setting changes the derived one and older
 * serialized copies stop loading.
 */
package com.elbevik.app.sst.module.account.model;

import java.io.Serializable;

public class UserAccountRule implements Serializable {
    /**
     * The int switches have no named constants here; callers decide which values count as on.
     */
    private int IsOnlyLookProfile;
    private int IsOnlyLookUserFamily;
    private int IsShowKaoQing;
    private int IsShowMessageRemind;
    /**
     * IsCanSendGrowing and IsCanSendGrowth are separate fields with separate accessors, and
     * setting one does not change the other.
     */
    private int IsCanSendGrowing;
    private int IsCanSendGrowth;
    private int IsShowHelp;
    private int IsCanSendNotice;
    /**
     * Stored as a plain number with no bounds, unlike the switches around it.
     */
    private int KaoQingLevel;
    private int IsShowCommunication;
    /**
     * From here on the settings are booleans, but their getters are still named getIs... like the
     * int ones, so the accessor name alone does not show which type a setting uses.
     */
    private boolean IsShowTeacherKqList;
    private boolean IsShowStudentKqList;
    private boolean IsShowTeacherAndStudentLeave;
    private boolean IsShowLocationClock;
    private boolean IsHaveKqCard;

    public int getIsOnlyLookProfile() {
        return IsOnlyLookProfile;
    }

    public void setIsOnlyLookProfile(int IsOnlyLookProfile) {
        this.IsOnlyLookProfile = IsOnlyLookProfile;
    }

    public int getIsOnlyLookUserFamily() {
        return IsOnlyLookUserFamily;
    }

    public void setIsOnlyLookUserFamily(int IsOnlyLookUserFamily) {
        this.IsOnlyLookUserFamily = IsOnlyLookUserFamily;
    }

    public int getIsShowKaoQing() {
        return IsShowKaoQing;
    }

    public void setIsShowKaoQing(int IsShowKaoQing) {
        this.IsShowKaoQing = IsShowKaoQing;
    }

    public int getIsShowMessageRemind() {
        return IsShowMessageRemind;
    }

    public void setIsShowMessageRemind(int IsShowMessageRemind) {
        this.IsShowMessageRemind = IsShowMessageRemind;
    }

    public int getIsCanSendGrowing() {
        return IsCanSendGrowing;
    }

    public void setIsCanSendGrowing(int IsCanSendGrowing) {
        this.IsCanSendGrowing = IsCanSendGrowing;
    }

    public int getIsCanSendGrowth() {
        return IsCanSendGrowth;
    }

    public void setIsCanSendGrowth(int IsCanSendGrowth) {
        this.IsCanSendGrowth = IsCanSendGrowth;
    }

    public int getIsShowHelp() {
        return IsShowHelp;
    }

    public void setIsShowHelp(int IsShowHelp) {
        this.IsShowHelp = IsShowHelp;
    }

    public int getIsCanSendNotice() {
        return IsCanSendNotice;
    }

    public void setIsCanSendNotice(int IsCanSendNotice) {
        this.IsCanSendNotice = IsCanSendNotice;
    }

    public int getKaoQingLevel() {
        return KaoQingLevel;
    }

    public void setKaoQingLevel(int KaoQingLevel) {
        this.KaoQingLevel = KaoQingLevel;
    }

    public int getIsShowCommunication() {
        return IsShowCommunication;
    }

    public void setIsShowCommunication(int IsShowCommunication) {
        this.IsShowCommunication = IsShowCommunication;
    }

    public boolean getIsShowTeacherKqList() {
        return IsShowTeacherKqList;
    }

    public void setIsShowTeacherKqList(boolean IsShowTeacherKqList) {
        this.IsShowTeacherKqList = IsShowTeacherKqList;
    }

    public boolean getIsShowStudentKqList() {
        return IsShowStudentKqList;
    }

    public void setIsShowStudentKqList(boolean IsShowStudentKqList) {
        this.IsShowStudentKqList = IsShowStudentKqList;
    }

    public boolean getIsShowTeacherAndStudentLeave() {
        return IsShowTeacherAndStudentLeave;
    }

    public void setIsShowTeacherAndStudentLeave(boolean IsShowTeacherAndStudentLeave) {
        this.IsShowTeacherAndStudentLeave = IsShowTeacherAndStudentLeave;
    }

    public boolean getIsShowLocationClock() {
        return IsShowLocationClock;
    }

    public void setIsShowLocationClock(boolean IsShowLocationClock) {
        this.IsShowLocationClock = IsShowLocationClock;
    }

    public boolean getIsHaveKqCard() {
        return IsHaveKqCard;
    }

    public void setIsHaveKqCard(boolean IsHaveKqCard) {
        this.IsHaveKqCard = IsHaveKqCard;
    }
}
