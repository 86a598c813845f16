/*
 * Holds one comment as a Serializable value object. It carries the author's and the target's ids,
 * names, account types and family-user ids, the comment text, and status ints. Beyond plain
 * getters and setters it adds three derived reads: isMine compares ids after a prefix rewrite,
 * isCanDelete turns IsCanDetele into a boolean, and getContext falls back from Context to Content.
 */
package com.elbevik.app.sst.common.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Comment implements Serializable {

    private static final long serialVersionUID = -6359644518188752187L;
    private String Id;
    private String SchoolId;
    private String ParentID;
    private String UserId;
    private String TrueName;
    private String UserAvatar;
    private String TargetUserId;
    private String TargetUserName;
    private String TargetId;
    private String Context;
    private String Content;
    private int Category;
    private int State;
    private String CreateDate;
    private int IsCanDetele;
    private int UserAccountType;
    private int TargetUserAccountType;
    private String FamilyUserId;
    private String TargetFamilyUserId;
    private boolean isRecommend;

    /**
     * Rewrites a leading 3 in the stored UserId to 4, then compares the result with the argument.
     * For example, stored 3105 matches 4105 but not 3105, while stored 5105 matches only itself.
     * Both userId and UserId must be non-null, or a NullPointerException is thrown.
     */
    public boolean isMine(String userId) {
        return userId.equals(UserId.replaceFirst("^3", "4"));
    }

    /**
     * Only the value 1 means deletable; any other int, including the default 0, returns false.
     */
    public boolean isCanDelete() {
        return IsCanDetele == 1;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        ParentID = parentID;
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

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        UserAvatar = userAvatar;
    }

    public String getTargetUserId() {
        return TargetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        TargetUserId = targetUserId;
    }

    public String getTargetUserName() {
        return TargetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        TargetUserName = targetUserName;
    }

    public String getTargetId() {
        return TargetId;
    }

    public void setTargetId(String targetId) {
        TargetId = targetId;
    }

    /**
     * Prefers Context, but when it is null or empty by TextUtils.isEmpty it returns Content, which
     * may itself be null. For example, Context "" and Content "hi" gives "hi".
     */
    public String getContext() {
        return TextUtils.isEmpty(Context) ? Content : Context;
    }

    /**
     * Writes only Context, so a stored Content stays in place and resurfaces from getContext if
     * Context is later set to empty.
     */
    public void setContext(String context) {
        Context = context;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public int getIsCanDetele() {
        return IsCanDetele;
    }

    public void setIsCanDetele(int isCanDetele) {
        IsCanDetele = isCanDetele;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        UserAccountType = userAccountType;
    }

    public int getTargetUserAccountType() {
        return TargetUserAccountType;
    }

    public void setTargetUserAccountType(int targetUserAccountType) {
        TargetUserAccountType = targetUserAccountType;
    }

    public String getFamilyUserId() {
        return FamilyUserId;
    }

    public void setFamilyUserId(String familyUserId) {
        FamilyUserId = familyUserId;
    }

    public String getTargetFamilyUserId() {
        return TargetFamilyUserId;
    }

    public void setTargetFamilyUserId(String targetFamilyUserId) {
        TargetFamilyUserId = targetFamilyUserId;
    }

    /**
     * Returns the raw Content field, without the fallback that getContext applies.
     */
    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * Defaults to false until set; no other method of this class reads it.
     */
    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public boolean getRecommend() {
        return isRecommend;
    }
}
