/*
 * Holds one entry's label and an optional color resource id; the text-only constructor leaves
 * textColor at 0, meaning no color override.
 */
package com.elbevik.app.sst.common.dialog;

/**
 * dialog list中每项
 */
public class ActionItem {

    public ActionItem(int textColorResId, String text) {
        this.textColor = textColorResId;
        this.text = text;
    }

    public ActionItem(String text) {
        this.text = text;
    }

    /**
     * 文本字体颜色，使用资源ID
     */
    public int textColor;
    /**
     * 文本内容
     */
    public String text;
}
