/*
 * Callback interface delivering a single string message.
 */
package com.elbevik.app.sst.common.listener;

public interface OnSendSmsSucListener {
    public abstract void onSyncOptions(String msg);
}
