/*
 * Holds one body composition record (weight, fat, water, muscle, bone mass, basal metabolism,
 * visceral fat level and body age), tagged with account, user and status. It is Serializable, so
 * it can be passed whole. The timestamp is kept in milliseconds, truncated to whole seconds, and
 * toString renders it as a local date next to the raw value.
 */
package cn.dalrerel.sdk.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BongFit implements Serializable
{
    private long dataTime;

    private int accountId;

    private float weight;// 体重
    private float bfp;// 身体脂肪
    private float tbw;// 身体水分
    private float mmp;// 肌肉

    private float bm;// 骨量
    private int bmr;// 基础代谢

    private float vf;// 内脏脂肪 等级
    private int bodyAge;// 身体年龄

    private int status; // 记录状态

    private int userId;


    public long getDataTime()
    {
        return dataTime;
    }

    /**
     * Integer division truncates the milliseconds, so 1234567 becomes 1234000. Zero is passed
     * through unchanged.
     */
    public void setDataTime(long dataTime)
    {
        // drop the sub-second part
        if ( dataTime != 0 )
        {
            dataTime = ( dataTime / 1000 ) * 1000;
        }
        this.dataTime = dataTime;
    }

    public int getAccountId()
    {
        return accountId;
    }

    public void setAccountId(int accountId)
    {
        this.accountId = accountId;
    }

    public float getWeight()
    {
        return weight;
    }

    public void setWeight(float weight)
    {
        this.weight = weight;
    }

    public float getBfp()
    {
        return bfp;
    }

    public void setBfp(float bfp)
    {
        this.bfp = bfp;
    }

    public float getTbw()
    {
        return tbw;
    }

    public void setTbw(float tbw)
    {
        this.tbw = tbw;
    }

    public float getMmp()
    {
        return mmp;
    }

    public void setMmp(float mmp)
    {
        this.mmp = mmp;
    }

    public float getBm()
    {
        return bm;
    }

    public void setBm(float bm)
    {
        this.bm = bm;
    }

    public int getBmr()
    {
        return bmr;
    }

    public void setBmr(int bmr)
    {
        this.bmr = bmr;
    }

    public float getVf()
    {
        return vf;
    }

    public void setVf(float vf)
    {
        this.vf = vf;
    }

    public int getBodyAge()
    {
        return bodyAge;
    }

    public void setBodyAge(int bodyAge)
    {
        this.bodyAge = bodyAge;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getUserId()
    {
        return userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    @Override
    public String toString()
    {
        // Prints dataTime twice, as a local date and as raw milliseconds, so a time zone shift can
        // be checked against the stored value.
        return "FitWeightModel{" +
                "dataTime=" + formatDateDefault(dataTime) +
                ", mills = " + dataTime +
                ", accountId=" + accountId +
                ", weight=" + weight +
                ", bfp=" + bfp +
                ", tbw=" + tbw +
                ", mmp=" + mmp +
                ", bm=" + bm +
                ", bmr=" + bmr +
                ", vf=" + vf +
                ", bodyAge=" + bodyAge +
                ", status=" + status +
                ", userId=" + userId +
                '}';
    }

    /**
     * Builds a new SimpleDateFormat on every call, so calls from several threads share no
     * formatter state. The pattern stops at seconds, which matches the truncation in setDataTime.
     */
    private static String formatDateDefault(long millis)
    {
        Date d = new Date( millis );
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss",
                                                     Locale.getDefault() );
        sdf.setTimeZone( TimeZone.getDefault() );
        return sdf.format( d );
    }
}
