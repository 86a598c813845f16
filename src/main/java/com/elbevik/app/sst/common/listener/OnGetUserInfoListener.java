/*
 * Delivers an Account to the listener together with its isSchoolMaster and isClassMaster flags.
 */
package com.elbevik.app.sst.common.listener;

import com.elbevik.app.sst.common.model.Account;

/**
 * Description: 获取当前用户信息 <br>
 */
public interface OnGetUserInfoListener {
    void onGetUserInfo(Account account, boolean isSchoolMaster, boolean isClassMaster);
}
