/*
 * Runs the launch screen: it asks for the CommonConst.PERMISSION_STORAGE_LOACTION_PHONE permission
 * group under request code 153 and, once every one is granted, has FramePresenter load startup
 * data. The presenter reports back through the FrameContract.FrameView methods here. After the
 * fade-in ends, goToNextPage lets the presenter handle the launch intent, or else routes by the
 * cached account to phone login or the main frame. Paths that start another screen also finish
 * this one.
 */
package com.elbevik.app.sst.module.frame.view.activity;

import com.elbevik.app.library.support.util.AppUtils;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.account.view.activity.LoginAct;
import com.elbevik.app.sst.account.view.activity.LoginByPhoneAct;
import com.elbevik.app.sst.module.frame.home.FrameContract;
import com.elbevik.app.sst.module.frame.presenter.FramePresenter;
import com.elbevik.app.sst.homework.view.activity.XiaoXueHappyLearningAct;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Description 启动页
 */

public class AppStartAct extends BaseAppMVPActivity implements FrameContract.FrameView {
    /**
     * Fade-in length; goToNextPage runs only when this animation ends, so the default routing
     * waits 1.5 s after the animation starts.
     */
    private static final long SPLASH_DURATION_MS = 1500;

    private LinearLayout startupLayout;
    private ImageView startImage;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_app_start;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        startupLayout = (LinearLayout) findViewById(R.id.ll_app_startup);
        startImage = (ImageView) findViewById(R.id.iv_start_image);

        // Startup work begins only through the permission request; nothing is loaded until the
        // grant callback accepts the result.
        performPermission();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so Activity's default key handling, including the
        // tracking of the back key, does not run on this screen.
        return false;
    }

    public FramePresenter createPresenter() {
        return new FramePresenter(this, mAppContext);
    }

    @Override
    public void onLoginSuccess(Account account) {
        // Persists the account's old class code in preferences before opening MainFrameAct and
        // finishing.
        AppSpUtil.setUserOldClassCode(mAppContext, account.getOldClassCode());
        MainFrameAct.start(this, null, 0);
        finish();
    }

    @Override
    public void onLoginFailed(int state) {
        // A failed login shows a toast and closes the splash without opening another screen.
        showToast(R.drawable.bg_prompt_tip, "认证登录失败");
        finish();
    }

    @Override
    public void openLandingPage(String id, String title) {
        boolean isPhoneLogin = AccountCache.isPhoneLogin(mAppContext);
        boolean isLoggedIn = AccountCache.isLoggedIn(mAppContext);
        // The version name and id go into the query; for example, id "7" ends the URL in "&id=7",
        // and the logged-in branch then appends "&user=" plus the cached user id.
        String url = "http://app.example/v1/app?ver=" + AppUtils.getVersionName(mAppContext) + "&id=" + id;
        // Users who are logged out, or whose cached login is by phone, get LoginAct with the
        // landing URL and the flag true; only other logged-in users go straight to the learning
        // page.
        if (isPhoneLogin || !isLoggedIn) {
            LoginAct.start(this, url, true);
            finish();
        } else {
            String userId = AccountCache.getUserId(mAppContext);
            url = url + "&user=" + userId;
            XiaoXueHappyLearningAct.start(this, "伴读", url, false, 5, false);
            finish();
        }
    }


    /**
     * EasyPermissions calls this method again once every permission for request 153 is granted;
     * the same code ties together the request, the grant check and the retry on denial.
     */
    @AfterPermissionGranted(153)
    private void performPermission() {
        performCodeWithPermission(getString(R.string.permission_app_start), 153,
                CommonConst.PERMISSION_STORAGE_LOACTION_PHONE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Loads only when the granted list is as long as the requested group, so a partial grant,
        // such as two of three permissions, does nothing here.
        if (requestCode == 153 &&
                perms.size() == CommonConst.PERMISSION_STORAGE_LOACTION_PHONE.length) {
            ((FramePresenter) getPresenter()).loadStartupData();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial requests the permissions again, unless a permission was permanently denied.
        // Startup does not continue until they are granted.
        if (requestCode == 153 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            performPermission();
        }
    }

    @Override
    public void playSplashAnimation() {
        // Fades the startup layout from 30% to full opacity.
        AlphaAnimation alpha = new AlphaAnimation(0.3f, 1.0f);
        alpha.setDuration(SPLASH_DURATION_MS);
        startupLayout.startAnimation(alpha);

        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Routing is driven by the end of the animation, so any screen left running ends
                // up calling goToNextPage once.
                goToNextPage();
            }
        });
    }

    @Override
    public boolean isViewFinishing() {
        // Lets the presenter check whether the activity is closing before it calls back into the
        // view.
        return isFinishing();
    }

    private void goToNextPage() {
        // 启动意图已被处理时不再跳转
        if (((FramePresenter) getPresenter()).handleIntent(getIntent()))
            return;

        boolean isPhoneLogin = AccountCache.isPhoneLogin(mAppContext);
        boolean isLoggedIn = AccountCache.isLoggedIn(mAppContext);
        // Same login test as openLandingPage: phone login or no login goes to phone login with an
        // empty landing page; everyone else opens the main frame.
        if (isPhoneLogin || !isLoggedIn) {
            openLoginByPhone("", false);
        } else {
            openMainFrame();
        }

        finish();
    }

    private void openLoginByPhone(String landingPage, boolean isDeepLinkingCall) {
        LoginByPhoneAct.start(this, landingPage, isDeepLinkingCall);
        finish();
    }

    private void openMainFrame() {
        MainFrameAct.start(this, null, 0);
        finish();
    }
}
