// Stand-in for the bong bracelet SDK's alarm: its slot, switch, time (minutes after midnight) and days.
package com.dalrerel.sdk.util;

public class AlarmSettings {
    private int index;
    private boolean on;
    private int remindBefore;
    private int lazyMode;
    private int time;
    private final boolean[] days = new boolean[8];

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public void setRemindBefore(int remindBefore) {
        this.remindBefore = remindBefore;
    }

    public void setLazyMode(int lazyMode) {
        this.lazyMode = lazyMode;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /** Whether the alarm rings on a day, 1 (Monday) to 7 (Sunday). */
    public boolean isDayOn(int day) {
        return days[day];
    }

    public void setDay1On(boolean on) {
        days[1] = on;
    }

    public void setDay2On(boolean on) {
        days[2] = on;
    }

    public void setDay3On(boolean on) {
        days[3] = on;
    }

    public void setDay4On(boolean on) {
        days[4] = on;
    }

    public void setDay5On(boolean on) {
        days[5] = on;
    }

    public void setDay6On(boolean on) {
        days[6] = on;
    }

    public void setDay7On(boolean on) {
        days[7] = on;
    }
}
