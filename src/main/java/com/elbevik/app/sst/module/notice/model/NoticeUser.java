/*
 * Serializable record of one user in a notice group, mapped by the xUtils database layer to the
 * table named in the annotation. It carries group, mail number and school keys plus display fields
 * (name, avatar) and an int view flag, all reached through plain getters and setters that do no
 * checks.
 */
package com.elbevik.app.sst.module.notice.model;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "sst_notice_user")
public class NoticeUser implements Serializable {
    private String GroupId;
    private String Mailnum;
    private String School;

    private String UserId;
    private String TrueName;
    private String Avatar;

    /**
     * A plain int, so it reads 0 until set; no range is enforced here.
     */
    private int IsViewNote;

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getMailnum() {
        return Mailnum;
    }

    public void setMailnum(String mailnum) {
        Mailnum = mailnum;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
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

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public int getIsViewNote() {
        return IsViewNote;
    }

    public void setIsViewNote(int isViewNote) {
        IsViewNote = isViewNote;
    }
}
