/*
 * Serializable alarm record in which every scalar value, including the on/off state, hour and
 * minute, is a String, so callers parse and format these values themselves. The chosen weekdays
 * are a list of Integer.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

import java.io.Serializable;
import java.util.List;

/**
 * 闹钟实体
 */

public class BraceletAlarm implements Serializable {

    /**
     * 闹钟ID
     */
    private String alarmID;
    /**
     * 是否开启
     */
    private String isOn;
    /**
     * Free-form String with no format enforced here; like the other fields it stays null until
     * set.
     */
    private String lazyMode;
    /**
     * 小时
     */
    private String hour;
    /**
     * 分钟
     */
    private String minute;
    /**
     * 浅睡秒数
     */
    private String lightSleepSeconds;
    /**
     * 哪几天启用
     */
    private List<Integer> enableDaysInWeek;

    public String getAlarmID() {
        return alarmID;
    }

    public void setAlarmID(String alarmID) {
        this.alarmID = alarmID;
    }

    public String getIsOn() {
        return isOn;
    }

    public void setIsOn(String isOn) {
        this.isOn = isOn;
    }

    public String getLazyMode() {
        return lazyMode;
    }

    public void setLazyMode(String lazyMode) {
        this.lazyMode = lazyMode;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getLightSleepSeconds() {
        return lightSleepSeconds;
    }

    public void setLightSleepSeconds(String lightSleepSeconds) {
        this.lightSleepSeconds = lightSleepSeconds;
    }

    public List<Integer> getEnableDaysInWeek() {
        return enableDaysInWeek;
    }

    /**
     * Stores the given list reference as is; duplicate or out-of-range day numbers are not checked
     * here.
     */
    public void setEnableDaysInWeek(List<Integer> enableDaysInWeek) {
        this.enableDaysInWeek = enableDaysInWeek;
    }
}
