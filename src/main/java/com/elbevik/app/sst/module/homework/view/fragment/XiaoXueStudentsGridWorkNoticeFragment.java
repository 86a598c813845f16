/*
 * Shows a grid of students for one work notice in one of three views chosen by an int search type;
 * the list is not paged, because load-more is off. createPresenter reads the search type, the
 * cached account and the work id extra, and passes the account into the presenter. Refresh checks
 * connectivity and then requests the list for the work id. Presenter callbacks update the count
 * text, the grid and the empty state. In search type 3 the remind button collects the listed
 * students and opens a share popup.
 */
package com.elbevik.app.sst.module.homework.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.module.homework.mvp.WorkNoticeContract;
import com.elbevik.app.sst.module.homework.mvp.WorkNoticePresenter;
import com.elbevik.app.sst.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.sst.module.homework.view.adapter.WorkNoticeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class XiaoXueStudentsGridWorkNoticeFragment extends BaseFragment implements
        WorkNoticeContract.WorkNoticeView, OnRefreshListener {

    /**
     * Bundle key shared by newInstance and createPresenter.
     */
    private static String searchTypeKey = "searchType";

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

    private WorkNoticeAdapter studentAdapter;
    private int searchType;
    private String workId;

    private Account account;
    /**
     * Rebuilt on every remind click from the current presenter list, so it never keeps ids from an
     * earlier click.
     */
    private ArrayList<String> selectedUserIds;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public static Fragment newInstance(int searchType) {
        XiaoXueStudentsGridWorkNoticeFragment gridFragment = new XiaoXueStudentsGridWorkNoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(searchTypeKey, searchType);
        gridFragment.setArguments(bundle);
        return gridFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_students_grid;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        refreshStudentList();
        // Replaces the layout's default text on the shared remind view with the invite label.
        tvRemind.setText(getString(R.string.notice_onkey_invite));
        gvStudent.setFocusable(false);
        mRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is wired, because the presenter request takes no page flag.
        mRefreshLayout.setEnableLoadMore(false);
        AppUtil.autoRefreshUI(mRefreshLayout);

        // Visibility depends only on the search type, so it is set once here.
        updateRemindVisibility();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tvRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list shows a toast instead of sharing.
                if (((WorkNoticePresenter) getPresenter()).getDataList().size() > 0) {
                    try {
                        if (selectedUserIds == null) {
                            selectedUserIds = new ArrayList<>();
                        } else {
                            selectedUserIds.clear();
                        }

                        List<String> selectedMails = new ArrayList<>();
                        for (HomeWorkStudentDetail detail : ((WorkNoticePresenter) getPresenter()).getDataList()) {
                            selectedUserIds.add(detail.getUserId());
                            selectedMails.add(detail.getMailNum());
                        }

                        // Sharing happens only in search type 3, the one type where the button is
                        // visible.
                        if (searchType == 3) {
                            shareWorkNotice();
                        }
                    } catch (Exception e) {
                        // Any failure while collecting or sharing is logged and the click is
                        // otherwise ignored.
                        Log.e("WorkNoticeFragment", "Failed to share work notice", e);
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, context.getString(R.string.notice_class_no_people));
                }
            }
        });
    }

    /**
     * Builds share content from the app's download page link, a title formatted with the account
     * holder's true name and the app name, and fixed body text.
     */
    private void shareWorkNotice() {
        UmShareBean shareBean = new UmShareBean();
        shareBean.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.elbevik.app.sst");
        shareBean.setTitle(getString(R.string.share_title, account.getTrueName(), getResources().getString(R.string.app_name)));
        shareBean.setText(getString(R.string.share_content));
        AppDialogUtil.showSharePop(activity, false, false, shareBean, false, false, true);
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void refreshStudentList() {
        if (studentAdapter == null) {
            studentAdapter = new WorkNoticeAdapter(getActivity(), ((WorkNoticePresenter) getPresenter()).getDataList(), searchType);
            gvStudent.setAdapter(studentAdapter);
        } else {
            studentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showCountText(int countText) {
        // Each search type picks a format string for the single count the presenter reports; there
        // is no total here.
        String remindText = "";
        if (searchType == 1) {
            remindText = getString(R.string.homework_work_un_browse_num, countText);
        } else if (searchType == 2) {
            remindText = getString(R.string.homework_work_browsed_num, countText);
        } else {
            remindText = getString(R.string.homework_work_un_install_num, countText);
        }
        tvFinished.setText(remindText);
    }

    public void updateRemindVisibility() {
        tvRemind.setVisibility(searchType == 3 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showContentOrEmpty() {
        // Relies on refreshStudentList having created the adapter during initView.
        if (studentAdapter.getCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    public WorkNoticePresenter createPresenter() {
        searchType = getArguments().getInt(searchTypeKey);
        // The account is loaded here and later supplies the share title, so a remind click needs
        // createPresenter to have run.
        account = AccountCache.loadAccount(context);
        // The work id comes from the host activity's intent under this exact key and is sent with
        // every refresh.
        workId = getActivity().getIntent().getStringExtra("EXTRA.WORKID");
        return new WorkNoticePresenter(this, context, account);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // With load-more already disabled, this only marks the layout as having no further data.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, this stops the spinner and shows an error page whose retry restarts a
        // refresh on the same layout.
        if (!AppUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }

        ((WorkNoticePresenter) getPresenter()).requestStudentList(workId, searchType);
    }
}
