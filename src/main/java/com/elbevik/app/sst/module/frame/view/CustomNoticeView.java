/*
 * A home-screen notice strip that hands a list of strings to a NoticeView for timed display, and
 * hides the strip when the list is null or empty. setNotices stores the list and calls
 * updateNoticeUI right away. Taps on the container reach the stored listener only when
 * FastClickUtils does not report a fast click. The single-argument constructor sets neither
 * mContext nor the views, so intitView must run before setNotices.
 */
package com.elbevik.app.sst.module.frame.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.NoticeView;

import java.util.List;

public class CustomNoticeView extends LinearLayout {

    private Context mContext;

    private NoticeView nvNotice;
    private View vNoticeContainer;
    private List<String> notices;
    private OnClickListener onClickListener;

    public CustomNoticeView(Context context) {
        super(context);
    }

    public CustomNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        intitView(context);

    }

    public void intitView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_include_frame_home_notice, this);
        vNoticeContainer = rootView.findViewById(R.id.ll_home_notice);
        nvNotice = (NoticeView) rootView.findViewById(R.id.nv_home_notice);
        // The handler reads onClickListener when the tap happens, so the listener can be attached
        // after inflation.
        vNoticeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickUtils reports as fast clicks are dropped before they reach
                // the outer listener.
                if (!FastClickUtils.isFastClick()){
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
            }
        });
    }

    public void updateNoticeUI() {
        if (notices != null && notices.size() > 0) {
            vNoticeContainer.setVisibility(VISIBLE);
            // The NoticeView is configured with an interval of 3000, a colour resource id, size
            // 14, bold text and child clicks turned off, and then it is given the notices and
            // started.
            nvNotice.setInteral(3000).setTextColor(R.color.common_color_333333).setTextSize(14).setTextStyle(Typeface.defaultFromStyle(Typeface.BOLD)).setChildClickable(false)
                    .addNotice(notices)
                    .start();
        } else {
            vNoticeContainer.setVisibility(GONE);
        }
    }

    /**
     * The root never receives this listener. Only taps on the inner notice container reach it,
     * after the fast-click check.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The field is assigned before the redraw, so updateNoticeUI sees the new list. Passing null
     * hides the strip.
     */
    public void setNotices(List<String> notices) {
        this.notices = notices;
        updateNoticeUI();
    }
}
