/*
 * Callback contract for a remote version check: one method receives the newer Version, the other
 * covers both "no update" and failure.
 */
package com.elbevik.android.common.upgrade.internal;

import com.elbevik.android.common.upgrade.Version;

public interface ResponseCallback {

    /**
     * 获取远程服务器的最新信息成功时调用
     * @param latest   远程服务器最新信息
     */
    void onFoundLatestVersion( Version latest );

    /**
     * 获取远程服务器的最新信息失败时,或无新版本时调用
     */
    void onCurrentIsLatest();

}
