/*
 * Collects sleep blocks into one session whose span and totals come from the added blocks. It also
 * carries quality, duration and wake-count figures that are set from outside; addBlock never
 * computes them.
 */
package cn.dalrerel.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class SleepSession extends BongBlock
{
    private float mSleepQuality;
    private long mDeepSleepLen;
    private long mLightSleepLen;
    private long mWakeTimeLen;
    private int mWakeTimes;

    private List<BongBlock> mBlockList = new ArrayList<BongBlock>();

    public float getSleepQuality()
    {
        return mSleepQuality;
    }

    public void setSleepQuality(float mSleepQuality)
    {
        this.mSleepQuality = mSleepQuality;
    }

    public long getDeepSleepLen()
    {
        return mDeepSleepLen;
    }

    public void setDeepSleepLen(long mDeepSleepLen)
    {
        this.mDeepSleepLen = mDeepSleepLen;
    }

    public long getLightSleepLen()
    {
        return mLightSleepLen;
    }

    public void setLightSleepLen(long mLightSleepLen)
    {
        this.mLightSleepLen = mLightSleepLen;
    }

    public long getWakeTimeLen()
    {
        return mWakeTimeLen;
    }

    public void setWakeTimeLen(long mWakeTimeLen)
    {
        this.mWakeTimeLen = mWakeTimeLen;
    }

    public int getWakeTimes()
    {
        return mWakeTimes;
    }

    public void setWakeTimes(int mWakeTimes)
    {
        this.mWakeTimes = mWakeTimes;
    }

    /**
     * The start time is taken only from the first block added and the end time from the latest.
     * Each block is inserted at index 0, so the list runs from newest to oldest. Example: adding
     * 100 to 200 and then 200 to 300 gives a span of 100 to 300 and the list [second, first].
     */
    public void addBlock(BongBlock block)
    {
        if ( mBlockList.size() == 0 )
        {
            setStart_time( block.getStart_time() );
        }
        mBlockList.add( 0, block );
        setEnd_time( block.getEnd_time() );

        setEnergy(super.getEnergy() + block.getEnergy());
        setSteps(super.getSteps() + block.getSteps());
        setDistance(super.getDistance() + block.getDistance());
        setSwings(super.getSwings() + block.getSwings());
        setCycles(super.getCycles() + block.getCycles());
    }

    public List<BongBlock> getBlockList()
    {
        return mBlockList;
    }
}
