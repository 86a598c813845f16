/*
 * Keeps a countdown's state in whole seconds: when the screen was left, how many seconds then
 * remained, and for which phone number. Callers store the exit time and remaining seconds on
 * leaving. On return they call checkSamePhone, which resets leftTime to 0 when the number differs
 * or the time has run out. isNeedRequest then tells whether a new request is needed, and
 * getLeftTime gives the seconds to show. The object is Parcelable, with fields written and read in
 * the same fixed order.
 */
package com.elbevik.app.sst.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elbevik.app.library.support.util.StringUtils;

/**
 * @description 倒计时基础类
 */
public class AccountDownTime  implements Parcelable {

    private static final long TOTAL_TIME = 60;// 默认的倒计时剩余时间（秒）

    private long exitTime;//退出的时间（秒）
    private long leftTime;//剩余时间

    private String currentPhone;//当前获取的号码

    public static final Creator<AccountDownTime> CREATOR = new Creator<AccountDownTime>() {

        @Override
        public AccountDownTime createFromParcel(Parcel source) {

            return new AccountDownTime(source);
        }

        @Override
        public AccountDownTime[] newArray(int size) {

            return new AccountDownTime[size];
        }
    };

    public long getExitTime() {
        return exitTime;
    }

    /**
     * Stores the current time as seconds since the epoch, matching getCurrentTime.
     */
    public void setExitTime() {
        this.exitTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Falls back to TOTAL_TIME when no countdown is stored or it has expired. Example: leftTime
     * 45, exitTime 1000, now 1010 gives 45 - 10 = 35; at now 1050, 50 > 45 gives 60. At exactly 45
     * elapsed the result is 0.
     */
    public long getLeftTime() {
        if (leftTime == 0 || getCurrentTime() - exitTime > leftTime) {
            return TOTAL_TIME;
        } else {
            return (leftTime - (getCurrentTime() - exitTime));
        }
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }


    public String getCurrentPhone() {
        return currentPhone;
    }

    public void setCurrentPhone(String currentPhone) {
        this.currentPhone = currentPhone;
    }

    /**
     * phone must not be null when a current number is stored, since equals is called on it. After
     * a reset, isNeedRequest returns true.
     */
    public void checkSamePhone(String phone) {
        if (StringUtils.isEmpty(currentPhone) || !phone.equals(currentPhone) || (getCurrentTime() - exitTime) > leftTime) {
            leftTime = 0;
        }
    }

    public boolean isNeedRequest() {
        return leftTime == 0;
    }

    public AccountDownTime() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.exitTime);
        dest.writeLong(this.leftTime);
        dest.writeString(this.currentPhone);
    }

    protected AccountDownTime(Parcel in) {
        this.exitTime = in.readLong();
        this.leftTime = in.readLong();
        this.currentPhone = in.readString();
    }


}
