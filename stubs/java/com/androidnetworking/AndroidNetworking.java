// Stand-in for Android Networking (com.androidnetworking): requests handed on to okhttp, written from its callers.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    /** Cancels every request still running under tag. */
    public static void cancel(Object tag) {
        ANRequest.cancel(tag);
    }
}
