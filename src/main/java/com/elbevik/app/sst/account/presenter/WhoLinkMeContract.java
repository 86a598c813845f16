/*
 * Declares the contract for the related-users list. The presenter loads pages and deletes
 * relations, and the view refreshes and hears when loading ends.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.sst.common.base.MvpContract.MvpView;

public interface WhoLinkMeContract {

    public interface View2 extends MvpView {

        void refreshList();

        /**
         * 请求结束
         */
        void onLoadFinished();
    }

    public interface Presenter {

        void loadList(boolean isRefreshing, String userId, int type);

        void deleteRelation(String userId, String userChild);
    }
}
