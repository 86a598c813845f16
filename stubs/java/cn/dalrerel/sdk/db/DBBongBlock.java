// Stand-in for the bong bracelet SDK's stored activity block (times in seconds).
package cn.dalrerel.sdk.db;

/**
 * Immutable holder of one activity block: the constructor fixes all eight values and each getter
 * returns one of them unchanged.
 */
public class DBBongBlock {
    private final long start_time;
    private final long end_time;
    private final int present_type;
    private final float energy;
    private final int steps;
    private final int distance;
    private final int swings;
    private final int cycles;

    public DBBongBlock(long start_time, long end_time, int present_type, float energy, int steps, int distance,
                       int swings, int cycles) {
        this.start_time = start_time;
        this.end_time = end_time;
        this.present_type = present_type;
        this.energy = energy;
        this.steps = steps;
        this.distance = distance;
        this.swings = swings;
        this.cycles = cycles;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getPresent_type() {
        return present_type;
    }

    public float getEnergy() {
        return energy;
    }

    public int getSteps() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getSwings() {
        return swings;
    }

    public int getCycles() {
        return cycles;
    }
}
