/*
 * Screen where a teacher writes a homework task, picks its type and target classes, and attaches
 * up to nine photos, one audio recording or one video. Attachments picked from other screens
 * arrive in onActivityResult and are stored in photos, audioPath or videoPath, while
 * attachmentType records the kind chosen most recently. Publishing goes through verifyAndPublish:
 * with any media, syncMeida uploads the files first and then calls syncPublish with the returned
 * paths; with text only, syncPublish is called directly. After a successful publish an optional
 * SMS reminder is sent, then the screen finishes with RESULT_OK.
 */
package com.elbevik.app.sst.ui.activity.mission;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.a.f;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.c.n;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.android.common.media.a_2;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.base.BaseSendSmsActivity;
import com.elbevik.app.sst.common.b.d;
import com.elbevik.app.sst.common.e.aa;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.SendSmsLogic;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.ui.activity.common.SSTVideoSelectorAct;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.elbevik.app.sst.module.common.view.adapter.ImageEditGridAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布作业
 */
@ContentView(R.layout.act_mission_publish)
public class MissionPublishAct extends BaseSendSmsActivity {
    @ViewInject(R.id.ib_head_left)
    private ImageButton ibBack;// 返回
    @ViewInject(R.id.tv_head_title)
    private TextView tvTitle;// 标题
    @ViewInject(R.id.btn_head_right)
    private Button btnHeadRight;// 右按钮

    @ViewInject(R.id.layout_type)
    private View layoutType;
    @ViewInject(R.id.layout_synchrous)
    private View layoutSynchrous;
    @ViewInject(R.id.iv_mission_type)
    private ImageView ivMissionType;
    @ViewInject(R.id.tv_type)
    private TextView tvType;
    @ViewInject(R.id.tv_desc)
    private TextView tvDesc;
    @ViewInject(R.id.gv_photo)
    private CustomGridView gvPhoto;
    @ViewInject(R.id.iv_sound_cover)
    ImageView ivSoundCover;
    @ViewInject(R.id.tv_sound_seconds)
    private TextView tvSoundSeconds;
    @ViewInject(R.id.sound_linearLayout)
    private LinearLayout soundLinearLayout;
    @ViewInject(R.id.iv_audio_del)
    private ImageView ivAudioDel;
    @ViewInject(R.id.video_linearLayout)
    private LinearLayout videoLinearLayout;
    @ViewInject(R.id.iv_video_play)
    private ImageView ivVideoPlay;
    @ViewInject(R.id.iv_video_cover)
    private ImageView ivVideoCover;
    @ViewInject(R.id.iv_video_del)
    private ImageView ivVideoDel;
    @ViewInject(R.id.tv_video_seconds)
    private TextView tvVideoSeconds;
    @ViewInject(R.id.et_content)
    EditText etContent;
    @ViewInject(R.id.layout_sms)
    private View layoutSms;
    // 收件人
    @ViewInject(R.id.tv_reciever)
    private TextView tvReciever;
    @ViewInject(R.id.layout_reciever)
    private View layoutReciever;

    @ViewInject(R.id.cb_sms_send)
    CheckBox cbSmsSend;

    /**
     * Comma-separated class names shown in tvReciever; mergeClass builds it.
     */
    private String className;// 班级名称
    /**
     * Same names joined with "|" instead; this form is what createObject sends as classname.
     */
    private String updateClassName;// 班级名称
    /**
     * classCode holds one or more class codes joined with "|"; attachmentPath is set only after a
     * successful upload.
     */
    String classCode, schoolCode, userCode, attachmentPath;
    private String content;
    /**
     * Starts at 0 (no attachment key sent); then 1 photo, 2 audio, 3 video, and 4 once an audio or
     * video is removed by onDeleteSuccess.
     */
    int attachmentType;
    private String videoPath;
    String audioPath;// 录音地址
    private String audioTime;// 录音时间
    /**
     * 1 when the video was recorded here, 2 when an existing local video was chosen; delFile only
     * deletes the file on disk for recorded videos.
     */
    int videoRecordType;
    MissionPublishType missionType;
    final int REQUEST_MISSION_PUBLISH = 0, REQUEST_CLASS_LIST = 1;

    /**
     * The adapter holds this same photos list, so every change to photos must be followed by
     * notifyDataSetChanged.
     */
    ImageEditGridAdapter photoAdapter;
    ArrayList<String> photos = new ArrayList<String>();
    /**
     * Mirrors cbSmsSend; read by syncPublish to decide whether to send the SMS reminder.
     */
    boolean isSmsCheck;
    a_2 audioPlayer = new a_2();
    /**
     * Cleared after a successful upload so that the cleanup delete in syncMeida does not show a
     * failure toast.
     */
    boolean needDeleteRemind = true;

    @Override
    protected void initEvent() {
        //返回
        ibBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // goBack asks for confirmation only when something has been entered.
                goBack();
            }
        });
        //发布
        btnHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //同步
                verifyAndPublish();
            }
        });
        //点击选择作业类型
        layoutType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current type is passed along; the chosen one comes back under request code
                // 38.
                Intent intent = new Intent(MissionPublishAct.this, TypeSelectAct.class);
                intent.putExtra("missionType", missionType);
                startActivityForResult(intent, 38);
            }
        });
        //点击九宫格
        gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击的是加号且未满九张
                if ((position == photos.size()) && (photos.size() != 9)) {
                    //photo为0，选择文件
                    if (photos.size() == 0) {
                        //照片，音频，视频拍摄，本地视频
                        final List<SendPopItem> list = new ArrayList<SendPopItem>();
                        list.add(SendPopItem.PHOTO);
                        list.add(SendPopItem.AUDIO);
                        list.add(SendPopItem.VIDEO);
                        list.add(SendPopItem.LOCALVIDEO);
                        // The callback's onClick receives an index into list, so the order of the
                        // add calls sets which item each index maps to.
                        aa.a(MissionPublishAct.this, list,
                                new com.elbevik.app.sst.common.c.p() {

                                    @Override
                                    public void onClick(int position) {
                                        SendPopItem item = list.get(position);
                                        if (item == SendPopItem.PHOTO) {
                                            // 照片
                                            Intent intent = new Intent(mAppContext,
                                                    SSTImageSelectorAct.class);
                                            // The current photos go in as default_list, and the
                                            // returned selection under code 4 replaces photos
                                            // completely instead of being appended.
                                            intent.putExtra("show_camera", true);
                                            intent.putExtra("max_select_count", 9);
                                            intent.putExtra("select_count_mode", 1);
                                            intent.putExtra("edit_image", true);
                                            intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                                            intent.putStringArrayListExtra("default_list", photos);
                                            startActivityForResult(intent, 4);
                                        } else if (item == SendPopItem.AUDIO) {
                                            // 音频
                                            Intent intent = new Intent(MissionPublishAct.this, AudioRecordAct.class);
                                            startActivityForResult(intent, 8);
                                        } else if (item == SendPopItem.VIDEO) {
                                            // 视频录制
                                            videoRecordType = 1;
                                            // 最大允许60s拍摄时间
                                            // The recorder limit is in milliseconds: 60 * 1000 =
                                            // 60000 ms, which is 60 seconds.
                                            CommonHelper.recordVideo(MissionPublishAct.this, 6, 60 * 1000);
                                        } else if (item == SendPopItem.LOCALVIDEO) {
                                            // 本地视频选择
                                            videoRecordType = 2;
                                            Intent intent = new Intent(MissionPublishAct.this, SSTVideoSelectorAct.class);
                                            // 选择单个
                                            intent.putExtra("isMultiSelect", false);
                                            // 15 * 1024 * 1024 = 15,728,640 bytes, cast to long so
                                            // the extra is stored as a long value.
                                            intent.putExtra("expectSize", (long) (15 * 1024 * 1024));//15Mb
                                            startActivityForResult(intent, 7);
                                        }

                                    }
                                });
                    } else {
                        Intent intent = new Intent(mAppContext, SSTImageSelectorAct.class);
                        intent.putExtra("show_camera", true);
                        intent.putExtra("max_select_count", 9);
                        intent.putExtra("select_count_mode", 1);
                        intent.putExtra("edit_image", true);
                        intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                        intent.putStringArrayListExtra("default_list", photos);
                        startActivityForResult(intent, 4);
                    }
                } else {
                    // Any other cell opens the preview at the tapped position over the full photos
                    // list.
                    Intent intent = new Intent(MissionPublishAct.this, SSTPhotoViewAct.class);
                    intent.putExtra("imgPaths", photos);
                    intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                    intent.putExtra("isView", true);
                    intent.putExtra("currentIndex", position);
                    startActivity(intent);
                }
            }
        });
        //点击长按
        gvPhoto.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The add cell has no photo behind it, so the long press is consumed without a
                // dialog; returning true also keeps the normal click from firing.
                if (position >= photos.size()) {
                    return true;
                }
                DialogUtil.doubleButtonDialog(MissionPublishAct.this, "提示",
                        getString(R.string.photo_delete),
                        new OnDialogListener() {

                            @Override
                            public void onSure() {
                                // Removes by the index captured when the dialog opened.
                                photos.remove(position);
                                photoAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                return true;
            }
        });
        //音频播放
        ivSoundCover.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Toggles playback: if audioPlayer.c() is true, a(true) is called, otherwise the
                // recording at audioPath is passed in with ivSoundCover.
                if (audioPlayer.c()) {
                    audioPlayer.a(true);
                } else {
                    audioPlayer.a(audioPath, ivSoundCover, false);
                }
            }

        });
        //音频删除
        ivAudioDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 2 selects the audio file in delFile.
                delFileDialog(2);
            }
        });
        //视频播放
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
                // Any type other than 2 selects the video file in delFile.
                delFileDialog(3);
            }
        });
        layoutReciever.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MissionPublishAct.this, SelectClassAct.class);
                intent.putExtra("isMultiSelect", true);
                intent.putExtra("selectType", "学生考勤");
                // Multiple classes can be chosen; the list returns under code 9 and is merged by
                // mergeClass.
                startActivityForResult(intent, 9);
            }
        });
        cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    isSmsCheck = true;
                    cbSmsSend.setText("发送短信提醒");
                } else {
                    isSmsCheck = false;
                    cbSmsSend.setText("不发短信提醒");
                }
                // Saved so that processLogic restores the same choice the next time this screen
                // opens.
                SendSmsLogic.storeMissionSendSms(mPreferences, isCheck);
            }
        });
    }

    @Override
    protected void processLogic() {
        // These cached values are defaults only; mergeClass below replaces classCode and className
        // with the classes passed in the intent.
        classCode = AccountCache.getClassCode(mAppContext);
        className = AccountCache.getClassName(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        tvTitle.setText("发布作业");
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("发布");
        // missionType must be set before setMissionTypeValue, which reads from it.
        missionType = MissionPublishType.WORD;
        setMissionTypeValue();
        // The adapter receives the photos list itself and the 9-photo limit.
        photoAdapter = new ImageEditGridAdapter(this, photos, 9, false);
        gvPhoto.setAdapter(photoAdapter);
        // The opening intent must carry chooseDatas, since mergeClass loops over the list without
        // a null check.
        mergeClass((List<GrowPathSelectClass>) this.getIntent().getSerializableExtra("chooseDatas"));
        layoutSynchrous.setVisibility(View.GONE);

        isSmsCheck = SendSmsLogic.getMissionSendSms(mPreferences);
        cbSmsSend.setChecked(isSmsCheck);
        // The text is also set directly here because setChecked only fires the listener when the
        // checked state actually changes.
        cbSmsSend.setText(isSmsCheck ? "发送短信提醒" : "不发短信提醒");
    }

    // 先验证数据
    final void verifyAndPublish() {
        // A class must be chosen first; an empty selection leaves classCode empty and stops here
        // with a toast.
        if (StringUtils.isEmpty(classCode)) {
            showToast("请选择班级\t");
            return;
        }
        content = etContent.getText().toString().trim();
        // Text is required only when there is no media at all; any photo, audio or video goes
        // through the upload first, even with empty text.
        if (photos.size() == 0 && StringUtils.isEmpty(audioPath) && StringUtils.isEmpty(videoPath)) {
            if (StringUtils.isEmpty(content)) {
                showToast("请正确输入内容");
                return;
            }
            syncPublish();
        } else {
            syncMeida();
        }
    }

    private void syncMeida() {
        showLoading(getString(R.string.common_send_loading));
        // All three sources are passed together: the photos list plus the audio and video paths.
        upload(UploadType.FILE, photos,
                audioPath, videoPath, schoolCode, userCode,
                new com.elbevik.android.common.listener.OnSyncFileListener<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        // The result is a JSON object whose "Value" field holds a JSON array of
                        // strings, one for each uploaded file.
                        List<String> list = JSONArray.parseArray(
                                JSONObject.parseObject(response.result).getString("Value"), String.class);
                        // attachmentPath is built from the returned list and the "|" separator by
                        // StringUtils.isEmpty(list, "|").
                        attachmentPath = StringUtils.isEmpty(list, "|");
                        // syncPublish builds its request body through createObject at once, so the
                        // attachment is already captured before the local file is deleted and
                        // attachmentType is reset to 4 below.
                        syncPublish();
                        needDeleteRemind = false;
                        // Only audio and video are removed locally after upload; photos stay on
                        // disk.
                        if (attachmentType == 2 || attachmentType == 3) {
                            delFile(attachmentType);
                        }

                    }

                    @Override
                    public void onStart() {
                        showLoading(getString(R.string.common_send_loading));
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        // Progress is current / total as a float times 100, truncated to int.
                        // Example: 512 of 2048 bytes gives 0.25 * 100 = 25, shown as "发送中25%". If
                        // total is 0, 0 / 0f is NaN and the int cast gives 0.
                        showLoading("发送中" + (int) ((current / (float) total) * 100)
                                + "%");
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        hideLoading();
                        showToast(getString(R.string.common_send_failed));
                    }
                });
    }

    /**
     * Builds the AddHomeWork request body from the fields set earlier; content must already be
     * trimmed and set by verifyAndPublish.
     */
    private JSONObject createObject() {
        JSONObject jsonobj = new JSONObject();
        int mType = getMissionTypeValue();
        jsonobj.put("userid", userCode);
        jsonobj.put("school", schoolCode);
        jsonobj.put("worktype", mType);
        jsonobj.put("desc", content);
        // Only one attachment key is written, chosen by attachmentType; with 0 or 4 the body holds
        // no attachment.
        if (attachmentType == 1) {
            jsonobj.put("photo", attachmentPath);
        } else if (attachmentType == 2) {
            jsonobj.put("sound", attachmentPath);
        } else if (attachmentType == 3) {
            jsonobj.put("video", attachmentPath);
        }
        jsonobj.put("classcode", classCode);
        // The "|"-joined names are sent here, which line up with the "|"-joined codes in
        // classcode.
        jsonobj.put("classname", updateClassName);
        return jsonobj;
    }

    final void syncPublish() {
        request("AddHomeWork", createObject(), new com.elbevik.android.common.a.f() {

            @Override
            public void onSyncStart(int flag) {
                showLoading(getString(R.string.common_send_loading));
            }

            @Override
            public void onSyncSuccess(int flag, String notice) {
                hideLoading();
                showToast(getString(R.string.common_send_success), true);
                // With the reminder on, the screen finishes only inside the SMS callback, so a
                // publish followed by an SMS call that never answers leaves the screen open.
                if (isSmsCheck) {
                    // The SMS body uses the raw untrimmed text of etContent, not the trimmed
                    // content field.
                    commonSendSmsApi(userCode,
                            schoolCode,
                            classCode,
                            "2",
                            "在师生通上发布了新的学习任务:",
                            etContent.getText().toString(), new d() {
                                @Override
                                public void onSyncOptions(String result) {
                                    // The caller sees a successful publish.
                                    MissionPublishAct.this.setResult(Activity.RESULT_OK);
                                    MissionPublishAct.this.finish();
                                }
                            });
                } else {
                    // The caller gets RESULT_OK right after a successful publish.
                    MissionPublishAct.this.setResult(Activity.RESULT_OK);
                    MissionPublishAct.this.finish();
                }

            }

            @Override
            public void onSyncError(int flag) {
                // Failure keeps the screen and all entered data, so the user can press publish
                // again.
                hideLoading();
                showToast(getString(R.string.common_send_failed));
            }

            @Override
            public boolean isShowErrorMsg() {
                // Returns false; the failure toast in onSyncError is the message this class shows
                // for errors.
                return false;
            }
        });
    }

    private int getMissionTypeValue() {
        // Defaults to 4, so a null or unmatched missionType is sent as the word type.
        int mType = 4; // 1：拍照 2：音频 3：视频 4：文字
        if (missionType == MissionPublishType.PHOTO) {
            mType = 1;
        } else if (missionType == MissionPublishType.AUDIO) {
            mType = 2;
        } else if (missionType == MissionPublishType.VIDEO) {
            mType = 3;
        } else if (missionType == MissionPublishType.WORD) {
            mType = 4;
        }
        return mType;
    }

    /**
     * type 2 means the audio file; any other value means the video file.
     */
    final void delFileDialog(final int type) {
        DialogUtil.doubleButtonDialog(this, "提示", "确认要删除文件吗？",
                new OnDialogListener() {

                    @Override
                    public void onSure() {
                        delFile(type);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    final void delFile(int type) {
        File file;
        // audioPath or videoPath must be non-null here, since new File throws on a null path.
        if (type == 2) {
            file = new File(audioPath);
        } else {
            file = new File(videoPath);
            // Local selections (videoRecordType 2) skip the disk delete and only reset the UI
            // through onDeleteSuccess.
            if (videoRecordType == 2) {
                onDeleteSuccess();
                return;
            }
        }
        if (file.delete()) {
            onDeleteSuccess();
        } else {
            // A failed delete is reported only before an upload has succeeded, because syncMeida
            // sets needDeleteRemind to false.
            if (needDeleteRemind) {
                showToast("删除文件失败！");
            }
        }
    }

    /**
     * Clears both audio and video and shows the photo grid again; attachmentType 4 makes
     * createObject send no attachment key, and clearing the paths lets goBack and verifyAndPublish
     * treat the media as gone.
     */
    private void onDeleteSuccess() {
        soundLinearLayout.setVisibility(View.GONE);
        videoLinearLayout.setVisibility(View.GONE);
        gvPhoto.setVisibility(View.VISIBLE);
        audioPath = null;
        videoPath = null;
        attachmentType = 4;
    }

    /**
     * Joins the chosen classes in list order. Example: classes A (code c1) and B (code c2) give
     * className "A,B", updateClassName "A|B" and classCode "c1|c2". An empty list leaves all three
     * empty.
     */
    private void mergeClass(List<GrowPathSelectClass> chooseDatas) {
        StringBuffer cn = new StringBuffer();
        StringBuffer ucn = new StringBuffer();
        StringBuffer cc = new StringBuffer();
        for (int i = 0, size = chooseDatas.size(); i < size; i++) {
            if (i != 0) {
                cn.append(",");
                cc.append("|");
                ucn.append("|");
            }
            GrowPathSelectClass gpsc = chooseDatas.get(i);
            cn.append(gpsc.getName());
            ucn.append(gpsc.getName());
            cc.append(gpsc.getCode());
        }
        className = cn.toString();
        updateClassName = ucn.toString();
        classCode = cc.toString();
        tvReciever.setText(className);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4://照片返回results数据
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // When n.a(mAppContext) returns false the selection is dropped with the
                    // str_net_failed toast, and photos keep their old contents.
                    if (!n.a(mAppContext)) {
                        showToast(getString(R.string.str_net_failed), false);
                        return;
                    }
                    ArrayList<String> maps = data.getStringArrayListExtra("select_result");
                    // An empty selection leaves photos and attachmentType unchanged.
                    if (!StringUtils.isEmpty(maps)) {
                        photos.clear();
                        photos.addAll(maps);
                        photoAdapter.notifyDataSetChanged();
                        attachmentType = 1;
                        gvPhoto.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(getString(R.string.str_select_failed), false);
                }
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // 录制视频结果
                    videoPath = data
                            .getStringExtra("record_video_path");
                    String videoThumbnailPath = data
                            .getStringExtra("record_video_thumbnail");
                    int videolength = data
                            .getIntExtra("record_video_length", 0);
                    if (new File(videoThumbnailPath).exists()) {
                        ImageLoader.getInstance().displayImage("file://" + videoThumbnailPath, ivVideoCover,
                                ImageOptionsUtil.optImageBig());
                    } else {
                        ImageLoader.getInstance().displayImage(videoPath, ivVideoCover, ImageOptionsUtil.optImageBig());
                    }
                    tvVideoSeconds.setText(r.a(videolength));
                    gvPhoto.setVisibility(View.GONE);
                    videoLinearLayout.setVisibility(View.VISIBLE);
                    // The photo grid is hidden and the video panel shown; attachmentType 3 makes
                    // createObject send the upload result under "video".
                    attachmentType = 3;
                } else {
                    showToast("取消录制视频！");
                }
                break;
            case 7:
                // 本地视频选择返回results数据
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Only the first entry of the returned list is used, matching the
                    // single-select request made with isMultiSelect false.
                    ArrayList<f> maps = (ArrayList<f>) data
                            .getSerializableExtra("selectedVideo");
                    if (!StringUtils.isEmpty(maps)) {
                        f video = maps.get(0);
                        // The b() value of the selected entry becomes videoPath, and its a() value
                        // is tried as the cover image path.
                        videoPath = video.b();
                        String iconPath = video.a();
                        if (!StringUtils.isEmpty(iconPath)) {
                            if (new File(iconPath).exists()) {
                                ImageLoader.getInstance().displayImage("file://" + iconPath, ivVideoCover,
                                        ImageOptionsUtil.optImageBig());
                            } else {
                                ImageLoader.getInstance().displayImage(videoPath, ivVideoCover, ImageOptionsUtil.optImageBig());
                            }
                        } else {
                            ImageLoader.getInstance().displayImage(videoPath, ivVideoCover, ImageOptionsUtil.optImageBig());
                        }
                        tvVideoSeconds.setText(r.a(video.c()));
                        gvPhoto.setVisibility(View.GONE);
                        videoLinearLayout.setVisibility(View.VISIBLE);
                        attachmentType = 3;
                    }
                } else {
                    showToast("取消选择视频！");
                }
                break;
            case 8:
                // 录音地址
                if (resultCode == Activity.RESULT_OK && data != null) {
                    audioPath = data
                            .getStringExtra("audioPath");
                    audioTime = data.getStringExtra("audioTime");
                    // An empty path after RESULT_OK counts as a failed recording, and the audio
                    // panel stays hidden.
                    if (!StringUtils.isEmpty(audioPath)) {
                        attachmentType = 2;
                        gvPhoto.setVisibility(View.GONE);
                        soundLinearLayout.setVisibility(View.VISIBLE);
                        // audioTime is shown exactly as it came back, without formatting.
                        tvSoundSeconds.setText(audioTime);
                    } else {
                        showToast("录音失败！");
                    }
                } else {
                    showToast("取消录音！");
                }
                break;
            case 9:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // These are cleared first, but mergeClass then overwrites both from the new
                    // selection.
                    className = "";
                    classCode = "";
                    List<GrowPathSelectClass> chooseDatas = (List<GrowPathSelectClass>) data.getSerializableExtra("chooseDatas");
                    mergeClass(chooseDatas);
                }
                break;
            case 38:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // 作业类型
                    missionType = (MissionPublishType) data.getSerializableExtra("selectedType");
                    setMissionTypeValue();
                }
                break;
            default:
                break;
        }

    }

    private void setMissionTypeValue() {
        // Fills ivMissionType, tvType and tvDesc from missionType, which must be non-null.
        ivMissionType.setImageResource(missionType.a());
        tvType.setText(missionType.b());
        tvDesc.setText(missionType.c());
    }

    final void goBack() {
        content = etContent.getText().toString().trim();
        // Leaves without asking only when there are no photos, audio or video and the trimmed text
        // is empty; otherwise the user must confirm losing the draft.
        if (photos.size() == 0
                && TextUtils.isEmpty(audioPath)
                && TextUtils.isEmpty(videoPath)) {
            if (StringUtils.isEmpty(content)) {
                finish();
                return;
            }
        }
        DialogUtil.doubleButtonDialog(MissionPublishAct.this, "提示",
                "确定要放弃编辑吗？",
                new OnDialogListener() {

                    @Override
                    public void onSure() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same c() check and a(true) call as the ivSoundCover toggle, run whenever the
        // screen leaves the foreground.
        if (audioPlayer.c()) {
            audioPlayer.a(true);
        }
    }

    final void playVideo() {
        // Opens the player for videoPath; the two other arguments are passed as null.
        VideoPlayerAct.start(MissionPublishAct.this, videoPath, null, null);
    }
}
