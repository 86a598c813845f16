/*
 * Drives a screen for composing and publishing one timeline post of text, photos or a recorded
 * video, either to a class page or to a personal page (isPersonal). initView reads account
 * settings and intent extras, shows or hides the optional rows, and derives the default sync
 * scope. It then fills the media area from the intent. Choices made on child screens return
 * through onActivityResult and rewrite the shared fields classCode, className, shareFlag,
 * shareScope, userId and the sync checks that submitPublish later sends. submitPublish validates
 * the input, marks feeds for refresh and may store an offline copy. It then either publishes text
 * directly through the presenter or uploads files first, with sendPublish continuing once the
 * upload is done. Presenter callbacks lead to the offline save, and finishPublish deletes the
 * local video files and closes the screen.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.DrawableUtil;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.android.common.media.videorecorder.util.ThumbnailUtil;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.SstTinkerApplicationLike;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.account.manager.SendSmsLogic;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.YouErSelectClassAct;
import com.elbevik.app.sst.module.timeline.presenter.GrowPathPublishContract;
import com.elbevik.app.sst.module.timeline.presenter.GrowPathPublishPresenter;
import com.elbevik.app.sst.module.timeline.model.GrowPathClassList;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.sst.common.model.SelectSendType;
import com.elbevik.app.sst.module.timeline.view.activity.GrowPathSyncAct;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view side of GrowPathPublishContract: the presenter reports upload completion, class
 * lists and errors back through the overridden callbacks, and every presenter call casts
 * getPresenter() to GrowPathPublishPresenter.
 */
public class YouErGrowPathPublishAct extends BaseIflytekActivity implements GrowPathPublishContract.GrowPathPublishView {
    /**
     * REGEX_SPLIT is the regex-escaped separator used to split joined class codes, while
     * REGEX_SPLIT2 is the literal used to join them. For example, "A|B" split on "\\|" gives [A,
     * B], because an unescaped "|" would be a regex alternation.
     */
    private final static String REGEX_SPLIT = "\\|";
    private final static String REGEX_SPLIT2 = "|";
    @BindView(R.id.view_square)
    View viewSquare;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_content_length)
    TextView tvContentLength;
    @BindView(R.id.photoLinearLayout)
    LinearLayout layoutPhoto;
    @BindView(R.id.typeRelativeLayout)
    RelativeLayout layoutType;
    @BindView(R.id.gridView)
    GridImageEditView gridView;
    @BindView(R.id.layout_video)
    RelativeLayout layoutVideo;
    @BindView(R.id.layout_video_content)
    RelativeLayout layoutVideoContent;
    @BindView(R.id.ivVideoCover)
    ImageView ivVideoCover;
    @BindView(R.id.ivVideoAdd)
    ImageView ivVideoAdd;
    @BindView(R.id.tvVideoSeconds)
    TextView tvVideoSeconds;
    @BindView(R.id.tvSendUser)
    TextView tvSendUser;
    @BindView(R.id.tvSyncUser)
    TextView tvSyncUser;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.layout_score)
    RelativeLayout layoutScore;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;

    @BindView(R.id.iv_micro)
    ImageView ivMicro;
    @BindView(R.id.layout_send_type)
    RelativeLayout layoutSendType;
    @BindView(R.id.tv_send_type)
    TextView tvSendType;
    @BindView(R.id.iv_arrow6)
    ImageView ivSendTypeArrow;
    @BindView(R.id.layout_prompt)
    LinearLayout layouPrompt;

    private String schoolId;
    private String classCode;
    private String className;
    private String trueName;
    private String userId;
    private int userType;
    private boolean isTeacher;
    /**
     * Media mode read from the intent in initView, defaulting to 4 when absent; initMediaLayout
     * picks the visible media area from it.
     */
    private int sendType;
    private boolean isSmsDisabled;
    private int userRole, categoryValue;
    private String categoryName;
    /**
     * shareFlag and shareScope must stay numeric strings, because buildTimeLineItem parses both
     * with Integer.parseInt. syncScope keeps the scope computed by initSyncSetting so that the
     * requestCode 48 branch can restore it.
     */
    private String shareFlag = "1", shareScope = "2", from, syncScope;
    /**
     * Space flags read from the account in initView; initSyncSetting treats a value of 0 as "this
     * space is on".
     */
    private int schoolSpaceFlag, classSpaceFlag, schoolClassSpaceFlag, classOnlySpaceFlag;
    /**
     * syncText holds the default sync label built by initSyncSetting and is shown again when the
     * requestCode 48 result switches back to class mode.
     */
    private String syncText = "", publishUserId;

    /**
     * The isFirstSync and is*Check flags round-trip through GrowPathSyncAct. isClassChecked starts
     * true, meaning the teacher publishes as themself; the requestCode 48 result can set it false
     * to publish on behalf of the chosen objects.
     */
    private boolean isFirstSync = true, isSchoolCheck, isClassCheck, isPersonalCheck, isPersonal, isClassChecked = true;
    /**
     * syncObjectNum is the count of picked objects; it appears in the "等N人" label and in the
     * offline item's "from" text.
     */
    private int rewardsCount, syncObjectNum;

    private String syncObjectName, syncObjectCode, schoolName, teacherName, teacherCode;
    /**
     * Class codes from the last sync choice, produced by splitting classCode and sent back to
     * GrowPathSyncAct so that it receives the current selection.
     */
    private ArrayList<String> syncCodes = new ArrayList<>();

    /**
     * The add-button bitmap is decoded only to borrow its pixel size as the target size for video
     * thumbnails.
     */
    private Bitmap videoAddBitmap;
    private int videoThumbWidth;
    private int videoThumbHeight;

    private String videoThumbPath; //视频缩略图
    private String videoPath; //视频文件
    private String title;

    private int timeLineSrc;
    private int videoLength;

    @BindView(R.id.syncRelativeLayout)
    RelativeLayout layoutSync;
    @BindView(R.id.ivArrow2)
    ImageView ivSyncArrow;
    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;
    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms;
    @BindView(R.id.sendUserRelativeLayout)
    RelativeLayout layoutSendUser;

    /**
     * The star rating as a float; publish calls convert it with StringUtils.toInt("" + rating), so
     * 3 stars arrive as the string "3.0".
     */
    private float rating = 0.0F;

    /**
     * Holds the offline item built in submitPublish so that onOfflineSaved can save it once the
     * presenter reports error 80.
     */
    private TimeLineItem timeLineItem;

    /**
     * Mirrors the SMS checkbox; a message is only requested when this is true and isSmsDisabled is
     * false.
     */
    private boolean isSendSms;

    private ArrayList<String> photoPaths = new ArrayList<>();

    /**
     * The last choice from YouErSelectSendTypeAct; it is null until the first pick and is passed
     * back to that screen as "data".
     */
    private SelectSendType selectedSendType;

    /**
     * Delegates to createPresenter, so both methods produce a new GrowPathPublishPresenter.
     */
    @Override
    public MvpContract.PresenterLifecycle createPresenter2() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_growpath_publish;
    }

    /**
     * Account values and intent extras must be loaded before initSyncSetting and initMediaLayout
     * run at the end, because those two read isTeacher, isPersonal, the space flags and sendType.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        schoolId = AccountHelper.getSchoolId(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);
        className = AccountCache.getClassName(mAppContext);
        trueName = AccountCache.getTrueName(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        isSmsDisabled = AccountHelper.isSmsDisabled(mAppContext);
        userRole = AccountHelper.getUserRole(mAppContext);
        schoolSpaceFlag = AccountHelper.getSchoolSpaceFlag(mAppContext);
        classSpaceFlag = AccountHelper.getClassSpaceFlag(mAppContext);
        schoolClassSpaceFlag = AccountHelper.getSchoolClassSpaceFlag(mAppContext);
        classOnlySpaceFlag = AccountHelper.getClassOnlySpaceFlag(mAppContext);
        rewardsCount = AccountHelper.getRewardsCount(mAppContext);
        schoolName = AccountCache.getSchoolName(mAppContext);
        teacherName = AccountHelper.getTeacherName(mAppContext);
        teacherCode = AccountHelper.getTeacherCode(mAppContext);

        title = getIntent().getStringExtra("title");
        isPersonal = getIntent().getBooleanExtra("isPersonal", false);
        from = getIntent().getStringExtra("from");
        timeLineSrc = getIntent().getIntExtra("timeLineSrc", 0);
        // The sync object extras are only read for class posts; on personal posts they stay null
        // unless the requestCode 48 result fills them.
        if (!isPersonal) {
            syncObjectCode = getIntent().getStringExtra("syncObjectCode");
            syncObjectName = getIntent().getStringExtra("syncObjectName");
        }
        isTeacher = AppPathUtil.isTeacher(this);
        sendType = getIntent().getIntExtra("sendType", 4);

        tvHeadTitle.setText(title);
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("完成");

        // The same stored preference sets the field, the checkbox state and its label, so all
        // three start out in agreement.
        isSendSms = SendSmsLogic.getGrowPathSensSms(getAppPreferences());
        cbSmsSend.setChecked(SendSmsLogic.getGrowPathSensSms(getAppPreferences()));
        cbSmsSend.setText(SendSmsLogic.getGrowPathSensSms(getAppPreferences()) ? "发送短信提醒" : "不发短信提醒");

        // The rating bar's height is set to the star drawable's height so that the bar is exactly
        // one star tall.
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) ratingBar.getLayoutParams();
        rlParams.height = DrawableUtil.getDrawableHeight(this, R.drawable.icon_star2_def);
        ratingBar.setLayoutParams(rlParams);

        // Starts with the GROWING category; a result from the send-type picker (request 19)
        // replaces both the value and the name.
        categoryValue = PublishCategory.GROWING.getValue();
        categoryName = PublishCategory.GROWING.getName();


        // Personal posts hide the class and SMS rows and show the sync and send-type rows.
        // Teachers see the send-type row greyed out and disabled, while other users can open it.
        if (isPersonal) {
            viewSquare.setVisibility(View.GONE);
            layoutSendUser.setVisibility(View.GONE);
            layoutSync.setVisibility(View.VISIBLE);
            layoutSendType.setVisibility(View.VISIBLE);
            layoutSms.setVisibility(View.GONE);
            if (isTeacher) {
                ivSendTypeArrow.setVisibility(View.INVISIBLE);
                layoutSendType.setEnabled(false);
                tvSendType.setTextColor(getResources().getColor(R.color.common_color_cccccc));
            } else {
                ivSendTypeArrow.setVisibility(View.VISIBLE);
                layoutSendType.setEnabled(true);
            }
        } else {
            // On class posts the SMS row appears only when SMS is not disabled for the account.
            layoutSms.setVisibility(isSmsDisabled ? View.GONE : View.VISIBLE);
            viewSquare.setVisibility(View.VISIBLE);
        }
        if (from.equals("originally") || isPersonal) {
            shareFlag = "1";
        }
        initSyncSetting();
        initMediaLayout();
    }

    /**
     * Registers the listeners after the views are bound; textWatcher is inherited, not declared
     * here.
     */
    @Override
    protected void initEvent() {
        etContent.addTextChangedListener(textWatcher);
        // Each toggle updates the label and isSendSms and stores the choice, so the next publish
        // screen opens with the same setting.
        cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbSmsSend.setText("发送短信提醒");
                } else {
                    cbSmsSend.setText("不发短信提醒");
                }
                isSendSms = isChecked;
                SendSmsLogic.storeGrowPathSensSms(getAppPreferences(), isChecked);
            }
        });
        // fromUser is not checked, so any rating change, not only a tap, shows the prompt and
        // updates the stored rating.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                //点选星星时弹出文字框
                layouPrompt.setVisibility(View.VISIBLE);
                YouErGrowPathPublishAct.this.rating = rating;
            }
        });
    }

    /**
     * Repeated taps within the FastClickUtils window are dropped. The request codes started here
     * (6, 48, 16, 19) are each matched by a branch in onActivityResult.
     */
    @OnClick({R.id.iv_micro, R.id.ivVideoAdd, R.id.layout_video_content, R.id.ivVideoDel, R.id.ib_head_back, R.id
            .btn_head_right, R.id.sendUserRelativeLayout, R.id.syncRelativeLayout, R.id.layout_send_type})
    public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_micro:
                startSpeechInput();
                break;
            // Plays the local recorded file at videoPath.
            case R.id.layout_video_content:
                //打开视频播放
                VideoPlayerAct.start(this, videoPath, null, null);
                break;
            // Recording uses request code 6, whose result loads the new video in onActivityResult.
            case R.id.ivVideoAdd:
                //录制小视频
                CommonHelper.recordVideo(this, 6);
                break;
            case R.id.ivVideoDel:
                //删除视频
                new CommonDialogUtils(this, 1, false, Gravity.CENTER, "提示",
                        "是否删除该视频", -1, "取消", "确定", "",
                        new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                switch (view.getId()) {
                                    case R.id.cancel_btn:
                                        dialog.dismiss();
                                        break;
                                    // On confirm, each file is deleted only when its path is
                                    // non-empty.
                                    case R.id.confirm_btn:
                                        if (!StringUtils.isEmpty(videoPath)) {
                                            FileUtil.delete(videoPath);
                                        }

                                        if (!StringUtils.isEmpty(videoThumbPath)) {
                                            FileUtil.delete(videoThumbPath);
                                        }
                                        // Clearing videoPath makes the empty-video checks in
                                        // submitPublish treat the post as text or photos only.
                                        videoPath = "";
                                        layoutVideo.setVisibility(View.GONE);
                                        ivVideoAdd.setVisibility(View.VISIBLE);
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }

                            }
                        }, false, true);
                break;
            case R.id.ib_head_back:
                confirmExit();
                break;
            // The keyboard is hidden before submitPublish so that it does not cover the loading
            // dialog or toasts.
            case R.id.btn_head_right:
                AppUtils.hideSoftInput(this, etContent);
                submitPublish();
                break;
            case R.id.sendUserRelativeLayout:
                // The role is re-read from the account here rather than taken from the userRole
                // field. Role 1 goes to the class picker, and other roles pick sync objects with
                // request 48, passing the current object and class.
                if (AccountHelper.getUserRole(mAppContext) == 1) {
                    YouErSelectClassAct.start(YouErGrowPathPublishAct.this, true, "学生考勤", null);
                } else {
                    Intent intent = new Intent(YouErGrowPathPublishAct.this, YouErGrowPathSyncObjectAct.class);
                    //跳转至同步对象界面
                    intent.putExtra("syncObjectCode", syncObjectCode);
                    intent.putExtra("syncObjectName", syncObjectName);
                    intent.putExtra("classCode", classCode);
                    intent.putExtra("className", className);
                    startActivityForResult(intent, 48);
                }
                break;
            case R.id.syncRelativeLayout:
                // Passes the current sync state to GrowPathSyncAct; its answer comes back as
                // request 16.
                Intent intent = new Intent(YouErGrowPathPublishAct.this, GrowPathSyncAct.class);
                intent.putExtra("isPersonal", isPersonal);
                intent.putExtra("syncCode", syncCodes);
                intent.putExtra("isFirstSync", isFirstSync);
                intent.putExtra("isSchoolCheck", isSchoolCheck);
                intent.putExtra("isClassCheck", isClassCheck);
                intent.putExtra("isPersonalCheck", isPersonalCheck);
                intent.putExtra("from", "GrowPathPublishAct");
                startActivityForResult(intent, 16);
                break;
            case R.id.layout_send_type:
                // Passes the current selection, which is null before the first pick; the result
                // comes back as request 19.
                Intent intent1 = new Intent(YouErGrowPathPublishAct.this, YouErSelectSendTypeAct.class);
                intent1.putExtra("data", selectedSendType);
                startActivityForResult(intent1, 19);
                break;
        }
    }

    /**
     * Builds the default sync text and scope from the account's space flags, where a flag of 0
     * enables that space. Scope "2" is used whenever school space is included and "1" otherwise;
     * where no flag applies (a non-teacher's class post) the scope keeps its starting "2".
     * For example, a teacher on a class page with both school and class flags at 0 gets "园所空间
     * 个人空间" and scope "2".
     */
    private void initSyncSetting() {
        if (isTeacher) {
            // For a teacher on a class page, a school flag of 0 sets the school label with scope
            // "2", and a class flag of 0 appends the personal label. When the school flag is 1 the
            // scope drops to "1": school=1 with class=0 gives "个人空间", scope "1" and isSchoolCheck
            // false.
            if (!isPersonal) {
                if (schoolSpaceFlag == 0) {
                    syncText = "园所空间" + "  ";
                    shareScope = "2";
                    isSchoolCheck = true;
                }
                if (classSpaceFlag == 0) {
                    syncText += "个人空间";
                    isPersonalCheck = true;
                    if (schoolSpaceFlag == 1) {
                        shareScope = "1";
                        isSchoolCheck = false;
                    }
                }
            } else {
                // Role 6 on a personal page can only sync to school space; with that flag off, the
                // whole sync row is hidden.
                if (userRole == 6) {
                    if (schoolSpaceFlag == 0) {
                        syncText = "园所空间" + "  ";
                        shareScope = "2";
                        isSchoolCheck = true;
                    } else {
                        layoutSync.setVisibility(View.GONE);
                        isSchoolCheck = false;
                    }
                } else {
                    if (schoolSpaceFlag == 0) {
                        syncText = "园所空间" + "  ";
                        shareScope = "2";
                        isSchoolCheck = true;
                    }
                    if (classSpaceFlag == 0) {
                        syncText += "班级空间";
                        // With school=1 and class=0 the label is just "班级空间" and the scope becomes
                        // "1"; with both flags at 0 the scope stays "2".
                        shareScope = schoolSpaceFlag == 0 ? "2" : "1";
                        isClassCheck = true;
                    }
                }
            }
        } else {
            // Non-teachers only get defaults on personal pages. The combined school-and-class flag
            // is tried first, and the class-only flag is consulted only when the combined one is
            // not 0.
            if (isPersonal) {
                if (schoolClassSpaceFlag == 0) {
                    syncText = "园所空间和班级空间" + "  ";
                    shareScope = "2";
                    isSchoolCheck = true;
                } else {
                    if (classOnlySpaceFlag == 0) {
                        syncText = "班级空间";
                        isClassCheck = true;
                        if (schoolClassSpaceFlag == 1) {
                            shareScope = "1";
                            isSchoolCheck = false;
                        }
                    }
                }
            }
        }
        // syncScope is copied after the label is set so that the requestCode 48 branch can restore
        // exactly this default.
        tvSyncUser.setText(syncText);
        syncScope = shareScope;
    }

    /**
     * 显示要发布的媒体布局
     */
    private void initMediaLayout() {
        //1 图片;3 视频;4 文字
        if (sendType == 1) {
            //显示图片
            photoPaths = getIntent().getStringArrayListExtra("selectedPath");
            // Photos chosen before this screen opened arrive as "selectedPath" and fill the grid.
            initPhotoGrid();
            layoutVideo.setVisibility(View.GONE);
            layoutPhoto.setVisibility(View.VISIBLE);
        } else if (sendType == 3) {
            // The thumbnail size is only computed on this path; the requestCode 6 branch reuses
            // these same fields.
            videoAddBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_send_video_add);
            videoThumbWidth = videoAddBitmap.getWidth();
            videoThumbHeight = videoAddBitmap.getHeight();
            videoPath = getIntent().getStringExtra("record_video_path");

            videoThumbPath = getIntent().getStringExtra("record_video_thumbnail");
            videoLength = getIntent().getIntExtra("record_video_length", 0);
            // Without a separate thumbnail file, videoThumbPath falls back to the video path, so
            // later deletions aim at the video file itself.
            if (StringUtils.isEmpty(videoThumbPath)) {
                videoThumbPath = videoPath;
            }
            ivVideoCover.setImageBitmap(ThumbnailUtil.createThumbnail(videoPath, videoThumbWidth, videoThumbHeight,
                    MediaStore.Video.Thumbnails.MINI_KIND));

            // videoLength is in milliseconds and integer division truncates, so 15800 is shown as
            // "15″".
            tvVideoSeconds.setText(videoLength / 1000 + "″");
            layoutVideo.setVisibility(View.VISIBLE);
            layoutPhoto.setVisibility(View.GONE);
        } else if (sendType == 4) {
            layoutVideo.setVisibility(View.GONE);
            layoutPhoto.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化图片九宫格
     */
    public void initPhotoGrid() {
        // Tapping an item opens the viewer at that index. The add slot opens the selector with
        // room for 9 and the current paths, and the trailing 4 matches the requestCode 4 branch
        // that replaces photoPaths.
        gridView.setDataList(photoPaths);
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int positon) {
                openPhotoView(positon);
            }

            @Override
            public void onAddClick() {
                //增加本地照片
                SSTImageSelectorAct.start(YouErGrowPathPublishAct.this, true,
                        9, 1, true, false,
                        YouErGrowPathPublishAct.this.photoPaths, false, 0, 0.0F, 4);
            }

            @Override
            public void onItemDelete(int position) {
                // Removes the same index from both the list and the grid so that the positions
                // passed to openPhotoView stay aligned.
                photoPaths.remove(position);
                gridView.removeIndexImage(position);
            }
        });
    }

    /**
     * 查看图片
     */
    private void openPhotoView(int position) {
        // Opens the viewer on the whole current list at the tapped position.
        SSTPhotoViewAct.start(this, "", null, photoPaths, position, true, false);
    }

    /**
     * 发布按钮操作
     */
    private void submitPublish() {
        // A post needs at least one photo, a video, or non-blank text; whitespace-only text with
        // no media is rejected.
        if (photoPaths.size() == 0 
        		&& StringUtils.isEmpty(videoPath) 
        		&& StringUtils.isEmpty(etContent.getText().toString().trim())) {
            showToast(R.drawable.bg_prompt_tip, "请正确填写您要发布的内容");
            return;
        }

        // Class posts need a class code, and a visible send-user row still showing the "请选择发送班级"
        // placeholder from handleClassList is rejected. The 1024 limit applies to the untrimmed
        // text.
        if ((!isPersonal && StringUtils.isEmpty(classCode)) ||
                (tvSendUser.getText().toString().equals("请选择发送班级") && layoutSendUser.getVisibility() == View.VISIBLE)) {
            showToast(R.drawable.bg_prompt_tip, "请正确选择发布班级");
            return;
        } else if (etContent.getText().toString().length() > 1024) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
            return;
        }


        // The button is disabled from here until after the offline step, so a second tap cannot
        // publish twice while the offline item is being built.
        btnHeadRight.setEnabled(false);

        //老师且非个人发布时，根据同步对象分配userId、trueName、publishUserId
        if (isTeacher) {
            // On a teacher's class post, isClassChecked true publishes under the teacher's own id
            // with an empty publishUserId. When it is false, the post goes under the picked
            // object's code and name, and the teacher's id moves to publishUserId.
            if (!isPersonal) {
                if (isClassChecked) {
                    userId = AccountCache.getUserId(mAppContext);
                    trueName = AccountCache.getTrueName(mAppContext);
                    publishUserId = "";
                } else {
                    userId = syncObjectCode;
                    trueName = syncObjectName;
                    publishUserId = AccountCache.getUserId(mAppContext);
                }
            }
        }

        // Personal posts always flag the personal feed and also flag the school feed when the
        // scope is "1" or "2". Class posts always flag the school feed and also flag the personal
        // feed when the scope is "0".
        if (isPersonal) {
            if (shareScope.equals("2") || shareScope.equals("1")) {
                getAppPreferences().edit().putBoolean(SharedPrefKey.SCHOOL_TRENDS_GROW_PATH_NEED_REFRESH, true).commit();
            }
            getAppPreferences().edit().putBoolean(SharedPrefKey.PERSONAL_TRENDS_GROW_PATH_NEED_REFRESH, true).commit();
        } else {
            if (shareScope.equals("0")) {
                getAppPreferences().edit().putBoolean(SharedPrefKey.PERSONAL_TRENDS_GROW_PATH_NEED_REFRESH, true).commit();
            }
            getAppPreferences().edit().putBoolean(SharedPrefKey.SCHOOL_TRENDS_GROW_PATH_NEED_REFRESH, true).commit();
        }

        // In offline-publish mode the item is built from local paths and handed to the presenter
        // first. If there is no network, the screen closes right away with that item kept;
        // otherwise the live publish below still runs.
        if (SstTinkerApplicationLike.isOfflinePublish) {
            timeLineItem = buildTimeLineItem(shareFlag, shareScope, schoolId,
                    userId, categoryValue, categoryName, classCode,
                    etContent.getText().toString(), photoPaths, trueName,
                    videoPath, className, publishUserId, StringUtils.toInt("" + rating), userType, schoolName, teacherName, teacherCode);
            timeLineItem = ((GrowPathPublishPresenter) getPresenter()).addOfflineItem(timeLineItem);
            if (!AppUtils.isNetworkConnected(appContext)) {
                finish();
                return;
            }
        }

        showLoading(getString(R.string.send_data_start));
        // The button is enabled again once loading is shown, so a failure leaves it usable.
        btnHeadRight.setEnabled(true);
        // Text-only posts are published at once with an empty image string. Any media goes through
        // uploadFiles first, and the publish then continues in sendPublish with the uploaded URLs.
        if (photoPaths.size() == 0 && StringUtils.isEmpty(videoPath)) {
            //发布成长记录
            ((GrowPathPublishPresenter) getPresenter()).publishGrowPath(shareFlag, shareScope, schoolId,
                    userId, categoryValue, classCode,
                    etContent.getText().toString(), "", trueName,
                    videoPath, className, publishUserId, StringUtils.toInt("" + rating),
                    rewardsCount, schoolName, teacherName, teacherCode, (isSendSms && !isSmsDisabled) ? "1" : "0");
        } else {
            //先上传图片、视频
            ((GrowPathPublishPresenter) getPresenter()).uploadFiles(photoPaths, videoPath, schoolId, userId);
        }
    }

    /**
     * Chooses where the target class comes from. A loaded class list is applied by handleClassList
     * through onClassListLoaded; otherwise the sync object, or the account's cached class for
     * non-teachers, is used directly.
     */
    @Override
    protected void refreshSendUser() {
        if (isTeacher) {
            if (isPersonal) {
                // A teacher's personal post with class space on and a role other than 6 loads
                // every class, so that handleClassList can join them all.
                if (AccountHelper.getUserRole(mAppContext) != 6 && classSpaceFlag == 0) {
                    ((GrowPathPublishPresenter) getPresenter()).loadClassList(schoolId, userId, userType);
                } else {
                    if (AccountHelper.getUserRole(mAppContext) == 1) {
                        ((GrowPathPublishPresenter) getPresenter()).loadClassList(schoolId, userId, userType);
                    } else {
                        classCode = syncObjectCode;
                        className = syncObjectName;
                        tvSendUser.setText(className);
                    }
                }
            } else {
                if (AccountHelper.getUserRole(mAppContext) == 1) {
                    ((GrowPathPublishPresenter) getPresenter()).loadClassList(schoolId, userId, userType);
                } else {
                    classCode = syncObjectCode;
                    className = syncObjectName;
                    tvSendUser.setText(className);
                }
            }
        } else {
            classCode = AccountCache.getClassCode(mAppContext);
            className = AccountCache.getClassName(mAppContext);
        }
    }

    /**
     * Called when the presenter reports error 80. Non-teachers leave at once. Teachers with SMS
     * requested see the SMS dialog, and only its neutral button finishes the screen.
     */
    private void onOfflineSaved() {
        ((GrowPathPublishPresenter) getPresenter()).saveOfflineItem(timeLineItem);
        if (!isTeacher) {
            finishPublish(true);
            return;
        }
        if (isSendSms && !isSmsDisabled) {
            AppUtil.showSendSmsDialog(this, getRootLayout(), className, new OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    switch (view.getId()) {
                        case R.id.neutral_btn:
                            finishPublish(true);
                            dialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            finishPublish(true);
        }
    }

    private void handleClassList(List<GrowPathClassList> classs) {
        try {
            if (classs != null) {
                // With exactly one class, that class is fixed and the row is disabled so it cannot
                // be changed.
                if (classs.size() == 1) {
                    layoutSendUser.setEnabled(false);
                    //只有一个班级
                    classCode = classs.get(0).getCode();
                    className = classs.get(0).getName();
                    tvSendUser.setText(className);
                } else if (classs.size() > 1) {
                    //有多个班级
                    if (isPersonal && AccountHelper.getUserRole(mAppContext) != 6 && classSpaceFlag == 0) {
                        // Every class is joined with "|" and the trailing separator is cut: codes
                        // A and B build "A|B|", which becomes "A|B". The row label is not changed
                        // on this path.
                        classCode = "";
                        className = "";
                        for (GrowPathClassList classItem : classs) {
                            classCode += classItem.getCode() + REGEX_SPLIT2;
                            className += classItem.getName() + REGEX_SPLIT2;
                        }
                        classCode = classCode.substring(0, classCode.length() - 1);
                        className = className.substring(0, className.length() - 1);
                    } else {
                        // Otherwise the row stays selectable and uses the saved class if there is
                        // one, or shows the placeholder that submitPublish refuses.
                        layoutSendUser.setEnabled(true);
                        if (AccountHelper.hasSavedClass(mAppContext)) {
                            classCode = AccountCache.getClassCode(mAppContext);
                            className = AccountCache.getClassName(mAppContext);
                            tvSendUser.setText(className);
                        } else {
                            tvSendUser.setText("请选择发送班级");
                        }
                    }

                } else {
                    // An empty list closes the screen after the toast; a null list changes
                    // nothing.
                    showToast(R.drawable.bg_prompt_tip, "尚无任课的班级，无法发送班级动态");
                    finish();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished recording replaces the video path, thumbnail and duration; a cancel shows a
        // toast and brings back the add button.
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                videoPath = data.getStringExtra("record_video_path");
                videoThumbPath = data.getStringExtra("record_video_thumbnail");
                videoLength = data.getIntExtra("record_video_length", 0);
                if (StringUtils.isEmpty(videoThumbPath)) {
                    videoThumbPath = videoPath;
                }
                ivVideoCover.setImageBitmap(ThumbnailUtil.createThumbnail(videoPath, videoThumbWidth, videoThumbHeight,
                        MediaStore.Video.Thumbnails.MINI_KIND));
                tvVideoSeconds.setText(videoLength / 1000 + "″");
                layoutVideo.setVisibility(View.VISIBLE);
                ivVideoAdd.setVisibility(View.GONE);
            } else {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.cancel_take_video));
                layoutVideo.setVisibility(View.GONE);
                ivVideoAdd.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 9) {
            // Any OK result first clears both class fields, so an empty choice leaves them empty.
            // Several classes are joined with "|" and shown with commas: X, Y, Z becomes "X|Y|Z",
            // displayed as "X,Y,Z".
            if (resultCode == RESULT_OK) {
                className = "";
                classCode = "";
                //发送班级的返回结果
                List<GrowPathSelectClass> classs = (List<GrowPathSelectClass>) data.getSerializableExtra("chooseDatas");
                if (classs.size() == 0) {
                    tvSendUser.setText("暂未选择发送班级");
                } else if (classs.size() == 1) {
                    className = classs.get(0).getName();
                    classCode = classs.get(0).getCode();
                    tvSendUser.setText(className);
                } else {
                    for (int i = 0; i < classs.size(); i++) {
                        if (i == classs.size() - 1) {
                            className += classs.get(classs.size() - 1).getName();
                            classCode += classs.get(classs.size() - 1).getCode();
                        } else {
                            className += classs.get(i).getName() + "|";
                            classCode += classs.get(i).getCode() + "|";
                        }
                    }
                    tvSendUser.setText(className.replace("|", ","));
                }
            }
        } else if (requestCode == 4) {
            // When the selector returns OK, its list replaces photoPaths completely and the grid
            // is rebuilt.
            if (data == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                //选择本地照片返回
                photoPaths = data.getStringArrayListExtra("select_result");
                initPhotoGrid();
            }
        } else if (requestCode == 16) {
            if (data == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                // The sync screen's answer replaces the scope, the label and the checks. shareFlag
                // is "1" on personal posts, and on class posts it is "1" only when personal space
                // is checked.
                shareScope = data.getStringExtra("growingShareWhere");
                isFirstSync = data.getBooleanExtra("isFirstSync", isFirstSync);
                isSchoolCheck = data.getBooleanExtra("isSchoolCheck", true);
                isClassCheck = data.getBooleanExtra("isClassCheck", true);
                isPersonalCheck = data.getBooleanExtra("isPersonalCheck", true);

                tvSyncUser.setText(data.getStringExtra("syncContent"));
                ArrayList<GrowPathClassList> classList = (ArrayList<GrowPathClassList>) data.getSerializableExtra("selectClassList");
                if (isPersonal) {
                    shareFlag = "1";
                } else {
                    shareFlag = isPersonalCheck ? "1" : "0";
                }

                // A non-teacher's personal post always goes back to the cached class. For others,
                // the class fields change only once isFirstSync is false.
                if (isPersonal && !isTeacher) {
                    classCode = AccountCache.getClassCode(mAppContext);
                    className = AccountCache.getClassName(mAppContext);
                } else {
                    if (!isFirstSync) {
                        // An empty class list clears syncCodes, and on personal posts it also
                        // blanks the class, leaving className as a single space.
                        if (classList.size() == 0) {
                            syncCodes.clear();
                            if (isPersonal) {
                                classCode = "";
                                className = " ";
                            }
                        } else {
                            classCode = "";
                            className = "";
                            if (classList.size() == 1) {
                                className = classList.get(0).getName();
                                classCode = classList.get(0).getCode();
                            } else if (classList.size() > 1) {
                                for (int i = 0; i < classList.size(); i++) {
                                    if (i == classList.size() - 1) {
                                        className += classList.get(classList.size() - 1).getName();
                                        classCode += classList.get(classList.size() - 1).getCode();
                                    } else {
                                        className += classList.get(i).getName() + "|";
                                        classCode += classList.get(i).getCode() + "|";
                                    }
                                }
                            }

                            // The joined codes are split back into syncCodes so that the next trip
                            // to GrowPathSyncAct sends the current classes.
                            syncCodes.clear();
                            syncCodes = StringUtils.split(classCode, REGEX_SPLIT);
                        }
                    }
                }
            }
        } else if (requestCode == 48) {
            if (data == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                syncObjectCode = data.getStringExtra("syncObjectCode");
                syncObjectName = data.getStringExtra("syncObjectName");
                syncObjectNum = data.getIntExtra("syncObjectNum", 0);
                // isClassChecked decides between the two modes below, and submitPublish later
                // reads it to choose userId and publishUserId.
                isClassChecked = data.getBooleanExtra("isClassChecked", true);


                shareFlag = "1";

                // Back in class mode, the default sync label and scope saved by initSyncSetting
                // are restored, the send-type and score rows are hidden, and the SMS state is
                // reloaded from preferences.
                if (isClassChecked) {
                    userId = AccountCache.getUserId(mAppContext);
                    tvSendUser.setText(className);
                    tvSyncUser.setText(syncText);
                    layoutSync.setEnabled(true);
                    shareScope = syncScope;
                    ivSyncArrow.setVisibility(View.VISIBLE);
                    layoutSendType.setVisibility(View.GONE);
                    layoutScore.setVisibility(View.GONE);
                    layoutSms.setVisibility(isSmsDisabled ? View.GONE : View.VISIBLE);
                    isSendSms = SendSmsLogic.getGrowPathSensSms(getAppPreferences());
                } else {
                    // Names containing a space longer than 12 characters are cut: a 20-character
                    // name with syncObjectNum 5 shows its first 12 characters followed by "等5人".
                    if (syncObjectName.contains(" ")) {
                        //名字带空格
                        if (syncObjectName.length() <= 12) {
                            tvSendUser.setText(syncObjectName);
                        } else {
                            tvSendUser.setText(syncObjectName.substring(0, 12) + "等" + syncObjectNum + "人");
                        }
                    } else {
                        //没带空格
                        tvSendUser.setText(syncObjectName);
                    }
                    // Targeting picked objects locks sync to scope "2" and turns SMS off. It also
                    // shows both the send-type and score rows, which isSendToStudents later
                    // checks.
                    tvSyncUser.setText("仅对象可见");
                    layoutSync.setEnabled(false);
                    shareScope = "2";
                    ivSyncArrow.setVisibility(View.INVISIBLE);
                    layoutSendType.setVisibility(View.VISIBLE);
                    layoutScore.setVisibility(View.VISIBLE);
                    layoutSms.setVisibility(View.GONE);
                    isSendSms = false;
                }
            }
        } else if (requestCode == 50) {
            // Request 50 reloads the target class through refreshSendUser whatever the result code
            // is.
            refreshSendUser();
        } else if (requestCode == 19) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The chosen type replaces both the category value and name used by
                    // publishGrowPath and buildTimeLineItem.
                    selectedSendType = (SelectSendType) data.getSerializableExtra("currentData");
                    tvSendType.setText(selectedSendType.getName());
                    categoryValue = selectedSendType.getTypeValue();
                    categoryName = selectedSendType.getName();
                }
            }
        }
    }

    /**
     * 完成发布返回
     */
    private void finishPublish(boolean isUploadSuccess) {
        // On success, only the refresh flag for the current page's feed is set and loading is
        // hidden with the success text. Both success and a confirmed exit delete the recorded
        // files.
        if (isUploadSuccess) {
            String key = isPersonal ? SharedPrefKey.PERSONAL_TRENDS_GROW_PATH_NEED_REFRESH : SharedPrefKey
                    .SCHOOL_TRENDS_GROW_PATH_NEED_REFRESH;
            getAppPreferences().edit().putBoolean(key, true).commit();
            hideLoading(getString(R.string.send_data_success), true);
        }
        //删除拍摄好的视频
        if (!StringUtils.isEmpty(videoPath)) {
            // The video file is deleted only if it exists and is a regular file; the thumbnail
            // only needs to exist.
            File videoFile = new File(videoPath);
            //删除视频源文件
            if (videoFile.exists() && videoFile.isFile()) {
                FileUtil.delete(videoPath);
            }
        }

        //删除视频的第一帧图片
        if (!StringUtils.isEmpty(videoThumbPath)) {
            File videoFirstPhotoFile = new File(videoThumbPath);
            if (videoFirstPhotoFile.exists()) {
                FileUtil.delete(videoThumbPath);
            }
        }
        // The photo list is cleared, but the picked image files themselves are not deleted.
        photoPaths.clear();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the header back button.
        confirmExit();
    }

    private void confirmExit() {
        // Confirming calls finishPublish(false), which discards the draft and deletes any recorded
        // video without setting a refresh flag.
        new CommonDialogUtils(this).showTextCompleteDialog(Gravity.CENTER, new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                switch (view.getId()) {
                    case R.id.cancel_btn:
                        dialog.dismiss();
                        break;
                    case R.id.confirm_btn:
                        finishPublish(false);
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onPublishStart() {
        // The loading dialog is shown here only when no photos are attached.
        if (photoPaths.size() == 0) {
            showLoading(getString(R.string.send_data_start));
        }
    }

    @Override
    public void onPublishError(int errorCode, String errorMessage) {
        // Only code 80 is handled, by saving the item offline; every other code is ignored.
        switch (errorCode) {
            case 80:
                onOfflineSaved();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClassListLoaded(List<GrowPathClassList> classs) {
        handleClassList(classs);
    }

    @Override
    public void onPublishFailure(int errorCode) {
        // Codes 35 and 80 show the same failure toast, and other codes show nothing.
        if (errorCode == 35) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
        } else if (errorCode == 80) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
        }
    }

    /**
     * Runs after all uploads finish, with the server image string and video URL in place of the
     * local paths. Unlike the text-only call, it re-reads the rewards count, school name and
     * teacher fields from the account instead of using the fields set in initView.
     */
    @Override
    public void sendPublish(String thumbImages, String videoUrl) {
        //全部上传完成，发送数据
        ((GrowPathPublishPresenter) getPresenter()).publishGrowPath(shareFlag, shareScope, schoolId,
                userId, categoryValue, classCode,
                etContent.getText().toString(), thumbImages, trueName,
                videoUrl, className, publishUserId, StringUtils.toInt("" + rating),
                AccountHelper.getRewardsCount(mAppContext),
                AccountCache.getSchoolName(mAppContext), AccountHelper.getTeacherName(mAppContext),
                AccountHelper.getTeacherCode(mAppContext), (isSendSms && !isSmsDisabled) ? "1" : "0");
    }

    /**
     * Each call builds a new presenter bound to this view and the application context.
     */
    public GrowPathPublishPresenter createPresenter() {
        return new GrowPathPublishPresenter(this, appContext);
    }

    /**
     * Builds the offline copy of a post. At its single call site the rewardsCount slot receives
     * the converted rating and userAccountType receives userType, and the photo and video values
     * are local paths.
     */
    private TimeLineItem buildTimeLineItem(
            String shareFlag,
            String shareScope,
            String schoolId,
            String userId,
            int categoryValue,
            String categoryName,
            String classCode,
            String content,
            ArrayList<String> thumb,
            String trueName,
            String videoUrl,
            String className,
            String publishUsetId,
            int rewardsCount,
            int userAccountType,
            String schoolName,
            String teacherName,
            String teacherCode) {
        timeLineItem = new TimeLineItem();
        // Both values are parsed as ints, so shareFlag and shareScope must hold digits only, as
        // "1", "2" or "0" do.
        timeLineItem.setIsMy(Integer.parseInt(shareFlag));
        timeLineItem.setShare(Integer.parseInt(shareScope));
        timeLineItem.setSchoolId(schoolId);
        timeLineItem.setUserId(userId);
        timeLineItem.setCategory(categoryValue);
        timeLineItem.setCategoryName(categoryName);
        timeLineItem.setClassCode(classCode);
        timeLineItem.setContext(content);
        timeLineItem.setTruename(trueName);
        timeLineItem.setClassName(className);
        timeLineItem.setPublishUserId(publishUsetId);
        timeLineItem.setRewardsStartCount(rewardsCount);
        timeLineItem.setUserAccountType(userAccountType);
        // The send date is the current time in "yyyy-MM-dd HH:mm:ss" format, taken when the item
        // is built.
        timeLineItem.setSendDate(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        timeLineItem.setIsCanDelete(1);
        timeLineItem.setAvatar(AccountCache.getAvatar(mAppContext));
        timeLineItem.setResendType(1);
        timeLineItem.setTimeLineSrc(timeLineSrc);

        // The photo paths are copied and joined with "|": [a.jpg, b.jpg] becomes "a.jpg|b.jpg".
        if (!StringUtils.isEmpty(thumb) && thumb.size() > 0) {
            ArrayList<String> photos = new ArrayList<>();
            for (int i = 0; i < thumb.size(); i++) {
                photos.add(thumb.get(i));
            }
            timeLineItem.setPhotoUrl(StringUtils.join(photos, "|"));
        }
        if (!StringUtils.isEmpty(videoUrl)) {
            timeLineItem.setVideoUrl(videoUrl);
        }
        // isUploaded records whether a network was present when the item was built, not whether
        // the upload succeeded.
        if (AppUtils.isNetworkConnected(this)) {
            timeLineItem.setIsUploaded(1);
        } else {
            timeLineItem.setIsUploaded(0);
        }
        // SMS is flagged with an empty title and content only when the user asked for it and it is
        // not disabled.
        if (isSendSms && !isSmsDisabled) {
            timeLineItem.setIsSendSMS(1);
            timeLineItem.setSmsTitle("");
            timeLineItem.setSmsContent("");
        }

        // Posts aimed at picked students are labelled "发送给N个同学", with N taken from syncObjectNum.
        if (isSendToStudents()) {
            timeLineItem.setFrom("发送给" + syncObjectNum + "个同学");
            timeLineItem.setIsTeacherDaiFa(1);
        } else {
            // Otherwise a teacher's post shows their own name, and others show teacherName,
            // falling back to their own name when it is empty.
            if (isTeacher) {
                timeLineItem.setFrom(AccountCache.getTrueName(mAppContext));
            } else {
                timeLineItem.setFrom(StringUtils.isEmpty(teacherName) ? AccountCache.getTrueName(mAppContext) : teacherName);
            }
            timeLineItem.setIsTeacherDaiFa(0);
        }
        return timeLineItem;
    }

    /**
     * Infers the mode from the rows' visibility; the requestCode 48 branch shows both rows
     * together when isClassChecked is false.
     */
    private boolean isSendToStudents() {
        return layoutSendType.getVisibility() == View.VISIBLE
                && layoutScore.getVisibility() == View.VISIBLE;
    }

    /**
     * Hands the content editor to the base activity's hook.
     */
    @Override
    protected EditText getContentEditText() {
        return etContent;
    }

    /**
     * Hands the length label to the base activity's hook, next to the editor.
     */
    @Override
    protected TextView getContentLengthView() {
        return tvContentLength;
    }
}
