/*
 * Presenter for the login screen. On initialise it checks for an upgrade, records a device id,
 * trims expired cache to a share of storage size and deletes the offline queue database, then
 * tells the view it is ready. Launch intents are read according to the provincial package, a token
 * login is started from them, and its reply is saved as the current account; an intent whose url
 * names a partner app opens that app instead. Result codes from the base presenter are turned into
 * view calls, and bus event 34 asks the view to restart.
 */
package com.elbevik.app.sst.account.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.account.api.AccountApi;
import com.elbevik.app.sst.account.model.LoginCallbakInfo;
import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.constants.ProvincePackage;
import com.elbevik.app.sst.common.constants.ThirdPartyApp;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.Account;
import com.tencent.bugly.beta.Beta;

import java.util.List;

public class LoginPresenter2 extends AccountBasePresenter<LoginContract.LoginView> implements LoginContract.LoginIntentHandler {

    private Context context;
    private AccountApi accountApi;
    /**
     * The app's own package name, compared with each provincial package to decide which intent
     * extras are read.
     */
    private String appPackageName;

    public LoginPresenter2(LoginContract.LoginView view, Context context) {
        super(context, view);
        this.context = context;
        this.accountApi = new AccountApi();
        this.appPackageName = AppUtils.getPackageName(context);
    }

    @Override
    public void createView() {
        // Any Boolean posted on event 34 triggers a restart whatever its value; delivery happens
        // on the main thread.
        RxBus.getInstance().subscribeLogged(this, 34, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
            @Override
            public void accept(Boolean loggedOut) throws Exception {
                getView().onRequireRestart();
            }
        });
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Unregisters from the bus so the subscription made in createView no longer reaches a
        // destroyed view.
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void initialize() {
        // The whole step is skipped when the view is finishing or no executor exists, and in that
        // case onInitFinished never fires.
        if (!getView().isFinishing2() && executor != null) {

            Beta.checkUpgrade(false, true);

            executor.execute(new LoadingHelper.Task<Boolean>() {
                @Override
                protected Boolean doInBackground() {
                    return clearCaches();
                }

                @Override
                protected void onPostExecute(Boolean state) {
                    showResult(state);
                }

                protected Boolean clearCaches() {
                    // Stays 0 if the device id step throws, so the finally block then clears
                    // expired cache with a zero limit.
                    long mediaCacheSize = 0L;

                    try {
                        String md5Device = AppUtils.getDeviceMd5();
                        AppPrefs.setDeviceId(context, md5Device);
                        // Default limit of 2097152 bytes, kept if the storage query fails; with 30
                        // GB of external storage the limit becomes 10 GB.
                        mediaCacheSize = 2097152L;

                        try {

                            if (FileUtils.isSdCardAvailable(context.getApplicationContext())) {
                                mediaCacheSize = AppUtils.getExternalStorageSize() / 3L;
                            } else {
                                mediaCacheSize = AppUtils.getInternalStorageSize() / 3L;
                            }
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                        return false;
                    } finally {
                        // Cache cleanup and media directory creation run even when false is being
                        // returned.
                        CommonHelper.clearExpiredCache(context.getApplicationContext(), mediaCacheSize);
                        CommonHelper.createMediaDirs(context);
                    }
                    // 删除离线队列数据库
                    try {
                        // The offline queue database is deleted on every initialisation; a failed
                        // delete is printed and ignored.
                        FileUtils.deleteFile(AppConfig.getDirPath(AppContextLike.instance, "tianyin_sst_queue.db"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                protected void showResult(Boolean state) {
                    // The view hears that initialisation finished whether the background step
                    // returned true or false.
                    getView().onInitFinished();
                }
            });
        }
    }

    @Override
    public boolean handleIntent(Intent intent) {
        boolean handling = false;
        String userName;
        String authToken;
        // Only the branch for this build's package runs. In the ZJ case a missing user_type
        // defaults to "2", and both user and app_token must be non-empty.
        if (ProvincePackage.HJY_ZJ.getCpPackageName().equals(this.appPackageName)) {
            userName = intent.getStringExtra("user");
            authToken = intent.getStringExtra("app_token");
            String userType = intent.getStringExtra("user_type");
            if (StringUtils.isEmpty(userType)) {
                userType = "2";
            }
            if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(authToken)) {
                handling = false;
            } else {
                handling = true;
                requestZjAuthorization(userName, authToken, userType);
            }
        } else if (ProvincePackage.HJY_SD.getCpPackageName().equals(this.appPackageName)) {
            authToken = intent.getStringExtra("token");
            if (StringUtils.isEmpty(authToken)) {
                handling = false;
            } else {
                handling = true;
                requestSdToken(authToken, null);
            }
        } else if (ProvincePackage.HJY_NX.getCpPackageName().equals(this.appPackageName)) {
            authToken = intent.getStringExtra("token");
            if (StringUtils.isEmpty(authToken)) {
                handling = false;
            } else {
                handling = true;
                requestNxAuthorization(authToken);
            }
        }
        // The partner-app check runs after any token login has started, and it returns true when
        // url matches either package name.
        if (intent != null) {
            String parnterId = intent.getStringExtra("appid");
            String link = intent.getStringExtra("url");
            if (ThirdPartyApp.EXTERNAL_BANDU.getPackageName().equals(link) || "me.happybandu.talk.android.phone".equals(link)) {
                getView().openExternalApp(parnterId, link);
                return true;
            }
        }
        return handling;
    }

    @Override
    public void showLoginCallback(LoginCallbakInfo result) {
        if (result != null) {
            // Code 5 and any other value fall through with no view call; code 4 passes an empty
            // replacement and no data transfer.
            switch (result.getCode()) {
                case 1:
                    getView().onLoginComplete();
                    return;
                case 2:
                    getView().onPayRequired(result.getPayUrl());
                    return;
                case 3:
                    getView().onLoginRequired();
                    return;
                case 4:
                    getView().onLogout("", false, result.getLogoutType());
                default:
            }
        }
    }

    private void requestZjAuthorization(String userName, String authToken, String type) {
        // Each value is URL-encoded, so characters such as & or = in the token cannot break the
        // query.
        String action = "http://www.auth-portal.example/newindex/index/ZJAPPAuthor?user=" + Uri.encode(userName) + "&app_token=" + Uri.encode(authToken) + "&user_type=" + Uri.encode(type) + "&source=1";
        // The user name travels in the callback so it can be written into the returned account.
        this.accountApi.loadAccounts(this.TAG, new LoginCallback(257, userName), action);
    }

    private void requestSdToken(String token, String loginName) {
        // No login name is passed, so the SD reply keeps the name the server returned.
        this.accountApi.luAppAuthorize(this.TAG, token, loginName, new LoginCallback(258));
    }

    private void requestNxAuthorization(String token) {
        String action = "http://www.auth-portal.example/index/NXSSTAuthor?source=1&token=" + Uri.encode(token);
        this.accountApi.reloadAccounts(this.TAG, new LoginCallback(273), action);
    }

    /**
     * Handles the replies to the three authorization requests, types 257, 258 and 273; on success
     * any other type is ignored.
     */
    class LoginCallback<T> extends RequestCallback<ApiResponse<T>> {
        private String loginName;
        private int requestType;

        public LoginCallback(int requestType) {
            this.requestType = requestType;
        }

        public LoginCallback(int requestType, String loginName) {
            this.requestType = requestType;
            this.loginName = loginName;
        }

        @Override
        public void onStart() {
            if (!getView().isFinishing2()) {
                getView().showLoading("认证登录中，请稍候");
            }
        }

        @Override
        public void onError(int code, String errorMsg, String errorDetail) {
            if (!getView().isFinishing2()) {
                getView().hideLoading();
                // Every network error is mapped to view error -99.
                getView().onLoginError(-99);
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            if (!getView().isFinishing2()) {
                getView().hideLoading();
                if (this.requestType == 257 || this.requestType == 258 || this.requestType == 273) {
                    Account account = null;
                    try {
                        // Only the first element is used; an empty list or a wrong type throws, is
                        // logged, and leads to error -1.
                        account = (Account) ((List) result.getValue()).get(0);
                    } catch (Exception e) {
                        Log.d(LoginPresenter2.this.TAG, Log.getStackTraceString(e));
                    }
                    if (account != null) {
                        if (!StringUtils.isEmpty(this.loginName)) {
                            account.setYhm(this.loginName);
                        }
                        // Saved with true, unlike the false passed in AccountBasePresenter after a
                        // normal login.
                        AccountCache.saveAccount(context, account, true);
                        getView().onLoginSuccess(account);
                        return;
                    }
                    getView().onLoginError(-1);
                }
            }
        }
    }
}
