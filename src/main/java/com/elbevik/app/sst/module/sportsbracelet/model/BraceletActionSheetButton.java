/*
 * Plain bean that pairs a display title with an action string for one menu button. Both fields
 * start as null.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

/**
 * 操作菜单按钮
 */
public class BraceletActionSheetButton {
    private String title;
    private String action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
