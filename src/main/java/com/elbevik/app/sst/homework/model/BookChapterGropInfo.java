/*
 * Groups chapter entries under one unit name; getChildrenListEx returns the same list
 * setChildrenListEx stored, so a change made through it, such as a chapter's selectNum, shows
 * through the group.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;

/**
 * A unit of a textbook with its chapters.
 */
public class BookChapterGropInfo implements Serializable {
    private String chapter;
    private java.util.List<BookChapterInfo> childrenListEx;

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public java.util.List<BookChapterInfo> getChildrenListEx() {
        return childrenListEx;
    }

    public void setChildrenListEx(java.util.List<BookChapterInfo> childrenListEx) {
        this.childrenListEx = childrenListEx;
    }
}
