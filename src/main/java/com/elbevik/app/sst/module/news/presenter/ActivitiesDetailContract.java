package com.elbevik.app.sst.module.news.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Comment;

/**
 * 资讯/活动详情契约：comments, likes and removal of one school news or activity item.
 */
public interface ActivitiesDetailContract {

    interface View2 extends MvpContract.MvpView {

        void hideRefresh();

        void showComments();

        void showPraiseCount(int count);

        void addComment(Comment comment);

        void onDeleteSuccess();

        void onPraiseSuccess();
    }
}
