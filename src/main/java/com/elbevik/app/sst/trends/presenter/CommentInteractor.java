/*
 * Drives the detail screen of one timeline item and its comments. loadTimeLine fetches the item.
 * On success the item is stored in timeLine, shown, and loadComments is called, which requests a
 * page of comments into the comments list. addComment and toggleLike change timeLine and the list
 * locally and redraw at once, and only then send their request. One CommentCallback type handles
 * every response and branches on its request code: 40 detail, 25 comments, 32 add, 33 remove, 34
 * praise, 67 unpraise. loadComments reads timeLine directly, so it needs a loaded item.
 */
package com.elbevik.app.sst.trends.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.api.TrendsApi;
import com.elbevik.app.sst.trends.model.TimeLineItem;

import java.util.ArrayList;
import java.util.List;

public class CommentInteractor extends BaseListPresenter<CommentContract.CommentView2> implements CommentContract.CommentPresenter {

    private ServerApi commonModel;

    private TrendsApi model;

    private Context context;

    private Account account;

    private String timeLineId;

    /**
     * Read once at construction from AccountCache.isIdentityFive and sent with the detail request.
     */
    private boolean canComment;

    /**
     * Null until the detail response (code 40) stores an item. A comments response that finds it
     * null sets a placeholder that holds only timeLineId.
     */
    private TimeLineItem timeLine;
    
    /**
     * Keeps comments in the order they arrive. addComment appends a local comment last, and the
     * code-32 response depends on that to find it. destroyView empties the list.
     */
    private List<Comment> comments = new ArrayList<>();
    
    public CommentInteractor(CommentContract.CommentView2 view, Context context, String timeLineId, Account account) {
        super(view);
        this.context = context;
        this.commonModel = ServerApi.getInstance();
        this.model = new TrendsApi();
        this.account = account;
        this.timeLineId = timeLineId;
        this.canComment = AccountCache.isIdentityFive(context);
    }

    @Override
    public void createView() {
    }
    
    @Override
    public void destroyView() {
        super.destroyView();
        comments.clear();
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setCurrentPage(int currentPage) {
        // currentPage is inherited. loadComments sends it with a page size of 20.
        this.currentPage = currentPage;
    }
    
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void loadTimeLine() {
        // Code 40: on success the item becomes timeLine and its comments load. On failure a
        // load-failure toast is shown.
        model.getGrowingDetailV2(TAG, timeLineId, null, account.getUserId(), account.getOldClassCode(), canComment, 0, account.getUserAccountType(), account.getFamilyStudentUserId(), new CommentCallback(40));
    }

    @Override
    public void loadComments() {
        // Requests page currentPage, 20 comments per page, for the item's two categories. timeLine
        // must be non-null here.
        commonModel.getCommentList(TAG, account.getUserId(), account.getSchoolCode(), timeLineId, timeLine.getXVBaseCategory(), timeLine.getCategory(), currentPage, 20, account.getUserAccountType(), account.getFamilyStudentUserId(), new CommentCallback(25));
    }

    @Override
    public void sendRawComment(int position, JSONObject jsonObject) {
        // The response (code 32) gives the server id to the last comment in the list.
        commonModel.addCommentRaw(TAG, jsonObject, new CommentCallback(32));
    }

    @Override
    public void removeComment(int position, Comment item) {
        // On success (code 33) a deletion-success toast is shown.
        commonModel.removeComment(TAG, timeLineId, item.getId(), account.getUserId(), new CommentCallback(33));
    }

    @Override
    public void togglePraise(int simpleId) {
        if (null != timeLine) {
            // simpleId is the IsZan value from before the flip (see toggleLike). 1 means the item
            // was liked, so the praise is removed (code 67). Any other value adds a praise (code
            // 34). Nothing is sent while timeLine is null.
            if (simpleId == 1) {
                commonModel.removePraised(TAG, account.getUserId(), account.getSchoolCode(), timeLine.getId(), timeLine.getXVBaseCategory(), timeLine.getCategory(), account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), new CommentCallback(67));
            } else {
                commonModel.addPraised(TAG, account.getUserId(), account.getSchoolCode(), timeLine.getId(), timeLine.getXVBaseCategory(), timeLine.getCategory(), account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), new CommentCallback(34));
            }
        }
    }

    @Override
    public void addComment(Comment targetComment, String content) {
        if (null != timeLine) {
            // The comment appears before the request is sent. It is added to both the item's list
            // and comments, the count goes up and the view redraws. Its id stays empty until the
            // code-32 response fills it.
            Comment item = newComment(account, targetComment, content);
            timeLine.getCommentList().add(item);
            timeLine.changeCommentCount(true);
            comments.add(item);
            getView().bindComments(timeLine);

            sendRawComment(0, commentJson(account, timeLine, targetComment, content));
        }
    }

    @Override
    public void toggleLike() {
        if (null != timeLine) {
            // flipLike updates timeLine locally and returns the old IsZan. togglePraise uses that
            // value to choose between removing and adding a praise.
            int likeType = flipLike(context, account, timeLine, timeLine.isLiked());

            GrowPathLike userAvatarInfo = new GrowPathLike();
            userAvatarInfo.setUserId(account.getUserId());
            userAvatarInfo.setTrueName(account.getTrueName());

            togglePraise(likeType);
            // Likes redraw at once, and again when the praise request succeeds.
            getView().bindLikes(timeLine);
        }
    }

    /** The user's comment (a reply where targetComment is given), as shown before it is sent. */
    public static Comment newComment(Account account, Comment targetComment, String content) {
        // For a reply, the target's user id and name are copied. The author fields come from
        // account, IsCanDetele is set to 1, and no id is set yet.
        boolean hasTarget = null != targetComment;
        Comment item = new Comment();
        if (hasTarget) {
            item.setTargetUserId(targetComment.getUserId());
            item.setTargetUserName(targetComment.getTrueName());
        }
        item.setUserId(account.getUserId());
        item.setTrueName(account.getTrueName());
        item.setContext(content);
        item.setFamilyUserId(account.getFamilyStudentUserId());
        item.setUserAccountType(account.getUserAccountType());
        item.setIsCanDetele(1);
        item.setUserAvatar(account.getAvatar());
        return item;
    }

    /** The AddComment request for a comment on timeLine (a reply where targetComment is given). */
    public static JSONObject commentJson(Account account, TimeLineItem timeLine, Comment targetComment, String content) {
        boolean hasTarget = null != targetComment;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("school", account.getSchoolCode());
        jsonObject.put("target", timeLine.getId());
        jsonObject.put("userid", account.getUserId());
        jsonObject.put("studentUserId", account.getFamilyStudentUserId());
        jsonObject.put("userAccountType", account.getUserAccountType());
        jsonObject.put("schoolType", account.getSchoolType());
        jsonObject.put("content", content);
        // When the target's account type is 1, targetuserid takes its family user id and
        // targetStudentUserId its user id. Otherwise targetuserid is its user id and
        // targetStudentUserId is empty. Without a target, none of the three target keys is
        // written.
        if (hasTarget) {
            jsonObject.put("targetUserAccountType", targetComment.getUserAccountType());
            if (targetComment.getUserAccountType() == 1) {
                jsonObject.put("targetuserid", targetComment.getFamilyUserId());
                jsonObject.put("targetStudentUserId", targetComment.getUserId());
            } else {
                jsonObject.put("targetuserid", targetComment.getUserId());
                jsonObject.put("targetStudentUserId", "");
            }
        }
        jsonObject.put("category", timeLine.getXVBaseCategory());
        jsonObject.put("growingCategory", timeLine.getCategory());
        return jsonObject;
    }

    /**
     * Flips the user's like on timeLine (isCurrentLike: its state before): the flag, the count and
     * the like list. Answers the IsZan it had.
     */
    public static int flipLike(Context context, Account account, TimeLineItem timeLine, boolean isCurrentLike) {
        // The item's like list is changed in place.
        List<GrowPathLike> likes = timeLine.getZanList();
        int likeType = timeLine.getIsZan();
        // The new flag comes from isCurrentLike, not from the old IsZan. changeGoodCount gets true
        // when a like is added and false when one is removed.
        timeLine.setIsZan(isCurrentLike ? 0 : 1);
        timeLine.changeGoodCount(!isCurrentLike);
        if (isCurrentLike) {
            int idx = -1;
            // The loop keeps the index that indexOf gives for the last entry matching the user or
            // their family. Removal waits until after the loop so the list is not changed while
            // being iterated. -1 means no match, and then nothing is removed.
            for (GrowPathLike userAvatar : likes) {
                idx = AccountCache.isSameUserOrFamily(context, userAvatar.getUserId()) ? likes.indexOf(userAvatar) : idx;
            }
            if (idx > -1) {
                likes.remove(idx);
            }
        } else {
            // A new like goes at the front of the list, holding the account's id and name.
            GrowPathLike userAvatarInfo = new GrowPathLike();
            userAvatarInfo.setUserId(account.getUserId());
            userAvatarInfo.setTrueName(account.getTrueName());
            likes.add(0, userAvatarInfo);
        }
        // Example: the item was liked and getIsZan() is 1. IsZan becomes 0, the user's entry is
        // removed and 1 is returned, so togglePraise removes the praise.
        return likeType;
    }

    /**
     * One callback type serves every request in this presenter. requestCode picks the branch in
     * onError and onSuccess.
     */
    class CommentCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestCode;

        public CommentCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String errorMsg, String errorType) {
            // Every error hides loading and ends the load. Only codes 40, 34 and 67 also show a
            // toast.
            getView().hideLoading();
            if (requestCode == 40) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
            } else if (requestCode == 34) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.praise_failure));
            } else if (requestCode == 67) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.unpraise_failure));
            }
            getView().onLoadComplete();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(ApiResponse<T> tHttpResponse) {
            getView().hideLoading();
            getView().onLoadComplete();
            if (requestCode == 40) {
                TimeLineItem item = null;
                try {
                    // If the value is not a TimeLineItem, the cast fails and item stays null.
                    // Nothing is then stored or shown, and comments are not requested.
                    item = (TimeLineItem) tHttpResponse.getValue();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (null != item) {
                    timeLine = item;
                    getView().showTimeLine(timeLine);
                    // Comments are requested only after the item is stored, because loadComments
                    // reads its categories.
                    loadComments();
                }
            } else if (requestCode == 34) {
                // Codes 34 and 67 only redraw likes, since toggleLike already flipped them
                // locally.
                getView().bindLikes(timeLine);
            } else if (requestCode == 67) {
                getView().bindLikes(timeLine);
            } else if (requestCode == 25) {
                PageInfo<Comment> wrapper = (PageInfo<Comment>) tHttpResponse.getValue();
                // Only a non-null page with a non-null list reaches onDataResponse. bindComments
                // runs in every case.
                if (null != wrapper && null != wrapper.getList()) {
                    onDataResponse(comments, wrapper, new ValidationCallback<List<Comment>>() {
                        @Override
                        public boolean validate(List<Comment> comments, String message) {
                            return false;
                        }

                        @Override
                        public void onProgress(boolean status) {

                        }
                    });
                    if(null == timeLine){
                        // A placeholder holding only timeLineId keeps bindComments from getting
                        // null.
                        timeLine = new TimeLineItem();
                        timeLine.setId(timeLineId);
                    }
                }
                getView().bindComments(timeLine);
            } else if (requestCode == 32) {
                try {
                    // The returned id is written to the last comment only if its id is empty, as
                    // with a comment just added by addComment. Example: after addComment the list
                    // holds 5 comments, and index 4 has an empty id and receives the server's id.
                    // An empty list or a non-String value throws, and the catch ignores it.
                    String commentId = (String) tHttpResponse.getValue();
                    int position = comments.size() - 1;
                    Comment comment = comments.get(position);
                    // A comment added locally has no id until the server returns one
                    if (StringUtils.isEmpty(comment.getId())) {
                        comment.setId(commentId);
                        comment.setIsCanDetele(1);
                    }
                } catch (Exception ex) {
                }
            } else if (requestCode == 33) {
                getView().showToast(context.getString(R.string.del_data_success), true);
            }
        }

    }

}
