/*
 * Defines the contract between ClassPhotoListPresenter2 and its view: a paged album-list load,
 * plus the view's content, loading, empty, no-more and refresh layouts.
 */
package com.elbevik.app.sst.classalbum.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface ClassPhotoListContract2 {

    /**
     * Passing refresh as true restarts the load from page 1.
     */
    interface Presenter {

        /**
         * 加载相册列表
         */
        void loadPhotoLists(final boolean refresh, final String token, final String userId, final String organizationId);

    }

    interface View2 extends MvpContract.MvpView<ClassPhotoListPresenter2> {

        /**
         * 显示内容
         */
        void showContent();

        /**
         * 显示进度框布局
         */
        void showLoading2();

        /**
         * 显示空布局
         */
        void showEmptyView();

        /**
         * 显示没有更多数据布局
         */
        void showNoMore();

        /**
         * 刷新界面
         */
        void refreshLists();

    }

}
