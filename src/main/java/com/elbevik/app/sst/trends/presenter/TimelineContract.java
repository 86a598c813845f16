/*
 * Declares both sides of a timeline screen. The view, bound to TrendsListPresenter2, offers
 * refresh, per-position adapter updates, deletion and empty-state hooks. The presenter declares
 * paged and filtered loading, saving, praise, comment, detail, share, report and image upload
 * operations, most of which take a list index.
 */
package com.elbevik.app.sst.trends.presenter;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.trends.model.TimeLineItem;

import java.util.ArrayList;

public interface TimelineContract {
    interface View2 extends MvpContract.MvpView<TrendsListPresenter2> {
        void autoRefresh();

        boolean isAdded();

        void refreshListAdapter();

        void refreshDataList();

        void showOrHideEmptyLayout();

        /**
         * refreshItemAdapter and onDeleteTrends take a list position, matching the index
         * parameters of the presenter's per-item operations.
         */
        void refreshItemAdapter(int position);

        void onDeleteTrends(int position);

        void onRefreshComplete();
    }

    interface Presenter {
        void loadPageOfType(int type, int page);

        void saveTimelineItem(int type, int belongType, String personId, String studentId, String content, String mediaUrl, String channel);

        void refreshTimeline();

        void deleteTimelineItem(int index);

        void updatePraiseCount(int op, int index);

        void togglePraise(int index);

        void openComments(int index);

        void openDetail(int index);

        void shareTimelineItem(int index);

        void reportTimelineItem(int index);

        void commentOn(String itemId, String comment);

        void uploadImages(ArrayList<ImageItem> images);

        void loadTimeline();

        void showTimelineItem(TimeLineItem item);

        void loadPage(int page);

        /**
         * Combines the type and page of loadPageOfType with a filter and a keyword.
         */
        void loadFilteredTimeline(int type, int page, String filter, String keyword);
    }
}
