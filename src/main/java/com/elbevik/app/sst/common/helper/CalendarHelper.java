/*
 * Calendar arithmetic for a month view: a Gregorian leap-year test, the day count of a month
 * numbered 1 to 12, and the weekday of a month's first day with Sunday as 0; the last two results
 * are also kept in instance fields.
 */
package com.elbevik.app.sst.common.helper;

import java.util.Calendar;

public class CalendarHelper {

    private int daysInMonth = 0;
    private int firstWeekday = 0;

    /**
     * 判断是否是闰年：<br/>
     * (1)若某一年号能被4整除而不能被100整除，是闰年<br/>
     * (2)若某一年号能被100整除且能被400整除，是闰年<br/>
     * (3)不符合这两个条件的是平年<br/>
     */
    public boolean isLeapYear(int year) {
        // Examples: 1900 divides by 100 but not 400, so false; 2000 gives true; 2024 gives true
        // through the second clause.
        return year % 100 == 0 && year % 400 == 0 || year % 100 != 0 && year % 4 == 0;
    }

    /**
     * 获取指定月的天数
     */
    public int getDaysInMonth(boolean isLeapYear, int month) {
        // A month outside 1 to 12 matches no case, so the value from the previous call, or 0 on a
        // new instance, is returned.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysInMonth = 31;
                break;
            case 2:
                daysInMonth = isLeapYear ? 29 : 28; // 闰年29天，平年28天
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysInMonth = 30;
                break;
        }
        return daysInMonth;
    }

    /**
     * 获取指定月份1号是星期几
     * 参数为年月<br/>
     * 返回值: 0：星期天 1:星期一 6:星期六
     */
    public int getFirstDayOfWeek(int year, int month) {
        final Calendar cal = Calendar.getInstance();
        // 取该月1号
        cal.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 maps it to 0 to
        // 6.
        firstWeekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return firstWeekday;
    }
}
