/*
 * Holds one read-along record for a page, much like ReadPageInfo but with Score and Time as
 * strings and Skilled and Completeness as ints. Most fields are public and also have accessors, so
 * both paths read and write the same value.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;

public class ReadRecordInfo implements Serializable  {
    public int PageId;
    /**
     * Stored as text, so any numeric use must parse it first.
     */
    public String Score;
    public int Skilled;
    public int Completeness;
    public String Time;
    public String SoundUrl;
    public int Rank;
    public String PageText;
    public String PageTextArray;
    /**
     * Has a getter but no setter, so it can only be assigned through the public field.
     */
    public int Count;

    /**
     * The only private field; it is reached solely through getMJson and setMJson.
     */
    private String MJson;
    public String getMJson() {
        return MJson;
    }

    public void setMJson(String MJson) {
        this.MJson = MJson;
    }

    public int getPageId() {
        return PageId;
    }

    public void setPageId(int pageId) {
        PageId = pageId;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public int getSkilled() {
        return Skilled;
    }

    public void setSkilled(int skilled) {
        Skilled = skilled;
    }

    public int getCompleteness() {
        return Completeness;
    }

    public void setCompleteness(int completeness) {
        Completeness = completeness;
    }

    public int getCount() {
        return Count;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        SoundUrl = soundUrl;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public String getPageText() {
        return PageText;
    }

    public void setPageText(String pageText) {
        PageText = pageText;
    }

    public String getPageTextArray() {
        return PageTextArray;
    }

    public void setPageTextArray(String pageTextArray) {
        PageTextArray = pageTextArray;
    }
}
