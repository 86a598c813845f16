/*
 * Shows one category tab of a user's timeline as a list with pull-to-refresh and load-more, backed
 * by an HonorContentPresenter. createPresenter reads the user code, tab position and TypeMenu from
 * the fragment arguments, resolves the category, and compares the user code with the cached
 * account to decide whether the viewer owns the timeline. The presenter owns the item list that
 * the TimeLineAdapter is built over, and it calls back through setupRecyclerView, removeItem,
 * finishRefresh and onDataNoMore to redraw. initView asks for the storage permission, and the
 * grant starts the first refresh. Row actions from the adapter go to the presenter or open other
 * screens.
 */
package com.elbevik.app.sst.module.honor.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.classcard.view.activity.CommonAdWebViewAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.honor.presenter.HonorContentPresenter;
import com.elbevik.app.sst.module.honor.presenter.HonorContract;
import com.elbevik.app.sst.trends.model.TypeMenu;
import com.elbevik.app.sst.module.honor.view.adapter.TimeLineAdapter;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.module.timeline.view.activity.TrendsAlbumAct;
import com.elbevik.app.sst.module.timeline.view.activity.UserHomeAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueTrendsDetailAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class ContentFragment extends BaseFragment<HonorContentPresenter> implements HonorContract.HonorView, OnRefreshListener, OnLoadMoreListener {

    /**
     * Bundle keys shared by newInstance and createPresenter, so renaming one side breaks the
     * other.
     */
    private static final String KEY_USER_CODE = "userCode";
    private static final String KEY_POSITION = "position";
    private static final String KEY_TYPE_MENU = "typeMenu";

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private TimeLineAdapter adapter;
    /**
     * Set once in createPresenter and passed to every loadTimeLine call, so every page of this tab
     * uses the same category.
     */
    private PublishCategory category;
    /**
     * True when the timeline's user code equals the cached account's user id. It is assigned only
     * in createPresenter and decides whether owner data is loaded after the permission grant.
     */
    private boolean isCurrentUser;
    /**
     * Loaded in createPresenter and handed to both the presenter and the adapter.
     */
    private Account account;

    /**
     * Builds the presenter through createPresenter, which needs the arguments set by newInstance
     * to be present already.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * TypeMenu travels through the Bundle as a Serializable and is cast back in createPresenter.
     */
    public static ContentFragment newInstance(String userCode, int position, TypeMenu typeMenu) {
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString(KEY_USER_CODE, userCode);
        args.putInt(KEY_POSITION, position);
        args.putSerializable(KEY_TYPE_MENU, typeMenu);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return com.elbevik.app.sst.R.layout.layout_include_refresh_recyclerview_xiaoxue;
    }

    /**
     * Besides returning the presenter, this fills category, account and isCurrentUser as side
     * effects. setupRecyclerView reads category and account, so it depends on this having run
     * first. It expects the arguments from newInstance and a non-null cached account.
     */
    public HonorContentPresenter createPresenter() {
        Bundle args = getArguments();
        String userCode = args.getString(KEY_USER_CODE);
        int position = args.getInt(KEY_POSITION);
        TypeMenu typeMenu = (TypeMenu) args.getSerializable(KEY_TYPE_MENU);
        category = PublishCategory.get(typeMenu.getCategory());

        account = AccountCache.loadAccount(mActivity);
        isCurrentUser = userCode.equals(account.getUserId());

        return new HonorContentPresenter(this, getActivity(), isCurrentUser, account, userCode);
    }

    /**
     * The list is built before the permission request, so the empty placeholder is visible while
     * the first load waits for the grant.
     */
    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        setupRecyclerView();
        requestStoragePermission();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * When offline, this stops the spinner and shows a no-network error whose retry button starts
     * a refresh on the same layout, so it comes back through here. When online, it passes true to
     * loadTimeLine, while onLoadMore passes false.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
        } else {
            getPresenter().loadTimeLine(true, category);
        }
    }

    /**
     * When offline, this only stops the loading indicator and does not show the error screen that
     * onRefresh uses, so the items already loaded stay visible.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(refreshLayout);
        } else {
            getPresenter().loadTimeLine(false, category);
        }
    }

    /**
     * The null check matters because unbind clears mRefreshLayout, and presenter callbacks can
     * arrive after that.
     */
    @Override
    public void finishRefresh() {
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * The first call creates the layout manager and an adapter over the presenter's data list.
     * Later calls, made after the presenter has changed that list, only redraw it. In both cases
     * the content or empty state is updated afterwards.
     */
    @Override
    public void setupRecyclerView() {
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity,
                    LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new TimeLineAdapter(mActivity, getPresenter().getDataList(), category, account);
            adapter.setOnTimeLineListener(timeLineListener);
            recyclerView.setAdapter(adapter);

            try {
                recyclerView.addItemDecoration(new LinearDividerItemDecoration(mActivity));
            } catch (Exception e) {
            }
        } else {
            adapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }

    /**
     * Removes the entry from the presenter's list, notifies the removal, and then rebinds the rows
     * from that position onward so that their position-based callbacks use the shifted indexes.
     */
    @Override
    public void removeItem(int position) {
        getPresenter().getDataList().remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        updateEmptyState();
    }

    /**
     * Chooses between the list and the empty placeholder by adapter count. It needs the adapter
     * that setupRecyclerView creates.
     */
    @Override
    public void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
        }
    }

    /**
     * Goes back through setupRecyclerView so that the list is redrawn and the empty placeholder
     * can appear.
     */
    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        setupRecyclerView();
    }

    /**
     * Puts the refresh layout into its no-more-data state, so further load-more gestures stop
     * asking for pages.
     */
    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Handles row actions coming from the adapter. Positions index the presenter's data list, and
     * params carry row values under the string keys read below. Handlers with empty bodies do
     * nothing on this screen.
     */
    private OnTimeLineListener timeLineListener = new OnTimeLineListener() {

        @Override
        public void audit(int position) {

        }

        // Unpacks the comment fields from params and passes them, together with both positions, to
        // the presenter. A missing key arrives as null.
        @Override
        public void commentAdd(int position, int itemPostion, JSONObject params) {
            String targetId = params.getString("target");
            String content = params.getString("content");
            String receiver = params.getString("targetuserid");
            String category = params.getString("category");
            String growingCategory = params.getString("growingCategory");
            getPresenter().addComment(position, itemPostion, targetId, content, receiver, category, growingCategory);
        }

        // The message id comes from "targetId" and the comment id from "id". Neither position is
        // used.
        @Override
        public void commentDel(int position, int itemPosition, JSONObject params) {
            String messageId = params.getString("targetId");
            String commentId = params.getString("id");
            getPresenter().deleteComment(messageId, commentId);
        }

        @Override
        public void delete(int position) {
            getPresenter().delete(position);
        }

        @Override
        public void hide(int position) {

        }

        @Override
        public void praise(int position, int itemPosition) {
            getPresenter().praise(position, itemPosition);
        }

        @Override
        public void collect(int position) {
            getPresenter().collect(position);
        }

        @Override
        public void share(int position, int category) {

        }

        @Override
        public void recommend(int position) {

        }

        @Override
        public void queryPageList() {

        }

        // The row is looked up first. An out-of-range position is caught and logged, item stays
        // null, and the redirect is dropped.
        @Override
        public void redirect(int position, JSONObject params,
                             TimeLineRedirectEnum redirectEnum) {
            TimeLineItem item = null;
            try {
                item = getPresenter().getDataList().get(position);
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }

            if (item != null) {
                switch (redirectEnum) {
                    case REDIRECT_TRENDS_DETAIL:
                        String id = item.getId();
                        XiaoXueTrendsDetailAct.start(mActivity, id);
                        break;
                    case REDIRECT_PHOTO_PREVIEW:
                        // If the list is absent or empty, the tap does nothing.
                        ArrayList imageList = (ArrayList) params.get("imageList");
                        if (imageList != null && imageList.size() > 0) {
                            // For example, with 12 images, tapping index 8 opens the album with
                            // all 12 images. Index 3, or index 8 when there are exactly 9 images,
                            // opens the photo viewer at that image instead.
                            int index = params.getIntValue("index");
                            // The last visible thumbnail opens the whole album when there are more images
                            if (index == 8 && imageList.size() > 9) {
                                TrendsAlbumAct.openAlbum(mActivity, imageList);
                            } else {
                                SSTPhotoViewAct.start(mActivity, item.getTargetId(), item.getCategory(), imageList, index, true, false);
                            }
                        }
                        break;
                    case REDIRECT_USER_SPACE:
                        String userCode = params.getString("userCode");
                        UserHomeAct.openUserHome(mActivity, userCode, 0, "");
                        break;
                    case REDIRECT_HTML5:
                        String url = params.getString("url");
                        String title = params.getString("title");
                        CommonAdWebViewAct.start(mActivity, url, title);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Nothing is requested when the fragment is detached. Request code 9 is what
     * onPermissionsDenied and onPermissionsGranted match on, so all three must use the same value.
     */
    private void requestStoragePermission() {
        if (isActive()) {
            requestPermissions(getString(R.string.permission_app_storage),
                    9, CommonConst.PERMISSION_STORAGE);
        }
    }

    /**
     * Asks again only when every storage permission was denied and none was permanently denied. A
     * "don't ask again" choice therefore ends the loop, and a partial denial is not retried.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 9 && perms.size() == CommonConst.PERMISSION_STORAGE.length && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }

    /**
     * The grant starts the first load. For the owner, owner data for the category is requested
     * before the refresh layout is told to refresh.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 9) {
            if (isCurrentUser) {
                getPresenter().loadOwnerData(category);
            }
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    /**
     * Schedules a refresh one second later on the main thread. The Runnable reads mRefreshLayout
     * when it runs, not when it is posted.
     */
    public void autoRefreshDelayed() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtil.autoRefreshUI(mRefreshLayout);
            }
        }, 1000);
    }
}
