/*
 * Lets a user attach photos, one audio recording or one video to a mission and submit it, with the
 * mission type coming from the launching intent. Media is gathered by starting selector, recorder
 * and picker activities for a result; onActivityResult stores what comes back in the photos,
 * audioPath and videoPath fields and swaps the image grid for an audio or video panel. The header
 * button checks that the media the type needs is present, uploads it, and only on upload success
 * sends "SubmitHomeWork" built from the returned paths. A successful submit deletes the local
 * audio or recorded video file and finishes with RESULT_OK. processLogic must run before any click
 * or result callback, because it sets missionType, the account codes and the grid adapter that
 * those callbacks read.
 */
package com.elbevik.app.sst.ui.activity.mission;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.a.f;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.media.a_2;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.ui.activity.common.SSTVideoSelectorAct;
import com.elbevik.app.sst.module.common.view.adapter.ImageEditGridAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The layout is bound by the xUtils ContentView annotation, and each ViewInject field below is
 * filled from it, so these views can only be used after injection.
 */
@ContentView(R.layout.act_mission_submit)
public class MissionSubmitAct extends BaseAppFragmentActivity {
    private String schoolCode;

    private String userCode;

    private String classCode;

    /**
     * Sent as "workid" in the submit request; read from the "missionId" intent extra.
     */
    private String missionId;

    /**
     * Sent as "userworkid"; may be null when the launching intent has no "submittedMissionId"
     * extra.
     */
    private String submittedMissionId;

    @ViewInject(R.id.layout_head)
    private View layoutHead;
    @ViewInject(R.id.iv_headBack)
    private ImageButton headBack;
    @ViewInject(R.id.tv_headTitle)
    private TextView headTitle;
    @ViewInject(R.id.btn_headRight)
    private Button headRight;

    @ViewInject(R.id.gv_images)
    private CustomGridView gvImages;

    /**
     * The same list instance is handed to photoAdapter, so result handling edits it in place with
     * clear and addAll and then notifies the adapter instead of replacing it.
     */
    ArrayList<String> photos = new ArrayList<>();

    private ImageEditGridAdapter photoAdapter;

    String audioPath;

    private String audioTime;

    @ViewInject(R.id.layout_audio)
    private View layoutAudio;

    @ViewInject(R.id.tv_audioTime)
    private TextView tvAudioTime;

    @ViewInject(R.id.iv_audioDelete)
    private ImageView ivAudioDelete;

    String videoPath;

    /**
     * 0x01 means the video was recorded in the app and 0x02 means it was picked from the phone;
     * delFile deletes the file only in the first case.
     */
    int videoRecordType;

    @ViewInject(R.id.layout_video)
    private View layoutVideo;

    @ViewInject(R.id.iv_videoPlay)
    private ImageView ivVideoPlay;

    @ViewInject(R.id.tv_videoTime)
    private TextView tvVideoTime;


    @ViewInject(R.id.iv_videoCover)
    private ImageView ivVideoCover;

    @ViewInject(R.id.iv_videoDelete)
    private ImageView ivVideoDelete;

    @ViewInject(R.id.iv_audioCover)
    ImageView ivAudioCover;

    MissionPublishType missionType;
    /**
     * Toggled by taps on the audio cover: when c() is true the player gets a(true), otherwise
     * a(...) is called with the audio path and cover view; onPause makes the same a(true) call.
     */
    a_2 audioPlayer = new a_2();
    /**
     * Stays true until a submit succeeds, so only delete failures the user asks for show a toast.
     */
    boolean needDeleteRemind = true;

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check applies only to its own type; if missionType is null none of them
                // matches and uploadFiles runs with whatever media is present.
                if (missionType == MissionPublishType.PHOTO && photos.size() == 0) {
                    showToast("请选择图片！");
                } else if (missionType == MissionPublishType.AUDIO && StringUtils.isEmpty(audioPath)) {
                    showToast("请录制声音！");
                } else if (missionType == MissionPublishType.VIDEO && StringUtils.isEmpty(videoPath)) {
                    showToast("请录制视频！");
                } else {
                    uploadFiles();
                }
            }
        });

        ivAudioCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioPlayer.c()) {
                    audioPlayer.a(true);
                } else {
                    audioPlayer.a(audioPath, ivAudioCover, false);
                }
            }
        });

        ivAudioDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delFileConfirm(missionType);
            }
        });

        ivVideoDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delFileConfirm(missionType);
            }
        });

        ivVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerAct.start(MissionSubmitAct.this, videoPath, null, null);
            }
        });

        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!FastClickUtils.isFastClick()) {
                    // Position photos.size() is the cell after the last photo. With 3 photos,
                    // tapping position 3 takes this branch and tapping position 1 opens the viewer
                    // at index 1. A tap at position 9 when 9 photos are held goes to the viewer
                    // branch.
                    if (position == photos.size() && photos.size() != 9) {
                        // With no photos the empty-grid tap goes through submitMission, which
                        // picks the photo selector, audio recorder or video action sheet by
                        // mission type.
                        if (photos.size() == 0) {
                            submitMission();
                        } else {
                            Intent intent = new Intent(mAppContext, SSTImageSelectorAct.class);
                            intent.putExtra("show_camera", true);
                            intent.putExtra("max_select_count", 9);
                            intent.putExtra("select_count_mode", 1);
                            intent.putExtra("edit_image", true);
                            intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                            // Passing the current photos as "default_list" keeps existing choices
                            // selected, which is why the result handler replaces the whole list.
                            intent.putStringArrayListExtra("default_list", photos);
                            startActivityForResult(intent, 0x04);
                        }
                    } else {
                        Intent intent = new Intent(MissionSubmitAct.this, SSTPhotoViewAct.class);
                        intent.putExtra("imgPaths", photos);
                        intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                        intent.putExtra("isView", true);
                        intent.putExtra("currentIndex", position);
                        startActivity(intent);
                    }
                }

            }
        });
    }

    @Override
    protected void processLogic() {
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);

        headTitle.setText("提交作业");
        headRight.setText("提交");
        headRight.setVisibility(View.VISIBLE);

        // Left null when the extra is missing; the validation, createObject and submitMission
        // branches then match no type.
        missionType = (MissionPublishType) getIntent().getSerializableExtra("missionType");
        missionId = getIntent().getStringExtra("missionId");
        submittedMissionId = getIntent().getStringExtra("submittedMissionId");

        // The limit of 9 matches the selector's max_select_count and the grid's photos.size() != 9
        // check.
        photoAdapter = new ImageEditGridAdapter(this, photos, 9, false);
        gvImages.setAdapter(photoAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x04:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> select_result = data.getStringArrayListExtra("select_result");
                    // An empty or missing selection keeps the previous photos and only shows a
                    // toast.
                    if (!StringUtils.isEmpty(select_result)) {
                        photos.clear();
                        photos.addAll(select_result);
                        photoAdapter.notifyDataSetChanged();
                    } else {
                        showToast("获取图片失败");
                    }
                } else {
                    showToast("取消选图");
                }
                break;

            case 0x06:
                if (resultCode == RESULT_OK && data != null) {
                    videoPath = data.getStringExtra("record_video_path");
                    String thumbnailPath = data.getStringExtra("record_video_thumbnail");
                    int duration = data.getIntExtra("record_video_length", 0);
                    File thumbFile = new File(thumbnailPath);
                    if (thumbFile.exists()) ImageLoader.getInstance().displayImage("file://" + thumbnailPath, ivVideoCover, ImageOptionsUtil.optImageBig());
                    else ImageLoader.getInstance().displayImage(videoPath, ivVideoCover, ImageOptionsUtil.optImageBig());
                    // A missing "record_video_length" extra shows a duration of 0.
                    tvVideoTime.setText(r.a(duration));
                    // Hiding the grid removes the add cell, so no other media can be attached
                    // until onDeleteSuccess shows it again.
                    gvImages.setVisibility(View.GONE);
                    layoutVideo.setVisibility(View.VISIBLE);
                } else {
                    showToast("取消录制视频");
                }
                break;

            case 0x07:
                if (resultCode == RESULT_OK && data != null) {
                    // The picker is opened with isMultiSelect false, so only the first entry is
                    // read; an empty list leaves the screen unchanged and shows no toast.
                    ArrayList<f> select_videos = (ArrayList<f>) data.getSerializableExtra("selectedVideo");
                    if (!StringUtils.isEmpty(select_videos)) {
                        f info = select_videos.get(0);
                        videoPath = info.b();
                        String thumbnailPath = info.a();
                        if (!StringUtils.isEmpty(thumbnailPath)) {
                            File thumbFile = new File(thumbnailPath);
                            if (thumbFile.exists()) ImageLoader.getInstance().displayImage("file://" + thumbnailPath, ivVideoCover, ImageOptionsUtil.optImageBig());
                            else ImageLoader.getInstance().displayImage(videoPath, ivVideoCover, ImageOptionsUtil.optImageBig());
                        } else {
                            ImageLoader.getInstance().displayImage(videoPath, ivVideoCover, ImageOptionsUtil.optImageBig());
                        }
                        tvVideoTime.setText(r.a(info.c()));
                        gvImages.setVisibility(View.GONE);
                        layoutVideo.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast("取消选择视频！");
                }
                break;

            case 0x08:
                if (resultCode == RESULT_OK && data != null) {
                    audioPath = data.getStringExtra("audioPath");
                    // The duration text from the recorder is shown as it is, with no formatting.
                    audioTime = data.getStringExtra("audioTime");
                    if (!StringUtils.isEmpty(audioPath)) {
                        gvImages.setVisibility(View.GONE);
                        layoutAudio.setVisibility(View.VISIBLE);
                        tvAudioTime.setText(audioTime);
                    } else {
                        showToast("录音失败！");
                    }
                } else {
                    showToast("取消录音！");
                }
                break;
        }
    }

    /**
     * Filled by the upload callback and read by createObject, so synSubmit must run only after
     * onSuccess has set it.
     */
    String uploadResult;

    /**
     * photos, audioPath and videoPath are all passed to upload whatever the mission type; all
     * upload events go to the one callback below.
     */
    final void uploadFiles() {
        com.elbevik.android.common.listener.OnSyncFileListener<String> callback = new com.elbevik.android.common.listener.OnSyncFileListener<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The response is read as a JSON object whose "Value" field is itself a JSON array
                // of uploaded paths, which is parsed into a list and reduced to one string with a
                // "|" argument before synSubmit is called.
                JSONObject data1 = JSONObject.parseObject(responseInfo.result);
                String uploadPath = data1.getString("Value");
                List<String> uploadList = JSONArray.parseArray(uploadPath, String.class);
                uploadResult = StringUtils.isEmpty(uploadList, "|");
                synSubmit();
            }

            @Override
            public void onStart() {
                showLoading(getString(R.string.is_loading));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideLoading();
                showToast(getString(R.string.network_exception));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // The ratio is taken in float before scaling: current 512 of total 2048 gives 0.25
                // × 100 = 25, shown as "发送中25%". A total of 0 gives NaN or infinity, and the int
                // cast turns these into 0 or Integer.MAX_VALUE.
                int progress_int = (int) (((float) current / total) * 100);
                showLoading("发送中" + progress_int + "%");
            }
        };

        upload(UploadType.FILE, photos, audioPath, videoPath, schoolCode, userCode, callback);
    }

    /**
     * Only the URL key for the current type is set, all to the same uploadResult string; a null
     * type sends the ids without any URL field.
     */
    private JSONObject createObject() {
        JSONObject object = new JSONObject();

        object.put("userid", userCode);
        object.put("workid", missionId);
        object.put("userworkid", submittedMissionId);
        object.put("classcode", classCode);

        if (missionType == MissionPublishType.PHOTO) {
            object.put("photourl", uploadResult);
        } else if (missionType == MissionPublishType.AUDIO) {
            object.put("soundurl", uploadResult);
        } else if (missionType == MissionPublishType.VIDEO) {
            object.put("videourl", uploadResult);
        }

        return object;
    }

    final void synSubmit() {
        // onSyncError hides the loading dialog and shows its own network toast, and isShowErrorMsg
        // returns false.
        request("SubmitHomeWork", createObject(), new com.elbevik.android.common.a.f() {
            @Override
            public void onSyncStart(int sign) {
                showLoading(getString(R.string.is_loading));
            }

            @Override
            public void onSyncError(int sign) {
                hideLoading();
                showToast(getString(R.string.network_exception));
            }

            @Override
            public void onSyncSuccess(int sign, String message) {
                hideLoading();
                // needDeleteRemind is cleared before delFile so a failed cleanup after a
                // successful submit shows no "delete failed" toast. For PHOTO missions delFile
                // returns without touching any file.
                needDeleteRemind = false;
                delFile(missionType);
                // Runs after delFile whether or not the file was removed, so the activity always
                // finishes with RESULT_OK after a successful submit.
                onSubmitSuccess();
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    final void goBack() {
        // Any attached media makes leaving a two-button confirmation; cancelling leaves the screen
        // as it is.
        if (photos.size() != 0 || !StringUtils.isEmpty(audioPath) || !StringUtils.isEmpty(videoPath)) {
            DialogUtil.doubleButtonDialog(this, "提示", "确认要放弃编辑吗？", new OnDialogListener() {
                @Override
                public void onSure() {
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            finish();
        }
    }

    final void submitMission() {
        if (missionType == MissionPublishType.PHOTO) {
            Intent intent = new Intent(mAppContext, SSTImageSelectorAct.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count", 9);
            intent.putExtra("select_count_mode", 1);
            intent.putExtra("edit_image", true);
            intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
            intent.putStringArrayListExtra("default_list", photos);
            startActivityForResult(intent, 0x04);
        } else if (missionType == MissionPublishType.AUDIO) {
            // AudioRecordAct answers under request code 0x08 with "audioPath" and "audioTime"
            // extras.
            startActivityForResult(new Intent(this, AudioRecordAct.class), 0x08);
        } else if (missionType == MissionPublishType.VIDEO) {
            String[] items = new String[]{"拍摄录像", "从手机选择"};
            ActionSheet.init(this)
                    .setCancelable(true)
                    .setItemTexts(items)
                    .setItemClickListener(new ActionSheet.ItemClikListener() {
                        @Override
                        public void onitemClick(ActionSheet actionSheet, int index) {
                            if (index == 0) {
                                // Set before starting the recorder so that delFile later knows the
                                // file was made in the app and may be deleted.
                                videoRecordType = 0x01;
                                CommonHelper.recordVideo(MissionSubmitAct.this, 0x06);
                            } else {
                                videoRecordType = 0x02;
                                Intent intent = new Intent(MissionSubmitAct.this, SSTVideoSelectorAct.class);
                                intent.putExtra("isMultiSelect", false);
                                // The l suffix makes the product a long, 15 × 1024 × 1024 =
                                // 15728640, so "expectSize" is stored as a long extra.
                                intent.putExtra("expectSize", 15 * 1024 * 1024l);
                                startActivityForResult(intent, 0x07);
                            }
                        }
                    })
                    .show();
        }
    }

    final void onSubmitSuccess() {
        showToast(getString(R.string.submit_success), true);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * type is final because the anonymous dialog listener reads it when the user confirms.
     */
    final void delFileConfirm(final MissionPublishType type) {
        DialogUtil.doubleButtonDialog(this, "提示", "确认要删除文件吗？", new OnDialogListener() {
            @Override
            public void onSure() {
                delFile(type);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * For AUDIO and recorded VIDEO the file is deleted and the UI reset only if File.delete
     * returns true; on failure the panel and path stay, so the user can retry.
     */
    final void delFile(MissionPublishType type) {
        File file;
        if (type == MissionPublishType.AUDIO) {
            file = new File(audioPath);
        } else if (type == MissionPublishType.VIDEO) {
            file = new File(videoPath);
            // a video picked from the phone is only detached, its file is kept
            if (videoRecordType == 0x02) {
                onDeleteSuccess();
                return;
            }
        } else {
            // PHOTO and null types return here, so photos are never deleted from disk by this
            // method.
            return;
        }
        if (file.delete()) {
            onDeleteSuccess();
        } else {
            if (needDeleteRemind) showToast("删除文件失败！");
        }
    }

    /**
     * Clears both the audio and the video state whatever type was deleted, and shows the grid
     * again so its empty-grid tap can start submitMission anew.
     */
    private void onDeleteSuccess() {
        layoutAudio.setVisibility(View.GONE);
        layoutVideo.setVisibility(View.GONE);
        gvImages.setVisibility(View.VISIBLE);
        audioPath = null;
        videoPath = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls a(true) on the audio player when c() is true, so the pause does not leave that
        // state running while the screen is in the background.
        if (audioPlayer.c()) audioPlayer.a(true);
    }
}
