// Stand-in for Fotoapparat 1.x (io.fotoapparat): a camera device stand-in, written from its callers.
package io.fotoapparat.result;

import android.os.Handler;
import android.os.Looper;

/** A result that the main thread hands to its callback. */
public class PendingResult<T> {

    public interface Callback<T> {
        void onResult(T result);
    }

    private final T result;

    public PendingResult(T result) {
        this.result = result;
    }

    public void whenDone(final Callback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
