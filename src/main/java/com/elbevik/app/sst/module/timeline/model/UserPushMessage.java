package com.elbevik.app.sst.module.timeline.model;

import java.io.Serializable;

public class UserPushMessage implements Serializable{

    private String UserId;
    private int NoReadMessageCount;
    private String Avatar;
    private String CreateDate;
    private String UpdateDate;
    public void setUserId(String UserId) {
        this.UserId = UserId;
    }
    public void setNoReadMessageCount(int NoReadMessageCount) {
        this.NoReadMessageCount = NoReadMessageCount;
    }
    public void setAvatar(String Avatar) {
        this.Avatar = Avatar;
    }
    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }
    public void setUpdateDate(String UpdateDate) {
        this.UpdateDate = UpdateDate;
    }
    public String getUserId() {
        return UserId;
    }

    public int getNoReadMessageCount() {
        return NoReadMessageCount;
    }

    public String getAvatar() {
        return Avatar;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }
}
