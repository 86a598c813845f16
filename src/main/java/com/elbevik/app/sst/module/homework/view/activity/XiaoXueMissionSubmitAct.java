/*
 * Lets a student hand in a homework mission as photos, an audio recording or a video, and then
 * uploads that media and submits the mission. Callers launch it through start with the mission
 * type and ids, and createPresenter copies those extras and the account values into fields before
 * the views use them. The grid's add button routes by mission type: permission requests lead
 * through onPermissionsGranted to the image selector, camera recorder or video selector, or it
 * opens the audio recorder directly, and their results return in onActivityResult to fill
 * mediaList, audioPath or videoPath. Submit checks that the matching media exists, the presenter
 * uploads it, onFilesUploaded submits the joined URLs, and onSubmitSuccess clears cache files and
 * finishes. Leaving with any media chosen goes through a confirm dialog first.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.android.app.ui.common.activity.CountDownRecorderAct;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.homework.mvp.HomeworkSubmitContract;
import com.elbevik.app.sst.module.homework.mvp.HomeworkSubmitPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 简述：作业提交
 */
public class XiaoXueMissionSubmitAct extends BaseAppMVPActivity implements HomeworkSubmitContract.View2 {

    /**
     * Permission request codes used by requestPermission and matched again in
     * onPermissionsGranted; they are separate from the activity request codes 4, 6, 7 and 8
     * handled in onActivityResult.
     */
    private static final int REQUEST_CAMERA_AUDIO = 1;

    private static final int REQUEST_PHOTO = 2;

    private static final int REQUEST_LOCAL_VIDEO = 3;

    /**
     * Account values copied from AccountCache in createPresenter and passed unchanged to
     * uploadFiles and submitMission.
     */
    private String userId, schoolId, classId, userToken;
    /**
     * Read from AccountHelper rather than AccountCache, and sent to uploadFiles together with the
     * ids above.
     */
    private int gradeId;

    // 录音录像
    private String audioPath, videoPath, videoRootDir, videoThumbPath;
    /**
     * Filled from the "audioTime" extra, which is 0 when the caller gave none.
     */
    private int audioDuration;
    // 作业类型
    private MissionPublishType missionType;
    // 上传成功后的文件路径
    private String uploadedFilePaths;
    // 作业ID、已提交作业ID
    private String missionId, submittedMissionId;
    // 视频来源为1表示使用摄像头拍摄，2表示手机选择
    private int videoSource;

    /**
     * Views bound by ButterKnife annotations to ids that must exist in act_mission_submit.
     */
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.gv_images)
    GridImageEditView gvImages;
    /**
     * Selected photos. The selector result replaces the whole list, onItemDelete removes single
     * items, and its size controls submit validation, add-button routing and whether leaving needs
     * confirmation.
     */
    private List<ImageItem> mediaList = new ArrayList<>();


    /**
     * Audio block, shown in place of the grid once audioPath is non-empty.
     */
    @BindView(R.id.ivSoundCover)
    ImageView ivAudioCover;
    @BindView(R.id.iv_mission_audio_delete)
    ImageView ivAudioDelete;
    @BindView(R.id.tv_mission_audio_time)
    TextView tvAudioTime;
    @BindView(R.id.soundLinearLayout)
    View layoutAudio;

    /**
     * Video block, shown in place of the grid once a camera recording or a picked video arrives.
     */
    @BindView(R.id.ivVideoCover)
    ImageView ivVideoCover;
    @BindView(R.id.iv_mission_video_delete)
    ImageView ivVideoDelete;
    @BindView(R.id.ivVideoPlay)
    ImageView ivVideoPlay;
    @BindView(R.id.tvVideoSeconds)
    TextView tvVideoTime;
    @BindView(R.id.videoLinearLayout)
    View layoutVideo;

    /**
     * Assigned only when playback starts, so onPause and the stop branch touch it only while
     * audioPlayer reports playing.
     */
    private AnimationDrawable audioAnimation;
    /**
     * One player is reused for every tap on the audio cover.
     */
    private AudioPlayer audioPlayer = new AudioPlayer();
    /**
     * Set only from the local video picker result and cleared by resetSubmitState; it is passed to
     * uploadFiles and to AppUtil.clearCompressDir.
     */
    private VideoInfo selectedVideo;

    /**
     * Returning createPresenter also fills the account, mission and audio fields, which initView
     * and the click handlers read later.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Puts the five extras whose keys createPresenter reads back. With isForResult the request
     * code is 80, so the caller receives the RESULT_OK that onSubmitSuccess sets.
     */
    public static void start(Activity activity, String audioPath, int audioTime, MissionPublishType missionType,
                             String missionId, String submittedMissionId, boolean isForResult) {
        Intent intent = new Intent(activity, XiaoXueMissionSubmitAct.class);
        intent.putExtra("audioPath", audioPath);
        intent.putExtra("audioTime", audioTime);
        intent.putExtra("missionType", missionType);
        intent.putExtra("missionId", missionId);
        intent.putExtra("submittedMissionId", submittedMissionId);
        if (isForResult) {
            activity.startActivityForResult(intent, 80);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_submit;
    }

    /**
     * An audio path passed at launch replaces the grid with the audio block right away. An AUDIO
     * mission that arrives without one shows the recording-failed tip instead.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.homework_submit_work));
        headRight.setText(getString(R.string.submit_text));
        headRight.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(audioPath)) {
            // 录音录像显示
            gvImages.setVisibility(View.GONE);
            layoutAudio.setVisibility(View.VISIBLE);
        } else if (missionType == MissionPublishType.AUDIO) {
            // 录音失败
            showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_audio_fail));
        }
        // missionType is null when the extra was missing, and it then falls through to the photo
        // label, the same as PHOTO.
        if (missionType == MissionPublishType.PHOTO) {
            gvImages.setAddBtnText(getString(R.string.homework_add_photo));
        } else if (missionType == MissionPublishType.AUDIO) {
            gvImages.setAddBtnText(getString(R.string.homework_add_audio));
        } else if (missionType == MissionPublishType.VIDEO) {
            gvImages.setAddBtnText(getString(R.string.homework_add_video));
        } else {
            gvImages.setAddBtnText(getString(R.string.homework_add_photo));
        }
        // Binds mediaList to the grid and installs the item listeners; onActivityResult calls it
        // again after each photo selection.
        initImageGrid();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithConfirm();
            }
        });
        // Validation is per type: PHOTO needs at least one image, AUDIO needs audioPath and VIDEO
        // needs videoPath. For example, a PHOTO mission with an empty list only shows a tip, while
        // a null or other type goes straight to upload. All three media sources are handed to the
        // presenter, and the upload result comes back through onFilesUploaded.
        headRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (missionType == MissionPublishType.PHOTO && mediaList.size() == 0) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_please_photo));
                } else if (missionType == MissionPublishType.AUDIO && StringUtils.isEmpty(audioPath)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_please_audio));
                } else if (missionType == MissionPublishType.VIDEO && StringUtils.isEmpty(videoPath)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_please_video));
                } else {
                    ((HomeworkSubmitPresenter) getPresenter()).uploadFiles(mediaList, audioPath, videoPath, userId, schoolId, gradeId, classId, selectedVideo);
                }
            }
        });

        // Toggles playback. While playing, a tap stops the player and animation and restores the
        // static icon. Otherwise it swaps in the animated icon, starts it, plays audioPath and
        // installs a listener that restores the icon when playback completes.
        ivAudioCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    audioAnimation.stop();
                    ivAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                } else {
                    ivAudioCover.setImageResource(R.drawable.voice_from_icon_anim);
                    // The cast succeeds only if voice_from_icon_anim inflates to an
                    // AnimationDrawable, and the animation is fetched again on every start because
                    // setImageResource replaces the drawable.
                    audioAnimation = (AnimationDrawable) ivAudioCover.getDrawable();
                    audioAnimation.start();

                    audioPlayer.play(audioPath);
                    audioPlayer.setPlaybackListener(new AudioPlayer.PlaybackListener() {
                        @Override
                        public void onPlaybackStart(MediaPlayer mp) {
                        }

                        @Override
                        public void onPlaybackComplete() {
                            audioAnimation.stop();
                            ivAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                        }
                    });
                }
            }
        });
        // Both delete icons open the same dialog; what gets deleted is decided there from
        // missionType.
        ivAudioDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });
        ivVideoDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });
        ivVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // videoThumbPath is set only by the camera result, so a picked local video passes
                // whatever it last held, which is null at first.
                AppUtil.startVideoPlayer(XiaoXueMissionSubmitAct.this, videoPath, videoThumbPath, "");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        exitWithConfirm();
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Stops audio that is still playing when the screen leaves the foreground. The isPlaying check
     * also keeps audioAnimation from being used before any playback assigned it.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioAnimation.stop();
        }
    }

    /**
     * Request code 4 is the image selector, 6 the camera recorder, 7 the local video selector and
     * 8 a recording result carrying an audioPath extra; any other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 4:
                // 选择图片
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The selector was given the current list as its default selection, so its
                        // result is the full selection, and the list is replaced rather than
                        // appended to.
                        ArrayList<ImageItem> imageList = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                        mediaList.clear();
                        mediaList.addAll(imageList);
                        initImageGrid();
                    } else {
                        // 选择图片失败
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_photo_fail));
                    }
                } else {
                    // 取消选择图片
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_photo_cancel));
                }
                break;

            case 6:
                // 调用摄像头录像
                if (resultCode == RESULT_OK && data != null) {
                    // The recorder returns the video path, its root directory, a thumbnail path
                    // and a length. The root directory is kept for deleteCacheFiles.
                    videoPath = data.getStringExtra("record_video_path");
                    videoRootDir = data.getStringExtra("record_video_root_dir");
                    videoThumbPath = data.getStringExtra("record_video_thumbnail");
                    int videoDuration = data.getIntExtra("record_video_length", 0);
                    File file = new File(videoThumbPath);
                    // The thumbnail is used as the cover when its file exists; otherwise the video
                    // path itself is handed to the image loader.
                    if (file.exists()) {
                        ImageLoader.displayImage(mAppContext, "file://" + videoThumbPath, ivVideoCover, ImageGlideOptionsUtil.optImageBig());
                    } else {
                        ImageLoader.displayImage(mAppContext, videoPath, ivVideoCover, ImageGlideOptionsUtil.optImageBig());
                    }

                    tvVideoTime.setText(DateUtils.formatDuration(videoDuration));

                    // Once the video block replaces the grid, the add button is hidden until
                    // resetSubmitState shows the grid again.
                    gvImages.setVisibility(View.GONE);
                    layoutVideo.setVisibility(View.VISIBLE);
                } else {
                    // 取消录像
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_cancel_video));
                }
                break;

            case 7:
                // 选择本地视频
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<VideoInfo> videoList = (ArrayList<VideoInfo>) data.getSerializableExtra("extra.output.select.video");
                    // Only the first picked video is used. A null or empty list leaves every field
                    // unchanged and shows no tip.
                    if (!StringUtils.isEmpty(videoList) && videoList.size() > 0) {
                        selectedVideo = videoList.get(0);
                        videoPath = selectedVideo.getPath();
                        String videoThumb = selectedVideo.getThumbPath();
                        if (!StringUtils.isEmpty(videoThumb)) {
                            File file = new File(videoThumb);
                            if (file.exists()) {
                                ImageLoader.displayImage(mAppContext, "file://" + videoThumb, ivVideoCover, ImageGlideOptionsUtil.optImageBig());
                            } else {
                                ImageLoader.displayImage(mAppContext, "file://" + videoPath, ivVideoCover, ImageGlideOptionsUtil.optImageBig());
                            }
                        } else {
                            ImageLoader.displayImage(mAppContext, "file://" + videoPath, ivVideoCover, ImageGlideOptionsUtil.optImageBig());
                        }

                        tvVideoTime.setText(DateUtils.formatDuration(selectedVideo.getDuration()));

                        gvImages.setVisibility(View.GONE);
                        layoutVideo.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 取消选择视频
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_video_cancel));
                }
                break;

            case 8:
                // 录音
                if (resultCode == RESULT_OK && data != null) {
                    // 录音结束
                    audioPath = data.getStringExtra("audioPath");
                    // An OK result with an empty path counts as a failed recording and leaves the
                    // grid visible.
                    if (!StringUtils.isEmpty(audioPath)) {
                        // 录音录像显示
                        gvImages.setVisibility(View.GONE);
                        layoutAudio.setVisibility(View.VISIBLE);
                    } else {
                        // 录音失败
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_audio_fail));
                    }
                } else {
                    // 录音取消
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_audio_cancel));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Bottom sheet asking to delete the recorded or picked file. Only the confirm button deletes
     * anything; cancel, neutral and any other view just dismiss.
     */
    public void showDeleteConfirm() {
        View ivStart = DialogView.newInstance().getContentView(this, getString(R.string.homework_delete_file), false);
        View headerView2 = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text), false, -1);
        View bottomView2 = DialogView.newInstance().getFooterView(this, false, false, false, getString(R.string.common_cancel_text), getString(R.string.common_sure_text), "");
        CommonFragmentDialog.newInstance().setContentView(ivStart).setHeadView(headerView2).setFooterView(bottomView2).
                setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(final BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.neutral_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                ((HomeworkSubmitPresenter) getPresenter()).deleteCacheFiles(missionType, audioPath, videoRootDir, videoSource);
                                dialog.dismiss();
                                break;
                            default:
                                dialog.dismiss();
                                break;
                        }

                    }
                }).setGravity(Gravity.BOTTOM).setOutCancel(true).setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).show(getSupportFragmentManager());
    }

    /**
     * With no photos, no audio and no video, the screen finishes at once. Otherwise it asks first,
     * and confirming clears the compress directory for selectedVideo before finishing.
     */
    @Override
    public void exitWithConfirm() {
        if(mediaList.size() == 0 && StringUtils.isEmpty(audioPath) && StringUtils.isEmpty(videoPath)) {
            finish();
        } else {
            // Skips the dialog when the activity is already finishing, so a repeated back press
            // during finish does not open one.
            if (!isFinishing()) {
                View ivStart = DialogView.newInstance().getContentView(this, getString(R.string.cancel_edit), false);
                View headerView2 = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text), false, -1);
                View bottomView2 = DialogView.newInstance().getFooterView(this, false, false, false, getString(R.string.common_cancel_text), getString(R.string.common_sure_text), "");
                CommonFragmentDialog.newInstance().setContentView(ivStart).setHeadView(headerView2).setFooterView(bottomView2).
                        setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                            @Override
                            public void onClick(final BaseFragmentDialog dialog, View v) {
                                switch (v.getId()) {
                                    case R.id.cancel_btn:
                                        dialog.dismiss();
                                        break;
                                    case R.id.neutral_btn:
                                        dialog.dismiss();
                                        break;
                                    case R.id.confirm_btn:
                                        // 清除压缩文件夹
                                        AppUtil.clearCompressDir(mAppContext, selectedVideo);
                                        dialog.dismiss();
                                        finish();
                                        break;
                                    default:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        }).setGravity(Gravity.BOTTOM).setOutCancel(true).setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).show(getSupportFragmentManager());
            }
        }
    }

    /**
     * URLs are joined with "|", so ["a.jpg", "b.jpg"] becomes "a.jpg|b.jpg". That single string is
     * what submitMission receives along with the type, ids and token.
     */
    @Override
    public void onFilesUploaded(List<String> urls) {
        uploadedFilePaths = StringUtils.join(urls, "|");

        ((HomeworkSubmitPresenter) getPresenter()).submitMission(missionType, schoolId, userToken, missionId, submittedMissionId, uploadedFilePaths);
    }

    /**
     * Order matters here. RESULT_OK is set before finish so a caller that used start with
     * isForResult gets it. The compressed copies and the recording caches are removed, the
     * homework unread count is synced, and the screen finishes.
     */
    @Override
    public void onSubmitSuccess() {
        // 提交作业成功
        showToast(getString(R.string.submit_data_success), true);

        setResult(Activity.RESULT_OK);

        // 清除压缩文件夹
        AppUtil.clearCompressDir(mAppContext, selectedVideo);
        // 清除录音或录像缓存文件
        ((HomeworkSubmitPresenter) getPresenter()).deleteCacheFiles(missionType, audioPath, videoRootDir, videoSource);

        AppUtil.syncModuleUnreadMessage(mAppContext, CategoryEnum.USER_HOMEWORK);
        finish();
    }

    /**
     * Hides both media blocks and shows the grid again, then forgets every audio and video path
     * and the picked video. mediaList and videoSource are left untouched, and nothing runs while
     * the activity is finishing.
     */
    @Override
    public void resetSubmitState() {
        if (!isFinishing()) {
            layoutAudio.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.GONE);
            gvImages.setVisibility(View.VISIBLE);
            audioPath = null;
            videoPath = null;
            videoThumbPath = null;
            videoRootDir = null;
            selectedVideo = null;
        }
    }

    @Override
    public void onDeleteFailure() {
        // 删除文件失败
        showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
    }

    /**
     * Item taps open the photo viewer with every selected path, starting at the tapped position.
     */
    @Override
    public void initImageGrid() {
        gvImages.setDataList(mediaList);
        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                ArrayList<String> imgList = new ArrayList<String>();
                // Paths are rebuilt from mediaList on each tap so the viewer sees the current
                // selection after any deletes.
                for(ImageItem mediaItem : mediaList) {
                    imgList.add(mediaItem.getPath());
                }
                SSTPhotoViewAct.start(XiaoXueMissionSubmitAct.this, "", null, imgList, position, true, false);
            }

            @Override
            public void onAddClick() {
                // With nothing selected, the route depends on mission type. Once photos exist,
                // only a PHOTO mission may add more, reopening the selector with the current
                // selection; other types ignore the tap.
                if(mediaList.size() == 0) {
                    if(missionType == MissionPublishType.PHOTO) {
                        requestPermission(REQUEST_PHOTO);
                    } else if(missionType == MissionPublishType.VIDEO) {
                        // Two-item sheet: position 0 records with the camera (videoSource 1,
                        // camera, audio and storage permissions), and position 1 picks from the
                        // phone (videoSource 2, storage permission only).
                        List<DialogItemInfo> list = new ArrayList<>();
                        DialogItemInfo itemZero = new DialogItemInfo(R.color.common_color_333333, getString(R.string.homework_video_footage), 0, 0);
                        DialogItemInfo itemOne = new DialogItemInfo(R.color.common_color_333333, getString(R.string.homework_sel_phone), 0, 0);
                        list.add(itemZero);
                        list.add(itemOne);

                        CommonFragmentDialog.newInstance().setIsListHolder(true).setData(list)
                                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                                    @Override
                                    public void onItemClick(int position, Object item, BaseFragmentDialog dialog) {
                                        switch (position) {
                                            //0：调用摄像头录像
                                            case 0:
                                                videoSource = 1;
                                                requestPermission(REQUEST_CAMERA_AUDIO);
                                                dialog.dismiss();
                                                break;
                                            //1：手机选择
                                            case 1:
                                                videoSource = 2;
                                                requestPermission(REQUEST_LOCAL_VIDEO);
                                                dialog.dismiss();
                                                break;
                                            default:
                                                dialog.dismiss();
                                                break;
                                        }
                                    }
                                }).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setGravity(Gravity.BOTTOM)
                                .show(getSupportFragmentManager());

                    } else if(missionType == MissionPublishType.AUDIO) {
                        // The audio recorder opens with its default time limit and no permission
                        // request from this class; the recording comes back as the audioPath
                        // extra.
                        XiaoXueAudioRecordAct.launch(XiaoXueMissionSubmitAct.this, XiaoXueAudioRecordAct.DEFAULT_LIMIT_TIME);
                    }
                } else {
                    if(missionType == MissionPublishType.PHOTO) {
                        requestPermission(REQUEST_PHOTO);
                    }
                }
            }

            @Override
            public void onItemDelete(int position) {
                // Removes the same index from the list and from the grid so both stay aligned.
                mediaList.remove(position);
                gvImages.removeIndexImage(position);
            }

        });
    }

    /**
     * Missing extras leave missionType and the ids null and the audio duration 0. audioPath read
     * here is what initView checks to show the audio block straight away.
     */
    public HomeworkSubmitPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        userToken = AccountCache.getUserToken(mAppContext);
        gradeId = AccountHelper.getGradeId(mAppContext);
        classId = AccountCache.getClassCode(mAppContext);
        missionType = (MissionPublishType) getIntent().getSerializableExtra("missionType");
        missionId = getIntent().getStringExtra("missionId");
        submittedMissionId = getIntent().getStringExtra("submittedMissionId");

        audioPath = getIntent().getStringExtra("audioPath");
        audioDuration = getIntent().getIntExtra("audioTime", 0);

        return new HomeworkSubmitPresenter(this, mAppContext);
    }

    /**
     * Empties the selection list after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaList.clear();
    }

    /**
     * The back key runs exitWithConfirm without calling super and returns false; all other keys go
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithConfirm();
        }
        else {
            result = super.onKeyDown(keyCode,event);
        }
        return result;
    }

    /**
     * Maps each local code to its rationale text and permission group. The same code comes back in
     * onPermissionsGranted, and unknown codes do nothing.
     */
    private void requestPermission(int requestCode) {
        switch (requestCode) {
            case REQUEST_CAMERA_AUDIO:
                ensurePermissions(getString(R.string.permission_app_camera),
                        REQUEST_CAMERA_AUDIO, CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE);
                break;

            case REQUEST_PHOTO:
                ensurePermissions(getString(R.string.permission_app_photo),
                        REQUEST_PHOTO, CommonConst.PERMISSION_CAMERA_STORAGE);
                break;

            case REQUEST_LOCAL_VIDEO:
                ensurePermissions(getString(R.string.permission_app_local_video),
                        REQUEST_LOCAL_VIDEO, CommonConst.PERMISSION_STORAGE);
                break;

            default:
                break;
        }
    }

    /**
     * Each branch opens its screen only when every permission in its group was granted. For
     * example, if a group lists three permissions and two are granted, nothing opens and the user
     * must tap add again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        if(requestCode == REQUEST_PHOTO) {
            // Selector setup: camera shown, up to 9 images in mode 1, editing allowed, no
            // clipping, no compression and no original button. The result returns with request
            // code 4.
            if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                Intent intent = new Intent(this, SSTImageSelectorAct.class);
                // 是否显示照相图标
                intent.putExtra("show_camera", true);
                // 最大张数
                intent.putExtra("max_select_count", 9);
                // 单选或多选
                intent.putExtra("select_count_mode", 1);
                // 是否允许编辑图片
                intent.putExtra("edit_image", true);
                // 原图目录
                intent.putExtra("extra.imageRootDir", "medias/image/");
                // 裁剪
                intent.putExtra("edit_show_clip", false);
                // 压缩
                intent.putExtra("extra_enable_compress", false);
                // 原图按钮
                intent.putExtra("select_show_original", false);
                // 压缩目录
                intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                // 默认选择集合
                if(!StringUtils.isEmpty(mediaList)) {
                    // Passing the current selection is why case 4 can replace mediaList with the
                    // returned list.
                    intent.putExtra("default_list2", (ArrayList) mediaList);
                }
                startActivityForResult(intent, 4);
            }
        } else if(requestCode == REQUEST_CAMERA_AUDIO) {
            if (perms.size() == CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE.length) {
                // Opens the countdown recorder; its result is handled as request code 6.
                CountDownRecorderAct.start(this, 6);
            }
        } else if(requestCode == REQUEST_LOCAL_VIDEO) {
            if (perms.size() == CommonConst.PERMISSION_STORAGE.length) {
                // Opens the video selector with results on request code 7, using a directory
                // resolved under medias/video/.
                AppUtil.startVideoSelector(this, 7,
                        com.elbevik.app.sst.common.AppConfig.getDirPath(mAppContext, "medias/video/"), 0L, 60000L, false, false);
            }
        }
    }

    /**
     * When any permission in perms is permanently denied, this method shows nothing beyond what
     * the base class does.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Show a tip; tapping add asks again. Only onPermissionsGranted ever opens the camera,
        // picker or selector.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
        }
    }
}
