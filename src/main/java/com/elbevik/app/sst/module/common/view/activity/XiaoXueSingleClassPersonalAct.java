/*
 * Lets the user tick students in a refreshable list and returns the ticked students' ids and names
 * to the caller. The presenter owns the list of SingleClassPersonal items and the adapter shares
 * it. A tap only flips an item's select flag, and the adapter reports the selected ids and names
 * when confirm is pressed. processLogic shows any cached students at once and then sets up
 * refreshing. Each onRefresh asks the presenter to load the students for this user and school, and
 * the presenter calls back refreshList, stopRefreshing and updateEmptyState.
 */
package com.elbevik.app.sst.module.common.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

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

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountHelper;
import com.elbevik.app.sst.module.common.model.SingleClassPersonal;
import com.elbevik.app.sst.module.common.presenter.XiaoXueSingleClassPersonalContract;
import com.elbevik.app.sst.module.common.presenter.XiaoXueSingleClassPersonalPresenter;
import com.elbevik.app.sst.module.common.view.adapter.XiaoXueSingleClassPersonalAdapter;

import java.util.List;

public class XiaoXueSingleClassPersonalAct extends BaseAppMVPActivity implements
        OnRefreshListener,
        XiaoXueSingleClassPersonalContract.View {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.swipe_target)
    RecyclerView listView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;


    private String schoolId;
    private String userId;
    /**
     * The same key carries the preselected ids in and the chosen ids back out, so the caller reads
     * the result under it.
     */
    public static final String SELECT_ID = "selectId";
    private String selectId;
    private XiaoXueSingleClassPersonalAdapter adapter;


    /**
     * Starts for a result with request code 2, which the caller must match in onActivityResult.
     */
    public static void start(Activity activity, String selectId) {
        Intent intent = new Intent(activity, XiaoXueSingleClassPersonalAct.class);
        intent.putExtra(SELECT_ID, selectId);
        activity.startActivityForResult(intent, 2);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_single_class_personal;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("需请假学生");
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("确定");
    }

    @Override
    protected void initEvent() {
        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm needs both the id string and the name string to be non-empty before it
                // returns them.
                if (StringUtils.isEmpty(adapter.getSelectedIds()) || StringUtils.isEmpty(adapter.getSelectedNames())) {
                    showToast("请选择代请假学生");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(SELECT_ID, adapter.getSelectedIds());
                    intent.putExtra("selectName", adapter.getSelectedNames());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // This call creates the adapter if needed, because the adapter is built lazily in
        // refreshList and would still be null when the item listener is set on the next line.
        refreshList();
        adapter.setOnItemClickListener(new XiaoXueSingleClassPersonalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SingleClassPersonal bean = (SingleClassPersonal) ((XiaoXueSingleClassPersonalPresenter) getPresenter()).getDataList().get(position);
                // Only the item's flag changes; the adapter reads the flags when asked for the
                // selected ids and names.
                bean.setSelect(!bean.isSelect());
                adapter.notifyDataChanged();
            }
        });
    }

    @Override
    protected void processLogic() {
        // Cached students are shown before any refresh so the list is not blank. The shared list
        // is cleared first and filled in place, which avoids duplicates and keeps the adapter on
        // the same list object.
        List<SingleClassPersonal> classPersonals = ((XiaoXueSingleClassPersonalPresenter) getPresenter()).getCachedPersonals();
        if (classPersonals != null && classPersonals.size() > 0) {
            ((XiaoXueSingleClassPersonalPresenter) getPresenter()).getDataList().clear();
            ((XiaoXueSingleClassPersonalPresenter) getPresenter()).getDataList().addAll(classPersonals);
            refreshList();
        }
        swipeToLoadLayout.setOnRefreshListener(this);
        // Load-more is off, so only refresh calls onRefresh, which reloads the whole list.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    public XiaoXueSingleClassPersonalPresenter buildPresenter() {
        schoolId = AccountHelper.getSchoolId(mAppContext);
        // The value stored as userId is the account's user code, and that is what onRefresh sends
        // to the presenter.
        userId = AccountHelper.getUserCode(mAppContext);
        selectId = getIntent().getStringExtra(SELECT_ID);
        // The presenter receives the preselected ids passed in by start.
        return new XiaoXueSingleClassPersonalPresenter(this, selectId);
    }

    @Override
    public void refreshList() {
        if (adapter == null) {
            adapter = new XiaoXueSingleClassPersonalAdapter(this, ((XiaoXueSingleClassPersonalPresenter) getPresenter()).getDataList());
            listView.setLayoutManager(new LinearLayoutManager(XiaoXueSingleClassPersonalAct.this));
            listView.addItemDecoration(new LinearDividerItemDecoration(XiaoXueSingleClassPersonalAct.this));
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void stopRefreshing() {
        // Ends both the loading indicator and the pull-to-refresh spinner, whichever one is
        // showing.
        hideLoading();
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        ((XiaoXueSingleClassPersonalPresenter) getPresenter()).loadPersonals(userId, schoolId);
    }

    @Override
    public void updateEmptyState() {
        // The placeholder shows when the adapter has no items and hides once any are loaded.
        if (adapter.getDataCount() > 0 ) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message,
                    R.drawable.icon_empty);
        }
    }


}
