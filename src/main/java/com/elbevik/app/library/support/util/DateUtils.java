package com.elbevik.app.library.support.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting, parsing and arithmetic. Dates given as text use "yyyy-MM-dd HH:mm:ss" unless a
 * pattern is named; a shorter text such as "yyyy-MM-dd HH" or "yyyy-MM-dd" is read as well.
 */
public class DateUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final String[] WEEK_NAMES_CN = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] WEEK_NAMES_EN = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    public static long now() {
        return System.currentTimeMillis();
    }

    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static String formatDateTime(long millis) {
        return format(millis, DEFAULT_PATTERN);
    }

    /**
     * A date text rewritten as "yyyy年MM月dd日", with " HH:mm" when withTime; "" when it is no date.
     */
    public static String formatDateText(String text, boolean withTime) {
        return format(parse(text), withTime ? "yyyy年MM月dd日 HH:mm" : "yyyy年MM月dd日");
    }

    public static String formatNow(String pattern) {
        return format(new Date(), pattern);
    }

    /**
     * The date, or null when the text does not fit the pattern.
     */
    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parse(String text) {
        String[] patterns = {DEFAULT_PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            Date date = parse(text, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    public static long parseTimeMillis(String text) {
        Date date = parse(text);
        return date == null ? 0L : date.getTime();
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The month as Calendar counts it, from 0 for January.
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static Date addDays(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addHours(Date date, int hours) {
        return add(date, Calendar.HOUR_OF_DAY, hours);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /**
     * Negative, zero or positive as the first date is before, equal to or after the second.
     */
    public static int compare(Date first, Date second) {
        return first.compareTo(second);
    }

    public static int compare(String first, String second) {
        return compare(parse(first), parse(second));
    }

    /**
     * Milliseconds from the first date to the second.
     */
    public static long diffMillis(Date from, Date to) {
        return to.getTime() - from.getTime();
    }

    /**
     * Whole hours from the first date to the second.
     */
    public static int diffHours(Date from, Date to) {
        return (int) (diffMillis(from, to) / (60 * 60 * 1000L));
    }

    /**
     * The week of the year that today falls in.
     */
    public static int getWeekIndex() {
        return Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * "mm:ss" for a duration in milliseconds, "h:mm:ss" from one hour.
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private static int dayNumber(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(String text) {
        Date date = parse(text);
        return date != null && dayNumber(date) == dayNumber(new Date());
    }

    /**
     * Whole days from the date to the day before the base date (today when base is null), so 0
     * means the date lies on the day before.
     */
    public static int getDayOffset(Date date, Date base) {
        Date end = addDays(base == null ? new Date() : base, -1);
        Calendar from = Calendar.getInstance();
        from.setTime(date);
        Calendar to = Calendar.getInstance();
        to.setTime(end);
        int days = 0;
        while (from.get(Calendar.YEAR) < to.get(Calendar.YEAR)) {
            days += from.getActualMaximum(Calendar.DAY_OF_YEAR) - from.get(Calendar.DAY_OF_YEAR) + 1;
            from.set(Calendar.DAY_OF_YEAR, 1);
            from.add(Calendar.YEAR, 1);
        }
        return days + to.get(Calendar.DAY_OF_YEAR) - from.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * "上午" before noon, "下午" from noon.
     */
    public static String getPeriod(int hour) {
        return hour < 12 ? "上午" : "下午";
    }

    public static String getWeekDay(String text) {
        String[] names = getWeekNames(text);
        return names == null ? "" : names[0];
    }

    /**
     * The weekday of the date in Chinese and in English, or null when the text is no date.
     */
    public static String[] getWeekNames(String text) {
        Date date = parse(text);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return new String[]{WEEK_NAMES_CN[day], WEEK_NAMES_EN[day]};
    }

    /**
     * "刚刚", "n分钟前", "n小时前" within a day, then "昨天 HH:mm", "MM-dd HH:mm" this year and
     * "yyyy-MM-dd" before.
     */
    public static String getFriendlyTime(String text) {
        Date date = parse(text);
        if (date == null) {
            return text == null ? "" : text;
        }
        long diff = now() - date.getTime();
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff >= 0 && diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        } else if (getDayOffset(date, null) == 0) {
            return "昨天 " + format(date, "HH:mm");
        } else if (format(date, "yyyy").equals(formatNow("yyyy"))) {
            return format(date, "MM-dd HH:mm");
        }
        return format(date, "yyyy-MM-dd");
    }
}
