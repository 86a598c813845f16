/*
 * Drives what happens after a login reply. It saves the account on a background task, registers
 * the device for push, loads the account's config and then its function-module permissions, and
 * routes to payment, completion or logout. Each outcome reaches the subclass as a LoginCallbakInfo
 * code passed to showLoginCallback, which is empty here and meant to be overridden: 1 login
 * complete, 2 payment URL, 3 login required, 4 logout with a type, 5 re-login. currentAccount is
 * captured when showLoginResult starts and is later passed to showSwitchResult as the old user.
 * Network replies are dispatched by the numeric request type held in BaseCallback.
 */
package com.elbevik.app.sst.account.presenter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.manager.ActivityStackManager;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.account.api.AccountApi;
import com.elbevik.app.sst.account.helper.BxhInstallDialog;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.account.model.LoginCallbakInfo;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.ProvincePackage;
import com.elbevik.app.sst.common.constants.ThirdPartyApp;
import com.elbevik.app.sst.common.contact.AppModuleCache;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.AppPermissionRootInfo;
import com.elbevik.app.sst.common.model.ConfigInfo;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public abstract class AccountBasePresenter<V extends MvpContract.MvpView> extends BaseListPresenter<V> implements LoginView {

    private Context context;
    protected AccountApi service;
    /**
     * The account stored before this login; it is loaded at the start of showLoginResult and
     * reported as the previous user in every switch report.
     */
    private Account currentAccount;
    /**
     * Set only on the save path of showLoginResult; when true, finishLogin follows code 1 with
     * code 5.
     */
    private boolean navigateAfterLogin = false;

    public AccountBasePresenter(Context context, V view) {
        super(view);
        this.context = context;
        this.bindingService = ServerApi.getInstance();
        this.service = new AccountApi();
    }

    /**
     * Client for the version, push-token and similar server calls; it is assigned in the
     * constructor above.
     */
    protected ServerApi bindingService;

    @Override
    public void createView() {
    }

    @Override
    public void showLoginResult(boolean saveFamily, final Account account, boolean navigate) {
        // Read before saveLoginData overwrites the last-login record, so it still holds the
        // previous user.
        currentAccount = AccountHelper.loadLastLoginAccount(context);

        // When the school type matches, nothing is saved here; only the version request runs, and
        // its type-136 reply may show the install dialog.
        if (AccountCache.isSchoolTypeMatch(account.getSchoolType())) {
            //请求版本状态
            bindingService.requestAppVersion(context, TAG, new BaseCallback<HashMap<String, String>>(136));

        } else {
            navigateAfterLogin = navigate;
            // Saving runs off the main thread through the shared executor, and the saved result is
            // handled in onPostExecute.
            executor.execute(new LoadingHelper.Task<Boolean>() {

                @Override
                protected Boolean doInBackground() {
                    return saveLoginData();
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    onLoginDataSaved(success);
                }

                protected Boolean saveLoginData() {
                    try {
                        // A missing previous account counts as user id "", so any new non-empty id
                        // counts as a changed user; for example, previous "u1" and new "u2" passes
                        // true.
                        String previousUserId = currentAccount == null ? "" : currentAccount.getUserId();
                        com.elbevik.app.sst.common.helper.AccountCache.saveCustomerMessage(context, !previousUserId.equals(account.getUserId()));
                        AccountHelper.saveLastLoginAccount(context, account);
                        AccountHelper.saveCacheVersion(context);
                        AccountHelper.saveLoginInfo(context, account.getYhm(), account.getMm());
                        AccountCache.saveAccount(context, account, false);
                        // The main user id is stored only for a simulated login that is not the
                        // Beisimulator kind.
                        if (AccountCache.isSimulateLogin(context) && !AccountCache.isBeisimulatorLogin(context)) {
                            AccountCache.saveMainUserId(context);
                        }
                        if (saveFamily) {
                            AccountHelper.saveFamilyAccount(context, account);
                        }
                        return true;
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                        return false;
                    }
                }

                protected void onLoginDataSaved(Boolean success) {
                    super.onPostExecute(success);
                    getView().hideLoading();
                    // On success, push registration runs first, then the config and permission
                    // chain in showAccount.
                    if (success) {
                        String registrationId = JPushInterface.getRegistrationID(context);
                        showAccountError(account, registrationId);
                        showAccount(account);
                    } else {
                        handleLoginFailure();
                    }
                }
            });

        }

    }

    @Override
    public void showAccountError(Account model, String registrationId) {
        try {
            // If the push service reports it is stopped, push is resumed before any alias or tag
            // is bound.
            if (JPushInterface.isPushStopped(context)) {
                JPushInterface.resumePush(context);
            }
            // Without a registration id the push library is only initialised; no token is sent and
            // no alias or tag is set.
            if (!TextUtils.isEmpty(registrationId)) {

                //设置用户Token标签
                bindingService.setUserToken(TAG, model, registrationId, ProvincePackage.getPackageId(context) + "", new BaseCallback<String>(146));

                // Insertion-ordered set holding the class code and then the school code; if the
                // two codes are equal they become a single tag.
                Set<String> tags = new LinkedHashSet<>();
                tags.add(model.getClassCode());
                tags.add(model.getScholCode());
                //绑定别名和标签
                JPushInterface.setAlias(context, 1, model.getUserId());
                JPushInterface.setAlias(context, 2, model.getClassCode());
                JPushInterface.setTags(context, 3, tags);
            } else {
                JPushInterface.init(context);
            }
        } catch (Exception e) {
            // Push setup errors are printed and swallowed, so login continues.
            e.printStackTrace();
        }
    }

    @Override
    public void showSwitchResult(Account oldUser, Account newUser, int loginStatus) {
        LogoutRepository helper = new LogoutRepository();
        // Both the result and any error of the logout call go to empty handlers, so the caller
        // never learns how the switch went.
        helper.logout(oldUser, newUser, loginStatus).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) throws Exception {
                onSwitched((Boolean) obj);
            }

            public void onSwitched(Boolean result) throws Exception {

            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) throws Exception {
                onSwitchError((Throwable) obj);
            }

            public void onSwitchError(Throwable throwable) throws Exception {

            }
        });
    }

    @Override
    public void showAccount(final Account account) {
        // A null account does nothing.
        if (account != null) {
            boolean tianyinXueQuInstalled = AppUtils.isAppInstalled(context, ThirdPartyApp.TIANYIN_XUEQU.getPackageName());
            AccountConfigLoader configLoader = new AccountConfigLoader(context);
            // Config loading must finish before permissions are requested; flatMap chains the two,
            // and the ConfigInfo value itself is not passed on.
            configLoader.loadConfig(account, tianyinXueQuInstalled).flatMap(new Function<ConfigInfo, ObservableSource<AppPermissionRootInfo>>() {
                @Override
                public ObservableSource<AppPermissionRootInfo> apply(ConfigInfo configInfo) throws Exception {
                    PermissionLoader permissionLoader = new PermissionLoader(context);
                    return permissionLoader.loadPermissions();
                }
            }).subscribe(new Consumer() {
                @Override
                public void accept(Object obj) throws Exception {
                    // Routing starts only once PermissionLoader has saved the modules; an error in
                    // either step ends in handleLoginFailure, which clears the account.
                    onPermissionsLoaded((AppPermissionRootInfo) obj);
                }

                public void onPermissionsLoaded(AppPermissionRootInfo info) throws Exception {
                    routeAfterLogin(account);
                }
            }, new Consumer() {
                @Override
                public void accept(Object obj) throws Exception {
                    onPermissionsError((Throwable) obj);
                }

                public void onPermissionsError(Throwable throwable) throws Exception {
                    Log.d(TAG, Log.getStackTraceString(throwable));
                    handleLoginFailure();
                }
            });
        }
    }

    @Override
    public void showCredentials(String schoolCode, String userId) {
        QueryRepository helper = new QueryRepository();
        helper.queryValue(schoolCode, userId).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) throws Exception {
                onQueryResult((String) obj);
            }

            public void onQueryResult(String payUrl) throws Exception {
                getView().hideLoading();
                // A non-empty pay URL routes to payment with code 2; an empty URL or a query error
                // continues through showLoginFailure, which in the normal case completes the
                // login.
                if (!StringUtils.isEmpty(payUrl)) {
                    notifyPayRequired(payUrl);
                } else {
                   showLoginFailure();
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) throws Exception {
                onQueryError((Throwable) obj);
            }

            public void onQueryError(Throwable throwable) throws Exception {
                getView().hideLoading();
                showLoginFailure();
            }
        });
    }

    public void routeAfterLogin(Account account) {
        // Accounts whose isClose equals one are checked for a payment URL first; all others go
        // straight to showLoginFailure.
        if (AccountCache.isEqualToOne(account.getIsClose())) {
            //缴费
            showCredentials(account.getSchoolCode(), account.getUserId());
        } else {
            showLoginFailure();
        }
    }

    @Override
    public void showLoginFailure() {
        // Despite its name, this is the completion step: outside a simulated login it always
        // finishes the login. During a simulated login, only the Beisimulator kind is marked
        // successful and finished; any other kind gets code 3.
        if (AccountCache.isSimulateLogin(context)) {
            boolean continueLogin = false;
            if (AccountCache.isBeisimulatorLogin(context)) {
                continueLogin = true;
                AccountCache.saveBeisimulatorLoginSuccess(context, true);
            }
            if (continueLogin) {
                finishLogin();
            } else {
                notifyLoginRequired();
            }
        } else {
            finishLogin();
        }
    }

    private void finishLogin() {
        // Reports the switch from the previous account to the newly cached one with status 1,
        // before completion is announced.
        showSwitchResult(currentAccount, AccountCache.loadAccount(context), 1);
        LoginCallbakInfo info = new LoginCallbakInfo();
        info.setCode(1);
        showLoginCallback(info);
        if (navigateAfterLogin) {
            notifyReLogin();
        }
    }

    private void logoutWithType(int type) {
        LoginCallbakInfo info = new LoginCallbakInfo();
        // Code 4 carries the logout type so the view can react to why the session ended.
        info.setCode(4);
        info.setLogoutType(type);
        showLoginCallback(info);
    }

    @Override
    public void showLoginCallback(LoginCallbakInfo result) {
    }


    private void notifyLoginRequired() {
        LoginCallbakInfo info = new LoginCallbakInfo();
        info.setCode(3);
        showLoginCallback(info);
    }

    private void notifyPayRequired(String netPayUrl) {
        showSwitchResult(currentAccount, AccountCache.loadAccount(context), 1);
        LoginCallbakInfo info = new LoginCallbakInfo();
        info.setCode(2);
        info.setPayUrl(netPayUrl);
        showLoginCallback(info);
    }

    private void notifyReLogin() {
        LoginCallbakInfo info = new LoginCallbakInfo();
        info.setCode(5);
        showLoginCallback(info);
    }

    private void handleLoginFailure() {
        // Status 0 marks the switch as failed, and type 100 then clears all account data.
        showSwitchResult(currentAccount, AccountCache.loadAccount(context), 0);
        handleLoginResult(100);
    }

    private void handleLoginResult(int logoutType) {
        switch (logoutType) {
            // Types 100 and -2 wipe the module cache, the stored account and the simulated-login
            // type; any other type keeps them.
            case 100:
            case -2:
                // The module cache is cleared first, while AccountCache still holds the user id it
                // is keyed by.
                AppModuleCache.getInstance().clearCache(AccountCache.getUserId(context));
                AccountCache.clearAccount(context);
                AccountCache.clearSimulateLoginType(context);
                break;
        }
        // Every type except -1 stops the heartbeat; every type then closes all activities and
        // sends code 4.
        if (logoutType != -1) {
            AppPrefs.setStopHeart(context, true);
        }
        ActivityStackManager.getInstance().finishAll();
        logoutWithType(logoutType);
    }

    /**
     * Shared network callback in which requestType picks the reaction: 146 is the push-token call,
     * 136 the version request, and 133 an error path that logs the user out.
     */
    private class BaseCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestType;

        public BaseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {}

        @Override
        public void onError(int code, String errorMsg, String errorDetail) {
            // Token-registration failures are ignored, so they cannot end the session.
            if (requestType == 146) {
                //这里不处理登录失败消息
            } else if (requestType == 133) {
                getView().hideLoading();
                handleLoginResult(100);
            }
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(ApiResponse<T> result) {
            if (requestType == 146) {
            } else if (requestType == 133) {
            } else if (requestType == 136) {
                // The install dialog needs a FragmentActivity; with any other context the version
                // reply is dropped.
                if (context instanceof FragmentActivity) {
                    try {
                        // Reads the description and URL entries from the version map; a wrong
                        // value type or a dialog failure is printed and ignored.
                        HashMap<String, String> hashMap = (HashMap<String, String>) result.getValue();
                        String BXHDescription = hashMap.get("BXHDescription");
                        String BXHUrl = hashMap.get("BXHUrl");
                        BxhInstallDialog.showInstallDialog(((FragmentActivity) context), BXHDescription, BXHUrl);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

}
