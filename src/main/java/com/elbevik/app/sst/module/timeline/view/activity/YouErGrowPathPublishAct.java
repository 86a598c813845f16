/*
 * Screen where a user composes a growth-path post and hands it to GrowPathPublishPresenter. The
 * post can hold typed or spoken text, images or one video, target classes or chosen recipients,
 * sync scopes, a category, a star rating and an SMS flag. publishType selects the media path (1
 * images, 3 video, 4 text only): it comes from the launch intent and changes as media is picked or
 * removed. Picker and settings screens report back through onActivityResult, whose handlers
 * overwrite shared fields such as classCode, className, userCode, shareScope, isMy and category.
 * buildInterfaceExtra reads those fields only when a request is built. submitPublish validates the
 * input and starts either a video upload or a publish, and the presenter callbacks
 * onVideoPathReady, onImagesReady, onSendFailure and initRecognizer carry the flow on to the end.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.android.common.util.FileUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.BaseIflytekActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.elbevik.app.sst.module.timeline.presenter.GrowPathPublishContract;
import com.elbevik.app.sst.module.timeline.presenter.GrowPathPublishPresenter;
import com.elbevik.app.sst.trends.view.activity.TrendsSyncAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErSelectSendTypeAct;
import com.elbevik.app.sst.trends.helper.GrowPathHelper;
import com.elbevik.app.sst.trends.model.GrowPathInterfaceExtra;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.SelectSendType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class YouErGrowPathPublishAct extends BaseIflytekActivity implements GrowPathPublishContract.GrowPathPublishView {
    /**
     * Request codes passed to requestPermissionFor; the same value comes back in
     * onPermissionsGranted and onPermissionsDenied and decides whether the image picker or the
     * video recorder opens.
     */
    private static final int PERMISSION_PHOTO = 1;
    private static final int PERMISSION_VIDEO = 2;

    /**
     * Dialog kinds for showConfirmDialog; its click listener compares against the same constant to
     * choose what the confirm button does.
     */
    private static final int DIALOG_EXIT_CONFIRM = 0x0100;
    private static final int DIALOG_DELETE_VIDEO = 0x0101;
    private static final int DIALOG_SEND_SUCCESS = 0x0102;

    /**
     * Intent extra keys written by start and read back in setRecognizerParameters and
     * setupMediaView.
     */
    private static final String EXTRA_IS_FROM_PERSONAL = "extra.is.from.personal";
    private static final String EXTRA_PUBLISH_TYPE = "extra.publish.type";
    private static final String EXTRA_CLASS_NAME = "extra.class.name";
    private static final String EXTRA_CLASS_CODE = "extra.class.code";
    private static final String EXTRA_SELECT_IMAGE_LIST = "extra.select.image.list";
    private Account accountInfo;
    /**
     * 1 means images, 3 means video and 4 means text only; the value is 4 when the launch extra is
     * missing and whenever the last image or the video is removed.
     */
    private int publishType;
    /**
     * Subject of the post: for the user's own post userCode is the account user and publishUserId
     * is empty; after recipients are picked in applySyncResult, userCode and trueName hold the
     * chosen recipients and publishUserId holds the account user.
     */
    private String userCode, trueName, publishUserId;
    /**
     * When smsHidden is true the SMS row is hidden and isSmsEnabled returns false whatever sendSms
     * holds.
     */
    private boolean smsHidden, isClassRole, isFromPersonal;
    private boolean sendSms;
    /**
     * Check states forwarded to TrendsSyncAct and replaced from its result in applySyncSettings;
     * setupSyncText seeds them from the account flags.
     */
    private boolean syncSchoolChecked, syncClassChecked, syncPersonalChecked;
    private String className, classCode;
    /**
     * shareScope is sent as the share value and is set to "1" or "2" by setupSyncText,
     * applySyncResult and applySyncSettings; isMy becomes "0" only when a non-personal post has
     * the personal space unchecked.
     */
    private String syncLabel = "", shareScope = "2";
    private String isMy = "1";

    // 选择班级
    private ArrayList<WinChooseClass> selectedClasses = new ArrayList<>();
    // 同步对象
    private String syncObjectCode;
    /**
     * Recipient codes, names and count returned by the recipient screen (result code 0x0030); code
     * and name are passed back in when that screen is opened again.
     */
    private String syncObjectName;
    private int syncObjectNum;
    /**
     * While firstSync is true, applySyncSettings keeps the current class codes; the sync screen
     * can return false to make its class list apply.
     */
    private boolean firstSync = true;
    private boolean syncToClass = true;

    /**
     * Class codes last returned by the sync screen, split out of classCode at each "|" and sent
     * back to TrendsSyncAct so it can restore its selection.
     */
    private ArrayList<String> syncCodes = new ArrayList<>();
    private String content;

    /**
     * Rebuilt on every image tap to hold the paths handed to the photo viewer.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Picked images; the list size sets isBatchUpload and uploadCount in buildInterfaceExtra, and
     * the list seeds the picker when it is opened again.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private VideoInfo selectedVideo;
    /**
     * Starts as PublishCategory.GROWING in setupLayoutVisibility and is replaced by the type value
     * chosen in YouErSelectSendTypeAct.
     */
    private int category;
    /**
     * Refreshed from the rating bar each time buildInterfaceExtra runs.
     */
    private float ratingValue = 0.00f;

    /**
     * Current send type, passed to the type picker so it can show the current choice.
     */
    private SelectSendType selectSendType;
    /**
     * The request most recently built by buildInterfaceExtra.
     */
    private GrowPathInterfaceExtra interfaceExtra;
    /**
     * Created on first need by ensureMediaViewHelper and bound to layoutView, where it draws
     * picked images or the video.
     */
    private GrowPathHelper mediaViewHelper;
    // UI
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    //群发
    @BindView(R.id.sendUserRelativeLayout)
    RelativeLayout layoutSendUser;
    @BindView(R.id.tvSendUser)
    TextView tvSendUser;
    //同步
    @BindView(R.id.syncRelativeLayout)
    RelativeLayout layoutSync;
    @BindView(R.id.tvSyncUser)
    TextView tvSyncUser;
    @BindView(R.id.ivArrow2)
    ImageView ivSyncArrow;
    //通知类别
    @BindView(R.id.layout_send_type)
    RelativeLayout layoutSendType;
    @BindView(R.id.tv_send_type)
    TextView tvSendType;
    @BindView(R.id.iv_arrow6)
    ImageView ivSendTypeArrow;
    //星级
    @BindView(R.id.layout_score)
    RelativeLayout layoutScore;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    //发送提示
    @BindView(R.id.layout_prompt)
    LinearLayout layouPrompt;
    //短信发送
    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms;
    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_micro)
    ImageView ivMicro;
    @BindView(R.id.gridView)
    GridImageEditView gridView;
    @BindView(R.id.layout_view)
    LinearLayout layoutView;
    @BindView(R.id.view_square)
    View viewSquare;

    /**
     * The presenter is built by setRecognizerParameters, which also loads the account and launch
     * extras that initView reads afterwards.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return setRecognizerParameters();
    }

    /**
     * Launches the screen from a fragment; the class name and code are put in only when the post
     * is not personal, and the media extras depend on type (1 puts the image list, 3 puts the
     * video thumbnail, path and length).
     */
    public static void start(Fragment fragment, int type, boolean isFromPersonal, ArrayList<ImageItem> selectedImages,
                             String thumbPath, String videoPath, int videoLength, String className, String classCode) {
        Intent intent = new Intent(fragment.getActivity(), YouErGrowPathPublishAct.class);
        intent.putExtra(EXTRA_PUBLISH_TYPE, type);
        intent.putExtra(EXTRA_IS_FROM_PERSONAL, isFromPersonal);
        if (!isFromPersonal) {
            intent.putExtra(EXTRA_CLASS_NAME, className);
            intent.putExtra(EXTRA_CLASS_CODE, classCode);
        }
        if (type == 1) {
            intent.putExtra(EXTRA_SELECT_IMAGE_LIST, selectedImages);
        } else if (type == 3) {
            // setupMediaView later passes this launch intent to the helper's getSelectedResult
            // with code 6 to rebuild the video.
            intent.putExtra("record_video_thumbnail", thumbPath);
            intent.putExtra("record_video_path", videoPath);
            // The length is widened to long before it is stored.
            intent.putExtra("record_video_length", (long) videoLength);
        }
        fragment.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_growpath_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The order below matters: setupMediaView needs publishType, and setupSyncText can hide
        // layoutSync after setupLayoutVisibility has shown it, so the two must run in this order.
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getTitleText());
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText(getString(R.string.common_btn_text_complete));

        // The stored SMS preference sets both the check state and the label; the click listener
        // decides the new state from the label text alone.
        cbSmsSend.setChecked(AppSpUtil.getGrowPathPublishSms(mAppContext));
        sendSms = AppSpUtil.getGrowPathPublishSms(mAppContext);
        cbSmsSend.setText(AppSpUtil.getGrowPathPublishSms(mAppContext) ? getString(R.string.common_send_sms) : getString(R.string.common_no_send_sms));
        setupMediaView();
        setupLayoutVisibility();
        setupSyncText();
        initSyncUser();
        loadSyncClasses();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Flips the label between the send and no-send strings, then derives sendSms from the new
        // label: it is false when the label contains the negation character tested below. The
        // result is stored as the preference for the next post.
        cbSmsSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbSmsSend.getText().toString().equals(getString(R.string.common_send_sms))) {
                    cbSmsSend.setText(getString(R.string.common_no_send_sms));
                } else {
                    cbSmsSend.setText(getString(R.string.common_send_sms));
                }
                sendSms = !cbSmsSend.getText().toString().contains("不");
                AppSpUtil.setGrowPathPublishSms(mAppContext, sendSms);
            }
        });

        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each preview uses the compressed path when one exists and the original path
                // otherwise, and opens the viewer at the tapped position.
                if (!FastClickUtils.isFastClick()) {
                    imagePaths.clear();
                    for (ImageItem mediaItem : selectedImages) {
                        if (!StringUtils.isEmpty(mediaItem.getCompressPath())) {
                            imagePaths.add(mediaItem.getCompressPath());
                        } else {
                            imagePaths.add(mediaItem.getPath());
                        }
                    }
                    SSTPhotoViewAct.start(YouErGrowPathPublishAct.this, "", null, imagePaths, position, true, false);
                }
            }

            @Override
            public void onAddClick() {
                if (!FastClickUtils.isFastClick()) {
                    requestPermissionFor(PERMISSION_PHOTO);
                }
            }

            @Override
            public void onItemDelete(int position) {
                // Removing at the same index from both the list and the grid keeps them aligned.
                selectedImages.remove(position);
                gridView.removeIndexImage(position);
                // 如果删除最后一个图标,则置为默认发布类型
                if (selectedImages.size() == 0) {
                    // With no images left the post falls back to text only, so validatePublish
                    // then asks for text instead.
                    publishType = 4;
                }
            }
        });
    }

    /**
     * Reads the account, the launch flags and the default class into fields. Teachers take the
     * class from the launch extras and put it in selectedClasses as already selected, so the class
     * picker opens with it ticked; other users take the class cached on the account.
     */
    public GrowPathPublishPresenter setRecognizerParameters() {
        accountInfo = AccountCache.loadAccount(mAppContext);
        userCode = accountInfo.getUserId();
        trueName = accountInfo.getTrueName();
        smsHidden = AccountCache2.isGroupingClosed(mAppContext);
        // isClassRole is true for the teacher client; it decides class handling, sync labels and
        // the success dialog.
        isClassRole = AppConfig.isAppClientTeacher(this);
        isFromPersonal = getIntent().getBooleanExtra(EXTRA_IS_FROM_PERSONAL, false);
        publishType = getIntent().getIntExtra(EXTRA_PUBLISH_TYPE, 4);

        if (!isClassRole) {
            className = AccountCache.getClassName(mAppContext);
            classCode = AccountCache.getClassCode(mAppContext);
        } else {
            className = getIntent().getStringExtra(EXTRA_CLASS_NAME);
            classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
            tvSendUser.setText(className);
            WinChooseClass defaultClass = new WinChooseClass();
            defaultClass.setName(className);
            defaultClass.setCode(classCode);
            defaultClass.setSelected(true);
            selectedClasses.add(defaultClass);
        }
        return new GrowPathPublishPresenter(this, mAppContext, accountInfo);
    }

    @OnClick({R.id.iv_micro, R.id.ib_head_back, R.id.btn_head_right, R.id.sendUserRelativeLayout, R.id.syncRelativeLayout, R.id.layout_send_type, R.id.layout_video_data, R.id.iv_video_del, R.id.iv_video_add})
    public void onClick(View v) {
        // A single fast-click guard covers every view bound to this handler.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_micro:
                etContent.requestFocus();
                requestMicrophonePermission();
                break;
            case R.id.ib_head_back:
                showConfirmDialog(DIALOG_EXIT_CONFIRM);
                break;
            case R.id.btn_head_right:
                // 判断网络连接
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                } else {
                    submitPublish();
                }
                break;
            case R.id.sendUserRelativeLayout:
                // Identity 1 opens the multi-class picker with the current selection and result
                // code 9; any other identity opens the recipient screen with the current recipient
                // and class.
                int identity = AccountCache.getIdentity(mAppContext);
                if (identity == 1) {
                    SelectClassAct.start(this, true, true, getString(R.string.sel_class), "学生考勤", "", selectedClasses, 9);
                } else {
                    YouErGrowPathSyncObjectAct.start(this, syncObjectCode, syncObjectName, classCode,
                            className);
                }
                break;
            case R.id.syncRelativeLayout:
                // The sync screen gets the current check states and class codes and answers with
                // result code 0x0010, which applySyncSettings handles.
                Intent intent = new Intent(YouErGrowPathPublishAct.this, TrendsSyncAct.class);
                intent.putExtra("isPersonal", isFromPersonal);
                intent.putExtra("syncCode", syncCodes);
                intent.putExtra("isFirstSync", firstSync);
                intent.putExtra("isSchoolCheck", syncSchoolChecked);
                intent.putExtra("isClassCheck", syncClassChecked);
                intent.putExtra("isPersonalCheck", syncPersonalChecked);
                intent.putExtra("from", "YouErGrowPathPublishAct");
                startActivityForResult(intent, 0x0010);
                break;
            case R.id.layout_send_type:
                // The type picker answers with result code 0x0013, which applySendType handles.
                Intent typeIntent = new Intent(this, YouErSelectSendTypeAct.class);
                typeIntent.putExtra("data", selectSendType);
                startActivityForResult(typeIntent, 0x0013);
                break;
            case R.id.layout_video_data:
                // Nothing happens when no video has been picked.
                if (selectedVideo != null) {
                    AppUtil.startVideoPlayer(this, selectedVideo.getPath(), selectedVideo.getThumbPath(), null);
                }
                break;
            case R.id.iv_video_del:
                showConfirmDialog(DIALOG_DELETE_VIDEO);
                break;
            case R.id.iv_video_add:
                requestPermissionFor(PERMISSION_VIDEO);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showConfirmDialog(DIALOG_EXIT_CONFIRM);
    }

    @Override
    public void onSendStart() {
        // For video posts no loading dialog is shown here.
        if (publishType != 3) {
            showLoading(getString(R.string.send_data_start));
        }
    }

    @Override
    public void onClassListLoaded(List<WinChooseClass> growPathClassLists) {
        try {
            if (growPathClassLists != null) {
                if (growPathClassLists.size() == 1) {
                    layoutSendUser.setEnabled(false);
                    classCode = growPathClassLists.get(0).getCode();
                    className = growPathClassLists.get(0).getName();
                    tvSendUser.setText(className);
                } else if (growPathClassLists.size() > 1) {
                    // 拼接班级名称和班级编码，以|分隔 例:班级一|班级二
                    if (isFromPersonal && AccountCache.getIdentity(mAppContext) != 6 && accountInfo.getSSTJsbjdtfx() == 0) {
                        // Given the only request in this class (loadSyncClasses), this branch
                        // holds for identities other than 6 and joins all classes; for example
                        // classes A and B give className "A|B" and classCode with their codes
                        // joined the same way.
                        classCode = "";
                        className = "";
                        StringBuilder sbClassName = new StringBuilder();
                        StringBuilder sbClassCode = new StringBuilder();
                        for (WinChooseClass list : growPathClassLists) {
                            sbClassName.append(list.getName());
                            sbClassCode.append(list.getCode());
                            // The separator is added after every element except the one at the
                            // last index, so no trailing "|" appears.
                            if (growPathClassLists.indexOf(list) != growPathClassLists.size() - 1) {
                                sbClassName.append("|");
                                sbClassCode.append("|");
                            }
                        }
                        className = sbClassName.toString();
                        classCode = sbClassCode.toString();
                    } else {
                        // Otherwise the row becomes selectable and the account's default class is
                        // used when one is cached.
                        layoutSendUser.setEnabled(true);
                        if (!TextUtils.isEmpty(AccountCache.getClassCode(mAppContext))) {
                            // 默认的班级
                            classCode = AccountCache.getClassCode(mAppContext);
                            className = AccountCache.getClassName(mAppContext);
                            tvSendUser.setText(className);
                        } else {
                            // 没有默认的班级 设置文字显示 未选择班级
                            tvSendUser.setText(getString(R.string.time_line_no_select_class));
                        }
                    }
                } else {
                    // An empty list counts as having no class.
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.time_line_teacher_no_class));
                    finish();
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onSendFailure() {
        // Re-enables the submit button that submitPublish disabled, so the user can try again.
        btnHeadRight.setEnabled(true);
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    @Override
    public void initRecognizer() {
        // Posts codes 5 and 2 on the bus before the screen closes.
        RxBus.getInstance().postWithCode(5, true);
        RxBus.getInstance().postWithCode(2, true);
        hideLoading();
        // A teacher who sent with SMS on gets the success dialog, whose only button finishes the
        // screen; everyone else leaves at once.
        if (isClassRole && sendSms && !smsHidden) {
            showConfirmDialog(DIALOG_SEND_SUCCESS);
        } else {
            finish();
        }
    }

    @Override
    public void onVideoPathReady(String videoPath) {
        // Runs after the video upload from submitPublish; the request is built only now, so it
        // carries the field values at this point plus the uploaded path.
        interfaceExtra = buildInterfaceExtra();
        interfaceExtra.setVideoPath(videoPath);
        ((GrowPathPublishPresenter) getPresenter()).publish(interfaceExtra);
    }

    @Override
    public void onImagesReady(List<String> urls) {
        // Re-enables the submit button that submitPublish disabled.
        btnHeadRight.setEnabled(true);
        switch (publishType) {
            case 1:
                // For images the URLs are deduplicated through a set and joined with "|". For
                // example [a, b, a] gives the set {a, b}, then "a|b|", and the trailing "|" is cut
                // to give "a|b"; the order follows the set's iteration, not the input. An empty
                // list publishes nothing.
                if (!StringUtils.isEmpty(urls)) {
                    StringBuilder urlSb = new StringBuilder();
                    HashSet hashSet = new HashSet();
                    for (String url : urls) {
                        hashSet.add(url);
                    }
                    for (Object str : hashSet) {
                        urlSb.append((String) str).append("|");
                    }

                    String resultUrls = "";
                    if (!StringUtils.isEmpty(urlSb.toString()) && urlSb.toString().endsWith("|")) {
                        resultUrls = urlSb.substring(0, urlSb.length() - 1);
                    }
                    interfaceExtra = buildInterfaceExtra();
                    ((GrowPathPublishPresenter) getPresenter()).publishImages(selectedImages, resultUrls, interfaceExtra);
                }
                break;
            case 3:
            case 4:
                // For video and text posts this callback means the send finished: local media is
                // deleted and initRecognizer runs the closing steps.
                showToast(R.drawable.bg_prompt_complete, getString(R.string.send_data_success));
                ((GrowPathPublishPresenter) getPresenter()).deleteLocalMedia(selectedVideo, selectedImages);
                initRecognizer();
        }
    }

    /**
     * Empty hook; typing length has no effect on this screen.
     */
    protected void onTextLengthChanged(int length) {
    }

    @Override
    protected void onRecognized(String text) {
        insertText(etContent, text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are used only when data is present and the result is OK, so a cancelled picker
        // keeps the current state.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 4) {
                // 选择多张照片
                publishType = 1;
                ensureMediaViewHelper();
                selectedImages = (ArrayList<ImageItem>) mediaViewHelper.getSelectedResult(4, data);
                mediaViewHelper.showImages(selectedImages);
            } else if (requestCode == 6) {
                // 选择视频
                publishType = 3;
                ensureMediaViewHelper();
                selectedVideo = (VideoInfo) mediaViewHelper.getSelectedResult(6, data);
                mediaViewHelper.showVideo(selectedVideo);
            } else if (requestCode == 0x0010) {
                // 同步
                applySyncSettings(data);
            } else if (requestCode == 9) {
                // 班级选择
                applySelectedClasses(data);
            } else if (requestCode == 0x0030) {
                // 同步对象
                applySyncResult(data);
            } else if (requestCode == 0x0013) {
                // 选择分类
                applySendType(data);
            }
        }
    }

    private void setupMediaView() {
        // The media helper is created here when the screen opens with images or a video; with type
        // 4 it is created once media is picked.
        if (publishType != 4) {
            ensureMediaViewHelper();
        }

        // Type 1 reads the image list from the launch extras; type 4 keeps the media area hidden.
        switch (publishType) {
            case 3:
                selectedVideo = (VideoInfo) mediaViewHelper.getSelectedResult(6, getIntent());
                mediaViewHelper.showVideo(selectedVideo);
                break;
            case 1:
                selectedImages = (ArrayList<ImageItem>) getIntent().getSerializableExtra(EXTRA_SELECT_IMAGE_LIST);
                mediaViewHelper.showImages(selectedImages);
                break;
            case 4:
                layoutView.setVisibility(View.GONE);
                break;
        }
    }

    private void ensureMediaViewHelper() {
        // Creates the helper once, but shows the media area on every call because a text-only post
        // starts with it hidden.
        if (mediaViewHelper == null) {
            mediaViewHelper = new GrowPathHelper(mAppContext, layoutView);
        }
        layoutView.setVisibility(View.VISIBLE);
    }

    private void setupLayoutVisibility() {
        // Sets the rating bar height to the height of the star drawable.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ratingBar.getLayoutParams();
        params.height = ImageUtils.getImageHeight(this, R.drawable.icon_star2_def);
        ratingBar.setLayoutParams(params);
        category = PublishCategory.GROWING.getValue();
        // Personal posts hide the class row and SMS row and show the sync and type rows; for
        // teachers the type row is locked, without its arrow and greyed out.
        if (isFromPersonal) {
            viewSquare.setVisibility(View.GONE);
            layoutSendUser.setVisibility(View.GONE);
            layoutSync.setVisibility(View.VISIBLE);
            layoutSendType.setVisibility(View.VISIBLE);
            layoutSms.setVisibility(View.GONE);
            if (isClassRole) {
                ivSendTypeArrow.setVisibility(View.INVISIBLE);
                layoutSendType.setEnabled(false);
                tvSendType.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_cccccc));
            } else {
                ivSendTypeArrow.setVisibility(View.VISIBLE);
                layoutSendType.setEnabled(true);
            }
        } else {
            // Class posts show the SMS row unless SMS is hidden for the account.
            layoutSms.setVisibility(smsHidden ? View.GONE : View.VISIBLE);
            viewSquare.setVisibility(View.VISIBLE);
        }
    }

    private void setupSyncText() {
        // Four account flags decide the sync label, shareScope and the check states; a flag value
        // of 0 turns the matching space on.
        int sstJsqxdtfx = accountInfo.getSSTJsqxdtfx();
        int sstJsbjdtfx = accountInfo.getSSTJsbjdtfx();
        int sstJzqxdtfx = accountInfo.getSSTJzqxdtfx();
        int sstJzbjdtfx = accountInfo.getSSTJzbjdtfx();
        int identity = accountInfo.getIdentity();

        if (isClassRole) {
            // Teacher posting to a class: with both school and personal flags at 0, the label
            // shows both spaces, shareScope stays "2", and school and personal are checked. With
            // the school flag at 1 and the personal flag at 0, only personal shows, shareScope
            // becomes "1", and school is unchecked.
            if (!isFromPersonal) {
                if (sstJsqxdtfx == 0) {
                    syncLabel = getString(R.string.common_shcool_space) + " ";
                    shareScope = "2";
                    syncSchoolChecked = true;
                }
                if (sstJsbjdtfx == 0) {
                    syncLabel += getString(R.string.common_personal_space);
                    syncPersonalChecked = true;
                    if (sstJsqxdtfx == 1) {
                        shareScope = "1";
                        syncSchoolChecked = false;
                    }
                }
            } else {
                // For a personal post, identity 6 only ever shows the garden space; if that flag
                // is off, the sync row is hidden altogether.
                if (identity == 6) {
                    if (sstJsqxdtfx == 0) {
                        syncLabel = getString(R.string.common_garden_space) + " ";
                        shareScope = "2";
                        syncSchoolChecked = true;
                    } else {
                        layoutSync.setVisibility(View.GONE);
                        syncSchoolChecked = false;
                    }
                } else {
                    if (sstJsqxdtfx == 0) {
                        syncLabel = getString(R.string.common_garden_space) + " ";
                        shareScope = "2";
                        syncSchoolChecked = true;
                    }
                    if (sstJsbjdtfx == 0) {
                        syncLabel += getString(R.string.common_class_space) + " ";
                        // The class space keeps shareScope "2" when the garden space is also on,
                        // and sets "1" when it is alone.
                        shareScope = (sstJsqxdtfx == 0) ? "2" : "1";
                        syncClassChecked = true;
                    }
                }
            }
        } else {
            // Non-teacher personal post: the combined garden-and-class space wins when its flag is
            // 0, otherwise the class space alone is used. Non-personal posts by non-teachers keep
            // an empty label and shareScope "2".
            if (isFromPersonal) {
                if (sstJzqxdtfx == 0) {
                    syncLabel = getString(R.string.common_garden_and_class_space) + " ";
                    shareScope = "2";
                    syncSchoolChecked = true;
                } else {
                    if (sstJzbjdtfx == 0) {
                        syncLabel = getString(R.string.common_class_space);
                        syncClassChecked = true;
                        if (sstJzqxdtfx == 1) {
                            shareScope = "1";
                            syncSchoolChecked = false;
                        }
                    }
                }
            }
        }
        // syncLabel is kept so applySyncResult can restore this text when switching back to class
        // posting.
        tvSyncUser.setText(syncLabel);
    }

    private void loadSyncClasses() {
        // The class list is requested only for teachers posting from personal with the class flag
        // at 0, and onClassListLoaded receives it.
        if (isClassRole && accountInfo.getSSTJsbjdtfx() == 0 && isFromPersonal) {
            ((GrowPathPublishPresenter) getPresenter()).loadClassList(accountInfo.getSchoolCode(), accountInfo.getUserId(), accountInfo.getUserType());
        }
    }

    private void submitPublish() {
        // The keyboard is hidden before any toast or dialog appears.
        AppUtils.hideSoftInput(mAppContext, etContent);
        // 判断网络状态、text、classCode 是否为空
        if (!validatePublish()) {
            // Nothing is sent and the button stays enabled when validation fails.
            return;
        }

        // 设置发送按钮
        btnHeadRight.setEnabled(false);
        // 获得评语内容
        content = etContent.getText().toString();

        switch (publishType) {
            // Text and image posts both publish the built request; the presenter's answer arrives
            // in onImagesReady.
            case 4:
                interfaceExtra = buildInterfaceExtra();
                ((GrowPathPublishPresenter) getPresenter()).publish(interfaceExtra);
                break;
            // Video posts upload the file first, and onVideoPathReady then builds and publishes
            // the request.
            case 3:
                if (selectedVideo != null) {
                    ((GrowPathPublishPresenter) getPresenter()).uploadVideo(selectedVideo.getPath());
                }
                break;
            case 1:
                interfaceExtra = buildInterfaceExtra();
                ((GrowPathPublishPresenter) getPresenter()).publish(interfaceExtra);
                break;
        }
    }

    /**
     * Returns true only when the network is up, the post type has its required input, a class is
     * chosen where one is needed and the text has at most 1024 characters. Each failure shows its
     * own toast.
     */
    private boolean validatePublish() {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            return false;
        }

        content = etContent.getText().toString();
        switch (publishType) {
            // Only text-only posts require text; posts with images or a video may have empty text.
            case 4:
                if (TextUtils.isEmpty(content)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.time_line_pubish_tip));
                    return false;
                }
                break;
            case 1:
                if (selectedImages.size() == 0) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.time_line_pubish_tip));
                    return false;
                }
                break;
            case 3:
                if (selectedVideo == null || StringUtils.isEmpty(selectedVideo.getPath())) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.time_line_pubish_tip));
                    return false;
                }
                break;
        }

        // A class is required for non-personal posts, and also whenever the class row is visible
        // and still shows the no-class placeholder.
        if ((!isFromPersonal && StringUtils.isEmpty(classCode)) ||
                (tvSendUser.getText().toString().equals(getString(R.string.time_line_no_select_class)) && layoutSendUser.getVisibility() == View.VISIBLE)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.time_line_select_class_tip));
        } else if (content.length() > 1024) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
        } else {
            return true;
        }
        return false;
    }

    private void applySendType(Intent data) {
        // The type picker returns its choice under "currentData"; its type value replaces
        // category.
        selectSendType = (SelectSendType) data.getSerializableExtra("currentData");
        tvSendType.setText(selectSendType.getName());
        category = selectSendType.getTypeValue();
    }

    private void applySyncResult(Intent data) {
        // Switches between posting to the class and posting to chosen recipients.
        syncObjectCode = data.getStringExtra("syncObjectCode");
        syncObjectName = data.getStringExtra("syncObjectName");
        syncObjectNum = data.getIntExtra("syncObjectNum", 0);
        syncToClass = data.getBooleanExtra("isClassChecked", true);
        isMy = "1";
        // Class mode puts back the account user as subject, restores the class and sync texts,
        // enables sync, hides type and rating, and takes SMS from the saved preference.
        if (syncToClass) {
            userCode = accountInfo.getUserId();
            trueName = accountInfo.getTrueName();
            publishUserId = "";
            tvSendUser.setText(className);
            tvSyncUser.setText(syncLabel);
            layoutSync.setEnabled(true);
            ivSyncArrow.setVisibility(View.VISIBLE);
            layoutSendType.setVisibility(View.GONE);
            layoutScore.setVisibility(View.GONE);
            layoutSms.setVisibility(smsHidden ? View.GONE : View.VISIBLE);
            sendSms = AppSpUtil.getGrowPathPublishSms(mAppContext);
        } else {
            // Recipient names come "|"-separated. For example "A|B" shows as "A B". A joined text
            // longer than 12 characters is cut to its first 12 characters plus the count suffix,
            // so 20 characters with 5 people show the first 12 characters followed by the count
            // text for 5.
            String transSyncName = syncObjectName.replace("|", " ");
            if (!transSyncName.contains(" ")) {
                tvSendUser.setText(transSyncName);
            } else {
                if (transSyncName.length() <= 12) {
                    tvSendUser.setText(transSyncName);
                } else {
                    tvSendUser.setText(transSyncName.substring(0, 12) + "等" + syncObjectNum + "人");
                }
            }
            // In recipient mode the recipients become the subject and the account user becomes the
            // publisher; sync is locked, shareScope is set to "2", the type and rating rows show,
            // and SMS is forced off.
            userCode = syncObjectCode;
            trueName = syncObjectName;
            publishUserId = accountInfo.getUserId();
            tvSyncUser.setText(getString(R.string.time_line_object_see));
            layoutSync.setEnabled(false);
            shareScope = "2";
            ivSyncArrow.setVisibility(View.INVISIBLE);
            layoutSendType.setVisibility(View.VISIBLE);
            layoutScore.setVisibility(View.VISIBLE);
            layoutSms.setVisibility(View.GONE);
            sendSms = false;
        }
    }

    private void applySelectedClasses(Intent data) {
        // Clears the earlier selection first, so an empty result leaves no class and shows the
        // placeholder.
        className = "";
        classCode = "";
        selectedClasses.clear();
        List<WinChooseClass> mChooseDatas = (List<WinChooseClass>) data.getSerializableExtra("extra.chooseDatas");
        if (!StringUtils.isEmpty(mChooseDatas) && mChooseDatas.size() > 0) {
            selectedClasses.addAll(mChooseDatas);
            // Names and codes are joined with "|" in the same order; the row shows the names with
            // commas, so classes A and B show as "A,B" while className keeps "A|B".
            StringBuilder sbClassName = new StringBuilder();
            StringBuilder sbClassCode = new StringBuilder();
            for (WinChooseClass list : mChooseDatas) {
                sbClassName.append(list.getName());
                sbClassCode.append(list.getCode());
                if (mChooseDatas.indexOf(list) != mChooseDatas.size() - 1) {
                    sbClassName.append("|");
                    sbClassCode.append("|");
                }
            }
            className = sbClassName.toString();
            classCode = sbClassCode.toString();
            tvSendUser.setText(className);
            tvSendUser.setText(className.replace("|",","));
        } else {
            // 未选择班级
            tvSendUser.setText(getString(R.string.time_line_no_select_class));
        }
    }

    private void applySyncSettings(Intent data) {
        // Takes share scope, first-sync flag, check states and the display label from the sync
        // screen; missing check extras count as checked.
        shareScope = data.getStringExtra("growingShareWhere");
        firstSync = data.getBooleanExtra("isFirstSync", firstSync);
        syncSchoolChecked = data.getBooleanExtra("isSchoolCheck", true);
        syncClassChecked = data.getBooleanExtra("isClassCheck", true);
        syncPersonalChecked = data.getBooleanExtra("isPersonalCheck", true);
        // This local content is the label for the sync row and hides the post text field of the
        // same name.
        String content = data.getStringExtra("syncContent");
        tvSyncUser.setText(content);
        ArrayList<WinChooseClass> mSelectClassList = (ArrayList<WinChooseClass>) data
                .getSerializableExtra("selectClassList");

        // Personal posts always count as the user's own; class posts count as own only when the
        // personal space stayed checked.
        if (isFromPersonal) {
            isMy = "1";
        } else {
            if (syncPersonalChecked) {
                isMy = "1";
            } else {
                isMy = "0";
            }
        }
        // A non-teacher personal post always uses the account's cached class.
        if (isFromPersonal && !isClassRole) {
            classCode = AccountCache.getClassCode(mAppContext);
            className = AccountCache.getClassName(mAppContext);
        } else {
            // Once the sync screen has been used, its class list replaces classCode. For example
            // classes X (code 1) and Y (code 2) give className "X|Y", classCode "1|2" and
            // syncCodes ["1", "2"]. An empty list clears syncCodes, and clears the class only for
            // personal posts.
            if (!firstSync) {
                if (mSelectClassList.size() == 0) {
                    syncCodes.clear();
                    if (isFromPersonal) {
                        classCode = "";
                        className = "";
                    }
                } else {
                    classCode = "";
                    className = "";
                    if (mSelectClassList.size() == 1) {
                        className = mSelectClassList.get(0).getName();
                        classCode = mSelectClassList.get(0).getCode();
                    } else if (mSelectClassList.size() > 1) {
                        for (int i = 0; i < mSelectClassList.size(); i++) {
                            if (i == mSelectClassList.size() - 1) {
                                className += mSelectClassList.get(mSelectClassList.size() - 1).getName();
                                classCode += mSelectClassList.get(mSelectClassList.size() - 1).getCode();
                            } else {
                                className += mSelectClassList.get(i).getName() + "|";
                                classCode += mSelectClassList.get(i).getCode() + "|";
                            }
                        }
                    }
                    syncCodes.clear();
                    syncCodes = new ArrayList<>(Arrays.asList(StringUtils.split(classCode, "\\|")));
                }
            }
        }
    }

    private GrowPathInterfaceExtra buildInterfaceExtra() {
        // A new request is built on every call, so it holds the field values at the moment of
        // sending.
        interfaceExtra = new GrowPathInterfaceExtra();
        interfaceExtra.setIsMy(isMy);
        interfaceExtra.setShare(shareScope);
        interfaceExtra.setSchoolCode(accountInfo.getSchoolCode());
        interfaceExtra.setUserCode(userCode);
        interfaceExtra.setCategory(category);
        // A null class code is sent as an empty string, while className is passed on unchanged.
        interfaceExtra.setClassCode(classCode == null ? "" : classCode);
        interfaceExtra.setContent(content);
        interfaceExtra.setTrueName(trueName);
        interfaceExtra.setClassName(className);
        interfaceExtra.setPublishUserId(publishUserId);
        ratingValue = ratingBar.getRating();
        // The rating is passed to StringUtils.toInt in text form, so a float rating such as 3.0
        // arrives as "3.0".
        interfaceExtra.setRatingCount(StringUtils.toInt("" + ratingValue));
        interfaceExtra.setUserAccountType(accountInfo.getUserAccountType());
        interfaceExtra.setStudentUserId(accountInfo.getFamilyStudentUserId());
        interfaceExtra.setRelationship(accountInfo.getRelationship());
        interfaceExtra.setSchoolType(accountInfo.getSchoolType());
        // SMS goes out only when the user chose it and it is not hidden for the account.
        interfaceExtra.setIsSms(isSmsEnabled() ? 1 : 0);
        // Batch upload and upload count follow the number of picked images; video and text posts
        // send 0.
        interfaceExtra.setIsBatchUpload(selectedImages.size() > 0 ? 1 : 0);
        interfaceExtra.setUploadCount(selectedImages.size());
        return interfaceExtra;
    }

    private void showConfirmDialog(int dialogType) {
        // Hides the keyboard, then builds the dialog from a shared header plus a body and footer
        // chosen by dialogType.
        AppUtils.hideSoftInput(this, etContent);

        View headView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View contentView = null;
        View footView = null;
        switch (dialogType) {
            case DIALOG_EXIT_CONFIRM:
                contentView = new DialogView(this).getContentView(getString(R.string.cancel_edit), false);
                footView = new DialogView(this).getFooterView(false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
                break;
            case DIALOG_DELETE_VIDEO:
                contentView = new DialogView(this).getContentView(getString(R.string.common_sure_del_video), false);
                footView = new DialogView(this).getFooterView(false, false, false, getString(R.string.cancel), getString(R.string.sure), "");
                break;
            case DIALOG_SEND_SUCCESS:
                // The success text lists the classes separated by commas; past 50 characters it is
                // cut to 48 characters plus "...", so the shown text is at most 51 characters
                // long.
                String content = "内容已由应用和短信方式,成功发送给" + className.replace("|", ",");
                if (content.length() > 50) {
                    content = content.substring(0, 48) + "...";
                }
                contentView = new DialogView(this).getContentView(content, false);
                // Only this footer enables the neutral button that the click handler uses to
                // finish the screen.
                footView = new DialogView(this).getFooterView(false, false, true, "", "", getString(R.string.sure));
                break;
        }

        CommonFragmentDialog.newInstance()
                .setContentView(contentView).setHeadView(headView)
                .setFooterView(footView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {

            // Cancel only closes the dialog. Confirm on the exit dialog deletes local media and
            // finishes; confirm on the delete dialog removes the video.
            @Override
            public void onClick(BaseFragmentDialog baseDialog, View view) {
                switch (view.getId()) {
                    case R.id.cancel_btn:
                        baseDialog.dismiss();
                        break;
                    case R.id.confirm_btn:
                        baseDialog.dismiss();
                        if (dialogType == DIALOG_EXIT_CONFIRM) {
                            ((GrowPathPublishPresenter) getPresenter()).deleteLocalMedia(selectedVideo, selectedImages);
                            finish();
                        } else if (dialogType == DIALOG_DELETE_VIDEO) {
                            // Deleting the video turns the post back into text only, deletes the
                            // local file and clears the video view.
                            publishType = 4;
                            ((GrowPathPublishPresenter) getPresenter()).deleteLocalMedia(selectedVideo, null);
                            selectedVideo = null;
                            mediaViewHelper.showVideo((VideoInfo) null);
                        }
                        break;
                    case R.id.neutral_btn:
                        baseDialog.dismiss();
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }).show(getSupportFragmentManager());
    }

    private String getTitleText() {
        // The title depends on whether the app runs as the teacher client.
        return AppConfig.isAppClientTeacher(mAppContext) ? "发动态" : "发足迹";
    }

    private void initSyncUser() {
        // A teacher posting to a class posts as the cached account user, with no separate
        // publisher.
        if (isClassRole && !isFromPersonal) {
            userCode = AccountCache.getUserId(mAppContext);
            trueName = AccountCache.getTrueName(mAppContext);
            publishUserId = "";
        }
    }

    private boolean isSmsEnabled() {
        // Both the user choice and the account setting must allow SMS.
        return sendSms && !smsHidden;
    }

    /**
     * 判断权限
     */
    private void requestPermissionFor(int requestCode) {
        // Each kind asks for its own permission group with its own explanation text; the answer
        // arrives in onPermissionsGranted or onPermissionsDenied with the same code.
        switch (requestCode) {
            case PERMISSION_PHOTO:
                ensurePermissions(getString(R.string.permission_app_photo), requestCode, CommonConst.PERMISSION_CAMERA_STORAGE);
                break;
            case PERMISSION_VIDEO:
                ensurePermissions(getString(R.string.permission_app_camera), requestCode, CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE);
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == PERMISSION_PHOTO) {
            // Continues only when every permission in the group is granted, checked by comparing
            // counts.
            if (CommonConst.PERMISSION_CAMERA_STORAGE.length == perms.size()) {
                if (!FileUtils.isSdCardAvailable(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                } else {
                    // Opens the image picker with camera, editing and original-image options,
                    // compression off and at most 50 images; it starts from the current selection
                    // when one exists, and its result comes back under code 4.
                    Intent intent = new Intent(this, SSTImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("select_show_original", true);
                    intent.putExtra("extra_enable_compress", false);
                    intent.putExtra("max_select_count", 50);
                    intent.putExtra("select_count_mode", 1);
                    intent.putExtra("extra.imageRootDir", "medias/image/");
                    intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                    if (!StringUtils.isEmpty(selectedImages)) {
                        intent.putExtra("default_list2", selectedImages);
                    }
                    startActivityForResult(intent, 4);
                }
            }

        } else if (requestCode == PERMISSION_VIDEO) {
            if (CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE.length == perms.size()) {
                // The recorder result comes back under code 6, which onActivityResult turns into
                // the selected video.
                AppUtil.startShortVideoRecorder(YouErGrowPathPublishAct.this, 6);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A refusal asks again for the same group unless some permission in it was permanently
        // denied.
        if (requestCode == PERMISSION_PHOTO && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPermissionFor(requestCode);
        } else if (requestCode == PERMISSION_VIDEO && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPermissionFor(requestCode);
        }

    }

}
