/*
 * Carries the read-along result for one page: scores, timing, the saved recording path, rank, the
 * page text and a submitted flag. Every field is a plain value set and read through its accessors,
 * with no logic tying them together.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;

public class ReadPageInfo implements Serializable {
   /**
    * Boxed Integer, so it can be null when no page has been assigned, unlike the primitive score
    * fields, which default to 0.
    */
   private Integer PageId;
    private float Score;// 跟读分数
    private float Skilled;//领读掌握程度
    private float Completeness;// 跟读准确率
    private int Time;
    private String SoundUrl;//保存文件的路径
    private boolean isSubmited;//记录是否已经提交

    public Integer getPageId() {
        return PageId;
    }

    public void setPageId(Integer pageId) {
        PageId = pageId;
    }

    public float getScore() {
        return Score;
    }

    public void setScore(float score) {
        Score = score;
    }

    public float getSkilled() {
        return Skilled;
    }

    public void setSkilled(float skilled) {
        Skilled = skilled;
    }

    public float getCompleteness() {
        return Completeness;
    }

    public void setCompleteness(float completeness) {
        Completeness = completeness;
    }

    public int getTime() {
        return Time;
    }

    public void setTime(int time) {
        Time = time;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        SoundUrl = soundUrl;
    }

    /**
     * Returns null if setRank was never called, because Rank is a boxed Integer; unboxing that
     * into an int would throw NullPointerException.
     */
    public Integer getRank() {
        return Rank;
    }

    public void setRank(Integer rank) {
        Rank = rank;
    }

    private Integer Rank ;//跟读排名
    private String PageText;
    private String Json;
    private  int  DeviceType;
    /**
     * Public as well as exposed through getPageTextArray and setPageTextArray, so callers can
     * change it without going through the setter.
     */
    public String PageTextArray;

    public String getPageText() {
        return PageText;
    }

    public void setPageText(String pageText) {
        PageText = pageText;
    }

    public String getJson() {
        return Json;
    }

    public void setJson(String json) {
        Json = json;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }

    public boolean isSubmited() {
        return isSubmited;
    }

    public void setSubmited(boolean submited) {
        isSubmited = submited;
    }

    public String getPageTextArray() {
        return PageTextArray;
    }

    public void setPageTextArray(String pageTextArray) {
        PageTextArray = pageTextArray;
    }
}
