// Stand-in for the bong bracelet SDK's stored minute curve (time in seconds).
package cn.dalrerel.sdk.db;

public class DBCurve {
    private final long time;
    private final int steps;
    private final int energy;

    public DBCurve(long time, int steps, int energy) {
        this.time = time;
        this.steps = steps;
        this.energy = energy;
    }

    public long getTime() {
        return time;
    }

    public int getSteps() {
        return steps;
    }

    public int getEnergy() {
        return energy;
    }

    @Override
    public String toString() {
        return "time:" + time + ", steps:" + steps + ", energy:" + energy;
    }
}
