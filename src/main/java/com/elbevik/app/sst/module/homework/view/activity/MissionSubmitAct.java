/*
 * Screen where the user attaches a photo, audio or video answer to a mission and submits it. The
 * mission type, mission ids and any prerecorded audio arrive as intent extras set by launch and
 * are copied into fields when the presenter is created. Picked images, a recorded or chosen video
 * and a new recording come back through onActivityResult. The image grid and the audio and video
 * sections are shown one at a time: attaching audio or video hides the grid, and a confirmed
 * delete brings it back. Submitting passes the attached paths to the presenter for upload, and on
 * success the screen sets RESULT_OK, deletes the local files and closes.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.SSTVideoSelectorAct;
import com.elbevik.app.sst.module.homework.presenter.MissionSubmitContract;
import com.elbevik.app.sst.module.homework.presenter.MissionSubmitPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Acts as the view half of the submit contract. It keeps the current attachments in fields and
 * forwards upload, submit and delete requests to MissionSubmitPresenter, which it reaches by
 * casting getPresenter().
 */
public class MissionSubmitAct extends BaseAppMVPActivity implements MissionSubmitContract.MissionSubmitView {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.soundLinearLayout)
    View layoutAudio;
    @BindView(R.id.videoLinearLayout)
    View layoutVideo;
    @BindView(R.id.gv_images)
    GridImageEditView gvImages;
    @BindView(R.id.ivSoundCover)
    ImageView ivAudioCover;
    @BindView(R.id.iv_mission_audio_delete)
    ImageView ivAudioDelete;
    @BindView(R.id.ivVideoCover)
    ImageView ivVideoCover;
    @BindView(R.id.ivVideoPlay)
    ImageView ivVideoPlay;
    @BindView(R.id.iv_mission_video_delete)
    ImageView ivVideoDelete;
    @BindView(R.id.tv_mission_audio_time)
    TextView tvAudioTime;
    @BindView(R.id.tvVideoSeconds)
    TextView tvVideoTime;

    /**
     * Filled from AccountHelper in createPresenter. userId and schoolId go to uploadFiles, and
     * classId goes to submitMission.
     */
    private String userId, schoolId, classId;
    /**
     * Decides which add action the grid offers, what submit requires, and which files deleteFiles
     * is told about.
     */
    private MissionPublishType publishType;
    /**
     * Set only when playback starts in the cover click handler, so it is non-null whenever
     * audioPlayer reports it is playing.
     */
    private AnimationDrawable audioAnimation;

    private String missionId, submittedMissionId;
    /**
     * Replaced outright by the list returned under request code 4. It is also edited in place by
     * onItemDelete, and an empty list counts as no images in submit and exit checks.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * A non-empty value means that attachment is present. onDeleteSuccess sets both to null, after
     * which confirmExit may finish without asking.
     */
    private String audioPath, videoPath;
    private int audioTime;
    private AudioPlayer audioPlayer = new AudioPlayer();

    /**
     * Stays 0 until a video is added. It becomes 1 for a fresh recording and 2 for a video picked
     * from the phone, and it is passed to deleteFiles with the paths.
     */
    private int videoSource;
    private String imagePathsJoined;
    /**
     * Cleared in onSubmitSuccess so that delete callbacks arriving while the screen finishes no
     * longer touch its views.
     */
    private boolean isPageActive = true;

    @Override
    public MvpContract.PresenterLifecycle initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_submit;
    }

    /**
     * Puts the mission data into the intent under the keys that createPresenter reads back. With
     * isResult the screen is started for result with request code 80, and onSubmitSuccess then
     * reports RESULT_OK to the caller.
     */
    public static void launch(Activity context, String audioPath, int audioTime, MissionPublishType missionPublishType,
                              String missionId, String submittedMissionId, boolean isResult) {
        Intent intent = new Intent(context, MissionSubmitAct.class);
        intent.putExtra("audioPath", audioPath);
        intent.putExtra("audioTime", audioTime);
        intent.putExtra("missionType", missionPublishType);
        intent.putExtra("missionId", missionId);
        intent.putExtra("submittedMissionId", submittedMissionId);

        if (isResult) {
            context.startActivityForResult(intent, 80);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText("提交作业");
        headRight.setText("提交");
        headRight.setVisibility(View.VISIBLE);
        //有录音时显示录音区域
        if (!StringUtils.isEmpty(audioPath)) {
            gvImages.setVisibility(View.GONE);
            layoutAudio.setVisibility(View.VISIBLE);
        } else {
            if (publishType == MissionPublishType.AUDIO) {
                showToast(R.drawable.bg_prompt_tip, "录音失败！");
            }
        }

        //添加的文本
        if (publishType == MissionPublishType.PHOTO) {
            gvImages.setAddBtnText("添加图片");
        } else if (publishType == MissionPublishType.AUDIO) {
            gvImages.setAddBtnText("添加音频");
        } else if (publishType == MissionPublishType.VIDEO) {
            gvImages.setAddBtnText("添加视频");
        } else {
            gvImages.setAddBtnText("添加图片");
        }
        // Binds the current image list and installs the grid's click handlers on first display.
        refreshImageGrid();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the attachment that matches the mission type is required; any other type
                // skips validation. All three paths go to uploadFiles whether or not they are set.
                if (publishType == MissionPublishType.PHOTO && selectedImages.size() == 0) {
                    showToast(R.drawable.bg_prompt_tip, "请选择图片！");
                } else if (publishType == MissionPublishType.AUDIO && StringUtils.isEmpty(audioPath)) {
                    showToast(R.drawable.bg_prompt_tip, "请录制声音！");
                } else if (publishType == MissionPublishType.VIDEO && StringUtils.isEmpty(videoPath)){
                    showToast(R.drawable.bg_prompt_tip, "请录制视频！");
                } else {
                    ((MissionSubmitPresenter) getPresenter()).uploadFiles(selectedImages, audioPath, videoPath, userId, schoolId);
                }
            }
        });
        //点击播放录音
        ivAudioCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cover toggles playback. Stopping restores the static icon, and
                // starting swaps in an animated drawable and drives it until the player's
                // completion callback restores the icon.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    audioAnimation.stop();
                    ivAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                } else {
                    ivAudioCover.setImageResource(R.drawable.voice_from_icon_anim);
                    // The cast relies on voice_from_icon_anim being an animation drawable, and the
                    // drawable has to be read back after setImageResource to get the new instance.
                    audioAnimation = (AnimationDrawable) ivAudioCover.getDrawable();
                    audioAnimation.start();
                    audioPlayer.play(audioPath);
                    audioPlayer.setPlaybackListener(new AudioPlayer.PlaybackListener() {
                        @Override
                        public void onComplete() {
                            audioAnimation.stop();
                            ivAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                        }
                    });

                }
            }
        });
        //点击删除录音
        ivAudioDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both delete icons open the same dialog, passing the current type, paths and
                // source. The presenter decides which file to remove from publishType.
                showDeleteDialog(publishType, audioPath, videoPath, videoSource);
            }
        });
        //点击删除视频
        ivVideoDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(publishType, audioPath, videoPath, videoSource);
            }
        });
        //点击播放视频
        ivVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerAct.start(MissionSubmitAct.this, videoPath, null, null);
            }
        });
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops audio when the screen leaves the foreground so it does not keep playing, and
        // resets the icon so the next tap starts playback again.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioAnimation.stop();
            ivAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 4 is the one passed to SSTImageSelectorAct in refreshImageGrid. The
            // returned list replaces the current selection, including images removed in the
            // picker.
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        //获取选择的图片路径
                        selectedImages = data.getStringArrayListExtra("select_result");
                        refreshImageGrid();
                    } else {
                        showToast(R.drawable.bg_prompt_tip, "获取图片失败");
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, "取消选图");
                }
                break;
            // Request code 6 is the one passed to CommonHelper.recordVideo. The thumbnail file is
            // shown when it exists, otherwise the loader is given the video path itself.
            case 6:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    videoPath = data.getStringExtra("record_video_path");
                    String videoThumbnail = data.getStringExtra("record_video_thumbnail");
                    int videoLength = data.getIntExtra("record_video_length", 0);
                    //缩略图
                    if (new File(videoThumbnail).exists()) {
                        ImageLoader.getInstance().displayImage("file://" + videoThumbnail, ivVideoCover, ImageOptionsUtil.optImageBig());
                    } else {
                        ImageLoader.getInstance().displayImage(videoPath, ivVideoCover, ImageOptionsUtil.optImageBig());
                    }
                    //时间
                    tvVideoTime.setText(DateUtils.formatDuration(videoLength));
                    gvImages.setVisibility(View.GONE);
                    layoutVideo.setVisibility(View.VISIBLE);
                } else {
                    showToast(R.drawable.bg_prompt_tip, "取消录制视频");
                }
                break;
            // Only the first VideoInfo of the returned list is used. An empty or missing list with
            // RESULT_OK leaves the screen unchanged and shows no message.
            case 7:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<VideoInfo> videoData = (ArrayList<VideoInfo>) data.getSerializableExtra("selectedVideo");
                    if (!StringUtils.isEmpty((Collection<?>) videoData)) {
                        //获取选择的视频
                        VideoInfo video = videoData.get(0);
                        videoPath = video.getPath();
                        String videoThumbnail = video.getThumbPath();
                        //缩略图
                        if (!StringUtils.isEmpty(videoThumbnail)) {
                            if (new File(videoThumbnail).exists()) {
                                ImageLoader.getInstance().displayImage("file://" + videoThumbnail, ivVideoCover, ImageOptionsUtil.optImageBig());
                            } else {
                                ImageLoader.getInstance().displayImage(videoPath, ivVideoCover, ImageOptionsUtil.optImageBig());
                            }
                        } else {
                            ImageLoader.getInstance().displayImage(videoPath, ivVideoCover, ImageOptionsUtil.optImageBig());
                        }
                        //时间
                        tvVideoTime.setText(DateUtils.formatDuration(video.getDuration()));
                        gvImages.setVisibility(View.GONE);
                        layoutVideo.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, "取消选择视频！");
                }
                break;
            // A returned recording replaces any earlier audioPath, while an empty path is reported
            // as a failed recording.
            case 8:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    audioPath = data.getStringExtra("audioPath");
                    if (!StringUtils.isEmpty(audioPath)) {
                        gvImages.setVisibility(View.GONE);
                        layoutAudio.setVisibility(View.VISIBLE);
                    } else {
                        showToast(R.drawable.bg_prompt_tip, "录音失败！");
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, "取消录音！");
                }
                break;
        }
    }

    /**
     * The parameters are captured when the dialog opens, so confirming deletes the files that were
     * attached at that moment even if the fields change while it is open. The view resets only
     * through onDeleteSuccess, not here.
     */
    public void showDeleteDialog(final MissionPublishType publishType, final String audioPath, final String videoPath, final int videoSource) {
        new CommonDialogUtils(this, 1, false, Gravity.CENTER,
                "提示", "确认要删除文件吗？", -1, "取消", "确定", "",
                new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                ((MissionSubmitPresenter) getPresenter()).deleteFiles(publishType, audioPath, videoPath, videoSource);
                                dialog.dismiss();
                                break;
                        }
                    }
                }, false, true);
    }

    /**
     * Reads the account ids and the intent extras into fields as a side effect of creating the
     * presenter, because initView and the click handlers read publishType, audioPath and the
     * mission ids from these fields.
     */
    public MissionSubmitPresenter createPresenter() {
        userId = AccountHelper.getUserId(mAppContext);
        schoolId = AccountHelper.getSchoolId(mAppContext);
        classId = AccountHelper.getClassId(mAppContext);

        publishType = (MissionPublishType) getIntent().getSerializableExtra("missionType");
        missionId = getIntent().getStringExtra("missionId");
        submittedMissionId = getIntent().getStringExtra("submittedMissionId");
        audioPath = getIntent().getStringExtra("audioPath");
        audioTime = getIntent().getIntExtra("audioTime", 0);
        return new MissionSubmitPresenter(this, appContext);
    }

    @Override
    public void confirmExit() {
        // Leaves at once when nothing is attached. Otherwise it asks before discarding, and it
        // skips the dialog when the activity is already finishing.
        if (selectedImages.size() == 0 && StringUtils.isEmpty(audioPath) && StringUtils.isEmpty(videoPath)) {
            finish();
        } else {
            if (!isFinishing()) {
                new CommonDialogUtils(this, 1, false, Gravity.CENTER,
                        "提示", "确认要放弃编辑吗？", -1, "取消", "确定", "",
                        new com.orhanobut.dialogplus.OnClickListener() {
                            @Override
                            public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
                                // Every button dismisses the dialog, and only the confirm button
                                // also finishes.
                                switch (view.getId()) {
                                    case R.id.confirm_btn:
                                        finish();
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }, false, true);
            }
        }
    }

    @Override
    public void onImagesUploaded(List<String> imageList) {
        // Joins the uploaded image entries with a pipe, for example a.jpg and b.jpg become
        // a.jpg|b.jpg, and submits that string with the mission ids.
        imagePathsJoined = StringUtils.join(imageList, "|");
        ((MissionSubmitPresenter) getPresenter()).submitMission(publishType, schoolId, classId, missionId, submittedMissionId, imagePathsJoined);
    }

    @Override
    public void onSubmitSuccess() {
        showToast(getString(R.string.submit_data_success), true);
        setResult(RESULT_OK);
        // Cleared before deleteFiles so that the resulting delete callback does not reset views or
        // show a failure toast on a finishing screen.
        isPageActive = false;
        ((MissionSubmitPresenter) getPresenter()).deleteFiles(publishType, audioPath, videoPath, videoSource);
        finish();
    }

    @Override
    public void onDeleteSuccess() {
        // Reverts to the empty grid layout and forgets both paths, so later submit and exit checks
        // treat the attachment as gone.
        if (isPageActive) {
            layoutAudio.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.GONE);
            gvImages.setVisibility(View.VISIBLE);
            audioPath = null;
            videoPath = null;
        }
    }

    @Override
    public void onDeleteFailed() {
        if (isPageActive) {
            showToast(R.drawable.bg_prompt_tip, "删除文件失败！");
        }
    }

    @Override
    public void refreshImageGrid() {
        //图片展示
        gvImages.setDataList(selectedImages);
        // The listener is installed again on each refresh, and every callback reads the current
        // fields at click time, not values captured here.
        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                SSTPhotoViewAct.start(MissionSubmitAct.this, "", null, selectedImages, position, true, false);
            }

            @Override
            public void onAddClick() {
                if (publishType == MissionPublishType.PHOTO) {
                    // The final 4 is the request code handled in onActivityResult, and the current
                    // selection is passed in so the picker starts from it.
                    SSTImageSelectorAct.start(MissionSubmitAct.this, true, 9, 1, true, false, selectedImages, false, 0, 0.0F, 4);
                } else if (publishType == MissionPublishType.VIDEO) {
                    String[] items = new String[]{"拍摄录像", "从手机选择"};
                    ActionSheet.init(MissionSubmitAct.this)
                            .setCancelable(true)
                            .setItemTexts(items)
                            .setItemClickListener(new ActionSheet.ItemClikListener() {
                                @Override
                                public void onitemClick(ActionSheet actionSheet, int index) {
                                    // Records which route was taken before launching it, so
                                    // deleteFiles can later tell a recorded video (1) from one
                                    // picked on the phone (2).
                                    if (index == 0) {
                                        videoSource = 1;
                                        CommonHelper.recordVideo(MissionSubmitAct.this, 6);
                                    } else {
                                        videoSource = 2;
                                        SSTVideoSelectorAct.start(MissionSubmitAct.this, false);
                                    }

                                }
                            })
                            .show();
                } else if (publishType == MissionPublishType.AUDIO) {
                    AudioRecordAct.start(MissionSubmitAct.this, null, publishType, missionId, submittedMissionId);
                }
            }

            @Override
            public void onItemDelete(int position) {
                // The list and the grid are both trimmed at the same index to keep their positions
                // aligned. Reversing the order would make later indexes point at different images.
                selectedImages.remove(position);
                gvImages.removeIndexImage(position);
            }
        });
    }
}
