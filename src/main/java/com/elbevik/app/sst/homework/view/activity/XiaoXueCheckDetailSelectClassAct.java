/*
 * Shows a list of classes passed in by the caller and hands the list back once the user taps one.
 * start puts the list into the intent as a Serializable extra and opens this screen for a result
 * with request code 1. initView reads the list back and builds the recycler view only when the
 * list has entries. Tapping an item calls the adapter's selectItem, puts classList back under the
 * same key, and finishes with RESULT_OK. The back button finishes without setting a result, so the
 * caller then sees Android's default RESULT_CANCELED.
 */
package com.elbevik.app.sst.homework.view.activity;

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

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.view.adapter.SingleSelectClassAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XiaoXueCheckDetailSelectClassAct extends BaseAppActivity {
    /**
     * One key is used both for the list passed in and for the list returned in the result.
     */
    public final static String EXTRA_CLASS_LIST = "extra.class.list";
    /**
     * Starts as an empty list, but initView replaces it with whatever the intent carries, which is
     * null when the extra is absent.
     */
    private List<WinChoosableItem> classList = new ArrayList<>();
    private SingleSelectClassAdapter adapter;

    // ====== 标题栏 =======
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

    /**
     * The list is cast to Serializable, so a list type that is not Serializable fails at this
     * cast. The caller's onActivityResult must check for request code 1.
     */
    public static void start(Activity context, List<WinChoosableItem> classList) {
        Intent intent = new Intent(context, XiaoXueCheckDetailSelectClassAct.class);
        intent.putExtra(EXTRA_CLASS_LIST, (Serializable) classList);
        context.startActivityForResult(intent, 1);
    }


    // ====== Base Methods Start =======

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.sel_class));

        // Refresh and load-more are both turned off; the shared layout is used only for its list
        // and progress states.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        classList = (List<WinChoosableItem>) getIntent().getSerializableExtra(EXTRA_CLASS_LIST);
        // When the list is empty, no adapter is created and the progress layout keeps its initial
        // state.
        if (!StringUtils.isEmpty(classList)) {
            if (classList.size() > 0) {
                mProgressLayout.showContent();
                setupRecyclerView();
            }
        }
    }

    // ====== Base Methods End =======

    @OnClick({R.id.ib_head_back})
    public void onClick(View v) {
        // Taps that FastClickUtils reports as too fast are ignored, so a double tap cannot call
        // finish twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ib_head_back) {
            finish();
        }
    }

    private void setupRecyclerView() {
        adapter = new SingleSelectClassAdapter(mAppContext, classList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
        mRecyclerView.setAdapter(adapter);
        // selectItem runs before the result intent is built, and the activity finishes after the
        // first tap, so only one choice can be made.
        adapter.setOnItemClickListener(new SingleSelectClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WinChoosableItem item, int position) {
                adapter.selectItem(item);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_CLASS_LIST, (Serializable) XiaoXueCheckDetailSelectClassAct.this.classList);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // Redraws the rows once after the adapter and listener are attached.
        adapter.notifyDataSetChanged();
    }
}
