package com.elbevik.app.sst.common.contact;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 联系人预览模块相关的 MVP 约定
 */
public interface PreviewContract {

    /**
     * 联系人预览页面视图接口
     */
    interface PreviewView extends MvpContract.MvpView<ContactPreviewPresenter> {
        /**
         * 刷新联系人预览列表
         */
        void refreshPreview();

        /**
         * 结束联系人预览
         */
        void finishPreview();
    }

    /**
     * Implemented by ContactPreviewPresenter. hasRemovals is true once markRemoved has recorded
     * any user or node.
     */
    interface PreviewActions {
        /**
         * 加载联系人预览数据
         */
        void loadItems();

        /**
         * 提交联系人删除
         */
        void submitRemoval();

        /**
         * 判断是否有需要移除的联系人或者班级
         * @return true: 有 false: 无
         */
        boolean hasRemovals();
    }
}
