/*
 * Drives a paged timeline list. loadList fills items from the local TimeLineItemDao cache through
 * a LoadingHelper task, and refreshList asks TrendsApi for one page. Delete, praise, comment and
 * collect calls send requests tagged with an integer code, and one inner ApiRequestCallback class
 * handles every response by switching on that code; it does nothing unless the view reports
 * isAddFragment. The view reads the same items list through getItems, and callbacks use the
 * positions saved in selectedIndex and commentIndex, so those must still match items when a
 * response arrives. For family accounts ResponseHandler also writes each page back to the cache.
 */
package com.elbevik.app.sst.trends.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.TrendsMoudleDatabase;
import com.elbevik.app.sst.trends.api.TrendsApi;
import com.elbevik.app.sst.trends.dao.TimeLineItemDao;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.trends.presenter.TrendsContract.TrendsPresenter;
import com.elbevik.app.sst.trends.presenter.TrendsContract.TrendsView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TrendsListPresenter extends BaseListPresenter<TrendsView> implements TrendsPresenter {
	private ServerApi apiService;
	private TrendsApi trendsApi;
	/**
	 * Backing list for the adapter: replaced by cache loads, handed to onDataResponse on each page
	 * response and emptied in destroyView.
	 */
	private List<TimeLineItem> items = new ArrayList<>();
	private TimeLineItemDao dao;
	private Account account;
	private Context context;
	/**
	 * When true, refreshList sends the account type and family student id as group values, and
	 * ResponseHandler caches each page.
	 */
	private boolean isFamily;
	private String type;

	/**
	 * Position of the item affected by the latest delete call, or -1. Responses
	 * arriving later read it, so a newer call replaces the target of an earlier pending one.
	 */
	private int selectedIndex = -1;

	/**
	 * Position of the item affected by the latest add-comment call, or -1.
	 */
	private int commentIndex = -1;

	public TrendsListPresenter(TrendsView trendsView, Context context, boolean isFamily, Account account, String type) {
		super(trendsView);
		this.context = context;
		this.account = account;
		this.isFamily = isFamily;
		this.type = type;
		this.apiService = ServerApi.getInstance();
		this.trendsApi = new TrendsApi();
		dao = TrendsMoudleDatabase.getInstance(context).timelineItemDao();
		// executor is not declared in this class, so it comes from the base class; loadList and
		// deleteItem queue their LoadTask work on it.
		executor = new LoadingHelper();
	}

	@Override
	public void createView() {
	}

	@Override
	public void destroyView() {
		super.destroyView();
		items.clear();
	}

	@Override
	public void loadList( RecordType info) {
		// The unbraced if governs the executor check, so the cache read runs only while the view
		// reports isAddFragment and an executor exists; task type 1 is the read.
		if (getView().isAddFragment())
		if (executor != null) {
			executor.execute(new LoadTask(1, dao, account, null, info, this));
		}
	}

	@Override
	public void refreshList(boolean isRefresh, RecordType info) {
		// A refresh restarts from page 1; otherwise the current value of currentPage is sent
		// unchanged.
		this.currentPage = (isRefresh ? 1 : currentPage);
		// Non-family requests send group type 0 and a null group view.
		int groupType = isFamily ? account.getUserAccountType() : 0;
		String groupView = isFamily ? account.getFamilyStudentUserId() : null;
		boolean isGPlus = AccountCache.isIdentityFive(context);
		// Code 41 marks a page load, and the callback keeps info so it can compute the cache slot
		// for the results.
		trendsApi.getFamilyGrowingListByCategory(TAG, type, account.getClassCode(),
				account.getOldClassCode(), currentPage, account.getSchoolType(), groupType, groupView,  account.getUserId(),
				account.getUserAccountType(), account.getFamilyStudentUserId(),
				isGPlus, info.getValue(),
				new ApiRequestCallback(info, 41));
	}

	/**
	 * 删除朋友圈文章
	 *
	 * @param index 文章所有在列表中的下标（非ID）
	 */
	@Override
	public void deleteItem(int index) {
		selectedIndex = index;
		TimeLineItem item = items.get(index);
		if (item != null) {
			// The server delete (code 36) and the cache delete (LoadTask type 2) start together,
			// so the cached row is removed by item id and user id without waiting for the server
			// result.
			trendsApi.removeGrowing(TAG, item.getId(), new ApiRequestCallback(36));

			executor.execute(new LoadTask(2, dao, account, item, null, this));
		}
	}

	/**
	 * 点赞
	 *
	 * @param index 文章所有在列表中的下标
	 * @param type  点赞类型
	 */
	@Override
	public void praiseItem(int index, int type) {
		TimeLineItem item = items.get(index);
		if (item != null) {
			// Type 1 removes the praise with code 67 and any other value adds one with code 34;
			// neither code has a branch in the callback, so these responses lead to no further
			// step here.
			if(type==1){
				apiService.removePraised(TAG, account.getUserId(), account.getSchoolCode(), item.getId(),
						item.getXVBaseCategory(), item.getCategory(),
						account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(),
						new ApiRequestCallback(67));
			}else {
				apiService.addPraised(TAG, account.getUserId(), account.getSchoolCode(), item.getId(),
						item.getXVBaseCategory(), item.getCategory(),
						account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(),
						new ApiRequestCallback(34));
			}

		}
	}
	/**
	 * 删除评论
	 *
	 * @param articleId 文章ID
	 * @param commentId 评论ID
	 */
	@Override
	public void deleteComment(String articleId, String commentId) {
		// Both strings are passed as the first two request values after TAG, followed by the
		// current user id; the code 33 response only shows a success toast.
		apiService.removeComment(TAG, articleId, commentId, account.getUserId(),
				new ApiRequestCallback(33));
	}

	/**
	 * 增加评论
	 *
	 * @param index 文章在列表中的下标
	 */
	@Override
	public void addComment(int index, int replyIndex, String id,
						   String replyUserId, String replyUserName, String content, String vualUrl) {
		// Saved so the code 32 callbacks can find the item; they treat the last comment in its
		// list as the one sent, setting its id on success and removing it on error.
		this.commentIndex = index;

		apiService.addComment(TAG,
				id, account.getSchoolCode(),
				account.getUserId(),  replyUserName,replyUserId, content, vualUrl,
				new ApiRequestCallback(32));
	}

	/**
	 * 收藏、取消收藏
	 *
	 * @param index 文章在列表中的下标
	 */
	@Override
	public void collectItem(int index) {
		TimeLineItem item = items.get(index);
		if (item != null) {
			// Sends a growing record with the fixed values "1" and 2 plus account and item fields;
			// code 49 shows a success or failure toast.
			trendsApi.addGrowingRecord(TAG, "1", 2, account.getUserId(),
					account.getSchoolCode(), account.getOldClassCode(), null, null,
					account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), account.getRelationship(), item.getCategory(), item.getId(),
					new ApiRequestCallback(49));
		}
	}

	/**
	 * 获取列表数据源
	 */
	public List<TimeLineItem> getItems() {
		// Returns the live list, not a copy, so the adapter sees each change made here.
		return items;
	}

	/**
	 * Task type 1 reads cached rows and type 2 deletes one cached row; doInBackground runs
	 * loadItems, and onPostExecute passes its result to applyResult.
	 */
	class LoadTask extends LoadingHelper.Task {
		private int taskType;
		private TimeLineItemDao dao;
		private Account account;
		private TimeLineItem item;
		private RecordType info;
		/**
		 * Holds the presenter weakly so a pending task does not keep it; applyResult skips its
		 * work once the reference is cleared.
		 */
		private WeakReference<TrendsListPresenter> viewRef;

		@Override
		protected Object doInBackground() {
			return loadItems();
		}

		@Override
		protected void onPostExecute(Object o) {
			applyResult((List<TimeLineItem>) o);
		}

		public LoadTask(int taskType, TimeLineItemDao dao, Account account, TimeLineItem item, RecordType info, TrendsListPresenter presenter) {
			this.taskType = taskType;
			this.dao = dao;
			this.account = account;
			this.item = item;
			this.info = info;
			viewRef = new WeakReference<>(presenter);
		}

		protected List<TimeLineItem> loadItems() {
			List<TimeLineItem> list = null;
			switch (this.taskType) {
				case 1:
					try {
						if (account != null) {
							// ORIGINALWORLD maps to slot 4 and any other type to 4 plus its value,
							// so a value of 2 gives 6; the 41 response tags cached rows with the
							// same formula. type here is the presenter's field, as LoadTask
							// declares none.
							int infoType = info == RecordType.ORIGINALWORLD ? 4 : 4 + info.getValue();
							list = dao.getTimeLineItems(infoType, type);
						}
					} catch (Exception mException) {
					}
					break;
				case 2:
					try {
						dao.deleteById(item.getId(), account.getUserId());
					} catch (Exception mException) {
					}
					break;
			}
			// Type 2 always returns null, and applyResult has no branch for it.
			return list;
		}

		protected void applyResult(List<TimeLineItem> list) {
			super.onPostExecute(list);
			if (viewRef != null && viewRef.get() != null) {
				switch (taskType) {
					case 1:
						// A null or empty result keeps the current items instead of clearing the
						// list.
						if (list != null && list.size() > 0) {
							items.clear();
							items.addAll(list);
							getView().refreshAdapter();
						}
						break;
				}
			}
		}
	}

	/**
	 * Passed to onDataResponse for page responses; position holds the cache slot computed in the
	 * 41 branch.
	 */
	class ResponseHandler implements ValidationCallback<List<TimeLineItem>> {
		int position;

		public ResponseHandler(int position) {
			this.position = position;
		}

		@Override
		public boolean validate(List<TimeLineItem> list, String errorInfo) {
			// 缓存Caches
			if (isFamily) {
				// Each row is stamped with the slot and the current user, and deleteByTimelineSrc
				// runs on that slot before insertAll writes the new rows.
				for (TimeLineItem item : list) {
					item.setTimeLineSrc(position);
					item.setOwnerUserCode(account.getUserId());
				}
				dao.deleteByTimelineSrc(position);
				dao.insertAll(list);
			}
			// Always accepts the list, whether or not it was cached.
			return true;
		}

		@Override
		public void onProgress(boolean boo) {

		}
	}

	/**
	 * requestType picks the branch in onError and onSuccess; info is set only by the two-argument
	 * constructor, which the code 41 branch needs.
	 */
	class ApiRequestCallback<T> extends RequestCallback<ApiResponse<T>> {
		private int requestType;
		private RecordType info;

		public ApiRequestCallback(int requestType) {
			this.requestType = requestType;
		}

		public ApiRequestCallback(RecordType info, int requestType) {
			this.requestType = requestType;
			this.info = info;
		}

		@Override
		public boolean isCanceled() {
			// Returning false means this callback never reports its request as canceled.
			return false;
		}

		@Override
		public void onStart() {
			if (!getView().isAddFragment()) {
			}
		}

		@Override
		public void onError(int code, String error, String message) {
			// All handling is skipped when isAddFragment is false; otherwise refreshComplete runs
			// first for every failed request.
			if (getView().isAddFragment()) {
				getView().refreshComplete();
				if (requestType == 41) {
					getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
					getView().refreshComplete();
				} else if (requestType == 32) {
					if (commentIndex > -1) {
						try {
							TimeLineItem item = items.get(commentIndex);
							if (item != null) {
								// Drops the last comment, the one the 32 success path would have
								// given an id; an empty list or an out-of-range index throws, and
								// the exception is swallowed.
								item.getCommentList().remove(item.getCommentList().size() - 1);
							}
							getView().refreshAdapter();
						} catch (Exception e) {
						}
					}
				} else if (requestType == 49) {
					getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.collect_failure));
				}
			}
		}

		@Override
		public void onSuccess(ApiResponse<T> response) {
			if (getView().isAddFragment()) {
				switch (requestType) {
					case 32:
						// commentIndex is read as it is now, so if addComment ran again before
						// this response arrived, the newer item is the one patched.
						TimeLineItem item = items.get(commentIndex);
						if (item != null && !StringUtils.isEmpty(item.getCommentList())) {
							try {
								String commentId = (String) response.getValue();
								Comment comment = item.getCommentList().get(item.getCommentList().size() - 1);
								// An id that is already present is kept; only an empty one takes
								// the returned value.
								if (StringUtils.isEmpty(comment.getId())) {
									comment.setId(commentId);
								}
							} catch (Exception e) {
							}
						}

						break;
					case 33:
						getView().showToast( context.getString(R.string.del_data_success), true);
						break;
					case 36:
						getView().showToast(context.getString(R.string.del_data_success), true);
						// Removing the row from the display is left to the view's
						// deleteOriginality.
						getView().deleteOriginality(selectedIndex);
						break;
					case 41:
						int infoType = info == RecordType.ORIGINALWORLD ? 4 : 4 + info.getValue();
						PageInfo mRGListBean = null;
						try {
							// A value that is not a PageInfo leaves mRGListBean null, so no rows
							// are merged, but the view is still told the refresh is complete.
							mRGListBean = (PageInfo) response.getValue();
						} catch (Exception e) {
						}
						if (mRGListBean != null) {
							onDataResponse(items, mRGListBean, new ResponseHandler(infoType));
						}
						getView().refreshComplete();
						getView().refreshAdapter();
						break;
					case 49:
						getView().showToast(context.getString(R.string.collect_success), true);
						break;
					default:
						break;

				}
			}

		}
	}
}
