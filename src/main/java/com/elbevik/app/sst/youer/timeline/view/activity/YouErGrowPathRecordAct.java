/*
 * Lets a user compose a growth-record post with text, up to nine images or one recorded video, an
 * optional star rating, a target class or person and a share scope, then uploads the media and
 * publishes the post. initView reads account settings and intent extras, initShareSwitch derives
 * the default share value and label, initSendState fills the media area according to sendType, and
 * processLogic resolves which classes the post goes to, sometimes through a class-list request.
 * The done button runs verifyAndPublishMedia, which uploads any files first and then calls
 * syncPublish with the returned URLs; onLoadSuccess may send an SMS before sendResult closes the
 * screen. onActivityResult writes picker results back into shared fields such as classCode,
 * className, share, isMy and category, which syncPublish reads when it builds the request.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import com.elbevik.app.library.support.util.ImageUtils;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.AppUtils;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.videogo.util.Utils;
import com.elbevik.android.common.util.EnvironmentUtil;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.android.common.util.MediaUtil;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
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
import com.elbevik.app.sst.module.common.view.activity.YouErSelectClassAct;
import com.elbevik.app.sst.module.common.view.adapter.ImageEditGridAdapter;
import com.elbevik.app.sst.module.timeline.model.GrowPathClassList;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.sst.common.model.SelectSendType;
import com.elbevik.app.sst.module.timeline.view.activity.GrowPathSyncAct;
import com.elbevik.app.sst.module.timeline.view.activity.GrowPathSyncObjectAct;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.act_youer_growpath_record)
public class YouErGrowPathRecordAct extends BaseIflytekActivity {
    @ViewInject(R.id.ib_head_back)
    private ImageButton ibHeadBack;// 返回键
    @ViewInject(R.id.tv_head_center_title)
    private TextView tvHeadTitle;
    @ViewInject(R.id.btn_head_right)
    private Button btnHeadRight;// 完成
    @ViewInject(R.id.view_square)
    private View viewSquare;// 虚线
    @ViewInject(R.id.photoLinearLayout)
    private LinearLayout layoutPhoto;// 图片
    @ViewInject(R.id.gridView)
    private CustomGridView gridView;
    @ViewInject(R.id.layout_video)
    private RelativeLayout layoutVideo;// 视频
    @ViewInject(R.id.layout_video_content)
    private RelativeLayout layoutVideoContent;
    @ViewInject(R.id.ivVideoAdd)
    private ImageView ivVideoAdd;// 添加视频
    @ViewInject(R.id.ivVideoCover)
    private ImageView ivVideoCover;// 视频封面
    @ViewInject(R.id.tvVideoSeconds)
    private TextView tvVideoSeconds;// 视频时长
    @ViewInject(R.id.sendUserRelativeLayout)
    private RelativeLayout layoutSendUser;// 发送班级
    @ViewInject(R.id.tvSendUser)
    private TextView tvSendUser;// 班级
    @ViewInject(R.id.syncRelativeLayout)
    private RelativeLayout layoutSync;// 园所共享
    @ViewInject(R.id.tvSyncUser)
    private TextView tvSyncUser;
    @ViewInject(R.id.smsRelativeLayout)
    private RelativeLayout layoutSms;// 发送短信
    @ViewInject(R.id.cbSmsSend)
    private CheckBox cbSmsSend;
    @ViewInject(R.id.ivArrow2)
    private ImageView ivSyncArrow;
    @ViewInject(R.id.layout_send_type)
    private RelativeLayout layoutSendType;//动态类型
    @ViewInject(R.id.tv_send_type)
    private TextView tvSendType;//动态类型
    @ViewInject(R.id.iv_arrow6)
    private ImageView ivSendTypeArrow;

    /**
     * Read from the intent. When true, the class row and SMS row are hidden, the post always goes
     * out with ismy set to "1", and the personal branches of initShareSwitch and processLogic
     * apply.
     */
    private boolean isPersonal;// 是否是个人成长档案
    private boolean isAppClientTeacher;// 老师客户端
    /**
     * Intent extra. When it equals "originally", syncPublish sends ismy as "1" whatever isMy
     * holds.
     */
    private String from;
    private String title; //标题

    /********************
     * 视频录制
     *******************/
    private int viodeWidth;
    private int videoHeight;
    private String videoPath; // 视频地址
    /**
     * Filled from the upload response with the returned path that MediaUtil recognises as a video.
     * syncPublish sends it as videourl only when a local videoPath exists.
     */
    private String uploadedVideoPath; // 上传后的视频地址
    private String videoThumb; // 视频缩略图
    private Bitmap videoBitmap;
    /**
     * Divided by 1000 before display, so it is treated as milliseconds; for example 15300 is shown
     * as 15″ because integer division drops the remainder.
     */
    private int videoSeconds; // 视频时长

    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them, so each value
     * must stay distinct from the others and from the literal 50 that is also handled there.
     */
    private static final int GROWPATH_IMAGESELECTOR = 34;
    private static final int GROWPATH_SELECTCLASS = 9;
    private static final int GROWPATH_SELECTSYNC = 16;
    private static final int GROWPATH_VIDEO = 6;
    private static final int GROWPATH_SYNCOBJECT = 48;
    private static final int GROWPATH_SELECT_SEND_TYPE = 19;

    /**
     * Non-video URLs from the upload response joined with "|" and with no trailing separator. It
     * stays null for a text-only post, and syncPublish sends it as photoUrl.
     */
    private String uploadUrlsSuc; // 上传成功的图片集合
    private int userType;
    private String userCode;
    private String schoolCode;
    /**
     * Starts from the account, then is replaced by processLogic, onLoadClassNum or the class
     * pickers. syncPublish sends it as classcodelist, and the SMS request in onLoadSuccess uses it
     * too.
     */
    private String classCode;// 班级编号 多个用|分开
    private String className;// 班级名称
    /**
     * Local paths of the chosen images. The grid adapter is built on this same list instance, so
     * clear and addAll followed by notifyDataSetChanged refresh the grid without a new adapter.
     */
    private ArrayList<String> uploadUrlList = new ArrayList<String>();
    private ArrayList<String> uploadedUrlList = new ArrayList<String>();
    private HttpHandler<String> httpHandler;
    private ImageEditGridAdapter adapter;
    private String trueName; //发布人真实姓名
    private int identity;
    /**
     * Set only for non-personal posts. onLoadSuccess sends an SMS only when this flag, isSmsCheck
     * and an open SMS switch are all true.
     */
    private boolean isShowWin;//是否显示发送短信弹窗
    private boolean isSmsCheck;//是否发送短信提醒
    /**
     * Share scope sent with the post. It starts as "2" or "1" from initShareSwitch (or null if no
     * branch applies), is replaced by the GrowPathSyncAct result, is forced to "2" when a person
     * is the target, and is restored from classShare when the target switches back to a class.
     */
    private String share;//成长档案共享容器
    /**
     * Sent as ismy for non-personal posts not launched from "originally". It becomes "0" once the
     * sync picker reports personal space unchecked, and goes back to "1" after any target pick in
     * GrowPathSyncObjectAct.
     */
    private String isMy = "1";//个性化
    private String shareSwitch; //成长档案共享开关显示文字
    /**
     * Four permission flags read from the account. In initShareSwitch a value of 0 turns on the
     * matching space, and a school flag of 1 lowers share to "1".
     */
    private int SSTJsqxdtfx; //老师权限动态范围 0
    private int SSTJsbjdtfx;//老师班级动态范围 0
    private int SSTJzqxdtfx; //家长权限动态范围 0
    private int SSTJzbjdtfx; //家长班级动态范围 0
    /**
     * Class codes last chosen in GrowPathSyncAct. They are passed back to that picker so it can
     * restore the selection, and are rebuilt by splitting classCode on "|".
     */
    private ArrayList<String> syncCodeList = new ArrayList<String>();
    /**
     * Round-tripped through GrowPathSyncAct. While it stays true, a sync result leaves classCode,
     * className and syncCodeList untouched.
     */
    private boolean isFirstSync = true;
    /**
     * Copy of the share value computed by initShareSwitch. The class-target branch of
     * onActivityResult uses it to undo the "2" that a person target forces.
     */
    private String classShare;//班级共享
    private boolean isSchoolCheck; //园所共享是否勾选
    private boolean isClassCheck;//班级共享是否勾选
    private boolean isPersonalCheck;// 个人成长是否勾选
    private String syncObjectCode;//同步对象code
    private String syncObjectName;//同步对象名称
    private int syncObjectNum;//同步对象数量
    /**
     * True means the post goes to a class as the current user. False means a single person was
     * picked, so verifyAndPublishMedia posts under syncObjectCode and records the current user in
     * publishUserId.
     */
    private boolean isClassChecked = true;
    private String publishUserId;//发布对象

    @ViewInject(R.id.tvType)
    private TextView tvType;

    @ViewInject(R.id.layout_prompt)
    private LinearLayout layouPrompt;

    @ViewInject(R.id.layout_score)
    private RelativeLayout layoutScore;

    @ViewInject(R.id.ratingBar)
    private RatingBar ratingBar;
    /**
     * Last value reported by the rating bar. syncPublish rounds it and sends it as
     * rewardsStartCount; it stays 0 when the user never rates.
     */
    private float ratingCount = 0;//打分级数

    /**
     * Read from the intent with 4 as the default. initSendState handles 1 (images), 3 (video) and
     * 4 (text) and does nothing for other values.
     */
    private int sendType;//发布动态类型
    /**
     * Starts as PublishCategory.GROWING and is replaced only by the type picked in
     * YouErSelectSendTypeAct.
     */
    private int category;//动态类型id
    private boolean isCloseSms = true;//是否显示发送短信 true 关闭 false 开启
    /**
     * Null until a type is picked. It is passed back to the picker as "data" so the current choice
     * can be shown there.
     */
    private SelectSendType selectSendType;

    @Override
    protected void initView() {
        super.initView();
        // Account values are read first because initShareSwitch, initSendState, the SMS setup and
        // processLogic all depend on them.
        schoolCode = AccountLogic.getSchoolCode(mPreferences);
        classCode = AccountLogic.getClassCode(mPreferences);
        trueName = AccountLogic.getTrueName(mPreferences);
        userCode = AccountLogic.getUserCode(mPreferences);
        userType = AccountLogic.getUserType(mPreferences);
        isCloseSms = AccountLogic.getIsCloseSSTGroingDX(mPreferences);
        identity = AccountLogic.getIdentity(mPreferences);
        SSTJsqxdtfx = AccountLogic.getSSTJsqxdtfx(mPreferences);
        SSTJsbjdtfx = AccountLogic.getSSTJsbjdtfx(mPreferences);
        SSTJzqxdtfx = AccountLogic.getSSTJzqxdtfx(mPreferences);
        SSTJzbjdtfx = AccountLogic.getSSTJzbjdtfx(mPreferences);

        title = getIntent().getStringExtra("title");

        isPersonal = getIntent().getBooleanExtra("isPersonal", false);
        from = getIntent().getStringExtra("from");
        // Only non-personal posts take a preset target from the intent and can reach the SMS
        // prompt after publishing.
        if (!isPersonal) {
            syncObjectCode = getIntent().getStringExtra("syncObjectCode");//同步到 部门
            syncObjectName = getIntent().getStringExtra("syncObjectName");//同步对象名称
            isShowWin = true;
        }

        isAppClientTeacher = AppConfig.isAppClientTeacher(this);

        sendType = getIntent().getIntExtra("sendType", 4);

        tvHeadTitle.setText(title);
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("完成");

        etContent = (EditText) findViewById(R.id.et_content);
        AppUtil.addTextWatcher(this, etContent, 1024);

        // The SMS choice persists across posts. The stored flag seeds both isSmsCheck and the
        // checkbox, and the listener below writes every change back to preferences.
        isSmsCheck = SendSmsLogic.getGrowPathSensSms(mPreferences);
        cbSmsSend.setChecked(SendSmsLogic.getGrowPathSensSms(mPreferences));
        cbSmsSend.setText(SendSmsLogic.getGrowPathSensSms(mPreferences) ? "发送短信提醒" : "不发短信提醒");

        // Sets the rating bar's height to the height of the star drawable so the row fits the star
        // images.
        RelativeLayout.LayoutParams ratingParams = (RelativeLayout.LayoutParams) ratingBar.getLayoutParams();
        ratingParams.height = ImageUtils.getImageHeight(this, R.drawable.icon_star2_def);
        ratingBar.setLayoutParams(ratingParams);

        // Any rating change reveals the prompt row and records the value that syncPublish later
        // sends.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                layouPrompt.setVisibility(View.VISIBLE);
                ratingCount = rating;
            }
        });
        initMicro();

        ivMicro = (ImageView) findViewById(R.id.iv_micro);
        ivMicro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMicro();
            }
        });

        category = PublishCategory.GROWING.getValue();

        // Personal posts hide the class row and the SMS row and show the share and type rows
        // instead; class posts show the SMS row only while the SMS switch is open.
        if (isPersonal) {
            viewSquare.setVisibility(View.GONE);// 虚线
            layoutSendUser.setVisibility(View.GONE);
            layoutSync.setVisibility(View.VISIBLE);// 成长分享选择容器
            layoutSendType.setVisibility(View.VISIBLE);

            layoutSms.setVisibility(View.GONE);
            // Teachers cannot change the type of a personal post: the row is disabled and greyed,
            // so category keeps its GROWING default.
            if (isAppClientTeacher) {
                ivSendTypeArrow.setVisibility(View.INVISIBLE);
                layoutSendType.setEnabled(false);
                tvSendType.setTextColor(getResources().getColor(R.color.common_color_cccccc));
            } else {
                ivSendTypeArrow.setVisibility(View.VISIBLE);
                layoutSendType.setEnabled(true);
            }
        } else {
            layoutSms.setVisibility(isCloseSms ? View.GONE : View.VISIBLE);// 发送短信提醒
            viewSquare.setVisibility(View.VISIBLE);// 虚线
        }

        // initShareSwitch must run before any sync pick so that classShare holds the initial
        // share. initSendState builds the grid adapter from the intent's images, and the grid
        // listener below relies on that adapter.
        initShareSwitch();//成长档案共享开关容器设置
        initSendState();//接收发送动态相关信息

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored once 9 images are chosen. Otherwise the last cell is treated as
                // the add cell and opens the selector with the current images as default
                // selection, while any other cell opens the viewer; with a count of 4, position 3
                // opens the selector and positions 0 to 2 open the viewer.
                if (uploadUrlList.size() < 9) {// 添加图片
                    if (position + 1 == adapter.getCount()) {
                        Intent intent = new Intent(mAppContext, SSTImageSelectorAct.class);
                        intent.putExtra("edit_meibai", true);
                        intent.putExtra("show_camera", true);
                        intent.putExtra("max_select_count", 9);
                        intent.putExtra("select_count_mode", 1);
                        intent.putExtra("edit_image", true);
                        intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                        // The default list is attached only when images already exist, so a first
                        // selection starts empty.
                        if (uploadUrlList != null && uploadUrlList.size() > 0) {
                            intent.putStringArrayListExtra("default_list", uploadUrlList);
                        }
                        startActivityForResult(intent, GROWPATH_IMAGESELECTOR);
                    } else {// 点击图片浏览大图
                        startPhotoViewAct(position);
                    }
                }
            }
        });

        // Keeps the label, the field used by onLoadSuccess and the stored preference in step with
        // the checkbox.
        cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbSmsSend.setText("发送短信提醒");
                } else {
                    cbSmsSend.setText("不发短信提醒");
                }
                isSmsCheck = isChecked;
                SendSmsLogic.storeGrowPathSensSms(mPreferences, isChecked);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.layout_video_content,
            R.id.ivVideoAdd, R.id.ivVideoDel, R.id.sendUserRelativeLayout, R.id.syncRelativeLayout,
            R.id.layout_send_type})
    public void onClick(View v) {
        Intent intent;
        // Taps that FastClickUtils reports as too quick are dropped before any case runs,
        // including the done button.
        if (!FastClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.layout_video_content:// 播放视频
                    VideoPlayerAct.start(this, videoPath, null, null);
                    break;
                case R.id.ivVideoDel: // 删除视频
                    // After confirmation, the recorded video and its thumbnail are deleted from
                    // storage and both paths are cleared, so verifyAndPublishMedia then treats the
                    // post as having no video.
                    DialogUtil.doubleButtonDialog(this, "提示", "是否删除该视频",
                            new OnDialogListener() {

                                @Override
                                public void onSure() {
                                    if (!StringUtils.isEmpty(videoPath)) {
                                        FileUtils.deleteFile(videoPath);
                                    }
                                    if (!StringUtils.isEmpty(videoThumb)) {
                                        FileUtils.deleteFile(videoThumb);
                                    }
                                    videoPath = null;
                                    videoThumb = null;
                                    layoutVideo.setVisibility(View.GONE);
                                    ivVideoAdd.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                    break;
                case R.id.ivVideoAdd: // 录制视频
                    // The recorder's result comes back to onActivityResult under GROWPATH_VIDEO.
                    CommonHelper.recordVideo(YouErGrowPathRecordAct.this, GROWPATH_VIDEO);
                    break;
                case R.id.ib_head_back:
                    DialogUtil.doubleButtonDialog(this, "提示", "是否放弃编辑",
                            new OnDialogListener() {

                                @Override
                                public void onSure() {
                                    // Discarding still goes through sendResult, which sets the
                                    // refresh flag to false and deletes any recorded video files.
                                    sendResult(false);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                    break;
                case R.id.btn_head_right:
                    // Without a network the post is not attempted and only a toast is shown.
                    if (!AppUtils.isNetworkConnected(mAppContext)) {
                        showToast(R.drawable.bg_prompt_tip,
                                getString(R.string.network_not_connected));
                        return;
                    } else {
                        verifyAndPublishMedia();// 发布多媒体动态
                    }
                    break;
                case R.id.syncRelativeLayout:
                    //动态共享容器
                    intent = new Intent(this, GrowPathSyncAct.class);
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
                    intent.putExtra("from", this.getClass().getName());
                    startActivityForResult(intent, GROWPATH_SELECTSYNC);
                    break;
                case R.id.sendUserRelativeLayout:
                    //发布对象容器
                    if (AccountLogic.getIdentity(mPreferences) == 1) {
                        intent = new Intent(this, YouErSelectClassAct.class);
                        intent.putExtra("selectType", "学生考勤");
                        startActivityForResult(intent, GROWPATH_SELECTCLASS);
                        return;
                    }
                    // Other accounts choose between their class and specific people; the current
                    // target and class are passed so the picker can show them.
                    intent = new Intent(this, GrowPathSyncObjectAct.class);
                    intent.putExtra("syncObjectCode", syncObjectCode);
                    intent.putExtra("syncObjectName", syncObjectName);
                    intent.putExtra("classCode", classCode);
                    intent.putExtra("className", className);

                    startActivityForResult(intent, GROWPATH_SYNCOBJECT);
                    break;
                case R.id.layout_send_type:
                    //动态类型
                    intent = new Intent(this, YouErSelectSendTypeAct.class);
                    intent.putExtra("data", selectSendType);
                    startActivityForResult(intent, GROWPATH_SELECT_SEND_TYPE);
                    break;
            }
        }
    }

    /**
     * 初始化成长档案开关容器
     */
    private void initShareSwitch() {
        // Example for a teacher class post: with both teacher flags 0 the label is "园所空间  个人空间",
        // share is "2", and school and personal are checked; with the school flag 1 and the class
        // flag 0 the label is "个人空间" and share is "1". When neither flag is 0, share and the label
        // stay null.
        if (isAppClientTeacher) {
            if (!isPersonal) {
                //班级动态 共享到园所空间时容器share值为 2
                if (SSTJsqxdtfx == 0) {
                    shareSwitch = "园所空间  ";
                    share = "2";
                    isSchoolCheck = true;
                }
                if (SSTJsbjdtfx == 0) {
                    shareSwitch = shareSwitch == null ? "个人空间" : shareSwitch + "个人空间";
                    isPersonalCheck = true;
                    if (SSTJsqxdtfx == 1) {
                        share = "1";
                        isSchoolCheck = false;
                    }
                }
            } else {
                // Identity 6 has only the school-space option, and the whole share row is hidden
                // when its school flag is not 0.
                if (identity == 6) {
                    //普通教师 园所权限动态范围 0--分享，1--私有
                    if (SSTJsqxdtfx == 0) {
                        shareSwitch = "园所空间  ";
                        share = "2";
                        isSchoolCheck = true;
                    } else {
                        layoutSync.setVisibility(View.GONE);
                        isSchoolCheck = false;
                    }
                } else {
                    //老师班主任和老师园长
                    //个人成长档案 共享到园所空间时容器share值为 2
                    if (SSTJsqxdtfx == 0) {
                        shareSwitch = "园所空间  ";
                        share = "2";
                        isSchoolCheck = true;
                    }
                    if (SSTJsbjdtfx == 0) {
                        shareSwitch = shareSwitch == null ? "班级空间" : shareSwitch + "班级空间";
                        share = SSTJsqxdtfx == 0 ? "2" : "1";
                        isClassCheck = true;
                    }
                }
            }
        } else {
            //园所空间和班级空间时容器share值为 2
            if (isPersonal) {
                if (SSTJzqxdtfx == 0) {
                    shareSwitch = "园所空间和班级空间  ";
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

        //成长档案共享开关容器 共享对象
        tvSyncUser.setText(shareSwitch);
        classShare = share;

    }

    /**
     * 发送消息时，分析传递数据类型
     * 动态类型 1 --多张图片 ，3--视频，4--文字
     */
    private void initSendState() {
        // The adapter is created only when the intent brings at least one path, and it wraps
        // uploadUrlList itself.
        if (sendType == 1) {
            ArrayList<String> selectedPath = getIntent().getStringArrayListExtra("selectedPath");
            if (selectedPath != null && selectedPath.size() > 0) {
                uploadUrlList.addAll(selectedPath);
                adapter = new ImageEditGridAdapter(YouErGrowPathRecordAct.this, uploadUrlList, 9, false);
                gridView.setAdapter(adapter);
            }
            layoutVideo.setVisibility(View.GONE);// 视频
            layoutPhoto.setVisibility(View.VISIBLE);
        } else if (sendType == 3) {
            // The add-video icon is decoded only to take its width and height as the thumbnail
            // size for every later cover.
            videoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_send_video_add);
            viodeWidth = videoBitmap.getWidth();
            videoHeight = videoBitmap.getHeight();

            videoPath = getIntent().getStringExtra("record_video_path");
            videoThumb = getIntent().getStringExtra("record_video_thumbnail");
            videoSeconds = getIntent().getIntExtra("record_video_length", 0);
            // When no thumbnail path is given, videoThumb takes the video path itself, so later
            // deletes target the video file.
            if (StringUtils.isEmpty(videoThumb)) {
                videoThumb = videoPath;
            }
            ivVideoCover.setImageBitmap(Utils.getVideoThumbnail(videoPath, viodeWidth, videoHeight, 1));
            tvVideoSeconds.setText((videoSeconds / 1000) + "″");
            layoutVideo.setVisibility(View.VISIBLE);// 视频
            layoutPhoto.setVisibility(View.GONE);
        } else if (sendType == 4) {
            layoutVideo.setVisibility(View.GONE);// 视频
            layoutPhoto.setVisibility(View.GONE);
        }
    }

    private void startPhotoViewAct(int index) {
        Intent intent = new Intent(this, SSTPhotoViewAct.class);
        intent.putExtra("imgPaths", uploadUrlList);
        intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
        intent.putExtra("isView", true);
        intent.putExtra("currentIndex", index);
        startActivity(intent);
    }

    private void verifyAndPublishMedia() {
        try {
            // Checks run in order: there must be images, a video or non-blank text; then a
            // non-personal post needs a classCode, and a visible class row that still shows
            // "请选择发送班级" also blocks posting.
            if ((uploadUrlList.size() == 0) && (StringUtils.isEmpty(videoPath))
                    && (StringUtils.isEmpty(etContent.getText().toString().trim()))) {
                showToast(R.drawable.bg_prompt_tip, "请正确填写您要发布的内容");
            } else if ((!isPersonal && StringUtils.isEmpty(classCode)) || (tvSendUser.getText().toString().equals("请选择发送班级") && layoutSendUser.getVisibility() == View.VISIBLE)) {
                showToast(R.drawable.bg_prompt_tip, "请正确选择发布班级");
            } else {
                EnvironmentUtil.hideInputMethod(this, etContent);

                //老师客户端
                if (isAppClientTeacher && !isPersonal) {
                    if (isClassChecked) {
                        userCode = AccountLogic.getUserCode(mPreferences);
                        trueName = AccountLogic.getTrueName(mPreferences);
                        publishUserId = "";
                    } else {
                        userCode = syncObjectCode;
                        trueName = syncObjectName;
                        publishUserId = AccountLogic.getUserCode(mPreferences);
                    }
                }

                // A text-only post skips the upload and publishes straight away, leaving
                // uploadUrlsSuc null.
                if ((uploadUrlList.size() == 0) && StringUtils.isEmpty(videoPath)) {
                    syncPublish(); // 只有文字的情况
                } else {
                    final OnSyncFileListener<String> syncHandler = new OnSyncFileListener<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            hideLoading();
                            showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // The response's Value field is split with
                            // StringUtils.parseStringArray; paths MediaUtil sees as video go to
                            // uploadedVideoPath (the last one wins), and the rest are joined with
                            // "|". For example a.jpg, b.jpg and c.mp4 give "a.jpg|b.jpg" if c.mp4
                            // is recognised as video.
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            String result = jsonObject.getString("Value");
                            String[] valueList = StringUtils.parseStringArray(result);
                            StringBuffer sb = new StringBuffer();
                            if (valueList != null) {
                                for (String path : valueList) {
                                    if (MediaUtil.isVideoFile(path)) {
                                        uploadedVideoPath = path;
                                    } else {
                                        sb.append(path);
                                        sb.append("|");
                                    }
                                }
                            }
                            // Removes the trailing separator left by the loop; an empty buffer
                            // gives an empty string.
                            if (sb.toString().endsWith("|")) {
                                uploadUrlsSuc = sb.toString().substring(0, sb.length() - 1);
                            } else {
                                uploadUrlsSuc = sb.toString();
                            }
                            syncPublish();
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            // Progress is current divided by total as a float, times 100,
                            // truncated to int; for example 512 of 2048 shows "发布中...25%".
                            int progress=(int)(((float) current / total)*100);
                            showLoading("发布中..."+progress+"%");
                        }
                    };
                    // Images and the video go up in one call keyed by school and userCode.
                    // syncPublish runs only from onSuccess, so the post is never sent before its
                    // files are stored.
                    upload(UploadType.FILE, uploadUrlList, videoPath, "", schoolCode, userCode, syncHandler);
                }
            }
        } catch (Exception e) {
            // Any exception during validation or upload setup ends with the loading indicator
            // hidden and the same failure toast.
            hideLoading();
            showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
        }
    }

    /**
     * Asks SchoolClassList for this user's classes. Only success is handled, by passing the JSON
     * to onLoadClassNum; on error the class fields keep their earlier values.
     */
    private void syncClassNum() {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("usercode", userCode);
        jsonParam.put("School", schoolCode);
        jsonParam.put("usertype", userType);

        request("SchoolClassList", jsonParam, new OnSyncListener() {
            @Override
            public void onSyncSuccess(int requestType, String jsonVal) {
                onLoadClassNum(jsonVal);
            }

            @Override
            public void onSyncStart(int requestType) {

            }

            @Override
            public void onSyncError(int requestType) {

            }
        });
    }

    private void syncPublish() {
        JSONObject jsonParam = new JSONObject();
        // Personal posts and posts launched from "originally" always count as personal space;
        // other posts send the isMy chosen through the pickers.
        if (from.equals("originally") || isPersonal) {
            jsonParam.put("ismy", "1");
        } else {
            jsonParam.put("ismy", isMy); //个人空间 1 表示是 ，班级空间 0 表示不是
        }
        jsonParam.put("share", share);
        jsonParam.put("school", schoolCode);
        jsonParam.put("userid", userCode);
        jsonParam.put("category", category);
        jsonParam.put("classcodelist", classCode);
        jsonParam.put("title", "");
        jsonParam.put("content", etContent.getText().toString().trim());
        jsonParam.put("photoUrl", uploadUrlsSuc);
        jsonParam.put("trueName", trueName);
        jsonParam.put("soundurl", "");
        // videourl is the uploaded path only when a local video exists; otherwise the empty
        // videoPath value itself is sent.
        jsonParam.put("videourl", StringUtils.isEmpty(videoPath) ? videoPath : uploadedVideoPath);
        jsonParam.put("classnamelist", className);
        jsonParam.put("ver", 20150310);
        jsonParam.put("publishUserId", publishUserId);
        // ratingCount is turned into a string, rounded by StringUtils.roundingNumber and parsed
        // with Integer.valueOf, which needs the rounded string to be a whole number.
        jsonParam.put("rewardsStartCount", Integer.valueOf(StringUtils.roundingNumber(ratingCount + "")));

        // Account type, student and relationship fields are read from preferences each time rather
        // than cached at startup.
        jsonParam.put("userAccountType", AccountLogic.getUserAccountType(mPreferences));
        jsonParam.put("studentUserId", AccountLogic.getFamilyStudentUserId(mPreferences));
        jsonParam.put("relationship", AccountLogic.getRelationship(mPreferences));

        // Success leads to onLoadSuccess; failure hides the loading indicator and shows the
        // failure toast, leaving the screen open for another try.
        request("AddGrowing", jsonParam, new OnSyncListener() {
            @Override
            public void onSyncSuccess(int requestType, String jsonVal) {
                onLoadSuccess();
            }

            @Override
            public void onSyncStart(int requestType) {
            }

            @Override
            public void onSyncError(int requestType) {
                hideLoading();
                showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
            }
        });
    }

    @Override
    protected void processLogic() {
        // Teachers fetch their class list when posting a personal record with a non-6 identity and
        // a class flag of 0, or when their identity is 1; other teachers target the preset object
        // from the intent. Parents use their account's class.
        if (isAppClientTeacher) {
            if (isPersonal && AccountLogic.getIdentity(mPreferences) != 6 && SSTJsbjdtfx == 0) {
                //除普通教师外的其他角色 个人信息能够发送的班级
                syncClassNum();
            } else if (AccountLogic.getIdentity(mPreferences) == 1) {
                syncClassNum();
            } else {
                classCode = syncObjectCode;
                className = syncObjectName;
                tvSendUser.setText(className);
            }
        } else {
            classCode = AccountLogic.getClassCode(mPreferences);
            className = AccountLogic.getClassName(mPreferences);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request held in httpHandler, if any, when the screen is destroyed.
        if (httpHandler != null) {
            httpHandler.cancel(true);
            httpHandler = null;
        }
    }

    private void onLoadSuccess() {
        hideLoading();
        // Parents close at once with success. Teachers send an SMS only when they chose SMS, the
        // post is not personal and the SMS switch is open.
        if (!isAppClientTeacher) {
            sendResult(true);
        } else if (isSmsCheck && isShowWin && (!isCloseSms)) {
            String sendTitle;
            String sendContent;
            // The SMS includes the post text only when there are no images and no video; otherwise
            // the title announces a new post and the content is empty.
            if (StringUtils.isEmpty(uploadUrlList) && StringUtils.isEmpty(uploadedUrlList)) {
                if (StringUtils.isEmpty(videoPath) && StringUtils.isEmpty(videoThumb)) {
                    sendTitle = trueName + "老师在师生通上发布了动态:";
                    sendContent = etContent.getText().toString();
                } else {
                    sendTitle = trueName + "老师在师生通上发布了新的动态,";
                    sendContent = "";
                }
            } else {
                sendTitle = trueName + "老师在师生通上发布了新的动态,";
                sendContent = "";
            }
            // The SMS response leads to onLoadSendSms, and the screen closes only after that
            // dialog is confirmed.
            commonSendSmsApi(userCode, schoolCode, classCode, "2", sendTitle, sendContent, new OnSendSmsSucListener() {
                @Override
                public void onSyncOptions(String jsonVal) {
                    onLoadSendSms(jsonVal);
                }
            });
        } else {
            sendResult(true);
        }
    }

    private void onLoadSendSms(String jsonVal) {
        // The dialog is skipped if the screen is already finishing. Cancelling it leaves the
        // screen open, and confirming closes it with success.
        if (!isFinishing()) {
            showSendSmsDialog( className, new OnDialogListener() {
                @Override
                public void onSure() {
                    sendResult(true);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    private void onLoadClassNum(String jsonVal) {
        if (jsonVal != null) {
            JSONArray jsonArray = JSONArray.parseArray(jsonVal);
            if (jsonArray != null) {
                List<GrowPathClassList> tempList = JSON.parseArray(jsonArray.toString(), GrowPathClassList.class);
                // A single class is locked in as the target. With several classes, personal posts
                // by non-6 teachers with a class flag of 0 go to all of them, while others can
                // pick, with a class leader's own class preselected. With none, a toast is shown
                // and the screen closes.
                if (tempList.size() == 1) {
                    layoutSendUser.setEnabled(false);
                    classCode = tempList.get(0).getCode();
                    className = tempList.get(0).getName();
                    tvSendUser.setText(className);
                } else if (tempList.size() > 1) {
                    if (isPersonal && AccountLogic.getIdentity(mPreferences) != 6 && SSTJsbjdtfx == 0) {
                        classCode = "";
                        className = "";
                        // Builds pipe-joined lists; for example codes A and B become "A|B|", and
                        // the trailing "|" is cut off below.
                        for (GrowPathClassList data : tempList) {
                            classCode += data.getCode() + "|";
                            className += data.getName() + "|";
                        }

                        // There are at least two entries on this path, so both strings are
                        // non-empty before the substring.
                        classCode = classCode.substring(0, classCode.length() - 1);
                        className = className.substring(0, className.length() - 1);
                    } else {
                        layoutSendUser.setEnabled(true);
                        if (AccountLogic.isClassLeader(mPreferences)) {
                            classCode = AccountLogic.getClassCode(mPreferences);
                            className = AccountLogic.getClassName(mPreferences);
                            tvSendUser.setText(className);
                        } else {
                            tvSendUser.setText("请选择发送班级");
                        }
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, "尚无任课的班级，无法发送班级动态");
                    finish();
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GROWPATH_VIDEO) {
            if (resultCode == RESULT_OK) {
                // A recorded video sets the paths, cover and length and hides the add button;
                // cancelling shows a toast, hides the video area and shows the add button again.
                videoPath = data.getStringExtra("record_video_path");
                videoThumb = data.getStringExtra("record_video_thumbnail");
                videoSeconds = data.getIntExtra("record_video_length", 0);
                if (StringUtils.isEmpty(videoThumb)) {
                    videoThumb = videoPath;
                }
                // The cover size comes from viodeWidth and videoHeight, which are set only when
                // the screen opened with sendType 3.
                ivVideoCover.setImageBitmap(Utils.getVideoThumbnail(videoPath, viodeWidth, videoHeight, 1));
                tvVideoSeconds.setText((videoSeconds / 1000) + "″");
                layoutVideo.setVisibility(View.VISIBLE);
                ivVideoAdd.setVisibility(View.GONE);
            } else {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.cancel_take_video));
                layoutVideo.setVisibility(View.GONE);
                ivVideoAdd.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == GROWPATH_SELECTCLASS) {
            if (resultCode == RESULT_OK) {
                // The class target is rebuilt from scratch: no selection leaves both fields empty
                // with a notice, one class is taken as it is, and several are joined with "|" and
                // shown with commas, so names A, B and C are stored as "A|B|C" and shown as
                // "A,B,C".
                className = "";
                classCode = "";
                List<GrowPathSelectClass> tempList = (List<GrowPathSelectClass>) data.getSerializableExtra("chooseDatas");
                if (tempList.size() == 0) {
                    tvSendUser.setText("暂未选择发送班级");
                } else if (tempList.size() == 1) {
                    className = tempList.get(0).getName();
                    classCode = tempList.get(0).getCode();
                    tvSendUser.setText(className);
                } else {
                    for (int i = 0; i < tempList.size(); i++) {
                        if (i == tempList.size() - 1) {
                            className += tempList.get(tempList.size() - 1).getName();
                            classCode += tempList.get(tempList.size() - 1).getCode();
                        } else {
                            className += tempList.get(i).getName() + "|";
                            classCode += tempList.get(i).getCode() + "|";
                        }
                    }
                    tvSendUser.setText(className.replace("|", ","));
                }
            }
        } else if (requestCode == GROWPATH_IMAGESELECTOR) {
            if (data != null && resultCode == RESULT_OK) {
                if (FileUtil.checkSDCARDExists(mAppContext)) {
                    ArrayList<String> tempList = data.getStringArrayListExtra("select_result");
                    // A non-empty selection replaces the list in place, so the adapter's list
                    // changes too; an empty one leaves the current images unchanged.
                    if (!StringUtils.isEmpty(tempList)) {
                        uploadUrlList.clear();
                        uploadUrlList.addAll(tempList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                }
            } else {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.cancel_select_photo));
            }
        } else if (requestCode == GROWPATH_SELECTSYNC) {
            if (data != null && resultCode == RESULT_OK) {
                share = data.getStringExtra("growingShareWhere");
                isFirstSync = data.getBooleanExtra("isFirstSync", isFirstSync);

                // Missing flags default to true. If personal space comes back unchecked, isMy
                // becomes "0", and this branch never sets it back.
                isSchoolCheck = data.getBooleanExtra("isSchoolCheck", true);
                isClassCheck = data.getBooleanExtra("isClassCheck", true);
                isPersonalCheck = data.getBooleanExtra("isPersonalCheck", true);

                tvSyncUser.setText(data.getStringExtra("syncContent"));
                ArrayList<GrowPathClassList> selectClassList = (ArrayList<GrowPathClassList>) data.getSerializableExtra("selectClassList");

                if (!isPersonalCheck) {
                    isMy = "0";
                }
                // Once isFirstSync is false, the picked classes replace classCode and className
                // using the same "|" joining as the class picker; an empty pick keeps the old
                // values.
                if (!isFirstSync) {
                    if (selectClassList.size() > 0) {
                        classCode = ""; // 班级编号
                        className = "";

                        if (selectClassList.size() == 1) {
                            className = selectClassList.get(0).getName();
                            classCode = selectClassList.get(0).getCode();
                        } else if (selectClassList.size() > 1) {
                            for (int i = 0; i < selectClassList.size(); i++) {
                                if (i == selectClassList.size() - 1) {
                                    className += selectClassList.get(selectClassList
                                            .size() - 1).getName();
                                    classCode += selectClassList.get(
                                            selectClassList.size() - 1).getCode();
                                } else {
                                    className += selectClassList.get(i)
                                            .getName() + "|";
                                    classCode += selectClassList.get(i)
                                            .getCode() + "|";
                                }
                            }
                        }
                    }
                    syncCodeList.clear();
                    // syncCodeList is replaced by a new list split from classCode, so the clear
                    // above affects only the old list.
                    syncCodeList = StringUtils.splitToList(classCode, "\\|");
                }
            }
        } else if (requestCode == GROWPATH_SYNCOBJECT) {
            //同步对象
            if (data != null && resultCode == RESULT_OK) {
                syncObjectCode = data.getStringExtra("syncObjectCode");
                syncObjectName = data.getStringExtra("syncObjectName");
                syncObjectNum = data.getIntExtra("syncObjectNum", 0);
                isClassChecked = data.getBooleanExtra("isClassChecked", true);
                isMy = "1";
                // Class target: restores the class label, the original share label and value and
                // the SMS row, and hides the type and score rows.
                if (isClassChecked) {
                    userCode = AccountLogic.getUserCode(mPreferences);
                    tvSendUser.setText(className);
                    tvSyncUser.setText(shareSwitch);
                    layoutSync.setEnabled(true);
                    share = classShare;
                    ivSyncArrow.setVisibility(View.VISIBLE);

                    layoutSendType.setVisibility(View.GONE);
                    layoutScore.setVisibility(View.GONE);
                    layoutSms.setVisibility(isCloseSms ? View.GONE : View.VISIBLE);
                    isSmsCheck = SendSmsLogic.getGrowPathSensSms(mPreferences);
                } else {
                    // Names arrive space-separated. A single name, or a list of up to 12
                    // characters, is shown in full; a longer list shows its first 12 characters
                    // followed by "等" and the count, for example the first 12 characters plus
                    // "等3人".
                    if (syncObjectName.indexOf(" ") == -1) {
                        tvSendUser.setText(syncObjectName);
                    } else if (syncObjectName.length() <= 12) {
                        tvSendUser.setText(syncObjectName);
                    } else {
                        tvSendUser.setText(syncObjectName.substring(0, 12) + "等" + syncObjectNum + "人");
                    }

                    // Person target: share is fixed at "2", the share row is locked, spaces in the
                    // name list become "|", the type and score rows appear, and SMS is turned off.
                    tvSyncUser.setText("仅对象可见");
                    layoutSync.setEnabled(false);
                    share = "2";
                    syncObjectName = syncObjectName.replace(" ", "|");
                    ivSyncArrow.setVisibility(View.INVISIBLE);

                    layoutSendType.setVisibility(View.VISIBLE);
                    layoutScore.setVisibility(View.VISIBLE);
                    layoutSms.setVisibility(View.GONE);
                    isSmsCheck = false;
                }
            }
        } else if (requestCode == 50) {
            // Request code 50 reruns processLogic to resolve the class target again.
            processLogic();
        } else if (requestCode == GROWPATH_SELECT_SEND_TYPE) {
            if (data != null && resultCode == RESULT_OK) {
                // The picked type updates the label and replaces category for the next publish.
                selectSendType = (SelectSendType) data.getSerializableExtra("currentData");
                tvSendType.setText(selectSendType.getName());
                category = selectSendType.getTypeValue();
            }
        }
    }

    private void sendResult(boolean isSendSuc) {
        // Success shows a toast and sets the refresh flag to true, while discarding sets it to
        // false. RESULT_OK is set in both cases, so the result code alone does not tell them
        // apart.
        if (isSendSuc) {
            showToast(getString(R.string.send_data_success), true);
            mPreferences.edit().putBoolean(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH, true).commit();
        } else {
            mPreferences.edit().putBoolean(SharedPrefKey.TRENDS_GROW_PATH_NEED_REFRESH, false).commit();
        }
        // The exists and isFile checks make sure that only a file really present on the device
        // is deleted.
        if (!StringUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            if (file.exists() && file.isFile()) {
                FileUtils.deleteFile(videoPath);
            }
        }
        if (!StringUtils.isEmpty(videoThumb)) {
            File file = new File(videoThumb);
            if (file.exists()) {
                FileUtils.deleteFile(videoThumb);
            }
        }
        // Both lists are cleared and the screen finishes, so every exit (publish, discard or back
        // key) ends in this method.
        uploadUrlList.clear();
        uploadedUrlList.clear();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here by returning true and replaced by the discard dialog;
        // other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            DialogUtil.doubleButtonDialog(this, "提示", "是否放弃编辑",
                    new OnDialogListener() {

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
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Shows the same discard dialog as the back key. On confirm the video files are deleted
        // first, and sendResult then finds them already gone.
        DialogUtil.doubleButtonDialog(this, "提示", "是否放弃编辑",
                new OnDialogListener() {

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
