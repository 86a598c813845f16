/*
 * Declares both sides of the upload queue list screen: the callbacks the presenter uses to redraw
 * the view, and the queue actions the view can ask of the presenter.
 */
package com.elbevik.app.sst.module.queue.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.upload.GroupInfo;

import java.io.File;

public interface UploadQueueListContract {

    interface View2 extends MvpContract.MvpView<UploadQueueListPresenter> {
        void refreshQueue();

        /**
         * position is an index into the presenter's in-memory queue list.
         */
        void notifyItemChanged(int position);

        void onUploadStarted();

        void onQueueChanged();
    }

    interface Presenter {
        void pauseItem(GroupInfo groupInfo);

        void resumeItem(GroupInfo groupInfo);

        void deleteItem(GroupInfo groupInfo);

        void deleteFiles(GroupInfo groupInfo);

        void deleteFile(File file);

        int getUploadingCount();
    }

}
