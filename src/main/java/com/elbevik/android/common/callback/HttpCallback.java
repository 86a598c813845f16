package com.elbevik.android.common.callback;

/**
 * The answer of a request sent by HttpClient: onStart when it goes out, then the parsed response
 * or the error.
 */
public interface HttpCallback {

    void onStart();

    void onResponse(Object response);

    void onError(int statusCode, String responseBody, String responseError);
}
