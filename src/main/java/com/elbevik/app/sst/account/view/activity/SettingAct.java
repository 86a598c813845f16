/*
 * Settings screen showing the account's mobile number, the app version with a new-version badge
 * and the cache size, with its actions handed to a SettingPresenter built with this activity as
 * both arguments. Storage permission is requested once at startup and again when the user confirms
 * clearing the cache. The clearCacheRequested flag tells the grant and denial handlers which of
 * the two requests they are answering. Logout passes through a confirm dialog and then the
 * phone-state permission, and only a full grant passes the account on to the presenter. Two hidden
 * three-tap gestures show the push registration id and turn on debug mode.
 */
package com.elbevik.app.sst.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.R2;
import com.elbevik.app.sst.account.presenter.AccountListContract2;
import com.elbevik.app.sst.account.presenter.SettingPresenter;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.constants.BlockType;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.constants.ModuleType;
import com.elbevik.app.sst.common.contact.AppModuleCache;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.listener.ValueCallback;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.AppModuleInfo;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.dialog.DialogView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import q.rorbin.badgeview.Badge;

/**
 * 描述：
 * 设置页
 */
public class SettingAct extends BaseAppMVPActivity implements AccountListContract2.AccountListPresenter {

    /**
     * Request codes that route each permission result to its storage or phone branch in the
     * handlers below, so the two values must differ.
     */
    private static final int storagePermissionRequestCode = 1002;
    private static final int phonePermissionRequestCode = 1003;

    @BindView(R2.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R2.id.tv_account)
    TextView tvAccount;
    @BindView(R2.id.tv_settings_hcdx)
    TextView tvCacheSize;
    @BindView(R2.id.tv_setting_version)
    TextView tvVersion;
    @BindView(R2.id.tv_update_version)
    View tvUpdate;
    @BindView(R2.id.ll_settings_qkhc)
    View layoutQkhc;
    @BindView(R2.id.btn_setting_logout)
    Button btnLogout;

    /**
     * Created in initView before refreshViews, which either sets its text or hides it.
     */
    private Badge badgeView;

    /**
     * Loaded in buildPresenter. Its user id selects the settings modules, and the whole object
     * goes to the presenter on logout.
     */
    private Account account;
    private boolean qkhcVisible;

    private String versionName;
    private int tapCount = 0;
    private int copyrightTapCount = 0;

    /**
     * Compared in refreshViews: a server code above the local one shows the badge.
     */
    private int serverVersionCode = 0;
    private int localVersionCode = 0;

    /**
     * False for the startup storage request, true once the user confirms clearing the cache.
     */
    private boolean clearCacheRequested = false;

    public static void start(Activity context) {
        Intent intent = new Intent(context, SettingAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_act_setting;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    /**
     * Fills the account and both version codes that refreshViews later reads, so these must be set
     * before the views are refreshed.
     */
    public SettingPresenter buildPresenter() {
        account = AccountCache.loadAccount(mAppContext);
        versionName = AppUtils.getVersionName(mAppContext);
        serverVersionCode = AccountCache.getUpdateVersion(mAppContext);
        localVersionCode = AppUtils.getVersionCode(mAppContext);
        return new SettingPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.common_btn_text_setting));

        // The badge is anchored to the update view, and refreshViews decides whether it shows.
        badgeView = CommonHelper.createBadge(this, tvUpdate, 8388629, 0.0f, 0.0f, 5.0f, R.color.badge_red_bg,
                R.color.white, 9, true, false, false, null);

        refreshViews();

        // Reset before the startup request so the storage grant takes the module-loading branch,
        // not the clear-cache one.
        clearCacheRequested = false;
        requestPermission(storagePermissionRequestCode);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * Each resume asks the presenter to refresh its list, and each pause calls onLoadComplete,
     * pairing the two across the time the screen is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((SettingPresenter) getPresenter()).refreshList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((SettingPresenter) getPresenter()).onLoadComplete();
    }

    @OnClick({R2.id.ib_head_back, R2.id.ll_settings_qkhc, R2.id.layout_setting_check_update, R2.id.tv_setting_linces, R2.id.btn_setting_logout, R2.id.tv_settings_copyright, R2.id.tv_setting_update_password})
    public void onClick(View view) {
        // Clicks judged too fast are dropped before any branch runs, so they neither act nor count
        // toward the three-tap gestures.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.ib_head_back) {
            onBackPressed();
        } else if (viewId == R.id.ll_settings_qkhc) {
            showClearCacheDialog();
        } else if (viewId == R.id.layout_setting_check_update) {
            // Every accepted tap here sets the presenter refreshing, while only every third tap
            // also shows the push id dialog. For example, taps one and two only refresh, and tap
            // three also resets the count to 0 and shows the dialog.
            if (++tapCount == 3) {
                tapCount = 0;
                // 推送注册信息
                String pushToken = JPushInterface.getRegistrationID(mAppContext);
                // Falls back to the cached push token when the push SDK returns no registration
                // id.
                if (TextUtils.isEmpty(pushToken)) {
                    pushToken = AccountCache.getPushToken(mAppContext);
                }
                // The dialog is skipped while the activity is finishing, since it would attach to
                // a screen that is closing.
                if (!isFinishing()) {
                    showContentDialog(pushToken);
                }
            }
            ((SettingPresenter) getPresenter()).setRefreshing(true);
        } else if (viewId == R.id.tv_setting_update_password) {
            PasswordChangeAct.start(this);
        } else if (viewId == R.id.btn_setting_logout) {
            if (!isFinishing()) {
                showLogoutDialog();
            }
        } else if (viewId == R.id.tv_setting_linces) {
            CommonWebViewAct.startIntent(this, "http://www.school-app.example/clause.htm", getString(R.string.account_setting_term_service), false, false);
        } else if (viewId == R.id.tv_settings_copyright) {
            if (++copyrightTapCount == 3) {
                copyrightTapCount = 0;
                AppConfig.setDebugMode(true);
                showToast("已开启账号密码登录，请退出至登录界面！");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadAccounts(int loginType) {
        // Opens phone login with an empty first argument and false, passing the login type
        // through.
        LoginByPhoneAct.startWithLoginType(this, "", false, loginType);
    }

    @Override
    public boolean hasNextPage() {
        // Reports whether this activity is finishing.
        return isFinishing();
    }

    /**
     * Writes the given cache size text, skipping the write when the view field is null.
     */
    @Override
    public void deleteAccount(String cacheSize) {
        if (tvCacheSize != null) {
            tvCacheSize.setText(cacheSize);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            case storagePermissionRequestCode:
                // A denied clear-cache request only shows the permission tip. A denied startup
                // request instead replaces the size with the no-cache text, since the cache size
                // cannot be shown.
                if (clearCacheRequested) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                } else {
                    tvCacheSize.setText(getString(R.string.account_setting_no_cache));
                }
                break;
            case phonePermissionRequestCode:
                // A denial asks again. Logout only goes ahead through the granted path.
                // A permanent denial is not asked again, as the system would refuse at once.
                if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    requestPermission(phonePermissionRequestCode);
                }
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case storagePermissionRequestCode:
                // Proceeds only when the granted list is as long as the requested array. For
                // example, if one of two storage permissions is granted, 1 is not 2 and nothing
                // happens.
                if (perms.size() != AppConstants.STORAGE_PERMISSIONS.length) {
                    break;
                }
                // A grant after the clear-cache confirm goes to isViewActive. The startup grant
                // instead calls showAddAccount and loads the settings modules.
                if (clearCacheRequested) {
                    ((SettingPresenter) getPresenter()).isViewActive();
                } else {
                    ((SettingPresenter) getPresenter()).showAddAccount();
                    AppModuleCache.getInstance().loadModules(account.getUserId(), ModuleType.SET_UP,
                            BlockType.BLOCK_DEFAULT, false, new ValueCallback<List<AppModuleInfo>>() {
                                @Override
                                public void accept(List<AppModuleInfo> item) {
                                    // The clear-cache row shows only when the loaded set-up
                                    // modules contain the clear-cache content type, and is hidden
                                    // with GONE otherwise.
                                    qkhcVisible = AppModuleCache.getInstance().containsModule(ModuleType.SET_UP, BlockType.BLOCK_DEFAULT, ContentType.CLEAR_CACHE, item);
                                    layoutQkhc.setVisibility(qkhcVisible ? View.VISIBLE : View.GONE);
                                }
                            });
                }
                break;
            case phonePermissionRequestCode:
                // Same full-grant rule as storage. Only then is the account handed to
                // showAccountDetail, which is the sole path forward after the logout confirm.
                if (perms.size() != AppConstants.PHONE_STATE_PERMISSIONS.length) {
                    break;
                }
                ((SettingPresenter) getPresenter()).showAccountDetail(account);
                break;
        }
    }

    private void refreshViews() {
        tvAccount.setText(AccountCache.getMobile(mAppContext));
        tvVersion.setText(versionName);
        // A badge reading NEW appears only when the stored server version is higher. For example,
        // server 12 against local 11 shows it, while 11 against 11 hides it.
        if (serverVersionCode > localVersionCode) {
            badgeView.setBadgeText("NEW");
        } else {
            badgeView.hide(false);
        }
        // Gives the logout button its shaped background, with a 30dp value in pixels and
        // transparent and light grey colour resources.
        GradientDrawable drawable = FastClickUtils.createShapeDrawable(mAppContext, 0, AppUtils.dp2px(mAppContext, 30.0f), R.color.transparent, R.color.account_color_e0e0e0);
        ColorUtils.setBackground(btnLogout, drawable);
    }

    private void showClearCacheDialog() {
        List<DialogItemInfo> list = new ArrayList<>();
        // The dialog holds a single clear item, and its click is recognised by comparing text
        // against this same string resource.
        DialogItemInfo info1 = new DialogItemInfo(R.color.common_color_333333, getString(R.string.setting_clear), 0, 0);
        list.add(info1);
        View headerView = LayoutInflater.from(mAppContext).inflate(R.layout.dialog_bottom_title, null);
        TextView titleTv = headerView.findViewById(R.id.tv_action_title);
        titleTv.setText(getString(R.string.account_setting_is_clear_cache));
        CommonFragmentDialog.newInstance()
                .setHeadView(headerView)
                .setFooterView(R.layout.dialog_bottom_cancle)
                .setIsListHolder(true)
                .setData(list)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object object, BaseFragmentDialog dialog) {
                        dialog.dismiss();
                        // If the clicked object is not a DialogItemInfo, the cast throws, text
                        // stays null and the click does nothing beyond dismissing.
                        String text = null;
                        try {
                            DialogItemInfo itemInfo = (DialogItemInfo) object;
                            text = itemInfo.getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (text != null && getString(R.string.setting_clear).equals(text)) {
                            // The flag is set before the request so the permission result is
                            // routed to the clear-cache branch.
                            clearCacheRequested = true;
                            requestPermission(storagePermissionRequestCode);
                        }
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        // Only the footer's cancel button closes the dialog here.
                        if (v.getId() == R.id.btn_action_cancel) {
                            dialog.dismiss();
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Codes other than the two known ones are ignored without a request.
     */
    private void requestPermission(int requestCode) {
        if (requestCode == storagePermissionRequestCode) {
            ensurePermissions(getString(R.string.permission_app_storage), storagePermissionRequestCode, AppConstants.STORAGE_PERMISSIONS);
        } else if (requestCode == phonePermissionRequestCode) {
            ensurePermissions(getString(R.string.permission_app_phone), phonePermissionRequestCode, AppConstants.PHONE_STATE_PERMISSIONS);
        }
    }

    private void showContentDialog(String pushToken) {
        // Shows the push token as the dialog's content, centred with a margin of 15.
        View contentView = DialogView.newInstance().getContentView(this, pushToken, true);
        CommonFragmentDialog.newInstance().setContentView(contentView).setMargin(15)
                .setGravity(Gravity.CENTER).show(getSupportFragmentManager());
    }

    private void showLogoutDialog() {
        View headerView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text), false, -1);
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.setting_loginout), false);
        View footerView = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance().setHeadView(headerView).setFooterView(footerView).setContentView(contentView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        int viewId = v.getId();
                        // Confirming does not log out directly; it starts the phone-state
                        // permission request, whose full grant continues the logout.
                        if (viewId == R.id.confirm_btn) {
                            dialog.dismiss();
                            requestPermission(phonePermissionRequestCode);
                        } else if (viewId == R.id.cancel_btn) {
                            dialog.dismiss();
                        }
                    }
                }).show(getSupportFragmentManager());
    }

}
