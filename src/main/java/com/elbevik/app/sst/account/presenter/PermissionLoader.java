/*
 * Wraps the request for the account's app function modules in an RxJava Observable: subscribing
 * starts the request, and the callback turns the reply into onNext and onComplete or into onError.
 * On success the modules are set up for the user and the view list is saved to AppModuleCache, and
 * the value is emitted only after that save reports back. The account comes from AccountCache at
 * the moment loadPermissions is called, not when the Observable is subscribed.
 */
package com.elbevik.app.sst.account.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.account.api.AccountApi;
import com.elbevik.app.sst.common.contact.AppModuleCache;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.listener.ValueCallback;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.AppPermissionRootInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class PermissionLoader {
    private final String tag = getClass().getSimpleName();
    private Context context;
    private AccountApi service;

    public PermissionLoader(Context context) {
        // Only the application context is kept, so pending requests hold no activity.
        this.context = context.getApplicationContext();
        this.service = new AccountApi();
    }

    public Observable<AppPermissionRootInfo> loadPermissions() {
        final Account account = AccountCache.loadAccount(this.context);
        return Observable.create(new ObservableOnSubscribe<AppPermissionRootInfo>() {
            @Override
            public void subscribe(ObservableEmitter<AppPermissionRootInfo> observer) throws Exception {
                // Each subscription sends a new request.
                PermissionLoader.this.service.getAppFunctionModules(PermissionLoader.this.tag, new PermissionCallback(observer, account));
            }
        });
    }

    class PermissionCallback extends RequestCallback<ApiResponse<AppPermissionRootInfo>> {
        private ObservableEmitter observer;
        private Account account;

        public PermissionCallback(ObservableEmitter<AppPermissionRootInfo> observer, Account account) {
            this.observer = observer;
            this.account = account;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int code, String errorMsg, String errorDetail) {
            // The error's message is the server's errorDetail.
            this.observer.onError(new Throwable(errorDetail));
            this.observer.onComplete();
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<AppPermissionRootInfo> result) {
            // A reply whose value cannot be read is treated like an empty one and ends in an
            // error.
            AppPermissionRootInfo value = null;
            try {
                value = result.getValue();
            } catch (Exception e) {
            }
            if (value == null) {
                this.observer.onError(new Throwable("数据为空"));
                this.observer.onComplete();
                return;
            }
            value.setMoudles(value,this.account.getUserId());
            final AppPermissionRootInfo permissionInfo = value;
            // Emission waits for the save callback and happens whatever Boolean it reports, so
            // subscribers see the data only after the cache write has finished.
            AppModuleCache.getInstance().saveAppViews(this.account.getUserId(), value.getViewList(), new ValueCallback<Boolean>() {
                @Override
                public void accept(Boolean success) {
                    PermissionCallback.this.observer.onNext(permissionInfo);
                    PermissionCallback.this.observer.onComplete();
                }
            });
        }
    }
}
