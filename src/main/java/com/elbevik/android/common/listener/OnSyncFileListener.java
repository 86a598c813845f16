/*
 * xUtils request callback adding an onAllComplete hook that does nothing unless overridden.
 */
package com.elbevik.android.common.listener;

import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class OnSyncFileListener<T> extends RequestCallBack<T> {
    // 所有请求结束
    public void onAllComplete() {

    }
}
