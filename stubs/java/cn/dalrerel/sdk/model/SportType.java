// Stand-in for the bong bracelet SDK's activity types, each with the code a block carries.
package cn.dalrerel.sdk.model;

public enum SportType {
    NotWear, Charge, LightSleep, DeepSleep, WakeUp, Quiet, NoBongExercise, Walk, Vehicle, WarmUp, SportWalk, Run,
    Exercise, Swim, Bicycle, Fitness, Badminton, Other, ManualSwim, GpsRun, GpsCycle, GpsClimbing, Blank, SportTrain;

    public int getTypeInt() {
        return ordinal();
    }

    /** The type of a block's code; an unknown code is Other. */
    public static SportType valueOf(int typeInt) {
        return typeInt >= 0 && typeInt < values().length ? values()[typeInt] : Other;
    }
}
