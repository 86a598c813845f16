/*
 * Gives month-view calendar helpers: a leap-year test, days per month, and the weekday of a
 * month's first day, caching the last results in instance fields.
 */
package com.elbevik.app.sst.common.util;

import java.util.Calendar;

public class SpecialCalendarUtil {

    private int daysOfMonth = 0;      // 某月的天数

    private int dayOfWeek = 0;         //具体某一天是星期几

    /**
     * 是否为闰年
     */
    public boolean isLeapYear(int year) {
        // 2000 is a leap year here (divisible by 400), 1900 is not, and 2024 is, through the next
        // branch.
        if (year % 100 == 0 && year % 400 == 0) {
            return true;
        } else if (year % 100 != 0 && year % 4 == 0) {
            return true;
        }
        return false;
    }

    /**
     * 取得月天数，月份不在1-12时返回上次计算的值
     */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        // An out-of-range month leaves daysOfMonth unchanged, which is 0 on a fresh instance.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysOfMonth = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysOfMonth = 30;
                break;
            case 2:
                if (isLeapyear) {
                    daysOfMonth = 29;
                } else {
                    daysOfMonth = 28;
                }
        }
        return daysOfMonth;
    }

    /**
     * 取得月第一天是星期几
     */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // month is 1-based but Calendar counts from 0. The result runs from 0 for Sunday to 6 for
        // Saturday.
        cal.set(year, month - 1, 1);
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1; // Calendar中星期日为1，减一后星期日为0
        return dayOfWeek;
    }
}
