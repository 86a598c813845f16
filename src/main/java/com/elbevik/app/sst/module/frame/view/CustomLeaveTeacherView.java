/*
 * A home-screen card for teachers that shows the first pending leave request in a list: the class
 * and student name, the time range and the reason. initView inflates the layout and fixes the
 * receipt badge once. setLeaveManageList keeps the caller's list and redraws, hiding the card when
 * there is no usable first element. Taps on the card go to the listener stored by the overridden
 * setOnClickListener.
 */
package com.elbevik.app.sst.module.frame.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.frame.model.HomeLeave;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 首页教师请假组件
 */
public class CustomLeaveTeacherView extends LinearLayout {

    private CardView cvTeacherLeave;
    private TextView tvLeaveName;
    private TextView tvLeaveTime;
    private TextView tvLeaveReason;
    private TextView tvReceipt;
    private List<HomeLeave> leaveManageList = new ArrayList<>();
    private OnClickListener onClickListener;

    private Context mContext;

    public CustomLeaveTeacherView(Context context) {
        super(context);
    }

    public CustomLeaveTeacherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * mContext is assigned here, so this method has to run before any update reads resources
     * through it.
     */
    public void initView(Context context) {
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_include_frame_home_custom_leave_teacher, this);
        cvTeacherLeave = (CardView) rootView.findViewById(R.id.cv_home_teacher_leave);
        tvReceipt = (TextView) rootView.findViewById(R.id.tv_home_leave_receipt);
        tvLeaveName = (TextView) rootView.findViewById(R.id.tv_home_leave_name);
        tvLeaveTime = (TextView) rootView.findViewById(R.id.tv_home_leave_time);
        tvLeaveReason = (TextView) rootView.findViewById(R.id.tv_home_leave_reason);
        // The receipt badge gets its text, colour and rounded background once at inflation, and no
        // later update changes it.
        tvReceipt.setVisibility(View.VISIBLE);
        tvReceipt.setText(mContext.getString(R.string.frame_home_leave_state_unreceipt));
        tvReceipt.setTextColor(ContextCompat.getColor(mContext, R.color.frame_home_state_color_ff9700));
        GradientDrawable drawable = FastClickUtils.createShapeDrawable(mContext, 0, AppUtils.dp2px(mContext, 30.0F), R.color.transparent, R.color.frame_home_state_color_1aff9700);
        ColorUtils.setBackground(tvReceipt, drawable);
        cvTeacherLeave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    private void updateTeacherLeaveUI() {
        // Only the first element is shown. A null list, an empty list or a null first element
        // hides the whole card.
        if (leaveManageList != null && leaveManageList.size() > 0) {
            HomeLeave homeLeave = leaveManageList.get(0);
            if (homeLeave == null) {
                cvTeacherLeave.setVisibility(GONE);
            } else {
                cvTeacherLeave.setVisibility(VISIBLE);
                // An empty date string becomes a single space. Otherwise the date is parsed and
                // shown as month-day hour:minute, for example 03-05 14:30.
                String startTime = TextUtils.isEmpty(homeLeave.getLvStartDateString()) ? " " : DateUtils.format(DateUtils.parse(homeLeave.getLvStartDateString()), "MM-dd HH:mm");
                String endTime = TextUtils.isEmpty(homeLeave.getLvEndDateString()) ? " " : DateUtils.format(DateUtils.parse(homeLeave.getLvEndDateString()), "MM-dd HH:mm");
                // The class name and student name fill the two placeholders of the name format,
                // and the reason fills the single placeholder of the reason format.
                tvLeaveName.setText(mContext.getString(R.string.frame_leave_name, homeLeave.getClassName(), homeLeave.getTruename()));
                tvLeaveTime.setText(mContext.getString(R.string.frame_leave_time, startTime, endTime));
                tvLeaveReason.setText(mContext.getString(R.string.frame_leave_reason, homeLeave.getReason()));
            }
        } else {
            cvTeacherLeave.setVisibility(GONE);
        }
    }

    public void setLeaveManageList(List<HomeLeave> leaveManageList) {
        this.leaveManageList = leaveManageList;
        updateTeacherLeaveUI();
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
