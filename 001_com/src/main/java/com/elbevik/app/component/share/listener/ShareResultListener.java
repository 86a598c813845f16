package com.elbevik.app.component.share.listener;

import com.elbevik.app.component.share.platform.SharePlatform;

/**
 * Told which platform the user picked in the share dialog, and how a share ended.
 */
public interface ShareResultListener {

    /** A platform was picked; value is a SharePlatform value. */
    void onShare(int value);

    void onSuccess(SharePlatform platform);

    void onFail(SharePlatform platform);

    void onCancel(SharePlatform platform);
}
