/*
 * Shows a list of class choices passed in by the caller, lets the user tap one, and returns the
 * whole list as the activity result. start places the list in the intent and opens the screen for
 * a result. initView reads the list back and builds the list view only when it has items. A tap
 * marks the item as selected through the adapter, sends classList back with RESULT_OK and closes
 * the screen. Pull-to-refresh and load-more are both turned off because the data comes only from
 * the intent.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.module.homework.view.adapter.XiaoXueSelectClassAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XiaoXueCheckDetailSelectClassAct extends BaseAppActivity {

    /**
     * Extra key used both for the list that comes in and for the list sent back in the result.
     */
    public static final String extraClassList = "extra.class.list";

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private XiaoXueSelectClassAdapter adapter;
    private List<WinChoosableItem> classList = new ArrayList<>();

    /**
     * The list is cast to Serializable, so an implementation that is not serializable throws
     * ClassCastException here. Request code 1 is the value the caller's result handling must
     * match.
     */
    public static void start(Activity activity, List<WinChoosableItem> classList) {
        Intent intent = new Intent(activity, XiaoXueCheckDetailSelectClassAct.class);
        intent.putExtra(extraClassList, (Serializable) classList);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(R.string.sel_class));

        // Nothing is fetched on this screen, so the refresh gestures are disabled rather than left
        // to show an empty spinner.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        // Replaces the empty default list and is null if the extra is absent. The check below then
        // leaves the progress layout in its first state without building the list.
        classList = (List<WinChoosableItem>) getIntent().getSerializableExtra(extraClassList);
        if (!StringUtils.isEmpty(classList) && classList.size() > 0) {
            mProgressLayout.showContent();
            setupList();
        }
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        if (FastClickUtils.isFastClick()) return;

        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The adapter is built over classList itself, and the result returns that same list after
     * selectItem has run on the tapped item.
     */
    private void setupList() {
        adapter = new XiaoXueSelectClassAdapter(mAppContext, classList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new XiaoXueSelectClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WinChoosableItem item, int position) {
                // selectItem runs before the result is built so that the returned list already
                // reflects the tap.
                adapter.selectItem(item);
                Intent intent = new Intent();
                intent.putExtra(extraClassList, (Serializable) classList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        adapter.notifyDataSetChanged();
    }
}
