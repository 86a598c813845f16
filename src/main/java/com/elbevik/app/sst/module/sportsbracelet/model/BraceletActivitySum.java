/*
 * Serializable summary of activity totals: step count, distance, energy held twice (joules and
 * kilocalories), sleep minutes and sleep score. The two energy fields are independent, so setting
 * one leaves the other unchanged.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

import java.io.Serializable;

/**
 * 活动摘要
 */

public class BraceletActivitySum implements Serializable {

    /**
     * 步数
     */
    private int steps;
    /**
     * 距离
     */
    private float distance;
    /**
     * 能量（J）
     */
    private float energyInJ;
    /**
     * 能量（kCal）
     */
    private float energyInKCal;
    /**
     * 睡眠分钟数
     */
    private Long sleepMinutes;
    /**
     * 睡眠分数
     */
    private float sleepScore;

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getEnergyInJ() {
        return energyInJ;
    }

    public void setEnergyInJ(float energyInJ) {
        this.energyInJ = energyInJ;
    }

    public float getEnergyInKCal() {
        return energyInKCal;
    }

    public void setEnergyInKCal(float energyInKCal) {
        this.energyInKCal = energyInKCal;
    }

    /**
     * Sleep minutes is a boxed Long, so unlike the primitive fields it starts as null and callers
     * that unbox it must handle that case.
     */
    public Long getSleepMinutes() {
        return sleepMinutes;
    }

    public void setSleepMinutes(Long sleepMinutes) {
        this.sleepMinutes = sleepMinutes;
    }

    public float getSleepScore() {
        return sleepScore;
    }

    public void setSleepScore(float sleepScore) {
        this.sleepScore = sleepScore;
    }
}
