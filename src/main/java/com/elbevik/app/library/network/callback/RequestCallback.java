package com.elbevik.app.library.network.callback;

/**
 * Receives the outcome of a request on the main thread: onStart before it is sent, then onSuccess
 * with the parsed answer (an ApiResponse whose ResultCode is 1), or onError with the code, a short
 * error and the message (for an ApiResponse: its ResultCode and ResultMessage).
 */
public abstract class RequestCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T result);

    public abstract void onError(int code, String error, String message);

    /**
     * A canceled callback receives nothing more.
     */
    public boolean isCanceled() {
        return false;
    }
}
