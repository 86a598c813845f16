/*
 * Declares what the comment screen's presenter does and what its view shows. The presenter loads
 * one timeline item and its comments, praises it, adds, sends and removes comments, and toggles a
 * like. The view shows the item, its likes and its comments, ends a load and handles redirects,
 * and it is typed to CommentInteractor.
 */
package com.elbevik.app.sst.trends.presenter;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.trends.config.enums.RedirectType;
import com.elbevik.app.sst.trends.model.TimeLineItem;

public interface CommentContract {

    interface CommentPresenter {
        void loadTimeLine();

        void loadComments();
        
        void togglePraise(int simpleId);

        void sendRawComment(int position, JSONObject jsonObject);

        void removeComment(int position, Comment item);

        void addComment(Comment targetComment, String content);

        void toggleLike();

    }

    interface CommentView2 extends MvpContract.MvpView<CommentInteractor> {

        void showTimeLine(TimeLineItem item);

        void bindDetail(TimeLineItem item);

        void bindLikes(TimeLineItem item);
        
        void bindComments(TimeLineItem item);

        void onLoadComplete();

        void handleRedirect(JSONObject dataInfo, TimeLineItem item, RedirectType type);
    }

}
