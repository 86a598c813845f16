/*
 * Runs a keyword search for visitors through VisitorSearchPresenter and lists the results in a
 * RecyclerView. createPresenter reads the user id and school code from AccountCache and builds the
 * presenter. initView then wraps the presenter's own visitor list in a VisitorsAdapter and opens
 * in the empty state. The search button and the keyboard's search action both go through
 * performSearch, which hides the keyboard and passes the typed text to the presenter. The
 * presenter answers through onSearchFinished, showSearchResult and onDataEmpty. Tapping a row
 * opens VisitorsDetailsAct for that visitor.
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
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.visitor.presenter.VisitorSearchContract;
import com.elbevik.app.sst.module.visitor.presenter.VisitorSearchPresenter;
import com.elbevik.app.sst.module.visitor.model.Visitors;
import com.elbevik.app.sst.module.visitor.view.adapter.VisitorsAdapter;
import com.elbevik.app.sst.common.helper.AccountCache;

/**
 * 幼儿园访客-搜索页面
 */
public class YouErVisitorsSearchAct extends BaseAppMVPActivity implements VisitorSearchContract.SearchView {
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
    /**
     * The progress layout switches the screen between the result list and the empty placeholder.
     * showSearchResult and onDataEmpty are the only methods here that change it.
     */
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    /**
     * userId and schoolId are set only in createPresenter, so they stay null until a presenter has
     * been built.
     */
    private String userId;
    private String schoolId;
    private VisitorsAdapter adapter;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Each call builds a new presenter and reads the account values again.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_visitors_search;
    }

    public static void start(Context mContext) {
        // The intent carries no extras, so the screen always starts with an empty keyword and no
        // results.
        mContext.startActivity(new Intent(mContext, YouErVisitorsSearchAct.class));
    }

    public VisitorSearchPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolCode(mAppContext);
        // schoolId is passed before userId, so keep this order if the presenter's constructor
        // changes.
        return new VisitorSearchPresenter(this, mAppContext, schoolId, userId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("搜索");
        // The search button is made visible in code, whatever the layout sets.
        search.setVisibility(View.VISIBLE);
        keyWord.setHint(getString(R.string.visitors_edit_hint));
        // The adapter shares the presenter's list, so presenter updates reach the screen only
        // through onSearchFinished.
        adapter = new VisitorsAdapter(mAppContext,((VisitorSearchPresenter) getPresenter()).getVisitors(),true);
        listview.setAdapter(adapter);
        listview.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
        listview.setLayoutManager(new LinearLayoutManager(mAppContext));
        // The page opens in the empty state and stays there until a search returns results.
        onDataEmpty();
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
                // Searches only on the keyboard's search action. Returning false leaves the
                // editor's default handling of the key in place.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    performSearch();
                }
                return false;
            }
        });
        // adapter is created in initView, so this line needs initView to have run before
        // initEvent, or it throws a NullPointerException.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object object) {
                Intent intent = new Intent(mAppContext, VisitorsDetailsAct.class);
                // Every clicked item must be a Visitors; any other type throws ClassCastException
                // here.
                intent.putExtra("visitor",(Visitors)object);
                // Request code 99 marks results that come back from the details screen.
                startActivityForResult(intent, 99);
            }
        });
    }

    private void performSearch() {
        // Hiding the keyboard is best effort. getCurrentFocus() is null when no view has focus,
        // and the caught exception still lets the search below run.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((VisitorSearchPresenter) getPresenter()).search(keyWord.getText().toString());
    }

    @Override
    public void onSearchFinished() {
        // The adapter redraws from the list it shares with the presenter; no new data is passed
        // in.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSearchResult() {
        // The base class's onDataNoMore runs first, and then the progress layout shows the list.
        super.onDataNoMore();
        mProgressLayout.showContent();
    }

    @Override
    public void onDataEmpty() {
        // The base empty-state handling runs before the placeholder image and message are shown.
        super.onDataEmpty();
        // The empty state always uses the img_empty drawable, whatever the account type.
        mProgressLayout.showEmpty(R.drawable.img_empty,getString(R.string.empty_no_message),null);
    }
}
