/*
 * Searches visitor sign-up records by a typed keyword and shows the matches in a list. Tapping the
 * search button or pressing the keyboard's search action calls doSearch. doSearch hides the
 * keyboard, checks the network and the keyword, then sends one "GetSchoolVisitSignUserList"
 * request with the school code and user id. The success callback passes the raw response to
 * onLoadSuccess. onLoadSuccess refills visitorsList, which is the same list the adapter from
 * processLogic reads, and switches between the list and the empty view.
 */
package com.elbevik.app.sst.ui.activity.visitors;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.vistitors.Visitors;
import com.elbevik.app.sst.ui.adapter.visitors.VisitorsRecordAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.act_visitors_search)
public class VisitorsSearchAct extends BaseAppFragmentActivity {

	@ViewInject(R.id.headBack)
	private ImageButton headBack;
	@ViewInject(R.id.headTitle)
	private TextView headTitle;
	@ViewInject(R.id.headRight)
	private ImageButton headRight;
	@ViewInject(R.id.empty)
	private TextView empty;
	@ViewInject(R.id.layoutHead)
	private View layoutHead;
	@ViewInject(R.id.keyWord)
	private EditText keyWord;
	@ViewInject(R.id.search)
	private TextView search;
	@ViewInject(R.id.listview)
	private ListView listview;

	private VisitorsRecordAdapter visitorsRecordAdapter;
	/**
	 * The adapter holds this same instance, so results are cleared and added in place rather than
	 * assigning a new list.
	 */
	private List<Visitors> visitorsList = new ArrayList<Visitors>();

	@Override
	protected void initEvent() {

		headBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doSearch();
			}
		});

		keyWord.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch();
				}

				// Returning false leaves the event unconsumed, so the editor's default handling
				// for the action still runs after the search starts.
				return false;
			}
		});

	}

	@Override
	protected void processLogic() {

		headTitle.setText("搜索");
		// The record fragment builds the same adapter with false as the last argument.
		visitorsRecordAdapter = new VisitorsRecordAdapter(this, visitorsList,
				true);
		listview.setAdapter(visitorsRecordAdapter);

	}

	final void doSearch() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before any check, so it closes even when the search is then
		// refused.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		// The network check comes before the keyword check, so an offline user with an empty
		// keyword sees only the network toast.
		if (!AppUtils.isNetworkConnected(mAppContext)) {
			showToast(getString(R.string.common_network_notopen));
		} else {

			if (StringUtils.isEmpty(keyWord.getText().toString())) {
				showToast("请输入搜索条件");
			} else {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("school", AccountCache.getSchoolCode(mAppContext));
				jsonObject.put("usercode", AccountCache.getUserId(mAppContext));
				jsonObject.put("key", keyWord.getText().toString());
				// Only page 1 with a page size of 30 is requested, and this screen has no paging,
				// so at most one page of results is ever fetched.
				jsonObject.put("p", 1);
				jsonObject.put("ps", 30);
				request("GetSchoolVisitSignUserList", jsonObject,
						new OnSyncListener() {

							@Override
							public void onSyncStart(int method) {
								showLoading(getString(R.string.common_loading_submit));
							}

							@Override
							public void onSyncSuccess(int method, String object) {
								hideLoading();
								onLoadSuccess(object);
							}

							@Override
							public void onSyncError(int method) {
								hideLoading();
								showToast(getString(R.string.common_loading_fail));
							}

							@Override
							public boolean isShowErrorMsg() {
								return false;
							}

						});
			}
		}
	}

	final void onLoadSuccess(String json) {

		// A null response shows a toast and leaves the current list, the empty view and their
		// visibility unchanged.
		if (json == null) {
			showToast("暂无数据");
		} else {
			JSONObject jsonObject = JSONObject.parseObject(json);
			JSONArray jsonArray = jsonObject
					.e("List");
			// The list starts empty, so when "List" is missing or has no items the clear and
			// addAll below leave visitorsList empty and the empty view is shown.
			List<Visitors> list = new ArrayList<Visitors>();
			if (jsonArray != null && jsonArray.size() > 0) {
				empty.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				list = a_2
						.b(jsonArray.toString(),
								Visitors.class);
			} else {
				listview.setVisibility(View.GONE);
				empty.setVisibility(View.VISIBLE);
			}
			// The clear runs before the add, so each search replaces earlier results instead of
			// appending to them.
			visitorsList.clear();
			visitorsList.addAll(list);
			visitorsRecordAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setRoleSkin(SkinType objSkinType, SkinResources objResSkin) {
		// Only the child skin restyles the header, and any other skin type leaves it as it is. An
		// exception from the restyle is printed and does not stop the activity.
		switch (objSkinType) {
		case SKIEN_TYPE_CHILD:
			try {
				setRoleHeadSkin(objSkinType, objResSkin, headBack, layoutHead);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void setDefaultSkin() {
		// The base defaults are applied first, then the header back button and head layout are
		// reset.
		super.setDefaultSkin();
		setDefaultHeadSkin(headBack, layoutHead);
	}

}
