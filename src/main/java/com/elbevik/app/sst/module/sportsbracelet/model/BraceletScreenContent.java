/*
 * Serializable set of display switches for the bracelet screen (steps, distance, calories, heart
 * rate, sport, pet and weather) plus a callback string. Each switch is a String rather than a
 * boolean, so no value format is enforced, and an unset field stays null.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

import java.io.Serializable;

/**
 * 桌面推送
 */

public class BraceletScreenContent implements Serializable {

    /**
     * 显示步数
     */
    private String showSteps;
    /**
     * 显示里程
     */
    private String showDistance;
    /**
     * 显示热量
     */
    private String showCalories;
    /**
     * 显示心率
     */
    private String showHeartrate;
    /**
     * 显示运动
     */
    private String showSport;
    /**
     * 显示宠物
     */
    private String showPet;
    /**
     * 显示天气
     */
    private String showWeather;
    /**
     * 回调
     */
    private String callback;

    /**
     * Getters return the stored value without a default, so an unset switch reads as null rather
     * than as any on or off value.
     */
    public String getShowSteps() {
        return showSteps;
    }

    /**
     * Setters accept any text, including null or an empty string; nothing here checks the value.
     */
    public void setShowSteps(String showSteps) {
        this.showSteps = showSteps;
    }

    public String getShowDistance() {
        return showDistance;
    }

    public void setShowDistance(String showDistance) {
        this.showDistance = showDistance;
    }

    public String getShowCalories() {
        return showCalories;
    }

    public void setShowCalories(String showCalories) {
        this.showCalories = showCalories;
    }

    public String getShowHeartrate() {
        return showHeartrate;
    }

    public void setShowHeartrate(String showHeartrate) {
        this.showHeartrate = showHeartrate;
    }

    public String getShowSport() {
        return showSport;
    }

    public void setShowSport(String showSport) {
        this.showSport = showSport;
    }

    public String getShowPet() {
        return showPet;
    }

    public void setShowPet(String showPet) {
        this.showPet = showPet;
    }

    public String getShowWeather() {
        return showWeather;
    }

    public void setShowWeather(String showWeather) {
        this.showWeather = showWeather;
    }

    /**
     * The callback text is stored and returned unchanged; nothing in this class reads or acts on
     * it.
     */
    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
