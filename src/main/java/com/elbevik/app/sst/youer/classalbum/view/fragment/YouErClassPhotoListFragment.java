/*
 * Lists a class's photo albums with pull-to-refresh and load-more, opens an album on tap and
 * deletes one on request from the adapter. newInstance packs the old class code and user code into
 * the arguments. initView reads them back to decide whether the viewer owns the class and may
 * upload, then starts an automatic refresh. The lazily created presenter loads pages and deletes
 * albums, then calls back through showPhotoList, the request start, error and success hooks and
 * showEmptyInfo, which switch between the list and the no-data layout. onResume reruns the refresh
 * when change flags are set in the app preferences, and clears each flag it acts on.
 */
package com.elbevik.app.sst.youer.classalbum.view.fragment;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.daimajia.swipe.util.Attributes;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseFragment2;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoListContract;
import com.elbevik.app.sst.classalbum.presenter.ClassPhotoListPresenter;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.youer.classalbum.view.activity.YouErClassPhotoDetailAct;
import com.elbevik.app.sst.youer.classalbum.view.adapter.ClassPhotoListAdapter;

/**
 * 班级相册
 */
public class YouErClassPhotoListFragment extends BaseFragment2 implements OnLoadMoreListener, OnRefreshListener, ClassPhotoListContract.View {

    /**
     * 下拉刷界面
     */
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    @BindView(R.id.layout_no_data)
    LinearLayout layoutNoData;

    @BindView(R.id.tv_info)
    TextView tvInfo;

    private String schoolCode;
    private String userCode;
    /**
     * Read from the "oldClassCode" argument and passed unchanged to every loadAlbumList call.
     */
    private String oldClassCode;
    private boolean isOwnClass;
    /**
     * Computed once in initView: the user code must belong to the current account, and that
     * account must be a teacher. The adapter receives this value when it is first built.
     */
    private boolean canUpload;

    private ClassPhotoListAdapter adapter;

    /**
     * Holds the id of the album last sent for deletion. It is set just before deleteAlbum is
     * called.
     */
    private String selectedAlbumId;

    /**
     * The two keys written here are the ones initView reads back. A fragment created without this
     * factory has no arguments, so initView would throw on getArguments().
     */
    public static Fragment newInstance(String oldClassCode, String userCode) {
        Fragment classPhotoListFragment = new YouErClassPhotoListFragment();
        Bundle data = new Bundle();
        data.putString("oldClassCode", oldClassCode);
        data.putString("userCode", userCode);
        classPhotoListFragment.setArguments(data);
        return classPhotoListFragment;
    }

    private ClassPhotoListPresenter presenter;

    @Override
    public MvpContract.PresenterLifecycle getPresenter() {
        // The presenter is created on first request and then reused, so every cast to
        // ClassPhotoListPresenter sees the same instance and data list.
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When both the create and send flags are set, a single refresh covers both and both flags
        // are cleared.
        if (getAppPreferences().getBoolean(SharedPrefKey.CLASS_PHOTO_CREATE, false) && getAppPreferences().getBoolean(SharedPrefKey.CLASS_PHOTO_SEND, false)) {
            onRefresh();
            getAppPreferences().edit().putBoolean(SharedPrefKey.CLASS_PHOTO_CREATE, false).commit();
            getAppPreferences().edit().putBoolean(SharedPrefKey.CLASS_PHOTO_SEND, false).commit();
        } else {
            // Otherwise the create flag is handled on its own, then at most one of the send, edit
            // and delete flags, checked in that order. A flag not handled stays set until a later
            // resume. For example, with only send and edit set, this resume refreshes once and
            // clears send, leaving edit for next time.
            if (getAppPreferences().getBoolean(SharedPrefKey.CLASS_PHOTO_CREATE, false)) {
                onRefresh();
                getAppPreferences().edit().putBoolean(SharedPrefKey.CLASS_PHOTO_CREATE, false).commit();
            }
            if (getAppPreferences().getBoolean(SharedPrefKey.CLASS_PHOTO_SEND, false)) {
                onRefresh();
                getAppPreferences().edit().putBoolean(SharedPrefKey.CLASS_PHOTO_SEND, false).commit();
            } else if (getAppPreferences().getBoolean(SharedPrefKey.CLASS_PHOTO_ALBUM_EDIT, false)) {
                onRefresh();
                getAppPreferences().edit().putBoolean(SharedPrefKey.CLASS_PHOTO_ALBUM_EDIT, false).commit();
            } else if (getAppPreferences().getBoolean(SharedPrefKey.CLASS_PHOTO_ALBUM_DEL, false)) {
                onRefresh();
                getAppPreferences().edit().putBoolean(SharedPrefKey.CLASS_PHOTO_ALBUM_DEL, false).commit();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_youer_class_photo_list;
    }

    @Override
    protected void initView(final View view) {
        super.initView(view);
        userCode = getArguments().getString("userCode");
        oldClassCode = getArguments().getString("oldClassCode");
        isOwnClass = AccountCache.isCurrentUser(mAppContext, userCode);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        canUpload = isOwnClass && AccountHelper.isTeacher(mAppContext);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        CommonHelper.autoRefreshLayout(swipeToLoadLayout);

    }

    @Override
    public boolean isAttached() {
        return isAdded();
    }

    @Override
    public void stopRefresh() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void showPhotoList() {
        // The adapter and RecyclerView setup run only on the first call, so the divider decoration
        // is added once. Later calls just refresh the adapter.
        if (adapter == null) {
            adapter = new ClassPhotoListAdapter(activity, getFragmentManager(), ((ClassPhotoListPresenter) getPresenter()).getDataList(), userCode, canUpload);
            adapter.setMode(Attributes.Mode.Single);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new LinearDividerItemDecoration(context));

            adapter.setOnItemActionListener(new ClassPhotoListAdapter.OnItemActionListener() {
                @Override
                public void onItemClick(ClassPhotoList classPhoto, int position) {
                    // Taps that FastClickUtils flags as too fast do not open the detail screen.
                    if (!FastClickUtils.isFastClick()) {
                        YouErClassPhotoDetailAct.start(context, false, classPhoto, userCode);
                    }
                }

                @Override
                public void onItemDelete(ClassPhotoList classPhoto, int position) {
                    selectedAlbumId = classPhoto.getAlbumId();
                    ((ClassPhotoListPresenter) getPresenter()).deleteAlbum(schoolCode, userCode, selectedAlbumId);
                }
            });
        } else {
            adapter.refreshData();
        }
    }

    @Override
    public void onRequestStart(int requestCode) {
        // Request code 41 shows the loading dialog only while the list is empty, whereas code 36
        // always shows the deletion message.
        if (requestCode == 41) {
            if (((ClassPhotoListPresenter) getPresenter()).getDataList().size() <= 0) {
                showLoading(getString(R.string.load_data_start));
            }
        } else if (requestCode == 36) {
            showLoading(getString(R.string.del_data_start));
        }
    }

    @Override
    public void onRequestError(int requestCode) {
        if (requestCode == 41) {
            swipeToLoadLayout.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
        } else if (requestCode == 36) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        if (requestCode == 41) {
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);
        } else {
            // Any code other than 41 is treated here as a finished deletion and shows the success
            // toast.
            showToast(getString(R.string.del_data_success), true);
        }
    }

    @Override
    public void showEmptyInfo() {
        // The no-data layout appears only when the presenter's load state is 0 or 1, and other
        // states leave the view unchanged. The message checks ownership and teacher status again
        // rather than reading canUpload.
        if (((ClassPhotoListPresenter) getPresenter()).getLoadState() == 0 || ((ClassPhotoListPresenter) getPresenter()).getLoadState() == 1) {
            swipeToLoadLayout.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
            tvInfo.setText(isOwnClass && AccountHelper.isTeacher(mAppContext) ? "你的班级相册是空的,\n快去上传照片记录班级生活吧!" : "老师还没有上传照片");
        }
    }

    @Override
    public void showNoMoreData() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    public ClassPhotoListPresenter createPresenter() {
        return new ClassPhotoListPresenter(this);
    }

    @Override
    public void onLoadMore() {
        // With no network the spinner is stopped here, because the presenter is not called and so
        // never stops it.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((ClassPhotoListPresenter) getPresenter()).loadAlbumList(false, schoolCode, userCode, oldClassCode);
        }
    }

    @Override
    public void onRefresh() {
        // onRefresh passes true and onLoadMore passes false as the first argument of
        // loadAlbumList. onResume also calls onRefresh directly.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((ClassPhotoListPresenter) getPresenter()).loadAlbumList(true, schoolCode, userCode, oldClassCode);
        }
    }

    public SwipeToLoadLayout getSwipeToLoadLayout(){
        return swipeToLoadLayout;
    }

}
