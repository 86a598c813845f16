/*
 * Declares the guide screen contract: the presenter supplies the guide page items, and the view
 * adds nothing to MvpView.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.sst.account.model.AppGuideIitem;
import com.elbevik.app.sst.common.base.MvpContract.MvpView;

import java.util.List;

public interface GuideContract {

    public interface View2 extends MvpView {

    }

    public interface Presenter {

        List<AppGuideIitem> getGuideItems();
    }
}
