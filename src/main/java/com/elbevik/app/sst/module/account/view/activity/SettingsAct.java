/*
 * Settings screen for the signed-in account. It shows name, account, score, version, avatar and
 * cache size, and routes each settings row to its screen or action. The account, the password-row
 * flag and the avatar URL are read once in createPresenter and reused by the click handlers.
 * Logout and avatar upload go through SettingsPresenter, which reports back through
 * onAvatarChanged. An avatar change runs in order: picker, then onActivityResult with request code
 * 20, then upload. Showing the cache size and clearing the cache both pass through the same
 * storage permission check, and a flag chooses which one runs once permission is granted.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.android.common.widget.CropImageView;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.SstTinkerApplicationLike;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnCallback;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountHelper;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.module.account.presenter.SettingsContract;
import com.elbevik.app.sst.module.account.presenter.SettingsPresenter;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.tinker.PatchUpdateUtil;
import com.elbevik.app.sst.youer.account.view.activity.BindAttendanceCardAct;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SettingsAct extends BaseAppMVPActivity implements SettingsContract.View {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.iv_setting_version_new)
    ImageView ivVersionNew;
    @BindView(R.id.iv_setting_avatar)
    CircleImageView ivHead;
    @BindView(R.id.tv_setting_uname)
    TextView tvName;
    @BindView(R.id.tv_setting_score)
    TextView score;
    @BindView(R.id.tv_settings_grade)
    TextView tvGrade;
    @BindView(R.id.tv_settings_hcdx)
    TextView tvCacheSize;
    @BindView(R.id.tv_setting_account)
    TextView tvAccount;
    @BindView(R.id.tv_setting_version)
    TextView tvVersion;
    @BindView(R.id.tv_setting_update_password)
    TextView tvUpdatePassword;
    @BindView(R.id.tv_setting_active_atten_card)
    TextView tvJhkqk;
    @BindView(R.id.line_update_password)
    View lineUpdatePassword;
    @BindView(R.id.line_active_atten_card)
    View viewLineYqJh;

    /**
     * Loaded once in createPresenter and not reloaded here, except that logout reads the account
     * afresh.
     */
    private Account account;
    private boolean hidePasswordUpdate;
    private boolean attendanceCardBound;
    private String avatarUrl;
    private ActionBottomDialog actionDialog;
    /**
     * Counts taps on the check-update row and wraps back to 0 on every third tap.
     */
    private int checkUpdateClicks = 0;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, SettingsAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_setting;
    }

    /**
     * Reads the account before the presenter exists and hands it the stored avatar URL; these
     * fields must be set before initView uses them.
     */
    public SettingsPresenter createPresenter() {
        account = AccountHelper.getAccount(mAppContext);
        hidePasswordUpdate = AccountHelper.isPasswordUpdateHidden(mAppContext);
        avatarUrl = account.getAvatar();
        return new SettingsPresenter(this, this, avatarUrl);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("设置");
        refreshUserInfo();
        updateGradeLabel();
        updateVisibility();
        // With false, a granted storage permission only fills in the cache size; nothing is
        // cleared.
        clearCacheWithPermission(false);
    }

    @OnClick({R.id.ib_head_back, R.id.layout_settings_account, R.id.tv_settings_change_account,
            R.id.tv_settings_grade, R.id.tv_setting_update_password, R.id.ll_settings_qkhc,
            R.id.tv_setting_feedback, R.id.layout_setting_check_update, R.id.btn_setting_logout,
            R.id.tv_setting_linces, R.id.tv_setting_active_atten_card})
    public void onClick(View v) {
        // One guard covers all eleven bound ids, so a fast second tap on any row is ignored.
        if (!FastClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back:
                    onBackPressed();
                    break;
                case R.id.layout_settings_account:
                    // Opens the image picker with a 1:1 crop; the final argument, 20, is the same
                    // request code that onActivityResult handles.
                    SSTImageSelectorAct.start(this, true, 9, 0,
                            true, false, null, true, CropImageView.CropMode.RATIO_1_1.getId(), 0f, 20);
                    break;
                case R.id.tv_settings_change_account: {
                    String yhm = account.getYhm();
                    String mm = account.getMm();
                    // Switching accounts needs both the stored user name and mm; if either is
                    // empty, the tap does nothing.
                    if (!StringUtils.isEmpty(yhm) && !StringUtils.isEmpty(mm)) {
                        AccountManageAct.start(this, null, yhm, mm, 1, 0);
                    }
                    break;
                }
                case R.id.tv_settings_grade:
                    // The label text, trailing spaces included, becomes the next screen's title,
                    // and reqListType 0 opens the department list with its internal contact row.
                    if (AppPathUtil.isDeptManager(SettingsAct.this)) {
                        GradeMgmtDeptAct.start(this, tvGrade.getText().toString(), 0);
                    } else {
                        GradeMgmtEmpAct.start(this, 2, account.getClassCode(), account.getClassName());
                    }
                    break;
                case R.id.tv_setting_update_password:
                    startActivity(new Intent(SettingsAct.this, PasswordChangeAct.class));
                    break;
                case R.id.ll_settings_qkhc:
                    showClearCacheDialog();
                    break;
                case R.id.tv_setting_feedback:
                    // Runs a patch check with an empty callback, then opens feedback straight away
                    // without waiting for the check.
                    PatchUpdateUtil.getInstance(SettingsAct.this).checkUpdate("https://i.app-portal.example/v1/AppPatch/Android/PatchVersion.txt", new OnCallback() {
                        @Override
                        public void onResult() {

                        }
                    });
                    FeedBackAct.start(this, 1, null, null, null);
                    break;
                case R.id.layout_setting_check_update:
                    // Every tap runs the update check, and every third tap also shows the push
                    // registration id. Example: taps 1 and 2 only check; tap 3 resets the count to
                    // 0 and shows the dialog; tap 4 counts as 1 again.
                    checkUpdateClicks++;
                    if (checkUpdateClicks == 3) {
                        checkUpdateClicks = 0;
                        String jpushId = JPushInterface.getRegistrationID(SettingsAct.this);
                        // Falls back to the saved registration id when JPush returns an empty one.
                        if (TextUtils.isEmpty(jpushId)) {
                            jpushId = AccountHelper.getRegistrationId(mAppContext);
                        }
                        if (!isFinishing()) {
                            new CommonDialogUtils(this, jpushId);
                        }
                    }
                    ((SettingsPresenter) getPresenter()).checkUpdate(true);
                    break;
                case R.id.btn_setting_logout:
                    if (!isFinishing()) {
                        // Confirming runs logout, which still asks for the phone permission before
                        // calling the presenter; cancel only closes the dialog.
                        new CommonDialogUtils(this, 1, false, Gravity.CENTER, "提示",
                                "确定退出当前账号?", -1, "取消", "确定", "", new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                switch (view.getId()) {
                                    case R.id.cancel_btn:
                                        dialog.dismiss();
                                        break;
                                    case R.id.confirm_btn:
                                        logout();
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        }, false, true);
                    }
                    break;
                case R.id.tv_setting_active_atten_card: {
                    startActivity(new Intent(SettingsAct.this, BindAttendanceCardAct.class));
                    break;
                }
                case R.id.tv_setting_linces: {
                    ServiceAct.start(SettingsAct.this);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called as well as super, so the screen closes whatever the parent handler did.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 20 comes from the avatar picker started from the account row.
            case 20:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> result = data.getStringArrayListExtra("select_result");
                    if (result.size() > 0) {
                        String file = result.get(0);
                        avatarUrl = "file://" + file;
                        ImageLoader.getInstance().displayImage(avatarUrl, ivHead, ImageOptionsUtil.optImageUserHead());
                        ((SettingsPresenter) getPresenter()).uploadAvatar(file, account.getUserId(), account.getSchoolCode());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAvatarChanged(String avatarUrl) {
        // Replaces the local file URL set in onActivityResult with the one passed in and saves it
        // to the account store.
        this.avatarUrl = avatarUrl;
        ImageLoader.getInstance().displayImage(avatarUrl, ivHead, ImageOptionsUtil.optDefaultUserHead(account.getUserId()));
        AccountHelper.saveAvatarUrl(mAppContext, avatarUrl);

        showToast("修改头像成功！", true);

        // commit writes the flag synchronously, so SETTING_REFRESH_AVATAR is stored before this
        // method returns.
        getAppPreferences().edit().putBoolean(SharedPrefKey.SETTING_REFRESH_AVATAR, true).commit();
    }

    private void refreshUserInfo() {
        tvName.setText(account.getTrueName());
        // The score shows only for student and parent roles; for other roles the layout's text
        // stays.
        if (AccountHelper.isStudentRole(mAppContext) || AccountHelper.isParentRole(mAppContext)) {
            score.setText("积分：" + account.getJifen());
        }

        tvAccount.setText("师生通账号: " + account.getYhm());
        tvVersion.setText(AppUtils.getVersionName(SettingsAct.this));
        // 旧版本有更新，显示红点
        if (SstTinkerApplicationLike.appNeedUpate) {
            ivVersionNew.setVisibility(View.VISIBLE);
        } else {
            ivVersionNew.setVisibility(View.GONE);
        }

        // With no avatar URL, a built-in image is picked by user type.
        if (!StringUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, ivHead, ImageOptionsUtil.optDefaultUserHead(account.getUserId()));
        } else {
            ivHead.setImageResource(Account.getUserAvatarByRole(AccountHelper.getUserType(getAppSharedPrefs())));
        }
    }

    private void updateGradeLabel() {
        // Grade types 1 to 6 set the label, and any other value leaves the layout's text. Types 3
        // and 4 read the same but differ in trailing spaces, and those spaces reach
        // GradeMgmtDeptAct as its title.
        switch (AccountHelper.getGradeType(mAppContext)) {
            case 1:
                tvGrade.setText("师生管理 ");
                break;
            case 2:
                tvGrade.setText("同事&同学");
                break;
            case 3:
                tvGrade.setText("班级成员  ");
                break;
            case 4:
                tvGrade.setText("班级成员 ");
                break;
            case 5:
                tvGrade.setText("班级管理 ");
                break;
            case 6:
                tvGrade.setText("同事");
                break;
            default:
                break;
        }
    }

    private void updateVisibility() {
        // The password row and its divider hide together.
        tvUpdatePassword.setVisibility(hidePasswordUpdate ? View.GONE : View.VISIBLE);
        lineUpdatePassword.setVisibility(hidePasswordUpdate ? View.GONE : View.VISIBLE);

        /** 设置考勤 */
        attendanceCardBound = AccountCache2.isHaveKqCard(mAppContext);
        // The attendance card row and its divider show only when the cache reports a card.
        if (attendanceCardBound) {
            tvJhkqk.setVisibility(View.VISIBLE);
            viewLineYqJh.setVisibility(View.VISIBLE);
        } else {
            tvJhkqk.setVisibility(View.GONE);
            viewLineYqJh.setVisibility(View.GONE);
        }
    }

    private void showClearCacheDialog() {
        // The dialog is built once and reused; tapping the row while it is open closes it instead.
        if (actionDialog == null) {
            actionDialog = new ActionBottomDialog(this);
        }
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        } else {
            List<ActionItem> listActions = new ArrayList<>();
            listActions.add(new ActionItem(R.color.common_color_333333, "清空"));
            if (listActions.size() > 0) {
                actionDialog.setDataList(listActions);
                actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int position, ActionItem actionItem) {
                        // The click is matched by item text, so this label and the one added to
                        // the list must stay identical.
                        if (actionItem.text.equals("清空")) {
                            clearCacheWithPermission(true);
                        }
                    }
                });
                actionDialog.setTitle("是否清空缓存？");
                actionDialog.setShowTitle(true);
                actionDialog.setShowCancelBtn(true);
                actionDialog.show(true, Gravity.BOTTOM);
            }
        }
    }

    /**
     * Request code 9 is the storage permission request. With clearCache true, the cache is cleared
     * and the new size shown; with false, only the current size is shown.
     */
    private void clearCacheWithPermission(final boolean clearCache) {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        checkPermissions(getString(R.string.permission_app_storage), 9, permissions, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                if (clearCache) {
                    clearCacheAsync();
                } else {
                    tvCacheSize.setText(AppUtil.getCachedSize(SettingsAct.this));
                }
            }

            @Override
            public void onDenied(Boolean neverAskAgain) {
                // When the user chose never ask again, both modes lead to the permission settings
                // dialog.
                if (neverAskAgain) {
                    showPermissionSettingsDialog(getString(R.string.permission_not_ask_again), 9);
                } else {
                    if (clearCache) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                        // actionDialog is non-null here because clearCache is true only when
                        // called from its item click.
                        actionDialog.dismiss();
                    } else {
                        // Without permission, the size is shown as 0.0MB instead of being
                        // measured.
                        tvCacheSize.setText("0.0MB");
                    }
                }
            }
        });
    }

    /**
     * Logout needs READ_PHONE_STATE (request code 6) and reads the account again from
     * AccountHelper instead of using the cached field.
     */
    private void logout() {
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        checkPermissions(getString(R.string.permission_app_phone), 6, permissions, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                SettingsPresenter presenter = (SettingsPresenter) getPresenter();
                presenter.logout(AccountHelper.getAccount(mAppContext));
            }

            @Override
            public void onDenied(Boolean neverAskAgain) {
                if (neverAskAgain) {
                    showPermissionSettingsDialog(getString(R.string.permission_not_ask_again), 6);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                }
            }
        });
    }

    private void clearCacheAsync() {
        // Clearing and measuring run off the main thread, and the text and toast are posted back
        // with runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    AppUtil.clearAppCache(SettingsAct.this);
                    final String cachedSize = AppUtil.getCachedSize(SettingsAct.this);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isFinishing is checked again because the activity may close while
                            // the cache is being cleared.
                            if (!isFinishing()) {
                                tvCacheSize.setText(cachedSize);
                                showToast("缓存已清空", true);
                            }
                        }
                    });
                }
            }
        }.start();
    }
}
