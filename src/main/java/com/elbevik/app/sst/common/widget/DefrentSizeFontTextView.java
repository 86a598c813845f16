/*
 * Renders a date-time string as a two-part styled label: the day of month in a large bold size,
 * followed by the two-digit month with a suffix in a smaller size. Sizes are read from styled
 * attributes at construction and divided by the screen's scaled density. A size still at zero
 * falls back to 14 or 24. The text set in XML is rendered immediately, and later strings go
 * through setFontTextView.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.R;

import java.util.Calendar;
import java.util.Date;

public class DefrentSizeFontTextView extends TextView {

    /**
     * Zero means unset; init replaces zero with its default before it builds the spans.
     */
    private float smallMonthSize = 0f, bigDaySize = 0f;

    public DefrentSizeFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attribute indices 0 and 1 of this styleable are read as the month and day sizes in
        // pixels, and the current zero is kept when an attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MTextView);
        smallMonthSize = a.getDimension(0, smallMonthSize);
        bigDaySize = a.getDimension(1, bigDaySize);
        a.recycle();

        // Example: a 42px dimension on a screen with scaled density 3 becomes 14, which init later
        // passes to AbsoluteSizeSpan with its dip flag set.
        smallMonthSize = getSPTextSize(smallMonthSize);
        bigDaySize = getSPTextSize(bigDaySize);

        CharSequence text = getText();
        setFontTextView(text);
    }

    public DefrentSizeFontTextView(Context context) {
        this(context, null);
    }

    /**
     * Null or empty input is ignored, so the previous text stays.
     */
    public void setFontTextView(CharSequence str) {
        if (str != null && str.length() > 0) {
            init(str.toString());
        }
    }

    private void init(String time) {
        if (smallMonthSize == 0f) {
            smallMonthSize = 14;
        }

        if (bigDaySize == 0f) {
            bigDaySize = 24;
        }
        String strMonth = "";
        String strDay = "";
        Date currentDate;
        // Tries the pattern with seconds, then the one without; if both throw, the current date is
        // shown instead of failing.
        try {
            currentDate = DateUtils.parse(time, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            try {
                currentDate = DateUtils.parse(time, "yyyy-MM-dd HH:mm");
            } catch (Exception e1) {
                currentDate = new Date();
            }
        }

        Calendar instance = Calendar.getInstance();
        instance.setTime(currentDate);
        try {
            int month = instance.get(Calendar.MONTH) + 1;
            strMonth = month < 10 ? "0" + month + "月" : month + "月";
            int day = instance.get(Calendar.DAY_OF_MONTH);
            strDay = day < 10 ? "0" + day : "" + day;
        } finally {
            SpannableString month = new SpannableString(strMonth);
            month.setSpan(new AbsoluteSizeSpan((int) smallMonthSize, true), 0, strMonth.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableString day = new SpannableString(strDay);
            day.setSpan(new AbsoluteSizeSpan((int) bigDaySize, true), 0, strDay.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            day.setSpan(new StyleSpan(Typeface.BOLD), 0, strDay.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The day comes first: month 3, day 7 renders as "07" and then "03" plus the suffix.
            builder.append(day).append(month);
            setText(builder);
        }
    }

    /**
     * Stores the value as given, without the density division applied to attribute sizes, and does
     * not redraw; it takes effect on the next setFontTextView call.
     */
    public void setSmallMonthSize(int smallMonthSize) {
        this.smallMonthSize = smallMonthSize;
    }

    public void setBigDaySize(int bigDaySize) {
        this.bigDaySize = bigDaySize;
    }

    /**
     * 转换sp像素
     * 将像素专为sp计量的文字大小，防止用户将系统字体改变之后，出现字体显示问题
     */
    private float getSPTextSize(float pxValue) {
        final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (pxValue / scale);
    }
}
