/*
 * Callbacks for sync requests keyed by an int request type. Start, string-date success and error
 * must be implemented, while the BaseJson variants, progress, sync-date and error-message hooks
 * are optional, with error messages shown by default.
 */
package com.elbevik.android.common.listener;

import com.elbevik.android.app.base.model.BaseJson;

public abstract class OnSyncListener {

    public abstract void onSyncStart(int requestType);

    public abstract void onSyncSuccess(int requestType, String syncDate);

    public abstract void onSyncError(int requestType);

    public void onSyncSuccess(int requestType, BaseJson result) {
    }

    public void onSyncError(int requestType, BaseJson result) {
    }

    public void onProgress(long total, long current, boolean isUploading) {
    }

    public void onSyncDate(int requestType, String syncDate) {

    }

    public boolean isShowErrorMsg() {
        return true;
    }
}
