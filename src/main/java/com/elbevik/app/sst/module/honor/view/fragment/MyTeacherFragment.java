/*
 * Shows the teachers linked to a user in a pull-to-refresh grid and opens a teacher's home page
 * when one is tapped. Building the presenter through injectDependencies also reads the target user
 * code from the arguments and the logged-in user code from the account cache. initView asks the
 * presenter for the account detail. When the detail arrives, its class code is kept and a refresh
 * starts, and each refresh requests the teacher list with the target user, class and login user
 * codes. The presenter then calls showTeachers and finishRefresh, and the grid switches between
 * empty and content by the adapter's item count.
 */
package com.elbevik.app.sst.module.honor.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.module.honor.presenter.TeacherContract;
import com.elbevik.app.sst.module.honor.presenter.TeacherPresenter;
import com.elbevik.app.sst.module.honor.view.adapter.TeacherAdapter;
import com.elbevik.app.sst.module.timeline.view.activity.UserHomeAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MyTeacherFragment extends BaseFragment implements TeacherContract.TeacherView, OnRefreshListener {

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.gv_teacher)
    CustomGridView gvTeacher;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Bundle key written by newInstance and read back in createPresenter, so both sides must use
     * this same constant.
     */
    private static final String KEY_USER_CODE = "userCode";
    private TeacherAdapter teacherAdapter;
    private String userCode;
    private String loginUserCode;
    /**
     * Class code taken from the loaded account detail; it stays null until onAccountDetailLoaded
     * has stored it.
     */
    private String classCode;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public static MyTeacherFragment newInstance(String userCode) {

        MyTeacherFragment fragment = new MyTeacherFragment();
        Bundle args = new Bundle();
        args.putString(KEY_USER_CODE, userCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_personal_my_teacher;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // An empty user code only shows the error placeholder; the detail request below is still
        // made.
        if (TextUtils.isEmpty(userCode)) {
            mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.common_get_information_error), null);
        }
        ((TeacherPresenter) getPresenter()).requestAccountDetail(userCode);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onAccountDetailLoaded(AccountDetail accountDetail) {
        // The class code is read from the presenter, not from the parameter; if the presenter
        // holds no detail, nothing is stored and no refresh is started.
        if (((TeacherPresenter) getPresenter()).getAccountDetail() != null) {
            classCode = ((TeacherPresenter) getPresenter()).getAccountDetail().getClassCode();
            // Starts a refresh through the layout so the teacher list is requested with the class
            // code just stored.
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public void finishRefresh() {
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void showTeachers() {

        // The adapter is built once over the presenter's teacher list, and later calls only notify
        // it, so new data reaches the grid only through that list object.
        if (teacherAdapter == null) {
            teacherAdapter = new TeacherAdapter(context, ((TeacherPresenter) getPresenter()).getTeacherList());
            gvTeacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Taps that FastClickUtils reports as fast are dropped, so a quick double tap
                    // opens one page.
                    if (!FastClickUtils.isFastClick()) {
                        // The grid position indexes the presenter's teacher list directly, and
                        // each item is cast to Account to get the user id; 0 and "" are passed to
                        // UserHomeAct.start unchanged.
                        UserHomeAct.start(activity,
                                ((Account) ((TeacherPresenter) getPresenter()).getTeacherList().get(position)).getUserId(), 0, "");
                    }
                }
            });
            gvTeacher.setAdapter(teacherAdapter);
        } else {
            teacherAdapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    public TeacherPresenter createPresenter() {

        // userCode and loginUserCode are filled as a side effect of building the presenter, so
        // they only hold values once injectDependencies has run.
        loginUserCode = AccountCache.getUserId(context);
        userCode = getArguments().getString(KEY_USER_CODE);
        return new TeacherPresenter(context, this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Offline: the refresh ends at once and the error view offers a retry button that starts a
        // refresh again on the same layout.
        if (!AppUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(refreshlayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtil.autoRefreshUI(refreshlayout);
                        }
                    });
        } else {
            ((TeacherPresenter) getPresenter()).requestTeacherList(userCode, classCode, loginUserCode);
        }
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        updateEmptyState();
    }

    private void updateEmptyState() {
        // The placeholder follows the adapter's count: zero teachers shows the empty message, and
        // one or more shows the grid.
        if (teacherAdapter.getCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
        }
    }
}
