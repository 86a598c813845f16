/*
 * Shows a refreshable list of growth-record entries for a class, backed by GrowFootPresenter,
 * which createPresenter builds from the intent extras and cached account values. Pull-to-refresh
 * calls the presenter's loadData. The presenter can report back through the GrowFootContract.View
 * methods here to stop the spinner, redraw the adapter, toggle the empty view and enable or
 * disable the remind button. The adapter is built over the presenter's getDataList(), and item
 * clicks index into that same list to open a user's home page. Download requests first pass a
 * storage-permission check before the presenter's batch or single download runs.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.DateUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.HeaderUtil;
import com.elbevik.android.app.base.adapter.WrapperAdapter;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.trends.model.GrowFootBean;
import com.elbevik.app.sst.module.timeline.view.adapter.GrowFootAdapter;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.youer.timeline.presenter.GrowFootContract;
import com.elbevik.app.sst.youer.timeline.presenter.GrowFootPresenter;

public class GrowFootManageAct extends BaseAppMVPActivity<GrowFootPresenter> implements OnRefreshListener, GrowFootContract.View {

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.swipe_target)
    RecyclerView mRefreshListview;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;


    /**
     * Created by initAdapter; initEvent registers its item listener on it, so initView must have
     * run first.
     */
    private GrowFootAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The values below are filled only in createPresenter and handed to the presenter constructor;
     * nothing else in this class reads them.
     */
    private String schoolId;
    private String userRole;
    private String oldClassCode;
    private String classCode;
    private String currentMonth;
    private String currentTime;
    private String teacherId;
    private String userAccount;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_growfoot_manage;
    }

    /**
     * The extra keys must match the ones createPresenter reads back; either value may be null and
     * is passed on as is.
     */
    public static void start(Context context, String classCode, String oldClassCode) {
        Intent intent = new Intent(context, GrowFootManageAct.class);
        intent.putExtra("classCode", classCode);
        intent.putExtra("oldClassCode", oldClassCode);
        context.startActivity(intent);
    }

    public GrowFootPresenter createPresenter() {
        // Each value is read once, when the presenter is created, so later account or intent
        // changes do not reach the presenter.
        schoolId = AccountCache.getUserId(mAppContext);
        userRole = AccountHelper.getUserRole(mAppContext);
        oldClassCode = getIntent().getStringExtra("oldClassCode");
        classCode = getIntent().getStringExtra("classCode");
        // currentMonth is a four-digit year, a dash and a two-digit month; currentTime is
        // DateUtils.now() turned into a decimal string by concatenation.
        currentMonth = DateUtils.formatNow("yyyy-MM"); //获取当前月份
        currentTime = DateUtils.now() + ""; //获取当前时间毫秒
        teacherId = AccountHelper.getTeacherId(mAppContext);
        userAccount = AccountHelper.getClassId(mAppContext);
        return new GrowFootPresenter(this, GrowFootManageAct.this, schoolId, classCode, oldClassCode,
                userRole, currentMonth, currentTime, teacherId, userAccount);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setVisibility(View.VISIBLE);
        headTitle.setText("成长档案管理—本月");
        headRight.setText("催交");
        // Passing initialIndex (0) starts the remind button grey and disabled until
        // updateRemindButton receives a non-zero value.
        updateRemindButton(initialIndex);
        // The null check keeps a second call from building another adapter and stacking another
        // divider decoration.
        if (adapter == null) {
            initAdapter();
        }
        addTopHeader();
        swipeToLoadLayout.setOnRefreshListener(this);
        // Load-more is turned off, so onRefresh is the only path here that asks the presenter for
        // data.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //催交
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick filters rapid repeat taps so one tap sends one remind request.
                if (!FastClickUtils.isFastClick()) {
                    getPresenter().remindSubmit();
                }
            }
        });
        //item
        adapter.setOnItemClickListener(new GrowFootAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is used directly as an index into the presenter's list, so it must
                // count data rows only; List.get throws IndexOutOfBoundsException for a position
                // outside the list.
                GrowFootBean bean = getPresenter().getDataList().get(position);
                UserHomeAct.start(GrowFootManageAct.this, bean.getUserId(), bean.getUserAccountType(), bean.getFamilyUserId());
            }
        });
    }

    @Override
    public void onRefresh() {
        getPresenter().loadData();
    }

    @Override
    public void onRefreshComplete() {
        // Stops the swipe-to-load spinner; the presenter calls this through the View contract.
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void refreshAdapter() {
        if (adapter == null) {
            initAdapter();
        } else {
            // The existing adapter keeps the list it was built with, so data changes show up only
            // if they are made in that list.
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void updateRemindButton(int index) {
        //根据数据启用或禁用催交按钮
        if (index == initialIndex) {
            headRight.setTextColor(getResources().getColor(R.color.common_color_999999));
            headRight.setEnabled(false);
        } else {
            headRight.setTextColor(getResources().getColor(R.color.tab_selected_youer));
            headRight.setEnabled(true);
        }
    }

    /**
     * A compile-time constant 0, so its use in initView and updateRemindButton does not depend on
     * where it is declared; it is the nothing-there value for the button and empty-view checks.
     */
    private final int initialIndex = 0;

    @Override
    public void showEmptyView() {
        // With an adapter data count of 3 the empty layout is hidden; with 0 it shows the
        // no-message text and image.
        if (adapter.getDataCount() > initialIndex) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    private void initAdapter() {
        // The RecyclerView is given a WrapperAdapter around GrowFootAdapter, while click and count
        // calls in this class go to GrowFootAdapter itself.
        adapter = new GrowFootAdapter(GrowFootManageAct.this, getPresenter().getDataList());
        mRefreshListview.setAdapter(new WrapperAdapter(adapter));
        layoutManager = new LinearLayoutManager(GrowFootManageAct.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRefreshListview.setLayoutManager(layoutManager);
        mRefreshListview.addItemDecoration(new LinearDividerItemDecoration(GrowFootManageAct.this));
    }

    @Override
    public void onRequestPermissionsSuccess(final boolean batch) {
        // Read and write external storage are requested together; a download starts only in
        // onGranted.
        String[] permissionStorage =
                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        checkPermissions(getString(R.string.permission_app_storage), 0, permissionStorage, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                // batch, captured from the outer call, picks downloadBatch; otherwise
                // downloadSingle runs.
                if (batch) {
                    getPresenter().downloadBatch();
                } else {
                    getPresenter().downloadSingle();
                }
            }

            @Override
            public void onDenied(Boolean persion) {
                // When persion is true a settings dialog is shown with request code 9; when false
                // nothing happens and no download runs.
                if (persion) {
                    showPermissionSettingsDialog("需要获取这些权限才能继续使用", 9);
                }
            }
        });
    }

    /**
     * 添加列表顶部布局
     */
    private void addTopHeader() {
        // Inflated with the list as parent but not attached (false), so its layout params suit the
        // RecyclerView while HeaderUtil places it.
        View header = LayoutInflater.from(GrowFootManageAct.this).inflate(R.layout.layout_include_growfoot_top, mRefreshListview, false);
        HeaderUtil.addHeaderView(mRefreshListview, header);
    }
}
