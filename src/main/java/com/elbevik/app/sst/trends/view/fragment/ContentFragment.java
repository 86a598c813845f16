/*
 * Shows one category of a user's timeline in a pull-to-refresh list and routes the list's item
 * actions to a TrendsListPresenter. The fragment arguments give a user code and a menu whose
 * category becomes the RecordType passed on every load. Comparing that user code with the cached
 * login account decides isMyself. Automatic loading begins when the storage permission request
 * (code 9) is granted, which starts an auto refresh. After that, onRefresh and onLoadMore ask the
 * presenter for the first or next page. The TrendsView callbacks refreshAdapter, refreshComplete,
 * onDataNoMore and deleteOriginality then update the views.
 */
package com.elbevik.app.sst.trends.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.trends.R;
import com.elbevik.app.sst.trends.actions.PageActions;
import com.elbevik.app.sst.trends.config.enums.RedirectType;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.trends.model.TypeMenu;
import com.elbevik.app.sst.trends.presenter.TrendsContract;
import com.elbevik.app.sst.trends.presenter.TrendsListPresenter;
import com.elbevik.app.sst.trends.view.activity.TrendsAlbumAct;
import com.elbevik.app.sst.trends.view.activity.TrendsDetailAct;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.trends.view.adapter.TrendsTimelineAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class ContentFragment extends BaseFragment<TrendsListPresenter> implements TrendsContract.TrendsView,
        OnRefreshListener, OnLoadMoreListener {
    private static final String KEY_USERCODE = "userCode";
    private static final String KEY_POSITION = "position";
    private static final String KEY_TYPE_MENU = "typeMenu";

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private TrendsTimelineAdapter mAdapter;

    /**
     * Set in injectDependencies from the menu's category and passed to the adapter and to every
     * presenter load.
     */
    private RecordType categoryEnum;
    /**
     * True when the viewed user is the logged-in account; onPermissionsGranted uses it to decide
     * on an extra loadList call.
     */
    private boolean isMyself;
    private Account loginUser;

    /**
     * Filled by RouterInjector.inject in initView; every use below checks it for null first.
     */
    @Autowired
    MainService mMainService;

    /**
     * Packs the user code, tab position and serializable menu into the arguments that
     * injectDependencies reads back. The menu must be non-null because its category is read there.
     */
    public static ContentFragment newInstance(String userCode, int position, TypeMenu typeMenu) {
        ContentFragment contentFragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString(KEY_USERCODE, userCode);
        args.putInt(KEY_POSITION, position);
        args.putSerializable(KEY_TYPE_MENU, typeMenu);
        contentFragment.setArguments(args);
        return contentFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_include_refresh_recyclerview_xiaoxue;
    }

    @Override
    public TrendsListPresenter injectDependencies() {
        // Reads the arguments written by newInstance and, as side effects, sets categoryEnum,
        // loginUser and isMyself, which the view setup and load callbacks rely on.
        Bundle bundle = getArguments();
        String userId = bundle.getString(KEY_USERCODE);
        bundle.getInt(KEY_POSITION);
        TypeMenu typeMenu = (TypeMenu) bundle.getSerializable(KEY_TYPE_MENU);
        categoryEnum = RecordType.get(typeMenu.getCategory());
        loginUser = AccountCache.loadAccount(mAppContext);
        // Compares the argument user code with the cached account's user id, so the user code must
        // be non-null.
        isMyself = userId.equals(loginUser.getUserId());
        return new TrendsListPresenter(this, getActivity(), isMyself, loginUser, userId);
    }

    @Override
    protected void initView(View view) {
        // Injects the @Autowired MainService field before the base view setup runs.
        RouterInjector.inject(this);
        super.initView(view);
        // Builds the adapter over the presenter's current items before any data arrives, so the
        // empty state shows until a load fills the list.
        refreshAdapter();
        // Requests storage permission; the grant callback is what starts the first automatic
        // refresh.
        hasPermission();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Offline: stops the refresh animation and replaces the list with a network error page.
        // Its retry button starts an auto refresh of the same layout.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected),
                    null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(refreshLayout);
                        }
                    });
            return;
        }
        // true here for a pull refresh; onLoadMore passes false for the next page.
        getPresenter().refreshList(true, categoryEnum);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Offline load-more only stops the footer animation; unlike onRefresh it shows no error
        // page, so the loaded items stay visible.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            return;
        }
        getPresenter().refreshList(false, categoryEnum);
    }

    @Override
    public void refreshComplete() {
        // The view fields are set to null on unbind, so a callback arriving after that does
        // nothing.
        if (mRefreshLayout != null) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
        }
    }

    @Override
    public boolean isAddFragment() {
        return isAdded();
    }

    @Override
    public void refreshAdapter() {
        // The first call sets up the layout manager, adapter, item listener and divider; later
        // calls only notify the adapter that the data changed.
        if (mAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity,
                    LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);

            mAdapter = new TrendsTimelineAdapter(mActivity, getPresenter().getItems(), categoryEnum, loginUser);
            mAdapter.setListener(onTimeLineListener);
            recyclerView.setAdapter(mAdapter);

            // Any exception from adding the divider is swallowed, leaving the list without it.
            try {
                recyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
            } catch (Exception e) {
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }
        showOrHideEmptyLayout();
    }

    @Override
    public void deleteOriginality(int position) {
        // Removes from the presenter's list first and then notifies the adapter. The range change
        // re-binds the rows after the removed one with their new positions. For example, removing
        // position 2 re-binds rows from 2 onward.
        getPresenter().getItems().remove(position);
        mAdapter.notifyItemRemoved(position);
        mAdapter.notifyItemRangeChanged(position, mAdapter.getItemCount());
        showOrHideEmptyLayout();
    }

    @Override
    public void showOrHideEmptyLayout() {
        // Chooses between content and the empty-state page from the adapter's item count.
        if (mAdapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        // Re-runs refreshAdapter so an empty result switches to the empty-state page.
        refreshAdapter();
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Switches the footer to its no-more-data state so further load-more is not offered.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }


    /**
     * Receives item actions from the timeline adapter. queryPageList, share, recommend, hide and
     * audit do nothing here; the rest forward to the presenter or open another screen.
     */
    private PageActions onTimeLineListener = new PageActions() {

        @Override
        public void queryPageList() {
        }

        @Override
        public void commentDel(int type, int position, JSONObject extra) {
            // The comment to delete is identified by the target id and comment id carried in the
            // extra JSON.
            String targetId = extra.getString("targetId");
            String commentId = extra.getString("id");
            getPresenter().deleteComment(targetId, commentId);
        }

        @Override
        public void share(int type, int position) {
        }

        @Override
        public void collect(int position) {
            getPresenter().collectItem(position);
        }

        @Override
        public void praise(int type, int position) {
            getPresenter().praiseItem(type, position);
        }

        @Override
        public void recommend(int position) {
        }

        @Override
        public void hide(int position) {
        }

        @Override
        public void delete(int position) {
            getPresenter().deleteItem(position);
        }

        @Override
        public void audit(int position) {
        }

        @Override
        public void commentAdd(int type, int position, JSONObject extra) {
            // Every comment field is read from the extra JSON as a string; a missing key yields
            // null, which is passed on unchanged.
            String target = extra.getString("target");
            String content = extra.getString("content");
            String targetuserid = extra.getString("targetuserid");
            String category = extra.getString("category");
            String growingCategory = extra.getString("growingCategory");
            getPresenter().addComment(type, position, target, content, targetuserid, category, growingCategory);
        }

        @Override
        public void redirect(int position, JSONObject extra, RedirectType redirectType) {
            TimeLineItem item;
            try {
                // A position outside the list throws here; the error is logged and the redirect is
                // dropped.
                item = getPresenter().getItems().get(position);
            } catch (Exception e) {
                item = null;
                Log.d(TAG, Log.getStackTraceString(e));
            }
            if (item == null) {
                return;
            }
            switch (redirectType) {
                case REDIRECT_TRENDS_DETAIL:
                    TrendsDetailAct.start(mActivity, item.getId());
                    break;
                case REDIRECT_USER_SPACE:
                    // The user page opens for the userCode in the extra JSON, not for the item's
                    // own fields.
                    String userCode = extra.getString("userCode");
                    UserHomeAct.start(mActivity, userCode, 0, "");
                    break;
                case REDIRECT_HTML5:
                    String url = extra.getString("url");
                    String title = extra.getString("title");
                    // HTML5 pages open through MainService and are skipped when it was not
                    // injected.
                    if (mMainService!=null) {
                        mMainService.openMainPage(mActivity, url, title);
                    }
                    break;
                case REDIRECT_PHOTO_PREVIEW:
                    ArrayList<String> imageList = (ArrayList<String>) extra.get("imageList");
                    if (imageList != null && imageList.size() > 0) {
                        // index is the tapped thumbnail; getIntValue returns 0 when the key is
                        // absent.
                        int index = extra.getIntValue("index");
                        // the ninth thumbnail of a longer list opens the whole album
                        if (index == 8 && imageList.size() > 9) {
                            // With 12 images, tapping index 8 opens the album of all 12. With
                            // exactly 9 images, index 8 is an ordinary photo and goes to the
                            // viewer below.
                            TrendsAlbumAct.start(mActivity,imageList);
                        } else {
                            // Opens the photo viewer at the tapped index, tagged with the item's
                            // target id and category.
                            SSTPhotoViewAct.startWithCategory(mActivity, item.getTargetId(), item.getCategory(), imageList, index, true, false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing while the fragment is not attached; otherwise asks for the storage permissions
     * under request code 9, which both permission callbacks check.
     */
    private void hasPermission() {
        if (!isAddFragment()) {
            return;
        }
        performCodeWithPermission(
                getString(R.string.permission_app_storage),
                9,
                AppConstants.STORAGE_PERMISSIONS
        );
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again only when every storage permission was denied and none is permanently denied,
        // so a permanent denial ends the repeated requests.
        if (requestCode == 9) {
            // 拒绝后继续申请权限
            if (perms.size() == AppConstants.STORAGE_PERMISSIONS.length && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                hasPermission();
            }
            return;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 9) {
            // Only the logged-in user's own timeline calls loadList before the auto refresh
            // starts.
            if (isMyself) {
                getPresenter().loadList(categoryEnum);
            }
            CommonHelper.autoRefreshLayout(mRefreshLayout);
            return;
        }
    }

    /**
     * Posts an auto refresh to the main thread one second later; the runnable reads mRefreshLayout
     * when it runs, not when it is posted.
     */
    public void refreshData() {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                CommonHelper.autoRefreshLayout(mRefreshLayout);
            }
        };
        handler.postDelayed(runnable, 1000);
    }
}
