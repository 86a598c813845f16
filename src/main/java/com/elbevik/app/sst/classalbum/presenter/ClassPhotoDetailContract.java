/*
 * Defines the contract for a class photo detail screen. The presenter loads one month's photos
 * page by page and deletes single photos. The view answers with progress, refresh, empty and
 * no-more layouts, and error display keyed by action code.
 */
package com.elbevik.app.sst.classalbum.presenter;

import com.elbevik.app.sst.common.base.MvpContract;

public interface ClassPhotoDetailContract {

    interface Presenter {

        /**
         * 查询图片(查询相册中的图片)
         *
         * @param refresh        是否刷新
         */
        void loadPhotoList(final boolean refresh, final String token, final String userId, final String organizationId, final String classId, final String yearAndMonth);

        /**
         * 删除相册中的图片
         *
         * @param subId  相册ID
         * @param fileId 图片ID
         */
        void deleteClassPhoto(final String subId, final String fileId, final String token, final String userId);

    }

    interface View2 extends MvpContract.MvpView<ClassPhotoDetailPresenter2> {

        /**
         * 显示进度框
         */
        void showProgress(int action);

        /**
         * 刷新相册
         */
        void refreshPhotos();

        /**
         * 显示没有更多数据布局
         */
        void showNoMore();

        /**
         * 显示没有数据布局
         */
        void showEmptyView();

        /**
         * 删除后刷新所有图片
         */
        void refreshAfterDelete();

        /**
         * 数据发生变化
         */
        void onDataChanged();

        /**
         * action is the request code sent by ClassPhotoDetailPresenter2: 41 for a photo list load
         * and 36 for a delete.
         */
        void showError(int action);

        boolean isActive();

        void onDeleted();

    }

}
