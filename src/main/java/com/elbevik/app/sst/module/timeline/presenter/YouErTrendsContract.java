package com.elbevik.app.sst.module.timeline.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.trends.model.TimeLineItem;

/**
 * Contract between the kindergarten trend detail (YouErTrendsDetailAct) and YouErTrendsPresenter.
 */
public interface YouErTrendsContract {

    interface View extends MvpContract.MvpView {

        /** The answer came: the refresh ends and the content shows. */
        void showContent();

        void showDetail(TimeLineItem data);

        void showLikes();

        /** Shows the item's comment list as it stands. */
        void showComments();

        void refreshCounts();

        /** The comment at the position is gone from the item's list. */
        void removeComment(int pos);
    }
}
