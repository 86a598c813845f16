/*
 * Adds a UserId string and an int WorkCategory to the inherited Module, TargetId and Url; neither
 * is checked, and WorkCategory defaults to 0.
 */
package com.elbevik.app.sst.module.frame.model;

import java.io.Serializable;

public class PushMessageMission extends PushMessage implements Serializable {

    private String UserId;
    //任务分类
    private int WorkCategory;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String value) {
        this.UserId = value;
    }

    public int getWorkCategory() {
        return WorkCategory;
    }

    public void setWorkCategory(int value) {
        this.WorkCategory = value;
    }
}
