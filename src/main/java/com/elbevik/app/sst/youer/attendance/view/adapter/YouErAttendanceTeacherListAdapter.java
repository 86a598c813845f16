/*
 * Shows one row per person in an attendance list, with avatar, name, a role icon chosen by
 * `attendanceType`, and that person's attendance logs stacked inside an `UnderLineLinearLayout`.
 * Each bind clears and rebuilds the log views, passing every `LogList` to `addLogItem`, which
 * picks an image, video or text layout from the log's media type. Pictures and video appear only
 * when `UserRuleLogic.isActiveKQStateByUser` returns false for the row's kq state. The video play
 * button also needs `showPlayBtn`, which measures the hours between the log time and `synDate`
 * against a day limit kept in shared preferences, so `synDate` should be set before rows are
 * bound.
 */
package com.elbevik.app.sst.youer.attendance.view.adapter;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.widget.ToastUtils;

import com.elbevik.app.library.support.util.StringUtils;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerViewAdapter;
import com.elbevik.app.sst.common.constant.enums.AttendanceMediaType;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.UnderLineLinearLayout;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.module.account.manager.UserRuleLogic;
import com.elbevik.app.sst.module.attendance.model.AttendanceHome;
import com.elbevik.app.sst.module.attendance.model.LogList;
import com.elbevik.app.sst.leave.view.activity.AttendanceVideoPlayerAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class YouErAttendanceTeacherListAdapter extends BaseRecyclerViewAdapter<AttendanceHome, YouErAttendanceTeacherListAdapter.AttendanceViewHolder> {
    private Context context;
    /**
     * A value of 1 selects the teacher icon and any other value the student icon; it is read at
     * bind time for every row.
     */
    private int attendanceType;
    /**
     * Used as the reference time in `showPlayBtn`; if it is unset or `DateUtils.parse` cannot read
     * it, the exception is caught there and no play button is shown.
     */
    private String synDate; //这个考勤数据所属的日期
    /**
     * Built once in the constructor and reused for every attendance picture, unlike avatars, which
     * get per-user options.
     */
    private final DisplayImageOptions imgOptions;

    public YouErAttendanceTeacherListAdapter(Context mContext, List<AttendanceHome> dataList, int attendanceType) {
        super(dataList);
        this.attendanceType = attendanceType;
        this.context = mContext;

        imgOptions = ImageOptionsUtil.optImageBigNoLoading();
    }
    /**
     * Does not notify the adapter, so rows already on screen keep their old role icon until they
     * are bound again.
     */
    public void setAttendanceType(int attendanceType) {
        this.attendanceType = attendanceType;
    }

    public String getSynDate() {
        return synDate;
    }

    public void setSynDate(String synDate) {
        this.synDate = synDate;
    }

    /**
     * The field initializers run after `super(itemView)` has returned, so `getView` can already
     * resolve each child view from the item view.
     */
    public static class AttendanceViewHolder extends SparseArrayViewHolder {
        CircleImageView ivHead = (CircleImageView) getView(R.id.iv_head);
        TextView tvName = (TextView) getView(R.id.tv_name);
        ImageView ivRole = (ImageView) getView(R.id.iv_role);
        ImageView ivState = (ImageView) getView(R.id.iv_state);
        UnderLineLinearLayout underlineLayout = (UnderLineLinearLayout) getView(R.id.underline_layout);

        public AttendanceViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_teacher_youer_list, parent, false);
        AttendanceViewHolder holder = new AttendanceViewHolder(view);
        return holder;
    }

    @Override
    protected void bindDataToItemView(AttendanceViewHolder attendanceViewHolder, final AttendanceHome item) {
        // 设置头像
        String headURI = item.getAvatar();
        // The default avatar options depend on the user code, so each user without an avatar URI
        // can still get their own placeholder.
        ImageLoader.getInstance().displayImage(headURI, attendanceViewHolder.ivHead, ImageOptionsUtil
                .optDefaultUserHead(item.getUserCode()));
        // 设置姓名
        attendanceViewHolder.tvName.setText(item.getTrueName());
        // 设置身份
        attendanceViewHolder.ivRole.setImageResource(attendanceType == 1 ? R.drawable.icon_teacher
                : R.drawable.icon_student);

        // 考勤详情
        // 移除所有的view，重新绘制
        List<LogList> logs = item.getLogs();
        if (logs != null && logs.size() > 0) {
            attendanceViewHolder.underlineLayout.removeAllViews();
            attendanceViewHolder.underlineLayout.setVisibility(View.VISIBLE);
        }
        // Rows are recycled, so log views left over from a previously bound item must be removed
        // before this item's logs are added; with no logs the layout is only hidden.
        if (logs != null && logs.size() > 0) {
            attendanceViewHolder.underlineLayout.removeAllViews();
            attendanceViewHolder.underlineLayout.setVisibility(View.VISIBLE);


            // Logs are appended in list order, and every log in the row receives the same kq
            // state, so they share one rule for showing media.
            for (LogList logList : logs) {
                addLogItem(logList, item.getKqState(), attendanceViewHolder);
            }

        } else {
            attendanceViewHolder.underlineLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one view for a log and appends it to the row's layout; if any step throws, the
     * catch block skips `addView`, so that log just does not appear.
     */
    private void addLogItem(final LogList currentLog, final int mKqState, AttendanceViewHolder attendanceViewHolder) {
        try {
            // A missing or non-numeric type becomes 0, and that 0 is then compared with the media
            // enum values like any other type.
            int mediaType = StringUtils.toInt(currentLog.getKaoqingType(), 0);//考勤类型：文字、图片或视频
            // Inverted on purpose: media is shown only when the user-rule check for this kq state
            // returns false.
            boolean isShowPicOrVideo = UserRuleLogic.isActiveKQStateByUser(mKqState) ? false : true;
            View view = null;
            // 图片
            if (mediaType == AttendanceMediaType.IMAGE.getValue()) {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_teacher_log_image_item, attendanceViewHolder.underlineLayout, false);
                TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
                final ImageView ivImage = (ImageView) view.findViewById(R.id.iv_attendance_pic);

                // Any non-zero error type switches the time text to the error color; zero keeps
                // the layout's default color.
                if (currentLog.getErrType() != 0) {
                    tvTime.setTextColor(context.getResources().getColor(R.color.attendance_error_time_color));
                }
                // CardDayTime
                tvTime.setText(currentLog.getCardDayTime());
                if (isShowPicOrVideo) {
                    // A one-element list, so the photo viewer opens at index 0 with only this
                    // picture.
                    final List<String> imageUrls = new ArrayList<>();
                    ivImage.setVisibility(View.VISIBLE);
                    String imageURI = currentLog.getVideoOrImgUrl();
                    imageUrls.add(imageURI);
                    ivImage.setTag(imageURI);
                    ImageLoader.getInstance().displayImage(imageURI, ivImage, imgOptions);
                    ivImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SSTPhotoViewAct.startIntent(context, "", null, (ArrayList<String>) imageUrls, 0,
                                    true, false);
                        }
                    });
                } else {
                    // 普通权限没有图片
                    ivImage.setVisibility(View.GONE);
                }
            } else if (mediaType == AttendanceMediaType.VIDEO_ONE.getValue() || mediaType == AttendanceMediaType.VIDEO_TWO.getValue()) {

                // 直播和录播
                view = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_teacher_log_video_item, attendanceViewHolder.underlineLayout, false);

                final LinearLayout attendanceLayout = (LinearLayout) view.findViewById(R.id.ll_attendance);

                Button btnPlay = (Button) view.findViewById(R.id.btn_attendance_play);
                TextView tvTemperature = (TextView) view.findViewById(R.id.tv_attendance_temperature);
                TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
                // Same error coloring as the image branch, applied before the time text is set.
                if (currentLog.getErrType() != 0) {
                    tvTime.setTextColor(context.getResources().getColor(R.color.attendance_error_time_color));
                }
                tvTime.setText(currentLog.getCardDayTime());
                if (isShowPicOrVideo) {
                    attendanceLayout.setVisibility(View.VISIBLE);
                    // The temperature line is shown only when the log has a non-empty temperature
                    // string.
                    if (!StringUtils.isEmpty(currentLog.getStrTemperature())) {
                        tvTemperature.setText(currentLog.getStrTemperature());
                        tvTemperature.setVisibility(View.VISIBLE);
                    } else {
                        tvTemperature.setVisibility(View.GONE);
                    }
                    // 超出可查看天数的记录不显示播放按钮
                    btnPlay.setVisibility(isShowPicOrVideo && showPlayBtn(currentLog.getCardDayTime()) ? View.VISIBLE : View.GONE);
                    btnPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String deviceID = currentLog.getMathId();
                            // A sign of "0" is passed to the player as door "入"; any other value
                            // is passed as "出".
                            boolean isIn = currentLog.getSign().equals("0");
                            String time = currentLog.getUnixTime();
                            // The player is started only when both the device id and the unix time
                            // are present; otherwise a toast is shown.
                            if (!StringUtils.isEmpty(deviceID) && !StringUtils.isEmpty(time)) {
                                Intent intent = new Intent(context, AttendanceVideoPlayerAct.class);
                                intent.putExtra("deviceid", deviceID);
                                intent.putExtra("door", isIn ? "入" : "出");
                                intent.putExtra("time", time);
                                context.startActivity(intent);
                            } else {
                                ToastUtils.show(context, "参数错误，无法播放，请联系管理员", false);
                            }
                        }
                    });
                } else {
                    // 普通权限没有视频
                    attendanceLayout.setVisibility(View.GONE);
                }

            } else {
                //文本
                view = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_teacher_log_image_item, attendanceViewHolder.underlineLayout, false);
                TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
                final ImageView ivImage = (ImageView) view.findViewById(R.id.iv_attendance_pic);

                if (currentLog.getErrType() != 0) {
                    tvTime.setTextColor(context.getResources().getColor(R.color.attendance_error_time_color));
                }
                // CardDayTime
                tvTime.setText(currentLog.getCardDayTime());
                ivImage.setVisibility(View.GONE);
            }
            // The views were inflated with `attachToRoot` false, so they must be added here
            // explicitly.
            attendanceViewHolder.underlineLayout.addView(view);
        }catch (Exception e){
        }
    }




    /**
     * 是否显示播放按钮
     *
     * @param cardtime 打卡时间
     */
    private boolean showPlayBtn(String cardtime) {
        // Stays false unless the comparison below succeeds, so any parsing failure hides the
        // button.
        boolean result = false;
        try {
            // Example: with a stored view limit of 3 days the threshold is 72 hours; a reported
            // difference of 50 hours shows the button, and 80 hours hides it.
            int value = DateUtils.diffHours(DateUtils.parse(cardtime), DateUtils.parse(synDate));
            if (value <= AccountLogic.getKaoqingViewDay(AppConfig.getSharedPreferences(context)) * 24) {
                result = true;
            }
        }catch (Exception e){
        }
        return result;
    }
}
