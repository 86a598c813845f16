/*
 * Carries a user's push-message summary: the user id, how many messages are unread, an avatar, and
 * create and update dates. All of it goes through plain getters and setters with no checks. The
 * dates stay as raw strings, so any parsing or formatting happens wherever they are read.
 */
package com.elbevik.app.sst.trends.model;

import java.io.Serializable;

/**
 * 推送消息
 */
public class UserPushMessage implements Serializable {

    private String UserId;
    /**
     * The unread count is a primitive int, so an unset value reads as 0 rather than null.
     */
    private int NoReadMessageCount;
    private String Avatar;
    private String CreateDate;
    private String UpdateDate;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public int getNoReadMessageCount() {
        return NoReadMessageCount;
    }

    public void setNoReadMessageCount(int NoReadMessageCount) {
        this.NoReadMessageCount = NoReadMessageCount;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String Avatar) {
        this.Avatar = Avatar;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String UpdateDate) {
        this.UpdateDate = UpdateDate;
    }
}
