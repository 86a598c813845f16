/*
 * Mutable bean for one raw sample. It holds a long date and int counts of steps, energys and
 * distances, all 0 until set.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

/**
 * 原始数据
 */
public class BraceletOriginData {
    /**
     * Nothing here derives the counts from one another or from date. Each value is only what the
     * caller last set.
     */
    private long date;
    private int steps;
    private int energys;
    private int distances;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getEnergys() {
        return energys;
    }

    public void setEnergys(int energys) {
        this.energys = energys;
    }

    public int getDistances() {
        return distances;
    }

    public void setDistances(int distances) {
        this.distances = distances;
    }
}
