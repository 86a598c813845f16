/*
 * Verifies an account by passing the check code and username to the inherited service's login
 * call. VerifyCallback turns the reply into a shown account list or an error code on the view.
 * Login results come back through showLoginCallback, which maps codes 1 to 5 to view methods the
 * same way AccountListPresenter does. createView subscribes to bus event 34 and destroyView
 * unregisters that subscription.
 */
package com.elbevik.app.sst.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.model.LoginCallbakInfo;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.model.Account;

import java.util.ArrayList;

public class VerifyAccountPresenter extends AccountBasePresenter<VerifyAccountContract.View2> implements VerifyAccountContract.Presenter {

    /**
     * Set by the constructor and replaced by setVerifyTarget, together with userCode.
     */
    private boolean relationFlag;
    private String userCode;
    private Context context;

    public VerifyAccountPresenter(VerifyAccountContract.View2 view, Activity context, String userCode ,boolean relationFlag) {
        super(context, view);
        this.context = context;
        this.userCode = userCode;
        this.relationFlag = relationFlag;
    }

    @Override
    public void createView() {
        // Every event 34 finishes the login (showLoginFailure), whatever the Boolean payload holds.
        RxBus.getInstance().subscribeLogged(this, 34, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                showLoginFailure();
            }
        });
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Drops this presenter's bus subscription, so event 34 stops reaching it.
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void verifyAccount(String checkCode, String username) {
        // The check code goes in the second argument position of login and the username in the
        // third.
        service.login(TAG, checkCode, username,  new VerifyCallback());

    }

    @Override
    public void setVerifyTarget(String userCode, boolean isRelationUser) {
        this.relationFlag = isRelationUser;
        this.userCode = userCode;
    }

    /**
     * This callback serves the single login request, so unlike AccountCallback it needs no tag.
     */
    private class VerifyCallback extends RequestCallback<ApiResponse<ArrayList<Account>>> {
        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.account_loading));

        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<ArrayList<Account>> result) {
            getView().hideLoading();
            ArrayList<Account> value = null;
            try {
                // A failing getValue leaves value null, which is reported as -100 below.
                value = result.getValue();
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
            // Null and empty lists share code -100, while a failed request uses -99, so the view
            // can tell the two apart.
            if (value != null && value.size() != 0) {
                getView().showAccounts(value);

            } else {
                getView().showErrorCode(-100);

            }
        }

        @Override
        public void onError(int statusCode, String errorEvent, String msg) {
            getView().hideLoading();
            // An empty message gets code -99; any other message is shown as a toast.
            if (StringUtils.isEmpty(msg)) {
                getView().showErrorCode(-99);
            } else {
                getView().showToast(R.drawable.bg_prompt_tip, msg);
            }
        }
    }

    @Override
    public void showLoginCallback(LoginCallbakInfo result) {
        if (result != null) {
            // Codes other than 1 to 5 change nothing on the view.
            switch (result.getCode()) {
                case 1:
                    ((VerifyAccountContract.View2) getView()).onSuccess();
                    break;
                case 2:
                    ((VerifyAccountContract.View2) getView()).showPayUrl(result.getPayUrl());
                    break;
                case 3:
                    ((VerifyAccountContract.View2) getView()).onBindRequired();
                    break;
                case 4:
                    ((VerifyAccountContract.View2) getView()).onLogoutType(result.getLogoutType());
                    break;
                case 5:
                    getView().onKicked();
                    break;
            }
        }
    }
}
