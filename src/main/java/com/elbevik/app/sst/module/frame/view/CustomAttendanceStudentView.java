/*
 * A card that shows one student's arrival and departure punch times for either the morning or the
 * afternoon, plus the day's first card time. It is built by inflating a layout into itself.
 * setKaoqingObject stores the data and the hide flag, then redraws at once through
 * updateStudentKaoQinUI. The overridden setOnClickListener only stores the listener, and the inner
 * attendance area forwards its clicks to it. Instances made with the single-argument constructor
 * need initView called before setKaoqingObject, because the update uses the inflated views.
 */
package com.elbevik.app.sst.module.frame.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.frame.model.KaoqingObject;

public class CustomAttendanceStudentView extends LinearLayout {

    private TextView tvStudentInSchoolTime;
    private TextView btnStudentInSchoolTime;
    private TextView tvStudentInSchoolDescribe;
    private TextView btnStudentOutSchoolTime;
    private TextView tvStudentOutSchoolDescribe;
    private View llStudentAttendance;

    private KaoqingObject kaoqingObject;
    private boolean isHideKaoQinView = false;

    private View.OnClickListener onClickListener;

    private Context mContext;

    public CustomAttendanceStudentView(Context context) {
        super(context);
        mContext = context;
    }

    public CustomAttendanceStudentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_include_frame_home_custom_attendance_student, this);
        tvStudentInSchoolTime = (TextView) rootView.findViewById(R.id.tv_home_in_school_time);
        btnStudentInSchoolTime = (TextView) rootView.findViewById(R.id.btn_in_school_time);
        tvStudentInSchoolDescribe = (TextView) rootView.findViewById(R.id.tv_in_school_describe);
        btnStudentOutSchoolTime = (TextView) rootView.findViewById(R.id.btn_out_school_time);
        tvStudentOutSchoolDescribe = (TextView) rootView.findViewById(R.id.tv_out_school_describe);
        llStudentAttendance = rootView.findViewById(R.id.ll_student_attendance);
        // The inner handler reads the field when the click happens, so the outer listener can be
        // set, replaced or cleared at any time after inflation.
        llStudentAttendance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    private void updateStudentKaoQinUI() {
        if (isHideKaoQinView) {
            llStudentAttendance.setVisibility(View.GONE);
        } else {
            // The no-punch text is both the placeholder and the marker the styling checks below
            // compare against.
            String defaulTime = mContext.getString(R.string.frame_no_punch_card);
            String inSchoolTime = defaulTime;
            String outSchoolTime = defaulTime;
            // With no data, an empty string is formatted in where the half-day label would go, so
            // the descriptions still read cleanly.
            String inSchoolDetail = mContext.getString(R.string.frame_student_attendance_in_school, "");
            String outSchoolDetail = mContext.getString(R.string.frame_student_attendance_out_school, "");
            boolean isMorning = false;
            // A value of 1 picks the morning getters and label, and any other value picks the
            // afternoon ones. Within the chosen half, each empty time falls back to the
            // placeholder on its own.
            if (kaoqingObject != null) {
                isMorning = kaoqingObject.getMorningOrAfternoon() == 1;  //1:上午
                if (isMorning) {
                    inSchoolTime = TextUtils.isEmpty(kaoqingObject.getMorningInTime()) ? defaulTime : kaoqingObject.getMorningInTime();
                    outSchoolTime = TextUtils.isEmpty(kaoqingObject.getMorningOutTime()) ? defaulTime : kaoqingObject.getMorningOutTime();
                } else {
                    inSchoolTime = TextUtils.isEmpty(kaoqingObject.getAfternoonInTime()) ? defaulTime : kaoqingObject.getAfternoonInTime();
                    outSchoolTime = TextUtils.isEmpty(kaoqingObject.getAfternoonOutTime()) ? defaulTime : kaoqingObject.getAfternoonOutTime();
                }
                String amPm = isMorning ? mContext.getString(R.string.frame_morning_text) : mContext.getString(R.string.frame_afternoon_text);
                inSchoolDetail = mContext.getString(R.string.frame_student_attendance_in_school, amPm);
                outSchoolDetail = mContext.getString(R.string.frame_student_attendance_out_school, amPm);

            }
            llStudentAttendance.setVisibility(View.VISIBLE);
            // The first card time does not depend on the half of the day, and it falls back to the
            // same placeholder when the object is null or the value is empty.
            String firstCardTime = kaoqingObject != null && !TextUtils.isEmpty(kaoqingObject.getFirstCardTime()) ? kaoqingObject.getFirstCardTime() : mContext.getString(R.string.frame_no_punch_card);
            CharSequence string = ColorUtils.fromHtml(mContext.getString(R.string.frame_student_attendance_first_in_school_time, firstCardTime));
            tvStudentInSchoolTime.setText(string);
            // Styling is chosen by comparing strings. For example, an empty afternoon in-time
            // becomes the placeholder and gets the card-out circle at 15sp, while a recorded time
            // such as 08:02 gets the card-in circle at 20sp. Any real time equal to the
            // placeholder text would be styled as not punched.
            if (mContext.getString(R.string.frame_no_punch_card).equals(inSchoolTime)) {
                btnStudentInSchoolTime.setBackgroundResource(R.drawable.shape_circle_card_out);
                btnStudentInSchoolTime.setTextSize(15);
            } else {
                btnStudentInSchoolTime.setBackgroundResource(R.drawable.shape_circle_card_in);
                btnStudentInSchoolTime.setTextSize(20);
            }
            if (mContext.getString(R.string.frame_no_punch_card).equals(outSchoolTime)) {
                btnStudentOutSchoolTime.setBackgroundResource(R.drawable.shape_circle_card_out);
                btnStudentOutSchoolTime.setTextSize(15);
            } else {
                btnStudentOutSchoolTime.setBackgroundResource(R.drawable.shape_circle_card_in);
                btnStudentOutSchoolTime.setTextSize(20);
            }
            btnStudentInSchoolTime.setText(inSchoolTime);
            btnStudentOutSchoolTime.setText(outSchoolTime);
            tvStudentInSchoolDescribe.setText(inSchoolDetail);
            tvStudentOutSchoolDescribe.setText(outSchoolDetail);
        }

    }

    /**
     * Both values are stored before the redraw. A hidden view keeps the object but shows nothing,
     * and a null object with hide off shows placeholders everywhere.
     */
    public void setKaoqingObject(boolean isHideKaoQinView, KaoqingObject kaoqingObject) {
        this.kaoqingObject = kaoqingObject;
        this.isHideKaoQinView = isHideKaoQinView;
        updateStudentKaoQinUI();
    }

    /**
     * This override replaces View's own behaviour, so the root view never gets the listener. Only
     * taps on the inner attendance area reach it, and passing null stops the forwarding.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
