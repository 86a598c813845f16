/*
 * Builds and publishes a primary-school grow-path post made of text plus either up to nine images
 * or one recorded video, then closes with a stored refresh flag. initView reads account settings
 * and intent extras and picks which rows show from the "from" and "sendType" extras, and
 * processLogic may then fetch the class list. Child screens for images, video, classes and share
 * spaces report back through onActivityResult into shared fields such as uploadUrls, videoPath,
 * classCode and share. The finish button runs verifyAndPublishMedia, which uploads media first,
 * then sends AddGrowing or AddHomeWork; onLoadRecord may send an SMS before sendResult closes the
 * screen.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnPickerDialogListener;
import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.android.common.media.videorecorder.util.Utils;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.android.common.util.MediaUtil;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSendSmsActivity;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.listener.OnSendSmsSucListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.module.account.manager.SendSmsLogic;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.XiaoXueSelectClassAct;
import com.elbevik.app.sst.module.common.view.adapter.ImageEditGridAdapter;
import com.elbevik.app.sst.module.timeline.model.GrowPathClassList;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 小学成长路径记录
 */
public class XiaoXueGrowPathRecordAct extends BaseSendSmsActivity {
    private TextView tvHeadTitle;
    private ImageButton ibHeadBack;
    private Button btnHeadRight;
    private EditText editText;
    private View frameLayout;
    private CustomGridView gridView;
    private LinearLayout layoutPhoto;
    private RelativeLayout layoutVideo;
    private ImageView ivVideoCover, ivVideoPlay, ivVideoDel, ivVideAdd;
    private ImageView ivArrow;
    private TextView tvVideoSeconds;
    private LinearLayout layoutSend;
    private RelativeLayout layoutSendUser;
    private TextView tvSendUser;
    private RelativeLayout layoutSync;
    private TextView tvSyncUser;
    private RelativeLayout layoutType;
    private TextView tvType, tvTypeText;
    private RelativeLayout layoutSms;
    private CheckBox cbSmsSend;

    //图片上传
    private ImageEditGridAdapter adapter;
    /**
     * Local paths of the chosen images, in grid order. The adapter is built on this list, so edits
     * here are followed by notifyDataSetChanged to redraw the grid, and its size also marks where
     * the add cell sits.
     */
    private ArrayList<String> uploadUrls = new ArrayList<>();
    private List<String> uploadedImageUrls = new ArrayList<>();
    /**
     * Categories in the order the type picker shows them, filled by createOptionItems; the
     * picker's selected index is looked up in this list.
     */
    private ArrayList<PublishCategory> optionItems = new ArrayList<>();

    //小学教师发布原创类型(拍)
    private PublishCategory[] originalityItemsOfPrimary = new PublishCategory[]{
            PublishCategory.PAPER,
            PublishCategory.WRITE,
            PublishCategory.DRAW,
            PublishCategory.PHOTO
    };
    /**
     * Path of the video to post: a local recording until the upload succeeds, then the path taken
     * from the upload reply. Empty means the post has no video.
     */
    private String videoPath = "";
    private String videoThumb = "";
    /**
     * Decoded only when sendType is 3; its width and height set the size of the cover thumbnail
     * drawn from the video file.
     */
    private Bitmap videoBitmap;
    private int viodeWidth;
    private int videoHeight;
    private int videoSeconds;
    /**
     * Sent as ismy: "1" while the personal space is checked in the sync screen, "0" after it is
     * unchecked there.
     */
    private String isMy = "1";
    /**
     * Numeric PublishCategory value sent as category; set per entry point in initView and changed
     * by the type picker.
     */
    private int category;
    //分享范围
    private String share;
    /**
     * Copy of share taken at the end of initShareSwitch; later sync choices change share but not
     * this field.
     */
    private String classShare;
    /**
     * Label of the share row, built by appending space names in initShareSwitch, which is why it
     * starts as an empty string.
     */
    private String shareSwitch = "";
    /**
     * Check states of the school, class and personal spaces; sent to the sync screen and replaced
     * by its reply, so that screen reopens with the last choice.
     */
    private boolean isSchoolCheck = true;
    private boolean isClassCheck = true;
    private boolean isPersonalCheck = true;

    private int identity;//教师身份
    private int userType;
    /**
     * Account switches read in initView. In initShareSwitch a value of 0 adds a space to the
     * label; the first two are read for teachers and the last two for parents.
     */
    private int SSTJsqxdtfx;
    private int SSTJsbjdtfx;
    private int SSTJzqxdtfx;
    private int SSTJzbjdtfx;
    private String from;
    /**
     * Class codes last chosen in the sync screen, rebuilt from classCode after a non-first sync
     * and handed back when that screen reopens.
     */
    private ArrayList<String> syncCodeList = new ArrayList<String>();
    /**
     * True until the sync screen reports otherwise; while it stays true, a sync result leaves
     * classCode and className unchanged for non-personal posts.
     */
    private boolean isFirstSync = true;
    /**
     * Whether to send the SMS after publishing. It starts from the stored preference, follows the
     * checkbox, and is forced to false for parents and personal posts on the daily path.
     */
    private boolean isSmsCheck;
    /**
     * Teacher-client flag; it decides the visible rows, the share setup, whether classes are
     * fetched and whether an SMS can follow the post.
     */
    private boolean isAppClientTeacher;
    private String userCode;
    private String className;
    /**
     * Class codes for the post: one code, or several joined with "|" such as "c1|c2", with
     * className kept in the same order.
     */
    private String classCode;
    private String schoolCode;
    private String title;
    private boolean isPersonal;
    /**
     * Media kind from the intent, default 4: 1 preloads picked images, 3 preloads a recorded
     * video, and 4 is text only.
     */
    private int sendType;

    //上传成功后拿到的图片地址，用于发布
    private String uploadUrlsSuc;
    private String trueName;

    private boolean isShowWin;//是否显示教师信息窗

    private String workType;
    /**
     * True when the account has grow-path SMS turned off; it hides the SMS row and blocks the SMS
     * in onLoadRecord.
     */
    private boolean isCloseSms = true;
    private HttpHandler<String> httpHandler;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_xiaoxue_growpath_record);
    }

    @Override
    protected void initView() {
        // Account values are read first because initShareSwitch, initSendState and the branches
        // below depend on them.
        schoolCode = AccountLogic.getSchoolCode(mPreferences);
        classCode = AccountLogic.getClassCode(mPreferences);
        trueName = AccountLogic.getTrueName(mPreferences);
        userCode = AccountLogic.getUserCode(mPreferences);
        userType = AccountLogic.getUserType(mPreferences);
        isCloseSms = AccountLogic.getIsCloseSSTGroingDX(mPreferences);//短信提醒开关
        identity = AccountLogic.getIdentity(mPreferences);
        SSTJsqxdtfx = AccountLogic.getSSTJsqxdtfx(mPreferences);
        SSTJsbjdtfx = AccountLogic.getSSTJsbjdtfx(mPreferences);
        SSTJzqxdtfx = AccountLogic.getSSTJzqxdtfx(mPreferences);
        SSTJzbjdtfx = AccountLogic.getSSTJzbjdtfx(mPreferences);
        title = getIntent().getStringExtra("title");
        isPersonal = getIntent().getBooleanExtra("isPersonal", false);
        // The "from" extra selects the entry point and must be present, since each branch below
        // calls equals on it.
        from = getIntent().getStringExtra("from");
        // Only non-personal posts can reach the SMS dialog after publishing, because isShowWin is
        // checked in onLoadRecord.
        if (!isPersonal) {
            isShowWin = true;
        }
        isAppClientTeacher = AppConfig.isAppClientTeacher(this);
        sendType = getIntent().getIntExtra("sendType", 4);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_center_title);
        tvHeadTitle.setText(title);//设置标题
        ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);
        btnHeadRight = (Button) findViewById(R.id.btn_head_right);
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("完成");
        editText = (EditText) findViewById(R.id.editText);
        frameLayout = findViewById(R.id.act_xxtgrowpath_record);
        layoutPhoto = (LinearLayout) findViewById(R.id.photoLinearLayout);
        gridView = (CustomGridView) findViewById(R.id.gvPhoto);
        // The adapter receives uploadUrls itself and a limit of 9, the same count the image
        // selector is given.
        adapter = new ImageEditGridAdapter(this, uploadUrls, 9, false);
        gridView.setAdapter(adapter);
        layoutVideo = (RelativeLayout) findViewById(R.id.layout_video);
        tvVideoSeconds = (TextView) findViewById(R.id.tvVideoSeconds);
        ivVideoCover = (ImageView) findViewById(R.id.ivVideoCover);
        ivVideoPlay = (ImageView) findViewById(R.id.ivVideoPlay);
        ivVideoDel = (ImageView) findViewById(R.id.ivVideoDel);
        ivVideAdd = (ImageView) findViewById(R.id.ivVideoAdd);
        ivArrow = (ImageView) findViewById(R.id.ivArrow2);
        layoutSend = (LinearLayout) findViewById(R.id.sendLayout);
        layoutSendUser = (RelativeLayout) findViewById(R.id.sendUserRelativeLayout);
        tvSendUser = (TextView) findViewById(R.id.tvSendUser);

        layoutSync = (RelativeLayout) findViewById(R.id.syncRelativeLayout);
        tvSyncUser = (TextView) findViewById(R.id.tvSyncUser);
        layoutType = (RelativeLayout) findViewById(R.id.typeRelativeLayout);
        tvType = (TextView) findViewById(R.id.tvType);
        tvTypeText = (TextView) findViewById(R.id.tvTypeText);
        layoutSms = (RelativeLayout) findViewById(R.id.smsRelativeLayout);
        cbSmsSend = (CheckBox) findViewById(R.id.cbSmsSend);
        // The checkbox starts from the stored choice, and its listener writes changes back under
        // the same key.
        isSmsCheck = SendSmsLogic.getGrowPathSensSms(mPreferences);
        cbSmsSend.setChecked(SendSmsLogic.getGrowPathSensSms(mPreferences));
        cbSmsSend.setText(SendSmsLogic.getGrowPathSensSms(mPreferences) ? "发送短信提醒" : "不发短信提醒");

        /**
         * 通过显示隐分来区分不同的记录类型
         */
        if (from.equals("MissionOnline")) {//布置作业
            // Homework posts choose classes through the send-user row and skip share spaces and
            // SMS; no category is set because AddHomeWork does not send one.
            layoutSendUser.setVisibility(View.VISIBLE);
            layoutSync.setVisibility(View.GONE);
            layoutSms.setVisibility(View.GONE);
        } else if (from.equals("originally")) {//原创
            // Defaults to GROWING when the extra is absent; GROWING is not among the four original
            // types, so getCategoryName then yields an empty label.
            category = getIntent().getIntExtra("category", PublishCategory.GROWING.getValue());

            // Only image sends preload the picked paths here; the video block is hidden for this
            // entry point anyway.
            if (sendType == 1) {
                List<String> tempList = (List<String>) getIntent().getStringArrayListExtra("selectedPath");
                if (tempList != null && tempList.size() > 0) {
                    uploadUrls.addAll(tempList);
                    adapter.notifyDataSetChanged();
                }
            }

            String typeName = getCategoryName();
            tvType.setText(typeName);
            tvTypeText.setText("原创类型");
            // The share label is prepared, but the sync row stays hidden and syncSendNewsAndAtv
            // sends ismy "1" and share "1" for this entry point regardless.
            initShareSwitch();

            layoutVideo.setVisibility(View.GONE);//原创界面的视频隐藏
            layoutPhoto.setVisibility(View.VISIBLE);//原创界面的图片显示
            layoutSendUser.setVisibility(View.GONE);
            layoutType.setVisibility(View.VISIBLE);
            layoutSync.setVisibility(View.GONE);
            layoutSms.setVisibility(View.GONE);
        } else if (from.equals("fruitful")) { //优秀作品
            // The reward category is fixed, and preselected images are loaded whatever sendType
            // is.
            category = PublishCategory.REWARD.getValue();
            List<String> tempList = (List<String>) getIntent().getStringArrayListExtra("selectedPath");
            if (tempList != null && tempList.size() > 0) {
                uploadUrls.addAll(tempList);
                adapter.notifyDataSetChanged();
            }
            initShareSwitch();
            layoutVideo.setVisibility(View.GONE);//视频隐藏
            layoutPhoto.setVisibility(View.VISIBLE);//图片显示
            layoutSendUser.setVisibility(View.GONE);
            layoutType.setVisibility(View.GONE);
            layoutSync.setVisibility(View.VISIBLE);
            layoutSms.setVisibility(View.GONE);

        } else { //日常
            category = PublishCategory.GROWING.getValue();
            // The condition reduces to a teacher posting non-personally; only then is the send
            // block shown, with the SMS row hidden when SMS is closed for the account.
            if (isAppClientTeacher && !(isAppClientTeacher && isPersonal)) { //老师非个人发布
                layoutSend.setVisibility(View.VISIBLE);
                layoutSms.setVisibility(isCloseSms ? View.GONE : View.VISIBLE);
            } else { //家长或个人
                isSmsCheck = false;
                layoutSendUser.setVisibility(View.GONE);
                layoutSync.setVisibility(View.VISIBLE);
                layoutSms.setVisibility(View.GONE);
            }
            initShareSwitch();//处理空间
            // Unlike the other branches, images for sendType 1 are loaded in initSendState, which
            // also sets up the video or text-only layout.
            initSendState();
        }
    }

    /**
     * Scans all four original types and keeps the name of the one whose value equals category;
     * with no match the empty string is returned and shown as the type.
     */
    private String getCategoryName() {
        String typeName = "";
        for (PublishCategory eachCategory : originalityItemsOfPrimary) {
            if (eachCategory.getValue() == category) {
                typeName = eachCategory.getName();
            }
        }
        return typeName;
    }

    @Override
    protected void initEvent() {
        // Confirming discards the draft through sendResult(false), which stores a false refresh
        // flag but still finishes with RESULT_OK.
        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.doubleButtonDialog(XiaoXueGrowPathRecordAct.this, "提示", "是否放弃编辑", new OnDialogListener() {
                    @Override
                    public void onSure() {
                        sendResult(false);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        btnHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection only a toast is shown; nothing is validated or
                // uploaded.
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                } else {
                    verifyAndPublishMedia();
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The cell after the images (there is none with nine) opens the selector and any
                // other cell opens the viewer.
                if (position == uploadUrls.size()) {
                    Intent intent = new Intent(mAppContext, SSTImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("max_select_count", 9);
                    intent.putExtra("select_count_mode", 1);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                    // Passing the current list preselects it in the selector, so its result can
                    // replace uploadUrls wholesale in onActivityResult under request code 34.
                    if(uploadUrls!=null&&uploadUrls.size()>0) {
                        intent.putStringArrayListExtra("default_list", uploadUrls);
                    }
                    startActivityForResult(intent, 34);
                } else {
                    startPhotoViewAct(position);
                }
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                DialogUtil.doubleButtonDialog(XiaoXueGrowPathRecordAct.this, "提示", "是否删除该图片", new OnDialogListener() {
                    @Override
                    public void onSure() {
                        // Only an image cell is removed, not the add cell; the list is
                        // refreshed only when a non-empty path was removed.
                        if (position < uploadUrls.size()) {
                            String removeResult = uploadUrls.remove(position);
                            if (!StringUtils.isEmpty(removeResult)) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return true;
            }
        });

        // The cover and the play icon both open the player on videoPath, which is still the local
        // recording before publishing.
        ivVideoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerAct.start(XiaoXueGrowPathRecordAct.this, videoPath, null, null);
            }
        });

        ivVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerAct.start(XiaoXueGrowPathRecordAct.this, videoPath, null, null);
            }
        });

        ivVideoDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.doubleButtonDialog(XiaoXueGrowPathRecordAct.this, "提示", "是否删除该视频", new OnDialogListener() {
                    @Override
                    public void onSure() {
                        // Both files are deleted and both paths cleared, so verifyAndPublishMedia
                        // then treats the post as having no video.
                        if (!StringUtils.isEmpty(videoPath)) {
                            FileUtils.deleteFile(videoPath);
                        }
                        if (!StringUtils.isEmpty(videoThumb)) {
                            FileUtils.deleteFile(videoThumb);
                        }
                        videoPath = "";
                        videoThumb = "";
                        layoutVideo.setVisibility(View.GONE);
                        ivVideAdd.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        ivVideAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 6 brings the recording's path, thumbnail and length back to
                // onActivityResult.
                CommonHelper.recordVideo(XiaoXueGrowPathRecordAct.this, 6);
            }
        });

        layoutSendUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen classes come back under request code 9 as a chooseDatas list.
                Intent intent = new Intent(XiaoXueGrowPathRecordAct.this, XiaoXueSelectClassAct.class);
                intent.putExtra("selectType", "学生考勤");
                startActivityForResult(intent, 9);
            }
        });

        layoutSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(XiaoXueGrowPathRecordAct.this,
                        GrowPathSyncAct.class);
                // Everything the sync screen needs to rebuild its state goes into the intent; its
                // reply arrives under request code 16.
                intent.putExtra("isPersonal", isPersonal);
                intent.putExtra("syncCode", syncCodeList);
                intent.putExtra("isFirstSync", isFirstSync);
                intent.putExtra("isAppClientTeacher", isAppClientTeacher);
                intent.putExtra("SSTJsqxdtfx", SSTJsqxdtfx);
                intent.putExtra("SSTJsbjdtfx", SSTJsbjdtfx);
                intent.putExtra("SSTJzqxdtfx", SSTJzqxdtfx);
                intent.putExtra("SSTJzbjdtfx", SSTJzbjdtfx);
                intent.putExtra("isSchoolCheck", isSchoolCheck);
                intent.putExtra("isClassCheck", isClassCheck);
                intent.putExtra("isPersonalCheck", isPersonalCheck);
                intent.putExtra("from", "GrowPathRecordSchoolAct");
                startActivityForResult(intent, 16);
            }
        });

        layoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ArrayList<String> contents = new ArrayList<>();
                // createOptionItems also appends the four categories to optionItems, so picker
                // index 0 to 3 maps to PAPER, WRITE, DRAW and PHOTO in that order.
                contents.addAll(createOptionItems());
                // The picker opens on index 0 each time, not on the current category.
                AppUtil.showValuesPickerDialog(XiaoXueGrowPathRecordAct.this, frameLayout, title, contents, 0, new OnPickerDialogListener() {
                    @Override
                    public void onSelectValue(int selectedIndex) {
                        PublishCategory currentItem = optionItems.get(selectedIndex);
                        tvType.setText(currentItem.getName());
                        category = currentItem.getValue();
                    }
                });
            }
        });

        cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbSmsSend.setText("发送短信提醒");
                } else {
                    cbSmsSend.setText("不发短信提醒");
                }
                // Storing the choice makes the next record screen start with the same setting.
                isSmsCheck = isChecked;
                SendSmsLogic.storeGrowPathSensSms(mPreferences, isChecked);
            }
        });
    }

    /**
     * 初始化空间选择或者自动选择班级空间发布
     */
    private void initShareSwitch() {
        // For teachers SSTJsqxdtfx and SSTJsbjdtfx decide the spaces; for parents only personal
        // posts read SSTJzqxdtfx and SSTJzbjdtfx. When no read switch is 0, share is left as it
        // was and the label stays empty.
        if (isAppClientTeacher) {
            if (!isPersonal) {// 日常
                // Example: both switches 0 gives the school label followed by the personal label
                // and share "2"; only the second at 0 gives the personal label alone, share "1"
                // and the school space unchecked.
                if (SSTJsqxdtfx == 0) {
                    shareSwitch = "校园空间  ";
                    share = "2";
                    isSchoolCheck = true;
                }
                if (SSTJsbjdtfx == 0) {
                    shareSwitch += "个人空间";
                    isPersonalCheck = true;
                    if (SSTJsqxdtfx == 1) {
                        share = "1";
                        isSchoolCheck = false;
                    }
                }
            } else {// 个人

                // For identity 6 only the school switch is read; when it is not 0 the sync row is
                // hidden and the school space unchecked.
                if (identity == 6) {
                    if (SSTJsqxdtfx == 0) {
                        shareSwitch = "校园空间  ";
                        share = "2";
                        isSchoolCheck = true;
                    } else {
                        layoutSync.setVisibility(View.GONE);
                        isSchoolCheck = false;
                    }
                } else {
                    if (SSTJsqxdtfx == 0) {
                        shareSwitch = "校园空间  ";
                        share = "2";
                        isSchoolCheck = true;
                    }
                    if (SSTJsbjdtfx == 0) {
                        shareSwitch += "班级空间";
                        // share stays "2" when the school space is also on, otherwise it becomes
                        // "1", so the class space alone gives "1".
                        share = SSTJsqxdtfx == 0 ? "2" : "1";
                        isClassCheck = true;
                    }
                }
            }
        } else {// 家长
            if(isPersonal) {
                // The school switch is checked first and its label covers both spaces; the class
                // switch is read only when the school switch is not 0.
                if (SSTJzqxdtfx == 0) {
                    shareSwitch = "校园空间和班级空间  ";
                    share = "2";
                    isSchoolCheck = true;
                } else if (SSTJzbjdtfx == 0) {
                    shareSwitch = "班级空间";
                    isClassCheck = true;
                    if (SSTJzqxdtfx == 1) {
                        share = "1";
                        isSchoolCheck = false;
                    }
                }
            }
        }
        // The label and classShare are written once after all branches, so every path ends with
        // them in step with share.
        tvSyncUser.setText(shareSwitch);
        classShare = share;
    }

    /**
     * 初始化图片、视频与文字发送
     */
    private void initSendState() {
        // sendType 1 adds the intent's picked images to the grid and shows only the photo block.
        if (sendType == 1) {
            ArrayList<String> selectedPath = getIntent().getStringArrayListExtra("selectedPath");
            if (selectedPath != null && selectedPath.size() > 0) {
                uploadUrls.addAll(selectedPath);
                adapter.notifyDataSetChanged();
            }
            layoutVideo.setVisibility(View.GONE);//图片取值
            layoutPhoto.setVisibility(View.VISIBLE);
        } else if (sendType == 3) {
            // The add-video drawable is decoded only for its size, which then bounds the thumbnail
            // drawn from the video file.
            videoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_send_video_add);
            viodeWidth = videoBitmap.getWidth();
            videoHeight = videoBitmap.getHeight();
            videoPath = getIntent().getStringExtra("record_video_path");
            videoThumb = getIntent().getStringExtra("record_video_thumbnail");
            videoSeconds = getIntent().getIntExtra("record_video_length", 0);
            // Without a thumbnail file the video path doubles as videoThumb, so later deletes of
            // videoThumb still target an existing path.
            if (StringUtils.isEmpty(videoThumb)) {
                videoThumb = videoPath;
            }
            ivVideoCover.setImageBitmap(Utils.getVideoThumbnail(videoPath, viodeWidth, videoHeight, 1));
            // Integer division drops the remainder: a length of 15800 shows as 15″.
            tvVideoSeconds.setText((videoSeconds / 1000) + "″");
            layoutVideo.setVisibility(View.VISIBLE);//视频取值
            layoutPhoto.setVisibility(View.GONE);
        } else if (sendType == 4) {//文字
            layoutVideo.setVisibility(View.GONE);
            layoutPhoto.setVisibility(View.GONE);
        }
    }

    /**
     * 图片浏览界面
     *
     * @param position 当前位置
     */
    private void startPhotoViewAct(int position) {
        // Opens the viewer in view mode on the whole image list, starting at the tapped index.
        Intent intent = new Intent(mAppContext, SSTPhotoViewAct.class);
        intent.putExtra("imgPaths", uploadUrls);
        intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
        intent.putExtra("isView", true);
        intent.putExtra("currentIndex", position);
        startActivity(intent);
    }

    /**
     * 验证并发布内容
     */
    private void verifyAndPublishMedia() {
        // Taps that come too close together return at once, so a double tap does not publish
        // twice.
        if (!FastClickUtils.isFastClick()) {
            try {
                // A post with no images, no video and only blank text is refused.
                if (uploadUrls.size() == 0 && StringUtils.isEmpty(videoPath)
                        && StringUtils.isEmpty(editText.getText().toString().trim())) {
                    showToast(R.drawable.bg_prompt_tip, "请正确填写您要发布的内容");
                } else if (!isPersonal && StringUtils.isEmpty(classCode) ||
                        tvSendUser.getText().toString().equals("请选择发送班级") && (layoutSendUser.getVisibility() == View.VISIBLE)) {
                    // Because && binds tighter than ||, this fires when a non-personal post has no
                    // class code, or when the send-class row is visible and still shows its
                    // prompt.
                    showToast(R.drawable.bg_prompt_tip, "请正确选择发布班级");
                } else {
                    AppUtils.hideSoftInput(XiaoXueGrowPathRecordAct.this, editText);
                    // Text-only posts skip the upload and go straight to the request that matches
                    // the entry point.
                    if (uploadUrls.size() == 0 && StringUtils.isEmpty(videoPath)) {
                        if (from.equals("MissionOnline")) {
                            syncMissionOnline();
                        } else {
                            syncSendNewsAndAtv();
                        }
                    } else {
                        OnSyncFileListener<String> onSyncFileListener = new OnSyncFileListener<String>() {

                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                // A failed upload only hides the loader and reports; the draft
                                // stays on screen for another try.
                                hideLoading();
                                showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
                            }

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> response) {
                                hideLoading();
                                // The upload reply's "Value" holds every stored path. A video path
                                // replaces the local videoPath, whose file is deleted, so the
                                // publish request sends the server copy. Every other path is
                                // joined with "|". For example, "a.jpg",
                                // "v.mp4", "b.jpg" gives uploadUrlsSuc "a.jpg|b.jpg" and videoPath
                                // "v.mp4".
                                String result = JSONObject.parseObject(response.result).getString("Value");
                                StringBuffer stringBuffer = new StringBuffer();
                                String[] path = StringUtils.parseStringArray(result);
                                if (path != null && path.length > 0) {
                                    for (String eachPath : path) {
                                        if (MediaUtil.isVideoFile(eachPath)) {
                                            if (!StringUtils.isEmpty(videoPath)) {
                                                FileUtils.deleteFile(videoPath);
                                            }
                                            videoPath = eachPath;
                                        } else {
                                            stringBuffer.append(eachPath);
                                            stringBuffer.append("|");
                                        }
                                    }
                                }
                                // Cuts the separator after the last image; with no images the
                                // buffer is empty and uploadUrlsSuc becomes an empty string.
                                if (stringBuffer.toString().endsWith("|")) {
                                    uploadUrlsSuc = stringBuffer.toString().substring(0, stringBuffer.length() - 1);
                                } else {
                                    uploadUrlsSuc = stringBuffer.toString();
                                }
                                hideLoading();
                                if (from.equals("MissionOnline")) {
                                    syncMissionOnline();
                                } else {
                                    syncSendNewsAndAtv();
                                }
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                // Progress as a whole percent: current 512 of total 2048 gives 25.
                                int progress = (int) (100 * ((float) current / total));
                                showLoading("发布中..." + progress + "%");
                            }
                        };
                        // Images and the local video go up in one upload. Publishing continues
                        // from onSuccess with the request that matches the entry point.
                        upload(UploadType.FILE, uploadUrls, videoPath, "", schoolCode, userCode, onSyncFileListener);
                    }
                }
            } catch (Exception e) {
                // Any exception while checking or starting the upload ends in the same failure
                // toast.
                hideLoading();
                showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
            }
        }
    }

    /**
     * Builds the picker labels in the fixed order of originalityItemsOfPrimary and appends the
     * matching categories to optionItems so picker indexes line up with them.
     */
    private ArrayList<String> createOptionItems() {
        ArrayList<String> contents = new ArrayList<>();
        for (int index = 0; index != originalityItemsOfPrimary.length; index++) {
            PublishCategory currentItem = originalityItemsOfPrimary[index];
            optionItems.add(currentItem);
            contents.add(currentItem.getName());
        }
        return contents;
    }

    /**
     * Asks for the user's classes in the school; the reply goes to onLoadClassNum, while the start
     * and error callbacks do nothing, leaving classCode as processLogic or initView set it.
     */
    private void syncClassNum() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("usercode", userCode);
        jsonObject.put("School", schoolCode);
        jsonObject.put("usertype", userType);
        request("SchoolClassList", jsonObject, new OnSyncListener() {
            @Override
            public void onSyncStart(int prefixType) {
            }

            @Override
            public void onSyncSuccess(int prefixType, String jsonVal) {
                onLoadClassNum(jsonVal);
            }

            @Override
            public void onSyncError(int prefixType) {
            }
        });
    }

    private void syncSendNewsAndAtv() {
        JSONObject jsonObject = new JSONObject();
        // Original-work posts send ismy "1" and share "1" and ignore isMy and share; all other
        // posts send the sync choice.
        if(from.equals("originally")){//原创全部
            jsonObject.put("ismy", "1");
            jsonObject.put("share","1");
        }else{
            jsonObject.put("ismy", isMy);
            jsonObject.put("share", share);
        }
        jsonObject.put("school", schoolCode);
        jsonObject.put("userid", userCode);
        // category and classcodelist come from initView, the type picker or the class results;
        // classcodelist may hold several codes joined with "|".
        jsonObject.put("category",category);
        jsonObject.put("classcodelist", classCode);
        jsonObject.put("title", "");
        jsonObject.put("content", editText.getText().toString().trim());
        // photoUrl carries the "|"-joined paths from the upload reply, and videourl the video path
        // swapped in by onSuccess.
        jsonObject.put("photoUrl", uploadUrlsSuc);

        jsonObject.put("trueName", trueName);
        jsonObject.put("soundurl", "");
        jsonObject.put("videourl", videoPath);//视频
        jsonObject.put("classnamelist", className);
        jsonObject.put("ver", 20150310);
        jsonObject.put("publishUserId", "");
        request("AddGrowing", jsonObject, new OnSyncListener() {
            @Override
            public void onSyncStart(int prefixType) {
            }

            @Override
            public void onSyncSuccess(int prefixType, String jsonVal) {
                // On success the flow moves to onLoadRecord, which may send the SMS before the
                // screen closes.
                hideLoading();
                onLoadRecord(jsonVal);
            }

            @Override
            public void onSyncError(int prefixType) {
                hideLoading();
                showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
            }
        });
    }

    private void syncMissionOnline() {
        // workType is read from the intent at send time and kept in the field.
        workType = getIntent().getStringExtra("workType");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", userCode);
        jsonObject.put("school", schoolCode);
        jsonObject.put("worktype", workType);
        jsonObject.put("desc", editText.getText().toString().trim());
        jsonObject.put("photo", uploadUrlsSuc);
        jsonObject.put("sound", "");
        jsonObject.put("video", videoPath);//视频
        // classcode and classname come from the send-class pick or from the fetched class list.
        jsonObject.put("classcode", classCode);
        jsonObject.put("classname", className);
        request("AddHomeWork", jsonObject, new OnSyncListener() {
            @Override
            public void onSyncStart(int prefixType) {
            }

            @Override
            public void onSyncSuccess(int prefixType, String jsonVal) {
                hideLoading();
                onLoadRecord(jsonVal);
            }

            @Override
            public void onSyncError(int prefixType) {
                hideLoading();
                showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
            }
        });
    }

    @Override
    protected void processLogic() {
        // Personal posts by a user other than identity 6 with the class switch at 0 fetch every
        // class to post across them; non-personal teacher posts fetch classes to fill the send
        // row; all others use the account's own class.
        if (isPersonal && !(AccountLogic.getIdentity(mPreferences) == 6) && SSTJsbjdtfx == 0) { // 个人中记录 跨班级展示
            syncClassNum();
        } else if (isAppClientTeacher && !isPersonal) {
            syncClassNum();
        } else {
            classCode = AccountLogic.getClassCode(mPreferences);
            className = AccountLogic.getClassName(mPreferences);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (httpHandler != null) {
            httpHandler.cancel(true);
            httpHandler = null;
        }
    }

    private void onLoadRecord(String jsonVal) {
        // Parents finish without SMS; teachers reach the SMS only when it is checked, the post is
        // non-personal and SMS is not closed for the account.
        if (!isAppClientTeacher) {//家长端不发送短信提醒
            sendResult(true);
        } else if (isSmsCheck && isShowWin && !isCloseSms) {
            String title = "", content = "";
            // Posts with images or a video send only a headline; a text-only post also sends its
            // text as the SMS content.
            if (!StringUtils.isEmpty(uploadUrls) || !StringUtils.isEmpty(uploadedImageUrls)) {
                title = trueName + "老师在师生通上发布了新的动态,";
            } else if (!StringUtils.isEmpty(videoPath) || !StringUtils.isEmpty(videoThumb)) {
                title = trueName + "老师在师生通上发布了新的动态,";
            } else {
                title = trueName + "老师在师生通上发布了动态:";
                content = editText.getText().toString();
            }
            // The dialog shown from onLoadSendSms, not this call, is what finishes the screen.
            commonSendSmsApi(userCode, schoolCode, classCode, "2", title, content, new OnSendSmsSucListener() {
                @Override
                public void onSyncOptions(String jsonVal) {
                    onLoadSendSms(jsonVal);
                }
            });
        } else {
            sendResult(true);
        }
    }

    /**
     * 获取班级个数
     *
     * @param jsonVal
     */
    private void onLoadClassNum(String jsonVal) {
        // A null reply means the load failed; the class fields keep their values.
        if (null == jsonVal) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
        } else {
            JSONArray jsonArray = JSONArray.parseArray(jsonVal);
            if (jsonArray != null) {
                List<GrowPathClassList> tempList = JSON.parseArray(jsonArray.toString(), GrowPathClassList.class);
                // With exactly one class the send row is locked and that class is used.
                if (tempList.size() == 1) {
                    // 不可选择班级
                    layoutSendUser.setEnabled(false);
                    classCode = tempList.get(0).getCode();
                    className = tempList.get(0).getName();
                    tvSendUser.setText(className);
                } else if (tempList.size() > 1) {// 可选择班级
                    // Several classes on a cross-class personal post are all joined, for example
                    // codes c1 and c2 give "c1|c2", and the trailing separator is cut.
                    if (isPersonal && !(AccountLogic.getIdentity(mPreferences) == 6) && SSTJsbjdtfx == 0) { // 个人中记录 跨班级展示
                        classCode = "";
                        className = "";
                        for (GrowPathClassList data : tempList) {
                            classCode += data.getCode() + "|";
                            className += data.getName() + "|";
                        }
                        classCode = classCode.substring(0, classCode.length() - 1);
                        className = className.substring(0, className.length() - 1);
                    } else {
                        // Otherwise the teacher chooses; a class leader starts with the account's
                        // own class, others with the prompt that verifyAndPublishMedia refuses.
                        layoutSendUser.setEnabled(true);
                        // 如果老师是班主任
                        if (AccountLogic.isClassLeader(mPreferences)) {
                            classCode = AccountLogic.getClassCode(mPreferences);
                            className = AccountLogic.getClassName(mPreferences);
                            tvSendUser.setText(className);
                        } else {
                            tvSendUser.setText("请选择发送班级");
                        }
                    }
                } else {
                    // Reached when the reply holds no classes. The screen then closes.
                    showToast(R.drawable.bg_prompt_tip, "尚无任课的班级，无法发送班级动态");
                    finish();
                }
            }
        }
    }

    /**
     * 短信提醒
     *
     * @param jsonVal
     */
    private void onLoadSendSms(String jsonVal) {
        // The dialog is skipped when the activity is already closing; confirming calls
        // sendResult(true), and cancelling keeps the screen open.
        if (!isFinishing()) {
            showSendSmsDialog(className, new OnDialogListener() {
                @Override
                public void onSure() {
                    //发表日常
                    sendResult(true);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A recording replaces videoPath and shows its cover; a cancel hides the video block and
        // shows the add icon again.
        if (requestCode == 6) {//录制视频
            if (resultCode == RESULT_OK) {
                videoPath = data.getStringExtra("record_video_path");
                videoThumb = data.getStringExtra("record_video_thumbnail");
                videoSeconds = data.getIntExtra("record_video_length", 0);
                if (StringUtils.isEmpty(videoThumb)) {
                    videoThumb = videoPath;
                }
                ivVideoCover.setImageBitmap(Utils.getVideoThumbnail(videoPath, viodeWidth, videoHeight, 1));
                tvVideoSeconds.setText((videoSeconds / 1000) + "″");
                layoutVideo.setVisibility(View.VISIBLE);
                ivVideAdd.setVisibility(View.GONE);
            } else {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.cancel_take_video));
                layoutVideo.setVisibility(View.GONE);
                ivVideAdd.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 9) {//选择布置班级
            if (resultCode == RESULT_OK) {
                // Both fields are cleared first, so an empty choice leaves classCode empty.
                className = "";
                classCode = "";
                @SuppressWarnings("unchecked")
                List<GrowPathSelectClass> tempList = (List<GrowPathSelectClass>) data.getSerializableExtra("chooseDatas");
                if (tempList.size() == 0) {
                    tvSendUser.setText("暂未选择发送班级");
                } else if (tempList.size() == 1) {
                    className = tempList.get(0).getName();
                    classCode = tempList.get(0).getCode();
                    tvSendUser.setText(className);
                } else {
                    // Names and codes are joined with "|" with none trailing: classes A and B give
                    // "A|B", shown on the row as "A,B".
                    for (int i = 0; i < tempList.size(); i++) {
                        if (i == tempList.size() - 1) {
                            className += tempList.get((tempList.size() - 1)).getName();
                            classCode += tempList.get((tempList.size() - 1)).getCode();
                        } else {
                            className += (tempList.get(i).getName() + "|");
                            classCode += (tempList.get(i).getCode() + "|");
                        }
                    }
                    tvSendUser.setText(className.replace("|", ","));
                }
            }
        } else if (requestCode == 34) {//选择新照片
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (!FileUtils.isSdCardAvailable(mAppContext)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                    } else {
                        ArrayList<String> tempList = data.getStringArrayListExtra("select_result");
                        // An empty result keeps the old images; otherwise the selector's list
                        // replaces them.
                        if(!StringUtils.isEmpty(tempList)){
                            uploadUrls.clear();
                            uploadUrls.addAll(tempList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.cancel_select_photo));
            }
        } else if (requestCode == 16) {//同步
            if (resultCode == RESULT_OK && data != null) {
                // The reply sets share and all three check states, each check defaulting to true
                // when its extra is missing.
                share = data.getStringExtra("growingShareWhere");
                isFirstSync = data.getBooleanExtra("isFirstSync", isFirstSync);

                isSchoolCheck = data.getBooleanExtra("isSchoolCheck", true);
                isClassCheck = data.getBooleanExtra("isClassCheck", true);
                isPersonalCheck = data.getBooleanExtra("isPersonalCheck", true);

                tvSyncUser.setText(data.getStringExtra("syncContent"));

                ArrayList<GrowPathClassList> selectClassList = (ArrayList<GrowPathClassList>) data.getSerializableExtra("selectClassList");

                // Unchecking the personal space sets isMy to "0". Checking it again sets "1".
                isMy = isPersonalCheck ? "1" : "0";

                // Personal posts always use the account's own class; others rebuild the class
                // fields only after a non-first sync.
                if (isPersonal) { // 是否是个人发送的
                    classCode = AccountLogic.getClassCode(mPreferences);
                    className = AccountLogic.getClassName(mPreferences);
                } else {
                    if (!isFirstSync) {
                        classCode = "";
                        className = "";
                        // With an empty selection both class fields stay empty.
                        if (selectClassList.size() == 1) {
                            className = selectClassList.get(0).getName();
                            classCode = selectClassList.get(0).getCode();
                        } else if (selectClassList.size() > 1) {
                            for (int i = 0; i < selectClassList.size(); i++) {// 计算班级号
                                if (i == selectClassList.size() - 1) {
                                    className += selectClassList.get(selectClassList.size() - 1).getName();
                                    classCode += selectClassList.get(selectClassList.size() - 1).getCode();
                                } else {
                                    className += selectClassList.get(i).getName() + "|";
                                    classCode += selectClassList.get(i).getCode() + "|";
                                }
                            }
                        }
                        syncCodeList.clear();
                        // syncCodeList is rebuilt from the joined codes and passed to the sync
                        // screen on its next visit.
                        syncCodeList = StringUtils.splitToList(classCode, "\\|");
                    }
                }
            }
        } else if (requestCode == 50) {//设置短信通的处理
            // Request code 50 reruns the class lookup in processLogic.
            processLogic();
        }
    }

    /**
     * 发送结果
     *
     * @param isSendSuc
     */
    private void sendResult(boolean isSendSuc) {
        // Stores true or false under TRENDS_GROW_PATH_NEED_REFRESH; RESULT_OK is set either way,
        // so the stored flag is what tells a post from a discard.
        if (isSendSuc) {
            showToast(getString(R.string.send_data_success),true);
            mPreferences.edit().putBoolean(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH, true).commit();
        } else {
            mPreferences.edit().putBoolean(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH, false).commit();
        }
        // The existence checks skip the delete when videoPath no longer names a local file, as
        // after the upload swapped in the reply's path.
        if(!StringUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            if (file.exists() && file.isFile()) {
                FileUtils.deleteFile(videoPath);
            }
        }
        if(!StringUtils.isEmpty(videoThumb)) {
            File file = new File(videoThumb);
            if (file.exists()) {
                FileUtils.deleteFile(videoThumb);
            }
        }
        uploadUrls.clear();
        uploadedImageUrls.clear();
        setResult(RESULT_OK);
        finish();
    }

    // 系统返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here with the same discard dialog as the header button; returning true
        // stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtil.doubleButtonDialog(XiaoXueGrowPathRecordAct.this, "提示", "是否放弃编辑", new OnDialogListener() {
                @Override
                public void onSure() {
                    sendResult(false);
                }

                @Override
                public void onCancel() {

                }
            });
            return true;
        }
        // Other keys are passed on.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The video files are deleted before sendResult, which tries them again behind its
        // existence checks.
        DialogUtil.doubleButtonDialog(XiaoXueGrowPathRecordAct.this, "提示", "是否放弃编辑", new OnDialogListener() {
            @Override
            public void onSure() {
                if (!StringUtils.isEmpty(videoPath)) {
                    FileUtils.deleteFile(videoPath);
                }
                if (!StringUtils.isEmpty(videoThumb)) {
                    FileUtils.deleteFile(videoThumb);
                }
                sendResult(false);
            }

            @Override
            public void onCancel() {
            }
        });
    }

}
