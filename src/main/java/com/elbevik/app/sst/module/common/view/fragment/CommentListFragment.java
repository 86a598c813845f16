package com.elbevik.app.sst.module.common.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.module.common.view.adapter.NewCommentAdapter;
import com.elbevik.app.sst.module.common.view.adapter.PraiseUserFaceAdapter;
import com.elbevik.app.sst.model.trends.SpaceGrowPath;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the praise faces and the paged comment list for one grow-path item. Paging is driven by an
 * outer PullToRefreshScrollView handed in through the setter.
 */
public class CommentListFragment extends BaseAppFragment implements
		PullToRefreshBase.OnRefreshListener2 {
	private static final String GROWID = "growId";

	private static final String DATA = "data";

	@ViewInject(R.id.ll_commentAndpraise)
	private LinearLayout commentAndpraiseLayout;
	@ViewInject(R.id.iv_arrow)
	private ImageView arrow;
	@ViewInject(R.id.line)
	private View line;
	@ViewInject(R.id.grid_praise)
	private CustomGridView gridPraise;
	@ViewInject(R.id.ll_praise)
	private LinearLayout praiseLayout;
	@ViewInject(R.id.list_comment)
	private CustomListView listComment;

	private PraiseUserFaceAdapter praiseUserFaceAdapter;

	private List<GrowPathLike> praiseList = new ArrayList<GrowPathLike>();

	private NewCommentAdapter newCommentAdapter;

	private List<Comment> commentList = new ArrayList<Comment>();

	private String userCode;

	private String schoolCode;

	private String growId;

	private PageInfo<Comment> commentListBean = new PageInfo<Comment>();

	private SpaceGrowPath data = new SpaceGrowPath();

	private PullToRefreshScrollView mRefreshScrollView;

	public static CommentListFragment newInstance(String growId,
			SpaceGrowPath data) {
		CommentListFragment fragment = new CommentListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(DATA, data);
		bundle.putString(GROWID, growId);
		fragment.setArguments(bundle);
		return fragment;
	}

	private OnAdapterSyncListener mOnAdapterSyncListener = new OnAdapterSyncListener() {
		@Override
		public void onSyncOptions(int type, HashMap<String, String> paramMap) {
			syncOptions(type, paramMap);
		}
	};

	/**
	 * Must be called before processLogic runs, because processLogic registers this fragment on the
	 * view without a null check.
	 */
	public void setmRefreshScrollView(PullToRefreshScrollView mRefreshScrollView) {
		this.mRefreshScrollView = mRefreshScrollView;
	}

	@Override
	protected View setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fgmt_comment_list, container, false);
	}

	@Override
	protected void processLogic() {
		data = (SpaceGrowPath) getArguments().getSerializable(DATA);
		growId = getArguments().getString(GROWID);
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		userCode = AccountCache.getUserId(mAppContext);
		mRefreshScrollView.setOnRefreshListener(this);
		listComment.setFocusable(false);
		praiseUserFaceAdapter = new PraiseUserFaceAdapter(getActivity(),
				praiseList);
		gridPraise.setAdapter(praiseUserFaceAdapter);
		newCommentAdapter = new NewCommentAdapter(
				(BaseAppActivity) getActivity(), true, growId, commentList,
				mPreferences, mOnAdapterSyncListener);
		listComment.setAdapter(newCommentAdapter);
		// Starts the first load at whatever currentPage already holds.
		syncOptions(25, null);
	}

	@Override
	public void processResume() {

	}

	// type: 25 = load comment list, 32 = add comment, 33 = remove comment
	private void syncOptions(final int type, HashMap<String, String> paramMap) {
		OnSyncListener mListener = new OnSyncListener() {

			@Override
			public void onSyncStart(int actionId) {
				switch (type) {
				case 25:
					showLoading(getString(R.string.load_data_start));
					break;
				default:
					break;
				}
			}

			@Override
			public void onSyncSuccess(int actionId, String resultMsg) {
				// The view may not have been set, so it is only completed when present.
				if (mRefreshScrollView != null) {
					mRefreshScrollView.onRefreshComplete();
				}
				hideLoading();
				onLoadSuccess(type, resultMsg);
			}

			@Override
			public boolean isShowErrorMsg() {
				return false;
			}

			@Override
			public void onSyncError(int actionId) {
				if (mRefreshScrollView != null) {
					mRefreshScrollView.onRefreshComplete();
				}
				switch (type) {
				case 25:
					showLoading(getString(R.string.load_data_failure));
					break;
				default:
					break;
				}
				hideLoading();
			}
		};
		JSONObject object = new JSONObject();
		switch (type) {
		case 25:
			object.put("userId", userCode);
			object.put("school", schoolCode);
			object.put("target", growId);
			object.put("category", AppUtil.getCategory(data.getCategory()));
			object.put("pagesize", 15);
			// Pages are 15 comments each, and the index is the current page.
			object.put("pageindex", currentPage);
			request("GetCommentList", object, mListener);
			break;
		case 33:
			// Types 32 and 33 read paramMap directly, so it must not be null for them. Only type
			// 25 is called with null.
			object.put("targetId", paramMap.get("targetId"));
			object.put("id", paramMap.get("id"));
			request("RemoveComment", object, mListener);
			break;
		case 32:
			object.put("target", data.getId());
			object.put("school", schoolCode);
			object.put("userid", userCode);
			object.put("targetuserid", paramMap.get("replyUserId"));
			object.put("content", paramMap.get("content"));
			object.put("category", AppUtil.getCategory(data.getCategory()));
			request("AddComment", object, mListener);
			break;
		default:
			break;
		}

	}

	private void onLoadSuccess(int type, String resultMsg) {
		switch (type) {
		case 25:
			onLoadSuccess(resultMsg);
			break;
		case 32:
			// The reply text is taken as the new comment's id and stored on the first list entry.
			// So the comment being added must already sit at index 0, as refreshComments places
			// it, or an empty list throws here.
			commentList.get(0).setId(resultMsg);
			break;
		case 33:
			showToast("删除成功");
			break;
		}

	}

	/**
	 * 加载数据成功后的处理 如刷新列表加载更多等
	 * 
	 * @param result
	 *            主体数据
	 */
	private void onLoadSuccess(String result) {
		if (result == null) {
			// A null reply only shows a toast and leaves both lists as they are.
			showToast("暂无数据");
		} else {
			try {
				JSONObject jsonObject = JSONObject.parseObject(result);
				if (null != jsonObject) {
					commentListBean = JSON.parseObject(jsonObject.toString(),
							new TypeReference<PageInfo<Comment>>() {
							}, Feature.SupportNonPublicField);
					// Paging state is overwritten from the server response, not from the local
					// increment in refresh.
					currentPage = commentListBean.getCurrentPage();
					totalPage = commentListBean.getTotalPage();
					onLoadGrowpath(commentListBean);
				}
			} catch (Exception e) {
				// A parse failure is only printed, so the lists keep their previous contents.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 刷新成功处理
	 * 
	 * @param commentListBean
	 */
	private void onLoadGrowpath(PageInfo<Comment> commentListBean) {
		int temp = 0;
		// temp holds the praise count from data; it stays 0 when that list is empty.
		if (!StringUtils.isEmpty(data.getZanList())) {
			temp = data.getZanList().size();
		}
		// The divider only shows when there are both praises and comments on this page.
		if (temp > 0) {
			if (commentListBean.getList().size() > 0) {
				line.setVisibility(View.VISIBLE);
			} else {
				line.setVisibility(View.GONE);
			}
		} else {
			line.setVisibility(View.GONE);
		}
		// The whole block shows if either praises or comments exist.
		if (temp > 0 || commentListBean.getList().size() > 0) {
			arrow.setVisibility(View.VISIBLE);
			commentAndpraiseLayout.setVisibility(View.VISIBLE);
		} else {
			arrow.setVisibility(View.GONE);
			commentAndpraiseLayout.setVisibility(View.GONE);
		}
		// This is the only place praiseLayout becomes visible on load; it is not hidden here.
		if (temp > 0) {
			praiseLayout.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isEmpty(data.getZanList())) {
			// The praise list is rebuilt from data on every successful load.
			praiseList.clear();
			praiseList.addAll(data.getZanList());
			praiseUserFaceAdapter.notifyDataSetChanged();
		}
		if (!StringUtils.isEmpty(commentListBean.getList())) {
			// Page 1 replaces the list and later pages append. An empty page leaves the list
			// untouched, even on page 1.
			if (currentPage == 1) {
				commentList.clear();
			}
			commentList.addAll(commentListBean.getList());
			newCommentAdapter.notifyDataSetChanged();
		}

	}

	private void refresh() {

		// Stops at the last page, e.g. page 3 of 3 only shows the "no more" toast and ends the
		// refresh.
		if (currentPage == totalPage) {
			showToast(getString(R.string.comment_no_more));
			mRefreshScrollView.onRefreshComplete();
		} else {
			currentPage++;
			syncOptions(25, null);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Lets the user keep scrolling while the request runs.
		mRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
		if (!AppUtils.isNetworkConnected(mAppContext)) {
			showToast(getString(R.string.network_not_connected));
			mRefreshScrollView.onRefreshComplete();
		} else {
			// Resetting to page 1 makes the next successful load clear the list before adding.
			currentPage = 1;
			syncOptions(25, null);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		mRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
		if (!AppUtils.isNetworkConnected(mAppContext)) {
			showToast(getString(R.string.network_not_connected));
			mRefreshScrollView.onRefreshComplete();
		} else {
			refresh();
		}

	}

	/**
	 * Prepends a new praise and updates visibility. Since the list is now non-empty, the block
	 * shows, and the divider depends only on comments.
	 */
	public void refreshPraise(GrowPathLike praise) {
		praiseList.add(0, praise);
		praiseUserFaceAdapter.notifyDataSetChanged();
		arrow.setVisibility(praiseList.size() > 0 ? View.VISIBLE : View.GONE);
		praiseLayout.setVisibility(praiseList.size() > 0 ? View.VISIBLE
				: View.GONE);
		commentAndpraiseLayout
				.setVisibility(praiseList.size() > 0 ? View.VISIBLE
						: View.GONE);
		if (praiseList.size() > 0 && commentList.size() > 0) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}
	}

	/**
	 * Prepends a local comment, which type 32's reply later gives its id. Visibility of the block
	 * is not changed here.
	 */
	public void refreshComments(Comment comment) {
		commentList.add(0, comment);
		newCommentAdapter.notifyDataSetChanged();
	}
}
