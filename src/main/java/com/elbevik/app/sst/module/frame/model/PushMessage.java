/*
 * Serves as the base push payload: an int Module, a string TargetId and a Url, stored as given.
 * PushClassPhoto, PushMessageLeave and PushMessageMission extend it and add their own fields.
 */
package com.elbevik.app.sst.module.frame.model;

import java.io.Serializable;

/**
 * Description :消息推送，点击跳转类
 */
public class PushMessage implements Serializable {

    private int Module;
    private String TargetId;
    private String Url;

    public int getModule() {
        return Module;
    }

    public void setModule(int value) {
        this.Module = value;
    }

    public String getTargetId() {
        return TargetId;
    }

    public void setTargetId(String value) {
        this.TargetId = value;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String value) {
        this.Url = value;
    }
}
