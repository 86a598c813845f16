/*
 * Lets the user choose who a growth record is synced to inside one class. The choice is either the
 * whole class, through a checkbox in the list header, or individual people from a list the
 * presenter loads by user id and class code. The adapter is built on the presenter's data list,
 * and the row and header listeners flip select flags on its items. Checking the class clears every
 * selected person, and selecting any person unchecks the class. The right header button hands the
 * choice back to the caller through setResult and finishes.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import com.elbevik.app.library.support.util.RecyclerViewUtils;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.AppUtils;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.app.base.adapter.BaseHeaderAdapter;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.SingleClassPersonal;
import com.elbevik.app.sst.module.timeline.view.adapter.PersonalAdapter;
import com.elbevik.app.sst.youer.timeline.presenter.GrowPathSyncContract;
import com.elbevik.app.sst.youer.timeline.presenter.GrowPathSyncObjectPresenter;

import java.util.List;

/**
 * 功能描述：成长档案同步对象（班级内）
 */
public class YouErGrowPathSyncObjectAct extends BaseAppMVPActivity implements OnRefreshListener, GrowPathSyncContract.View {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    /**
     * Read once in onInitView; accountUserId and classCode are the arguments of every presenter
     * load, which onRefresh starts.
     */
    private String accountUserId;
    private String accountSchoolId;
    private PersonalAdapter personAdapter;
    private String classCode;
    private String className;
    /**
     * Code of the previous choice passed in by the caller; when it equals classCode the
     * whole-class checkbox starts checked.
     */
    private String syncObjectCode;
    private String syncObjectName;

    /**
     * Whole-class checkbox taken from the inflated header; on confirm it decides whether the class
     * or the per-person codes are returned.
     */
    private CheckBox classCheckBox;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // getPresenter is cast to GrowPathSyncObjectPresenter all through this activity, so the
        // presenter made here must stay of that type.
        return createSyncObjectPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_growpath_sync_object;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        accountUserId = AccountCache.getUserId(mAppContext);
        accountSchoolId = AccountHelper.getSchoolId(mAppContext);

        // All four values come from the launching intent; syncObjectName is read, but only the
        // other three are checked below.
        classCode = getIntent().getStringExtra("classCode");
        className = getIntent().getStringExtra("className");
        syncObjectCode = getIntent().getStringExtra("syncObjectCode");
        syncObjectName = getIntent().getStringExtra("syncObjectName");

        if (StringUtils.isEmpty(classCode) || StringUtils.isEmpty(className) || StringUtils.isEmpty(syncObjectCode)) {
            handleInvalidParams();
        }

        tvHeadTitle.setText("发送对象");
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("确定");

        // refreshAdapter must run first: it creates personAdapter, which the listener below
        // dereferences, and it sets the header-capable adapter before initClassHeader attaches the
        // header.
        refreshAdapter();
        initClassHeader();

        personAdapter.setOnItemSelectListener(new PersonalAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(SingleClassPersonal singlePerson, int position) {
                if (singlePerson != null) {
                    // Toggles the selection in place on the row's data object, so no copy of the
                    // list needs updating.
                    singlePerson.setSelect(!singlePerson.isSelect());

                    // Any selected person clears the whole-class selection
                    for (int i = 0; i < ((GrowPathSyncObjectPresenter) getPresenter()).getDataList().size(); i++) {
                        SingleClassPersonal personal = (SingleClassPersonal) ((GrowPathSyncObjectPresenter) getPresenter()).getDataList().get(i);
                        if (personal.isSelect()) {
                            classCheckBox.setChecked(false);
                            break;
                        }
                    }
                    // The loop above only ever unchecks the class box, so deselecting the last
                    // person leaves the class unchecked until the user ticks it again.
                    personAdapter.refresh();
                }
            }
        });
        // Only pull-to-refresh is enabled, and the first load is started by
        // CommonHelper.autoRefreshLayout rather than by a direct presenter call.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    private void initClassHeader() {
        // Inflated with the recycler view as parent but not attached to it, so it gets list layout
        // params; RecyclerViewUtils then installs it as the list header.
        View headerView = getLayoutInflater().inflate(R.layout.layout_growpath_sync_object_head, recyclerView, false);
        classCheckBox = (CheckBox) headerView.findViewById(R.id.cb_class);
        classCheckBox.setText(className);
        classCheckBox.setChecked(syncObjectCode.equals(classCode));

        classCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a check changes data: each selected person's flag is flipped to false,
                // while an uncheck just refreshes the list.
                if (((CheckBox) view).isChecked()) {
                    for (SingleClassPersonal personal : ((GrowPathSyncObjectPresenter) getPresenter()).getDataList()) {
                        if (personal.isSelect()) {
                            personal.setSelect(!personal.isSelect());
                        }
                    }
                }
                personAdapter.refresh();
            }
        });
        RecyclerViewUtils.setHeaderView(recyclerView, headerView);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Taps that come too soon after the last one are dropped, so confirm cannot set the result
        // or finish twice.
        if (FastClickUtils.isFastClick())
            return;

        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // Confirm is refused only when no person is selected and the class box is
                // unchecked.
                if (null != personAdapter && personAdapter.getSelectedCount() == 0 && !classCheckBox.isChecked()) {
                    showToast(R.drawable.bg_prompt_tip, "请选择发送对象");
                    return;
                }
                Intent intent = new Intent();
                // With the class box checked, the class code and name are returned; otherwise the
                // adapter's selected codes and names are.
                intent.putExtra("syncObjectCode", classCheckBox.isChecked() ? classCode : personAdapter.getSelectedCodes());
                intent.putExtra("syncObjectName", classCheckBox.isChecked() ? className : personAdapter.getSelectedNames());
                // The count is the adapter's selected count in both branches; isClassChecked tells
                // the caller which meaning the code and name have.
                intent.putExtra("syncObjectNum", personAdapter.getSelectedCount());
                intent.putExtra("isClassChecked", classCheckBox.isChecked());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefreshComplete() {
        // Stops the pull-to-refresh indicator when the view contract reports that a load has
        // ended.
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void refreshAdapter() {
        // Built lazily, once, on the presenter's own data list and wrapped in BaseHeaderAdapter so
        // the class header can sit above the rows; later calls only refresh.
        if (null == personAdapter) {
            personAdapter = new PersonalAdapter(this, ((GrowPathSyncObjectPresenter) getPresenter()).getDataList());
            BaseHeaderAdapter baseHeaderAdapter = new BaseHeaderAdapter(personAdapter);
            recyclerView.setAdapter(baseHeaderAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
            recyclerView.addItemDecoration(new LinearDividerItemDecoration(appContext));
        } else {
            personAdapter.refresh();
        }
    }

    @Override
    public void onLoadStart() {
        // The blocking loading indicator shows only when no rows exist yet; a refresh over
        // existing rows relies on the swipe indicator.
        if (((GrowPathSyncObjectPresenter) getPresenter()).getDataList().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void onLoadNone() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void onLoadSuccess(int recordCount, List<SingleClassPersonal> data) {
        // With recordCount 1 the adapter is emptied before setData; any other count goes to
        // setData without clearing, and refreshAdapter then redraws the adapter that already
        // exists.
        if (recordCount == 1) {
            personAdapter.clear();
        }
        personAdapter.setData(data);
        refreshAdapter();
    }

    @Override
    public void showEmptyView() {
        // Decided by the presenter's list size: any rows hide the empty layout, and zero rows show
        // the no-message placeholder.
        if (((GrowPathSyncObjectPresenter) getPresenter()).getDataList().size() > 0)
            emptyLayout.hideEmptyLayout();
        else
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
    }


    public GrowPathSyncObjectPresenter createSyncObjectPresenter() {
        return new GrowPathSyncObjectPresenter(this);
    }

    @Override
    public void onRefresh() {
        // When offline, no load is started, so the toast is shown and the refresh indicator is
        // stopped here directly.
        if (!AppUtils.isNetworkConnected(appContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((GrowPathSyncObjectPresenter) getPresenter()).loadData(accountUserId, classCode);
        }
    }

    @Override
    public void onLoadNoMore() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }
}
