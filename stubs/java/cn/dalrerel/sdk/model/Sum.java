// Stand-in for the bong bracelet SDK's summary of one day.
package cn.dalrerel.sdk.model;

/**
 * Immutable day summary: the constructor fixes five values, and the getters and toString report
 * them unchanged.
 */
public class Sum {
    private final int step;
    private final int distance;
    private final float calories;
    private final long sleepTimeLength;
    private final int sleepQuality;

    public Sum(int step, int distance, float calories, long sleepTimeLength, int sleepQuality) {
        this.step = step;
        this.distance = distance;
        this.calories = calories;
        this.sleepTimeLength = sleepTimeLength;
        this.sleepQuality = sleepQuality;
    }

    public int getStep() {
        return step;
    }

    public int getDistance() {
        return distance;
    }

    public float getCalories() {
        return calories;
    }

    /** Minutes asleep. */
    public long getSleepTimeLength() {
        return sleepTimeLength;
    }

    /** Share of deep sleep in the sleep, 0 to 100. */
    public int getSleepQuality() {
        return sleepQuality;
    }

    @Override
    public String toString() {
        return "step:" + step + ", distance:" + distance + ", calories:" + calories + ", sleep:" + sleepTimeLength
                + ", quality:" + sleepQuality;
    }
}
