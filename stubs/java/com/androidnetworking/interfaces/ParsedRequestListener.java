// Stand-in for Android Networking (com.androidnetworking): requests handed on to okhttp, written from its callers.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface ParsedRequestListener<T> {
    void onResponse(T response);

    void onError(ANError anError);
}
