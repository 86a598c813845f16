/*
 * Shows a fixed list of send types passed in by the caller, and turns a tap on one of the first
 * three rows into a contact-picker launch. The picker's OK result (request 23) is handed back
 * unchanged as this screen's own result, closing it. The screen closes at once if the title or the
 * list is missing. Pull-to-refresh and load-more are switched off because the list comes only from
 * extras.
 */
package com.elbevik.app.sst.notice.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.model.SelectSendType;
import com.elbevik.app.sst.common.view.activity.SelectContactsAct;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.notice.R;
import com.elbevik.app.sst.notice.R2;
import com.elbevik.app.sst.notice.view.adapter.NoticeSelectTypeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class NoticeSelectTypeAct extends BaseAppActivity {

    @BindView(R2.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R2.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R2.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Rows come from the "data" extra, and row position decides which picker mode a tap opens.
     */
    private ArrayList<SelectSendType> sendTypes;
    private NoticeSelectTypeAdapter adapter;

    /**
     * The caller receives the chosen contacts in onActivityResult with requestCode, forwarded from
     * request 23.
     */
    public static void start(Activity context, String title, ArrayList<SelectSendType> data, int requestCode) {
        Intent intent = new Intent(context, NoticeSelectTypeAct.class);
        intent.putExtra("data", data);
        intent.putExtra("title", title);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Null when the caller put no "data" extra.
        sendTypes = ((ArrayList<SelectSendType>) getIntent().getSerializableExtra("data"));

        String title = getIntent().getStringExtra("title");
        // A missing title or list ends the screen without setting a result.
        if (TextUtils.isEmpty(title) || sendTypes == null) {
            finish();
        } else {
            tvHeadTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.time_line_select_publish_type_title) : title);
            btnHeadRight.setVisibility(View.GONE);
            // Refresh and load-more are off because the list is fixed for the screen's lifetime.
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);

            setupList();
        }
    }

    @OnClick(R2.id.ib_head_back)
    public void onClick(View v) {
        // Checks the id and guards against fast clicks; only the header back button closes the
        // screen.
        if (!FastClickUtils.isFastClick() && v.getId() == R.id.ib_head_back) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 23:
                // The picker's data intent becomes this screen's result unchanged, so the original
                // caller reads the same extras. A cancel leaves this screen open for another
                // choice.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
            case 323:
                if (resultCode == Activity.RESULT_OK) {
                    // On OK from request 323 this opens the notice list, and this screen stays
                    // open.
                    NoticeListAct.start(this);
                }
                break;
        }
    }

    private void setupList() {
        // Built once; later calls only refresh the existing adapter.
        if (adapter == null) {
            adapter = new NoticeSelectTypeAdapter(NoticeSelectTypeAct.this, sendTypes);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(NoticeSelectTypeAct.this, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
            mRecyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!FastClickUtils.isFastClick()) {
                        // Row 0 opens the picker in "teacher" mode, row 1 in "class", and row 2 in
                        // "student" with its last flag false; taps on later rows do nothing. All
                        // use request 23.
                        if (position == 0) {
                            SelectContactsAct.startFromActivity(NoticeSelectTypeAct.this, "teacher", "", "", true, true, 23);
                        } else if (position == 1) {
                            SelectContactsAct.startFromActivity(NoticeSelectTypeAct.this, "class", "", "", true, true, 23);
                        } else if (position == 2) {
                            SelectContactsAct.startFromActivity(NoticeSelectTypeAct.this, "student", "", "", true, false, 23);
                        }
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

        // Runs on both paths so the empty state tracks the current list.
        updateEmptyState();
    }

    private void updateEmptyState() {
        // An empty list shows the empty-state icon and title instead of the list.
        if ((adapter.getItemCount() > 0)) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty,
                    getString(R.string.empty_title_text), null);
        }
    }
}
