/*
 * Sends the comment-page, comment, like and delete requests for one item and reports each result
 * to the detail view. requestData chooses the command and parameters from the action code: 25 uses
 * its own paged request and returns early, while 32, 34 and 36 share one request whose reply is
 * read as a string. Comment pages are merged into commentList, the list the view's adapter shows,
 * so the view only has to redraw.
 */
package com.elbevik.app.sst.module.news.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.sst.common.base.ApiRequestHelper;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.model.activities.Activitis;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯/活动详情 presenter: the NewsApi requests by action code, 36 removes the item
 * (RemoveSchoolNewAdvisoty), 25 loads a page of comments (GetSchoolNewAdvisoryCommentList), 32 adds
 * a comment (AddNewAdvisoryComment) and 34 likes it (AddNewAdvisoryZan).
 */
public class ActivitiesDetailPresenter extends BaseListPresenter<ActivitiesDetailContract.View2> {

    /**
     * Final so the reference returned by getCommentList stays the list the adapter reads.
     */
    private final List<Comment> commentList = new ArrayList<>();
    private final ApiRequestHelper api = new ApiRequestHelper();
    private final String schoolCode;
    private final String userId;
    private final String userName;
    private final Activitis item;

    public ActivitiesDetailPresenter(ActivitiesDetailContract.View2 view, Context context, String schoolCode,
                                     String regionId, String userId, String userName, Activitis item) {
        super(view);
        this.schoolCode = schoolCode;
        this.userId = userId;
        this.userName = userName;
        this.item = item;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    /**
     * Only true resets to page 1; false leaves currentPage unchanged, so call this before a page
     * request.
     */
    public void setRefresh(boolean refresh) {
        if (refresh)
            currentPage = 1;
    }

    @Override
    public void createView() {
    }

    /**
     * Codes other than 25, 32, 34 and 36 send nothing; content is read only for 32.
     */
    public void requestData(final int action, final String content) {
        JSONObject params = new JSONObject();
        String cmd;
        if (action == 36) {
            cmd = "RemoveSchoolNewAdvisoty";
            params.put("id", item.getId());
        } else if (action == 25) {
            cmd = "GetSchoolNewAdvisoryCommentList";
            params.put("target", item.getId());
            params.put("school", schoolCode);
            params.put("p", currentPage);
            params.put("ps", 10);
            api.request(TAG, cmd, params, new TypeToken<ApiResponse<PageInfo<Comment>>>() {
            }, new RequestCallback<ApiResponse<PageInfo<Comment>>>() {
                @Override
                public void onError(int code, String title, String errorDesc) {
                    // A failed page load only ends the refresh; earlier rows stay.
                    if (getView() != null)
                        getView().hideRefresh();
                }

                @Override
                public void onSuccess(ApiResponse<PageInfo<Comment>> result) {
                    if (getView() == null)
                        return;
                    // A null value skips the merge, but the refresh still ends and the list
                    // redraws.
                    if (result.getValue() != null)
                        onDataResponse(commentList, result.getValue(), null);
                    getView().hideRefresh();
                    getView().showComments();
                }
            });
            return;
        } else if (action == 32) {
            cmd = "AddNewAdvisoryComment";
            params.put("target", item.getId());
            params.put("school", schoolCode);
            params.put("username", userId);
            params.put("truename", userName);
            // Example: action 32 with "hi" sends the item id as target, the school code, userId as
            // username, userName as truename and "hi" as wcontent.
            params.put("wcontent", content);
        } else if (action == 34) {
            cmd = "AddNewAdvisoryZan";
            params.put("school", schoolCode);
            params.put("usercode", userId);
            params.put("target", item.getId());
        } else {
            return;
        }
        api.request(TAG, cmd, params, new TypeToken<ApiResponse<String>>() {
        }, new RequestCallback<ApiResponse<String>>() {
            @Override
            public void onError(int code, String title, String errorDesc) {
                if (getView() != null)
                    getView().showToast(errorDesc);
            }

            @Override
            public void onSuccess(ApiResponse<String> result) {
                if (getView() == null)
                    return;
                if (action == 36) {
                    getView().onDeleteSuccess();
                } else if (action == 32) {
                    // Built locally from the presenter's user fields and the sent text, not from
                    // the server reply, so the list shows it without reloading.
                    Comment comment = new Comment();
                    comment.setUserId(userId);
                    comment.setTrueName(userName);
                    comment.setContext(content);
                    getView().addComment(comment);
                } else {
                    // Reached only for 34, since 36 and 32 are handled above and other codes send
                    // nothing.
                    getView().onPraiseSuccess();
                }
            }
        });
    }
}
