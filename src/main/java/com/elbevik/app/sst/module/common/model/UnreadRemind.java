/*
 * Serializable pair of read and unread counts for one app id, with plain accessors.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

public class UnreadRemind implements Serializable {
    /**
     * AppId is a boxed Integer that stays null until set, so unboxing it into an int throws
     * NullPointerException.
     */
    private Integer AppId;
    private int ReadCount;
    private int UnReadCount;

    public Integer getAppId() {
        return AppId;
    }

    public void setAppId(Integer appId) {
        AppId = appId;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int readCount) {
        ReadCount = readCount;
    }

    public int getUnReadCount() {
        return UnReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        UnReadCount = unReadCount;
    }
}
