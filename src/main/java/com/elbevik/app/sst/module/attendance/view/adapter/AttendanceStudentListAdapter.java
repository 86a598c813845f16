/*
 * Shows one row per AttendanceHome: avatar, real name, a teacher or student icon, and under them
 * an entry for each attendance log. Each log entry is inflated fresh and added to the row's
 * UnderLineLinearLayout, and its media type picks an image layout, a video layout or a time-only
 * layout. The row's KqState, checked through UserRuleLogic, decides whether pictures and video
 * controls appear. The play button also needs the card time to fall within a window measured from
 * synDate, which callers set through setSynDate.
 */
package com.elbevik.app.sst.module.attendance.view.adapter;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.widget.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.constant.enums.AttendanceMediaType;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.UnderLineLinearLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.UserRuleLogic;
import com.elbevik.app.sst.module.attendance.model.AttendanceHome;
import com.elbevik.app.sst.module.attendance.model.LogList;
import com.elbevik.app.sst.leave.view.activity.AttendanceVideoPlayerAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AttendanceStudentListAdapter extends BaseAppAdapter<AttendanceHome> {

    /**
     * A value of 1 selects the teacher icon for every row; any other value selects the student
     * icon.
     */
    private int attendanceType;
    /**
     * This is the reference date for showPlayBtn. If parsing it or diffing against it throws,
     * showPlayBtn returns false and no play button shows.
     */
    private String synDate;//当前选择的时间
    private final DisplayImageOptions imgOptions;

    public AttendanceStudentListAdapter(Activity context, List<AttendanceHome> dataList, int type) {
        super(context, dataList);
        attendanceType = type;
        imgOptions = ImageOptionsUtil.optImageBigNoLoading();
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_attendance_student_list;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView tvName = get(view, R.id.tv_attendance_username);
        ImageView ivRole = get(view, R.id.iv_attendance_role);
        CircleImageView ivHeadImage = get(view, R.id.iv_attendance_headpic);
        UnderLineLinearLayout underlineLayout = get(view, R.id.underline_layout);

        AttendanceHome data = dataList.get(position);
        String headURI = data.getAvatar();
        ImageLoader.getInstance().displayImage(headURI, ivHeadImage, ImageOptionsUtil.optDefaultUserHead(data.getUserCode()));
        tvName.setText(data.getTrueName());
        //班级管理里面显示老师和学生
        ivRole.setImageResource(attendanceType == 1 ? R.drawable.icon_teacher : R.drawable.icon_student);
        List<LogList> logs = data.getLogList();
        if (null != logs && logs.size() > 0) {
            underlineLayout.setVisibility(View.VISIBLE);
            // Clears entries from an earlier bind before this row's logs are added, so a reused
            // row view does not accumulate them.
            underlineLayout.removeAllViews();
            underlineLayout.setVisibility(View.VISIBLE);
            for (LogList logList : logs) {
                addLogItem(logList, data.getKqState(), underlineLayout);
            }
        } else {
            // With no logs, whether the list is null or empty, the whole log area is hidden.
            underlineLayout.setVisibility(View.GONE);
        }
    }

    private void addLogItem(LogList currentLog, int mKqState, UnderLineLinearLayout underlineLayout) {
        try {
            // A missing or non-numeric KaoqingType becomes 0 and is then compared against the enum
            // values like any other number. A value that matches none of them takes the time-only
            // branch.
            int mediaType = StringUtils.toInt(currentLog.getKaoqingType(), 0);
            View view;
            // Media is shown only when UserRuleLogic.isActiveKQStateByUser returns false for the
            // row's KqState. The same flag applies to every log of that row.
            boolean isShowPicOrVideo = !UserRuleLogic.isActiveKQStateByUser(mKqState);
            if (mediaType == AttendanceMediaType.IMAGE.getValue()) {//图片
                view = LayoutInflater.from(context).inflate(R.layout.list_item_student_log_image_item, underlineLayout, false);
                TextView tvTime = view.findViewById(R.id.tv_attendance_time);
                ImageView ivImage = view.findViewById(R.id.iv_attendance_pic);
                // The error color is set here but never reset. That is enough because this entry
                // view was just inflated with the layout's own color.
                if (currentLog.getErrType() != 0) {
                    tvTime.setTextColor(context.getResources().getColor(R.color.attendance_error_time_color));
                }
                tvTime.setText(currentLog.getCardDayTime());
                if (isShowPicOrVideo) {
                    // The photo viewer receives a one-element list and starts at index 0, so a tap
                    // shows only this log's image.
                    final List<String> imageUrls = new ArrayList<>();
                    ivImage.setVisibility(View.VISIBLE);
                    String imageURI = currentLog.getVideoOrImgUrl();
                    imageUrls.add(imageURI);
                    ivImage.setTag(imageURI);
                    ImageLoader.getInstance().displayImage(imageURI, ivImage, imgOptions);
                    ivImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SSTPhotoViewAct.start((Activity) context, "", null, (ArrayList) imageUrls, 0, true, false);
                        }
                    });
                } else {
                    ivImage.setVisibility(View.GONE);
                }
            } else if (mediaType == AttendanceMediaType.VIDEO_ONE.getValue() || mediaType == AttendanceMediaType.VIDEO_TWO.getValue()) {//视频
                view = LayoutInflater.from(context).inflate(R.layout.list_item_student_log_video_item, underlineLayout, false);
                LinearLayout attendanceLayout = view.findViewById(R.id.ll_attendance);
                Button btnPlay = view.findViewById(R.id.btn_attendance_play);
                TextView tvTemperature = view.findViewById(R.id.tv_attendance_temperature);
                TextView tvTime = view.findViewById(R.id.tv_attendance_time);
                if (currentLog.getErrType() != 0) {
                    tvTime.setTextColor(context.getResources().getColor(R.color.attendance_error_time_color));
                }
                tvTime.setText(currentLog.getCardDayTime());
                if (isShowPicOrVideo) {
                    attendanceLayout.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(currentLog.getStrTemperature())) {
                        tvTemperature.setText(currentLog.getStrTemperature());
                        tvTemperature.setVisibility(View.VISIBLE);
                    } else {
                        tvTemperature.setVisibility(View.GONE);
                    }
                    // isShowPicOrVideo is already true in this branch, so the button's visibility
                    // rests on showPlayBtn alone.
                    btnPlay.setVisibility(isShowPicOrVideo && showPlayBtn(currentLog.getCardDayTime()) ? View.VISIBLE : View.GONE);
                    btnPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Values are read when the button is tapped. An empty MathId or
                            // UnixTime shows a toast and starts nothing. Otherwise the player
                            // receives the device id, a door label chosen by whether getSign() is
                            // 0, and the time.
                            String deviceID = currentLog.getMathId();
                            boolean isIn = currentLog.getSign() == 0;
                            String time = currentLog.getUnixTime();
                            if (StringUtils.isEmpty(deviceID) || StringUtils.isEmpty(time)) {
                                ToastUtils.show(context, "参数错误，无法播放，请联系管理员", false);
                                return;
                            }
                            Intent intent=new Intent(context, AttendanceVideoPlayerAct.class);
                            intent.putExtra("deviceid",deviceID);
                            intent.putExtra("door",isIn?"入":"出");
                            intent.putExtra("time",time);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    attendanceLayout.setVisibility(View.GONE);
                }
            } else {//不显示
                // Any other media type reuses the image layout but shows only the time, with the
                // picture always hidden.
                view = LayoutInflater.from(context).inflate(R.layout.list_item_student_log_image_item, underlineLayout, false);
                TextView tvTime = view.findViewById(R.id.tv_attendance_time);
                ImageView ivImage = view.findViewById(R.id.iv_attendance_pic);
                if (currentLog.getErrType() != 0) {
                    tvTime.setTextColor(context.getResources().getColor(R.color.attendance_error_time_color));
                }
                tvTime.setText(currentLog.getCardDayTime());
                ivImage.setVisibility(View.GONE);
            }
            // This line is reached only when nothing above threw. An exception drops just this
            // entry, and the loop in onInitView still adds the remaining logs.
            underlineLayout.addView(view);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true when the hour difference between the card time and synDate is at most the
     * configured view days times 24. For example, with 3 days the limit is 72, so a difference of
     * 50 shows the button and 80 hides it. Any exception returns false.
     */
    private boolean showPlayBtn(String cardtime) {
        try {
            int value = DateUtils.diffHours(DateUtils.parse(cardtime), DateUtils.parse(synDate));
            return value <= AccountCache.getKaoqingViewDay(this.context) * 24;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Changes only the role icon of rows bound after the call.
     */
    public void setAttendanceType(int type) {
        this.attendanceType = type;
    }

    public String getSynDate() {
        return synDate;
    }

    public void setSynDate(String synDate) {
        this.synDate = synDate;
    }
}
