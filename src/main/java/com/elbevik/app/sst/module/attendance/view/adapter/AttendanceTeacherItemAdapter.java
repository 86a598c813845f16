/*
 * Binds one LogList per row: card time, temperature, an optional picture, a video area with a play
 * button, and a divider. The KqState and synDate passed to the constructor apply to every row.
 * Through UserRuleLogic they decide whether media may show, and through showPlayBtn whether
 * playback is still offered. Because the time color changes per row, its default is cached on the
 * view itself and restored for rows without an error.
 */
package com.elbevik.app.sst.module.attendance.view.adapter;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.widget.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.constant.enums.AttendanceMediaType;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.UserRuleLogic;
import com.elbevik.app.sst.module.attendance.model.LogList;
import com.elbevik.app.sst.leave.view.activity.AttendanceVideoPlayerAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AttendanceTeacherItemAdapter extends BaseAppAdapter<LogList> {

    private SharedPreferences mPreferences;
    private String synDate;//当前选择的时间
    /**
     * Holds the same value for every row and is passed to UserRuleLogic.isActiveKQStateByUser on
     * each bind.
     */
    private int kqState;
    private DisplayImageOptions imgOptions;

    public AttendanceTeacherItemAdapter(Context context, SharedPreferences preferences, List<LogList> dataList, String mSynDate, int mKqState) {
        super(context, dataList);
        imgOptions = ImageOptionsUtil.optImageBigNoLoading();
        this.synDate = mSynDate;
        this.mPreferences = preferences;
        kqState = mKqState;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_teacher_item;
    }

    @Override
    public void onInitView(View view, int position) {
        View lineWithoutMedia = get(view, R.id.line_without_media);
        View lineWithMedia = get(view, R.id.line_with_media);
        TextView tvTime = get(view, R.id.tv_time);

        LinearLayout attendanceLayout = get(view, R.id.ll_attendance);
        Button btnPlay = get(view, R.id.btn_attendance_play);
        ImageView ivImage = get(view, R.id.iv_attendance_pic);
        TextView tvTemperature = get(view, R.id.tv_attendance_temperature);

        final LogList currentLog = getItem(position);
        tvTime.setText(currentLog.getCardDayTime());
        if (!StringUtils.isEmpty(currentLog.getStrTemperature())) {
            tvTemperature.setText(currentLog.getStrTemperature());
            tvTemperature.setVisibility(View.VISIBLE);
        } else {
            tvTemperature.setVisibility(View.GONE);
        }
        int mediaType = StringUtils.toInt(currentLog.getKaoqingType(), 0);

        boolean isShowPicOrVideo = !UserRuleLogic.isActiveKQStateByUser(kqState);

        final List<String> imageUrls = new ArrayList<>();
        // The picture shows only for image logs when media is allowed. imageUrls is filled only in
        // this case; in every other case the picture is GONE.
        if (mediaType == AttendanceMediaType.IMAGE.getValue() && isShowPicOrVideo) {// 图片
            ivImage.setVisibility(View.VISIBLE);
            String imageURI = currentLog.getVideoOrImgUrl();
            imageUrls.add(imageURI);
            ImageLoader.getInstance().displayImage(imageURI, ivImage, imgOptions);
        } else {
            ivImage.setVisibility(View.GONE);
        }

        // Unlike the picture, the video area's visibility depends only on the media type.
        // isShowPicOrVideo affects only the play button inside it.
        if (mediaType == AttendanceMediaType.VIDEO_ONE.getValue() || mediaType == AttendanceMediaType.VIDEO_TWO.getValue()) {// 视频
            attendanceLayout.setVisibility(View.VISIBLE);
        } else {
            attendanceLayout.setVisibility(View.GONE);
        }

        // Media rows use lineWithMedia and other rows use lineWithoutMedia. The last position
        // hides its divider, so with 3 logs, position 2 shows neither line.
        if (mediaType == AttendanceMediaType.IMAGE.getValue() || mediaType == AttendanceMediaType.VIDEO_ONE.getValue()
                || mediaType == AttendanceMediaType.VIDEO_TWO.getValue()) {
            lineWithoutMedia.setVisibility(View.GONE);
            lineWithMedia.setVisibility((position == dataList.size() - 1) ? View.GONE : View.VISIBLE);
        } else {
            lineWithoutMedia.setVisibility((position == dataList.size() - 1) ? View.GONE : View.VISIBLE);
            lineWithMedia.setVisibility(View.GONE);
        }

        // On the first bind of this view, the layout's original time colors are stored in a tag
        // keyed by R.id.tv_time. A later bind with error type 0 can then undo the red set for an
        // earlier log.
        ColorStateList defaultTimeColors = (ColorStateList) tvTime.getTag(R.id.tv_time);
        if (defaultTimeColors == null) {
            defaultTimeColors = tvTime.getTextColors();
            tvTime.setTag(R.id.tv_time, defaultTimeColors);
        }
        int errorType = currentLog.getErrType();
        if (errorType != 0) {
            // Red is applied only for a non-zero error type; zero restores the layout's color.
            tvTime.setTextColor(context.getResources().getColor(R.color.common_color_red));
        } else {
            tvTime.setTextColor(defaultTimeColors);
        }

        // The button shows only when media is allowed and showPlayBtn accepts the card time.
        btnPlay.setVisibility(isShowPicOrVideo && showPlayBtn(currentLog.getCardDayTime()) ? View.VISIBLE : View.GONE);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the log captured at bind time. An empty MathId or UnixTime gives a toast.
                // Otherwise the player gets the device id, a door label picked by getSign() == 0,
                // and the time.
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

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the photo viewer at index 0 of this log's one-image list.
                SSTPhotoViewAct.start((Activity) context, "", null, (ArrayList) imageUrls, 0, true, false);
            }
        });
    }

    /**
     * Returns true when the hour difference from synDate is at most the view days times 24; for
     * example, 3 days allows up to 72 hours. There is no catch here, so both synDate and the card
     * time must parse with DateUtils.parse whenever a row is bound.
     */
    private boolean showPlayBtn(String cardtime) {
        int value = DateUtils.diffHours(DateUtils.parse(cardtime), DateUtils.parse(synDate));
        return value <= AccountCache.getKaoqingViewDay(context) * 24;
    }
}
