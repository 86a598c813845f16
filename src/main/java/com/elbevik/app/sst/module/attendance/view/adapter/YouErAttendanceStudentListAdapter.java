/*
 * RecyclerView adapter that renders each AttendanceHome as a card with avatar, name, a role icon
 * chosen by attendanceType, and a stack of attendance log entries. onCreateViewHolder inflates the
 * card, and its ViewHolder looks up the four fixed views once. bindDataToItemView fills them and
 * calls addLogItem for each LogList, which inflates an image, video or time-only child based on
 * the entry's media type code. Pictures and video controls appear only when UserRuleLogic reports
 * the kqState as not active. The play button also needs the card time to fall within a window
 * measured from synDate by showPlayBtn.
 */
package com.elbevik.app.sst.module.attendance.view.adapter;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.widget.ToastUtils;

import android.app.Activity;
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

/**
 * 考勤人员列表Adapter
 */
public class YouErAttendanceStudentListAdapter extends BaseRecyclerViewAdapter<AttendanceHome, YouErAttendanceStudentListAdapter.ViewHolder> {

    /**
     * 1 selects the teacher role icon and any other value selects the student icon.
     */
    private int attendanceType;
    /**
     * Held here because the base adapter receives only the data list. It is used for inflation,
     * resources, toasts and starting activities, and it must be an Activity for the photo viewer
     * cast to succeed.
     */
    private Context context;
    /**
     * Shared options for every log picture load, built once in the constructor.
     */
    private final DisplayImageOptions imgOptions;
    /**
     * Reference date for the play button window; it stays null until setSynDate is called.
     */
    private String synDate;

    public YouErAttendanceStudentListAdapter(Context context, List<AttendanceHome> dataList, int attendanceType) {
        super(dataList);
        this.attendanceType = attendanceType;
        this.context = context;
        this.imgOptions = ImageOptionsUtil.optImageBigNoLoading();
    }

    /**
     * Only cards bound after this call show the new icon; visible cards change once the adapter is
     * notified.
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
     * Binds one card. The log container is cleared before entries are added because ViewHolders
     * are reused and would otherwise collect entries from earlier items; with no logs the
     * container is only hidden.
     */
    @Override
    protected void bindDataToItemView(final YouErAttendanceStudentListAdapter.ViewHolder viewHolder, final AttendanceHome item) {

        String headURI = item.getAvatar();

        // Avatar options are built per item from the user code, unlike the shared imgOptions used
        // for log pictures.
        ImageLoader.getInstance().displayImage(headURI, viewHolder.ivHeadImage, ImageOptionsUtil.optDefaultUserHead(item.getUserCode()));

        viewHolder.tvName.setText(item.getTrueName());
        viewHolder.ivRole.setImageResource(attendanceType == 1 ? R.drawable.icon_teacher : R.drawable.icon_student);

        List<LogList> logs = item.getLogList();

        if (logs != null && logs.size() > 0) {
            viewHolder.underlineLayout.removeAllViews();

            viewHolder.underlineLayout.setVisibility(View.VISIBLE);
            for (LogList logList : logs) {
                addLogItem(logList, item.getKqState(), viewHolder);
            }
        } else {
            viewHolder.underlineLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Adds one log entry view to the holder's container. The kaoqingType string is parsed to an
     * int with default 0 and matched against AttendanceMediaType. IMAGE gives a time and a
     * picture, VIDEO_ONE or VIDEO_TWO give a time, a temperature and a play button, and anything
     * else gives the time alone. An exception while building an entry is caught, and that entry is
     * skipped without affecting the others.
     */
    private void addLogItem(final LogList currentLog, int mKqState, ViewHolder viewHolder) {


        try {
            int mediaType = StringUtils.toInt(currentLog.getKaoqingType(),
                    0);
            // True when the rule check says the state is not active; it controls both the picture
            // and the video sections.
            boolean isShowPicOrVideo = !UserRuleLogic
                    .isActiveKQStateByUser(mKqState) ? true : false;

            if (mediaType == AttendanceMediaType.IMAGE.getValue()) {

                View view = LayoutInflater.from(context).inflate(R.layout.list_item_student_log_image_item, viewHolder.underlineLayout, false);

                TextView tvTime = (TextView) view.findViewById(R.id.tv_attendance_time);
                ImageView ivImage = (ImageView) view.findViewById(R.id.iv_attendance_pic);

                // Fresh inflation means the default time colour is already in place, so only
                // entries with a nonzero error type need recolouring.
                if (currentLog.getErrType() != 0) {
                    tvTime.setTextColor(context.getResources().getColor(R.color.attendance_error_time_color));
                }

                tvTime.setText(currentLog.getCardDayTime());
                if (isShowPicOrVideo) {
                    // The photo viewer expects a list and a start index, so the one URL goes into
                    // a single-element list opened at index 0.
                    final List<String> imageUrls = new ArrayList<>();
                    ivImage.setVisibility(View.VISIBLE);
                    String imageURI = currentLog.getVideoOrImgUrl();
                    imageUrls.add(imageURI);
                    ivImage.setTag(imageURI);
                    ImageLoader.getInstance().displayImage(imageURI, ivImage,
                            imgOptions);
                    ivImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SSTPhotoViewAct.start((Activity) context, "", null, (ArrayList<String>) imageUrls, 0, true, false);
                        }
                    });
                } else {
                    ivImage.setVisibility(View.GONE);
                }


                viewHolder.underlineLayout.addView(view);

            } else if (mediaType == AttendanceMediaType.VIDEO_ONE.getValue()
                    || mediaType == AttendanceMediaType.VIDEO_TWO.getValue()) {

                View view = LayoutInflater.from(context).inflate(R.layout.list_item_student_log_video_item, viewHolder.underlineLayout, false);
                LinearLayout attendanceLayout = (LinearLayout) view.findViewById(R.id.ll_attendance);
                Button btnPlay = (Button) view.findViewById(R.id.btn_attendance_play);
                TextView tvTemperature = (TextView) view.findViewById(R.id.tv_attendance_temperature);
                TextView tvTime = (TextView) view.findViewById(R.id.tv_attendance_time);
                if (currentLog.getErrType() != 0) {
                    tvTime.setTextColor(context.getResources().getColor(R.color.attendance_error_time_color));
                }
                tvTime.setText(currentLog.getCardDayTime());

                if (isShowPicOrVideo) {
                    attendanceLayout.setVisibility(View.VISIBLE);
                    // Temperature text appears only when present; an empty value hides the field
                    // rather than leaving a blank label.
                    if (!StringUtils.isEmpty(currentLog.getStrTemperature())) {
                        tvTemperature.setText(currentLog.getStrTemperature());
                        tvTemperature.setVisibility(View.VISIBLE);
                    } else {
                        tvTemperature.setVisibility(View.GONE);
                    }

                    // Visibility comes from showPlayBtn, but the click handler below is installed
                    // either way.
                    btnPlay.setVisibility(isShowPicOrVideo && showPlayBtn(currentLog.getCardDayTime()) ? View.VISIBLE : View.GONE);
                    btnPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the device id, an in or out marker and the unix time to the
                            // player. Sign 0 maps to the in marker and any other sign to out; an
                            // empty device id or time shows an error toast and starts nothing.
                            String deviceID = currentLog.getMathId();
                            boolean isIn = currentLog.getSign() == 0 ? true : false;
                            String time = currentLog.getUnixTime();

                            if (StringUtils.isEmpty(deviceID) || StringUtils.isEmpty(time)) {
                                ToastUtils.show(context, "参数错误，无法播放，请联系管理员", false);
                                return;
                            }
                            Intent intent = new Intent(context, AttendanceVideoPlayerAct.class);
                            intent.putExtra("deviceid", deviceID);
                            intent.putExtra("door", isIn ? "入" : "出");
                            intent.putExtra("time", time);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    attendanceLayout.setVisibility(View.GONE);
                }

                viewHolder.underlineLayout.addView(view);

            } else {
                // Unrecognised media types reuse the image layout with the picture hidden.
                View view = LayoutInflater.from(context).inflate(R.layout.list_item_student_log_image_item, viewHolder.underlineLayout, false);
                TextView tvTime = (TextView) view.findViewById(R.id.tv_attendance_time);
                ImageView ivImage = (ImageView) view.findViewById(R.id.iv_attendance_pic);
                if (currentLog.getErrType() != 0) {
                    tvTime.setTextColor(context.getResources().getColor(R.color.attendance_error_time_color));
                }
                tvTime.setText(currentLog.getCardDayTime());
                ivImage.setVisibility(View.GONE);
                viewHolder.underlineLayout.addView(view);
            }

        } catch (Exception e) {

        }
    }


    @Override
    public YouErAttendanceStudentListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                           int viewType) {
        // Inflated against parent with attachToRoot false so that the RecyclerView attaches and
        // sizes the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_attendance_student_list, parent, false);

        YouErAttendanceStudentListAdapter.ViewHolder holder = new YouErAttendanceStudentListAdapter.ViewHolder(view);

        return holder;
    }

    /**
     * True when DateUtils.diffHours between the card time and synDate is no more than the cached
     * view days times 24. For example, 2 days allows 48 hours, so a 30 hour gap passes and 49
     * fails. Any thrown exception leaves the result false.
     */
    private boolean showPlayBtn(String cardtime) {
        boolean flag = false;
        try {
            int offHours = DateUtils.diffHours(DateUtils.parse(cardtime), DateUtils.parse(synDate));
            if (offHours <= AccountCache.getKaoqingViewDay(context) * 24) {
                flag = true;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Looks up the four fixed card views once at creation so binding does not search the view tree
     * again; the log rows inside underlineLayout are not cached and are rebuilt on each bind.
     */
    public static class ViewHolder
            extends BaseRecyclerViewAdapter.SparseArrayViewHolder {

        TextView tvName;
        ImageView ivRole;
        CircleImageView ivHeadImage;
        UnderLineLinearLayout underlineLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = getView(R.id.tv_attendance_username);
            ivRole = getView(R.id.iv_attendance_role);
            ivHeadImage = getView(R.id.iv_attendance_headpic);
            underlineLayout = getView(R.id.underline_layout);
        }

    }


}
