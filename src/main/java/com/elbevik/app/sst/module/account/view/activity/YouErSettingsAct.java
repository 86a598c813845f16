/*
 * Shows the account settings screen: role-dependent menu rows, avatar, VIP status, version and
 * update badge, cache size, and entries for logout, account switching and other account screens.
 * buildPresenter reads the account and role flags from the caches into fields before the views are
 * filled. The presenter it returns receives cache, version, logout, feedback and VIP requests, and
 * the settings-view contract overrides display what comes back. Cache and logout work run only
 * after storage or phone permissions are granted, using request codes 9 and 6 through
 * requestPermissionFor and the grant and deny handlers.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.android.common.util.image.ImageLoader;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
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

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

import q.rorbin.badgeview.Badge;

public class YouErSettingsAct extends BaseAppMVPActivity implements AccountSettingsContract.AccountSettingsView {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.tv_settings_bjcy)
    TextView tvBjcy;
    @BindView(R.id.tv_settings_yqjr)
    TextView tvYqjr;
    @BindView(R.id.tv_settings_xgmm)
    TextView tvXgmm;
    @BindView(R.id.tv_settings_jhkqk)
    TextView tvJhkqk;
    @BindView(R.id.tv_settings_hcdx)
    TextView tvCacheSize;
    @BindView(R.id.tv_copyright)
    TextView tvCopyright;
    @BindView(R.id.tv_settings_bbh)
    TextView tvUpdateVersion;
    @BindView(R.id.tv_update_bb)
    TextView tvUpdateBb;
    @BindView(R.id.iv_vip_tip)
    ImageView ivVipTip;
    @BindView(R.id.tv_vip_tip)
    TextView tvVipTip;
    @BindView(R.id.iv_setting_avatar)
    CircleImageView iv_setting_avatar;
    @BindView(R.id.tv_setting_version)
    TextView tvVersion;
    @BindView(R.id.tv_setting_feedback)
    TextView tvFeedback;
    @BindView(R.id.view_line_yq_jh)
    View viewLineYqJh;
    @BindView(R.id.view_space_yqjr_jhkqk)
    View viewSpaceYqjrJhkqk;
    @BindView(R.id.layout_setting_vip)
    View layoutSettingVip;
    @BindView(R.id.line_vip)
    View lineVip;

    /**
     * Red badge attached to the update row in initView; refreshUserInfoViews either shows it as a
     * dot or hides it.
     */
    private Badge updateBadge;
    private Account account;
    private String appVersionName;

    /**
     * Compared in refreshUserInfoViews; the badge shows only when the server code is strictly
     * greater than the app code.
     */
    private int appVersionCode = 0;
    private int serverVersionCode = 0;
    /**
     * Counts clicks on the update row. It resets only on the third click and never after a delay,
     * so clicks spread over the whole visit still add up.
     */
    private int clickCount;

    private boolean isRelatedParent;
    private boolean isClassTeacher;
    private boolean hasAttendanceCard;
    private boolean canFeedback;
    private boolean showVipEntry;
    /**
     * False while only the cache size is wanted. It becomes true once the user confirms clearing
     * and stays true, which makes a storage grant clear the cache instead of measuring it.
     */
    private boolean clearCacheConfirmed;

    /**
     * Opens the settings screen from any activity, with no extras.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, YouErSettingsAct.class);
        context.startActivity(intent);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_setting;
    }

    /**
     * Must run before initView, because updateSettingItems and refreshUserInfoViews read these
     * fields and refreshUserInfoViews dereferences account. The values are read once, so cache
     * changes made while the screen is open reach only the VIP row, which reads the cache again.
     */
    public SettingsPresenter buildPresenter() {
        account = AccountCache.loadAccount(mAppContext);
        isRelatedParent = AppConfig.isRelatedParent(mAppContext);
        isClassTeacher = AccountCache.isClassTeacher(mAppContext);
        hasAttendanceCard = AccountCache2.isHaveKqCard(mAppContext);
        canFeedback = AccountCache2.isShowHelp(mAppContext);
        // The VIP row is possible for any account type other than 1, and it also needs the
        // account's show-VIP flag to equal 1.
        showVipEntry = account.getUserAccountType() != 1;
        appVersionCode = AppUtils.getVersionCode(mAppContext);
        appVersionName = AppUtils.getVersionName(mAppContext);
        serverVersionCode = AccountCache.getServerVersionCode(mAppContext);
        return new SettingsPresenter(this, this, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.common_btn_text_setting));
        tvCopyright.setText(getString(R.string.app_youer_setting_copyright, DateUtils.getCurrentYear()));

        // Must be created before refreshUserInfoViews runs, since that method shows or hides this
        // badge.
        updateBadge = AppUtil.createRedBadge(this, tvUpdateBb, Gravity.END | Gravity.CENTER_VERTICAL,
                0, 0, 3.5f, R.color.badge_red_bg, R.color.white, 12,
                true, false, false, null);

        updateSettingItems();
        refreshUserInfoViews();

        // Reset before the first storage request, so a grant only loads the cache size and a
        // denial shows the no-cache text instead of a toast.
        clearCacheConfirmed = false;
        requestPermissionFor(9);
    }

    @Override
    protected void onResume() {
        // The presenter is told about resume and pause in step with the activity's own lifecycle.
        super.onResume();
        ((SettingsPresenter) getPresenter()).resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((SettingsPresenter) getPresenter()).pause();
    }

    /**
     * Picks rows by role. Example: a related parent with no attendance card hides the
     * invite-family row, the card row, the line between them and the spacer. A parent who is not
     * related and has a card shows all four.
     */
    private void updateSettingItems() {
        tvBjcy.setVisibility(isClassTeacher ? View.VISIBLE : View.GONE);
        // The garden-manager label wins over the class-manager label, but the row is still visible
        // only for class teachers.
        if (AccountCache.isGardenManager(mAppContext)) {
            tvBjcy.setText(getString(R.string.setting_garden_manage));
        } else {
            tvBjcy.setText(isClassTeacher ? getString(R.string.setting_class_manage) : getString(R.string.setting_invite_class_members));
        }
        // The label switches between viewing and inviting relatives, depending on whether family
        // has already been invited.
        tvYqjr.setText(AccountCache.hasInvitedFamily(mAppContext) ? getString(R.string.setting_look_relatives) : getString(R.string.setting_invite_relatives));
        tvYqjr.setVisibility(isRelatedParent ? View.GONE : View.VISIBLE);
        tvJhkqk.setVisibility(hasAttendanceCard ? View.VISIBLE : View.GONE);
        viewLineYqJh.setVisibility(hasAttendanceCard && !isRelatedParent ? View.VISIBLE : View.GONE);
        viewSpaceYqjrJhkqk.setVisibility(isRelatedParent && !hasAttendanceCard
                ? View.GONE : View.VISIBLE);
        tvFeedback.setVisibility(canFeedback ? View.VISIBLE : View.GONE);
        tvXgmm.setVisibility(AccountCache.isPasswordChangeDisabled(mAppContext)
                ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_setting_logout, R.id.tv_setting_linces, R.id.ll_settings_qkhc,
            R.id.tv_settings_bjcy, R.id.tv_settings_yqjr, R.id.tv_settings_jhkqk, R.id.tv_settings_xgmm,
            R.id.tv_settings_xxtx, R.id.layout_setting_change_account, R.id.ll_setting_update,
            R.id.layout_setting_vip, R.id.tv_setting_feedback})
    public void onClick(View view) {
        // 防重复点击
        if (FastClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.ib_head_back:
                onBackPressed();
                break;
            case R.id.layout_setting_vip:
                onVipEntryClick();
                break;
            case R.id.ll_settings_qkhc:
                showClearCacheDialog();
                break;
            case R.id.tv_setting_feedback:
                ((SettingsPresenter) getPresenter()).onFeedbackClick();
                YouErFeedBackAct.start(this);
                break;
            case R.id.btn_setting_logout:
                // The dialog is not shown while the activity is finishing.
                if (!isFinishing()) showLogoutDialog();
                break;
            case R.id.tv_setting_linces:
                CommonWebViewAct.start(this, "http://www.school-app.example/clause.htm",
                        getString(R.string.setting_term_service), false, false);
                break;
            case R.id.layout_setting_change_account:
                // Switching accounts needs a stored phone number; with an empty one the click does
                // nothing.
                String userPhone = AccountCache.getUserPhone(mAppContext);
                String orgCode = AccountCache.getOrgCode(mAppContext);
                if (!StringUtils.isEmpty(userPhone)) {
                    AccountManageAct.start(this, null, userPhone, orgCode, 1, "",
                            false);
                }
                break;
            case R.id.tv_settings_bjcy:
                // The row's current label, in either the garden or the class wording, is passed on
                // together with 0.
                YouErGradeMgmtDeptAct.start(this, tvBjcy.getText().toString(), 0);
                break;
            case R.id.tv_settings_yqjr:
                YouErInviteFamilyAct.start(this);
                break;
            case R.id.tv_settings_jhkqk:
                BindAttendanceCardAct.start(this);
                break;
            case R.id.tv_settings_xgmm:
                PasswordChangeAct.start(this);
                break;
            case R.id.tv_settings_xxtx:
                NewsTipAct.start(this);
                break;
            // Example: the first and second clicks check for a new version. The third click resets
            // the count to 0 and shows the push registration id instead of checking, and the
            // fourth click checks again.
            case R.id.ll_setting_update:
                // 连续点击三次显示推送注册 ID
                if (++clickCount == 3) {
                    clickCount = 0;
                    String pushId = JPushInterface.getRegistrationID(mAppContext);
                    // Falls back to the id held in the account cache when the push library returns
                    // none.
                    if (TextUtils.isEmpty(pushId)) {
                        pushId = AccountCache.getRegistrationId(mAppContext);
                    }
                    if (!isFinishing()) showRegistrationDialog(pushId);
                } else {
                    ((SettingsPresenter) getPresenter()).checkVersion(true);
                }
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
        // Only a successful result for request code 276 refreshes the VIP row, which reads its
        // status from the cache again.
        if (276 == requestCode && resultCode == RESULT_OK) {
            updateVipEntry();
        }
    }

    @Override
    public void onVersionChecked(String serverVersionName) {

    }

    @Override
    public void openVipWebPage(String webUrl) {
        OpenVipWebViewAct.start(this, webUrl, false);
    }

    @Override
    public void showCacheSize(String cacheSize) {
        // The null check keeps a result that arrives with no bound view from throwing.
        if (null != tvCacheSize) tvCacheSize.setText(cacheSize);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case 6: // 登出
                // Logout goes ahead only when every requested phone permission is in the granted
                // list, so a partial grant does nothing. The heartbeat-stopped flag is set before
                // the presenter logs out.
                if (perms.size() == CommonConst.PERMISSION_PHONE.length) {
                    AppSpUtil.setHeartbeatStopped(mAppContext, true);
                    ((SettingsPresenter) getPresenter()).logout(0);
                }
                break;
            case 9: // 缓存
                // Same all-or-nothing rule for storage; the confirmed flag then picks clearing
                // over just loading the size.
                if (perms.size() == CommonConst.PERMISSION_STORAGE.length) {
                    if (clearCacheConfirmed) {
                        ((SettingsPresenter) getPresenter()).clearCache();
                    } else {
                        ((SettingsPresenter) getPresenter()).loadCacheSize();
                    }
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            case 6: // 登出
                // Denial asks again, unless a permission was permanently denied. Logout has no path
                // that skips this permission.
                if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    requestPermissionFor(6);
                }
                break;
            case 9: // 缓存
                // After a confirmed clear, a denial is reported by a toast; at startup it only
                // shows the no-cache text.
                if (clearCacheConfirmed) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                } else {
                    tvCacheSize.setText(getString(R.string.setting_no_cache));
                }
                break;
        }
    }

    private void showClearCacheDialog() {
        // Offers a single item with the clear label; the cancel button comes from the footer
        // layout.
        List<DialogItemInfo> itemList = new ArrayList<>();
        itemList.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.setting_clear), 0, 0));
        View headView = LayoutInflater.from(mAppContext).inflate(R.layout.dialog_bottom_title, null);
        TextView tvTitle = (TextView) headView.findViewById(R.id.tv_action_title);
        tvTitle.setText(getString(R.string.setting_is_clear_cache));

        CommonFragmentDialog.newInstance().setHeadView(headView)
                .setFooterView(R.layout.dialog_bottom_cancle)
                .setIsListHolder(true)
                .setData(itemList)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int postion, Object object, BaseFragmentDialog dialog) {
                        // Dismissed first, so any item click closes the dialog even if the item is
                        // not recognized.
                        dialog.dismiss();
                        String itemText = null;
                        // An item that is not a DialogItemInfo leaves the text null, so the check
                        // below skips it.
                        try {
                            itemText = ((DialogItemInfo) object).getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Matched by label text rather than position; the item built above uses
                        // the same string.
                        if (null != itemText && getString(R.string.setting_clear).equals(itemText)) {
                            // The flag is set before the request, so the grant handler clears the
                            // cache instead of loading its size.
                            clearCacheConfirmed = true;
                            requestPermissionFor(9);
                        }
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.btn_action_cancel:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }

    private void refreshUserInfoViews() {
        // Falls back to a built-in avatar chosen by user type when the account has no avatar.
        if (!StringUtils.isEmpty(account.getAvatar())) {
            ImageLoader.display(mAppContext, account.getAvatar(), iv_setting_avatar,
                    ImageGlideOptionsUtil.optDefaultUserHead(account.getUserId()));
        } else {
            iv_setting_avatar.setImageResource(Account.getUserAvatarByRole(AccountCache.getUserType(mAppContext)));
        }
        // The VIP row and its divider share one condition, so they show or hide together.
        layoutSettingVip.setVisibility(showVipEntry && account.getIsShowVip() == 1 ? View.VISIBLE : View.GONE);
        lineVip.setVisibility(showVipEntry && account.getIsShowVip() == 1 ? View.VISIBLE  :View.GONE);
        updateVipEntry();
        tvUpdateVersion.setText(appVersionName);
        tvVersion.setText(getString(R.string.setting_version, appVersionName, appVersionCode));
        // Example: a server code of 12 against an app code of 11 shows the badge as a dot with
        // empty text; an equal or lower server code hides it.
        if (serverVersionCode > appVersionCode) {
            updateBadge.setBadgeText("");
        } else {
            updateBadge.hide(false);
        }
    }

    private void updateVipEntry() {
        // Status 1 shows the open dot and the end date; any other status shows the prompt to open
        // VIP.
        if (AccountCache.getVipStatus(mAppContext) == 1) {
            ivVipTip.setImageResource(R.drawable.dot_vip_open);
            tvVipTip.setText(getString(R.string.setting_vip_end_time, AccountCache.getVipEndTime(mAppContext)));
        } else {
            ivVipTip.setImageResource(R.drawable.dot_vip);
            tvVipTip.setText(getString(R.string.setting_open_vip));
        }
    }

    /**
     * 按请求码申请电话或存储权限
     */
    private void requestPermissionFor(int permission) {
        // Only codes 6 and 9 do anything; each maps to its own rationale text and permission
        // group, and the grant and deny handlers switch on the same codes.
        switch (permission) {
            case 6:
                performCodeWithPermission(getString(R.string.permission_app_phone),
                        permission, CommonConst.PERMISSION_PHONE);
                break;
            case 9:
                performCodeWithPermission(getString(R.string.permission_app_storage),
                        permission, CommonConst.PERMISSION_STORAGE);
                break;
        }
    }

    private void onVipEntryClick() {
        // Only status 0 requests the VIP page URL; for any other status the click does nothing.
        if (AccountCache.getVipStatus(mAppContext) == 0) {
            ((SettingsPresenter) getPresenter()).requestVipUrl(account.getSchoolCode(), account.getUserId(), null);
        }
    }

    private void showRegistrationDialog(String pushId) {
        // Shows the push id in a centered dialog with a margin of 15.
        CommonFragmentDialog.newInstance().setContentView(new DialogView(this).getContentView(pushId, true))
                .setMargin(15).setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    private void showLogoutDialog() {
        // The header, message and footer are built separately; the footer carries the cancel and
        // confirm labels.
        View headView = new DialogView(mAppContext).getHeaderView(false, getString(R.string.common_tip_text), false, -1);
        View contentView = new DialogView(mAppContext).getContentView(getString(R.string.setting_loginout), false);
        View footView = new DialogView(this).getFooterView(false, true, false, getString(R.string.cancel), getString(R.string.sure), "");

        CommonFragmentDialog.newInstance().setHeadView(headView).setFooterView(footView).setContentView(contentView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;

                            // Confirm does not log out directly: it asks for phone permissions,
                            // and logout runs in the grant handler.
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                requestPermissionFor(6);
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }
}
