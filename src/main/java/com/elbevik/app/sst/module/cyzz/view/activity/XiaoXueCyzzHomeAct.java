/*
 * Shows the Cyzz entries for one class, grouped under group names, for the user code passed in the
 * launching intent, using GradeClassPresenter to load the data. createPresenter (run through
 * injectDependencies) fills the query fields from the intent and AccountCache before initView uses
 * them. initView requests the grades and then takes one of two paths: for identity one or identity
 * 2 it schedules the class picker and loads at once with the cached class, and for other users it
 * asks for the class list and lets onClassListLoaded choose. Every loadHonorList call passes the
 * same four fields (classCode, oldClassCode, gradeCode, classId); the picker callback and
 * onClassListLoaded overwrite them. The presenter reaches dataMap and groupNames through the
 * contract getters, and the adapter is built with these same instances.
 */
package com.elbevik.app.sst.module.cyzz.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.listener.InfoClickListener;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.cyzz.model.Cyzz;
import com.elbevik.app.sst.module.cyzz.presenter.GradeClassContract;
import com.elbevik.app.sst.module.cyzz.presenter.GradeClassPresenter;
import com.elbevik.app.sst.module.cyzz.view.adapter.CyzzGradeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiaoXueCyzzHomeAct extends BaseAppMVPActivity<GradeClassPresenter> implements
        GradeClassContract.GradeClassView, OnRefreshListener, OnLoadMoreListener {

    /**
     * Intent extra key: start writes the user code under it and createPresenter reads it back.
     */
    public static final String USER_CODE = "userCode";

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.iv_action_arrow)
    ImageView ivHeadArrow;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Created on the first refreshList call. showListLoading and updateEmptyState read its item
     * count.
     */
    private CyzzGradeAdapter adapter;

    private int userType;
    /**
     * classCode, oldClassCode, gradeCode and classId form the query that every loadHonorList call
     * sends. They are seeded in createPresenter and later replaced by a class choice.
     */
    private String userId, classId, classCode, oldClassCode, userCode, schoolName, gradeCode;
    /**
     * Entries keyed by group, with groupNames alongside. Both are passed to the adapter and are
     * cleared whenever a class is picked.
     */
    private Map<String, List<Cyzz>> dataMap = new HashMap<>();
    private List<String> groupNames = new ArrayList<>();
    /**
     * Returned through getGradeList. showClassPicker does nothing while this list is empty.
     */
    private List<WinChooseGrade> gradeList = new ArrayList<>();
    /**
     * Posts the delayed class picker from initView. onDestroy clears it and sets it to null.
     */
    protected Handler handler = new Handler();

    @Override
    public GradeClassPresenter injectDependencies() {
        // Building the presenter also fills the fields that initView reads, such as userCode, so
        // it must run before initView.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    public GradeClassPresenter createPresenter() {
        userCode = getIntent().getStringExtra(USER_CODE);
        userId = AccountCache.getSchoolCode(mAppContext);
        classId = String.valueOf(AccountCache.getGradeGBK(mAppContext));
        // When the cached grade value converts to "0" or to an empty string, classId is taken
        // instead from the grade level code of the cached class name.
        if ("0".equals(classId) || "".equals(classId) || classId == null) {
            classId = CommonHelper.getGradeLevelCode(AccountCache.getClassName(mAppContext));
        }
        classCode = AccountCache.getClassCode(mAppContext);
        oldClassCode = AccountCache.getOldClassCode(mAppContext);
        schoolName = AccountCache.getClassName(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        // Derived from the cached classCode, looked up in gradeList as it is at this point.
        gradeCode = CommonHelper.findGradeCode(classCode, gradeList);
        return new GradeClassPresenter(this, mAppContext);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // With no user code the activity shows a parameter error and finishes. The return stops
        // listeners and loads from being set up.
        if (StringUtils.isEmpty(userCode)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.parameter_error));
            finish();
            return;
        }
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // Grades are requested on both identity paths, because the picker needs gradeList.
        getPresenter().loadGrades(userId, userCode, userType);
        ivHeadArrow.setImageResource(R.drawable.item_arrow_down);

        // Identity one or 2 makes the title tappable and posts the picker 300 ms later. If
        // gradeList is still empty when the picker runs, no dialog appears.
        if (AccountCache.isIdentityOne(mAppContext) || (AccountCache.getIdentity(mAppContext) == 2)) {
            tvHeadTitle.setEnabled(true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showClassPicker();
                }
            }, 300);
            tvHeadTitle.setText(AccountCache.getClassName(mAppContext));
            // Loads straight away with the class values taken from AccountCache, without waiting
            // for a choice.
            onRefresh(mRefreshLayout);
        } else {
            // Other users get the class list, and onClassListLoaded sets the title and starts the
            // first load.
            getPresenter().loadClasses(userCode, userId, userType);
        }
    }

    @Override
    public Map<String, List<Cyzz>> getDataMap() {
        return dataMap;
    }

    @Override
    public List<String> getGroupNames() {
        return groupNames;
    }

    @Override
    public List<WinChooseGrade> getGradeList() {
        return gradeList;
    }

    public static void start(Activity context, String usercode) {
        Intent intent = new Intent(context, XiaoXueCyzzHomeAct.class);
        intent.putExtra(USER_CODE, usercode);
        context.startActivity(intent);
    }

    @OnClick({R.id.ib_head_back, R.id.layout_title_center})
    public void onClick(View v) {
        // Ignores rapid repeat taps, on top of the debouncing listener installed by the view
        // binding.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.layout_title_center:
                showClassPicker();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks drops a picker runnable that is still pending, so it cannot run
        // after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void showClassPicker() {
        // The picker only opens when grades exist, and the down arrow is shown whenever it does.
        if (gradeList != null && gradeList.size() > 0) {
            ivHeadArrow.setVisibility(View.VISIBLE);
            DialogHelper.showClassChooser(this, gradeList, classCode, false, new InfoClickListener() {
                @Override
                public void onClick(String classCode, String gradeCode, String className,
                                    String oldClassCode) {
                    XiaoXueCyzzHomeAct.this.classCode = classCode;
                    XiaoXueCyzzHomeAct.this.oldClassCode = oldClassCode;
                    XiaoXueCyzzHomeAct.this.gradeCode = gradeCode;
                    // A picked class clears classId, so the load below sends an empty classId
                    // along with the new codes. The map and group names are emptied first so that
                    // the first page replaces the old class's entries.
                    XiaoXueCyzzHomeAct.this.classId = "";
                    tvHeadTitle.setText(className);
                    dataMap.clear();
                    groupNames.clear();
                    getPresenter().loadHonorList(true, userId, XiaoXueCyzzHomeAct.this.classCode,
                            XiaoXueCyzzHomeAct.this.oldClassCode, XiaoXueCyzzHomeAct.this.gradeCode, classId);
                }
            });
        }
    }

    @Override
    public void stopRefresh() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void refreshList() {
        // The first call builds the adapter, divider and layout manager and wires item taps. Later
        // calls only notify. Both paths end by updating the empty state.
        if (adapter == null) {
            adapter = new CyzzGradeAdapter(this, dataMap, groupNames, schoolName);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            adapter.setOnCyzzClickListener(new CyzzGradeAdapter.OnCyzzClickListener() {
                @Override
                public void onCyzzClick(Cyzz entity, String className) {
                    // Opens the detail screen, passing the tapped entity under "data" and its
                    // class name under "className".
                    Intent intent = new Intent(mAppContext, XiaoXueCyzzDetailAct.class);
                    intent.putExtra("data", entity);
                    intent.putExtra("className", className);
                    startActivity(intent);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    @Override
    public void showListLoading() {
        // The loading view only replaces the screen when nothing is listed, so content already on
        // screen stays visible during a reload.
        if (adapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void onGradeListLoaded(List<WinChooseGrade> gradeList) {
        // Recomputes gradeCode for the current classCode from the list passed in.
        gradeCode = CommonHelper.findGradeCode(classCode, gradeList);
    }

    @Override
    public void onClassListLoaded(List<WinChooseClass> classList) {
        // The arrow is hidden when there are no classes. The title only accepts taps when there is
        // more than one class to choose from.
        ivHeadArrow.setVisibility(classList.size() == 0 ? View.GONE : View.VISIBLE);
        tvHeadTitle.setEnabled(classList.size() > 1);

        // An empty list stops here, after the arrow and title state have been set.
        if (StringUtils.isEmpty(classList) || !(classList.size() > 0)) {
            return;
        }

        // Exactly one class is used directly: its code, its old code and the grade level code of
        // its name become the query. The title is its name, or the default title if the name is
        // empty, and the first page is loaded.
        if (classList.size() == 1) {
            classCode = classList.get(0).getCode();
            oldClassCode = classList.get(0).getOldCode();
            classId = CommonHelper.getGradeLevelCode(classList.get(0).getName());
            tvHeadTitle.setText(StringUtils.isEmpty(classList.get(0).getName()) ? getString(R.string.cyzz_title) : classList.get(0).getName());
            getPresenter().loadHonorList(true, userId, classCode, oldClassCode, gradeCode, classId);
        } else {
            // With several classes the title falls back to the default and classCode is cleared.
            // Nothing loads until the user picks a class in the picker.
            tvHeadTitle.setText(getString(R.string.cyzz_title));
            classCode = "";
            showClassPicker();
        }
    }

    @Override
    public void stopRefreshing() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void updateEmptyState() {
        // Any item in the adapter shows the content; zero items show the empty-state image and
        // text.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void showNoMoreData() {
        // Marks the end of data both in the base activity and in the refresh layout, which stops
        // further load-more requests.
        super.onDataNoMore();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // While offline, the refresh animation is finished and an error view is shown. Its retry
        // button passes this layout to CommonHelper.autoRefreshLayout.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(refreshLayout);
                        }
                    });
        } else {
            // true asks for the first page again, using the current query fields.
            getPresenter().loadHonorList(true, userId, classCode, oldClassCode, gradeCode, classId);
        }
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(mRefreshLayout);
                        }
                    });
        } else {
            // false asks for the next page, using the same query fields as refresh.
            getPresenter().loadHonorList(false, userId, classCode, oldClassCode, gradeCode, classId);
        }
    }
}
