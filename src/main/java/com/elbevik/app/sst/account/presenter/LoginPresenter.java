/*
 * Runs the network and cache steps around login. loadConfigInfo fetches a config for the account;
 * on success, saveConfig stores it with the user info and then posts true on bus codes 34 and 73,
 * and AccountManagerPresenter listens on 34. Config load failures and bindDevice results are
 * reported as integer event codes on bus code 6 through postEventCode. login and bindDevice send
 * their requests through accountApi with a LoginCallback, whose request code chooses the handling.
 */
package com.elbevik.app.sst.account.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.account.api.AccountApi;
import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.ThirdPartyApp;
import com.elbevik.app.sst.common.contact.WinChooseGradeLoader;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.ConfigInfo;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.common.event.RxBus;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 账号的控制器
 */
public class LoginPresenter extends BaseListPresenter {

    private Context context;

    private ServerApi sessionManager;

    private AccountApi accountApi;

    /**
     * Instantiates a new LoginPresenter
     *
     * @param context The context
     */
    public LoginPresenter(AccountContract.View2 view, Context context) {
        super(view);
        this.context = context;
        sessionManager = ServerApi.getInstance();
    }

    /**
     * Only this constructor creates accountApi, which login and bindDevice call, so those two
     * methods need an instance built here.
     */
    public LoginPresenter(Context context) {
        this.context = context;
        sessionManager = ServerApi.getInstance();
        accountApi = new AccountApi();
    }

    @Override
    public void createView() {
    }

    public void loadGradeList() {
        WinChooseGradeLoader loader = new WinChooseGradeLoader(context);
        // The grades are loaded on a new thread and observed on the main thread. The result is not
        // used here, and errors are only logged.
        loader.loadGrades(true).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<WinChooseGrade>>() {

            @Override
            public void accept(List<WinChooseGrade> result) throws Exception {

            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d(TAG, "load gradeList error: " + Log.getStackTraceString(throwable));
            }
        });

    }

    public void loadConfigInfo(Account userInfo) {
        if (userInfo != null) {
            // Whether the third-party package is installed is checked once per call and passed to
            // the loader together with the account.
            boolean isXueQuInstalled = AppUtils.isAppInstalled(context, ThirdPartyApp.TIANYIN_XUEQU.getPackageName());
            new AccountConfigLoader(context).loadConfig(userInfo, isXueQuInstalled).subscribe(new Consumer<ConfigInfo>() {

                @Override
                public void accept(ConfigInfo result) throws Exception {
                    // A non-null config is saved. A null one posts event code 100 on bus code 6.
                    // Subscription errors also post event code 100.
                    if (result != null) {
                        saveConfig(result);
                    } else {
                        postEventCode(100);
                    }
                }
            }, new Consumer<Throwable>() {

                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.d(TAG, "load config error: " + Log.getStackTraceString(throwable));
                    postEventCode(100);
                }
            });
        }
    }

    /**
     * bindDevice uses code 132 and login uses 263. On code 132 a result code is posted on bus code
     * 6 whether the request succeeds or fails.
     */
    private class LoginCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;

        public LoginCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int resultCode, String resultMessage, String errorDesc) {
            if (requestCode == 132) {
                postEventCode(resultCode);
            } else if (requestCode == 133) {
                getView().hideLoading();
            } else if (requestCode == 146) {

            }
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            if (requestCode == 146) {

            } else if (requestCode == 132) {
                // On success the response's result code is posted, not its value.
                postEventCode(result.getResultCode());
            } else if (requestCode == 133) {
                getView().hideLoading();
            } else if (requestCode == 263) {
                try {
                    // The value is only logged, and any exception from getValue is swallowed.
                    Log.d("pushback", String.valueOf(result.getValue()));
                } catch (Exception e) {

                }
            }
        }
    }

    public void login(String accountId, String password) {
        accountApi.submitPushValidate(context, TAG, accountId, password, new LoginCallback(263));
    }

    public void bindDevice(Account userInfo) {
        // The device id is read through the application context, not through the context this
        // presenter holds.
        accountApi.getHeartbeatStatus(TAG, userInfo, AppPrefs.getDeviceId(AppContextLike.instance.getApplicationContext()), new LoginCallback(132));
    }

    private void postEventCode(int resultCode) {
        // The code is boxed as an Integer, so subscribers on code 6 receive Integer events.
        RxBus.getInstance().postWithCode(6, Integer.valueOf(resultCode));
    }


    private void saveConfig(ConfigInfo configInfo) {
        // Config and account are saved before the posts on codes 34 and 73. The account is taken
        // from the config's user info, with true passed as the last flag.
        AccountCache.saveConfigInfo(context, configInfo);
        AccountCache.saveAccount(context, configInfo.getUserInfo(), true);
        RxBus.getInstance().postWithCode(34, true);
        RxBus.getInstance().postWithCode(73, true);
    }

}
