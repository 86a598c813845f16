/*
 * A search screen that looks up visitors by keyword and lists the matches. The presenter is built
 * with the current account's user id and type. It also supplies the visitor list that the adapter
 * displays, and it drives the screen through refreshList, showContent and showEmpty. A search
 * starts from either the search button or the keyboard's search action, and each passes the
 * keyword text to the presenter. Tapping a row opens the details screen for that visitor and
 * expects a result back.
 */
package com.elbevik.app.sst.module.visitor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.base.ItemClickHelper;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.visitor.presenter.VisitorContract;
import com.elbevik.app.sst.module.visitor.presenter.VisitorSearchPresenter;
import com.elbevik.app.sst.module.visitor.model.Visitors;
import com.elbevik.app.sst.youer.visitor.view.adapter.VisitorListAdapter;

public class VisitorsSearchAct extends BaseAppMVPActivity implements
		VisitorContract.VisitorSearchView {

	/**
	 * Opens this screen with no extras, so the search always starts blank.
	 */
	public static void start(Context cxt) {
		Intent intent = new Intent(cxt, VisitorsSearchAct.class);
		cxt.startActivity(intent);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_visitors_search;
	}

	@BindView(R.id.layout_head)
	View layoutHead;
	@BindView(R.id.ib_head_back)
	ImageButton headBack;
	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	@BindView(R.id.ib_head_right)
	ImageButton headRight;

	@BindView(R.id.et_keyword)
	EditText keyWord;
	@BindView(R.id.iv_search)
	TextView search;
	@BindView(R.id.list_search_visit)
	RecyclerView listview;

	@BindView(R.id.empty_layout)
	EmptyLayout emptyLayout;

	private VisitorListAdapter adapter;

	/**
	 * Read from the account store when the presenter is created and handed to it, so searches run
	 * for this user and account type.
	 */
	private String userId;
	private String userType;

	@Override
	public MvpContract.PresenterLifecycle injectDependencies() {
		return createPresenter();
	}

	/**
	 * Re-reads user id and type on every call and returns a fresh presenter, so the stored fields
	 * always match the last presenter made.
	 */
	public VisitorSearchPresenter createPresenter() {
		this.userId = AccountHelper.getUserId(mAppContext);
		this.userType = AccountHelper.getAccountType(mAppContext);
		return new VisitorSearchPresenter(this, context, userId, userType);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		headTitle.setText("搜索");
		// The adapter is given the presenter's visitor list here, so the presenter must already
		// exist when initView runs.
		adapter = new VisitorListAdapter(context, ((VisitorSearchPresenter) getPresenterInstance())
				.getVisitors(), true);
		listview.setAdapter(adapter);
		listview.addItemDecoration(new LinearDividerItemDecoration(context));
		listview.setLayoutManager(new LinearLayoutManager(context));
		// The screen starts in the empty state until a search delivers results.
		showEmpty();
	}

	@Override
	protected void addListeners() {
		headBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				searchVisitors();
			}
		});
		keyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action triggers a search; other editor actions are
				// ignored.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchVisitors();
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});
		adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {

			@Override
			public void onClick(View view, Object data) {
				Intent intent = new Intent(context, VisitorsDetailsAct.class);
				// The clicked row's data is cast to Visitors and sent under the key "visitor", so
				// adapter items must be Visitors.
				intent.putExtra("visitor", ((Visitors) data));
				// Request code 99 identifies this details launch when its result returns.
				startActivityForResult(intent, 99);
			}

		});

	}

	private void searchVisitors() {
		// Hiding the keyboard can throw, for example when no view has focus; the error is
		// swallowed so the search below still runs.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(VisitorsSearchAct.this
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
		((VisitorSearchPresenter) getPresenterInstance()).search(keyWord.getText().toString());
	}

	/**
	 * Called by the presenter after the visitor list changes, so the adapter redraws from that
	 * list.
	 */
	@Override
	public void refreshList() {
		adapter.notifyDataChanged();
	}

	@Override
	public void showContent() {
		super.showContentView();
		// The base content view is shown first, then the empty placeholder is hidden.
		emptyLayout.hideEmptyLayout();
	}

	@Override
	public void showEmpty() {
		super.showEmpty();
		// Shows the no-message text and empty icon over the base class's empty state.
		emptyLayout.showEmptyLayout(R.string.empty_no_message,
				R.drawable.icon_empty);
	}

}
