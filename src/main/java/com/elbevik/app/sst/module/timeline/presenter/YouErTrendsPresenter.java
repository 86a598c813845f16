/*
 * Holds the loaded trend in item and the comment pages gathered so far in comments; each comment
 * page answer rebuilds item's comment list from comments, so afterwards both hold the same
 * comments. All requests share one Callback type whose code picks the handling: 40 detail, 25
 * comments, 34 and 67 adding and removing praise, 32 and 33 adding and removing a comment, 49
 * collecting. Each method that reads item does nothing while it is null, except addComment and
 * deleteComment, which send regardless.
 */
package com.elbevik.app.sst.module.timeline.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.trends.api.TrendsApi;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.trends.presenter.CommentInteractor;

import java.util.ArrayList;
import java.util.List;

/**
 * One kindergarten trend: its detail (GetGrowingDetailV2, code 40) and comment pages of 20 (code
 * 25), likes, comments and their removal, and collecting it into the growth record (AddGrowing2),
 * as the live CommentInteractor and TrendsPresenter2 send them. Likes and comments show at once;
 * the requests follow.
 */
public class YouErTrendsPresenter extends BaseListPresenter<YouErTrendsContract.View> {

    private final Context context;
    private final Account account;
    private final boolean isTeacher;
    private final String growId;
    private final String from;
    private final ServerApi serverApi = ServerApi.getInstance();
    private final TrendsApi trendsApi = new TrendsApi();
    private final List<Comment> comments = new ArrayList<>();
    /**
     * Null until the first successful detail answer; each later detail answer replaces it.
     */
    private TimeLineItem item;

    public YouErTrendsPresenter(YouErTrendsContract.View view, Context context, Account account, boolean isTeacher,
                                String growId, String from) {
        super(view);
        this.context = context;
        this.account = account;
        this.isTeacher = isTeacher;
        this.growId = growId;
        this.from = from;
    }

    @Override
    public void createView() {
    }

    /**
     * Sets the page the next comment request asks for; requestData(40) does not reset it, so the
     * page asked for after a detail reload is whatever currentPage holds.
     */
    public void setPageIndex(int pageIndex) {
        currentPage = pageIndex;
    }

    /** 40: the detail, then its first comment page; 25: the next comment page. */
    public void requestData(int requestCode) {
        if (requestCode == 40) {
            trendsApi.getGrowingDetailV2(TAG, growId, from, account.getUserId(), account.getOldClassCode(), isTeacher, 0,
                    account.getUserAccountType(), account.getFamilyStudentUserId(), new Callback<TimeLineItem>(40));
        } else if (item != null) {
            // Any code other than 40 asks for a comment page of 20, but only once item is set,
            // because the request needs the trend's category values.
            serverApi.getCommentList(TAG, account.getUserId(), account.getSchoolCode(), growId, item.getXVBaseCategory(),
                    item.getCategory(), currentPage, 20, account.getUserAccountType(), account.getFamilyStudentUserId(),
                    new Callback<PageInfo<Comment>>(25));
        }
    }

    /** isLiked: the state before the tap; it flips here and the praise is added or removed. */
    public void toggleLike(boolean isLiked) {
        if (item != null) {
            // flipLike works out the bean from the state before the tap, and the bean chooses add
            // or remove; the view refreshes at once, before the praise request answers.
            praise(0, CommentInteractor.flipLike(context, account, item, isLiked));
            getView().refreshCounts();
            getView().showLikes();
        }
    }

    /** bean 1 removes the praise, any other adds it. */
    public void praise(int groupPosition, int bean) {
        if (item != null) {
            // Removal answers with code 67 and addition with 34, so a failure toast names the
            // right action.
            if (bean == 1) {
                serverApi.removePraised(TAG, account.getUserId(), account.getSchoolCode(), item.getId(), item.getXVBaseCategory(),
                        item.getCategory(), account.getSchoolType(), account.getUserAccountType(),
                        account.getFamilyStudentUserId(), new Callback<String>(67));
            } else {
                serverApi.addPraised(TAG, account.getUserId(), account.getSchoolCode(), item.getId(), item.getXVBaseCategory(),
                        item.getCategory(), account.getSchoolType(), account.getUserAccountType(),
                        account.getFamilyStudentUserId(), new Callback<String>(34));
            }
        }
    }

    /** A comment on the item, or a reply to target; it shows before it is sent. */
    public void sendComment(Comment target, String text, int position) {
        if (item == null) {
            return;
        }
        Comment comment = CommentInteractor.newComment(account, target, text);
        // The comment goes into both lists: item's list is what the view shows now, and comments
        // is what item's list is rebuilt from when a comment page answers.
        item.getCommentList().add(comment);
        comments.add(comment);
        item.changeCommentCount(true);
        getView().showComments();
        getView().refreshCounts();
        // The comment's index in item's list travels as the position, so the answer can find it
        // and set its id; e.g. with 3 comments shown, the new one is at index 3.
        addComment(0, item.getCommentList().size() - 1, CommentInteractor.commentJson(account, item, target, text));
    }

    public void addComment(int groupPosition, int childPosition, JSONObject bundle) {
        serverApi.addCommentRaw(TAG, bundle, new Callback<String>(32, childPosition));
    }

    public void deleteComment(int groupPosition, int childPosition, String targetId, String id) {
        // The comment leaves the lists only when the server answers, unlike sendComment, which
        // shows a comment before it is sent.
        serverApi.removeComment(TAG, targetId, id, account.getUserId(), new Callback<String>(33, childPosition));
    }

    /** Collects the item into the user's growth record. */
    public void collect(int position) {
        if (item != null) {
            // The trend is linked through its category and id; the account supplies user, school,
            // class and relationship.
            trendsApi.addGrowingRecord(TAG, "1", 2, account.getUserId(), account.getSchoolCode(), account.getOldClassCode(),
                    null, null, account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(),
                    account.getRelationship(), item.getCategory(), item.getId(), new Callback<String>(49));
        }
    }

    class Callback<T> extends RequestCallback<ApiResponse<T>> {

        private final int requestCode;
        private final int position;

        Callback(int requestCode) {
            // -1 marks a request with no list position and fails the range checks in the 32 and 33
            // branches.
            this(requestCode, -1);
        }

        Callback(int requestCode, int position) {
            this.requestCode = requestCode;
            this.position = position;
        }

        @Override
        public void onError(int errorCode, String errorMsg, String errorType) {
            // Every failure ends the refresh and shows the content; only detail, praise, unpraise
            // and collect failures add a toast, so a failed comment page, comment send or comment
            // removal shows no message.
            getView().showContent();
            if (requestCode == 40) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
            } else if (requestCode == 34) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.praise_failure));
            } else if (requestCode == 67) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.unpraise_failure));
            } else if (requestCode == 49) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.collect_failure));
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(ApiResponse<T> response) {
            // Each cast below matches the T the callback was built with for that code.
            if (requestCode == 40) {
                getView().showContent();
                TimeLineItem value = (TimeLineItem) response.getValue();
                if (value != null) {
                    item = value;
                    // A new detail empties the gathered comments before its first comment page is
                    // asked for.
                    comments.clear();
                    getView().showDetail(item);
                    requestData(25);
                }
            } else if (requestCode == 25) {
                getView().showContent();
                PageInfo<Comment> page = (PageInfo<Comment>) response.getValue();
                if (page != null && page.getList() != null) {
                    onDataResponse(comments, page, null);
                    // item's list is rebuilt from comments rather than added to, so after every
                    // page answer the two lists match.
                    item.getCommentList().clear();
                    item.getCommentList().addAll(comments);
                    getView().showComments();
                }
            } else if (requestCode == 32) {
                List<Comment> list = item.getCommentList();
                // Only a comment at that index that still has no id gets the returned id, so if
                // the list shifted in the meantime, a comment that already has an id keeps it.
                Comment comment = position >= 0 && position < list.size() ? list.get(position) : null;
                if (comment != null && StringUtils.isEmpty(comment.getId())) {
                    comment.setId((String) response.getValue());
                }
            } else if (requestCode == 33) {
                if (position >= 0 && position < item.getCommentList().size()) {
                    // List.remove(int) returns the removed comment, which is then taken out of
                    // comments too, keeping the two lists in step while the count drops by one.
                    comments.remove(item.getCommentList().remove(position));
                    item.changeCommentCount(false);
                    getView().refreshCounts();
                }
                // The view is told and the success toast shows even when position was out of
                // range.
                getView().removeComment(position);
                getView().showToast(context.getString(R.string.del_data_success), true);
            } else if (requestCode == 49) {
                getView().showToast(context.getString(R.string.collect_success), true);
            }
        }
    }
}
