/*
 * A serializable holder of read and unread counts for one app id, with a toString that prints all
 * three values.
 */
package com.elbevik.app.sst.common.model;

import java.io.Serializable;

public class UnreadRemind implements Serializable {
    /**
     * Boxed, so it can be null, which toString prints as "AppId=null"; the two counts are
     * primitives and default to 0.
     */
    private Integer AppId;
    private int ReadCount;
    private int UnReadCount;

    @Override
    public String toString() {
        return "UnreadRemind{" +
                "AppId=" + AppId +
                ", ReadCount=" + ReadCount +
                ", UnReadCount=" + UnReadCount +
                '}';
    }

    public Integer getAppId() {
        return AppId;
    }

    public void setAppId(Integer value) {
        AppId = value;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int value) {
        ReadCount = value;
    }

    public int getUnReadCount() {
        return UnReadCount;
    }

    public void setUnReadCount(int value) {
        UnReadCount = value;
    }
}
