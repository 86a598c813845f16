/*
 * Callback with no arguments or return value, invoked to signal a result.
 */
package com.elbevik.app.sst.common.listener;

public interface OnCallback {
    void onResult();
}
