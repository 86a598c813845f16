/*
 * Declares empty view and listener contracts for account screens; neither adds members.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface AccountContract {

    interface View2 extends MvpContract.MvpView {


    }

    interface Listener {

    }

}
