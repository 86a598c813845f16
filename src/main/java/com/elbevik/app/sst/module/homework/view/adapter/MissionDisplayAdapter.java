/*
 * Binds one MissionDetail into each list row: the update time, the participant count, the author
 * name, an HTML description, the first image, audio and video controls, and a type label with its
 * icon. The AudioPlayer passed to the constructor is shared by every row. A row's audio button
 * toggles that player, and its video button stops the player before opening VideoPlayerAct. In
 * teacher mode a row also shows its creation date and a delete button. After the user confirms in
 * a dialog, that button hands the row position to the sync listener under code 36.
 */
package com.elbevik.app.sst.module.homework.view.adapter;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.model.mission.MissionDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class MissionDisplayAdapter extends BaseAppAdapter<MissionDetail> {

	/**
	 * Chooses between teacher rows (creation date, participant count, delete button) and student
	 * rows (submit-state icon).
	 */
	private boolean isTeacher;
	/**
	 * Receives the delete request built in the confirm dialog; it must be non-null whenever
	 * isTeacher is true.
	 */
	private OnAdapterSyncListener mAdapterListener;
	/**
	 * One player for every row, so starting or stopping audio in one row affects whatever another
	 * row is playing.
	 */
	private AudioPlayer audioPlayer;

	public MissionDisplayAdapter(Context context,
								 List<MissionDetail> dataList, boolean isTeacher,
								 AudioPlayer audioPlayer, OnAdapterSyncListener mAdapterListener) {
		super(context, dataList);
		this.isTeacher = isTeacher;
		this.mAdapterListener = mAdapterListener;
		this.audioPlayer = audioPlayer;
	}

	@Override
	public int getContentView(int position) {
		return R.layout.list_item_mission_display;
	}

	@Override
	public void onInitView(View view, final int position) {
		TextView tvTime = get(view, R.id.tvTime);
		TextView tvTeacher = get(view, R.id.tv_teacher);
		TextView tvDate = get(view, R.id.tv_date);
		TextView tvContent = get(view, R.id.tvInfo);
		TextView tvType = get(view, R.id.tv_type);
		TextView tvParticipater = get(view, R.id.tv_paticipater);

		ImageView ivPic = get(view, R.id.ivPics);

		ImageView ivDel = get(view, R.id.iv_del);
		ImageView ivState = get(view, R.id.iv_state);
		ImageView ivIcon = get(view, R.id.iv_type_icon);
		final ImageView ivAudioCover = get(view, R.id.iv_audio_cover);
		ImageView ivVideoCover = get(view, R.id.iv_video_cover);
		ImageView ivVideoPlay = get(view, R.id.iv_video_play);

		View layoutReadAll = get(view, R.id.layout_read_detail);
		View layoutAudio = get(view, R.id.soundLinearLayout);
		View layoutVideo = get(view, R.id.videoRelativeLayout);
		View layoutImage = get(view, R.id.lauout_pics);

		final MissionDetail currentMission = dataList.get(position);
		String uodateDate = currentMission.getUpdateDate();
		// When the value has a colon, the text is the weekday plus the part from the first space
		// up to the last colon. For "yyyy-MM-dd HH:mm:ss" that part is " HH:mm", leading space
		// included, so the value needs a space before its last colon.
		if (!StringUtils.isEmpty(uodateDate)) {
			if (uodateDate.contains(":")) {
				tvTime.setText(DateUtils.getWeekDay(uodateDate)
						+ " "
						+ uodateDate.substring(uodateDate.indexOf(" "),
						uodateDate.lastIndexOf(":")));
			} else {
				tvTime.setText(DateUtils.getWeekDay(uodateDate));
			}
		}
		tvParticipater.setText("已有" + currentMission.getJoinUserCount() + "人参与");
		tvTeacher.setText(currentMission.getTrueName());
		String content = currentMission.getDescription();
		if (!StringUtils.isEmpty(content)) {
			tvContent.setVisibility(View.VISIBLE);
			AppUtil.setTextByHtml(context, tvContent, "", content);
		} else {
			tvContent.setVisibility(View.GONE);
		}
		// Starts from the role, but a text-type mission hides this icon again further down,
		// whatever the role.
		ivState.setVisibility(isTeacher ? View.GONE : View.VISIBLE);
		ivState.setImageResource(currentMission.isIsSubmited() ? R.drawable.icon_submit
				: R.drawable.icon_submit_not);

		List<String> photoUrls = currentMission.getImages();
		// Only the first URL is shown, and getImages must not return null.
		if (photoUrls.size() != 0) {
			final String imageUrl = photoUrls.get(0);
			layoutImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imageUrl, ivPic,
					ImageOptionsUtil.optImageBigNoLoading());
		} else {
			layoutImage.setVisibility(View.GONE);
		}

		final String audioUrl = currentMission.getSoundUrl();
		if (!StringUtils.isEmpty(audioUrl)) {
			layoutAudio.setVisibility(View.VISIBLE);
			ivAudioCover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Tests whether the shared player is busy at all, not whether it is playing
					// this row's URL, so a click on any row stops the current sound.
					if (audioPlayer.isPlaying()) {
						audioPlayer.stop(true);
					} else {
						audioPlayer.play(audioUrl, ivAudioCover, false);
					}
				}
			});
		} else {
			layoutAudio.setVisibility(View.GONE);
		}

		String videoUrl = currentMission.getVideoUrl();
		if (!StringUtils.isEmpty(videoUrl)) {
			layoutVideo.setVisibility(View.VISIBLE);
			StringBuilder videoCoverPath = new StringBuilder();
			// The cover is derived only when the last dot comes after the last slash:
			// "a/b/clip.mp4" becomes "a/b/clip.jpg".
			int dotIndex = videoUrl.lastIndexOf(".");
			if (dotIndex > videoUrl.lastIndexOf("/")) {
				videoCoverPath.append(videoUrl.substring(0, dotIndex));
				videoCoverPath.append(".jpg");
			}
			// With no file extension, for example "a/b/clip" or "a.b/clip", the builder stays
			// empty and the video URL itself is handed to the image loader.
			if (!StringUtils.isEmpty(videoCoverPath.toString())) {
				ImageLoader.getInstance().displayImage(
						videoCoverPath.toString(), ivVideoCover,
						ImageOptionsUtil.optImageBig());
			} else {
				ImageLoader.getInstance().displayImage(videoUrl, ivVideoCover,
						ImageOptionsUtil.optImageBig());
			}
			ivVideoPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Stops any row's audio first, so sound does not keep playing under the video
					// player.
					if (audioPlayer.isPlaying()) {
						audioPlayer.stop();
					}
					VideoPlayerAct.start(context, currentMission.getVideoUrl(), null, null);
				}
			});
		} else {
			layoutVideo.setVisibility(View.GONE);
		}

		MissionPublishType missionType = currentMission.getMissionType();
		int resourceId;
		// PHOTO takes its label from the enum, while AUDIO and VIDEO use fixed labels. Any other
		// type, including null, falls into the final branch.
		if (missionType == MissionPublishType.PHOTO) {
			tvType.setText(missionType.getName());
			resourceId = R.drawable.btn_send_photo;
		} else if (missionType == MissionPublishType.AUDIO) {
			tvType.setText("朗读作业");
			resourceId = R.drawable.btn_send_record;
		} else if (missionType == MissionPublishType.VIDEO) {
			tvType.setText("视频作业");
			resourceId = R.drawable.btn_send_video;
		} else {
			tvType.setText("文字作业");
			resourceId = R.drawable.btn_send_written;
			// This overrides the earlier role-based visibility, so text missions never show a
			// submit state.
			ivState.setVisibility(View.GONE);
		}
		ivIcon.setImageResource(resourceId);

		if (isTeacher) {
			tvDate.setVisibility(View.VISIBLE);
			String createDate = currentMission.getCreateDate();
			// Only a value with a colon is reparsed and cut down to "yyyy-MM-dd". Any other value,
			// empty or null included, is shown as it is.
			if (!StringUtils.isEmpty(createDate) && createDate.contains(":")) {
				createDate = DateUtils.format(
						DateUtils.parse(createDate), "yyyy-MM-dd");
			}
			tvDate.setText(createDate);

			ivDel.setVisibility(View.VISIBLE);
			ivDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					DialogUtil.doubleButtonDialog(context, "提示", "确定要删除吗？",
							new OnDialogListener() {
								@Override
								public void onSure() {
									// The position is the one captured when the row was bound,
									// sent as a decimal string under the key "selectedPosition".
									HashMap<String, String> params = new HashMap<>();
									params.put("selectedPosition", position + "");
									mAdapterListener.onSyncOptions(
											36, params);
								}

								@Override
								public void onCancel() {
								}
							});
				}
			});
		} else {
			// Students see neither the participant count nor the delete button.
			tvParticipater.setVisibility(View.GONE);
			ivDel.setVisibility(View.GONE);
		}
		// Hidden for every row, whatever the mission or role.
		layoutReadAll.setVisibility(View.GONE);
	}
}
