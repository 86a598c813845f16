/*
 * Screen where a user attaches photos, an audio file or one video to a mission and submits them.
 * Launch extras and account values are read into fields when the presenter is built. initView then
 * chooses the media panel and add-button text from those fields. Pickers and permission callbacks
 * feed results through onActivityResult into selectedImages, audioPath or the video fields.
 * Submitting hands all of these to AttachmentPresenterImpl.uploadAndSubmit, and the contract
 * callbacks join the returned URLs, submit the homework and close the screen, while leaving with
 * media selected asks for confirmation first.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.enums.TaskType;
import com.elbevik.app.sst.homework.presenter.PublishedMissionDetailContract;
import com.elbevik.app.sst.homework.presenter.AttachmentPresenterImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 小学
 * 活动任务提交
 */
public class XiaoXueMissionSubmitAct extends BaseAppMVPActivity<AttachmentPresenterImpl> implements PublishedMissionDetailContract.PublishedMissionDetailView {

    /**
     * Permission request codes, passed to requestPermission and checked again in
     * onPermissionsGranted. They are separate from the activity result codes 4, 7 and 8 handled in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_PHOTO = 0x02;
    private static final int REQUEST_CODE_VIDEO = 0x03;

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
    @BindView(R.id.tvVideoSeconds)
    TextView tvVideoTime;
    @BindView(R.id.tv_mission_audio_time)
    TextView tvAudioTime;
    /**
     * Read from the "missionType" extra, it decides the submit checks, the add-button label and
     * what onAddClick opens. A null type gets the photo label and no submit check.
     */
    private TaskType missionType;
    /**
     * Current photo selection. Each image-selector result replaces the whole list, grid deletes
     * shrink it, and it is passed back as the default list when the selector opens again.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * A non-empty audioPath or videoPath marks attached audio or video, and both the submit checks
     * and the leave check in showSubmitting test them. uploadedFileNames holds the '|'-joined
     * URLs, and tempFilePath is deleted whenever the selection is discarded or a submit completes.
     */
    private String schoolId, classId, userId, userRole, videoPath, videoThumbPath, uploadedFileNames, missionId, submittedMissionId, audioPath, tempFilePath;
    private int gradeId, audioDuration;
    private AudioPlayer audioPlayer = new AudioPlayer();
    /**
     * Assigned from the cover drawable each time playback starts, so it is null before the first
     * play. The stop paths run only while the player reports playing, which happens after it is
     * set.
     */
    private AnimationDrawable audioAnimation;
    private VideoInfo selectedVideo;
    /**
     * Filled by RouterInjector.inject in initView; onUploadComplete checks it for null before use.
     */
    @Autowired
    MainService mainService;

    /**
     * createPresenter reads back the extras set here, with the duration stored under the key
     * "audioTime". With isForResult the caller receives this screen's result on request code 80,
     * and onUploadComplete sets RESULT_OK before finishing.
     */
    public static void start(Activity context, String audioPath, int audioDuration, TaskType type, String missionId, String mySubmittedMissionId, boolean isForResult) {
        Intent intent = new Intent(context, XiaoXueMissionSubmitAct.class);
        intent.putExtra("audioPath", audioPath);
        intent.putExtra("audioTime", audioDuration);
        intent.putExtra("missionType", type);
        intent.putExtra("missionId", missionId);
        intent.putExtra("submittedMissionId", mySubmittedMissionId);
        if (isForResult) {
            context.startActivityForResult(intent, 80);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Builds the presenter through createPresenter, which also fills the mission and account
     * fields that initView and the click handlers read.
     */
    @Override
    public AttachmentPresenterImpl injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_act_mission_submit;
    }

    @Override
    protected void processLogic() {
        // do nothing.
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Injects the router fields before the base setup, so mainService is assigned before any
        // later step can use it.
        RouterInjector.inject(this);
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.homework_submit_work));
        headRight.setText(getString(R.string.submit_text));
        headRight.setVisibility(View.VISIBLE);
        // An audio path passed in at launch swaps the image grid for the audio panel. An AUDIO
        // mission started without one shows the audio failure tip but stays open, so audio can
        // still be added from the grid.
        if (!StringUtils.isEmpty(audioPath)) {
            gvImages.setVisibility(View.GONE);
            layoutAudio.setVisibility(View.VISIBLE);
        } else {
            if (missionType == TaskType.AUDIO) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_audio_fail));
            }
        }
        // Only the add-button label depends on the type, and any other or null type falls back to
        // the photo label. For example, VIDEO yields the add-video text.
        if (missionType == TaskType.PHOTO) {
            gvImages.setAddBtnText(getString(R.string.homework_add_photo));
        } else if (missionType == TaskType.AUDIO) {
            gvImages.setAddBtnText(getString(R.string.homework_add_audio));
        } else if (missionType == TaskType.VIDEO) {
            gvImages.setAddBtnText(getString(R.string.homework_add_video));
        } else {
            gvImages.setAddBtnText(getString(R.string.homework_add_photo));
        }
        // Binds the image list, empty at this point, and the grid listeners.
        refreshMedia();
    }

    @Override
    protected void initEvent() {
        // The back arrow runs the same leave check as the system back key.
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubmitting();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each mission type needs its own media before submitting: PHOTO needs at least
                // one image, AUDIO a non-empty audioPath and VIDEO a non-empty videoPath. Other
                // types are sent with whatever is selected.
                if (missionType == TaskType.PHOTO && selectedImages.size() == 0) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_please_photo));
                    return;
                }
                if (missionType == TaskType.AUDIO && StringUtils.isEmpty(audioPath)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_please_audio));
                    return;
                }
                if (missionType == TaskType.VIDEO && StringUtils.isEmpty(videoPath)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_please_video));
                    return;
                }
                // All media fields go to the presenter at once, and media that was never chosen is
                // passed as empty or null. For example, a PHOTO mission without launch audio sends
                // a null audioPath and videoPath alongside the images.
                getPresenter().uploadAndSubmit(selectedImages, audioPath, videoPath, schoolId, classId, gradeId, userRole, selectedVideo);
            }
        });
        ivAudioCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cover toggles playback. Stopping restores the static voice icon.
                // Starting swaps in the animated drawable, which must be an AnimationDrawable for
                // the cast below, and the finish listener puts the static icon back.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    audioAnimation.stop();
                    ivAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                } else {
                    ivAudioCover.setImageResource(R.drawable.voice_from_icon_anim);
                    audioAnimation = (AnimationDrawable) ivAudioCover.getDrawable();
                    audioAnimation.start();
                    audioPlayer.playPath(audioPath);
                    // Registered after playPath; onProgress is ignored and only the end of
                    // playback resets the icon.
                    audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
                        @Override
                        public void onProgress(MediaPlayer mediaPlayer) {
                        }

                        @Override
                        public void onFinished() {
                            audioAnimation.stop();
                            ivAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                        }
                    });
                }
            }
        });
        // Both delete buttons open the same dialog, and confirming it drops audio and video
        // together.
        ivAudioDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        ivVideoDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        ivVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the selected video with its thumbnail path, passing an empty string as the
                // last argument.
                CommonHelper.playVideo(XiaoXueMissionSubmitAct.this, videoPath, videoThumbPath, "");
            }
        });
    }

    @Override
    public void onBackPressed() {
        showSubmitting();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground. audioAnimation is non-null here
        // because it is assigned before playPath starts the player.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioAnimation.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored, so the selection stays
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<ImageItem> files;
            switch (requestCode) {
                // Image selector result. The selector was given the current list as its default,
                // so its result replaces selectedImages instead of adding to it. An empty result
                // shows a failure tip and keeps the old selection.
                case 4:
                    files = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    if (files != null && files.size() > 0) {
                        selectedImages.clear();
                        selectedImages.addAll(files);
                        refreshMedia();
                        // Every accepted result reports the full current media set (images, video
                        // and audio) to the presenter.
                        getPresenter().recordTempFiles(selectedImages, selectedVideo, audioPath);
                    } else {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_photo_fail));
                    }
                    break;
                case 8:
                    // audioPath takes the returned value before it is checked. The value counts as
                    // valid only when it is non-empty and the file exists, and then the grid gives
                    // way to the audio panel.
                    audioPath = data.getStringExtra("audioPath");
                    if (!StringUtils.isEmpty(audioPath) && new File(audioPath).exists()) {
                        gvImages.setVisibility(View.GONE);
                        layoutAudio.setVisibility(View.VISIBLE);
                        getPresenter().recordTempFiles(selectedImages, selectedVideo, audioPath);
                    } else {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_audio_fail));
                    }
                    break;
                case 7:
                    // Only the first returned video is used, and the size check rejects an empty
                    // list.
                    List<VideoInfo> videoFiles = (List<VideoInfo>) data.getSerializableExtra("extra.output.select.video");
                    if (!StringUtils.isEmpty(videoFiles) && videoFiles.size() > 0) {
                        selectedVideo = videoFiles.get(0);
                        videoPath = selectedVideo.getPath();
                        videoThumbPath = selectedVideo.getThumbPath();
                        // The cover falls back to the video file when the thumbnail path is empty
                        // or its file is missing. For example, if a thumbnail path is set but the
                        // file was deleted, the video path is loaded as the cover.
                        if (!StringUtils.isEmpty(videoThumbPath)) {
                            if (new File(videoThumbPath).exists()) {
                                ImageLoader.displayImage(mAppContext, "file://" + videoThumbPath, ivVideoCover, GlideOptions.getBigCropOptions());
                            } else {
                                ImageLoader.displayImage(mAppContext, "file://" + videoPath, ivVideoCover, GlideOptions.getBigCropOptions());
                            }
                        } else {
                            ImageLoader.displayImage(mAppContext, "file://" + videoPath, ivVideoCover, GlideOptions.getBigCropOptions());
                        }
                        // Shows the video duration formatted by DateUtils, then hides the grid in
                        // favour of the video panel.
                        tvVideoTime.setText(DateUtils.formatDuration(selectedVideo.getDuration()));
                        gvImages.setVisibility(View.GONE);
                        layoutVideo.setVisibility(View.VISIBLE);
                        getPresenter().recordTempFiles(selectedImages, selectedVideo, audioPath);
                    } else {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_video_error));
                    }
                    break;
            }
        }
    }

    /**
     * Confirming deletes the recorded temp file, if any, and resets audio and video through
     * clearSelection, while the images stay selected. Cancel, neutral and any other view only
     * dismiss the dialog.
     */
    public void showDeleteDialog() {
        View cancelView = DialogView.newInstance().getContentView(this, getString(R.string.homework_delete_file), false);
        View headerView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text), false, -1);
        View footerView = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.common_cancel_text), getString(R.string.common_sure_text), "");
        CommonFragmentDialog.newInstance()
                .setContentView(cancelView)
                .setHeadView(headerView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                if (!StringUtils.isEmpty(tempFilePath)) {
                                    FileUtils.deleteFile(new File(tempFilePath));
                                }
                                clearSelection();
                                dialog.dismiss();
                                break;
                            case R.id.neutral_btn:
                                dialog.dismiss();
                                break;
                            default:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).setGravity(Gravity.BOTTOM)
                .setOutCancel(true)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .show(getSupportFragmentManager());
    }

    /**
     * Leave check shared by the back arrow and the back key. With no images, audio or video the
     * screen simply finishes. Otherwise a confirmation dialog is shown, unless the activity is
     * already finishing, so no fragment dialog is added to a closing screen.
     */
    @Override
    public void showSubmitting() {
        if (selectedImages.size() == 0 && StringUtils.isEmpty(audioPath) && StringUtils.isEmpty(videoPath)) {
            finish();
        } else {
            if (!isFinishing()) {
                View cancelView = DialogView.newInstance().getContentView(this, getString(R.string.cancel_edit), false);
                View headerView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text), false, -1);
                View footerView = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.common_cancel_text), getString(R.string.common_sure_text), "");
                CommonFragmentDialog.newInstance()
                        .setContentView(cancelView)
                        .setHeadView(headerView)
                        .setFooterView(footerView)
                        .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseFragmentDialog dialog, View v) {
                                switch (v.getId()) {
                                    case R.id.cancel_btn:
                                        dialog.dismiss();
                                        break;
                                    case R.id.confirm_btn:
                                        // Confirming discards the work: the temp file and the
                                        // presenter's recorded temp files are removed before
                                        // finish.
                                        if (!StringUtils.isEmpty(tempFilePath)) {
                                            FileUtils.deleteFile(new File(tempFilePath));
                                        }
                                        getPresenter().clearTempFiles();
                                        dialog.dismiss();
                                        finish();
                                        break;
                                    case R.id.neutral_btn:
                                        dialog.dismiss();
                                        break;
                                    default:
                                        dialog.dismiss();
                                        break;
                                }

                            }
                        }).setGravity(Gravity.BOTTOM)
                        .setOutCancel(true)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .show(getSupportFragmentManager());
            }
        }

    }

    /**
     * Contract callback with the uploaded file URLs. They are joined with '|' into one field and
     * submitted with the mission and account ids, so ["a.jpg","b.jpg"] becomes "a.jpg|b.jpg".
     */
    @Override
    public void showUploadedFiles(List<String> allUrls) {
        //发布作业
        uploadedFileNames = StringUtils.join(allUrls, "|");
        getPresenter().submitHomework(missionType, classId, userId, missionId, submittedMissionId, uploadedFileNames);
    }

    /**
     * Success path: it sets RESULT_OK for a caller that used request code 80 and removes the temp
     * files. It then opens the main modules on the homework content if the service was injected,
     * and finishes.
     */
    @Override
    public void onUploadComplete() {
        showToast(getString(R.string.submit_data_success), true);
        setResult(RESULT_OK);
        if (!StringUtils.isEmpty(tempFilePath)) {
            FileUtils.deleteFile(new File(tempFilePath));
        }
        getPresenter().clearTempFiles();
        if (mainService!=null){
            mainService.startMainModules(mAppContext,ContentType.USER_HOMEWORK);
        }
        finish();
    }

    /**
     * Resets only the audio and video state and shows the grid again, leaving selectedImages
     * untouched. Does nothing once the activity is finishing.
     */
    @Override
    public void clearSelection() {
        if (isFinishing()) {
            return;
        }
        layoutAudio.setVisibility(View.GONE);
        layoutVideo.setVisibility(View.GONE);
        gvImages.setVisibility(View.VISIBLE);
        audioPath = null;
        videoPath = null;
        videoThumbPath = null;
        tempFilePath = null;
        selectedVideo = null;
    }

    @Override
    public void showEmptyMedia() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
    }


    @Override
    public void refreshMedia() {
        // Rebinds both the data and a fresh listener on every call.
        gvImages.setDataList(selectedImages);
        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // The viewer gets plain paths in selection order, so the position points straight
                // at the tapped image.
                ArrayList<String> images = new ArrayList<>();
                for (ImageItem image : selectedImages) {
                    images.add(image.getPath());
                }
                SSTPhotoViewAct.start(XiaoXueMissionSubmitAct.this, "", null, images, position, true, false);
            }

            @Override
            public void onAddClick() {
                // With nothing selected, the add button opens the picker for the mission type, and
                // AUDIO opens the recorder screen with AppConfig.SESSION_TIMEOUT_SECONDS. Once
                // images exist, only a PHOTO mission can add more, and other types ignore the tap.
                if (selectedImages.size() == 0) {
                    if (missionType == TaskType.PHOTO) {
                        requestPermission(REQUEST_CODE_PHOTO);
                    } else if (missionType == TaskType.VIDEO) {
                        requestPermission(REQUEST_CODE_VIDEO);
                    } else if (missionType == TaskType.AUDIO) {
                        XiaoXueAudioRecordAct.start(XiaoXueMissionSubmitAct.this, AppConfig.SESSION_TIMEOUT_SECONDS);
                    }
                } else {
                    if (missionType == TaskType.PHOTO) {
                        requestPermission(REQUEST_CODE_PHOTO);
                    }
                }
            }

            @Override
            public void onItemDelete(int position) {
                // Removes the same index from both the list and the grid, so later item clicks
                // still map to the right image.
                selectedImages.remove(position);
                gvImages.removeIndexImage(position);
            }
        });
    }

    /**
     * Must run before initView, which reads the missionType and audioPath set here. The account
     * values are stored in these fields as assigned and passed unchanged to upload and submit.
     * audioDuration defaults to 0 when the "audioTime" extra is absent.
     */
    public AttachmentPresenterImpl createPresenter() {
        schoolId = AccountCache.getSchoolCode(mAppContext);
        classId = AccountCache.getUserId(mAppContext);
        userId = AccountCache.getClassCode(mAppContext);
        gradeId = AccountCache.getUserAccountType(mAppContext);
        userRole = AccountCache.getFamilyStudentUserId(mAppContext);
        missionType = (TaskType) getIntent().getSerializableExtra("missionType");
        missionId = getIntent().getStringExtra("missionId");
        submittedMissionId = getIntent().getStringExtra("submittedMissionId");
        audioPath = getIntent().getStringExtra("audioPath");
        audioDuration = getIntent().getIntExtra("audioTime", 0);
        return new AttachmentPresenterImpl(this, mAppContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the selected image items when the screen is destroyed.
        selectedImages.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown;
        // The back key is handled here for the leave check and not passed to super; all other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showSubmitting();
            isKeyDown = false;
        } else {
            isKeyDown = super.onKeyDown(keyCode, event);
        }
        return isKeyDown;
    }

    /**
     * 请求权限
     */
    private void requestPermission(int requestCode) {
        // Photos need the camera-and-storage permission set, and videos the set that also covers
        // audio. Any other code is ignored.
        switch (requestCode) {
            case REQUEST_CODE_PHOTO:
                ensurePermissions(getString(R.string.permission_app_photo), requestCode, AppConstants.CAMERA_STORAGE_PERMISSIONS);
                break;
            case REQUEST_CODE_VIDEO:
                ensurePermissions(getString(R.string.permission_app_local_video), requestCode, AppConstants.CAMERA_AUDIO_STORAGE_PERMISSIONS);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List list) {
        super.onPermissionsGranted(requestCode, list);
        if (requestCode == REQUEST_CODE_PHOTO) {
            // Continues only when the granted list is as long as the requested array, meaning
            // every permission in it was granted. A partial grant does nothing here.
            if (list.size() == AppConstants.CAMERA_STORAGE_PERMISSIONS.length) {
                // The selector allows up to 9 images with the camera on, editing without clipping
                // and no compression, using medias/image/temp/ for both dirs. The current
                // selection is passed in so the result can replace it in onActivityResult.
                Intent intent = new Intent(this, SSTImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("edit_image", true);
                intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                intent.putExtra("edit_show_clip", false);
                intent.putExtra("extra_enable_compress", false);
                intent.putExtra("select_show_original", false);
                intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                if (!StringUtils.isEmpty(selectedImages)) {
                    intent.putExtra("default_list2", selectedImages);
                }
                startActivityForResult(intent, 4);
            }
        } else if (requestCode == REQUEST_CODE_VIDEO) {
            if (list.size() == AppConstants.CAMERA_AUDIO_STORAGE_PERMISSIONS.length) {
                // The video picker is given the app's medias/video/temp/ directory, and its result
                // returns on request code 7.
                CommonHelper.selectVideo(this, 7, AppConfig.getDirPath(mAppContext, "medias/video/temp/"), 180000L, 60000L, false, true);
            }
        }
    }

    /**
     * A denial shows a tip, unless a permission was permanently denied. Tapping add asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
        }
    }
}
