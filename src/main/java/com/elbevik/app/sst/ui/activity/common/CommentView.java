/*
 * Shows a paged comment list for one target and lets the user add, reply to and delete comments,
 * changing the local list before each server request is sent. All three requests share mListener,
 * which uses reqType to decide how to handle the answer. The constructor reads the account fields,
 * wires the list listeners and then asks for page currentPage. A tap either opens an action sheet
 * or starts a reply in the input box. COMMENT_OPER and targetUserId/targetUserName carry that
 * choice into syncCommentAdd.
 */
package com.elbevik.app.sst.ui.activity.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.ui.adapter.common.CommentListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.elbevik.app.sst.common.util.AppUtil;

/**
 * 评论界面
 */
public class CommentView {

	BaseAppActivity mActivity;

	Context mAppContext;

	SharedPreferences mPreferences;

	LinearLayout layoutComment;

	private View rootView;
	private CustomListView lvComments;
	CommentListAdapter commentAdapter;
	com.elbevik.app.sst.common.c.b mInputBoxView;

	Comment comment;
	Comment delComment;
	/**
	 * Position of the last tapped item. If a delete fails, onSyncError puts delComment back at
	 * this index.
	 */
	int operIndex = -1;

	/**
	 * 1 means list, 2 add, 3 remove. Only one value is held, so the callbacks in mListener follow
	 * whichever sync method set it last.
	 */
	int reqType = 1;
	private int scrollRefresh;
	/**
	 * Sent as pageindex. onRespCommentList overwrites it with the server's CurrentPage and then
	 * moves it forward.
	 */
	private int currentPage = 1;
	PullToRefreshBase<?> mPullToRefreshView;

	CategoryEnum categoryEnum;

	String targetId;
	String userCode;
	private String userAvatar;
	private String trueName;
	String schoolCode;

	String targetUserId;
	String targetUserName;

	/**
	 * 1 means a plain comment and 2 a reply to targetUserId. The input dialog's onSure ignores any
	 * other value.
	 */
	int COMMENT_OPER = 1;


	List<Comment> commentList = new ArrayList<Comment>();

	public CommentView(BaseAppActivity activity, View rootView,
			SharedPreferences sharedPreferences,
			PullToRefreshBase<?> mPullToRefreshView, CategoryEnum categoryEnum,
			String targetId) {
		this.mPreferences = sharedPreferences;
		this.mActivity = activity;
		this.rootView = rootView;

		this.categoryEnum = categoryEnum;
		this.targetId = targetId;
		this.mPullToRefreshView = mPullToRefreshView;

		layoutComment = (LinearLayout) activity
				.findViewById(2131099799);
		lvComments = (CustomListView) activity
				.findViewById(2131099800);
		commentAdapter = new CommentListAdapter(activity, commentList);
		lvComments.setAdapter(commentAdapter);

		if (this.mInputBoxView == null) {
			this.mInputBoxView = new com.elbevik.app.sst.common.c.b(activity, mInputDialogListener);
			this.mInputBoxView.a(null, rootView);
			this.mInputBoxView.a();
		}

		mAppContext = activity.getApplicationContext();
		userCode = AccountCache.getUserId(mAppContext);
		userAvatar = AccountCache.getAvatar(mAppContext);
		trueName = AccountCache.getTrueName(mAppContext);
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		
		// syncCommentList puts userCode and schoolCode into its request, so the AccountCache reads
		// above must come first.
		initEvent();
		syncCommentList(categoryEnum, targetId);
	}

	public void setRequestType(int requestType) {
		reqType = requestType;
	}

	public void setScrollRefresh(int scrollRefresh) {
		this.scrollRefresh = scrollRefresh;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setInputBoxHint() {
		if (this.mInputBoxView != null) {
			this.mInputBoxView.a("");
		}
	}

	/**
	 * Empties the list and drops the view and activity references. The sync methods and mListener
	 * read mActivity and layoutComment, so this should be the last call on the object.
	 */
	public void reclyeView() {
		commentList.clear();
		comment = null;
		delComment = null;
		layoutComment = null;
		lvComments = null;
		categoryEnum = null;
		mActivity=null;
		if (this.mInputBoxView != null) {
			this.mInputBoxView.b();
		}
	}
 
    private void initEvent() {
        lvComments.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				COMMENT_OPER = 1;
				setInputBoxHint();
				operIndex = position;
				Comment comment = commentList.get(position);
				if (null != comment) {
					// Only a leading "3" is replaced, so "3012" compares as "4012" while "4012"
					// and "1234" stay as they are.
					String userId = comment.getUserId().replaceFirst("^3", "4");

					// There are three cases. An identity-one user tapping someone else's comment
					// gets reply and delete. Otherwise a comment from another user that does not
					// match the student-and-family code opens the reply box directly. Everything
					// else gets delete only.
					if (AccountCache.isIdentityOne(mAppContext) && !userId.equals(userCode)) {
						COMMENT_OPER = 1;
						showPopWin(new String[]{"回复", "删除"}, comment);
					}else if (!userCode.equals(userId) &&
						!userId.equals(AccountLogic.getStudentAndFamilyCode(mPreferences))) {
							COMMENT_OPER = 2;
							targetUserId = comment.getUserId();
							targetUserName = comment.getTrueName();
							if (mInputBoxView != null) {
								mInputBoxView.b(true);
								mInputBoxView.a(targetUserName);
								mInputBoxView.a(true);
							}
					} else {
						COMMENT_OPER = 1;
						showPopWin(new String[]{"删除"}, comment);
					}
				}
			}
			
        });
        
        lvComments.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {
				Comment comment = commentList.get(position);
				if ( null != comment) {
					AppUtil.copyText(mActivity, comment.getContext());
				}
				// Returning true consumes the long press, so only the copy happens.
				return true;
			}
        	
        });
    }
	
	/**
	 * The page size is fixed at 10. currentPage is not reset here, so callers choose the page with
	 * setCurrentPage beforehand.
	 */
	public void syncCommentList(CategoryEnum category, String target) {
		reqType = 1;

		JSONObject params = new JSONObject();
		params.put("target", target);
		params.put("userId", userCode);
		params.put("school",schoolCode);
		params.put("category", category.a());
		params.put("pagesize", 10);
		params.put("pageindex", currentPage);

		mActivity.request("GetCommentList", params, mListener);
	}
	
	public void syncCommentAdd(CategoryEnum category, String target,
			String school, String userid, String content) {
		reqType = 2;
		
		// The new comment is shown at index 0 before the server answers. Success later writes the
		// returned id into it, and failure removes index 0 again.
		comment = new Comment();

		comment.setUserId(userid);
		comment.setUserAvatar(userAvatar);
		comment.setTrueName(trueName);
		comment.setContext(content);
		comment.setCreateDate(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
		
		if (COMMENT_OPER == 2) {
			comment.setTargetUserId(targetUserId);
			comment.setTargetUserName(targetUserName);
		}
		commentList.add(0, comment);
		commentAdapter.notifyDataSetChanged();
		layoutComment.setVisibility(commentList.size() > 0 ? View.VISIBLE
				: View.GONE);

		JSONObject params = new JSONObject();
		params.put("target", target);
		params.put("school", school);
		params.put("userid", userid);
		params.put("category", category.a());
		params.put("content", content);
		// In plain mode onSure has already cleared targetUserId to "", so this parameter is empty
		// unless the user is replying.
		params.put("targetuserid", targetUserId);
		
		mActivity.request("AddComment", params, mListener);
	}

	public void syncCommentRemove(CategoryEnum category, Comment delComment,
			String userid) {
		reqType = 3;
		this.delComment = delComment;
		// The comment leaves the list before the request. onSyncError puts it back at operIndex if
		// deletion fails.
		commentList.remove(delComment);
		commentAdapter.notifyDataSetChanged();

		JSONObject params = new JSONObject();
		params.put("id", delComment.getId());
		params.put("UserId", userid);

		mActivity.request("RemoveComment", params, mListener);
	}

	private OnSyncListener mListener = new OnSyncListener() {

		@Override
		public void onSyncStart(int flag) {
			if (reqType == 1) {
				mActivity.showLoading("评论列表获取中，请稍候");
			} else if (reqType == 2) {
				mActivity.showLoading(mActivity.getString(2131361902));
			} else if (reqType == 3) {
				mActivity.showLoading(mActivity.getString(2131361901));
			}
		}

		@Override
		public void onSyncSuccess(int flag, String response) {
			mPullToRefreshView.onRefreshComplete();
			mActivity.hideLoading();
			if (reqType == 1) {
				onRespCommentList(response);
			} else if (reqType == 2) {
				// The raw response body is used as the id. The catch covers an empty list, for
				// example one cleared by a refresh in between.
				comment.setId(response);
				try {
					commentList.get(0).setId(response);
				} catch (Exception e) {
				}
			} else if (reqType == 3) {
				layoutComment.setVisibility(commentList.size() > 0 ? View.VISIBLE
						: View.GONE);
				mActivity.showToast(mActivity.getString(2131361900), true);
			}
		}

		@Override
		public void onSyncError(int flag) {
			mPullToRefreshView.onRefreshComplete();
			mActivity.hideLoading();
			if (reqType == 1) {
				mActivity.showToast("评论列表获取失败，请稍候再试");
			} else if (reqType == 2) {
				mActivity.showToast("评论添加失败，请稍候再试");
				try {
					commentList.remove(0);
					commentAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			} else if (reqType == 3) {
				mActivity.showToast("评论删除失败，请稍后再试");
				try {
					// the removed comment may have been the last one, so its index can equal the size
					if( operIndex > -1 && operIndex <= commentList.size() && delComment != null){
						commentList.add(operIndex, delComment);
						commentAdapter.notifyDataSetChanged();
					}

					layoutComment.setVisibility(commentList.size() > 0 ? View.VISIBLE
							: View.GONE);
				} catch (Exception e) {
				}
			}
		}

		@Override
		public boolean isShowErrorMsg() {
			return false;
		}

	};

	private b mInputDialogListener = new OnDialogListener() {

		@Override
		public void onSure(String content) {
			// A plain comment clears any leftover reply target, so it is not sent as a reply.
			if (COMMENT_OPER == 1) {
				targetUserId = "";
				targetUserName = "";
			} else if (COMMENT_OPER == 2) {
			} else {
				return;
			}
			syncCommentAdd(categoryEnum, targetId, schoolCode, userCode,
					content);
		}

		@Override
		public void onSure() {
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
	 * Given CurrentPage 1 and TotalPage 3, the list is replaced and currentPage becomes 2, so the
	 * next syncCommentList asks for page 2. A later page is appended instead.
	 */
	final void onRespCommentList(String response) {
		JSONObject json = JSONObject.parseObject(response);
		if (null != json) {
			currentPage = json.getIntValue("CurrentPage");
			int totalPage = json.getIntValue("TotalPage");
			JSONArray jsonArr = json.getJSONArray("List");
			if (null != jsonArr && jsonArr.size() > 0) {
				List<Comment> commentResultList = JSON.parseArray(jsonArr.toString(),
						Comment.class);
				if (currentPage == 1) {
					commentList.clear();
				}
				commentList.addAll(commentResultList);
				commentAdapter.notifyDataSetChanged();
			} else {
				// An empty page clears the list when scrollRefresh is 0 or 1. Any other value
				// keeps the existing comments and shows a toast instead.
				if (scrollRefresh == 0 || scrollRefresh == 1) {
					commentList.clear();
				} else {
					mActivity.showToast(mActivity.getString(2131361893));
				}
			}
			// currentPage is not advanced past totalPage + 1, so once all pages are loaded,
			// repeated calls keep asking for that same page.
			if(currentPage <= totalPage){
				currentPage += 1;
			}
			layoutComment.setVisibility(commentList.size() > 0 ? View.VISIBLE
					: View.GONE);
		}
	}
	
	/**
	 * The item texts are both the labels and the keys, so each choice is dispatched by comparing
	 * its string with "回复" or "删除".
	 */
	final void showPopWin(final String[] items, final Comment comment){
		ActionSheet.init(mActivity).setTitle("请选择操作").setTheme(2131165184).setItemTexts(items)
		  .setItemClickListener(new ActionSheet.ItemClikListener(){
				@Override
				public void onitemClick(ActionSheet actionSheet, int position) {
					String message = items[position];
					if(StringUtils.isEmpty(message)){
						return;
					}
					if(message.equals("回复")){
						COMMENT_OPER = 2;
						targetUserId = comment.getUserId();
						targetUserName = comment.getTrueName();
						if (mInputBoxView != null) {
							// Same steps as the direct reply path in the item click listener. Both
							// must set COMMENT_OPER to 2 and the reply target before the input box
							// is used.
							mInputBoxView.b(true);
							mInputBoxView.a(targetUserName);
							mInputBoxView.a(true);
						}
					} else if (message.equals("删除")) {
						COMMENT_OPER = 1;
						syncCommentRemove(categoryEnum, comment, userCode);
					}
				}
			}).setCancelText("取消").show();
	}
}
