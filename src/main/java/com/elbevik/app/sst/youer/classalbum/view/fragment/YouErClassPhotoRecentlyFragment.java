/*
 * Shows a class's recent photos in a RecyclerView grouped by key, with pull-to-refresh and
 * load-more that both go to ClassAlbumPresenter.loadPhotos, and lets the user delete photos. The
 * adapter and the presenter-facing getters share one photoMap and one groupKeys instance, so any
 * change made through those getters appears once the presenter reports back through the
 * ClassAlbumContract.View callbacks (onDataLoaded, showEmptyView, onRequestFailed and the rest).
 * Deletions arrive as a local broadcast: the receiver drops the photo from the shared map and then
 * asks the presenter to delete it on the server. Other screens trigger a refresh by setting
 * preference flags that onResume reads and clears.
 */
package com.elbevik.app.sst.youer.classalbum.view.fragment;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.base.BaseFragment2;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.classalbum.presenter.ClassAlbumContract;
import com.elbevik.app.sst.module.classalbum.presenter.ClassAlbumPresenter;
import com.elbevik.app.sst.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.sst.youer.classalbum.view.adapter.ClassPhotoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Photo list screen that is also the view for ClassAlbumContract and the listener for both swipe
 * gestures.
 */
public class YouErClassPhotoRecentlyFragment extends BaseFragment2 implements com.aspsine.swipetoloadlayout.OnLoadMoreListener, OnRefreshListener,
        ClassAlbumContract.View {
    @BindView(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target) RecyclerView recyclerView;
    @BindView(R.id.layout_no_data) LinearLayout layoutNoData;
    @BindView(R.id.tv_info) TextView tvInfo;
    private ClassPhotoAdapter adapter;
    private DeleteImageReceiver deleteReceiver;
    private String oldClassCode;
    private String userCode;
    private String loginUserCode;
    private boolean isHeadTeacher;
    /**
     * Photos per group key, shared with the adapter and handed out by getPhotoMap; its size also
     * tells onRequestStart whether anything is on screen yet.
     */
    private Map<String, List<ClassPhotoDetail>> photoMap = new HashMap<String, List<ClassPhotoDetail>>();
    private List<String> groupKeys = new ArrayList<String>();

    /**
     * The class code and user code must be passed through this factory, because initView reads
     * them back from the arguments bundle under the same keys.
     */
    public static Fragment newInstance(String classCode, String userCode) {
        YouErClassPhotoRecentlyFragment fragment = new YouErClassPhotoRecentlyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("oldClassCode", classCode);
        bundle.putString("userCode", userCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MvpContract.PresenterLifecycle initPresenter() {
        return createPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each preference flag is reset after its refresh, so a flag set elsewhere reloads the
        // list only once.
        if (getAppPreferences().getBoolean(SharedPrefKey.CLASS_PHOTO_CREATE, false)) {
            onRefresh();
            getAppPreferences().edit().putBoolean(SharedPrefKey.CLASS_PHOTO_CREATE, false).commit();
        }
        if (getAppPreferences().getBoolean(SharedPrefKey.CLASS_PHOTO_SEND, false)) {
            onRefresh();
            getAppPreferences().edit().putBoolean(SharedPrefKey.CLASS_PHOTO_SEND, false).commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(deleteReceiver);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_youer_class_photo_recently;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        oldClassCode = getArguments().getString("oldClassCode");
        userCode = getArguments().getString("userCode");
        // The head-teacher check is made once here, and its result is passed to the adapter and
        // reused by showEmptyView.
        isHeadTeacher = AccountHelper.isHeadTeacher(mAppContext, userCode);
        loginUserCode = AccountHelper.getLoginUserCode(mAppContext);
        // The adapter gets the very map and list this fragment holds, so it shows whatever the
        // presenter puts into them.
        adapter = new ClassPhotoAdapter(activity, photoMap, groupKeys, getClass().getSimpleName(),
                null, isHeadTeacher, getAppPreferences());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case 0://空闲状态
                        ImageLoader.getInstance().resume();//恢复Pause正在加载的图片线程
                        break;
                    case 1://拖动状态
                        ImageLoader.getInstance().pause();//暂停加载图片线程
                        break;
                    // While the list is settling after a fling, image loading is neither paused
                    // nor resumed and keeps its current state.
                    case 2://飞速滚动
                        break;
                }
            }
        });
        deleteReceiver = new DeleteImageReceiver();
        IntentFilter deleteFilter = new IntentFilter(ReceiverActionEnum.ACTION_DELETE_IMAGE.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(deleteReceiver, deleteFilter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    @Override
    public void onRefresh() {
        // When offline, the swipe indicator is stopped here because no request will run and so no
        // onLoadComplete will come.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((ClassAlbumPresenter) getPresenter()).loadPhotos(true, "", loginUserCode, userCode, oldClassCode, "1");
        }
    }

    @Override
    public void onLoadMore() {
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((ClassAlbumPresenter) getPresenter()).loadPhotos(false, "", loginUserCode, userCode, oldClassCode, "1");
        }
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is still attached to its activity.
        return isAdded();
    }

    @Override
    public void onLoadComplete() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void onRequestStart(int msgId) {
        // The full-screen loading message shows only for msgId 41 and only while photoMap is
        // empty, so a pull-to-refresh over existing photos does not cover them.
        if (msgId == 41) {
            if (photoMap.size() <= 0) showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void onRequestFailed(int msgId) {
        // For msgId 41 the list is swapped for the no-data layout; for msgId 36 only a toast is
        // shown.
        if (msgId == 41) {
            swipeToLoadLayout.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
        } else if (msgId == 36) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
        }
    }

    @Override
    public void onDataLoaded() {
        // Makes the list visible again, since an earlier failure or empty result may have hidden
        // it.
        swipeToLoadLayout.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess() {
        // Sets the album-deleted flag in app preferences; this class only writes that flag and
        // never reads it.
        getAppPreferences().edit().putBoolean(SharedPrefKey.CLASS_PHOTO_ALBUM_DEL, true).commit();
        showToast(getString(R.string.del_data_success), true);
    }

    @Override
    public void showEmptyView() {
        swipeToLoadLayout.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);
        String text;
        // The upload prompt is shown only to a head teacher whose account may upload photos;
        // everyone else is told the teacher has not uploaded any yet.
        if (isHeadTeacher && AccountHelper.canUploadPhoto(mAppContext)) {
            text = "你的班级相册是空的,\n快去上传照片记录班级生活吧!";
        } else {
            text = "老师还没有上传照片";
        }
        tvInfo.setText(text);
    }

    @Override
    public void showNoMoreData() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    public Map<String, List<ClassPhotoDetail>> getPhotoMap() {
        return photoMap;
    }

    @Override
    public List<String> getGroupKeys() {
        return groupKeys;
    }

    public ClassAlbumPresenter createPresenter() {
        return new ClassAlbumPresenter(this);
    }

    /**
     * Listens for delete-image broadcasts and acts only when the action, the module and a "delete"
     * flag all match.
     */
    private class DeleteImageReceiver extends BaseBroadcastReceiver {
        @Override
        public void onReceiveAction(String action, String module, Bundle whatKey) {
            if (!action.equals(ReceiverActionEnum.ACTION_DELETE_IMAGE.getAction())
                    || !module.equals(ReceiverModuleEnum.RECV_MUDULE_DELETE_IMAGE.getModule())) {
                return;
            }
            String flag = whatKey.getString("flag");
            if (!StringUtils.isEmpty(flag) && flag.equals("delete")) {
                String deleteImageUrl = whatKey.getString("deleteImageUrl");
                if (!StringUtils.isEmpty(deleteImageUrl)) {
                    // Every group is searched, and in each one only the first photo whose URL
                    // matches is removed: if the same URL is in two groups, both lose it and
                    // deletePhoto is called twice.
                    for (List<ClassPhotoDetail> list : photoMap.values()) {
                        for (int i = 0; i < list.size(); i++) {
                            if (deleteImageUrl.equals(list.get(i).getPhotoUrl())) {
                                String photoId = list.get(i).getPhotoId();
                                String albumId = list.get(i).getAlbumId();
                                // The photo is removed from the list before the server call; a
                                // later failure with msgId 36 only shows a toast and does not put
                                // it back.
                                list.remove(i);
                                adapter.notifyDataSetChanged();
                                ((ClassAlbumPresenter) getPresenter()).deletePhoto(albumId, photoId, loginUserCode, userCode);
                                // Stops the index loop, because remove shifted the later items
                                // down, but it leaves only the inner loop.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
