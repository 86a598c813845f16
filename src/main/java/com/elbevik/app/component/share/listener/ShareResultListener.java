/*
 * The platform choice arrives as a plain int, while the three outcome callbacks each receive a
 * SharePlatform.
 */
package com.elbevik.app.component.share.listener;

import com.elbevik.app.component.share.platform.SharePlatform;

/**
 * 分享对话框中选了平台（onShare，参数为 SharePlatform 的值），以及分享的结果
 */
public interface ShareResultListener {
    void onShare(int platform);

    void onSuccess(SharePlatform platform);

    void onFail(SharePlatform platform);

    void onCancel(SharePlatform platform);
}
