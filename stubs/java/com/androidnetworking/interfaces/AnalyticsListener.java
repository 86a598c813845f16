// Stand-in for Android Networking (com.androidnetworking): requests handed on to okhttp, written from its callers.
package com.androidnetworking.interfaces;

public interface AnalyticsListener {
    void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache);
}
