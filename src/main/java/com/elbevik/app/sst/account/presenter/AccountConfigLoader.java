/*
 * Wraps the account config request in an RxJava Observable: each subscription to loadConfig issues
 * one getUserConfigInfo call, and the nested callback turns the network result into one onNext
 * plus onComplete, or a single onError. A successful config is written to AccountCache, together
 * with its user info, before any subscriber sees it. The stored application context is what those
 * cache writes use.
 */
package com.elbevik.app.sst.account.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.account.api.AccountApi;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.ConfigInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class AccountConfigLoader {
    /**
     * Simple class name, passed to the API as the request tag.
     */
    private final String tag = getClass().getSimpleName();

    private Context appContext;
    private AccountApi accountApiClient;

    public AccountConfigLoader(Context context) {
        // The application context is kept rather than the caller's context, so the cache writes in
        // the callback don't depend on the screen that built the loader.
        this.appContext = context.getApplicationContext();
        this.accountApiClient = new AccountApi();
    }

    /**
     * Nothing is sent until subscribe runs, and every new subscriber triggers its own request;
     * refresh is passed through unchanged.
     */
    public Observable<ConfigInfo> loadConfig(final Account account, final boolean refresh) {
        return Observable.create(new ObservableOnSubscribe<ConfigInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ConfigInfo> loader) throws Exception {
                accountApiClient.getUserConfigInfo(tag, account, refresh, new ConfigCallback(loader));
            }
        });
    }

    class ConfigCallback extends RequestCallback<ApiResponse<ConfigInfo>> {

        /**
         * Raw-typed emitter; each callback instance is created per subscription and reports only
         * to that subscriber.
         */
        ObservableEmitter emitter;

        public ConfigCallback(ObservableEmitter<ConfigInfo> loader) {
            this.emitter = loader;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int statusCode, String responseString, String error) {
            emitter.onError(new Throwable(error));
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<ConfigInfo> responseInfo) {
            ConfigInfo info = null;
            // An exception from getValue is swallowed and leaves info null, so it is reported
            // below through the same onError as a missing value.
            try {
                info = responseInfo.getValue();
            } catch (Exception e) {
            }
            if (info == null) {
                emitter.onError(new Throwable("解析数据错误"));
            } else {
                // Cache the config and its user before emitting it
                AccountCache.saveConfigInfo(appContext, info);
                AccountCache.saveAccount(appContext, info.getUserInfo(), true);
                // onComplete right after onNext means a successful load emits exactly one item.
                emitter.onNext(info);
                emitter.onComplete();
            }
        }
    }
}
