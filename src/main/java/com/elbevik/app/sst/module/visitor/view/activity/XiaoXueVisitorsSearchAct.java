/*
 * Runs a visitor search screen. The user types a keyword and taps the search text or the
 * keyboard's search action, the keyboard is hidden, and the keyword goes to a
 * VisitorSearchPresenter. The presenter owns the visitor list that the adapter displays. Results
 * therefore appear only when the presenter calls back onSearchFinished to refresh the adapter, and
 * showSearchResult or onDataEmpty to switch the progress layout between content and the empty
 * state. Tapping a result opens VisitorsDetailsAct for that visitor.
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
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.visitor.presenter.VisitorSearchContract;
import com.elbevik.app.sst.module.visitor.presenter.VisitorSearchPresenter;
import com.elbevik.app.sst.module.visitor.model.Visitors;
import com.elbevik.app.sst.module.visitor.view.adapter.VisitorsAdapter;

public class XiaoXueVisitorsSearchAct extends BaseAppMVPActivity implements VisitorSearchContract.SearchView {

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
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private VisitorsAdapter adapter;
    /**
     * Read from AccountCache in buildPresenter and handed to the presenter; nothing else in this
     * class reads them.
     */
    private String schoolId, userId;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    /**
     * No extras are needed, since the school and user are read from AccountCache rather than from
     * the intent.
     */
    public static void launch(Context from) {
        from.startActivity(new Intent(from, XiaoXueVisitorsSearchAct.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_visitors_search;
    }

    /**
     * Fills schoolId and userId as a side effect before building the presenter, so both fields
     * stay null until injectDependencies has run.
     */
    public VisitorSearchPresenter buildPresenter() {
        schoolId = AccountCache.getSchoolCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        return new VisitorSearchPresenter(this, this.mAppContext, schoolId, userId);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.headTitle.setText(this.getString(R.string.common_search_text));
        search.setVisibility(View.VISIBLE);
        keyWord.setHint(this.getString(R.string.visitors_edit_hint));

        // The adapter wraps the presenter's own visitor list, so new results become visible only
        // when onSearchFinished calls notifyDataSetChanged; getPresenter must already return the
        // VisitorSearchPresenter from buildPresenter or the cast fails.
        adapter = new VisitorsAdapter(mAppContext, ((VisitorSearchPresenter) getPresenter()).getVisitors(), true);

        listview.setAdapter(adapter);
        listview.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
        listview.setLayoutManager(new LinearLayoutManager(mAppContext));
        // Starts in the empty state because no search has run yet.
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
                searchVisitors();
            }
        });
        // Returning false leaves the editor's default action handling in place after the search
        // has been started.
        keyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                    searchVisitors();
                return false;
            }
        });
        // The adapter is created in initView, so initEvent must run after it; each click hands the
        // clicked Visitors item to the detail screen under the "visitor" extra.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, Object o) {
                Intent intent = new Intent(mAppContext, VisitorsDetailsAct.class);
                intent.putExtra("visitor", (Visitors) o);
                startActivityForResult(intent, 99);
            }
        });
    }

    private void searchVisitors() {
        // If no view has focus, getCurrentFocus returns null and the resulting exception is
        // swallowed, so failing to hide the keyboard never stops the search.
        try {
            ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        } catch (Exception e) {
        }
        ((VisitorSearchPresenter) getPresenter()).search(keyWord.getText().toString());
    }


    @Override
    public void onSearchFinished() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSearchResult() {
        // Runs the base class's no-more-data handling, then shows the list content instead of the
        // empty or progress state.
        super.onDataNoMore();
        mProgressLayout.showContent();
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        mProgressLayout.showEmpty(R.drawable.icon_state_empty,
                getString(R.string.empty_no_message), null);
    }
}
