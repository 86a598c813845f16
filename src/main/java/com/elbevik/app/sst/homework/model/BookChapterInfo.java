package com.elbevik.app.sst.homework.model;

import java.io.Serializable;

/**
 * A chapter of a textbook and how many of its questions are chosen.
 */
public class BookChapterInfo implements Serializable {
    private int id;
    private String chapter;
    private int selectNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }
}
