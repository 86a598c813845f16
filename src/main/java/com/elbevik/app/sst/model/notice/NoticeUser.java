/*
 * Carries one recipient of a notice as plain String fields plus an int view flag, each with an
 * unchecked getter and setter. The fields have no @Column or @Id annotations; only @Table names
 * the sst_notice_user table.
 */
package com.elbevik.app.sst.model.notice;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "sst_notice_user")
public class NoticeUser implements Serializable {

    private String Mailnum;

    private String School;

    private String UserId;

    private String TrueName;

    private String Avatar;

    /**
     * IsViewNote is a primitive int, so it reads 0 when never set, while every String field reads
     * null.
     */
    private int IsViewNote;

    private String GroupId;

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
