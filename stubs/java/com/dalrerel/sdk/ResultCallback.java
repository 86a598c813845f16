// Stand-in for the bong bracelet SDK's command callback.
package com.dalrerel.sdk;

public interface ResultCallback {

    void finished();

    void onError(Throwable t);
}
