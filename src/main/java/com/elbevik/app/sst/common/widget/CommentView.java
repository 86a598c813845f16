/*
 * Drives a paged comment list for one target item inside a host activity. The constructor binds
 * the list view and adapter, reads the signed-in user's code, avatar, name and school from
 * preferences, wires the row handlers and requests the first page at once. Fetching, adding and
 * removing all go through mActivity.request with the single listener mListener, and reqType, set
 * just before each request, tells that listener which response it is handling. Adds and removes
 * change commentList before the server answers; the listener fills in the returned id on success
 * and undoes the change on failure. A row tap chooses, from the user's role and the comment's
 * sender, between an action sheet and a reply in the input box, whose confirm callback then posts
 * the comment.
 */
package com.elbevik.app.sst.common.widget;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.popup.InputBoxView;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.common.view.adapter.CommentListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能：评论列表
 */
public class CommentView {

    private View rootView;
    private BaseAppActivity mActivity;
    private CustomListView lvComments;
    private LinearLayout layoutComment;
    private CommentListAdapter commentAdapter;
    private InputBoxView mInputBoxView;
    private SharedPreferences mPreferences;
    private SwipeToLoadLayout swipeToLoadLayout;
    private PullToRefreshBase<?> mPullToRefreshView;

    private CategoryEnum categoryEnum;
    private String targetId;
    private Comment comment;
    private Comment delComment;
    /**
     * Position of the last tapped row, -1 until a tap; a failed delete puts the comment back at
     * this index.
     */
    private int operIndex = -1;

    /**
     * Read in onRespCommentList: 0 or 1 clears the list when a page comes back empty, and any
     * other value shows a no-more-data toast instead.
     */
    private int scrollRefresh;// 滚动加载、首次加载
    /**
     * 1 fetch, 2 add, 3 remove; each sync method overwrites it, and the listener callbacks branch
     * on its value at the time they run.
     */
    private int reqType = 1;
    /**
     * Next page index to request; onRespCommentList replaces it with the server's CurrentPage and
     * may advance it by one.
     */
    private int currentPage = 1;
    /**
     * Reset to 1 on every row tap; onSure posts nothing when it is neither 1 nor 2.
     */
    private int COMMENT_OPER = 1;// 1.评论 2.针对用户回复
    private String userCode;
    private String userAvatar;
    private String trueName;
    private String schoolCode;
    /**
     * Set when replying and cleared to empty strings before a plain comment; targetUserId is sent
     * as targetuserid in every add request.
     */
    private String targetUserId;
    private String targetUserName;
    /**
     * Shared with the adapter by reference, so each change here is followed by
     * notifyDataSetChanged.
     */
    private List<Comment> commentList = new ArrayList<>();

    /**
     * Expects the activity layout to contain ll_comment and list_comment.
     */
    public CommentView(BaseAppActivity mActivity, View rootView,
                       SharedPreferences mPreferences, PullToRefreshBase<?> pullToRefreshView,
                       SwipeToLoadLayout swipeToLoadLayout, CategoryEnum categoryEnum,
                       String targetId, boolean showInputBox) {
        this.mPreferences = mPreferences;
        this.mActivity = mActivity;
        this.rootView = rootView;
        this.categoryEnum = categoryEnum;
        this.targetId = targetId;
        this.swipeToLoadLayout = swipeToLoadLayout;
        this.mPullToRefreshView = pullToRefreshView;
        this.layoutComment = (LinearLayout) mActivity.findViewById(R.id.ll_comment);
        this.lvComments = (CustomListView) mActivity.findViewById(R.id.list_comment);
        this.commentAdapter = new CommentListAdapter(mActivity, commentList);
        this.lvComments.setAdapter(commentAdapter);
        if (mInputBoxView == null) {
            mInputBoxView = new InputBoxView(mActivity, mInputDialogListener);
            mInputBoxView.initView(null, rootView, showInputBox);
            mInputBoxView.initEvent();
        }
        // Read before initEvent and syncCommentList, because the click handlers and the first
        // request both use userCode and schoolCode.
        userCode = AccountLogic.getUserCode(mPreferences);
        userAvatar = AccountLogic.getAvatar(mPreferences);
        trueName = AccountLogic.getTrueName(mPreferences);
        schoolCode = AccountLogic.getSchoolCode(mPreferences);
        initEvent();
        syncCommentList(categoryEnum, targetId);
    }

    public void setRequestType(int reqType) {
        this.reqType = reqType;
    }

    public void setScrollRefresh(int scrollRefresh) {
        this.scrollRefresh = scrollRefresh;
    }

    /**
     * The list is replaced rather than appended to only when the response reports CurrentPage 1.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Passing an empty name clears any reply hint left from an earlier tap.
     */
    public void setInputBoxHint() {
        if (mInputBoxView != null) {
            mInputBoxView.setInputBoxHint("");
        }
    }

    /**
     * After this the instance cannot be reused: the sync methods and listener callbacks
     * dereference mActivity and the views cleared here.
     */
    public void reclyeView() {
        commentList.clear();
        comment = null;
        delComment = null;
        layoutComment = null;
        lvComments = null;
        categoryEnum = null;
        mActivity = null;
        if (mInputBoxView != null)
            mInputBoxView.recyleView();
    }

    /**
     * An admin tapping someone else's comment gets reply and delete; a tap on one's own comment,
     * matched against userCode or the student-and-family code, gets delete only; any other tap
     * opens a reply directly.
     */
    private void initEvent() {
        lvComments
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        COMMENT_OPER = 1;
                        setInputBoxHint();
                        operIndex = position;
                        Comment comment = commentList.get(position);
                        if (comment != null) {
                            // The rewritten id is used only for these comparisons; the reply
                            // target keeps the unmodified getUserId value.
                            String senderId = comment.getUserId().replaceFirst("^3", "4");//开头的3替换为4
                            if (AccountLogic.isAdmin(mPreferences) && !senderId.equals(userCode)) {//管理员
                                COMMENT_OPER = 1;
                                showPopWin(new String[]{"回复", "删除"}, comment);
                            } else if (userCode.equals(senderId) || senderId.equals(AccountLogic.getStudentAndFamilyCode(mPreferences))) {//自己
                                COMMENT_OPER = 1;
                                showPopWin(new String[]{"删除"}, comment);
                            } else {
                                // Reply mode: the target saved here is attached to the new comment
                                // when onSure fires.
                                COMMENT_OPER = 2;
                                targetUserId = comment.getUserId();
                                targetUserName = comment.getTrueName();
                                if (mInputBoxView != null) {
                                    mInputBoxView.setVisible(true);
                                    mInputBoxView.setInputBoxHint(targetUserName);
                                    mInputBoxView.requestFocus(true);
                                }
                            }
                        }
                    }
                });
        lvComments
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {
                        // Passes the comment text, held in getContext, to AppUtil.copyText.
                        Comment comment = commentList.get(position);
                        if (comment != null) {
                            AppUtil.copyText(mActivity, comment.getContext());
                        }
                        // Returning true reports the long press as consumed.
                        return true;
                    }
                });
    }

    /**
     * Asks for 15 comments at currentPage. The parameters shadow the fields of the same names and
     * are not stored.
     */
    public void syncCommentList(CategoryEnum categoryEnum, String targetId) {
        reqType = 1;
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("target", targetId);
        jsonParam.put("userId", userCode);
        jsonParam.put("school", schoolCode);
        jsonParam.put("category", categoryEnum.getValue());
        jsonParam.put("pagesize", 15);
        jsonParam.put("pageindex", currentPage);
        mActivity.request("GetCommentList", jsonParam, mListener);
    }

    /**
     * Builds the new comment from the cached profile, with a creation time taken from the device
     * clock, and shows it before the request is sent; its id arrives only in the success callback.
     * The reply target is set on the local object only in mode 2, but targetuserid is sent either
     * way.
     */
    public void syncCommentAdd(CategoryEnum categoryEnum, String targetId,
                               String schoolCode, String sender, String comment) {
        reqType = 2;
        this.comment = new Comment();
        this.comment.setUserId(sender);
        this.comment.setUserAvatar(userAvatar);
        this.comment.setTrueName(trueName);
        this.comment.setContext(comment);
        this.comment.setCreateDate(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        if (COMMENT_OPER == 2) {
            this.comment.setTargetUserId(targetUserId);
            this.comment.setTargetUserName(targetUserName);
        }
        // Inserting at index 0 lets the success and error handlers find the pending comment as
        // element 0.
        commentList.add(0, this.comment);
        commentAdapter.notifyDataSetChanged();
        layoutComment.setVisibility(commentList.size() > 0 ? View.VISIBLE : View.GONE);
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("target", targetId);
        jsonParam.put("school", schoolCode);
        jsonParam.put("userid", sender);
        jsonParam.put("category", categoryEnum.getValue());
        jsonParam.put("content", comment);
        jsonParam.put("targetuserid", targetUserId);
        mActivity.request("AddComment", jsonParam, mListener);
    }

    /**
     * Removes the comment by object from the list before the request and keeps it in delComment,
     * so a failed request can reinsert it.
     */
    public void syncCommentRemove(CategoryEnum categoryEnum, Comment comment,
                                  String userId) {
        reqType = 3;
        delComment = comment;
        commentList.remove(comment);
        commentAdapter.notifyDataSetChanged();
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("id", comment.getId());
        jsonParam.put("UserId", userId);
        mActivity.request("RemoveComment", jsonParam, mListener);
    }

    /**
     * Stops whichever refresh widget was supplied and hides the loading indicator before
     * branching, so both end on every outcome.
     */
    private OnSyncListener mListener = new OnSyncListener() {

        @Override
        public void onSyncSuccess(int type, String jsonVal) {
            if (swipeToLoadLayout != null) {
                CommonHelper.finishRefreshLoad(swipeToLoadLayout);
            }
            if (mPullToRefreshView != null) {
                mPullToRefreshView.onRefreshComplete();
            }
            mActivity.hideLoading();
            if (reqType == 1) {
                onRespCommentList(jsonVal);
            } else if (reqType == 2) {
                // The response body itself is taken as the new comment's id; it is set on the
                // pending object and on the first list entry, and any exception there is ignored.
                comment.setId(jsonVal);
                try {
                    commentList.get(0).setId(jsonVal);
                } catch (Exception e) {
                }
            } else if (reqType == 3) {
                // After a confirmed delete the container is hidden if that removal emptied the
                // list.
                layoutComment.setVisibility(commentList.size() > 0 ? View.VISIBLE
                        : View.GONE);
                mActivity.showToast(mActivity.getString(R.string.del_data_success), true);
            }
        }

        @Override
        public void onSyncStart(int type) {
            if (reqType == 1) {
                mActivity.showLoading("评论列表获取中，请稍候");
            } else if (reqType == 2) {
                mActivity.showLoading(mActivity.getString(R.string.submit_data_start));
            } else if (reqType == 3) {
                mActivity.showLoading(mActivity.getString(R.string.del_data_start));
            }
        }

        @Override
        public void onSyncError(int type) {
            if (swipeToLoadLayout != null) {
                CommonHelper.finishRefreshLoad(swipeToLoadLayout);
            }
            if (mPullToRefreshView != null) {
                mPullToRefreshView.onRefreshComplete();
            }
            mActivity.hideLoading();
            // The same reqType branching as success, with each failure shown as a toast.
            if (reqType == 1) {
                CommonToast.showToast(mActivity, R.drawable.bg_prompt_tip, "评论列表获取失败，请稍后再试");
            } else if (reqType == 2) {
                CommonToast.showToast(mActivity, R.drawable.bg_prompt_tip, "评论添加失败，请稍后再试");
                // Undoes the optimistic add by dropping element 0, where syncCommentAdd put it.
                try {
                    commentList.remove(0);
                    commentAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            } else if (reqType == 3) {
                CommonToast.showToast(mActivity, R.drawable.bg_prompt_tip, "评论删除失败，请稍后再试");
                try {
                    // Reinsertion needs operIndex within 0..size; for example, with 3 comments
                    // left and operIndex 3, the comment goes back at the end.
                    if (operIndex > -1 && operIndex <= commentList.size() && delComment != null) {
                        commentList.add(operIndex, delComment);
                        commentAdapter.notifyDataSetChanged();
                    }
                    layoutComment.setVisibility(commentList.size() > 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

    };

    private OnDialogListener mInputDialogListener = new OnDialogListener() {

        @Override
        public void onSure() {

        }

        @Override
        public void onSure(String edit) {
            // A plain comment clears any earlier reply target so the request carries an empty
            // targetuserid; a reply keeps the target chosen at tap time.
            if (COMMENT_OPER == 1) {
                targetUserId = "";
                targetUserName = "";
            } else if (COMMENT_OPER == 2) {
            } else {
                return;
            }
            syncCommentAdd(categoryEnum, targetId, schoolCode, userCode, edit);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public boolean cancelable() {
            return false;
        }

    };

    /**
     * Expects an object with CurrentPage, TotalPage and List. fastjson's getIntValue yields 0 for
     * a missing key, so a body without both counters gives 0 and 0, and 0 <= 0 moves currentPage
     * to 1.
     */
    private void onRespCommentList(String jsonVal) {
        JSONObject jsonObject = JSONObject.parseObject(jsonVal);
        if (jsonObject != null) {
            currentPage = jsonObject.getIntValue("CurrentPage");
            int totalPage = jsonObject.getIntValue("TotalPage");
            JSONArray listArray = jsonObject.getJSONArray("List");
            if (listArray != null && listArray.size() > 0) {
                List<Comment> dataList = JSON.parseArray(listArray.toString(), Comment.class);
                // A first page replaces the list; later pages are appended.
                if (currentPage == 1) {
                    commentList.clear();
                }
                commentList.addAll(dataList);
                commentAdapter.notifyDataSetChanged();
            } else {
                if (scrollRefresh == 0 || scrollRefresh == 1) {
                    commentList.clear();
                } else {
                    CommonToast.showToast(mActivity, R.drawable.bg_prompt_tip, mActivity
                            .getString(R.string.load_data_no_more));
                }
            }
            // Example: CurrentPage 2 of 3 makes the next request page 3; 3 of 3 makes it 4; a
            // reply already past TotalPage leaves the value unchanged.
            if (currentPage <= totalPage) {
                currentPage += 1;
            }
            layoutComment.setVisibility(commentList.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The chosen row is identified by its label text, so the labels passed in must match the
     * literals compared below. Reply switches to reply mode and focuses the input box; delete
     * calls syncCommentRemove at once with the current user's code.
     */
    private void showPopWin(final String[] messages, final Comment comment) {
        ActionSheet.init(mActivity)
                .setTitle("请选择操作")
                .setTheme(R.style.ActionSheetStyleIOS7)
                .setItemTexts(messages)
                .setItemClickListener(new ActionSheet.ItemClikListener() {

                    @Override
                    public void onitemClick(ActionSheet actionSheet, int itemPosition) {
                        String msg = messages[itemPosition];
                        if (!StringUtils.isEmpty(msg)) {
                            if (msg.equals("回复")) {
                                COMMENT_OPER = 2;
                                targetUserId = comment.getUserId();
                                targetUserName = comment.getTrueName();
                                if (mInputBoxView != null) {
                                    mInputBoxView.setVisible(true);
                                    mInputBoxView.setInputBoxHint(targetUserName);
                                    mInputBoxView.requestFocus(true);
                                }
                            } else if (msg.equals("删除")) {
                                COMMENT_OPER = 1;
                                syncCommentRemove(categoryEnum, comment, userCode);
                            }
                        }
                    }

                })
                .setCancelText("取消")
                .show();
    }

}
