package com.elbevik.app.sst.model.learningonline;

import java.io.Serializable;

/**
 * One attachment of a child task: a course or courseware picture with its name, a picture, or a
 * video with its thumbnail and length in milliseconds.
 */
public class TaskType implements Serializable {

    private String imgUrl;
    private String voideUrl;
    private String name;
    private long timeLength;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVoideUrl() {
        return voideUrl;
    }

    public void setVoideUrl(String voideUrl) {
        this.voideUrl = voideUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
    }
}
