/*
 * Shows a refreshable, paged list of timeline items for one class, whose class code arrives
 * through the launching Intent. The presenter from createPresenter supplies the data list. The
 * adapter is built once over that list in refreshList, and later calls only notify it of changes.
 * Pull-to-refresh and load-more first check the network, then ask the presenter for the first or
 * the next page. The presenter reports back through callbacks such as refreshList, onItemRemoved,
 * onRefreshFinished and onDataNoMore. Storage permission is requested once the list is set up, and
 * granting it initialises the presenter and starts a refresh, while timeLineListener routes each
 * item action to the presenter or to another screen.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.trends.view.activity.TrendsAlbumAct;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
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
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
import com.elbevik.app.sst.module.classcard.view.activity.CommonAdWebViewAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.frame.presenter.ExcellentWorksContract;
import com.elbevik.app.sst.module.frame.presenter.ExcellentWorksPresenter;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.module.secondclassroom.view.activity.ClassroomDetailsAct;
import com.elbevik.app.sst.model.actor.ActorInfo;
import com.elbevik.app.sst.trends.model.TimeLineItem;
import com.elbevik.app.sst.trends.model.UserPushMessage;
import com.elbevik.app.sst.module.timeline.view.adapter.TimeLineAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class XiaoXueExcellentWorksAct extends BaseAppMVPActivity implements ExcellentWorksContract.ExcellentWorksView, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Set in createPresenter and handed to both the presenter and the adapter. The class-photo
     * redirect also reads its user id, so it must be non-null by the time that branch runs.
     */
    private Account account;
    private TimeLineAdapter adapter;
    /**
     * Read in initView from the "classCode" extra that start puts in the Intent, and passed to
     * every loadData call. It is null when the activity is launched without that extra.
     */
    private String classCode;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * The extra key "classCode" must match the key initView reads back, or classCode stays null.
     */
    public static void start(Activity activity, String classCode) {
        Intent intent = new Intent(activity, XiaoXueExcellentWorksAct.class);
        intent.putExtra("classCode", classCode);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Read before refreshList and before any loadData, because both refresh paths pass this
        // value to the presenter.
        classCode = getIntent().getStringExtra("classCode");
        tvHeadTitle.setText(getString(R.string.excellent_work_title));
        // Listeners are attached before refreshList, so a refresh started later, such as by
        // onPermissionsGranted, reaches onRefresh.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Builds the adapter over the presenter's current list and shows either the content or the
        // empty state before any page has been fetched.
        refreshList();

        // No page is requested directly here; onPermissionsGranted calls init and then onRefresh
        // once the storage request is fully granted.
        requestStoragePermission();
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        // Drops a click that FastClickUtils reports as too soon after the previous one, so a quick
        // double tap does not run the action twice.
        if (FastClickUtils.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            // The retry button calls autoRefreshUI on the same layout that was passed in, so the
            // whole check runs again on the next attempt.
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }
        ((ExcellentWorksPresenter) getPresenter()).loadData(true, classCode);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            });
            return;
        }
        ((ExcellentWorksPresenter) getPresenter()).loadData(false, classCode);
    }

    @Override
    public boolean isAdded() {
        return true;
    }

    @Override
    public void onItemRemoved(int position) {
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        refreshEmptyState();
    }

    @Override
    public void refreshEmptyState() {
        // Skips the update while the activity is finishing, before refreshList has built the
        // adapter, and after the bound views have been cleared.
        if (isFinishing() || adapter == null || mProgressLayout == null) {
            return;
        }
        // Any item at all shows the list; a count of zero shows the empty placeholder.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void refreshList() {
        if (adapter == null) {
            adapter = new TimeLineAdapter(this, ((ExcellentWorksPresenter) getPresenter()).getDataList(), account);
            adapter.setOnTimeLineListener(timeLineListener);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            // Added only in the first branch, because each addItemDecoration call stacks one more
            // divider on the RecyclerView.
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        refreshEmptyState();
    }

    /**
     * These callbacks have empty bodies, so the presenter events they stand for change nothing on
     * this screen.
     */
    @Override
    public void onDataUpdated(int position) {

    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onPushMessageReceived(UserPushMessage userPushMessage) {

    }

    @Override
    public void onRefreshFinished() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onActorsLoaded(ArrayList<ActorInfo> actorInfos) {

    }

    @Override
    public void onDataError() {

    }

    @Override
    public void onStatusChanged(int i) {

    }

    @Override
    public void onMessageShown(String s) {

    }

    @Override
    public void onFailure(String s) {

    }

    @Override
    public void onWarning(String s) {

    }

    /**
     * Loads the account into the field before building the presenter, so the presenter, the
     * adapter and the redirects all use the same Account instance.
     */
    public ExcellentWorksPresenter createPresenter() {
        account = AccountCache.loadAccount(mAppContext);
        return new ExcellentWorksPresenter(this, mAppContext, account);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public void requestStoragePermission() {
        // Request code 0x09 is matched in both permission callbacks; all three places must change
        // together.
        this.ensurePermissions(this.getString(R.string.permission_app_storage), 0x09, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 0x09) {
            if (CommonConst.PERMISSION_STORAGE.length == perms.size()) {
                ((ExcellentWorksPresenter) getPresenter()).init();
                onRefresh(mRefreshLayout);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial of this request asks for the permission again, unless a permission was
        // permanently denied.
        if (requestCode == 0x09 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }
    }

    /**
     * Given to the adapter in refreshList. Most methods pass the item and sub-item positions
     * straight to the presenter unchanged.
     */
    private OnTimeLineListener timeLineListener = new OnTimeLineListener() {
        @Override
        public void queryPageList() {
            ((ExcellentWorksPresenter) getPresenter()).queryPageList();
        }

        @Override
        public void commentAdd(int itemPosition, int commentPosition, JSONObject json) {
            String targetId = json.getString("target");
            String content = json.getString("content");
            String targetUserId = json.getString("targetuserid");
            String type = json.getString("category");
            String growingCategory = json.getString("growingCategory");
            ((ExcellentWorksPresenter) getPresenter()).commentAdd(itemPosition, commentPosition, targetId, content, targetUserId, type, growingCategory);
        }

        @Override
        public void commentDel(int position, int subPosition, JSONObject json) {
            String targetId = json.getString("targetId");
            String commentId = json.getString("id");
            ((ExcellentWorksPresenter) getPresenter()).commentDel(position, subPosition, targetId, commentId);
        }

        @Override
        public void praise(int position, int subPosition) {
            ((ExcellentWorksPresenter) getPresenter()).praise(position, subPosition);
        }

        @Override
        public void delete(int position) {
            ((ExcellentWorksPresenter) getPresenter()).delete(position);
        }

        @Override
        public void collect(int position) {
            ((ExcellentWorksPresenter) getPresenter()).collect(position);
        }

        @Override
        public void recommend(int position) {
            ((ExcellentWorksPresenter) getPresenter()).recommend(position);
        }

        @Override
        public void hide(int position) {
            ((ExcellentWorksPresenter) getPresenter()).hide(position);
        }

        @Override
        public void audit(int position) {
            ((ExcellentWorksPresenter) getPresenter()).audit(position);
        }

        @Override
        public void share(int timelineItemPosition, int sharePlatform) {
            ((ExcellentWorksPresenter) getPresenter()).share(timelineItemPosition, sharePlatform);
        }

        @Override
        public void redirect(int position, JSONObject json, TimeLineRedirectEnum timeLineRedirectEnum) {
            TimeLineItem item = null;
            try {
                item = ((ExcellentWorksPresenter) getPresenter()).getDataList().get(position);
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
            if (null != item) {
                switch (timeLineRedirectEnum) {
                    case REDIRECT_PHOTO_PREVIEW:
                        ArrayList<String> photos = (ArrayList<String>) json.get("imageList");
                        // getIntValue gives 0 when "index" is missing, so the first image is
                        // shown.
                        int index = json.getIntValue("index");
                        // the ninth thumbnail opens the whole album when there are more images
                        if (index == 8 && photos.size() > 9) {
                            TrendsAlbumAct.openAlbum(XiaoXueExcellentWorksAct.this, photos);
                        } else {
                            // With exactly 9 images, a tap on index 8 lands here and opens the
                            // viewer at the ninth photo. With 12 images, the same tap opens the
                            // album with all 12 instead.
                            SSTPhotoViewAct.start(XiaoXueExcellentWorksAct.this, item.getId(), PublishCategory.GROWING, photos, index, true, false);
                        }
                        break;
                    case REDIRECT_USER_SPACE:
                        // The user opened is the one named by the json's "userCode", not
                        // necessarily the item's author.
                        String commentUserCode = json.getString("userCode");
                        UserHomeAct.openUserHome(XiaoXueExcellentWorksAct.this, commentUserCode, 0, "");
                        break;
                    case REDIRECT_CLASS_ROOM:
                        Classroom classroom = item.getSecondClassInfo();
                        // An item without second-class info ignores the tap.
                        if (null != classroom) {
                            ClassroomDetailsAct.start(XiaoXueExcellentWorksAct.this, classroom, 0);
                        }
                        break;
                    case REDIRECT_HTML5:
                        String url = json.getString("url");
                        String title = json.getString("title");
                        CommonAdWebViewAct.start(XiaoXueExcellentWorksAct.this, url, title);
                        break;
                    case REDIRECT_CLASS_PHOTO:
                        // Builds the album descriptor from the item's album fields.
                        ClassPhotoList classPhotoList = new ClassPhotoList();
                        classPhotoList.setAlbumId(item.getTargetId());
                        classPhotoList.setImgUrl(item.getAlbumnCover());
                        classPhotoList.setAlbumName(item.getAlbumnName());
                        classPhotoList.setImgUrl(item.getAlbumnCover());

                        // Dereferences account, so this branch needs createPresenter to have
                        // loaded it.
                        ClassPhotoDetailAct.launch(XiaoXueExcellentWorksAct.this, true, classPhotoList, account.getUserId(), "", "");

                        break;
                    case REDIRECT_TRENDS_DETAIL:
                        // Opens the detail screen by the item's id alone.
                        XiaoXueTrendsDetailAct.start(XiaoXueExcellentWorksAct.this, item.getId());
                        break;
                    default:
                        break;
                }
            }
        }
    };
}
