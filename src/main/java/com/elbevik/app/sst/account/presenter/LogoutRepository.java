/*
 * Wraps the heartbeat-status update used for logout in an RxJava Observable. On success callers
 * get one true followed by completion; on failure they get an error carrying errorDesc.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.account.api.AccountApi;
import com.elbevik.app.sst.common.model.Account;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class LogoutRepository {

    private final String tag = getClass().getSimpleName();
    private AccountApi api = new AccountApi();
    class LogoutCallback extends RequestCallback<ApiResponse<String>> {
        ObservableEmitter emitter;

        public LogoutCallback(ObservableEmitter<Boolean> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(ApiResponse<String> result) {
            // The response value is not read; success alone yields true.
            emitter.onNext(true);
            emitter.onComplete();
        }

        @Override
        public void onError(int resultCode, String resultMessage, String errorDesc) {
            // The Throwable's message is errorDesc, and the result code and result message are
            // dropped.
            emitter.onError(new Throwable(errorDesc));
        }

        @Override
        public boolean isCanceled() {
            return false;
        }
    }


    /**
     * The call is deferred: nothing is sent until subscribe, and each subscription sends a new
     * request with the same account, target and isSource.
     */
    public Observable<Boolean> logout(final Account account, final Account target, final int isSource) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                api.updateHeartbeatStatus(tag, account, target, isSource, new LogoutCallback(e));
            }
        });
    }
}
