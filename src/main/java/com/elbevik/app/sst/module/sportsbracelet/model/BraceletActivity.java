/*
 * Mutable bean for one activity record. It holds start and end times, each as a long plus a
 * separate string, along with int counters, a type code with its name, and a finished flag. No
 * method derives one field from another. The long and string forms of a time, or the type code and
 * its name, agree only if the caller sets both.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

/**
 * 手环运动记录
 */
public class BraceletActivity {
    /**
     * Unset numeric fields stay 0 and finished stays false. A zero therefore cannot be told apart
     * from a value that was never set.
     */
    private long startTime;
    private String startTimeStr;
    private long endTime;
    private String endTimeStr;
    /**
     * The counters are int, so a caller holding wider values must narrow them before storing.
     */
    private int steps;
    private int cycles;
    private int distance;
    private int energy;
    private int swings;
    private int activityType;
    private String activityTypeName;
    private boolean finished;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getCycles() {
        return cycles;
    }

    public void setCycles(int cycles) {
        this.cycles = cycles;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public int getSwings() {
        return swings;
    }

    public void setSwings(int swings) {
        this.swings = swings;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getActivityTypeName() {
        return activityTypeName;
    }

    public void setActivityTypeName(String activityTypeName) {
        this.activityTypeName = activityTypeName;
    }

    /**
     * The flag uses the boolean getter form isFinished(), not getFinished().
     */
    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
