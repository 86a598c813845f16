/*
 * Shows the signed-in account's settings screen and routes each tapped row either to another
 * activity or to SettingsPresenter. createPresenter fills the account, VIP and version fields that
 * initView then binds into the views, so it has to run first. Actions that need storage, camera or
 * phone access go through requestPermission. The matching work starts only in
 * onPermissionsGranted, and only once every requested permission is granted. The cacheClearPending
 * flag decides whether a storage grant measures the cache or clears it.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.android.common.util.image.ImageLoader;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.module.account.presenter.AccountSettingsContract;
import com.elbevik.app.sst.module.account.presenter.SettingsPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

import q.rorbin.badgeview.Badge;

/**
 * Settings screen for the logged-in account. Account data is read from AccountCache when the
 * presenter is created. The presenter handles avatar upload, cache size and clearing, update
 * checks, the VIP page and logout, and reports back through onAvatarUpdated, showCacheSize and
 * showVipPage.
 */
public class XiaoXueSettingsAct extends BaseAppMVPActivity implements AccountSettingsContract.AccountSettingsView {
    /**
     * Counts accepted taps on the check-update row and wraps back to zero on the third, so taps 3,
     * 6, 9 and so on show the push registration ID. Nothing else resets it, so the three taps can
     * be spread over the screen's lifetime.
     */
    private int checkUpdateClicks = 0;
    /**
     * Request codes passed to performCodeWithPermission. Each one comes back as the requestCode of
     * onPermissionsGranted or onPermissionsDenied, where it selects the follow-up action.
     */
    private static final int REQUEST_CODE_PHOTO = 1001;
    private static final int REQUEST_CODE_STORAGE = 1002;
    private static final int REQUEST_CODE_PHONE = 1003;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.iv_setting_avatar)
    CircleImageView ivHead;
    @BindView(R.id.tv_setting_uname)
    TextView tvName;
    @BindView(R.id.tv_setting_score)
    TextView score;
    @BindView(R.id.tv_setting_account)
    TextView tvAccount;
    @BindView(R.id.tv_setting_active_atten_card)
    TextView tvJhkqk;
    @BindView(R.id.tv_setting_update_password)
    TextView tvUpdatePassword;
    @BindView(R.id.line_active_atten_card)
    View viewLineYqJh;
    @BindView(R.id.line_update_password)
    View lineUpdatePassword;
    @BindView(R.id.tv_setting_version)
    TextView tvVersion;
    @BindView(R.id.tv_settings_grade)
    TextView tvGrade;
    @BindView(R.id.tv_settings_hcdx)
    TextView tvCacheSize;

    @BindView(R.id.layout_setting_vip)
    LinearLayout layoutSettingVip;//vip 开通
    @BindView(R.id.iv_vip_tip)
    ImageView ivVipTip;
    @BindView(R.id.tv_vip_tip)
    TextView tvVipTip;

    private Account account;
    private String avatarUrl;
    /**
     * Read once in createPresenter. When true, updatePasswordVisibility hides the change-password
     * row and its divider.
     */
    private boolean isThirdPartyAccount; // 是否第三方账户，不可以修改密码
    /**
     * Compared in bindUserInfo. The version badge shows NEW only when the cached latest code is
     * strictly higher, for example 12 over 11, and equal codes hide it.
     */
    private int latestVersionCode = 0, currentVersionCode = 0;
    private String versionName;
    private Badge versionBadge;//角标
    /**
     * True only when AccountCache reports status 1, and any other value counts as not VIP. It also
     * gates requestVipStatus, so for a member a tap on the VIP row does nothing.
     */
    private boolean isVip;//是不是vip用户

    /**
     * 启动个人设置界面
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, XiaoXueSettingsAct.class);
        activity.startActivity(intent);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Returns the presenter built by createPresenter, which also fills the account fields as a
        // side effect.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_setting;
    }

    public SettingsPresenter createPresenter() {
        // Every field below is filled before the presenter is constructed, and the presenter
        // receives the avatar URL read here.
        account = AccountCache.loadAccount(mAppContext);
        isThirdPartyAccount = AccountCache.isThirdPartyAccount(mAppContext);
        avatarUrl = account.getAvatar();
        isVip = AccountCache.getVipStatus(mAppContext) == 1;//0不是vip,1是
        versionName = AppUtils.getVersionName(mAppContext);
        latestVersionCode = AccountCache.getLatestVersionCode(mAppContext);
        currentVersionCode = AppUtils.getVersionCode(mAppContext);
        return new SettingsPresenter(this, this, avatarUrl);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.common_btn_text_setting));
        // The badge is created before bindUserInfo, which sets or hides its text, so this order
        // must stay.
        versionBadge = AppUtil.createRedBadge(this, tvVersion, Gravity.CENTER_VERTICAL | Gravity.END, 0f, 0f, 5f, R.color.badge_red_bg, R.color.white, 9, true, false, false, null);
        bindUserInfo();
        bindGradeLabel();
        updatePasswordVisibility();
        // Each visit starts in measure mode, so the storage request on the next line leads to
        // loadCacheSize rather than clearCache when it is granted.
        cacheClearPending = false;
        // Asks for storage at once. If granted, the presenter loads the cache size, and if denied,
        // the size label shows the no-cache text.
        requestPermission(REQUEST_CODE_STORAGE);
    }

    @Override
    protected void onResume() {
        // Forwards the lifecycle to the presenter after the base class has resumed.
        super.onResume();
        ((SettingsPresenter) getPresenter()).resume();
    }

    @Override
    protected void onPause() {
        // Forwards the pause to the presenter after the base class has paused.
        super.onPause();
        ((SettingsPresenter) getPresenter()).pause();
    }

    @OnClick({R.id.ib_head_back, R.id.layout_settings_account, R.id.tv_settings_change_account, R.id.tv_setting_active_atten_card,
            R.id.tv_settings_grade, R.id.tv_setting_update_password, R.id.ll_settings_qkhc, R.id.tv_setting_feedback,
            R.id.layout_setting_check_update, R.id.btn_setting_logout, R.id.tv_setting_linces, R.id.layout_setting_vip})
    public void onClick(View view) {
        // Drops taps that FastClickUtils judges too soon after the previous one, and a dropped tap
        // does not count toward the registration-ID taps.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.ib_head_back:
                onBackPressed();
                break;
            case R.id.layout_settings_account:
                requestPermission(REQUEST_CODE_PHOTO);
                break;
            case R.id.layout_setting_vip://vip
                requestVipStatus();
                break;

            case R.id.tv_settings_change_account:
                // 获取帐号信息
                String userAccount = account.getYhm();
                String userPas = account.getMm();
                // Without a user name the account manager is not opened, and the tap does nothing.
                if (TextUtils.isEmpty(userAccount)) {
                    break;
                }

                // 启动页面
                AccountManageAct.start(this, null, userAccount, userPas,
                        1, "", false);
                break;
            case R.id.tv_setting_active_atten_card:
                BindAttendanceCardAct.start(this);
                break;
            case R.id.tv_settings_grade:
                // The grade row opens a different screen per app type. The XiaoXue build passes
                // the label bindGradeLabel set, with mode 0, while other builds pass mode 2 with
                // the account's class code and name.
                if (AppConfig.isXiaoXue(mAppContext)) {
                    XiaoXueGradeMgmtDeptAct.start(this, tvGrade.getText().toString(), 0);
                } else {
                    GradeMgmtEmpAct.start(this, 2, account.getClassCode(), account.getClassName());
                }
                break;
            case R.id.tv_setting_update_password:
                startActivity(new Intent(mAppContext, PasswordChangeAct.class));
                break;
            case R.id.ll_settings_qkhc:
                showClearCacheDialog();
                break;
            case R.id.tv_setting_feedback://意见反馈
                ((SettingsPresenter) getPresenter()).prepareFeedback();
                // FeedBackAct starts in the same tap, right after the presenter is asked to
                // prepare feedback.
                FeedBackAct.start(this, 1, null, "");
                break;
            case R.id.layout_setting_check_update:
                // 连续点击三次显示推送注册 id
                checkUpdateClicks++;
                // Every accepted tap runs checkUpdate(true) after this block. Only the third tap
                // also shows the ID: for example, taps one and two only check, and tap three
                // resets the count to 0, shows the ID, then checks.
                if (checkUpdateClicks == 3) {
                    checkUpdateClicks = 0;
                    String registrationid = JPushInterface.getRegistrationID(mAppContext);
                    if (TextUtils.isEmpty(registrationid)) {
                        // When JPush returns an empty ID, the copy stored by AccountCache is
                        // shown instead.
                        registrationid = AccountCache.getRegistrationId(mAppContext);
                    }
                    // The dialog is skipped while the activity is finishing, but the update check
                    // below still runs.
                    if (!isFinishing()) {
                        showRegistrationId(registrationid);
                    }
                }
                //检查更新
                ((SettingsPresenter) getPresenter()).checkUpdate(true);
                break;
            case R.id.btn_setting_logout:
                // The logout dialog is shown only while the activity is not finishing.
                if (!isFinishing()) {
                    showLogoutDialog();
                }
                break;
            case R.id.tv_setting_linces:
                // Opens the fixed terms-of-service page in CommonWebViewAct, titled with the
                // localized terms string.
                CommonWebViewAct.start(this, "http://www.service-terms.example/clause.htm",
                        getString(R.string.setting_term_service), false, false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the image selector started in onPermissionsGranted with request code 20;
            // only the first selected item is used.
            case 20:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<ImageItem> mediaItems = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    // An empty selection leaves the avatar and the upload untouched.
                    if (mediaItems.size() > 0) {
                        ImageItem mediaItem = mediaItems.get(0);
                        String compress = mediaItem.getCompressPath();
                        String imagePath = StringUtils.isEmpty(compress) ? mediaItem.getPath() : compress;
                        avatarUrl = "file://" + imagePath;
                        // The local image is shown at once as a preview, and the uploaded URL
                        // replaces it later through onAvatarUpdated.
                        ImageLoader.display(mAppContext, avatarUrl, ivHead, ImageGlideOptionsUtil
                                .optImageUserHead());

                        ((SettingsPresenter) getPresenter()).uploadAvatar(mediaItem, account.getUserId(), account.getSchoolCode(),
                                account.getUserAccountType(), account.getFamilyStudentUserId());
                    }
                }
                break;
            // An activity returning RESULT_OK for request code 276 also closes this screen; any
            // other result leaves it open.
            case 276:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAvatarUpdated(String avatar) {
        avatarUrl = avatar;
        ImageLoader.display(mAppContext, avatarUrl, ivHead, ImageGlideOptionsUtil
                .optDefaultUserHead(account.getUserId()));
        // 存储头像
        AccountCache.saveAvatar(mAppContext, avatar);
        // Because the cache is saved before the RxBus post, a subscriber that reads AccountCache
        // on this event sees the new avatar.
        showToast(getString(R.string.setting_update_head_success), true);
        //修改头像更新消息
        RxBus.getInstance().post(1, true);
    }

    @Override
    public void showVipPage(String url) {
        // Called by the presenter after requestVipPage, and opens the returned URL in the VIP web
        // view.
        OpenVipWebViewAct.start(this, url, false);
    }

    // 显示本地缓存大小
    @Override
    public void showCacheSize(String cacheSize) {
        // Skips the update when the bound field is null, so a late presenter callback cannot throw
        // here.
        if (tvCacheSize != null) {
            tvCacheSize.setText(cacheSize);
        }
    }

    /**
     * Chooses what a storage grant does: false measures the cache, and true clears it. It is set
     * false in initView and true only after the clear item is picked, so after one clear request
     * every later storage grant on this screen also clears.
     */
    private boolean cacheClearPending = false;

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case REQUEST_CODE_STORAGE:
                // Acts only when the grant covers the whole storage set. If that set had two
                // entries, granting just one would do nothing here.
                if (perms.size() == CommonConst.PERMISSION_STORAGE.length) {
                    if (cacheClearPending) {
                        ((SettingsPresenter) getPresenter()).clearCache();
                    } else {
                        ((SettingsPresenter) getPresenter()).loadCacheSize();
                    }
                }
                break;
            case REQUEST_CODE_PHOTO:
                // Opens the selector with the camera enabled, 1:1 crop editing, compression off
                // and files under medias/image/. The choice comes back to onActivityResult under
                // code 20.
                if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                    Intent intent = new Intent(this, SSTImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("max_select_count", 9);
                    intent.putExtra("select_count_mode", 0);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("extra.imageRootDir", "medias/image/");
                    intent.putExtra("edit_show_clip", true);
                    intent.putExtra("select_show_original", true);
                    intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
                    intent.putExtra("extra_edit_clip_crop_x", 1f);
                    intent.putExtra("extra_edit_clip_crop_y", 1f);
                    intent.putExtra("extra_compression_quality", 100);
                    intent.putExtra("extra_enable_compress", false);
                    startActivityForResult(intent, 20);
                }
                break;
            case REQUEST_CODE_PHONE:
                // Logout runs only after all phone permissions are granted, and the heartbeat flag
                // is set before logout(0) is called.
                if (perms.size() == CommonConst.PERMISSION_PHONE.length) {
                    // 标记心跳已停止后退出登录
                    AppSpUtil.setHeartbeatStopped(mAppContext, true);
                    ((SettingsPresenter) getPresenter()).logout(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            case REQUEST_CODE_PHOTO:
                // Asks for photo access again after each denial until it is granted or some
                // permission is permanently denied.
                if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    requestPermission(REQUEST_CODE_PHOTO);
                }
                break;
            case REQUEST_CODE_STORAGE:
                // A denied storage request either warns that the clear cannot run or, in measure
                // mode, shows the no-cache label instead of a size.
                if (cacheClearPending) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                } else {
                    tvCacheSize.setText(getString(R.string.setting_no_cache));
                }
                break;
            case REQUEST_CODE_PHONE:
                // Same retry rule as the photo case, so logout never proceeds without phone
                // access.
                if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    requestPermission(REQUEST_CODE_PHONE);
                }
                break;
            default:
                break;
        }

    }

    private void bindUserInfo() {
        tvName.setText(account.getTrueName());
        if (AppConfig.isXiaoXue(mAppContext)) {
            // The score row is filled only in the XiaoXue build; elsewhere it keeps the layout's
            // text.
            score.setText(getString(R.string.setting_score, account.getJifen()));
        }
        tvAccount.setText(getString(R.string.setting_account, account.getMobile()));
        // The VIP row is shown only when the account flag equals 1. Its icon and text then follow
        // isVip: members see the end date from AccountCache, and others see the open-VIP prompt.
        layoutSettingVip.setVisibility(account.getIsShowVip() == 1 ? View.VISIBLE : View.GONE);
        if (isVip) {
            ivVipTip.setImageResource(R.drawable.dot_vip_open);
            tvVipTip.setText(getString(R.string.setting_vip_end_time,
                    AccountCache.getVipEndTime(mAppContext)));
        } else {
            ivVipTip.setImageResource(R.drawable.dot_vip);
            tvVipTip.setText(getString(R.string.setting_open_vip));
        }
        tvVersion.setText(versionName);
        if (latestVersionCode > currentVersionCode) {
            versionBadge.setBadgeText("NEW");
        } else {
            versionBadge.hide(false);
        }

        // A non-empty avatar URL is loaded with a per-user default head as placeholder. Without
        // one, a fixed image chosen from the cached user role is used.
        if (!StringUtils.isEmpty(avatarUrl)) {
            ImageLoader.display(mAppContext, avatarUrl, ivHead, ImageGlideOptionsUtil
                    .optDefaultUserHead(account.getUserId()));
        } else {
            ivHead.setImageResource(Account.getUserAvatarByRole(AccountCache
                    .getUserRole(mAppContext)));
        }
    }

    // 根据权限调整年级部label
    private void bindGradeLabel() {
        // Maps cached grade roles 1 to 6 to a label, with roles 2 and 4 sharing one text. Any
        // other value leaves the layout's label, which the grade row then passes on in the XiaoXue
        // build.
        switch (AccountCache.getGradeRole(mAppContext)) {
            case 1:
                tvGrade.setText(getString(R.string.setting_teacher_student_manage));
                break;
            case 2:
                tvGrade.setText(getString(R.string.setting_colleagues_classmates));
                break;
            case 3:
                tvGrade.setText(getString(R.string.grademgmt_class_member));
                break;
            case 4:
                tvGrade.setText(getString(R.string.setting_colleagues_classmates));
                break;
            case 5:
                tvGrade.setText(getString(R.string.setting_class_manage));
                break;
            case 6:
                tvGrade.setText(getString(R.string.setting_colleagues));
                break;
            default:
                break;
        }
    }

    private void updatePasswordVisibility() {
        // 第三方账号不可以修改密码
        tvUpdatePassword.setVisibility(isThirdPartyAccount ? View.GONE : View.VISIBLE);
        lineUpdatePassword.setVisibility(isThirdPartyAccount ? View.GONE : View.VISIBLE);
        // 按配置显示激活考勤卡入口
        if (AccountCache2.isHaveKqCard(mAppContext)) {
            tvJhkqk.setVisibility(View.VISIBLE);
            viewLineYqJh.setVisibility(View.VISIBLE);
        } else {
            tvJhkqk.setVisibility(View.GONE);
            viewLineYqJh.setVisibility(View.GONE);
        }
    }

    private void showClearCacheDialog() {
        // The bottom sheet holds a single clear item between a title header and a cancel footer.
        List<DialogItemInfo> itemList = new ArrayList<>();
        itemList.add(new DialogItemInfo(R.color.common_color_333333,
                getString(R.string.setting_clear), 0, 0));
        View headerView = LayoutInflater.from(mAppContext).inflate(
                R.layout.dialog_bottom_title, null);
        TextView titleView = (TextView) headerView.findViewById(R.id.tv_action_title);
        titleView.setText(getString(R.string.setting_is_clear_cache));
        // 底部菜单
        CommonFragmentDialog dialog = CommonFragmentDialog.newInstance()
                .setHeadView(headerView)
                .setFooterView(R.layout.dialog_bottom_cancle)
                .setIsListHolder(true)
                .setData(itemList)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object item, BaseFragmentDialog dialog) {
                        dialog.dismiss();

                        String clickItem = null;
                        // A failed cast is logged and leaves clickItem null, so the item is
                        // ignored.
                        try {
                            DialogItemInfo dialogItemInfo = (DialogItemInfo) item;
                            clickItem = dialogItemInfo.getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Matches the item by its displayed text against the same string resource
                        // that built it.
                        if (clickItem != null && getString(R.string.setting_clear).equals(clickItem)) {
                            // 清除缓存
                            cacheClearPending = true;
                            requestPermission(REQUEST_CODE_STORAGE);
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
                });
        dialog.show(getSupportFragmentManager());
    }

    private void requestPermission(int code) {
        // Maps each request code to its rationale string and permission set, and ignores unknown
        // codes. The outcome arrives in onPermissionsGranted or onPermissionsDenied under the same
        // code.
        if (code == REQUEST_CODE_PHOTO) {
            performCodeWithPermission(getString(R.string.permission_app_photo),
                    REQUEST_CODE_PHOTO, CommonConst.PERMISSION_CAMERA_STORAGE);
        } else if (code == REQUEST_CODE_STORAGE) {
            performCodeWithPermission(getString(R.string.permission_app_storage),
                    REQUEST_CODE_STORAGE, CommonConst.PERMISSION_STORAGE);
        } else if (code == REQUEST_CODE_PHONE) {
            performCodeWithPermission(getString(R.string.permission_app_phone),
                    REQUEST_CODE_PHONE, CommonConst.PERMISSION_PHONE);
        }
    }

    //vip
    private void requestVipStatus() {
        // Members get no action. Others ask the presenter for the VIP page URL, which comes back
        // through showVipPage.
        if (!isVip) {
            ((SettingsPresenter) getPresenter()).requestVipPage(account.getSchoolCode(), account.getUserId(), null);
        }
    }

    //显示推送注册 id
    private void showRegistrationId(String registrationid) {
        // Shows the ID text in a centered dialog with a margin of 15.
        CommonFragmentDialog dialog = CommonFragmentDialog.newInstance()
                .setContentView(new DialogView(this)
                        .getContentView(registrationid, true))
                .setMargin(15).setGravity(Gravity.CENTER);
        dialog.show(getSupportFragmentManager());
    }

    //退出登录
    private void showLogoutDialog() {
        // Builds the header, body and footer from separate DialogView instances, and the footer's
        // buttons are handled by id below.
        View headerView = new DialogView(this)
                .getHeaderView(
                        false,
                        getString(R.string.common_tip_text),
                        false, -1);
        View contentView = new DialogView(this)
                .getContentView(
                        getString(R.string.setting_loginout),
                        false);
        View footerView = new DialogView(this)
                .getFooterView(false, false,
                        false, getString(R.string.cancel),
                        getString(R.string.sure), "");
        CommonFragmentDialog dialog = CommonFragmentDialog.newInstance()
                .setHeadView(headerView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.confirm_btn:
                                // Confirm dismisses the dialog first, then starts the
                                // phone-permission request that leads to logout.
                                dialog.dismiss();
                                requestPermission(REQUEST_CODE_PHONE);
                                break;
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });
        dialog.show(getSupportFragmentManager());
    }
}
