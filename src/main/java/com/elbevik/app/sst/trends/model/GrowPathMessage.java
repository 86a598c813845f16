package com.elbevik.app.sst.trends.model;

import java.io.Serializable;

/**
 * A message of the growth path's message lists (comments and praise on a user's trends, class
 * activities): who sent it, what it says, the trend it points to and whether it has been read.
 */
public class GrowPathMessage implements Serializable {

    private String MessageId;
    private String Publisher;
    private String PublisherName;
    private String PublisherAvatar;
    private String Content;
    private String CreateDate;
    /**
     * "1" once read.
     */
    private String ReadState;
    /**
     * 0: a comment or praise on a trend (TargetObject), 1: an activity.
     */
    private int WhereFrom;
    /**
     * 1: opens Url as a web page.
     */
    private int ClickType;
    private String Url;
    private GrowPathMessageTarget TargetObject;

    public String getMessageId() {
        return MessageId;
    }

    public String getPublisher() {
        return Publisher;
    }

    public String getPublisherName() {
        return PublisherName;
    }

    public String getPublisherAvatar() {
        return PublisherAvatar;
    }

    public String getContent() {
        return Content;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getReadState() {
        return ReadState;
    }

    public void setReadState(String readState) {
        ReadState = readState;
    }

    public boolean isRead() {
        return "1".equals(ReadState);
    }

    public int getWhereFrom() {
        return WhereFrom;
    }

    public int getClickType() {
        return ClickType;
    }

    public String getUrl() {
        return Url;
    }

    public GrowPathMessageTarget getTargetObject() {
        return TargetObject;
    }
}
