package com.elbevik.app.component.share.listener;

import com.elbevik.app.component.share.platform.SharePlatform;

/**
 * Hears the platform picked in the share dialog and the outcome of the share.
 */
public interface ShareResultListener {
    void onResult(SharePlatform platform);

    void onError(SharePlatform platform);

    void onCancel(SharePlatform platform);

    /**
     * Receives the SharePlatform value of the dialog entry tapped.
     */
    void onPlatformSelected(int position);
}
