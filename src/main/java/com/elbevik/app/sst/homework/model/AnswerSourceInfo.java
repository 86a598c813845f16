/*
 * Holds one answer source as plain fields set and read through accessors; nothing here checks or
 * copies them, so getImgs returns the very list that was set.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;

/**
 * An answer source: one page's text and images and its place.
 */
public class AnswerSourceInfo implements Serializable {
    private java.util.List<String> imgs;
    /**
     * Stored as given; nothing here ties it to an index in any list.
     */
    private int position;
    private String text;

    public java.util.List<String> getImgs() {
        return imgs;
    }

    public void setImgs(java.util.List<String> imgs) {
        this.imgs = imgs;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
