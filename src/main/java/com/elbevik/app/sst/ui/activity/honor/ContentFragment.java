/*
 * Shows one user's posts of a single publish category in a pull-to-refresh list, loading them a
 * page at a time from the server and falling back to a local DAO cache when a load fails.
 * processLogic reads the account state, builds the adapter, picks the category from the activity's
 * comeFrom extra and starts the first load. initEvent wires pull-down to reload from page 1 and
 * pull-up to fetch the next page. The adapter reports delete, comment and praise actions through
 * mAdapterSyncListener, which stores their parameters in fields. From the same integer code,
 * syncOriginalityDatas builds the request with createObject and getMethodName, and onLoadSuccess
 * applies the reply.
 */
package com.elbevik.app.sst.ui.activity.honor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.a.a.PublishCategory;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.common.b.SyncListener;
import com.elbevik.app.sst.manager.dao.OriginalityDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.manager.logic.PersonalInfoLogic;
import com.elbevik.app.sst.model.account.PersonalInfo;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.model.honor.Originality;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.ui.adapter.honor.OriginalityAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContentFragment extends BaseAppFragment {

	@ViewInject(R.id.lv_data)
	PullToRefreshListView lvData;

	/**
	 * Handed to the adapter in processLogic; the code only changes it in place (clear, add,
	 * remove) and then calls notifyDataSetChanged.
	 */
	List<Originality> originalityDatas = new ArrayList<Originality>();
	private OriginalityAdapter mAdapter;
	private OriginalityDao originalityDao;
	private PersonalInfo personalInfo;

	public PublishCategory publishCategory;
	/**
	 * currentPage is the next page to request and totalPage the last page the server reported.
	 */
	int currentPage = 1;
	int totalPage = 1;
	/**
	 * 0 means the first load, 1 a pull-down and 2 a pull-up; only 2 appends, and the other values
	 * replace the list and the cached rows.
	 */
	int scrollRefresh = 0;

	private String comeFrom;
	private boolean isChild = false;
	private String schoolCode;
	private AppContext context;
	private String userCode;

	@Override
	protected View setContentView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_content, null);
	}

	@Override
	protected void initEvent() {
		lvData.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
				// Resetting both counters means page 1 is requested and the onLoadSuccess page
				// check cannot skip it, since 1 > 1 is false.
				currentPage = 1;
				totalPage = 1;
				scrollRefresh = 1;
				syncOriginalityDatas(41);
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
				// currentPage is not changed here because onLoadOriginalList already moved it past
				// the page just shown.
				scrollRefresh = 2;
				syncOriginalityDatas(41);
			}
		});
	}

	@Override
	protected void processLogic() {
		context = (AppContext) mAppContext;
		personalInfo = PersonalInfoLogic.getCachedPersonalInfo(mPreferences);
		schoolCode = AccountCache.getSchoolCode(mAppContext);
		userCode = AccountCache.getUserId(mAppContext);
		// personalInfo's user code is the owner whose posts are listed, which can differ from the
		// logged-in userCode.
		boolean isOwner = AccountCache.isSameUserOrFamily(mAppContext,
				personalInfo.getUserCode());
		boolean isAdmin = AccountCache.isIdentityOne(mAppContext);
		isChild = AccountCache.isKindergarten(mAppContext);

		Activity activity = getActivity();
		mAdapter = new OriginalityAdapter(activity, mPreferences,
				originalityDatas, isOwner, isAdmin, isChild,
				mAdapterSyncListener);
		lvData.setAdapter(mAdapter);
		lvData.setMode(Mode.BOTH);
		// Needs context.dbHelper, so the cast above must run first.
		originalityDao = new OriginalityDao(context.dbHelper);

		Intent intent = activity.getIntent();
		comeFrom = intent.getStringExtra("comeFrom");
		Bundle bundle = getArguments();
		if ("originally".equals(comeFrom)) {
			// The position argument indexes OriginalityAct.publishType, so it must be 0 to 4. With
			// any other comeFrom, publishCategory stays null and nothing is loaded.
			int position = bundle.getInt("position");
			publishCategory = OriginalityAct.publishType[position];
			syncOriginalityDatas(41);
		} else if ("fruitful".equals(comeFrom)) {
			publishCategory = PublishCategory.REWARD;
			syncOriginalityDatas(41);

			LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) lvData
					.getLayoutParams();
			// setMargins takes pixels, so this pulls the list up 10 pixels.
			rlp.setMargins(0, -10, 0, 0);
			lvData.setLayoutParams(rlp);

		}
	}

	/**
	 * These hold the last adapter action's parameters until its reply arrives; a second action
	 * sent before then overwrites them.
	 */
	int positionIndex = 0;
	String originalityId, category, content, id, replyUserCode;
	Comment comment;

	private SyncListener mAdapterSyncListener = new SyncListener() {

		@Override
		public void onSyncOptions(final int code,
				final HashMap<String, String> params, final Object valueObj) {
			// Code 36 deletes a post, 32 adds a comment, 34 praises a post and 33 removes a
			// comment.
			if (code == 36) {
				positionIndex = StringUtils.toInt(params.get("selectedPosition"), 0);
				id = params.get("id");
			} else if (code == 32) {
				positionIndex = StringUtils.toInt(params.get("position"), 0);
				originalityId = params.get("target");
				category = params.get("category");
				content = params.get("content");
				replyUserCode = params.get("replyUserId");
				// With no comment object from the adapter, a local one is put first in that post's
				// comments so it shows before the server answers. onLoadSuccess later gives it its
				// server id.
				if (valueObj != null) {
					comment = (Comment) valueObj;
				} else {
					comment = new Comment();
					comment.setUserId(userCode);
					comment.setTrueName(AccountCache.getTrueName(mAppContext));
					comment.setContext(content);
					originalityDatas.get(positionIndex).getComments()
							.add(0, comment);
				}
			} else if (code == 34) {
				originalityId = params.get("id");
				category = params.get("category");
			} else if (code == 33) {
				id = params.get("id");
			}

			if (AppUtils.isNetworkConnected(mAppContext)) {
				syncOriginalityDatas(code);
			} else {
				showToast("网络连接失败，请检查网络设置", false);
				// Offline, the comment just inserted is taken out again so the list does not show
				// an unsent comment.
				if (code == 32) {
					originalityDatas.get(positionIndex).getComments()
							.remove(comment);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Builds the JSON body for each code; any other code returns an empty object.
	 */
	private JSONObject createObject(final int code) {
		JSONObject param = new JSONObject();
		if (code == 41) {
			// Userid is the feed owner and Loginuser the viewer, and the page asked for is
			// currentPage.
			param.put("Userid", personalInfo.getUserCode());
			param.put("Iscomment", "1");
			param.put("Ispraised", "1");
			param.put("Category", publishCategory.a());
			param.put("Classcode", "");
			param.put("Loginuser", userCode);
			param.put("Commentcount", 10);
			param.put("Pagesize", 10);
			param.put("Pageindex", currentPage);
		} else if (code == 36) {
			param.put("Id", id);
		} else if (code == 32) {
			param.put("target", originalityId);
			param.put("school", schoolCode);
			param.put("userid", userCode);
			param.put("targetuserid", replyUserCode);
			param.put("category", category);
			param.put("content", content);
		} else if (code == 34) {
			param.put("target", originalityId);
			param.put("school", schoolCode);
			param.put("userid", userCode);
			param.put("category", category);
		} else if (code == 33) {
			param.put("id", id);
		}

		return param;
	}

	/**
	 * The callbacks use the captured code rather than requestCode, so the method name, body and
	 * result handling all follow the same code.
	 */
	protected void syncOriginalityDatas(final int code) {
		request(getMethodName(code), createObject(code),
				new OnSyncListener() {
					@Override
					public void onSyncStart(final int requestCode) {
					}

					@Override
					public void onSyncError(final int requestCode) {
						lvData.onRefreshComplete();
						if (code == 41) {
							// A failed list load shows the cached rows instead.
							loadDbData();
						} else if (code == 32) {
							// A failed comment upload drops the locally inserted comment.
							originalityDatas.get(positionIndex).getComments()
									.remove(comment);
						}
					}

					@Override
					public void onSyncSuccess(final int requestCode, final String msg) {
						lvData.onRefreshComplete();
						onLoadSuccess(code, msg);
					}

					@Override
					public boolean isShowErrorMsg() {
						return false;
					}
				});
	}

	/**
	 * An unknown code gives an empty method name.
	 */
	private String getMethodName(final int code) {
		String methodName = "";
		switch (code) {
		case 41:
			methodName = "GetGrowingList";
			break;
		case 36:
			methodName = "RemoveGrowing";
			break;
		case 32:
			methodName = "AddComment";
			break;
		case 34:
			methodName = "AddPraised";
			break;
		case 33:
			methodName = "RemoveComment";
			break;
		}
		return methodName;
	}

	/**
	 * Reads the cached rows for this category and owner. On a pull-up, cached rows are not
	 * appended and the list stays as it was; otherwise they replace it.
	 */
	final void loadDbData() {
		List<Originality> temps = originalityDao.queryAllData(
				publishCategory.a(), personalInfo.getUserCode());
		if (temps == null || temps.size() == 0) {
			if (scrollRefresh == 2) {
				showToast(getString(R.string.nohasmore));
			} else {
				originalityDatas.clear();
				mAdapter.notifyDataSetChanged();
				showToast(getString(R.string.nomessage));
			}
			return;
		}
		if (scrollRefresh != 2) {
			originalityDatas.clear();
			originalityDatas.addAll(temps);
			createImages();
			createCommentsAndPraise();
			mAdapter.notifyDataSetChanged();
		}
	}

	final void onLoadSuccess(final int code, final String msg) {
		switch (code) {
		case 41:
			// Example: with totalPage 3, loading page 3 moves currentPage to 4. The next pull-up
			// still requests page 4, but the reply is ignored here and only the no-more toast
			// shows.
			if (currentPage > totalPage) {
				showToast(getString(R.string.nohasmore));
				return;
			}
			onLoadOriginalList(msg);
			break;
		case 36:
			// Removes by the selectedPosition saved when the delete was started.
			originalityDatas.remove(positionIndex);
			mAdapter.notifyDataSetChanged();
			showToast(getString(R.string.deletesuccess), true);
			break;
		case 32:
			showToast(getString(R.string.publishsuccess));
			// The reply text is taken as the new comment's server id.
			comment.setId(msg);
			mAdapter.notifyDataSetChanged();
			break;
		case 34:
			showToast(getString(R.string.praisesuccess), true);
			break;
		default:
			break;
		}
	}

	private void onLoadOriginalList(final String msg) {
		JSONObject json = JSONObject.parseObject(msg);
		// The paging counters come from the reply, not from what was asked for.
		currentPage = json.getIntValue("CurrentPage");
		totalPage = json.getIntValue("TotalPage");
		List<Originality> temps = JSONArray.parseArray(
				json.getString("List"), Originality.class);
		if (temps == null || temps.size() == 0) {
			if (scrollRefresh == 2) {
				showToast(getString(R.string.nohasmore));
			} else {
				originalityDatas.clear();
				originalityDao.deleteDataByCategory(publishCategory.a(),
						personalInfo.getUserCode());
				mAdapter.notifyDataSetChanged();
				showToast(getString(R.string.nomessage));
			}
		} else {
			// Replacing loads also delete the cached rows for this category and owner, so the
			// cache matches the new first page.
			if (scrollRefresh != 2) {
				originalityDatas.clear();
				originalityDao.deleteDataByCategory(publishCategory.a(),
						personalInfo.getUserCode());
			}
			originalityDatas.addAll(temps);
			createImages();
			createCommentsAndPraise();
			// Inserts the whole shown list, earlier pages included.
			originalityDao.insertData(originalityDatas);
			mAdapter.notifyDataSetChanged();
		}
		// Moves past the page just shown. When currentPage already exceeds totalPage, it is left
		// as is.
		if (currentPage <= totalPage) {
			currentPage = currentPage + 1;
		}
	}

	/**
	 * Splits each post's photo string on "|", so "a.jpg|b.jpg" gives [a.jpg, b.jpg] and a single
	 * URL gives a one-item list. Posts without photos get neither images nor the owner code.
	 */
	private void createImages() {
		for (Originality originality : originalityDatas) {
			String xphotoUrl = originality.getPhotoUrl();
			if (!StringUtils.isEmpty(xphotoUrl)) {
				List<String> images = new ArrayList<String>();
				if (xphotoUrl.contains("|")) {
					String[] photoUrls = xphotoUrl.split("\\|");
					for (String photoUrl : photoUrls) {
						images.add(photoUrl);
					}
				} else {
					images.add(xphotoUrl);
				}
				originality.setImages(images);
				originality.setMyUserCode(personalInfo.getUserCode());
			}
		}

	}

	/**
	 * Parses the JSON strings in CommentList and ZanList into comments and praises. Empty strings
	 * or empty arrays leave the post's current lists unchanged.
	 */
	private void createCommentsAndPraise() {
		for (Originality originality : originalityDatas) {
			String xcommentList = originality.getCommentList();
			if (!StringUtils.isEmpty(xcommentList)) {
				List<Comment> comments = new ArrayList<Comment>();
				comments = JSONArray.parseArray(xcommentList, Comment.class);
				if (comments != null && comments.size() != 0) {
					originality.setComments(comments);
				}
			}

			String xzanList = originality.getZanList();
			if (!StringUtils.isEmpty(xzanList)) {
				List<GrowPathLike> xpraises = null;
				xpraises = JSONArray.parseArray(xzanList, GrowPathLike.class);
				if (xpraises != null && xpraises.size() != 0) {
					originality.setPraises(xpraises);
				}
			}
		}
	}

	/**
	 * Puts the list into its refreshing state. OriginalityAct calls this after a publish succeeds.
	 */
	public void refreshData() {
		lvData.setRefreshing();
	}

	@Override
	public void processResume() {
	}

}
