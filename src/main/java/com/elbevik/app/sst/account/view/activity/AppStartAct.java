/*
 * Runs the launch sequence: permissions first, then presenter setup, a splash fade and a routing
 * decision. Once every permission in AppConstants.MULTI_PERMISSIONS is granted,
 * LoginPresenter2.initialize() is called and answers through onInitFinished. Its fade leads to
 * checkGuideAndLogin. That step lets the presenter handle the launch intent first, otherwise shows
 * the guide on first run, and then either routes the cached account or sends the user to phone
 * login. The LoginView callbacks open the main screen, a login screen, a payment page or an
 * external link, and several of them finish this activity.
 */
package com.elbevik.app.sst.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.support.manager.AppStateManager;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.account.presenter.LoginContract;
import com.elbevik.app.sst.account.presenter.LoginPresenter2;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.HomeworkService;
import com.elbevik.app.sst.common.router.provider.MainService;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * APP启动界面
 */

public class AppStartAct extends BaseAppMVPActivity implements LoginContract.LoginView {

    private static final long SPLASH_DURATION = 1500L;
    private static final int GUIDE_REQUEST_CODE = 1;

    /**
     * Faded in by onInitFinished; looked up directly in initView rather than through ButterKnife.
     */
    private RelativeLayout startupLayout;
    /**
     * Becomes true after the first re-request that follows a denial.
     */
    private boolean askedAgain;

    /**
     * Set by RouterInjector.inject in initView; each use checks it for null first.
     */
    @Autowired
    MainService mainService;

    @Autowired
    HomeworkService homeworkService;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AppStartAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_act_app_start;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection runs before the permission request that starts the launch chain, so the
        // services are set by the time a callback reaches them.
        RouterInjector.inject(this);
        super.initView(savedInstanceState);
        startupLayout = (RelativeLayout) findViewById(R.id.rl_app_startup);
        performPermission();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super leaves every key, back included, unhandled by this
        // activity.
        return false;
    }

    /**
     * 返回Presenter层
     */
    public LoginPresenter2 createPresenter() {
        return new LoginPresenter2(this, this);
    }


    @Override
    public void onLoginSuccess(Account account) {
        onLoginComplete();
    }

    @Override
    public void onLoginError(int errorType) {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.account_auth_login_error));
        finish();
    }

    @Override
    public void openExternalApp(String appTag, String externalUrl) {
        // A stale cache or missing login sends the user to phone login with the built link.
        // Otherwise the user id is added to the link and it opens through the homework service. In
        // both cases this screen finishes.
        boolean needAccountReLogin = AccountHelper.isAccountCacheStale(mAppContext);
        boolean accountHasLogin = AccountCache.hasValidLogin(mAppContext);
        StringBuilder url = new StringBuilder();
        // The query carries the app version and the given tag; the user id is added later, and
        // only for a signed-in user.
        url.append("http://i.school-app.example/v1/app").append("?ver=").append(AppUtils.getVersionName(mAppContext));
        url.append("&id=").append(appTag);
        if (needAccountReLogin || !accountHasLogin) {
            LoginByPhoneAct.start(this, url.toString(), true);
            finish();
        } else {
            if (homeworkService != null) {
                url.append("&").append("user=").append(AccountCache.getUserId(mAppContext));
                homeworkService.openHomeworkPublish(this, "伴读", url.toString(), false, 5, false);
            }
            finish();
        }
    }

    /**
     * EasyPermissions also calls this again once every permission for request 153 is granted.
     */
    @AfterPermissionGranted(153)
    private void performPermission() {
        ensurePermissions(getString(R.string.permission_app_start),
                153, AppConstants.MULTI_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Setup starts only when the grant covers the whole MULTI_PERMISSIONS list; after a
        // partial grant, the denial path asks again.
        if (requestCode == 153 && perms.size() == AppConstants.MULTI_PERMISSIONS.length) {
            ((LoginPresenter2) getPresenter()).initialize();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 153) {
            // A denial asks again, so startup does not continue without the permissions. The
            // system answers a permanent denial at once, so that is asked again only once; the
            // settings dialog leads on, and coming back from it asks again.
            if (!askedAgain || !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                askedAgain = true;
                performPermission();
            }
        }
    }

    @Override
    public void onInitFinished() {
        // Fades the splash from 30% to full opacity over SPLASH_DURATION (1500 ms), and routing
        // starts only when the fade ends.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(SPLASH_DURATION);
        startupLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { // do nothing
            }

            @Override
            public void onAnimationRepeat(Animation animation) { // do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 登录
                checkGuideAndLogin();
            }
        });
    }

    @Override
    public boolean isFinishing2() {
        return isFinishing();
    }

    private void checkGuideAndLogin() {
        // A true result means the presenter has already handled the launch intent, so neither the
        // guide nor the login check runs.
        if (!((LoginPresenter2) getPresenter()).handleIntent(getIntent())) {
            // 判断引导
            if (!AppPrefs.isAccountAppUsed(mAppContext)) {
                AppGuideAct.start(this, GUIDE_REQUEST_CODE);
            } else {
                // 判断是否需要登录
                boolean needAccountReLogin = AccountHelper.isAccountCacheStale(mAppContext);
                boolean accountHasLogin = AccountCache.hasValidLogin(mAppContext);
                // Only a fresh cache with a valid login skips the login screen. A stale cache or
                // no login leads to onLogout with an empty link, no external access and result
                // code 100.
                if (!needAccountReLogin && accountHasLogin) {
                    ((LoginPresenter2) getPresenter()).routeAfterLogin(AccountCache.loadAccount(mAppContext));
                } else {
                    onLogout("", false, 100);
                }
            }
        }
    }

    @Override
    public void onPayRequired(String url) {
        OpenVipWebViewAct.start(this, url, true);
    }

    @Override
    public void onLoginComplete() {
        // The main screen opens only when mainService was injected; this activity does not finish
        // itself here.
        AppStateManager.getInstance().onLaunchComplete();
        if (mainService != null) {
            mainService.openMainWithExtras(this, null, 0);
        }
    }

    @Override
    public void onLogout(String externalUrl, boolean externalAccess, int resultCode) {
        LoginByPhoneAct.startWithLoginType(this, externalUrl, externalAccess, resultCode);
        finish();
    }

    @Override
    public void onLoginRequired() {
        LoginNewAct.start(this, "", false);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The guide's OK result runs the check again. If the guide was closed with back, AppPrefs
        // is still unset, so the guide opens once more.
        if (resultCode == RESULT_OK && requestCode == GUIDE_REQUEST_CODE) {
            checkGuideAndLogin();
        } else if (requestCode == 153) {
            performPermission();
        }
    }

    @Override
    public void onRequireRestart() {
        // Within simulated login, only the Beisimulator case saves its success flag and completes;
        // other simulated logins open LoginNewAct without finishing this screen. Outside simulated
        // login the launch completes directly.
        if (AccountCache.isSimulateLogin(mAppContext)) {
            boolean simulateLogin = false;
            if (AccountCache.isBeisimulatorLogin(mAppContext)) {
                AccountCache.saveBeisimulatorLoginSuccess(mAppContext, true);
                simulateLogin = true;
            }

            if (simulateLogin)
                onLoginComplete();
            else
                LoginNewAct.start(this, "", false);

        } else {
            onLoginComplete();
        }
    }
}
