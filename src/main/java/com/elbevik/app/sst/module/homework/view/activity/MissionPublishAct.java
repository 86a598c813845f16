/*
 * Screen for composing and publishing a homework assignment: the teacher types text, attaches
 * photos, one audio clip or one video, picks classes, a mission type and an SMS option, then
 * publishes. Account ids come from the logged-in user in createPresenter, and class choices, media
 * and type come back through onActivityResult request codes. The presenter handles class loading,
 * uploads, publishing and media deletion, and the view methods here receive its results. With
 * media attached, publishing takes two steps: publish uploads the files, then onImagesUploaded
 * publishes with the joined file ids and deletes local audio or video.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.account.manager.SendSmsLogic;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.SSTVideoSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.XiaoXueSelectClassAct;
import com.elbevik.app.sst.homework.presenter.MissionPublishContract;
import com.elbevik.app.sst.homework.presenter.MissionPublishPresenter;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 作业 发布页面
 */
public class MissionPublishAct extends BaseIflytekActivity implements MissionPublishContract.View {

    final int NONE_VALUE = 0x00;
    /**
     * 图片
     */
    final int ONE_VALUE = 0x01;
    /**
     * View bindings below are filled by ButterKnife from act_mission_publish, so each id must
     * exist in that layout or binding fails.
     */
    @BindView(R.id.tv_head_center_title)
    TextView tvTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.ib_head_back)
    ImageButton ibBack;
    @BindView(R.id.gv_images)
    GridImageEditView gvImages;
    @BindView(R.id.tv_content_length)
    TextView tvContentLength;
    @BindView(R.id.tv_notice_receiver)
    TextView tvReciever;
    @BindView(R.id.editText)
    EditText etContent;
    @BindView(R.id.tvSoundSeconds)
    TextView tvSoundSeconds;
    @BindView(R.id.ivSoundCover)
    ImageView ivSoundCover;
    @BindView(R.id.iv_mission_audio_delete)
    ImageView ivAudioDel;
    @BindView(R.id.tvVideoSeconds)
    TextView tvVideoSeconds;
    @BindView(R.id.ivVideoCover)
    ImageView ivVideoCover;
    @BindView(R.id.ivVideoPlay)
    ImageView ivVideoPlay;
    @BindView(R.id.iv_mission_video_delete)
    ImageView ivVideoDel;
    @BindView(R.id.videoLinearLayout)
    LinearLayout videoLinearLayout;
    @BindView(R.id.soundLinearLayout)
    LinearLayout soundLinearLayout;
    @BindView(R.id.tvSendUser)
    TextView tvSendClass;
    @BindView(R.id.sendUserRelativeLayout)
    View layoutReciever;
    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;
    @BindView(R.id.smsRelativeLayout)
    View layoutSms;
    @BindView(R.id.syncRelativeLayout)
    View layoutSynchrous;

    @BindView(R.id.iv_mission_type)
    ImageView ivMissionType;
    @BindView(R.id.tv_mission_type)
    TextView tvType;
    @BindView(R.id.tv_mission_desc)
    TextView tvDesc;
    @BindView(R.id.layout_mission_type)
    View layoutType;
    /**
     * 待发布内容
     */
    private String contentText;
    /**
     * 待发布内容类型
     */
    private int contentType;
    /**
     * 待发布图片
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * 待发布语音路径
     */
    private String audioPath;
    /**
     * 待发布语音长度
     */
    private String audioDuration;
    /**
     * 待发布视频
     */
    private String videoPath;

    /**
     * Ids of uploaded files joined with "|", set only in onImagesUploaded; a text-only publish
     * passes whatever value it already holds, null if no upload has happened.
     */
    private String uploadedFileIds;

    private AudioPlayer audioPlayer = new AudioPlayer();

    /**
     * Starts as the account's class from createPresenter; onActivityResult case 9 clears it, and
     * onClassSelected sets it. publish refuses to continue while it is empty.
     */
    private String classId;
    private String receiverIds;
    private String className;
    /**
     * 是否显示删除文件失败信息
     */
    private boolean showFileErrors = true;

    private String schoolId;
    private String loginName;
    private String teacherId;
    /**
     * Mirrors the SMS checkbox; the publish calls send "1" only when this is true and smsHidden is
     * false, otherwise "0".
     */
    private boolean smsEnabled = true;

    /**
     * Defaults to true, which hides the SMS row, until createPresenter loads the account's
     * setting.
     */
    private boolean smsHidden = true;

    /**
     * Where the current video came from: 0 for none, 1 for recorded in the app, 2 for picked from
     * local storage. Passed to deleteMedia together with the paths.
     */
    private int videoSource = 0;

    private List<GrowPathSelectClass> selectedClasses;
    private MissionPublishType publishType;

    @Override
    public MvpContract.PresenterLifecycle createPresenter2() {
        // Delegates to createPresenter, which also copies the account ids into fields before
        // building the presenter.
        return createPresenter();
    }

    public static void start(Activity context) {
        // Adds no extras, so processLogic finds no "chooseDatas" and starts with a null class
        // list.
        Intent it = new Intent(context, MissionPublishAct.class);
        context.startActivity(it);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitle.setText("发布作业");
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("发布");

        // New assignments start as the WORD type until TypeSelectAct returns another one under
        // request code 38.
        publishType = MissionPublishType.WORD;
        updateTypeView();

        tvReciever.setText("选择班级");

        // Binds the still-empty photo list and the add/view/delete handlers before the user can
        // tap the grid.
        setupImageGrid();
        // Reads smsHidden as it stands now, which is the account value only if createPresenter has
        // already run and the default true otherwise.
        layoutSms.setVisibility(smsHidden ? View.GONE : View.VISIBLE);
        // The checkbox starts from the stored preference, not from the field default, so the last
        // choice carries over between visits.
        smsEnabled = SendSmsLogic.getMissionAndChildTaskSendSms(getAppPreferences());
        cbSmsSend.setChecked(smsEnabled);
        cbSmsSend.setText(smsEnabled ? "发送短信提醒" : "不发短信提醒");

    }

    @Override
    protected void initEvent() {
        etContent.addTextChangedListener(textWatcher);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        btnHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });

        layoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeSelectAct.start(MissionPublishAct.this, publishType);
            }
        });

        ivSoundCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the audio cover toggles playback: it stops a running clip and otherwise
                // plays audioPath, with the cover view passed to the player.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop(true);
                } else {
                    audioPlayer.play(audioPath, ivSoundCover, false);
                }
            }
        });

        ivAudioDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 matches the audio contentType; the current paths and video source are
                // passed so the presenter knows which file to delete.
                showDeleteConfirm(2, audioPath, videoPath, videoSource);
            }
        });

        ivVideoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });

        ivVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });

        ivVideoDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3 matches the video contentType.
                showDeleteConfirm(3, audioPath, videoPath, videoSource);
            }
        });

        layoutReciever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current selection so the class picker can start from it; its result
                // arrives as request code 9.
                XiaoXueSelectClassAct.start(MissionPublishAct.this, true, "学生考勤", selectedClasses);
            }
        });

        // 选择是否发送短信
        cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    smsEnabled = true;
                    cbSmsSend.setText("发送短信提醒");
                } else {
                    smsEnabled = false;
                    cbSmsSend.setText("不发短信提醒");
                }
                // Saves each change right away, so initView shows the same choice next time.
                SendSmsLogic.storeMissionAndChildTaskSendSms(getAppPreferences(), isChecked);
            }
        });
    }

    @Override
    protected void processLogic() {
        // Null when the screen was opened through start(); loadClasses gets the list either way.
        selectedClasses = (List<GrowPathSelectClass>) getIntent().getSerializableExtra("chooseDatas");
        ((MissionPublishPresenter) getPresenter()).loadClasses(selectedClasses);
        layoutSynchrous.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground so the clip does not keep playing
        // behind other screens.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Old class name and id are cleared before the new list is loaded, so publish
                    // sees no class until onClassSelected sets one again.
                    className = "";
                    classId = "";
                    List<GrowPathSelectClass> selectClasses = (List<GrowPathSelectClass>) data.getSerializableExtra("chooseDatas");
                    // A null or empty result leaves the previous selection untouched, and that old
                    // list is reloaded.
                    if (selectClasses != null && selectClasses.size() > 0) {
                        if (selectedClasses == null) {
                            selectedClasses = new ArrayList<>();
                        }
                        selectedClasses.clear();
                        selectedClasses.addAll(selectClasses);
                    }

                    ((MissionPublishPresenter) getPresenter()).loadClasses(selectedClasses);
                }
                break;

            case 4:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The returned list replaces the old one, and setupImageGrid rebinds the grid
                    // to the new list.
                    photoPaths = data.getStringArrayListExtra("select_result");
                    setupImageGrid();
                    contentType = ONE_VALUE;
                    gvImages.setVisibility(View.VISIBLE);

                } else {
                    // Any non-OK result or missing data counts as a cancel and only shows a toast;
                    // the existing photos stay.
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.cancel_select_photo));
                }
                break;
            case 8:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    audioPath = data.getStringExtra("audioPath");
                    audioDuration = data.getStringExtra("audioTime");
                    // An OK result with an empty path is reported as a failed recording, and
                    // contentType and the layout stay as they were.
                    if (!StringUtils.isEmpty(audioPath)) {
                        contentType = 2;
                        gvImages.setVisibility(View.GONE);
                        soundLinearLayout.setVisibility(View.VISIBLE);
                        tvSoundSeconds.setText(audioDuration);
                    } else {
                        showToast(R.drawable.bg_prompt_tip, "录音失败！");
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, "取消录音！");
                }
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    videoPath = data.getStringExtra("record_video_path");
                    String videoThumbnailPath = data.getStringExtra("record_video_thumbnail");
                    int recordLength = data.getIntExtra("record_video_length", 0);
                    File temp = new File(videoThumbnailPath);
                    if (temp.exists()) {
                        ImageLoader.getInstance().displayImage("file://"
                                        + videoThumbnailPath,
                                ivVideoCover,
                                ImageOptionsUtil.optImageBig());
                    } else {
                        ImageLoader.getInstance().displayImage(videoPath, ivVideoCover,
                                ImageOptionsUtil.optImageBig());
                    }

                    // The recorder reports the length as an int, 0 if absent, widened to long for
                    // formatDuration.
                    tvVideoSeconds.setText(DateUtils.formatDuration((long) recordLength));

                    gvImages.setVisibility(View.GONE);
                    videoLinearLayout.setVisibility(View.VISIBLE);

                    contentType = 3;
                } else {
                    showToast(R.drawable.bg_prompt_tip, "取消录制视频！");
                }
                break;

            case 7:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<VideoInfo> videoList = (ArrayList<VideoInfo>) data.getSerializableExtra("selectedVideo");
                    // Only the first selected video is used; an empty or null list leaves the
                    // screen as it was and shows no toast.
                    if (!StringUtils.isEmpty(videoList)) {
                        VideoInfo videoInfo = videoList.get(0);
                        videoPath = videoInfo.getPath();
                        String videoThumbnailPath = videoInfo.getThumbPath();
                        // Same thumbnail fallback as for recorded videos, with one more branch for
                        // a missing thumbnail path, which also falls back to the video path.
                        if (!StringUtils.isEmpty(videoThumbnailPath)) {
                            File temp = new File(videoThumbnailPath);
                            if (temp.exists()) {
                                ImageLoader.getInstance().displayImage("file://"
                                                + videoThumbnailPath,
                                        ivVideoCover,
                                        ImageOptionsUtil.optImageBig());
                            } else {
                                ImageLoader.getInstance().displayImage(videoPath, ivVideoCover,
                                        ImageOptionsUtil.optImageBig());
                            }
                        } else {
                            ImageLoader.getInstance().displayImage(videoPath, ivVideoCover,
                                    ImageOptionsUtil.optImageBig());
                        }

                        tvVideoSeconds.setText(DateUtils.formatDuration(videoInfo.getDuration()));

                        gvImages.setVisibility(View.GONE);
                        videoLinearLayout.setVisibility(View.VISIBLE);

                        contentType = 3;
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, "取消选择视频！");
                }
                break;

            case 38:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The picker's chosen type replaces publishType, and updateTypeView redraws
                    // the icon, name and description from it.
                    publishType = (MissionPublishType) data.getSerializableExtra("selectedType");
                    updateTypeView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示删除确认对话框
     */
    public void showDeleteConfirm(final int contentType,
                                  final String audioPath,
                                  final String videoPath,
                                  final int videoSource) {

        // The arguments are final so the click listener below can read them after this method
        // returns.
        new CommonDialogUtils(this, 1, false, Gravity.CENTER,
                "提示", "确定要删除吗？", -1, "取消", "确定", "", new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View v) {
                switch (v.getId()) {
                    case R.id.confirm_btn:

                        ((MissionPublishPresenter) getPresenter()).deleteMedia(contentType, audioPath, videoPath, videoSource);
                        dialog.dismiss();
                        break;
                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        }, false, true);
    }

    @Override
    public void publish() {
        // The class check comes first, so with no class chosen the user gets this toast even when
        // the text is also invalid.
        if (StringUtils.isEmpty(classId)) {
            showToast(R.drawable.bg_prompt_tip, "请选择班级\t");
            return;
        }

        contentText = etContent.getText().toString().trim();

        // Trimmed text longer than 1024 characters is refused: 1024 characters pass, 1025 do not.
        if (contentText.length() > 1024) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
            return;
        }

        // With no photos, audio or video there is nothing to upload, so a non-empty text is
        // published directly and an empty one is refused.
        if (photoPaths.size() == 0 && StringUtils.isEmpty(audioPath) && StringUtils.isEmpty(videoPath)) {
            if (StringUtils.isEmpty(contentText)) {
                showToast(R.drawable.bg_prompt_tip, "请正确输入内容");
            } else {
                ((MissionPublishPresenter) getPresenter()).publishHomework(uploadedFileIds, contentType, getPublishType(), schoolId, teacherId, classId, contentText, receiverIds, smsEnabled && !smsHidden ? "1" : "0");
            }

            return;
        }

        ((MissionPublishPresenter) getPresenter()).uploadFiles(photoPaths, audioPath, videoPath, teacherId, schoolId);
    }

    public MissionPublishPresenter createPresenter() {
        // These account values fill fields that initView, publish and the upload use, so they must
        // be set before those run.
        classId = AccountHelper.getClassId(getUser());
        className = AccountHelper.getClassName(getUser());
        schoolId = AccountHelper.getSchoolId(getUser());
        loginName = AccountHelper.getLoginName(getUser());
        teacherId = AccountHelper.getTeacherId(getUser());
        smsHidden = AccountHelper.isSmsHidden(getUser());
        return new MissionPublishPresenter(this, handler);
    }

    @Override
    public int getPublishType() {
        // Maps the chosen mission type to the code sent with the homework: PHOTO 1, AUDIO 2, VIDEO
        // 3, WORD 4; any other value, null included, also gives 4.
        int type = 4;
        if (publishType == MissionPublishType.PHOTO) {
            type = 1;
        } else if (publishType == MissionPublishType.AUDIO) {
            type = 2;
        } else if (publishType == MissionPublishType.VIDEO) {
            type = 3;
        } else if (publishType == MissionPublishType.WORD) {
            type = 4;
        }
        return type;
    }

    @Override
    public void onClassSelected(StringBuffer chooseClassIds, StringBuffer chooseClassNames, StringBuffer receivers) {
        // Receives the joined ids, names and receivers built by the presenter and stores them as
        // the values publish sends.
        className = chooseClassNames.toString();
        receiverIds = receivers.toString();
        classId = chooseClassIds.toString();
        tvSendClass.setText(className);
    }

    @Override
    public void onMediaCleared() {
        // Audio and video are removed together and the photo grid is shown again, so the add
        // button offers every media choice once more.
        soundLinearLayout.setVisibility(View.GONE);
        videoLinearLayout.setVisibility(View.GONE);
        gvImages.setVisibility(View.VISIBLE);
        audioPath = null;
        videoPath = null;
        contentType = 4;
    }

    @Override
    public void onFileDeleteFailed() {
        // Silent once showFileErrors is off, that is, during the cleanup that follows a successful
        // upload.
        if (showFileErrors) {
            showToast(R.drawable.bg_prompt_tip, "删除文件失败！");
        }
    }

    @Override
    protected EditText getContentEditText() {
        return etContent;
    }

    @Override
    protected TextView getContentLengthView() {
        return tvContentLength;
    }

    @Override
    public void setupImageGrid() {
        gvImages.setDataList(photoPaths);
        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the viewer at the tapped index over the whole photo list.
                SSTPhotoViewAct.start(MissionPublishAct.this, "", null, photoPaths, position, true, false);
            }

            @Override
            public void onAddClick() {
                // The choice menu appears only while no photos are attached; once there are
                // photos, the add button goes straight to the image picker, so only more photos
                // can be added.
                if (photoPaths.size() == 0) {
                    final List<SendPopItem> items = new ArrayList<>();
                    items.add(SendPopItem.XIAOXUE_PHOTO);
                    items.add(SendPopItem.AUDIO);
                    items.add(SendPopItem.XIAOXUE_VIDEO);
                    items.add(SendPopItem.XIAOXUE_LOCALVIDEO);
                    ShowPopWinUtil.showSendPop(MissionPublishAct.this, items, new MyPopupWindow.OnclickListner() {
                        @Override
                        public void onClick(int position) {
                            SendPopItem tempItem = items.get(position);
                            if (tempItem == SendPopItem.XIAOXUE_PHOTO) {
                                // The current photos are passed in; the picker's result replaces
                                // photoPaths under request code 4.
                                SSTImageSelectorAct.start(MissionPublishAct.this, true, 9, 1, true, false, photoPaths, false, 0, 0.0F, 4);
                            } else if (tempItem == SendPopItem.AUDIO) {
                                // The recording comes back under request code 8 with the path in
                                // "audioPath" and the length in "audioTime".
                                AudioRecordAct.start(MissionPublishAct.this, null, null, null, null);
                            } else if (tempItem == SendPopItem.XIAOXUE_VIDEO) {
                                videoSource = 1;
                                // Recording limit in milliseconds: 1 * 60 * 1000 = 60000, one
                                // minute. The result arrives in onActivityResult under request
                                // code 6.
                                CommonHelper.recordVideo(MissionPublishAct.this, 6, 1 * 60 * 1000);
                            } else if (tempItem == SendPopItem.XIAOXUE_LOCALVIDEO) {
                                videoSource = 2;
                                // The chosen videos come back under request code 7 as a VideoInfo
                                // list in "selectedVideo".
                                SSTVideoSelectorAct.start(MissionPublishAct.this, false);
                            }
                        }
                    });
                } else {
                    SSTImageSelectorAct.start(MissionPublishAct.this, true, 9, 1, true, false, photoPaths, false, 0, 0.0F, 4);
                }
            }

            @Override
            public void onItemDelete(int position) {
                // The list and the grid view are changed together so the indexes used by the
                // viewer and later deletes still match.
                photoPaths.remove(position);
                gvImages.removeIndexImage(position);
            }
        });
    }

    @Override
    public void updateTypeView() {
        // The type's value is used as an image resource id, and its name and description fill the
        // two text views.
        ivMissionType.setImageResource(publishType.getValue());
        tvType.setText(publishType.getName());
        tvDesc.setText(publishType.getDesc());
    }

    @Override
    public void finishWithResult() {
        // RESULT_OK tells the launching activity that the screen closed with a result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void confirmExit() {
        contentText = etContent.getText().toString().trim();
        // Asks before leaving when any photo, audio, video or non-blank text exists and the
        // activity is not already finishing; otherwise it closes at once.
        if ((photoPaths.size() != 0
                || !TextUtils.isEmpty(audioPath)
                || !TextUtils.isEmpty(videoPath)
                || !StringUtils.isEmpty(contentText)) && !isFinishing()) {
            new CommonDialogUtils(this, 1, false, Gravity.CENTER,
                    "提示", "确定要放弃编辑吗？", -1, "取消", "确定", "", new OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View v) {
                    switch (v.getId()) {
                        case R.id.confirm_btn:

                            // Finishing runs before the dialog is dismissed; a tap on any other
                            // view id leaves the dialog open.
                            MissionPublishAct.this.finish();
                            dialog.dismiss();
                            break;

                        case R.id.cancel_btn:
                            dialog.dismiss();
                            break;
                    }
                }
            }, false, true);
        } else {
            finish();
        }
    }

    @Override
    public void onImagesUploaded(List<String> imageFileIdList) {
        // Joins the returned ids with "|", for example ["a", "b"] becomes "a|b", and publishes
        // with the contentText stored earlier by publish.
        uploadedFileIds = StringUtils.join(imageFileIdList, "|");
        ((MissionPublishPresenter) getPresenter()).publishHomework(uploadedFileIds, contentType, getPublishType(), schoolId, teacherId, classId, contentText, receiverIds, smsEnabled && !smsHidden ? "1" : "0");
        showFileErrors = false;
        // Only audio (2) and video (3) local files are deleted after upload; photos are left in
        // place.
        if (contentType == 2 || contentType == 3) {
            ((MissionPublishPresenter) getPresenter()).deleteMedia(contentType, audioPath, videoPath, videoSource);
        }
    }

    @Override
    public void onPublishSuccess() {
        // Same result as finishWithResult: the caller receives RESULT_OK and the screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void playVideo() {
        // Plays whichever video is attached, recorded or picked, from its stored path.
        VideoPlayerAct.start(this, videoPath, null, null);
    }

}
