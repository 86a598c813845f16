/*
 * Holds one dialog row: a label, a color resource id the list adapter applies when positive, a
 * drawable id the grid adapter shows, and a top margin in pixels the grid applies when positive;
 * being Serializable, it can be stored in a Bundle.
 */
package com.elbevik.app.sst.common.widget.dialog;

import java.io.Serializable;

public class DialogItemInfo implements Serializable {
    private int textColor;
    private int iamgValue;
    private String text;
    private int taxtMargin;

    public DialogItemInfo() {}

    /**
     * Arguments come in a different order from the fields: color, text, image, margin.
     */
    public DialogItemInfo(int textColor, String text, int iamgValue, int taxtMargin){
        this.textColor = textColor;
        this.text = text;
        this.iamgValue = iamgValue;
        this.taxtMargin = taxtMargin;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getIamgValue() {
        return iamgValue;
    }

    public void setIamgValue(int iamgValue) {
        this.iamgValue = iamgValue;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTaxtMargin() {
        return taxtMargin;
    }

    public void setTaxtMargin(int taxtMargin) {
        this.taxtMargin = taxtMargin;
    }
}
