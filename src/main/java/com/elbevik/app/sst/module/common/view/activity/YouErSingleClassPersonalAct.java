/*
 * Lets the user pick students for a leave request and returns the picks to the calling screen.
 * createPresenter reads the account code and role and the incoming selectId, and builds the
 * presenter. processLogic shows any list the presenter already holds, then starts an automatic
 * refresh whose onRefresh calls loadStudents. The activity implements SingleClassContract.View, so
 * the presenter can report back through refreshAdapter, updateEmptyView and onLoadFinished. The
 * adapter wraps the presenter's own data list, and the confirm button packs the adapter's selected
 * ids and names into the result.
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
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountHelper;
import com.elbevik.app.sst.module.common.presenter.SingleClassContract;
import com.elbevik.app.sst.module.common.presenter.SingleClassPresenter;
import com.elbevik.app.sst.module.common.model.SingleClassPersonal;
import com.elbevik.app.sst.module.common.view.adapter.SingleClassAdapter;

import java.util.List;

/**
 * @ClassName: YouErSingleClassPersonalAct
 * @Description: 选择需请假学生
 */
public class YouErSingleClassPersonalAct extends BaseAppMVPActivity implements OnRefreshListener, SingleClassContract.View {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;


    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;


    /**
     * Stays null until the first refreshAdapter call, which is why the confirm branch checks it
     * before use.
     */
    private SingleClassAdapter adapter;
    private String userId;
    /**
     * Taken from the launching intent and handed unchanged to the presenter. It is null when the
     * caller gave no extra.
     */
    private String selectId;
    private String userRole;

    /**
     * Names the incoming extra; the result intent reuses the same key as the literal "selectId".
     */
    public static final String SELECT_ID_EXTRA = "selectId";


    /**
     * Opens the picker with request code 2. The caller must check for 2 in onActivityResult.
     */
    public static void start(Activity mAct, String selectId) {
        Intent intent = new Intent(mAct, YouErSingleClassPersonalAct.class);
        intent.putExtra(SELECT_ID_EXTRA, selectId);
        mAct.startActivityForResult(intent, 2);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_single_class_personal;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("需请假学生");
        // The button is always shown because taps only mark rows, and confirm is the only way to
        // return a result.
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("确定");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void processLogic() {
        // A preloaded list is shown before the network load. The list is cleared first so the rows
        // are not added twice.
        List<SingleClassPersonal> singleClassPersonals = ((SingleClassPresenter) getPresenter()).getInitList();
        // A null or empty preloaded list skips straight to the network load, leaving the adapter
        // uncreated until the presenter's first refresh.
        if (singleClassPersonals != null && singleClassPersonals.size() > 0) {
            ((SingleClassPresenter) getPresenter()).getDataList().clear();
            ((SingleClassPresenter) getPresenter()).getDataList().addAll(singleClassPersonals);
            refreshAdapter();
        }
        // The listener must be set before autoRefresh, because autoRefresh triggers onRefresh,
        // which does the actual load.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    @OnClick({R.id.ib_head_back,
            R.id.btn_head_right})
    public void onClick(View view) {
        // Taps that FastClickUtils reports as too quick are dropped before either branch runs.
        if (FastClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                //确定
                if (adapter == null || StringUtils.isEmpty(adapter.getSelectIds()) || StringUtils.isEmpty(adapter.getSelectNames())) {
                    showToast("请选择代请假学生");
                    return;
                }
                Intent intent = new Intent();
                // This is the same key as SELECT_ID_EXTRA. The result also carries the names and
                // the presenter's selected personal.
                intent.putExtra("selectId", adapter.getSelectIds());
                intent.putExtra("selectName", adapter.getSelectNames());
                intent.putExtra("singleClassPersonal", ((SingleClassPresenter) getPresenter()).getSelectedPersonal());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void refreshAdapter() {
        if (adapter == null) {
            // The adapter keeps the presenter's list rather than a copy of it, so anything
            // processLogic or the presenter adds there shows after notifyChanged.
            adapter = new SingleClassAdapter(this, ((SingleClassPresenter) getPresenter()).getDataList());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new LinearDividerItemDecoration(context));
            adapter.setOnItemClickListener(new SingleClassAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(SingleClassPersonal scp, int position) {
                    // A tap only flips the row's own flag and redraws. Nothing is returned until
                    // confirm.
                    scp.setSelect(!scp.isSelect());
                    adapter.notifyChanged();
                }
            });
        } else {
            // Later calls only redraw. The layout manager, divider and listener are attached once,
            // so repeated refreshes don't stack dividers.
            adapter.notifyChanged();
        }
    }

    @Override
    public SingleClassPresenter createPresenter() {
        // userId is filled from getUserCode and passed to loadStudents together with the role.
        userId = AccountHelper.getUserCode(mAppContext);
        // The role and code are passed to loadStudents in that order on every refresh.
        userRole = AccountHelper.getUserRole(mAppContext);

        selectId = getIntent().getStringExtra(SELECT_ID_EXTRA);
        return new SingleClassPresenter(this, selectId);
    }

    @Override
    public void onRefresh() {
        // Offline, no request is made; the spinner is stopped and any rows already shown stay on
        // screen.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((SingleClassPresenter) getPresenter()).loadStudents(userRole, userId);
        }
    }

    @Override
    public void onLoadFinished() {
        // Stops both the loading dialog and the swipe indicator, whether the load succeeded or
        // not.
        hideLoading();
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void updateEmptyView() {
        // Requires refreshAdapter to have created the adapter before the presenter calls this.
        if (adapter.getDataCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }






}
