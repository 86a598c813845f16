/*
 * Lets a teacher compose and send either a homework item or, when launched as a work notice, a
 * text notice to the classes and members chosen before this page opens. createPresenter loads
 * account values and launch extras into fields, initView configures rows and input limits from
 * them, and initEvent wires the header, media, time and type rows. Attachments are an image list,
 * one audio recording, or one recorded or local video; they arrive through onActivityResult, and
 * mediaType records the last kind set. submitMission validates receivers, text and times, then
 * either publishes text directly or has the presenter upload the files first. In that case
 * onUploadSuccess publishes with the returned URLs, and onPublishSuccess cleans up and leaves the
 * page.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.android.app.ui.common.activity.CountDownRecorderAct;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.homework.presenter.MissionPublishContract;
import com.elbevik.app.sst.homework.presenter.MissionPublishPresenter;
import com.elbevik.app.sst.homework.model.SelectClassMemberInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class XiaoXueMissionPublishAct extends BaseIflytekActivity implements MissionPublishContract.View {

    /**
     * Permission request codes passed to ensurePermissions and matched in onPermissionsGranted and
     * onPermissionsDenied. They are a separate channel from the activity result codes 4, 6, 7, 8
     * and 38 that onActivityResult switches on, so the value 4 appearing in both sets never causes
     * a clash.
     */
    private final static int REQUEST_CAMERA_AUDIO = 1;
    private final static int REQUEST_PHOTO = 2;
    private final static int REQUEST_LOCAL_VIDEO = 3;
    private final static int REQUEST_MICROPHONE = 4;

    /**
     * Key for the work-notice flag. The other extra keys are written as literals in start,
     * startForResult and createPresenter, so each writer and reader pair must be kept identical by
     * hand.
     */
    private static final String EXTRA_WORK_NOTICE = "isWorkNotice";

    @BindView(R.id.til_content)
    TextInputLayout tilContent;

    @BindView(R.id.ib_head_back)
    ImageButton ibBack;

    @BindView(R.id.tv_head_center_title)
    TextView tvTitle;

    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.editText)
    EditText etContent;

    @BindView(R.id.ivSoundCover)
    ImageView ivSoundCover;

    @BindView(R.id.ivVideoCover)
    ImageView ivVideoCover;

    @BindView(R.id.ivVideoPlay)
    ImageView ivVideoPlay;

    @BindView(R.id.iv_micro)
    ImageView ivMicro;

    @BindView(R.id.tvSoundSeconds)
    TextView tvSoundSeconds;

    @BindView(R.id.tvVideoSeconds)
    TextView tvVideoSeconds;

    @BindView(R.id.iv_mission_audio_delete)
    ImageView ivAudioDel;

    @BindView(R.id.iv_mission_video_delete)
    ImageView ivVideoDel;

    @BindView(R.id.typeRelativeLayout)
    View layoutEndTime;

    @BindView(R.id.tvType)
    TextView tvEndTime;

    @BindView(R.id.tvTypeText)
    TextView tvEndTip;

    @BindView(R.id.sendUserRelativeLayout)
    View layoutSendClass;

    @BindView(R.id.tvSendUser)
    TextView tvSendClass;

    @BindView(R.id.tv_notice_receiver)
    TextView tvClassTip;

    @BindView(R.id.syncRelativeLayout)
    View layoutStartTime;

    @BindView(R.id.tvSyncUser)
    TextView tvStartTime;

    @BindView(R.id.tv_skyk)
    TextView tvStartTip;

    @BindView(R.id.sendWorkTypeLayout)
    View layoutSendType;

    @BindView(R.id.tvWorkType)
    TextView tvType;

    @BindView(R.id.smsRelativeLayout)
    View layoutSendSms;

    @BindView(R.id.sbSendSms)
    SwitchButton sbSendSms;

    @BindView(R.id.ivArrow4)
    ImageView ivSmsRight;

    @BindView(R.id.gv_images)
    GridImageEditView gvImages;

    @BindView(R.id.videoLinearLayout)
    LinearLayout videoLinearLayout;

    @BindView(R.id.soundLinearLayout)
    LinearLayout soundLinearLayout;

    /**
     * Images picked in the selector. initImageGrid hands this list to gvImages, onItemDelete
     * removes entries from both, and a non-empty list sends submitMission down the upload path. A
     * selector result replaces the whole content rather than appending to it.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();

    /**
     * Kind of work chosen in the type row. initView sets WORD for notices and PHOTO otherwise,
     * result code 38 replaces it, and getPublishTypeCode turns it into the number sent on publish.
     */
    private MissionPublishType publishType;
    private VideoInfo selectedVideo; //选中的本地视频

    /**
     * Account values filled by createPresenter and passed to publish or publishWithFiles; userId
     * also keys the stored state of the SMS switch.
     */
    private String userId;
    private String schoolId;
    private int roleType;
    private String regionCode;
    /**
     * Receivers taken from the launch extras. classCodes must be non-empty for submitMission to go
     * on, and classNames is rewritten into a pipe-separated list by updateClassNames before it is
     * ever sent.
     */
    private String classCodes;
    private String classNames;
    private String classMemberNames;
    private String memberClassNames;
    private List<SelectClassMemberInfo> classMemberInfos;

    /**
     * While startTime is null, every check uses the current time in its place, and publish gets an
     * empty start string followed by the literal liji. A null endTime skips the end checks and
     * sends an empty end; initView sets it one hour ahead for homework, and the no-end option
     * clears it.
     */
    private Date startTime;
    private Date endTime;


    /**
     * Path and duration of a clip from result code 8. A non-empty audioPath alone is enough to
     * send submitMission down the upload path.
     */
    private String audioPath;
    private int audioDuration; //语音的时间
    /**
     * Video path, thumbnail and root directory as reported by the recorder under code 6. A local
     * pick under code 7 sets only videoPath and selectedVideo. videoRootDir, not videoPath, is
     * what deleteMedia receives.
     */
    private String videoPath;
    private String videoThumbnail;
    /**
     * 1 when the last video choice was recording, 2 for a local file. onAddClick sets it before
     * asking for permissions, because the media only arrives later, and it is then passed to
     * deleteMedia.
     */
    private int videoSource;
    /**
     * Kind of attachment last set: 1 images, 2 audio, 3 video, and 4 after resetMediaState or
     * after the last image is removed. It stays at the int default 0 until one of these runs, and
     * whatever value it holds goes to publish unchanged.
     */
    private int mediaType;

    /**
     * Uploaded URLs joined with a pipe; kept only for the publish call made in onUploadSuccess.
     */
    private String uploadedFileUrls;
    /**
     * Trimmed text read in submitMission and exitPage. onUploadSuccess sends the value saved by
     * the last submitMission, so text edited while an upload runs is not what gets published.
     */
    private String content;

    /**
     * Single player for the audio preview. Tapping the cover toggles it, and onPause stops it.
     */
    private AudioPlayer audioPlayer = new AudioPlayer();

    private String videoRootDir;


    /**
     * onDeleteFailed shows its toast only while this is true. onPublishSuccess clears it before
     * asking the presenter to delete the media it has just sent.
     */
    private boolean showFailureTip = true;
    /**
     * Starts true so the SMS row stays hidden until createPresenter reads the account flag. While
     * it is true, publish gets 0 for SMS regardless of what the switch shows.
     */
    private boolean smsDisabled = true;
    /**
     * Read from the launch extras. When true the page becomes a text notice with a 300-character
     * limit and no end-time or type row, and on success it returns a result instead of opening the
     * homework list.
     */
    private boolean isWorkNotice = false;


    /**
     * Creating the presenter also loads account values and launch extras into fields that initView
     * reads, such as isWorkNotice, userId and smsDisabled. This must therefore run before
     * initView.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }


    /**
     * Opens the page without expecting a result. The member list is cast to Serializable before it
     * is put in the intent, so a list type that does not implement it throws ClassCastException
     * here.
     */
    public static void start(Activity activity, String classCodes, String classNames, String classMemberNames, String memberClassNames, List<SelectClassMemberInfo> classMemberInfos, boolean isWorkNotice) {
        Intent intent = new Intent(activity, XiaoXueMissionPublishAct.class);
        intent.putExtra("extra.class_codes", classCodes);
        intent.putExtra("extra.class_names", classNames);
        intent.putExtra("extra.class_membernames", classMemberNames);
        intent.putExtra("extra.member_class_names", memberClassNames);
        intent.putExtra("extra.class_member_infos", (Serializable) classMemberInfos);
        intent.putExtra(EXTRA_WORK_NOTICE, isWorkNotice);
        activity.startActivity(intent);
    }

    /**
     * Same extras as start, but launched for a result. onPublishSuccess sets RESULT_OK only in
     * work-notice mode, so a homework launch never reports OK back to the caller.
     */
    public static void startForResult(Activity activity, String classCodes, String classNames,
                                      String classMemberNames, String memberClassNames,
                                      List<SelectClassMemberInfo> classMemberInfos, boolean isWorkNotice, int requestCode) {
        Intent intent = new Intent(activity, XiaoXueMissionPublishAct.class);
        intent.putExtra("extra.class_codes", classCodes);
        intent.putExtra("extra.class_names", classNames);
        intent.putExtra("extra.class_membernames", classMemberNames);
        intent.putExtra("extra.member_class_names", memberClassNames);
        intent.putExtra("extra.class_member_infos", (Serializable) classMemberInfos);
        intent.putExtra(EXTRA_WORK_NOTICE, isWorkNotice);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_publish;
    }

    /**
     * Builds the rows in two passes: refreshPublishType first shows or hides the time rows by
     * type, then later lines set the time and type rows again. It also applies the text limits,
     * default end time and SMS state.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitle.setText(getString(R.string.homework_publish_work));
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText(getString(R.string.send_text));

        layoutSendType.setVisibility(View.VISIBLE);
        // Notices start as WORD and homework as PHOTO; refreshPublishType then writes the type
        // label.
        publishType = isWorkNotice ? MissionPublishType.WORD : MissionPublishType.PHOTO;
        refreshPublishType();

        // Receivers are fixed by the launch extras, so the receiver row is made not clickable.
        layoutSendClass.setEnabled(false);
        tvClassTip.setText(getString(R.string.homework_publish_object));

        initImageGrid();

        layoutStartTime.setVisibility(View.VISIBLE);
        tvStartTip.setText(getString(R.string.homework_publish_start_time));
        tvStartTime.setText(getString(R.string.homework_publish_now));

        layoutEndTime.setVisibility(View.VISIBLE);
        tvEndTip.setText(getString(R.string.homework_publish_end_time));
        // Homework gets a default end one hour ahead. For example, a page opened at 14:20 sets
        // endTime to 15:20 and shows it in the month-day hour:minute pattern.
        if (!isWorkNotice) {
            endTime = DateUtils.addHours(new Date(), 1);
            tvEndTime.setText(DateUtils.format(endTime, "MM月dd日 HH:mm"));
        }

        // The SMS row is shown only when the account allows SMS. The switch starts from the state
        // saved for this user by the last successful publish.
        layoutSendSms.setVisibility(smsDisabled ? View.GONE : View.VISIBLE);
        sbSendSms.setVisibility(View.VISIBLE);
        ivSmsRight.setVisibility(View.GONE);
        sbSendSms.setChecked(AppSpUtil.getTeacherSendHomeWorkSmsState(mAppContext, userId));

        // These lines run after refreshPublishType and override it. The start row is always
        // visible, while the end and type rows depend only on isWorkNotice, not on publishType.
        layoutStartTime.setVisibility(View.VISIBLE);
        layoutEndTime.setVisibility(isWorkNotice ? View.GONE : View.VISIBLE);

        layoutSendType.setVisibility(isWorkNotice ? View.GONE : View.VISIBLE);

        // The counter and the input filter share one limit, 300 for notices and 1024 for homework,
        // so typing stops exactly at the limit shown.
        tilContent.setCounterMaxLength(isWorkNotice ? 300 : 1024);
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(isWorkNotice ? 300 : 1024)});
        etContent.setHint(isWorkNotice ? getString(R.string.homework_work_notice_hint) : getString(R.string.edit_hint));
        tilContent.setCounterEnabled(true);

        // Needs the extras already read by createPresenter. It also rewrites classNames for
        // publishing, so it runs only once.
        updateClassNames();



    }

    @Override
    protected void onTextLengthChanged(int length) {

    }

    @Override
    protected void onRecognized(String text) {
        // Recognized text is inserted into the content field through insertText rather than
        // replacing what is already there.
        insertText(etContent, text);
    }

    @Override
    protected void initEvent() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        btnHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitMission();
            }
        });

        layoutSendType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XiaoXueTypeSelectAct.start(XiaoXueMissionPublishAct.this, publishType);
            }
        });

        // Tapping the cover toggles playback of whatever audioPath holds at the time of the click.
        ivSoundCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop(true);
                } else {
                    audioPlayer.play(audioPath, ivSoundCover, false);
                }
            }
        });

        // Delete codes 2 and 3 are the same values mediaType uses for audio and video.
        ivAudioDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(2, audioPath, videoPath, videoSource);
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
                showDeleteDialog(3, audioPath, videoPath, videoSource);
            }
        });

        ivMicro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etContent.requestFocus();
                requestMicrophonePermission();
            }
        });

        layoutStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start picker allows dates from today up to seven days ahead. It opens at
                // startTime, or at now while startTime is null. The Calendar.MONTH value passed is
                // zero-based.
                Date endDate = DateUtils.addDays(new Date(), 7);
                final Calendar selectedDate = Calendar.getInstance();
                selectedDate.setTime(endDate);
                AppDialogUtil.showTimeSelectDialog(XiaoXueMissionPublishAct.this,
                        getString(R.string.homework_set_start_time),
                        true, false, new boolean[]{true, true, true, true, true, false},
                        startTime == null ? new Date() : startTime,
                        DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), DateUtils.getCurrentDay(),
                        selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH) , selectedDate.get(Calendar.DATE),
                        new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                startTime = date;
                                tvStartTime.setText(DateUtils.format(startTime, "MM月dd日 HH:mm"));
                                // Picking a start keeps a valid homework end. If the end is not
                                // after the start, or is fewer than 5 whole minutes later, it
                                // moves to one hour after the start. Example: start 10:00 with end
                                // 10:03 gives 3, so the end becomes 11:00, whereas 4 minutes 59
                                // seconds divides down to 4 and also moves it.
                                if (!isWorkNotice && null != endTime &&
                                        (DateUtils.compare(startTime, endTime) >= 0 || DateUtils.diffMillis(startTime, endTime) / (60 * 1000) < 5)) {
                                    endTime = DateUtils.addHours(startTime, 1);
                                    tvEndTime.setText(DateUtils.format(endTime, "MM月dd日 HH:mm"));
                                }
                            }
                        });
            }
        });

        layoutEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers a picked end time or no end time; the handler matches the chosen option
                // by its text.
                List<DialogItemInfo> items = new ArrayList<DialogItemInfo>();
                items.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.homework_set_auto_end_time), 0, 0));
                items.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.homework_set_no_end_time), 0, 0));
                showEndTimeOptions(items);
            }
        });
    }

    /**
     * The choice is identified by comparing its text with the same two resource strings added in
     * initEvent, so changing either string changes the matching too.
     */
    private void showEndTimeOptions(List<DialogItemInfo> items) {
        CommonFragmentDialog.newInstance()
                .setFooterView(R.layout.dialog_bottom_cancle)
                .setIsListHolder(true)
                .setData(items)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object item, BaseFragmentDialog dialog) {
                        dialog.dismiss();
                        DialogItemInfo itemInfo = (DialogItemInfo) item;
                        if (null != itemInfo) {
                            String text = itemInfo.getText();
                            if (getString(R.string.homework_set_auto_end_time).equals(text)) {
                                // The end picker range runs from today to seven days after the
                                // start, or after now. It opens at the current end, or at one hour
                                // after the start when no end is set.
                                Date date = DateUtils.addDays(null == startTime ? new Date() : startTime, 7);
                                final Calendar selectedDate = Calendar.getInstance();
                                selectedDate.setTime(date);
                                AppDialogUtil.showTimeSelectDialog(XiaoXueMissionPublishAct.this,
                                        getString(R.string.homework_set_end_time), true, false,
                                        new boolean[]{true, true, true, true, true, false},
                                        endTime == null ? DateUtils.addHours(startTime == null ? new Date() : startTime, 1) : endTime,
                                        DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), DateUtils.getCurrentDay(),
                                        selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH),
                                        new OnTimeSelectListener() {
                                            @Override
                                            public void onTimeSelect(Date date, View v) {
                                                // A pick is rejected if it falls before the start
                                                // (or now) or less than 5 whole minutes after it; a
                                                // rejected pick leaves endTime as it was. Example:
                                                // start 09:00 and pick 09:04 gives 4, so the
                                                // five-minute toast is shown.
                                                if (DateUtils.compare(null == startTime ? new Date() : startTime, date) > 0) {
                                                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_warn_endtime_later_now));
                                                } else if (DateUtils.diffMillis(startTime == null ? new Date() : startTime, date) / (60 * 1000) < 5) {
                                                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_starttime_lt_endtime_five));
                                                } else {
                                                    endTime = date;
                                                    tvEndTime.setText(DateUtils.format(endTime, "MM月dd日 HH:mm"));
                                                }
                                            }
                                        });
                            } else if (getString(R.string.homework_set_no_end_time).equals(text)) {
                                // Choosing no end sets endTime to null, which skips the end checks
                                // in submitMission and sends an empty end string.
                                endTime = null;
                                tvEndTime.setText(getString(R.string.homework_set_no_end_time));
                            }
                        }
                    }
                }).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.btn_action_cancel:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        }).show(getSupportFragmentManager());
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview whenever the page leaves the foreground, including when the video
        // player or a selector opens on top of it.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes match the launches in this class: 7 the local video selector, 4 the image selector
        // and 6 the recorder. Code 8 carries audioPath and audioTime, and 38 carries selectedType.
        // A result that is not OK or has no data shows a toast and changes nothing, except for
        // code 38, which does nothing at all.
        switch (requestCode) {
            case 7:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<VideoInfo> videoItems = (ArrayList<VideoInfo>) data.getSerializableExtra("extra.output.select.video");
                    // Only the first selected video is used. Its thumbnail file is preferred as
                    // the cover, and the video path itself is loaded when no thumbnail is given or
                    // the file is missing on disk.
                    if (!StringUtils.isEmpty(videoItems) && videoItems.size() > 0) {
                        selectedVideo = videoItems.get(0);
                        videoPath = selectedVideo.getPath();
                        String thumbPath = selectedVideo.getThumbPath();
                        if (!StringUtils.isEmpty(thumbPath)) {
                            File thumbFile = new File(thumbPath);
                            if (thumbFile.exists()) {
                                ImageLoader.load(mAppContext, "file://" + thumbPath, ivVideoCover, ImageGlideOptionsUtil.optImageBig());
                            } else {
                                ImageLoader.load(mAppContext, videoPath, ivVideoCover, ImageGlideOptionsUtil.optImageBig());
                            }
                        } else {
                            ImageLoader.load(mAppContext, videoPath, ivVideoCover, ImageGlideOptionsUtil.optImageBig());
                        }
                        tvVideoSeconds.setText(DateUtils.formatDuration(selectedVideo.getDuration()));
                        // Showing a video hides the image grid and sets mediaType to 3; the image
                        // list itself is left as it is.
                        gvImages.setVisibility(View.GONE);
                        videoLinearLayout.setVisibility(View.VISIBLE);
                        mediaType = 3;
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_video_cancel));
                }
                break;

            case 4: //图片选择
                if (resultCode == RESULT_OK && null != data) {
                    // The selector returns the full selection, including images passed in as
                    // default_list2, so the list is cleared and refilled, and initImageGrid
                    // rebinds the grid.
                    ArrayList<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    selectedImages.clear();
                    selectedImages.addAll(list);
                    initImageGrid();
                    mediaType = 1;
                    gvImages.setVisibility(View.VISIBLE);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.cancel_select_photo));
                }
                break;

            case 6: //视频录制
                if (resultCode == RESULT_OK && data != null) {
                    videoPath = data.getStringExtra("record_video_path");
                    videoRootDir = data.getStringExtra("record_video_root_dir");
                    videoThumbnail = data.getStringExtra("record_video_thumbnail");
                    int duration = data.getIntExtra("record_video_length", 0);
                    // The cover comes from the thumbnail file when it exists, and from the video
                    // path otherwise.
                    if (new File(videoThumbnail).exists()) {
                        ImageLoader.load(mAppContext, "file://" + videoThumbnail, ivVideoCover, ImageGlideOptionsUtil.optImageBig());
                    } else {
                        ImageLoader.load(mAppContext, videoPath, ivVideoCover, ImageGlideOptionsUtil.optImageBig());
                    }
                    tvVideoSeconds.setText(DateUtils.formatDuration((long) duration));
                    gvImages.setVisibility(View.GONE);
                    videoLinearLayout.setVisibility(View.VISIBLE);
                    mediaType = 3;
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_cancel_video));
                }
                break;
            case 8: //录音
                if (resultCode == RESULT_OK && data != null) {
                    audioPath = data.getStringExtra("audioPath");
                    audioDuration = data.getIntExtra("audioTime", 0);
                    // An OK result with an empty path counts as a failure and leaves mediaType
                    // unchanged.
                    if (!StringUtils.isEmpty(audioPath)) {
                        mediaType = 2;
                        gvImages.setVisibility(View.GONE);
                        soundLinearLayout.setVisibility(View.VISIBLE);
                        // The duration is divided by 1000 with integer division, so 12500 is shown
                        // as 12.
                        tvSoundSeconds.setText("时长" + audioDuration / 1000 + "″");
                    } else {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_audio_fail));
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_audio_cancel));
                }
                break;

            case 38:
                if (resultCode == RESULT_OK && data != null) {
                    // Replaces the type with the one returned, then refreshPublishType updates the
                    // label and the time rows.
                    publishType = (MissionPublishType) data.getSerializableExtra("selectedType");
                    refreshPublishType();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks before deleting attached media. On confirm it passes the type, the audio path, the
     * current videoRootDir field and videoSource to the presenter; every other button only closes
     * the dialog.
     */
    public void showDeleteDialog(final int type, final String audio, final String video, final int videoSource) {
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.homework_delete_file), false);
        View headerView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text), false, -1);
        View footerView = DialogView.newInstance().getFooterView(this, false, false, false, getString(R.string.common_cancel_text), getString(R.string.common_sure_text), "");
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headerView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.neutral_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                ((MissionPublishPresenter) getPresenter()).deleteMedia(type, audio, videoRootDir, videoSource);
                                dialog.dismiss();
                                break;
                            default:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setOutCancel(true).setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .show(getSupportFragmentManager());
    }

    @Override
    public void submitMission() {
        // Checks run in order, and each failure shows a toast and stops: no receivers, text over
        // 1024 characters, then for homework with an end time, an end already passed or less than
        // 5 minutes after the start.
        if (StringUtils.isEmpty(classCodes)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.common_select_class));
        } else {
            content = etContent.getText().toString().trim();
            // This check applies in both modes, while the input filter already limits notices to
            // 300 characters.
            if (content.length() > 1024) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
                return;
            }
            // Example: with startTime null at 10:00, an end of 10:04 gives 4 whole minutes and is
            // refused, and an end of 09:59 is refused earlier as already passed.
            if (!isWorkNotice && null != endTime) {
                if (DateUtils.compare(new Date(), endTime) > 0) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_warn_later_endtime_now));
                    return;
                } else if (DateUtils.diffMillis(startTime == null ? new Date() : startTime, endTime) / (60 * 1000) < 5) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_starttime_lt_endtime_five));
                    return;
                }
            }
            // With no images, audio or video, the text is published directly, and text is
            // required. Otherwise the files are uploaded first and publishing continues in
            // onUploadSuccess with the returned URLs. The text-only path sends no file URLs.
            if (selectedImages.size() == 0 && StringUtils.isEmpty(audioPath) && StringUtils.isEmpty(videoPath)) {
                if (StringUtils.isEmpty(content)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.homework_input_pub_content));
                    return;
                } else {
                    ((MissionPublishPresenter) getPresenter()).publish(null, mediaType, getPublishTypeCode(), userId,
                            schoolId, classCodes, classMemberInfos, content, classNames,
                            startTime == null ? "" : DateUtils.format(startTime, "yyyy-MM-dd HH:mm:ss"),
                            endTime == null ? "" : DateUtils.format(endTime, "yyyy-MM-dd HH:mm:ss"),
                            "", startTime == null ? "liji" : "",
                            sbSendSms.isChecked() && !smsDisabled ? "1" : "0");
                }
            } else {
                ((MissionPublishPresenter) getPresenter()).publishWithFiles(selectedImages, audioPath, videoPath, schoolId, userId, roleType, regionCode, selectedVideo);
            }
        }
    }

    /**
     * Besides building the presenter, it loads account values and launch extras into fields. The
     * member list extra is cast without a check, and a missing flag defaults to homework.
     */
    public MissionPublishPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        smsDisabled = AccountCache.isSmsDisabled(mAppContext);
        roleType = AccountCache.getIdentity(mAppContext);
        regionCode = AccountCache.getRegionCode(mAppContext);
        classCodes = getIntent().getStringExtra("extra.class_codes");
        classNames = getIntent().getStringExtra("extra.class_names");
        classMemberNames = getIntent().getStringExtra("extra.class_membernames");
        memberClassNames = getIntent().getStringExtra("extra.member_class_names");
        classMemberInfos = (List<SelectClassMemberInfo>) getIntent().getSerializableExtra("extra.class_member_infos");
        isWorkNotice = getIntent().getBooleanExtra(EXTRA_WORK_NOTICE, false);

        return new MissionPublishPresenter(XiaoXueMissionPublishAct.this, mAppContext);
    }

    @Override
    public int getPublishTypeCode() {
        // Maps publishType to the code sent on publish: PHOTO 1, AUDIO 2, VIDEO 3 and WORD 4. A
        // null or any other value also gives 4.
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
    public void resetMediaState() {
        // Clears audio and video state and shows the image grid again, leaving selectedImages
        // untouched. mediaType 4 is the same value onItemDelete uses when the last image goes.
        soundLinearLayout.setVisibility(View.GONE);
        videoLinearLayout.setVisibility(View.GONE);
        gvImages.setVisibility(View.VISIBLE);
        audioPath = null;
        videoPath = null;
        videoThumbnail = null;
        videoRootDir = null;
        mediaType = 4;
        selectedVideo = null;
    }

    @Override
    public void onDeleteFailed() {
        if (showFailureTip) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
        }
    }

    @Override
    public void initImageGrid() {
        // Binds selectedImages to the grid and sets handlers: a tap opens the preview at that
        // index, add opens the media chooser or the image selector, and delete keeps the list and
        // grid in step. Runs from initView and again after each image selection.
        gvImages.setDataList(selectedImages);
        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // The preview gets plain paths in the same order, so position still points at the
                // tapped image.
                ArrayList<String> images = new ArrayList<>();
                for (ImageItem mediaItem : selectedImages) {
                    images.add(mediaItem.getPath());
                }
                SSTPhotoViewAct.start(XiaoXueMissionPublishAct.this, "", null, images, position, true, false);
            }

            @Override
            public void onAddClick() {
                // With no images yet, all four attachment kinds are offered. Once images exist,
                // add only reopens the image selector, which is given the current images as its
                // starting selection.
                if (selectedImages.size() == 0) {
                    List<DialogItemInfo> items = new ArrayList<>();
                    DialogItemInfo photo = new DialogItemInfo(0, SendPopItem.XIAOXUE_PHOTO.getName(), SendPopItem.XIAOXUE_PHOTO.getValue(), 0);
                    DialogItemInfo audio = new DialogItemInfo(0, SendPopItem.AUDIO.getName(), SendPopItem.AUDIO.getValue(), 0);
                    DialogItemInfo video = new DialogItemInfo(0, SendPopItem.XIAOXUE_VIDEO.getName(), SendPopItem.XIAOXUE_VIDEO.getValue(), 0);
                    DialogItemInfo localvideo = new DialogItemInfo(0, SendPopItem.XIAOXUE_LOCALVIDEO.getName(), SendPopItem.XIAOXUE_LOCALVIDEO.getValue(), 0);
                    items.add(photo);
                    items.add(audio);
                    items.add(video);
                    items.add(localvideo);
                    CommonFragmentDialog.newInstance()
                            .setHeadView(R.layout.dialog_header_seleteclass)
                            .setIsGrideHolder(true)
                            .setData(items)
                            .setNumColumns(items.size())
                            .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                                @Override
                                public void onItemClick(int position, Object item, BaseFragmentDialog dialog) {
                                    // Positions follow the order the items were added: 0 photo, 1
                                    // audio, 2 recorded video and 3 local video. videoSource is
                                    // set now because the video itself arrives in a later result.
                                    switch (position) {
                                        case 0:
                                            requestPermissionByType(REQUEST_PHOTO);
                                            dialog.dismiss();
                                            break;
                                        case 1:
                                            requestPermissionByType(REQUEST_MICROPHONE);
                                            dialog.dismiss();
                                            break;
                                        case 2:
                                            videoSource = 1;
                                            requestPermissionByType(REQUEST_CAMERA_AUDIO);
                                            dialog.dismiss();
                                            break;
                                        case 3:
                                            videoSource = 2;
                                            requestPermissionByType(REQUEST_LOCAL_VIDEO);
                                            dialog.dismiss();
                                            break;
                                        default:
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            }).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View view) {
                            switch (view.getId()) {
                                case R.id.iv_class_back:
                                    dialog.dismiss();
                                    break;
                                default:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    }).setGravity(Gravity.TOP).setOutCancel(true)
                            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .show(getSupportFragmentManager());
                } else {
                    requestPermissionByType(REQUEST_PHOTO);
                }
            }

            @Override
            public void onItemDelete(int position) {
                // The list and the grid are updated separately. When the last image is removed,
                // mediaType returns to 4.
                selectedImages.remove(position);
                gvImages.removeIndexImage(position);
                if (selectedImages.size() == 0) {
                    mediaType = 4;
                }
            }
        });
    }

    @Override
    public void refreshPublishType() {
        // WORD hides both time rows and every other type shows them; initView later overrides this
        // for its own first setup.
        tvType.setText(publishType.getName());
        if (publishType == MissionPublishType.WORD) {
            layoutStartTime.setVisibility(View.GONE);
            layoutEndTime.setVisibility(View.GONE);
        } else {
            layoutStartTime.setVisibility(View.VISIBLE);
            layoutEndTime.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void exitPage() {
        // With no images, audio, video or text, the page closes at once. Otherwise a dialog asks
        // for confirmation: confirm clears the compress directory for selectedVideo and then
        // finishes, and the other buttons only dismiss.
        content = etContent.getText().toString().trim();
        AppUtils.hideSoftInput(mAppContext, etContent);
        if (selectedImages.size() == 0 && TextUtils.isEmpty(audioPath)
                && TextUtils.isEmpty(videoPath) && StringUtils.isEmpty(content)) {
            finish();
        } else {
            if (isFinishing()) {
                return;
            }
            View contentView = DialogView.newInstance().getContentView(this, getString(R.string.cancel_edit), false);
            View headerView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text), false, -1);
            View footerView = DialogView.newInstance().getFooterView(this, false, false, false, getString(R.string.common_cancel_text), getString(R.string.common_sure_text), "");
            CommonFragmentDialog.newInstance()
                    .setContentView(contentView)
                    .setHeadView(headerView)
                    .setFooterView(footerView)
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View view) {
                            switch (view.getId()) {
                                case R.id.cancel_btn:
                                    dialog.dismiss();
                                    break;
                                case R.id.neutral_btn:
                                    dialog.dismiss();
                                    break;
                                case R.id.confirm_btn:
                                    AppUtil.clearCompressDir(mAppContext, selectedVideo);
                                    dialog.dismiss();
                                    finish();
                                    break;
                                default:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    })
                    .setGravity(Gravity.BOTTOM)
                    .setOutCancel(true).setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .show(getSupportFragmentManager());
        }
    }

    @Override
    public void onUploadSuccess(List<String> urls) {
        // Second half of the upload path: files sent by publishWithFiles come back as URLs and are
        // joined with a pipe, so a.jpg and b.jpg become a.jpg|b.jpg. The other arguments are built
        // the same way as in submitMission's text path, so any change must be made in both places.
        uploadedFileUrls = StringUtils.join(urls, "|");
        ((MissionPublishPresenter) getPresenter()).publish(uploadedFileUrls, mediaType, getPublishTypeCode(), userId,
                schoolId, classCodes, classMemberInfos, content, classNames,
                startTime == null ? "" : DateUtils.format(startTime, "yyyy-MM-dd HH:mm:ss"),
                endTime == null ? "" : DateUtils.format(endTime, "yyyy-MM-dd HH:mm:ss"),
                "", startTime == null ? "liji" : "",
                sbSendSms.isChecked() && !smsDisabled ? "1" : "0");
    }

    @Override
    public void onPublishSuccess() {
        // Failure toasts are silenced first, then the compress directory for selectedVideo is
        // cleared, audio or video media is deleted, and the SMS choice is saved for this user. A
        // notice then returns RESULT_OK and homework opens the list page; either way the page
        // finishes.
        showFailureTip = false;
        AppUtil.clearCompressDir(mAppContext, selectedVideo);
        if (mediaType == 2 || mediaType == 3) {
            ((MissionPublishPresenter) getPresenter()).deleteMedia(mediaType, audioPath, videoRootDir, videoSource);
        }
        AppSpUtil.setTeacherSendHomeWorkSmsState(mAppContext, userId, sbSendSms.isChecked());
        if (isWorkNotice) {
            setResult(RESULT_OK);
        } else {
            XiaoXueHomeWorkListAct.start(this);
        }
        finish();
    }

    @Override
    public void playVideo() {
        // Result code 7 does not set videoThumbnail, so for a local pick it is null unless an
        // earlier recording already set it.
        AppUtil.startVideoPlayer(this, videoPath, videoThumbnail, "");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the list that the grid was bound to when the page is destroyed.
        selectedImages.clear();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through exitPage, which finishes the page or asks for confirmation.
        exitPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume;
        // The back key is sent to exitPage, which decides between closing and confirming; the
        // method then returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            consume = false;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    private void updateClassNames() {

        // The receiver row shows classNames and classMemberNames joined by a pipe, so A with Tom
        // gives A|Tom, and is built from the original classNames.
        StringBuffer requestBuf = new StringBuffer();
        if (!TextUtils.isEmpty(classNames)) {
            requestBuf.append(classNames);
        }
        if (!TextUtils.isEmpty(classNames) && !TextUtils.isEmpty(classMemberNames)) {
            requestBuf.append("|");
        }
        if (!TextUtils.isEmpty(classMemberNames)) {
            requestBuf.append(classMemberNames);
        }
        tvSendClass.setText(requestBuf.toString());

        // For publishing, classNames and memberClassNames are joined with a comma, split at commas
        // and rejoined with pipes, so A,B plus C becomes A|B|C. This result overwrites classNames,
        // which is why the method runs only once.
        StringBuffer publishBuf = new StringBuffer();
        if (!TextUtils.isEmpty(classNames)) {
            publishBuf.append(classNames);
        }
        if (!TextUtils.isEmpty(classNames) && !TextUtils.isEmpty(memberClassNames)) {
            publishBuf.append(",");
        }
        if (!TextUtils.isEmpty(memberClassNames)) {
            publishBuf.append(memberClassNames);
        }
        classNames = StringUtils.join(StringUtils.split(publishBuf.toString(), ","), "|");
    }

    /**
     * 按类别申请权限
     */
    private void requestPermissionByType(int requestCode) {
        // Each code pairs a rationale string with the permission set that onPermissionsGranted
        // later compares against by length. A code outside the four constants does nothing.
        switch (requestCode) {
            case REQUEST_CAMERA_AUDIO:
                String tipCamera = getString(R.string.permission_app_camera);
                ensurePermissions(tipCamera, requestCode, CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE);
                break;

            case REQUEST_MICROPHONE:
                String tipMicroPhone = getString(R.string.permission_app_microphone);
                ensurePermissions(tipMicroPhone, requestCode, CommonConst.PERMISSION_AUDIO_STORAGE);
                break;

            case REQUEST_PHOTO:
                String tipStorage = getString(R.string.permission_app_photo);
                ensurePermissions(tipStorage, requestCode, CommonConst.PERMISSION_CAMERA_STORAGE);
                break;

            case REQUEST_LOCAL_VIDEO:
                String tipVideoStorage = getString(R.string.permission_app_local_video);
                ensurePermissions(tipVideoStorage, requestCode, CommonConst.PERMISSION_STORAGE);
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List list) {
        super.onPermissionsGranted(requestCode, list);
        // A follow-up starts only when the granted list is as long as the requested set, so a
        // partial grant opens nothing. Photo opens the image selector on result 4 with at most 9
        // images, camera opens the recorder on 6, local video opens the selector on 7, and
        // microphone opens the audio recorder.
        if (requestCode == REQUEST_PHOTO) {
            if (list.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) { //权限通过才能使用相关功能
                Intent praiseDetailIntent = new Intent(this, SSTImageSelectorAct.class);
                praiseDetailIntent.putExtra("show_camera", true);
                praiseDetailIntent.putExtra("max_select_count", 9);
                praiseDetailIntent.putExtra("select_count_mode", 1);
                praiseDetailIntent.putExtra("edit_image", true);
                praiseDetailIntent.putExtra("extra.imageRootDir", "medias/image/");
                praiseDetailIntent.putExtra("edit_show_clip", false);
                praiseDetailIntent.putExtra("extra_enable_compress", false);
                praiseDetailIntent.putExtra("select_show_original", false);
                praiseDetailIntent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                // Existing picks are passed in so the selector starts with them selected; its
                // result then replaces the whole list.
                if (!StringUtils.isEmpty(selectedImages)) {
                    praiseDetailIntent.putExtra("default_list2", (ArrayList<ImageItem>) selectedImages);
                }
                startActivityForResult(praiseDetailIntent, 4);
            }
        } else if (requestCode == REQUEST_CAMERA_AUDIO) {
            if (list.size() == CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE.length) { //权限通过才能使用相关功能
                CountDownRecorderAct.start(this, 6);
            }
        } else if (requestCode == REQUEST_LOCAL_VIDEO) {
            if (list.size() == CommonConst.PERMISSION_STORAGE.length) { //权限通过才能使用相关功能
                // Videos are looked up under the app's video directory, and the selector reports
                // back on code 7.
                String vidoeRootDir = AppConfig.getVideoRootDir(mAppContext, "medias/video/");
                AppUtil.startVideoSelector(this, 7, vidoeRootDir, 0L, 60 * 1000L, false, false);
            }
        } else if (requestCode == REQUEST_MICROPHONE) {
            if (list.size() == CommonConst.PERMISSION_AUDIO_STORAGE.length) { //权限通过才能使用相关功能
                XiaoXueAudioRecordAct.launch(this, XiaoXueAudioRecordAct.DEFAULT_LIMIT_TIME);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List list) {
        // Asks again after a denial unless EasyPermissions reports a permission as permanently
        // denied; in that case this method does nothing more.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            requestPermissionByType(requestCode);
        }
    }

}
