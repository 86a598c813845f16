/*
 * Binds each mission to one list row: an update-time header, the poster's name, an optional HTML
 * description, the first image, voice and video controls, a type label and icon, and parts that
 * depend on the role. The isTeacher flag is fixed at construction and splits the rows. Teachers
 * get the create date and a delete button, while students get a status icon and no join count. The
 * caller passes in one audioPlayer, and every row's voice and video click handlers use that same
 * object. Deletion does not happen here: after the user confirms, the row position goes to the
 * OnAdapterSyncListener.
 */
package com.elbevik.app.sst.ui.adapter.mission;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.model.mission.MissionDetail;

import java.util.HashMap;
import java.util.List;
import com.elbevik.app.sst.common.util.AppUtil;

/**
 * Description:作业列表适配器
 *
 */
public class MissionDisplayAdapter extends BaseAppAdapter<MissionDetail> {

    private boolean isTeacher;
    /**
     * Supplied and owned by the caller; this adapter only calls it from click handlers and never
     * creates or releases it.
     */
    com.elbevik.android.common.media.a_2 audioPlayer;
    OnAdapterSyncListener mAdapterListener;

    public MissionDisplayAdapter(Context context, List<MissionDetail> cont, boolean isTeacher,
            com.elbevik.android.common.media.a_2 audioPlayer, OnAdapterSyncListener adapterListener) {
        super(context, cont);
        this.isTeacher = isTeacher;
        this.mAdapterListener = adapterListener;
        this.audioPlayer = audioPlayer;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.view_item_mission_display;
    }

    /**
     * 内容
     */
    @Override
    public void onInitView(View convertView, final int position) {
        TextView tv_teacher_name = get(convertView, R.id.tv_teacher_name);
        TextView tv_name = get(convertView, R.id.tv_user_name);
        TextView tv_create_date = get(convertView, R.id.tv_time);
        TextView tv_description = get(convertView, R.id.tv_description);
        TextView tv_mission_type = get(convertView, R.id.tv_mission_type);
        TextView tv_join_user = get(convertView, R.id.tv_join_user);

        ImageView iv_image = get(convertView, R.id.iv_image);
        ImageView iv_delete = get(convertView, R.id.iv_delete);
        ImageView iv_status = get(convertView, R.id.iv_status);
        ImageView iv_type = get(convertView, R.id.iv_type);
        final ImageView iv_voice_play = get(convertView, R.id.iv_voice_play);
        ImageView iv_video_cover = get(convertView, R.id.iv_video_cover);
        ImageView iv_video_play = get(convertView, R.id.iv_video_play);

        View line = get(convertView, R.id.divider);
        View layout_voice = get(convertView, R.id.layout_voice);
        View layout_video = get(convertView, R.id.layout_video);
        View layout_image = get(convertView, R.id.layout_image);

        // The position both picks the item from dataList and is later captured by the delete
        // handler as the index to report.
        final MissionDetail missionDetail = dataList.get(position);

        String updateDate = missionDetail.getUpdateDate();
        if (!StringUtils.isEmpty(updateDate)) {
            // A value containing a colon is treated as having a time part. The weekday from
            // DateUtils.getWeekDay is followed by the text from the first space up to the last
            // colon, so a value ending in " 14:30:05" gives " 14:30", keeping the leading space
            // and dropping the seconds. Without a colon, only the weekday is shown.
            if (updateDate.contains(":")) {
                String date = DateUtils.getWeekDay(updateDate);
                String time = updateDate.substring(updateDate.indexOf(" "),
                        updateDate.lastIndexOf(":"));
                tv_teacher_name.setText(date + " " + time);
            } else {
                tv_teacher_name.setText(DateUtils.getWeekDay(updateDate));
            }
        }
        // This is always set, but the student branch further down hides the view again.
        tv_join_user.setText("已有" + missionDetail.getJoinUserCount() + "人参与");
        tv_name.setText(missionDetail.getTrueName());

        String description = missionDetail.getDescription();
        if (!StringUtils.isEmpty(description)) {
            tv_description.setVisibility(View.VISIBLE);
            AppUtil.setTextByHtml(context, tv_description, "", description);
        } else {
            tv_description.setVisibility(View.GONE);
        }

        // Shown only to students, with the icon picked by isIsSubmited. The type section below can
        // still hide it for text missions, so that section must run after this one.
        iv_status.setVisibility(isTeacher ? View.GONE : View.VISIBLE);
        iv_status.setImageResource(
                missionDetail.isIsSubmited() ? R.mipmap.correcteds_icon : R.mipmap.correctioned_icon);
        List<String> images = missionDetail.getImages();
        // Only the first URL is loaded into the row; any further images are not shown.
        if (images.size() != 0) {
            String image = images.get(0);
            layout_image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(image, iv_image, ImageOptionsUtil.optImageBigNoLoading());
        } else {
            layout_image.setVisibility(View.GONE);
        }
        final String soundUrl = missionDetail.getSoundUrl();
        if (!StringUtils.isEmpty(soundUrl)) {
            layout_voice.setVisibility(View.VISIBLE);
            // The listener is reassigned on every bind so that it captures this row's soundUrl and
            // button. When audioPlayer.c() is true, it calls a(true); otherwise it calls a with
            // this row's URL and button view.
            iv_voice_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioPlayer.c()) {
                        audioPlayer.a(true);
                    } else {
                        audioPlayer.a(soundUrl, iv_voice_play, false);
                    }
                }
            });
        } else {
            layout_voice.setVisibility(View.GONE);
        }
        String videoUrl = missionDetail.getVideoUrl();
        if (!StringUtils.isEmpty(videoUrl)) {
            layout_video.setVisibility(View.VISIBLE);

            // The cover URL swaps the file extension for .jpg, so "a/clip.mp4" becomes
            // "a/clip.jpg". The dot must come after the last slash: for "v1.2/clip", or a URL with
            // no dot, sb stays empty and the video URL itself goes to the image loader.
            StringBuilder sb = new StringBuilder();
            int dotIndex = videoUrl.lastIndexOf(".");
            if (dotIndex > videoUrl.lastIndexOf("/")) {
                sb.append(videoUrl.substring(0, dotIndex));
                sb.append(".jpg");
            }
            if (!StringUtils.isEmpty(sb.toString())) {
                ImageLoader.getInstance().displayImage(sb.toString(), iv_video_cover, ImageOptionsUtil.optImageBig());
            } else {
                ImageLoader.getInstance().displayImage(videoUrl, iv_video_cover, ImageOptionsUtil.optImageBig());
            }

            // The URL is read from missionDetail when the button is tapped, not from the local
            // videoUrl taken at bind time.
            iv_video_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared player's b() runs first when c() holds, and only then does VideoPlayerAct.start
                    // open the video.
                    if (audioPlayer.c()) {
                        audioPlayer.b();
                    }
                    VideoPlayerAct.start(context, missionDetail.getVideoUrl(), null, null);
                }
            });
        } else {
            layout_video.setVisibility(View.GONE);
        }

        // PHOTO takes its label from missionType.b(), and AUDIO and VIDEO use fixed strings. Any
        // other value, including null, falls into the text branch, which also hides the status
        // icon set above.
        MissionPublishType missionType = missionDetail.getMissionType();
        int typeIcon;
        if (missionType == MissionPublishType.PHOTO) {
            tv_mission_type.setText(missionType.b());
            typeIcon = R.mipmap.mission_photo;
        } else if (missionType == MissionPublishType.AUDIO) {
            tv_mission_type.setText("朗读作业");
            typeIcon = R.mipmap.mission_voice;
        } else if (missionType == MissionPublishType.VIDEO) {
            tv_mission_type.setText("视频作业");
            typeIcon = R.mipmap.mission_video;
        } else {
            tv_mission_type.setText("文字作业");
            typeIcon = R.mipmap.mission_char;
            iv_status.setVisibility(View.GONE);
        }
        iv_type.setImageResource(typeIcon);

        // Each branch sets the visibility of the delete button itself, so every row gets an
        // explicit value for the role.
        if (isTeacher) {
            tv_create_date.setVisibility(View.VISIBLE);
            String createDate = missionDetail.getCreateDate();
            if (!StringUtils.isEmpty(createDate)) {
                // Only values with a time part are reformatted to yyyy-MM-dd. Others, including
                // those for which StringUtils.isEmpty is true, are shown unchanged.
                if (createDate.contains(":")) {
                    createDate = DateUtils.format(DateUtils.parse(createDate), "yyyy-MM-dd");
                }
            }
            tv_create_date.setText(createDate);

            iv_delete.setVisibility(View.VISIBLE);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming sends only the row position, as a decimal string under
                    // "selectedPosition". Removing the item and refreshing the list are left to
                    // the listener; cancelling does nothing.
                    DialogUtil.doubleButtonDialog(context, "提示", "确定要删除吗？", new com.elbevik.android.common.listener.OnDialogListener() {
                        @Override
                        public void onSure() {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("selectedPosition", position + "");
                            // 36: delete-mission request
                            mAdapterListener.onSyncOptions(36, map);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
        } else {
            tv_join_user.setVisibility(View.GONE);
            iv_delete.setVisibility(View.GONE);
        }

        // The divider is hidden on every row.
        line.setVisibility(View.GONE);
    }
}
