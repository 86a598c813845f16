/*
 * Shows a grid of a homework's students filtered by searchType, with a count label and, for type 3
 * only, an invite button that opens a share dialog. buildPresenter, returned from
 * injectDependencies, fills searchType, the account and the work id. initView creates the adapter
 * over the presenter's student list and starts a refresh. onRefresh checks the network and then
 * asks the presenter to load that list for the work id and type. The HomeWorkDetailContract2 view
 * methods update the grid, the count label, the empty state and the refresh indicator.
 */
package com.elbevik.app.sst.homework.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.presenter.HomeWorkDetailContract2;
import com.elbevik.app.sst.homework.presenter.HomeWorkStudentDetailPresenter;
import com.elbevik.app.sst.homework.view.adapter.MyTeacherAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 功能：作业详情--班级学生列表
 */

public class XiaoXueStudentsGridWorkNoticeFragment extends BaseFragment<HomeWorkStudentDetailPresenter> implements HomeWorkDetailContract2.HomeWorkDetailView, OnRefreshListener {

    /**
     * Argument key used by newInstance and read back in buildPresenter.
     */
    private static String SEARCH_TYPE_KEY = "searchType";
    private MyTeacherAdapter adapter;
    private String workId;
    private Account account;
    private int searchType;
    /**
     * These fields are assigned by the generated binding class.
     */
    @BindView(R.id.tv_mission_finished)
    TextView tvFinished;
    @BindView(R.id.tv_mission_remind)
    TextView tvRemind;
    @BindView(R.id.gv_data_list)
    CustomGridView gvStudent;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    public static Fragment newInstance(int searchType) {
        Fragment fragment = new XiaoXueStudentsGridWorkNoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SEARCH_TYPE_KEY, searchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public HomeWorkStudentDetailPresenter injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_fgmt_students_grid;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The adapter keeps the list object the presenter returns. Later calls only notify it, so
        // loaded data appears only if it lands in that same list.
        showDetailList();
        tvRemind.setText(getString(R.string.notice_onkey_invite));
        gvStudent.setFocusable(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        // The refresh listener is registered first, so the automatic refresh reaches onRefresh.
        CommonHelper.autoRefreshLayout(mRefreshLayout);
        updateRemindVisibility();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tvRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no students, a toast is shown and nothing is shared.
                if (getPresenter().getStudentDetailList().size() <= 0){
                    showToast(R.drawable.bg_prompt_tip, mAppContext.getString(R.string.notice_class_no_people));
                    return;
                }
                // Only search type 3 opens the share dialog. An exception thrown while building
                // the share content is caught and logged here.
                try {
                    if(searchType == 3){
                        shareApp();//邀请
                    }
                } catch (Exception e){
                    Log.e(TAG, "Failed to share work notice", e);
                }
            }
        });
    }

    /**
     * The share title is formatted with the account's true name and the app name, so the account
     * loaded in buildPresenter must be present.
     */
    private void shareApp() {
        UmShareBean shareBean = new UmShareBean();
        shareBean.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.elbevik.app.sst");
        shareBean.setTitle(getString(R.string.share_title, account.getTrueName(), getResources().getString(R.string.app_name)));
        shareBean.setText(getString(R.string.share_content));
        DialogHelper.showShareDialogFull(mActivity, false, false, shareBean, false, false, true);
    }

    @Override
    public boolean isDetailActive() {
        return isAdded();
    }

    @Override
    public void showDetailList() {
        if (adapter == null) {
            adapter = new MyTeacherAdapter(getActivity(), getPresenter().getStudentDetailList(), searchType);
            gvStudent.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishRefreshLoad() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showCount(int count) {
        String str = "";
        if(searchType == 1){
            str = getString(R.string.homework_work_un_browse_num, count);
        }else if (searchType == 2){
            str = getString(R.string.homework_work_browsed_num, count);
        }else{
            str = getString(R.string.homework_work_un_install_num, count);
        }
        tvFinished.setText(str);
    }

    public void updateRemindVisibility() {
        // INVISIBLE keeps the button's space in the layout for the types that hide it.
        tvRemind.setVisibility(searchType == 3 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showEmpty() {
        if (adapter.getCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    /**
     * Reads the search type from the arguments, the cached account, and the work id from the host
     * activity's intent.
     */
    public HomeWorkStudentDetailPresenter buildPresenter() {
        searchType = getArguments().getInt(SEARCH_TYPE_KEY);
        account = AccountCache.loadAccount(mAppContext);
        workId = getActivity().getIntent().getStringExtra("EXTRA.WORKID");
        return new HomeWorkStudentDetailPresenter(this, mAppContext, account);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.autoRefreshLayout(refreshLayout);
                }
            });
            return;
        }
        getPresenter().loadStudentDetailList(workId, searchType);
    }
}
