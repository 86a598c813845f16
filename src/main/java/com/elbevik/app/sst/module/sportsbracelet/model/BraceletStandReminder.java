/*
 * Mutable holder for a reminder setting. It keeps an on/off value, the enabled week days, a begin
 * and end time each split into hour and minute, and a callback string. isOn and every time part
 * are strings, so nothing here checks ranges or that begin comes before end.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

import java.util.List;

/**
 * 久坐提醒与勿扰设置
 */
public class BraceletStandReminder {
    private String callback;
    /**
     * Because the field is named isOn, its getter is getIsOn() rather than a boolean-style isOn().
     */
    private String isOn;
    /**
     * The list reference passed to the setter is kept without copying, and the field is null until
     * set.
     */
    private List<Integer> enableWeekDays;
    private String beginHour;
    private String beginMinute;
    private String endHour;
    private String endMinute;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getIsOn() {
        return isOn;
    }

    public void setIsOn(String isOn) {
        this.isOn = isOn;
    }

    public List<Integer> getEnableWeekDays() {
        return enableWeekDays;
    }

    public void setEnableWeekDays(List<Integer> enableWeekDays) {
        this.enableWeekDays = enableWeekDays;
    }

    public String getBeginHour() {
        return beginHour;
    }

    public void setBeginHour(String beginHour) {
        this.beginHour = beginHour;
    }

    public String getBeginMinute() {
        return beginMinute;
    }

    public void setBeginMinute(String beginMinute) {
        this.beginMinute = beginMinute;
    }

    public String getEndHour() {
        return endHour;
    }

    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }

    public String getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(String endMinute) {
        this.endMinute = endMinute;
    }
}
