/*
 * Serializable comment or like record holding the author, the target user, the target item, the
 * text, a state and a delete permission. Two methods add logic. isMine compares the author id with
 * a family id after rewriting a leading 3 to 4, and getContext returns Context, falling back to
 * Content when Context is empty. Everything else is a plain getter or setter.
 */
package com.elbevik.app.sst.module.common.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Comment implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized instances still deserialize after compatible field
     * changes; changing it makes previously serialized objects fail to load.
     */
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
    private int Category;
    private int State;
    private String CreateDate;
    private int IsCanDetele;
    private int UserAccountType;// 是否家长账户，1：是，否则为0
    private int TargetUserAccountType;// 是否家长账户，1：是，否则为0
    private String FamilyUserId;//对应家长的usercode
    private String TargetFamilyUserId;//对应家长的usercode
    private String Content;

    private boolean isRecommend;//是否为推荐内容（热门）

    /***
     * 判断评论或点赞是否为我发表的
     */
    public boolean isMine(String familyId) {
        // Only the first character is rewritten: UserId "31234" becomes "41234" and matches
        // familyId "41234", while a UserId that already starts with 4 is compared unchanged. A
        // null familyId or UserId throws NullPointerException.
        boolean bool = false;
        if (familyId.equals(UserId.replaceFirst("^3", "4"))) {//3->bb id  4->家长id；
            bool = true;
        }
        return bool;
    }

    /**
     * True only when IsCanDetele is exactly 1. The unset default 0, and any other number, both
     * mean no.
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
     * TextUtils.isEmpty treats null and "" alike, so an empty Context returns Content, which may
     * itself be null.
     */
    public String getContext() {
        return TextUtils.isEmpty(Context) ? Content : Context;
    }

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

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    /**
     * Returns false when setRecommend was never called.
     */
    public boolean getRecommend() {
        return isRecommend;
    }
}
