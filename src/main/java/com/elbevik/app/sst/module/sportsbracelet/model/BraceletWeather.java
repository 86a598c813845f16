/*
 * Mutable holder for weather values: update timestamp, weather code, temperature and pm25, plus a
 * callback string. Every value is a String, so no parsing, unit handling or range checks happen
 * here.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

/**
 * 天气
 */
public class BraceletWeather {
    private String callback;
    /**
     * The timestamp is a string, not a long, so callers must convert it before doing any time
     * arithmetic.
     */
    private String updateTimestamp;
    private String weatherCode;
    private String temperature;
    private String pm25;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(String updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }
}
