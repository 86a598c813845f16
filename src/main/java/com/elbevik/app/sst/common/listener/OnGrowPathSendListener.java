/*
 * Callback interface reporting a single integer type value.
 */
package com.elbevik.app.sst.common.listener;

public interface OnGrowPathSendListener {
    void onListener(int type);
}
