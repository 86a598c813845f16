/*
 * A teacher-side attendance card that shows which half of the day applies, along with four class
 * counts taken from the same data object the student card uses. setKaoqingObject stores the data
 * and the hide flag and redraws immediately. The overridden setOnClickListener stores a listener
 * that the inner card invokes on tap. As with the student card, the single-argument constructor
 * leaves the views uninflated until initView is called.
 */
package com.elbevik.app.sst.module.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.frame.model.KaoqingObject;

public class CustomAttendanceTeacherView extends LinearLayout {

    private TextView tvAttendanceAmPm;
    private TextView tvTrueArriveCount;
    private TextView tvTrueArriveText;
    private TextView tvLeaveCount;
    private TextView tvLeaveText;
    private TextView tvArriveCount;
    private TextView tvArriveText;
    private TextView tvUnarriveCount;
    private TextView tvLeaveSchoolText;
    private View cvTeaherAttendance;

    private KaoqingObject kaoqingObject;
    private boolean isHideKaoQinView = false;

    private OnClickListener onClickListener;

    private Context mContext;

    public CustomAttendanceTeacherView(Context context) {
        super(context);
        mContext = context;
    }

    public CustomAttendanceTeacherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_include_frame_home_custom_attendance_teacher, this);
        cvTeaherAttendance = rootView.findViewById(R.id.cv_home_teaher_attendance);
        tvAttendanceAmPm = (TextView) rootView.findViewById(R.id.tv_home_attendance_am_pm);
        // Every stat block in the layout reuses the same count and title child ids. Each lookup
        // therefore goes through its container id first, because a plain rootView search would
        // return the first block's children every time.
        tvTrueArriveCount = (TextView) rootView.findViewById(R.id.ll_home_attendance_all_count).findViewById(R.id.tv_home_attendance_count);
        tvTrueArriveText = (TextView) rootView.findViewById(R.id.ll_home_attendance_all_count).findViewById(R.id.tv_home_attendance_title);
        tvLeaveCount = (TextView) rootView.findViewById(R.id.ll_home_attendance_leave_count).findViewById(R.id.tv_home_attendance_count);
        tvLeaveText = (TextView) rootView.findViewById(R.id.ll_home_attendance_leave_count).findViewById(R.id.tv_home_attendance_title);
        tvArriveCount = (TextView) rootView.findViewById(R.id.ll_home_attendance_arrive_count).findViewById(R.id.tv_home_attendance_count);
        tvArriveText = (TextView) rootView.findViewById(R.id.ll_home_attendance_arrive_count).findViewById(R.id.tv_home_attendance_title);
        tvUnarriveCount = (TextView) rootView.findViewById(R.id.ll_home_attendance_unarrive_count).findViewById(R.id.tv_home_attendance_count);
        tvLeaveSchoolText = (TextView) rootView.findViewById(R.id.ll_home_attendance_unarrive_count).findViewById(R.id.tv_home_attendance_title);
        // The callback is looked up at click time, so setting the listener later still takes
        // effect.
        cvTeaherAttendance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }


    private void updateTeacherKaoQinUI() {
        if (isHideKaoQinView) {
            cvTeaherAttendance.setVisibility(GONE);
        } else {
            // Without data the label gets an empty half-day text and every count stays 0, so the
            // card still shows four zeros rather than hiding.
            String amPm = mContext.getString(R.string.frame_attendance_am_pm, "");
            int arriveCount = 0;
            int leaveCount = 0;
            int arriveSchoolCount = 0;
            int trueArriveCount = 0;
            if (kaoqingObject != null) {
                // A value of 1 formats the morning text into the label, and any other value
                // formats the afternoon text.
                amPm = mContext.getString(R.string.frame_attendance_am_pm, kaoqingObject.getMorningOrAfternoon() == 1 ? mContext.getString(R.string.frame_morning_text) : mContext.getString(R.string.frame_afternoon_text));//1:上午
                arriveCount = kaoqingObject.getStudentCardCount();
                leaveCount = kaoqingObject.getStudentLeaveCount();
                arriveSchoolCount = kaoqingObject.getClassUserCount();
                trueArriveCount = kaoqingObject.getOStudentCardCount();
            }
            cvTeaherAttendance.setVisibility(VISIBLE);
            tvAttendanceAmPm.setText(amPm);
            // Appending "" turns the int into a CharSequence. setText(int) would instead treat the
            // number as a string resource id and fail or show unrelated text.
            tvTrueArriveCount.setText(arriveCount + "");
            tvTrueArriveText.setText(mContext.getString(R.string.frame_true_arrive_num));
            // The counts map to containers as follows: the student card count goes to the
            // all-count block, the O-student card count goes to the unarrive-count block with the
            // leave-school title, the class user count goes to the arrive-count block, and the
            // leave count goes to the leave block.
            tvUnarriveCount.setText(trueArriveCount + "");
            tvLeaveSchoolText.setText(mContext.getString(R.string.frame_leave_school_num));
            tvArriveCount.setText(arriveSchoolCount + "");
            tvArriveText.setText(mContext.getString(R.string.frame_arrived_num));
            tvLeaveCount.setText(leaveCount + "");
            tvLeaveText.setText(mContext.getString(R.string.frame_leave_num));
        }

    }

    /**
     * The hide flag wins over the data. When it is true the card is set to GONE whatever object is
     * passed.
     */
    public void setKaoqingObject(boolean isHideKaoQinView, KaoqingObject kaoqingObject) {
        this.kaoqingObject = kaoqingObject;
        this.isHideKaoQinView = isHideKaoQinView;
        updateTeacherKaoQinUI();
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
