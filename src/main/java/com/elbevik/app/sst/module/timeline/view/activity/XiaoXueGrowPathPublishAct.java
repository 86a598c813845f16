/*
 * Lets a teacher or parent write a timeline post and publish it as text only (type 4), with images
 * (type 1) or with one video (type 3). The publishType field drives the flow: it picks the media
 * area at startup, the checks in checkInput, the branch in submitPublish and how presenter
 * callbacks finish. initView reads isTeacherRole, publishType and account, which only
 * createPresenter sets, so injectDependencies must run before initView. Pickers, the class
 * selector and the sync screen return through onActivityResult and update fields that
 * buildPublishExtra later reads: publishType, mediaItems, video, classCode, className, shareScope
 * and isMyFlag. The presenter reports back through onSendStart, onVideoSelected, onImagesUploaded,
 * onPublishSuccess and onPublishFailed.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.elbevik.app.sst.module.timeline.helper.GrowPathMediaHelper;
import com.elbevik.app.sst.module.timeline.model.GrowPathClassList;
import com.elbevik.app.sst.trends.model.GrowPathInterfaceExtra;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.sst.trends.presenter.PublishContract;
import com.elbevik.app.sst.trends.presenter.PublishPresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 小学校成长之路 老师&家长 发布说说
 *
 */
public class XiaoXueGrowPathPublishAct extends BaseIflytekActivity implements PublishContract.PublishView {

    /**
     * Intent keys written by start() and read in createPresenter and initMediaView. The class name
     * and code are read from the intent only for teachers; parents take them from AccountCache.
     */
    private static final String EXTRA_IS_FROM_PERSONAL = "extra.is.from.personal";
    private static final String EXTRA_PUBLISH_TYPE = "extra.publish.type";
    private static final String EXTRA_SELECT_IMAGE_LIST = "extra.select.image.list";
    private static final String EXTRA_CLASS_NAME = "extra.class.name";
    private static final String EXTRA_CLASS_CODE = "extra.class.code";

    /**
     * Dialog kinds passed to showConfirmDialog. The same value is captured by its button handler
     * to decide what confirming does.
     */
    private static final int DIALOG_CANCEL_EDIT = 0X100;         //取消编辑Dialog
    private static final int DIALOG_DELETE_VIDEO = 0X101;        //删除视频Dialog
    private static final int DIALOG_PUBLISH_SUCCESS = 0X102;     //发送成功Dialog

    /**
     * Request codes for runtime permissions only. They route onPermissionsGranted and
     * onPermissionsDenied and are separate from the activity result codes 4, 6, 9 and 16 handled
     * in onActivityResult.
     */
    private static final int REQUEST_IMAGE_PERMISSION = 0X01;    //图片权限请求码
    private static final int REQUEST_VIDEO_PERMISSION = 0X02;    //视频权限请求码

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_micro)
    ImageView ivMicro;
    @BindView(R.id.gridView)
    GridImageEditView gridView;
    @BindView(R.id.layout_publish_extra)
    LinearLayout layoutPublishExtra;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.layout_view)
    LinearLayout layoutView;

    //班级同步发送页======================================
    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;
    @BindView(R.id.sendUserRelativeLayout)
    RelativeLayout layoutPublishUser;
    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms;
    @BindView(R.id.typeRelativeLayout)
    RelativeLayout layoutType;
    @BindView(R.id.syncRelativeLayout)
    RelativeLayout layoutWhoCanSee;

    @BindView(R.id.tv_skyk)
    TextView tvSync;
    @BindView(R.id.tvSendUser)
    TextView tvSendUser;
    @BindView(R.id.tvSyncUser)
    TextView tvSyncUser;
    @BindView(R.id.tvType)
    TextView tvType;
    //====================================================

    private boolean isTeacherRole;                      //当前用户是否为老师, 默认为false
    /**
     * Starts from the saved preference in initView and is then derived from the checkbox label on
     * every tap. It only counts when isSmsRestricted is false.
     */
    private boolean isSmsSend;                          //是否需要短信通知
    /**
     * Loaded from AccountCache in createPresenter. When true, initPublishMode hides the SMS row
     * and isSmsSendEnabled returns false whatever isSmsSend holds.
     */
    private boolean isSmsRestricted;                    //短信通知是否受限制
    private boolean isFromPersonal;                     //入口: true=>个人空间  false=>班级空间
    private boolean isImageMode;                        //是否为 图像模式
    private boolean isSchoolCheck = true;               //学校动态复选框选中状态
    private boolean isClassCheck = true;                //班级动态复选框选中状态
    private boolean isPersonalCheck = true;             //个人动态复选框选中状态
    /**
     * Sent to GrowPathSyncAct and read back from its result. While it stays true, applySyncResult
     * leaves the class selection alone, except for a parent posting from the personal space.
     */
    private boolean isFirstSync = true;

    /**
     * 1 means images, 3 video, 4 text only. Defaults to 4 when the intent has no type. It becomes
     * 1 or 3 when a picker returns, and 4 again when the last image or the video is removed.
     */
    private int publishType;                           //发布类型

    private String content;
    private String className;
    private String classCode;
    /**
     * Built up in initSyncScope from the allowed spaces and shown in tvSyncUser. After that the
     * sync screen's own text replaces what is shown.
     */
    private String syncLabel = "";
    /**
     * Set by initSyncScope from account flags and later overwritten with whatever the sync screen
     * returns.
     */
    private String shareScope = "2";                   //谁可见的权限=> 1: 全部可见;  2:老师可见
    /**
     * Sent as isMy. It is "0" only when posting from the class space and the personal-space box
     * was unchecked on the sync screen.
     */
    private String isMyFlag = "1";

    /**
     * Class codes chosen on the sync screen, passed back to it as "syncCode" so it reopens with
     * the same selection.
     */
    private ArrayList<String> syncCodes = new ArrayList<>();
    /**
     * Scratch list rebuilt on every thumbnail tap so the photo viewer gets one path per selected
     * image.
     */
    private ArrayList<String> compressPaths = new ArrayList<>();
    /**
     * Selected images. The picker result replaces the whole list and grid deletes remove from it.
     * Its size feeds isBatchUpload and uploadCount in buildPublishExtra.
     */
    private ArrayList<ImageItem> mediaItems = new ArrayList<>();
    /**
     * The current SelectClassAct choice, handed back to that screen as its preselection.
     */
    private ArrayList<GrowPathSelectClass> selectedClasses = new ArrayList<>();

    /**
     * Loaded once in createPresenter. initSyncScope, loadClassList and buildPublishExtra all
     * dereference it.
     */
    private Account account;
    private VideoInfo video;
    private GrowPathInterfaceExtra publishExtra;
    /**
     * Created in initMediaView only when the screen opens with images or a video (publishType not
     * 4).
     */
    private GrowPathMediaHelper mediaHelper;

    /**
     * Delegates to createPresenter, which also fills the role, entry, type and class fields before
     * building the presenter.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Opens the screen from a fragment's activity without waiting for a result. Every type carries
     * the entry flag, type and class; the image list is added only for type 1 and the video
     * thumbnail, path and length only for type 3.
     */
    public static void start(Fragment fragment,
                             int publishType,
                             boolean isPersonal,
                             ArrayList<ImageItem> imageList,
                             String videoPicPath,
                             String videoPath,
                             int videoLength,
                             String className,
                             String classCode) {
        Intent intent = new Intent(fragment.getActivity(), XiaoXueGrowPathPublishAct.class);
        intent.putExtra(EXTRA_IS_FROM_PERSONAL, isPersonal);
        intent.putExtra(EXTRA_PUBLISH_TYPE, publishType);
        intent.putExtra(EXTRA_CLASS_NAME, className);
        intent.putExtra(EXTRA_CLASS_CODE, classCode);
        switch (publishType) {
            case 1:
                intent.putExtra(EXTRA_SELECT_IMAGE_LIST, imageList);
                break;
            case 3:
                // These video extras use literal keys, not the EXTRA_ constants, and are not read
                // anywhere else in this class.
                intent.putExtra("record_video_thumbnail", videoPicPath);
                intent.putExtra("record_video_path", videoPath);
                intent.putExtra("record_video_length", videoLength);
                break;
            default:
                break;
        }
        fragment.getActivity().startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_growpath_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getHeadTitle());
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText(getString(R.string.common_btn_text_complete));
        // The SMS preference is read three times to set the checked state, the flag and the label,
        // so all three start out in agreement.
        cbSmsSend.setChecked(AppSpUtil.getGrowPathPublishSms(mAppContext));  //短信通知默认是否选中
        isSmsSend = AppSpUtil.getGrowPathPublishSms(mAppContext);
        cbSmsSend.setText(AppSpUtil.getGrowPathPublishSms(mAppContext) ? getString(R.string.common_send_sms) : getString(R.string.common_no_send_sms));

        // Order matters: initMediaView can reset publishType-related state, initPublishMode sets
        // row visibility that initSyncScope may hide again for identity 6, and loadClassList may
        // finish the screen when no classes come back.
        initMediaView();
        initPublishMode();
        initSyncScope();
        loadClassList();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The label is flipped first and the flag is then derived from it. It is true whenever the
        // new label lacks the character 不, so the no-send string must contain it and the send
        // string must not. The result is saved so the next post starts from the same choice.
        cbSmsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbSmsSend.getText().toString().equals(getString(R.string.common_send_sms))) {
                    cbSmsSend.setText(getString(R.string.common_no_send_sms));
                } else {
                    cbSmsSend.setText(getString(R.string.common_send_sms));
                }
                isSmsSend = !cbSmsSend.getText().toString().contains("不");
                AppSpUtil.setGrowPathPublishSms(mAppContext, isSmsSend);
            }
        });
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // Preview prefers each image's compressed path and falls back to the original.
                // That keeps compressPaths index-aligned with mediaItems, so position opens the
                // tapped image.
                if (!FastClickUtils.isFastClick()) {
                    compressPaths.clear();
                    for (ImageItem item : mediaItems) {
                        if (!StringUtils.isEmpty(item.getCompressPath())) {
                            compressPaths.add(item.getCompressPath());
                        } else {
                            compressPaths.add(item.getPath());
                        }
                    }
                    SSTPhotoViewAct.start(XiaoXueGrowPathPublishAct.this, "", null, compressPaths, position, true, false);
                }
            }

            @Override
            public void onAddClick() {
                if (!FastClickUtils.isFastClick()) {
                    // Adding images goes through the permission check; the picker opens only from
                    // onPermissionsGranted.
                    checkPermission(REQUEST_IMAGE_PERMISSION);
                }
            }

            @Override
            public void onItemDelete(int position) {
                // The list and the grid are trimmed at the same index to stay in step. Removing
                // the last image switches to text mode, so checkInput then requires non-empty
                // content.
                mediaItems.remove(position);
                gridView.removeIndexImage(position);
                if (mediaItems.size() == 0) {
                    publishType = 4;
                }
            }
        });
    }

    @OnClick({R.id.iv_micro,
            R.id.ib_head_back,
            R.id.btn_head_right,
            R.id.sendUserRelativeLayout,
            R.id.syncRelativeLayout,
            R.id.layout_video_data,
            R.id.iv_video_del,
            R.id.iv_video_add,
            R.id.tvSendUser
    })
    public void onClick(View view) {
        // The fast-click guard drops rapid repeat taps for every button here. The complete button
        // also checks the network before submitPublish, which checks it again in checkInput.
        if (!FastClickUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    showConfirmDialog(DIALOG_CANCEL_EDIT);
                    break;
                case R.id.btn_head_right:
                    if (!AppUtils.isNetworkConnected(mAppContext)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                        return;
                    }
                    submitPublish();
                    break;
                // Focus moves to the content box before recognition starts; onRecognized inserts
                // each result into that box.
                case R.id.iv_micro:
                    etContent.requestFocus();
                    startSpeechRecognition();
                    break;
                case R.id.sendUserRelativeLayout:       //选择用户
                    // Result code 9 is handled by onSelectClassResult. selectedClasses is passed
                    // so the previous choice is preselected.
                    SelectClassAct.start(this, true, true, getString(R.string.sel_class), "学生考勤", "", selectedClasses, 9);
                    break;
                case R.id.syncRelativeLayout:           //谁可见 同步空间
                    // The current checkbox states, first-sync flag and synced codes are sent so
                    // the sync screen reopens as left. Its result comes back under code 16 to
                    // applySyncResult.
                    Intent intent = new Intent(this, GrowPathSyncAct.class);
                    intent.putExtra("isPersonal", isFromPersonal);
                    intent.putExtra("syncCode", syncCodes);
                    intent.putExtra("isFirstSync", isFirstSync);
                    intent.putExtra("isSchoolCheck", isSchoolCheck);
                    intent.putExtra("isClassCheck", isClassCheck);
                    intent.putExtra("isPersonalCheck", isPersonalCheck);
                    intent.putExtra("from", "GrowPathPublishAct");
                    startActivityForResult(intent, 16);
                    break;
                case R.id.layout_video_data:
                    // Playback starts only when a video is present; the tap does nothing
                    // otherwise.
                    if (video != null) {
                        AppUtil.startVideoPlayer(this, video.getPath(), video.getThumbPath(), null);
                    }
                    break;
                case R.id.iv_video_del:
                    showConfirmDialog(DIALOG_DELETE_VIDEO);
                    break;
                case R.id.iv_video_add:
                    checkPermission(REQUEST_VIDEO_PERMISSION);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Back never closes directly: it asks for confirmation, and only the dialog's confirm button
     * clears the media files and finishes.
     */
    @Override
    public void onBackPressed() {
        showConfirmDialog(DIALOG_CANCEL_EDIT);
    }

    /**
     * Reads the account, SMS restriction, role, entry point and publish type (4 when absent).
     * Parents always post to their cached class; teachers take the class passed to start() and
     * show its name in the send-user row.
     */
    public PublishPresenter createPresenter() {
        account = AccountCache.loadAccount(mAppContext);
        isSmsRestricted = AccountCache.isSmsRestricted(mAppContext);
        isTeacherRole = AppConfig.isAppClientTeacher(this);
        isFromPersonal = getIntent().getBooleanExtra(EXTRA_IS_FROM_PERSONAL, false);
        publishType = getIntent().getIntExtra(EXTRA_PUBLISH_TYPE, 4);
        if (!isTeacherRole) {
            className = AccountCache.getClassName(mAppContext);
            classCode = AccountCache.getClassCode(mAppContext);
        } else {
            className = getIntent().getStringExtra(EXTRA_CLASS_NAME);
            classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
            tvSendUser.setText(className);
        }

        return new PublishPresenter(this, mAppContext, account);
    }

    @Override
    public void onClassListLoaded(List<GrowPathClassList> classLists) {
        updateClassList(classLists);
    }

    @Override
    public void onSendStart() {
        //视频发布时不显示加载框
        if (publishType != 3) {
            showLoading(getString(R.string.send_data_start));
        }
    }

    @Override
    public void onPublishFailed() {
        hideLoading();
        btnHeadRight.setEnabled(true);
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    @Override
    public void onVideoSelected(String compressPath) {
        publishExtra = buildPublishExtra();
        publishExtra.setVideoPath(compressPath);
        ((PublishPresenter) getPresenter()).publish(publishExtra);
    }

    @Override
    public void onImagesUploaded(List<String> result) {
        btnHeadRight.setEnabled(true);
        switch (publishType) {
            case 1:
                if (!StringUtils.isEmpty(result)) {
                    StringBuilder builder = new StringBuilder();
                    HashSet<String> hSet = new HashSet<>();
                    for (String str : result) {
                        hSet.add(str);
                    }
                    for (String str : hSet) {
                        builder.append(str).append("|");
                    }
                    String images = "";
                    if (!StringUtils.isEmpty(builder.toString()) && builder.toString().endsWith("|")) {
                        images = builder.substring(0, builder.length() - 1);
                    }
                    publishExtra = buildPublishExtra();
                    ((PublishPresenter) getPresenter()).publishImages(mediaItems, images, publishExtra);
                }
                break;
            case 3:
            case 4:
                showToast(R.drawable.bg_prompt_complete, getString(R.string.send_data_success));
                ((PublishPresenter) getPresenter()).clearMediaFiles(video, mediaItems);
                onPublishSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPublishSuccess() {
        RxBus.getInstance().postWithCode(5, true);
        RxBus.getInstance().postWithCode(2, true);
        hideLoading();

        //是否显示发送成功的提示Dialog
        if (isTeacherRole && isSmsSend && !isSmsRestricted) {
            showConfirmDialog(DIALOG_PUBLISH_SUCCESS);
        } else {
            finish();
        }
    }

    @Override
    protected void onTextLengthChanged(int length) {

    }

    @Override
    protected void onRecognized(String resultString) {
        insertText(etContent, resultString);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored, so earlier selections survive. Code 4 (image
        // picker) switches to image mode and replaces the whole image list; code 6 (video
        // recorder) switches to video mode.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4:
                    publishType = 1;
                    mediaItems = (ArrayList) mediaHelper.getResultData(4, data);
                    break;
                case 6:
                    publishType = 3;
                    video = (VideoInfo) mediaHelper.getResultData(6, data);
                    break;
                case 9:  /**发送人*/
                    onSelectClassResult(data);
                    break;
                case 16:                                /**谁可见的权限(同步空间)*/
                    applySyncResult(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 构造Element
     */
    private void initMediaView() {
        // The media helper and area exist only for image or video entry; text entry hides the
        // area.
        if (publishType != 4) {
            mediaHelper = new GrowPathMediaHelper(mAppContext, layoutView);
            layoutView.setVisibility(View.VISIBLE);
        }

        switch (publishType) {
            case 1:
                isImageMode = true;
                // For image entry, the list passed by start() becomes mediaItems and is shown
                // through the helper.
                mediaItems = (ArrayList) getIntent().getSerializableExtra(EXTRA_SELECT_IMAGE_LIST);
                mediaHelper.setImages(mediaItems);
                break;
            case 3:
                video = mediaHelper.getVideo(getIntent());
                mediaHelper.setVideo(video);
                break;
            case 4:
                layoutView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 判断显示模式(老师角色或家长角色)
     */
    private void initPublishMode() {
        // Parents and teachers in their personal space get only the who-can-see row, with no
        // sender or SMS rows. A teacher in the class space gets the extra section, and the SMS row
        // unless SMS is restricted for the account.
        if (!isTeacherRole || (isTeacherRole && isFromPersonal)) {      //家长角色或个人空间
            layoutPublishUser.setVisibility(View.GONE);
            layoutWhoCanSee.setVisibility(View.VISIBLE);
            layoutSms.setVisibility(View.GONE);

        } else {                                                        //老师角色且班级空间
            layoutPublishExtra.setVisibility(View.VISIBLE);
            layoutSms.setVisibility(isSmsRestricted ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 谁可见的权限(同步空间)
     */
    private void initSyncScope() {
        // Each account flag is compared with 0, and a 0 adds that space to the label. Example for
        // a teacher in the class space: school 0 and class 0 give "school space personal space"
        // with shareScope "2". School 1 and class 0 give only the personal space, shareScope "1"
        // and school unchecked.
        int JSQXDTFX = account.getSSTJsqxdtfx(); //发动态权限(学校)
        int JSBJDTFX = account.getSSTJsbjdtfx(); //发动态权限(班级)
        int JZQXDTFX = account.getSSTJzqxdtfx(); //发动态权限(学校)
        int JZBJDTFX = account.getSSTJzbjdtfx(); //发动态权限(班级)
        int identity = account.getIdentity();    //用户身份

        if (isTeacherRole) {//老师类型
            if (!isFromPersonal) { //班级空间
                if (JSQXDTFX == 0) {                          //学校       同步到学校空间
                    syncLabel = getString(R.string.common_shcool_space) + " ";
                    shareScope = "2";                         //老师能看: 2, 所有人能看: 1
                    isSchoolCheck = true;
                }
                if (JSBJDTFX == 0) {                          //班级       同步到个人空间
                    syncLabel += getString(R.string.common_personal_space);
                    isPersonalCheck = true;
                    if (JSQXDTFX == 1) {
                        shareScope = "1";
                        isSchoolCheck = false;
                    }
                }
            } else {//个人空间
                // Identity 6 in the personal space can only sync to the school space. Without that
                // permission the who-can-see row is hidden entirely.
                if (identity == 6) {
                    if (JSQXDTFX == 0) {
                        syncLabel = getString(R.string.common_shcool_space) + " ";
                        shareScope = "2";
                        isSchoolCheck = true;
                    } else {
                        layoutWhoCanSee.setVisibility(View.GONE);
                        isSchoolCheck = false;
                    }
                } else {
                    if (JSQXDTFX == 0) {                      //动态发到学校空间
                        syncLabel = getString(R.string.common_shcool_space) + " ";
                        isSchoolCheck = true;
                    }

                    if (JSBJDTFX == 0) {                      //动态发到班级空间
                        syncLabel += getString(R.string.common_class_space);
                        isClassCheck = true;
                    }
                    // shareScope follows the school flag alone here: "2" when school sync is
                    // allowed, "1" otherwise.
                    shareScope = JSQXDTFX == 0 ? "2" : "1";
                }
            }
        } else {//家长类型
            // For parents the school flag wins: when it is 0 the class flag is never consulted,
            // because of the else-if.
            if (JZQXDTFX == 0) {                              //同步到学校空间
                syncLabel = getString(R.string.common_school_and_class_space) + " ";
                shareScope = "2";        //老师能看: 2, 所有人能看: 1
                isSchoolCheck = true;
            } else if (JZBJDTFX == 0) {                       //同步到班级空间
                syncLabel = getString(R.string.common_class_space);
                isClassCheck = true;
                if (JZQXDTFX == 1) {
                    shareScope = "1";
                    isSchoolCheck = false;
                }
            }
        }

        tvSync.setText(getString(R.string.time_line_sync));
        tvSyncUser.setText(syncLabel);
    }

    /**
     * 判断是否是多班级（尽对老师角色有效）
     */
    private void loadClassList() {
        // Class lists are fetched only for teachers whose class flag is 0 and whose identity is
        // not 6. The reply reaches updateClassList through onClassListLoaded.
        if (isTeacherRole) {
            //班级空间&&身份不是6
            if (account.getSSTJsbjdtfx() == 0 && account.getIdentity() != 6) {
                ((PublishPresenter) getPresenter()).loadClassList(account.getSchoolCode(), account.getUserId(), account.getUserType());
            }
        }
    }

    /**
     * 检查输入
     */
    private boolean checkInput() {
        // Also stores the typed text in content, which buildPublishExtra reads, so this must run
        // before any extra is built. Images need at least one item, video needs a path, text needs
        // non-empty content; every type is capped at 1024 UTF-16 chars.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            return false;
        }

        //发布内容不能为空
        content = etContent.getText().toString();
        switch (publishType) {
            case 1:
                if (mediaItems.size() == 0) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.time_line_pubish_tip));
                    return false;
                }
                break;
            case 3:
                if (video == null || StringUtils.isEmpty(video.getPath())) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.time_line_pubish_tip));
                    return false;
                }
                break;
            case 4:
                if (StringUtils.isEmpty(content)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.time_line_pubish_tip));
                    return false;
                }
                break;
            default:
                break;
        }

        //进入入口为班级空间和 不能同步到班级空间, 需要选择用户
        if ((!isFromPersonal && StringUtils.isEmpty(classCode))
                || (tvSendUser.getText().toString().equals(getString(R.string.time_line_no_select_class)) && layoutPublishUser.getVisibility() == View.VISIBLE)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.time_line_select_class_tip));
            return false;
        }

        //文本
        if (content.length() > 1024) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
            return false;
        }
        return true;
    }

    /**
     * 提交发布
     */
    private void submitPublish() {
        //隐藏软键盘
        AppUtils.hideSoftInput(mAppContext, etContent);

        //校验输入
        if (!checkInput()) {
            return;
        }

        //上传文件, 设置按钮不可重复点击
        btnHeadRight.setEnabled(false);
        //根据发布类型 执行相应的发布过程
        switch (publishType) {
            // The complete button stays disabled from here until a failure or an upload callback
            // enables it. Images and text publish straight away with an extra built now. For video
            // only uploadVideo starts here; no extra is built, and onVideoSelected builds one
            // carrying a video path.
            case 1:
                publishExtra = buildPublishExtra();
                ((PublishPresenter) getPresenter()).publish(publishExtra);
                break;
            case 3:
                if (video != null) {
                    ((PublishPresenter) getPresenter()).uploadVideo(video.getPath());
                }
                break;
            case 4:
                ((PublishPresenter) getPresenter()).publish(buildPublishExtra());
                break;
            default:
                break;
        }
    }

    /**
     * 封装publishExtra
     */
    private GrowPathInterfaceExtra buildPublishExtra() {
        // Snapshot of the current fields, also stored in publishExtra. A null classCode is sent as
        // an empty string. Batch flags follow mediaItems: three images give isBatchUpload 1 and
        // uploadCount 3, no images give 0 and 0.
        publishExtra = new GrowPathInterfaceExtra();
        publishExtra.setIsMy(isMyFlag);
        publishExtra.setShare(shareScope);
        publishExtra.setSchoolCode(account.getSchoolCode());
        publishExtra.setUserCode(account.getUserId());
        publishExtra.setCategory(((PublishPresenter) getPresenter()).getCategory());
        publishExtra.setClassCode(classCode == null ? "" : classCode);
        publishExtra.setContent(content);
        publishExtra.setTrueName(account.getTrueName());
        publishExtra.setVideoPath("");
        publishExtra.setClassName(className);
        publishExtra.setPublishUserId("");
        publishExtra.setUserAccountType(account.getUserAccountType());
        publishExtra.setSchoolType(AccountCache.getSchoolType(mAppContext));
        // Sends 1 only when the user wants SMS and the account is not SMS-restricted.
        publishExtra.setIsSms(isSmsSendEnabled() ? 1 : 0);
        publishExtra.setActive("");
        publishExtra.setIsBatchUpload(mediaItems.size() > 0 ? 1 : 0);
        publishExtra.setUploadCount(mediaItems.size());

        return publishExtra;
    }

    /**
     * 更新班级信息
     */
    private void updateClassList(List<GrowPathClassList> datas) {
        // An empty list shows a toast and finishes the screen. A single class locks the sender row
        // and uses that class. Several classes are joined with bars in the personal space, e.g.
        // A/c1 and B/c2 become "A|B" and "c1|c2"; in the class space the row is enabled so the
        // teacher picks instead. Any exception is only logged.
        try {
            if (datas != null) {
                if (datas.size() == 0) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.time_line_teacher_no_class));
                    finish();
                }
                if (datas.size() == 1) {
                    layoutPublishUser.setEnabled(false);
                    classCode = datas.get(0).getCode();
                    className = datas.get(0).getName();
                    tvSendUser.setText(className);
                } else {
                    if (isFromPersonal) {
                        classCode = "";
                        className = "";
                        StringBuilder classNames = new StringBuilder();
                        StringBuilder classCodes = new StringBuilder();
                        for (GrowPathClassList growPathClassList : datas) {
                            classNames.append(growPathClassList.getName());
                            classCodes.append(growPathClassList.getCode());
                            // The separator is skipped for the entry whose first index is the last
                            // position, so two entries give "A|B" with no trailing bar.
                            if (datas.indexOf(growPathClassList) != datas.size() - 1) {
                                classNames.append("|");
                                classCodes.append("|");
                            }
                        }

                        className = classNames.toString();
                        classCode = classCodes.toString();
                    } else {
                        layoutPublishUser.setEnabled(true);
                    }

                }
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 谁可见的权限(同步空间)/同步空间结果
     */
    private void applySyncResult(Intent data) {
        // shareScope takes the returned value directly and is null if the extra is absent. The
        // checkbox flags default to true. In the class space isMyFlag follows the personal-space
        // box; in the personal space it is always "1".
        shareScope = data.getStringExtra("growingShareWhere");
        isFirstSync = data.getBooleanExtra("isFirstSync", isFirstSync);
        isSchoolCheck = data.getBooleanExtra("isSchoolCheck", true);
        isClassCheck = data.getBooleanExtra("isClassCheck", true);
        isPersonalCheck = data.getBooleanExtra("isPersonalCheck", true);
        tvSyncUser.setText(data.getStringExtra("syncContent"));

        ArrayList<GrowPathClassList> classLists = (ArrayList<GrowPathClassList>) data.getSerializableExtra("selectClassList");
        if (isFromPersonal) {
            isMyFlag = "1";
        } else {
            isMyFlag = isPersonalCheck ? "1" : "0";
        }

        // A parent posting from the personal space always uses the cached class, whatever was
        // picked on the sync screen.
        if (isFromPersonal && !isTeacherRole) { //家长且选择个人空间
            classCode = AccountCache.getClassCode(mAppContext);
            className = AccountCache.getClassName(mAppContext);
        } else {
            if (!isFirstSync) {
                // An empty selection clears the synced codes and, in the personal space, the
                // class. One class is used as is; several are joined with bars in list order, e.g.
                // "c1|c2".
                if (classLists.size() == 0) {
                    syncCodes.clear();
                    if (isFromPersonal) {
                        classCode = "";
                        className = "";
                    }
                } else {
                    classCode = "";
                    className = " ";
                    if (classLists.size() == 1) {
                        className = classLists.get(0).getName();
                        classCode = classLists.get(0).getCode();
                    } else if (classLists.size() > 1) {
                        StringBuilder classNames = new StringBuilder();
                        StringBuilder classCodes = new StringBuilder();
                        for (GrowPathClassList growPathClassList : classLists) {
                            classNames.append(growPathClassList.getName());
                            classCodes.append(growPathClassList.getCode());
                            if (classLists.indexOf(growPathClassList) != classLists.size() - 1) {
                                classNames.append("|");
                                classCodes.append("|");
                            }
                        }
                        className = classNames.toString();
                        classCode = classCodes.toString();
                    }

                    syncCodes.clear();
                    // Rebuilt from the new classCode so the next sync screen launch receives
                    // exactly the codes just chosen.
                    syncCodes = StringUtils.splitToList(classCode, "\\|");
                }
            }
        }
    }

    /**
     * 发送人(SelectClassAct)结果
     */
    private void onSelectClassResult(Intent data) {
        // Starts from a blank selection so nothing stale remains. Names and codes are joined with
        // bars for the request, while the row shows commas, e.g. "A|B" appears as "A,B". An empty
        // result shows the placeholder that checkInput rejects.
        className = "";
        classCode = "";
        selectedClasses.clear();
        List<GrowPathSelectClass> datas = (List<GrowPathSelectClass>) data.getSerializableExtra("extra.chooseDatas");
        if (!StringUtils.isEmpty(datas) && datas.size() > 0) {
            selectedClasses.addAll(datas);
            StringBuilder classNames = new StringBuilder();
            StringBuilder classCodes = new StringBuilder();
            for (GrowPathSelectClass growPathClassList : datas) {
                classNames.append(growPathClassList.getName());
                classCodes.append(growPathClassList.getCode());
                if (datas.indexOf(growPathClassList) != datas.size() - 1) {
                    classNames.append("|");
                    classCodes.append("|");
                }
            }
            className = classNames.toString();
            classCode = classCodes.toString();
            tvSendUser.setText(className.replace("|", ","));

        } else {
            tvSendUser.setText(getString(R.string.time_line_no_select_class));
        }
    }

    /**
     * 是否发送短信通知
     */
    private boolean isSmsSendEnabled() {
        // Both conditions are needed; buildPublishExtra sends the result as 1 or 0.
        return isSmsSend && !isSmsRestricted;
    }

    /**
     * 获取头部标题
     */
    private String getHeadTitle() {
        // Teachers and parents see different screen titles.
        return isTeacherRole ? "发动态" : "发说说";
    }

    /**
     * 展示确认弹窗
     */
    private void showConfirmDialog(final int type) {
        // The keyboard is hidden first so it does not cover the dialog. Only the success dialog
        // uses the single neutral button; the other two use cancel and confirm.
        View contentView = null;
        View footerView = null;
        AppUtils.hideSoftInput(this, etContent);
        View headView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.prompt), false, -1);
        switch (type) {
            case DIALOG_CANCEL_EDIT:
                contentView = DialogView.newInstance().getContentView(this, getString(R.string.cancel_edit), false);
                footerView = DialogView.newInstance().getFooterView(this, false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
                break;
            case DIALOG_DELETE_VIDEO:
                contentView = DialogView.newInstance().getContentView(this, getString(R.string.common_sure_del_video), false);
                footerView = DialogView.newInstance().getFooterView(this, false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
                break;
            case DIALOG_PUBLISH_SUCCESS:
                // Long class lists are cut: a 60-char message keeps its first 48 chars plus "...",
                // giving 51. Messages of 50 chars or fewer are left whole.
                String mContent = "内容已由应用和短信方式,成功发送给" + className.replace("|", ",");
                if (mContent.length() > 50) {
                    mContent = mContent.substring(0, 48) + "...";
                }
                contentView = DialogView.newInstance().getContentView(this, mContent, false);
                footerView = DialogView.newInstance().getFooterView(this, false, false, true, "", "", getString(R.string.sure));
                break;
            default:
                break;
        }

        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                // Cancel-edit clears both video and image files before closing.
                                // Delete-video clears only the video, returns to text mode and
                                // tells the helper there is no video, so checkInput then requires
                                // content.
                                if (type == DIALOG_CANCEL_EDIT) {
                                    ((PublishPresenter) getPresenter()).clearMediaFiles(video, mediaItems);
                                    finish();
                                } else if (type == DIALOG_DELETE_VIDEO) {
                                    publishType = 4;
                                    ((PublishPresenter) getPresenter()).clearMediaFiles(video, null);
                                    video = null;
                                    mediaHelper.setVideo(video);
                                }
                                break;
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.neutral_btn:
                                dialog.dismiss();
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * 检查权限
     */
    private void checkPermission(int requestCode) {
        // Each request code maps to its own permission set and rationale string; the outcome
        // arrives in onPermissionsGranted or onPermissionsDenied.
        switch (requestCode) {
            case REQUEST_IMAGE_PERMISSION:
                ensurePermissions(getString(R.string.permission_app_photo),
                        REQUEST_IMAGE_PERMISSION, CommonConst.PERMISSION_CAMERA_STORAGE);
                break;
            case REQUEST_VIDEO_PERMISSION:
                ensurePermissions(getString(R.string.permission_app_camera),
                        REQUEST_VIDEO_PERMISSION, CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_IMAGE_PERMISSION) {
            // Continues only when every permission in the set was granted. The image picker allows
            // up to 50 images, preselects current items and returns under code 4; the video
            // recorder returns under code 6.
            if (CommonConst.PERMISSION_CAMERA_STORAGE.length == perms.size()) {
                if (!FileUtils.isSdCardAvailable(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                    return;
                }
                Intent intent = new Intent(this, SSTImageSelectorAct.class);
                //是否显示相机
                intent.putExtra("show_camera", true);
                //是否编辑图片
                intent.putExtra("edit_image", true);
                //是否显示编辑原图
                intent.putExtra("select_show_original", true);
                //选择后是否压缩
                intent.putExtra("extra_enable_compress", false);
                //最大选择的图片数量
                intent.putExtra("max_select_count", 50);
                //选择模式
                intent.putExtra("select_count_mode", 1);
                //编辑图片输出目录
                intent.putExtra("extra.imageRootDir", "medias/image/");
                //压缩输出目录
                intent.putExtra("extra.imageCompressDir", "medias/image/compress/");

                if (!StringUtils.isEmpty(mediaItems)) {
                    //默认选择
                    intent.putExtra("default_list2", mediaItems);
                }
                startActivityForResult(intent, 4);
            }
        } else if (requestCode == REQUEST_VIDEO_PERMISSION) {
            if (CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE.length == perms.size()) {
                AppUtil.startShortVideoRecorder(this, 6);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial asks again unless some permission is permanently denied, so repeated plain
        // denials keep prompting until the user grants or blocks them.
        if (requestCode == REQUEST_IMAGE_PERMISSION && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            checkPermission(requestCode);
        } else if (requestCode == REQUEST_VIDEO_PERMISSION && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            checkPermission(requestCode);
        }
    }
}
