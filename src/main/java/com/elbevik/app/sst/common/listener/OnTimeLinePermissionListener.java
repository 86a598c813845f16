/*
 * Supplies permission context to timeline code: isAdmin and isAppClientTeacher flags, space type,
 * login Account, current user code and SharedPreferences.
 */
package com.elbevik.app.sst.common.listener;

import android.content.SharedPreferences;

import com.elbevik.app.sst.common.model.Account;

/**
 * Description: 时间轴权限管理回调监听 <br>
 */
public interface OnTimeLinePermissionListener {
    boolean isAdmin();

    SharedPreferences getSharedPreference();

    boolean isAppClientTeacher();

    int getSpaceType();

    Account getLoginUserInfo();

    String getCurrentUserCode();

}
