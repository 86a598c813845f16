/*
 * Mutable bean for one heart-rate sample. It holds an int beat count and a date kept both as a
 * long and as a separate string, which nothing here keeps in step.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

/**
 * 心率记录
 */
public class BraceletHeartBeat {
    private int beats;
    private long date;
    private String dateStr;

    public int getBeats() {
        return beats;
    }

    public void setBeats(int beats) {
        this.beats = beats;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
