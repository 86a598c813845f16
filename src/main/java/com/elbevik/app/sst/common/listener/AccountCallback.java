/*
 * Callback receiving an Account and two boolean flags when the account changes.
 */
package com.elbevik.app.sst.common.listener;

import com.elbevik.app.sst.common.model.Account;

public interface AccountCallback {

  void onAccountChanged(Account account, boolean firstFlag, boolean secondFlag);
}
