/*
 * Declares the calls a badge-count presenter answers and the callbacks its view must provide; the
 * view is typed to BadgeCountPresenter.
 */
package com.elbevik.app.sst.trends.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface BadgeContract {

    interface BadgePresenter {

        void loadCachedBadgeCount();

        void loadBadgeCount(int badgeType);

    }

    interface BadgeView extends MvpContract.MvpView<BadgeCountPresenter> {

        void setBadgeCount(int count);

        void initTabs();

        void showLoading();

        void showClearFailed();

    }

}
