/*
 * Shows recent class photos as a vertical list grouped by date, over lists the presenter owns.
 * createPresenter reads the school code from the account cache and the old class code and user
 * code from the arguments, keeps them in fields, and passes them to the presenter. onRefresh and
 * onLoadMore re-send these same fields on every load. refreshPhotos builds the adapter over the
 * presenter's lists once and only notifies it afterwards. While offline, both gestures show a
 * retry error instead of loading, and tapping a photo opens the photo viewer for that date.
 */
package com.elbevik.app.sst.classalbum.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.classalbum.R;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoDetailContract;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoDetailPresenter2;
import com.elbevik.app.sst.classalbum.view.adapter.ClassPhotoDateAdapter;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 最近的班级相册
 */

public class ClassPhotoRecentlyFragment extends BaseFragment<ClassPhotoDetailPresenter2> implements ClassPhotoDetailContract.View2, OnRefreshListener, OnLoadMoreListener {

    /**
     * Private to this class, so each fragment reads only the keys it wrote itself.
     */
    private static final String EXTRA_OLD_CLASS_CODE = "extra.old.class.Code";
    private static final String EXTRA_USER_CODE = "extra.user.code";


    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private ClassPhotoDateAdapter adapter;

    /**
     * These fields are filled only in createPresenter, so they stay null until the presenter has
     * been created. onRefresh and onLoadMore read them on every load.
     */
    private String oldClassCode;
    private String userCode;
    private String schoolCode;

    /**
     * Either argument may be null and is stored unchecked. createPresenter reads both back under
     * the same private keys.
     */
    public static Fragment newInstance(String oldClassCode, String userCode) {
        ClassPhotoRecentlyFragment fragment = new ClassPhotoRecentlyFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_OLD_CLASS_CODE, oldClassCode);
        args.putString(EXTRA_USER_CODE, userCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_include_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Gives the list its own white background.
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(mAppContext,R.color.white));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // The listeners are set first so this auto refresh reaches onRefresh.
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    public ClassPhotoDetailPresenter2 injectDependencies() {
        // createPresenter calls getArguments(), so a fragment not built through newInstance fails
        // here with a null argument bundle.
        return createPresenter();
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is still attached, so callers can tell when its views can
        // still be used.
        return isAdded();
    }

    /**
     * Puts the footer into its no-more state, which blocks further load-more until it is reset.
     * Unlike onDataNoMore, it skips the base class call.
     */
    @Override
    public void showNoMore() {
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void refreshAfterDelete() {
        // After a delete, reloads from the start through the header animation.
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    /**
     * 刷新相册
     */
    @Override
    public void refreshPhotos() {
        // The adapter is built once over the presenter's photos-by-date and date lists, so later
        // calls only notify.
        if (adapter == null) {
            adapter = new ClassPhotoDateAdapter(mAppContext, getPresenter().getPhotosByDate(),
                    getPresenter().getDates());
            // The adapter and layout manager are set only on this first call. Later calls reuse
            // both.
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            adapter.setItemClickListener(new ClassPhotoDateAdapter.OnPhotoClickListener() {
                @Override
                public void onPhotoClick(String date, ArrayList<String> photos, int position, String entityCode) {
                    // Opens the viewer on all photos of the tapped date, starting at the tapped
                    // position.
                    SSTPhotoViewAct.start(mActivity, date, RecordType.CLASSPHOTO, photos, position, isFamilyIdentity(), false);
                }
            });
        } else {
            // This only redraws the list objects the adapter was built with, so a list replaced
            // inside the presenter would not show.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataChanged() {
        // Only stops the animation. The list itself is updated through refreshPhotos.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void showProgress(int eventType) {
        if (eventType == 41) {
            if (getPresenter().getPhotosByDate().size() <= 0) {

            }

        }
    }

    @Override
    public void showError(int eventType) {
        // Only event 41 stops the refresh or load animation here. For any other event, the spinner
        // keeps running until another callback finishes it.
        if (eventType == 41) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
        }
    }

    @Override
    public void onDeleted() {
        // Posts code 39 with true on RxBus, so subscribers to that code are told about the delete.
        RxBus.getInstance().postWithCode(39, true);
    }

    @Override
    public void showEmptyView() {
        // The message is chosen by isTeacher(), i.e. identity 2, 5 or 6.
        mProgressLayout.showEmpty(R.drawable.classalbum_prompt, isTeacher() ? getString(R.string.classalbum_empty) :
                getString(R.string.classalbum_teacher_no_upload_photo), null);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // The base class runs first, then the footer is switched to no-more so that load-more is
        // not triggered again.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public ClassPhotoDetailPresenter2 createPresenter() {
        // schoolCode and userCode go into the presenter's constructor and are also passed again on
        // every load.
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        // Both values are read each time a presenter is created and overwrite the fields used by
        // later loads.
        oldClassCode = getArguments().getString(EXTRA_OLD_CLASS_CODE);
        userCode = getArguments().getString(EXTRA_USER_CODE);
        return new ClassPhotoDetailPresenter2(this, mAppContext, schoolCode, userCode);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        boolean isNetworkConnected = AppUtils.isNetworkConnected(mAppContext);
        // Offline, this stops the spinner and replaces the content with a retry error. Tapping
        // retry starts the auto refresh, which comes back into this method and checks the network
        // again.
        if (!isNetworkConnected) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(
                    R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(refreshLayout);
                        }
                    });
            return;
        }

        // The first argument is true here and false in onLoadMore. All the other arguments are
        // identical in both calls, taken from the fields set in createPresenter.
        getPresenter().loadPhotoList(true, "", schoolCode, userCode, oldClassCode, "1");
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        boolean isNetworkConnected = AppUtils.isNetworkConnected(mAppContext);
        // Unlike onRefresh, this uses the field mRefreshLayout rather than the callback parameter.
        // Both the finish call and the retry act on the fragment's own layout.
        if (!isNetworkConnected) {
            // Offline retry restarts a full refresh, not a load-more.
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(
                    R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(mRefreshLayout);
                        }
                    });
            return;
        }

        // This is the same request as in onRefresh with the first argument set to false.
        getPresenter().loadPhotoList(false, "", schoolCode, userCode, oldClassCode, "1");
    }


    private boolean isTeacher() {
        // The empty-view message depends on this check, and isFamilyIdentity below uses a
        // different set of identities.
        return AccountCache.isIdentity2Or5Or6(mAppContext);
    }

    /**
     * This reads the identity from the account cache up to twice per call. Identity 5 is tested
     * first, so identity 2 needs both reads.
     */
    private boolean isFamilyIdentity() {
        // True only for identity 5 or 2. The result is passed to the photo viewer.
        return AccountCache.getIdentity(mAppContext) == 5 || AccountCache.getIdentity(mAppContext) == 2;
    }
}
