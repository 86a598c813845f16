/*
 * Wraps the getGotoPayUrl request for a user and school in an RxJava Observable. It emits the
 * response value as a string and completes, or fails with errorDesc as the message.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.account.api.AccountApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class QueryRepository {

    private final String tag = getClass().getSimpleName();
    private AccountApi api = new AccountApi();

    class QueryCallback extends RequestCallback<ApiResponse<String>> {
        ObservableEmitter emitter;

        public QueryCallback(ObservableEmitter<String> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(ApiResponse<String> result) {
            // The value starts as an empty string, so if getValue throws, the stream still emits
            // and completes instead of failing.
            String value = "";
            try {
                value = result.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            emitter.onNext(value);
            emitter.onComplete();
        }

        @Override
        public void onError(int resultCode, String resultMessage, String errorDesc) {
            // Only errorDesc carries into the error; the result code is dropped.
            emitter.onError(new Throwable(errorDesc));
        }

        @Override
        public boolean isCanceled() {
            return false;
        }
    }


    /**
     * Each subscription sends its own request, and nothing is sent before subscribe.
     */
    public Observable<String> queryValue(final String userId, final String schoolCode) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                api.getGotoPayUrl(tag, userId, schoolCode, new QueryCallback(e));
            }
        });
    }
}
