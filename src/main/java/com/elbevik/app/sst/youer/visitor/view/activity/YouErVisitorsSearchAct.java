/*
 * Lets the user search visitor records by keyword and open one in VisitorsDetailsAct.
 * VisitorSearchPresenter owns the result list that the adapter wraps. The activity passes the
 * keyword to the presenter and reacts to its refreshAdapter, showDataView and showEmptyView
 * callbacks. A search starts from the search button or from the keyboard's search action, and both
 * go through performSearch.
 */
package com.elbevik.app.sst.youer.visitor.view.activity;

import com.elbevik.app.sst.common.helper.AccountCache;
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
import com.elbevik.app.sst.module.visitor.view.activity.VisitorsDetailsAct;
import com.elbevik.app.sst.youer.visitor.view.adapter.VisitorListAdapter;

/**
 *来访搜索
 */
public class YouErVisitorsSearchAct extends BaseAppMVPActivity implements VisitorContract.VisitorSearchView {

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
     * Cached from the account stores when the presenter is created.
     */
    private String userId, userCode;

    @Override
    public MvpContract.PresenterLifecycle initPresenter() {
        return createPresenter();
    }

    /**
     * Launches the search screen with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, YouErVisitorsSearchAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_visitors_search;
    }

    /**
     * Called from initPresenter; reads the current user id and code and hands them to the
     * presenter.
     */
    public VisitorSearchPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        userCode = AccountHelper.getUserCode(mAppContext);
        return new VisitorSearchPresenter(this, context, userId, userCode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("搜索");

        // The adapter wraps the presenter's own list, so results appear only after refreshAdapter
        // runs; the third argument, true, is passed to VisitorListAdapter as it stands.
        adapter = new VisitorListAdapter(context, ((VisitorSearchPresenter) getPresenter()).getDataList(), true);
        listview.setAdapter(adapter);
        listview.addItemDecoration(new LinearDividerItemDecoration(context));
        listview.setLayoutManager(new LinearLayoutManager(context));
        // Before any search, the screen starts in the empty state.
        showEmptyView();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });
        keyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false leaves the
                // default handling of the action in place.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    performSearch();
                }
                return false;
            }
        });

        adapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onClick(View v, Object object) {
                Intent intent = new Intent(YouErVisitorsSearchAct.this.context, VisitorsDetailsAct.class);
                // The clicked item is cast to Visitors and sent under the key visitor, with
                // request code 99.
                intent.putExtra("visitor", (Visitors) object);
                startActivityForResult(intent, 99);
            }
        });

    }

    /**
     * The keyword text is sent untrimmed, even when it is empty.
     */
    private void performSearch() {
        // Hiding the keyboard sits in a try block because getCurrentFocus() can return null; a
        // failure is only logged, and the search still runs.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((VisitorSearchPresenter) getPresenter()).search(keyWord.getText().toString());
    }

    @Override
    public void refreshAdapter() {
        adapter.notifyDataChanged();
    }

    @Override
    public void showDataView() {
        // The base activity state and the EmptyLayout are both switched here so that they stay in
        // agreement.
        super.showContentView();
        emptyLayout.hideEmptyLayout();

    }

    @Override
    public void showEmptyView() {
        // Both empty indicators are shown together, using the empty_no_message text and img_empty.
        super.showEmptyView();
        emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
    }
}
