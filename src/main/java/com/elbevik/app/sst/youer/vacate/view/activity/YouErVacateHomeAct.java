/*
 * Lists leave requests with pull-to-refresh and load-more, and opens the detail screen when a
 * request is tapped. Some identities also get a header button that opens YouErVacateReplaceAct.
 * VacateListPresenter owns the list, and the adapter shows that same list. The presenter reports
 * back through onVacateLoaded, showList, refreshEmptyState, stopRefresh and the toast callbacks.
 * Loading starts only after the storage permissions are granted in loadList. onResume reloads when
 * a submission on the detail screen has set VACATE_SEND.
 */
package com.elbevik.app.sst.youer.vacate.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import android.content.Context;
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

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.model.vacate.Vacate;
import com.elbevik.app.sst.module.vacate.presenter.VacateListContract;
import com.elbevik.app.sst.module.vacate.presenter.VacateListPresenter;
import com.elbevik.app.sst.module.vacate.view.activity.YouErVacateDetailAct;
import com.elbevik.app.sst.module.vacate.view.activity.YouErVacateReplaceAct;
import com.elbevik.app.sst.youer.vacate.view.adapter.YouErVacateAdapter;

import java.util.List;

public class YouErVacateHomeAct extends BaseAppMVPActivity implements OnRefreshListener, OnLoadMoreListener, VacateListContract.VacateListView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    /**
     * Created on the first showList call, from the presenter's list.
     */
    private YouErVacateAdapter adapter;
    private String accountId;
    private String schoolId;
    private String classId;
    private int roleType;
    private String accountName;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, YouErVacateHomeAct.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set by the detail screen after a successful submit. It is cleared right after the
        // refresh, so each submission causes exactly one reload.
        if (getAppPreferences().getBoolean(SharedPrefKey.VACATE_SEND, false)) {
            onRefresh();
            getAppPreferences().edit().putBoolean(SharedPrefKey.VACATE_SEND, false).commit();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_vacate;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        accountId = AccountHelper.getUserId(mAppContext);
        schoolId = AccountHelper.getSchoolId(mAppContext);
        classId = AccountCache.getClassCode(mAppContext);
        roleType = AccountCache.getIdentity(mAppContext);
        accountName = AccountHelper.getAccountName(mAppContext);

        tvHeadTitle.setText("请假");
        // The button is made visible only for the identities this check accepts; for others it
        // keeps the layout's visibility.
        if (AccountCache.isIdentity2Or5Or6(mAppContext)) {
            btnHeadRight.setVisibility(View.VISIBLE);
            btnHeadRight.setText("代请假");
        }
        // reload=false makes the presenter run initLoad before fetching the first page.
        loadList(false);
    }

    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        adapter.setOnItemClickListener(new YouErVacateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Vacate vacate, int position) {
                // Stops a double tap from opening the detail screen twice.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // The built detail screen (module.vacate) takes the note through its start.
                YouErVacateDetailAct.start(YouErVacateHomeAct.this, vacate, vacate.getId());
            }

        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            // Opens the form for requesting leave on someone else's behalf.
            case R.id.btn_head_right:
                startActivity(new Intent(YouErVacateHomeAct.this, YouErVacateReplaceAct.class));
                break;
        }
    }

    @Override
    public void stopRefresh() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void showList() {
        // The adapter wraps the presenter's own list, so later loads only need notifyDataSetChanged, not a
        // new adapter.
        if (adapter == null) {
            adapter = new YouErVacateAdapter(appContext, ((VacateListPresenter) getPresenter()).getVacateList());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onVacateLoaded(int state, List<Vacate> list) {
        if (state == 1) {
            adapter.clear();
        }
        adapter.addAll(list);
        showList();
    }

    @Override
    public void showLoading() {
        showLoading(getString(R.string.load_data_start));
    }

    @Override
    public void showNoData() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void refreshEmptyState() {
        // Decides from the presenter's list size rather than from the last response, so an empty
        // later page does not hide earlier rows.
        if (((VacateListPresenter) getPresenter()).getVacateList().size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    /**
     * Reads the account values and passes them, with the user code, into the presenter, which
     * keeps them for its requests.
     */
    public VacateListPresenter buildPresenter() {
        accountId = AccountHelper.getUserId(mAppContext);
        schoolId = AccountHelper.getSchoolId(mAppContext);
        classId = AccountCache.getClassCode(mAppContext);
        roleType = AccountCache.getIdentity(mAppContext);
        accountName = AccountHelper.getAccountName(mAppContext);
        return new VacateListPresenter(this, schoolId, accountId, classId, accountName, roleType, AccountHelper.getUserCode(mAppContext));
    }


    @Override
    public void onLoadMore() {
        // When offline, it shows a toast and stops the spinner so the load-more indicator does not
        // stay visible. When online, it fetches the next page.
        if (!AppUtils.isNetworkConnected(appContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((VacateListPresenter) getPresenter()).loadVacateList(false);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh skips initLoad and asks for the first page again.
        if (!AppUtils.isNetworkConnected(appContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            loadList(true);
        }
    }

    @Override
    public void showNoMore() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 is the code loadList gives the permission settings dialog, so returning
        // from settings retries the initial load.
        if (requestCode == 9) {
            loadList(false);
        }
    }

    /**
     * Both storage permissions must be granted before any request is made. Denial either sends the
     * user to settings or closes the screen.
     */
    private void loadList(final boolean reload) {
        String[] perms = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission
                .WRITE_EXTERNAL_STORAGE};
        checkPermissions(getString(R.string.permission_app_storage), 9, perms, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                if (!reload) {
                    ((VacateListPresenter) getPresenter()).initLoad();
                }
                ((VacateListPresenter) getPresenter()).loadVacateList(true);
            }

            @Override
            public void onDenied(Boolean neverAskAgain) {
                // When the user chose not to be asked again, the only way forward is the settings
                // dialog. Otherwise the screen shows a toast and closes without data.
                if (neverAskAgain) {
                    showPermissionSettingsDialog(getString(R.string.permission_not_ask_again), 9);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    finish();
                }
            }
        });
    }
}
