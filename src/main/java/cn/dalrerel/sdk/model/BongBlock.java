/*
 * Holds one activity block: a time span in seconds, a raw type code with the SportType derived
 * from it, and summed energy, steps, distance, swings and cycles. setPresent_type and CloneFrom
 * keep present_type and sportType in step, while the other setters each set one field only.
 * getTimeLength and equals go through the getters, so when a subclass overrides a getter they
 * report what that subclass exposes. combine merges another block's start time and totals into
 * this one.
 */
package cn.dalrerel.sdk.model;

import android.util.Log;

import cn.dalrerel.sdk.db.DBBongBlock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BongBlock
{
    public static final String TAG = BongBlock.class.getSimpleName();
    private long start_time = 0; //开始时间 (s)
    private long end_time = 0; //结束时间 (s)
    private SportType sportType; //运动类型
    /**
     * Stays -1 until a type is set. In that case sportType stays null, and getSportType logs an
     * error when asked.
     */
    private int present_type = -1; //运动类型 (原始)
    private float energy = 0; //消耗的卡路里
    private int steps = 0; // 步数
    private int distance = 0; //距离
    private int swings = 0;
    private int cycles = 0;
    private boolean isChild = false;  //区分运动组的标志
    private boolean isWaiting = false;

    public long getStart_time()
    {
        return start_time;
    }

    public void setStart_time(long start_time)
    {
        this.start_time = start_time;
    }

    public long getEnd_time()
    {
        return end_time;
    }

    public void setEnd_time(long end_time)
    {
        this.end_time = end_time;
    }

    public int getPresent_type()
    {
        return this.present_type;
    }

    public SportType getSportType()
    {
        if (sportType == null){
            Log.e( TAG, "getSportType: " + sportType );
        }
        return this.sportType;
    }

    public void setPresent_type(int present_type)
    {
        this.present_type = present_type;
        // Recomputes the type from the code, so the two never disagree.
        sportType = SportType.valueOf(present_type);
    }

    public float getEnergy()
    {
        return energy;
    }

    public void setEnergy(float energy)
    {
        this.energy = energy;
    }

    public int getSteps()
    {
        return steps;
    }

    public void setSteps(int steps)
    {
        this.steps = steps;
    }

    public int getDistance()
    {
        return distance;
    }

    public void setDistance(int distance)
    {
        this.distance = distance;
    }

    public int getSwings()
    {
        return swings;
    }

    public void setSwings(int swings)
    {
        this.swings = swings;
    }

    public int getCycles()
    {
        return cycles;
    }

    public void setCycles(int cycles)
    {
        this.cycles = cycles;
    }

    public boolean isChild()
    {
        return isChild;
    }

    public void setChild(boolean bChild)
    {
        isChild = bChild;
    }

    public long getTimeLength()
    {
        return getEnd_time() - getStart_time();
    }

    public boolean isWaiting()
    {
        return isWaiting;
    }

    public void setWaiting(boolean waiting)
    {
        isWaiting = waiting;
    }

    @Override
    public String toString()
    {
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss",
                                                     Locale.getDefault() );
        // The times are in seconds, so they are scaled to milliseconds for Date. For example,
        // start_time 60 prints as one minute past the epoch, in the default time zone.
        return " start_time:" + sdf.format( new Date( start_time * 1000 ) ) + ", end_time:" + sdf.format(
                new Date( end_time * 1000 ) ) +
                ", start_time :" + start_time + ", end_time:" + end_time + ", energy:" + energy + ", steps:"
                + steps + ", distance:" + distance + ", code:"
                + present_type + ", type:" + ( sportType == null ? null : sportType.name() );
    }

    @Override
    public boolean equals(Object obj)
    {
        if ( this == obj )
        {
            return true;
        }
        if ( !( obj instanceof BongBlock) )
        {
            return false;
        }
        BongBlock other = ( (BongBlock) obj );
        // Two blocks are equal when their start and end times match, whatever their totals or
        // type. The getters are used so a subclass's overrides take part.
        if ( ( getStart_time() != other.getStart_time() ) || ( getEnd_time() != other.getEnd_time() ) )
        {
            return false;
        }
        return true;
    }

    /**
     * Copies the stored fields of a database row and derives sportType from the code, leaving
     * isChild and isWaiting untouched.
     */
    public void CloneFrom(DBBongBlock dbBongBlock)
    {
        start_time    = dbBongBlock.getStart_time();
        end_time      = dbBongBlock.getEnd_time();
        present_type  = dbBongBlock.getPresent_type();
        energy        = dbBongBlock.getEnergy();
        steps         = dbBongBlock.getSteps();
        distance      = dbBongBlock.getDistance();
        swings        = dbBongBlock.getSwings();
        cycles        = dbBongBlock.getCycles();
        sportType = SportType.valueOf(present_type);
    }

    /**
     * Only the start time is taken from another; the end time stays, so the result spans from
     * another's start to this block's end. Example: this block, 200 to 300 with 4 steps, combined
     * with 100 to 200 with 6 steps, gives 100 to 300 with 10 steps.
     */
    public void combine(BongBlock another)
    {
        setStart_time(another.getStart_time());
        setEnergy(getEnergy() + another.getEnergy());
        setSteps(getSteps() + another.getSteps());
        setDistance(getDistance() + another.getDistance());
        setSwings(getSwings() + another.getSwings());
        setCycles(getCycles() + another.getCycles());
    }
}
