/*
 * A serializable value holder for one user entry on a growth path, keeping the user's id, name,
 * avatar, account type, family user id and two creation-date strings, with plain getters and
 * setters and no logic.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;

public class GrowPathLike implements Serializable {
    /**
     * Both date fields are kept as raw strings and are never parsed or checked here, so one can be
     * set without the other and the two need not agree.
     */
    private String CreateDate;
    private String CreateDateString;
    private String FamilyUserId;
    private String TrueName;
    /**
     * A primitive int, so it reads 0 until it is set, and 0 cannot be told apart from a real value
     * of 0.
     */
    private int UserAccountType;
    private String UserAvatar;
    private String UserId;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String value) {
        UserId = value;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String value) {
        TrueName = value;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String value) {
        UserAvatar = value;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String value) {
        CreateDate = value;
    }

    public String getCreateDateString() {
        return CreateDateString;
    }

    public void setCreateDateString(String value) {
        CreateDateString = value;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }

    public void setUserAccountType(int value) {
        UserAccountType = value;
    }

    public String getFamilyUserId() {
        return FamilyUserId;
    }

    public void setFamilyUserId(String value) {
        FamilyUserId = value;
    }
}
