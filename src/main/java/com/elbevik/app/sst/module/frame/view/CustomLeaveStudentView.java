/*
 * A home-screen card that shows only the first leave request in a list, with its start and end
 * times and a coloured badge for its review state. setLeaveManageList keeps the caller's list
 * reference and redraws through updateStudentLeaveUI, which hides the card when there is nothing
 * to show. updateLeaveState maps the request's state code to text, text colour and a rounded
 * background. mContext is assigned only in initView, so the single-argument constructor needs
 * initView called before any list is set.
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
import com.elbevik.app.sst.common.constants.ApplyType;
import com.elbevik.app.sst.module.frame.model.HomeLeave;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 首页学生请假组件
 */
public class CustomLeaveStudentView extends LinearLayout {

    private CardView cvStudentLeave;
    private TextView tvStudentLeaveTime;
    private TextView tvStudentLeaveState;
    /**
     * The empty starting list means an update before any setter call simply hides the card. The
     * setter can later put null here, which the update also treats as empty.
     */
    private List<HomeLeave> leaveManageList = new ArrayList<>();
    private OnClickListener onClickListener;

    private Context mContext;

    public CustomLeaveStudentView(Context context) {
        super(context);
    }

    public CustomLeaveStudentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_include_frame_home_custom_leave_student, this);
        cvStudentLeave = (CardView) rootView.findViewById(R.id.cv_home_student_leave);
        tvStudentLeaveTime = (TextView) rootView.findViewById(R.id.tv_home_leave_time);
        tvStudentLeaveState = (TextView) rootView.findViewById(R.id.tv_home_leave_state);
        cvStudentLeave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    private void updateStudentLeaveUI() {
        // A null list, an empty list or a null first element all lead to GONE. Only index 0 is
        // ever displayed, and any further entries are ignored.
        if (leaveManageList != null && leaveManageList.size() > 0) {
            HomeLeave homeLeave = leaveManageList.get(0);
            if (homeLeave == null) {
                cvStudentLeave.setVisibility(GONE);
            } else {
                cvStudentLeave.setVisibility(VISIBLE);
                // An empty date string becomes a single space so the format still gets two
                // arguments. Otherwise the string is parsed and reformatted as month-day
                // hour:minute, so a parsed moment of 5 March 14:30 shows as 03-05 14:30.
                String startTime = TextUtils.isEmpty(homeLeave.getLvStartDateString()) ? " " : DateUtils.format(DateUtils.parse(homeLeave.getLvStartDateString()), "MM-dd HH:mm");
                String endTime = TextUtils.isEmpty(homeLeave.getLvEndDateString()) ? " " : DateUtils.format(DateUtils.parse(homeLeave.getLvEndDateString()), "MM-dd HH:mm");
                tvStudentLeaveTime.setText(mContext.getString(R.string.frame_student_leave_time, startTime, endTime));
                updateLeaveState(homeLeave.getIsAudit(), tvStudentLeaveState);
            }
        } else {
            cvStudentLeave.setVisibility(GONE);
        }
    }

    /**
     * 更新请假状态
     *
     * @param state
     * @param tvLeaveState
     */
    private void updateLeaveState(int state, TextView tvLeaveState) {
        // These defaults apply only when the state code matches none of the three ApplyType
        // values. In that case the badge is hidden, though the default text and colours are still
        // written to it below.
        int stateText = R.string.frame_home_leave_state_unaudit;//默认是待审核
        int stateBgColor = R.color.frame_home_state_color_1aff3b30;
        int stateTextColor = R.color.common_color_333333;
        // Visibility is reset on every call, so a badge hidden for an unknown state comes back
        // when a known state arrives later.
        tvLeaveState.setVisibility(View.VISIBLE);
        if (state == ApplyType.SubMit.getValue()) {
            //待审核
            stateText = R.string.frame_home_leave_state_unaudit;
            stateBgColor = R.color.frame_home_state_color_1aff9600;
            stateTextColor = R.color.tab_selected_youer;
        } else if (state == ApplyType.Pass.getValue()) {
            //通过
            stateText = R.string.frame_home_leave_state_pass;
            stateBgColor = R.color.frame_home_state_color_1a0088f5;
            stateTextColor = R.color.frame_home_state_color_0088f5;
        } else if (state == ApplyType.NoPass.getValue()) {
            //不通过
            stateText = R.string.frame_home_leave_state_nopass;
            stateBgColor = R.color.frame_home_state_color_1aff3b30;
            stateTextColor = R.color.score_red;
        } else {
            tvLeaveState.setVisibility(View.GONE);
        }

        // Text, colour and background are written on every call, so no styling left over from an
        // earlier request carries into the next one.
        tvLeaveState.setText(mContext.getString(stateText));
        tvLeaveState.setTextColor(ContextCompat.getColor(mContext, stateTextColor));
        // The badge background is rebuilt on each update from a 30dp value converted to pixels and
        // the state's background colour, so it follows the current state.
        GradientDrawable drawable = FastClickUtils.createShapeDrawable(mContext, 0, AppUtils.dp2px(mContext, 30.0F), R.color.transparent, stateBgColor);
        ColorUtils.setBackground(tvLeaveState, drawable);
    }

    /**
     * This keeps the caller's list itself. Later changes to that list are not shown until this
     * setter is called again.
     */
    public void setLeaveManageList(List<HomeLeave> leaveManageList) {
        this.leaveManageList = leaveManageList;
        updateStudentLeaveUI();
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
