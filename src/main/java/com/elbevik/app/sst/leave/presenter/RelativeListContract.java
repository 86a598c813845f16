/*
 * Declares the relative list view's activity check and its refresh, empty-state and reload hooks,
 * plus a model call that loads relatives for a user id and access token.
 */
package com.elbevik.app.sst.leave.presenter;

import com.elbevik.app.sst.common.base.MvpContract.MvpView;

public interface RelativeListContract {

    interface RelativeListView extends MvpView<RelativeListPresenter> {

        boolean isActive();

        void refreshList();

        void showEmptyView();

        void reloadData();
    }

    interface ListModel {

        void loadRelatives(String userId, String accessToken);

    }
}
