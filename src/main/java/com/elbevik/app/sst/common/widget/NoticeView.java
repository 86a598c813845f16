/*
 * Rotates a list of single-line text notices in a ViewFlipper, switching every interval
 * milliseconds with the notify_in and notify_out animations loaded at construction. The chainable
 * setters only store the text size, color, typeface and clickability. They affect only the
 * TextViews built by the next addNotice call, so they must be called before it. Flipping begins
 * only when start() is called. Each TextView is tagged with its index, and onClick maps that tag
 * back to the stored list before calling the OnNoticeClickListener.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.sst.common.R;

import java.util.List;

public class NoticeView extends ViewFlipper implements View.OnClickListener{

    private Context mContext;
    /**
     * Time in milliseconds between flips; the default is 3000.
     */
    private int interval = 3000; // view切换的时间间隔
    private float textSize = 13; // 字体大小
    /**
     * Holds a color resource id, not a color value: addNotice resolves it through
     * ColorUtils.getColor, so setTextColor expects a resource id too.
     */
    private int textColor = android.R.color.white; // 字体颜色
    private Typeface mTypeface = Typeface.defaultFromStyle(Typeface.NORMAL); // 字体风格、类型 斜体，粗体
    private OnNoticeClickListener mOnNoticeClickListener;
    private List<String> mNotices;
    private boolean isClickable;

    public NoticeView(Context context) {
        super(context);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        setFlipInterval(interval);
        setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.notify_in);
        setInAnimation(anim);
        anim = AnimationUtils.loadAnimation(mContext, R.anim.notify_out);
        setOutAnimation(anim);
    }

    /**
     * Applies the new interval to the flipper immediately, unlike the text setters.
     */
    public NoticeView setInteral(int time) {
        this.interval = time;
        setFlipInterval(interval);
        return this;
    }

    public void start() {
        startFlipping();
    }

    public NoticeView setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public NoticeView setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public NoticeView setTextStyle(Typeface fontStyle) {
        this.mTypeface = fontStyle;
        return this;
    }

    public NoticeView setChildClickable(boolean isClickable) {
        this.isClickable = isClickable;
        return this;
    }

    // 添加公告要滚动的消息
    public NoticeView addNotice(List<String> notices) {
        // Replaces every previous notice. The list reference is kept as given and is read again by
        // onClick, so a later change to it shifts what a click reports.
        removeAllViews();
        this.mNotices = notices;
        int index = 0;
        for (int i = 0; i < notices.size(); i++) {
            // 设置要显示的通知
            String notice = notices.get(i);
            TextView tv = new TextView(mContext);
            tv.setSingleLine();
            tv.setText(notice);
            tv.setTextSize(textSize);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(ColorUtils.getColor(getContext(), textColor));
            tv.setTypeface(mTypeface);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTag(index);
            tv.setOnClickListener(this);
            // This comes after setOnClickListener, which marks a view clickable, so the
            // isClickable flag has the final say; it defaults to false.
            tv.setClickable(isClickable);
            addView(tv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            index++;
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // The tag is the notice's index in mNotices, set in addNotice.
        int position = (Integer) v.getTag();
        String data = mNotices.get(position);
        if (mOnNoticeClickListener != null) {
            mOnNoticeClickListener.onNotieClick(position, data);
        }
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.mOnNoticeClickListener = listener;
    }

    /**
     * Converts dp to pixels with the display density; the result is truncated.
     */
    private int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics());
    }

    public interface OnNoticeClickListener {
        void onNotieClick(int position, String data);
    }
}
