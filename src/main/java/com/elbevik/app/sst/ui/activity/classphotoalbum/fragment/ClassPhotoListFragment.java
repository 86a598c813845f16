/*
 * Lists a class's photo albums inside a pull-to-refresh scroll view, loading them ten at a time
 * with the GetClassPhotoAlbumList request and appending each page to datas. initView reads the
 * cached account details, sets the swipe-out width of each row and binds the adapter. processLogic
 * makes the first request, and the refresh listener from initEvent makes the later ones. The
 * adapter calls back into onAdapterSyncListener to delete an album with RemoveClassPhotoAlbum.
 * onResume checks two preference flags, and when either is set it reloads from page 1 and then
 * clears that flag.
 */
package com.elbevik.app.sst.ui.activity.classphotoalbum.fragment;

import com.elbevik.app.sst.common.constant.SharedPrefKey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.widget.SwipeListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.manager.logic.PersonalInfoLogic;
import com.elbevik.app.sst.model.account.PersonalInfo;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.ui.adapter.classphotoalbum.ClassPhotoListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassPhotoListFragment extends BaseAppFragment {

    SwipeListView swipeListView;

    PullToRefreshScrollView scrollView;


    /**
     * Passed to the adapter in initView; onLoadList clears or extends it in place and then calls
     * notifyDataSetChanged.
     */
    private List<ClassPhotoList> datas = new ArrayList<ClassPhotoList>();


    private LinearLayout layoutNoData;
    private TextView tvInfo;
    private ClassPhotoListAdapter adapter;

    String schoolCode;
    String userCode;
    private String personalUserCode;
    private String oldClassCode;
    private boolean isMine;
    private String list;

    private PersonalInfo personalInfo;

    /**
     * 当前页
     */
    public int currentPage = 1;
    /**
     * 总页数
     */
    public int totalPage = 1;

    int scrollRefresh = 0;


    /**
     * Album id of the most recent delete request, taken from the adapter's callback map.
     */
    String albumId;

    /**
     * Only taskId 1 is handled; it sends a delete request for the album id in map. On success it
     * only shows a toast and does not change datas.
     */
    OnAdapterSyncListener onAdapterSyncListener = new OnAdapterSyncListener() {

        @Override
        public void onSyncOptions(int taskId, HashMap<String, String> map) {
            if (taskId == 1) {
                albumId = map.get("albumId");
                JSONObject params = new JSONObject();
                params.put("school", schoolCode);
                params.put("usercode", userCode);
                params.put("albumid", albumId);
                request("RemoveClassPhotoAlbum", params, new OnSyncListener() {

                    @Override
                    public void onSyncStart(int actionId) {
                        // Any exception from closing the open row or showing the loader is
                        // swallowed, so the request still goes ahead.
                        try {
                            swipeListView.hiddenRight(swipeListView.getmPreItemView());
                            showLoading(getString(R.string.loading_delete));
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onSyncSuccess(int actionId, String result) {
                        hideLoading();
                        showToast(getString(R.string.delete_photo_album_success), true);
                    }

                    @Override
                    public void onSyncError(int actionId) {
                        hideLoading();
                        showToast(getString(R.string.delete_photo_album_error), false);
                    }

                });
            }
        }
    };

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_class_photo_list, null);
    }

    @Override
    protected void initView(View view) {
        personalInfo = PersonalInfoLogic.getCachedPersonalInfo(mPreferences);
        personalUserCode = personalInfo.getUserCode();
        isMine = AccountCache.isSameUserOrFamily(mAppContext, personalUserCode);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userCode = personalInfo.getUserCode();
        oldClassCode = PersonalInfoLogic.getOldClassCode(mPreferences);
        layoutNoData = (LinearLayout) view.findViewById(R.id.layout_no_data);
        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        swipeListView = (SwipeListView) view.findViewById(R.id.swipeListView);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollview);
        // Both pull directions stay on for this view; an empty page does not turn them off.
        scrollView.setMode(Mode.BOTH);
        // only the class leader gets the swipe-to-delete area
        if (isMine && AccountCache.isIdentityFive(mAppContext)) {
            swipeListView.setRightViewWidth(k.a(mAppContext, 80));
        } else {
            swipeListView.setRightViewWidth(k.a(mAppContext, 0));
        }
        // The adapter gets the width read back from swipeListView, so the rows use the same
        // swipe-out width the list was given.
        adapter = new ClassPhotoListAdapter(mAppContext, mActivity, datas, swipeListView.getRightViewWidth(), onAdapterSyncListener);
        swipeListView.setAdapter(adapter);
        tvInfo.setText(isMine && AccountCache.isIdentityFive(mAppContext) ? "你的班级相册是空的,\n快去上传照片记录班级生活吧!" : "老师还没有上传照片");
        // layoutNoData takes the list's place while datas is empty.
        swipeListView.setEmptyView(layoutNoData);
    }

    @Override
    protected void initEvent() {
        scrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(getString(R.string.network_disconnected));
                    // No request is made, and the page counters keep their values.
                    scrollView.onRefreshComplete();
                } else {
                    // Resetting totalPage to 1 makes the check in onSyncSuccess evaluate 0 >= 1 as
                    // false, so page 1 is always parsed, even if the last response reported fewer
                    // pages.
                    totalPage = 1;
                    currentPage = 1;
                    scrollRefresh = 1;
                    syncList();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(getString(R.string.network_disconnected));
                    scrollView.onRefreshComplete();
                } else {
                    // The previous onLoadList already advanced currentPage, so this asks for the
                    // next page.
                    scrollRefresh = 2;
                    syncList();
                }
            }

        });


    }

    @Override
    protected void processLogic() {
        syncList();
    }

    /**
     * Sends currentPage as it is, so a reload from the start needs currentPage and totalPage set
     * to 1 first, as onResume and pull-down do.
     */
    public void syncList() {
        JSONObject params = new JSONObject();
        params.put("school", schoolCode);
        params.put("usercode", userCode);
        params.put("oldclasscode", oldClassCode);
        params.put("p", currentPage);
        params.put("ps", 10);
        request("GetClassPhotoAlbumList", params, new OnSyncListener() {

            @Override
            public void onSyncStart(int actionId) {
                showLoading(getString(R.string.loading));
            }

            @Override
            public void onSyncSuccess(int actionId, String result) {
                hideLoading();
                scrollView.onRefreshComplete();
                // Example: after page 2 of 2 has loaded, currentPage is 3; 3 - 1 >= 2, so the
                // end-of-list toast shows and the response is not parsed.
                if ((currentPage - 1) >= totalPage) {
                    showToast(getString(R.string.toast_page_empty), false);
                } else {
                    onLoadList(result);
                }

            }

            @Override
            public void onSyncError(int actionId) {
                hideLoading();
                scrollView.onRefreshComplete();
                showToast(getString(R.string.connect_server_error), false);
            }

        });

    }

    /**
     * A null result only shows a toast and leaves currentPage unchanged, so the next pull-up asks
     * for the same page again.
     */
    protected void onLoadList(String result) {
        if (result == null) {
            showToast(getString(R.string.connect_server_error), false);
        } else {
            JSONObject json = JSONObject.parseObject(result);
            currentPage = json.getIntValue("CurrentPage");
            totalPage = json.getIntValue("TotalPage");
            list = json.getString("List");
            List<ClassPhotoList> _list = JSON.parseArray(list, ClassPhotoList.class);

            if (_list != null && _list.size() > 0) {
                // Page 1 replaces the list; later pages are appended to it.
                if (currentPage == 1) {
                    datas.clear();
                }
                datas.addAll(_list);
                adapter.notifyDataSetChanged();
            } else {
                // Only an empty first page clears datas, which brings up the empty view; an empty
                // later page keeps what is already shown.
                if (currentPage <= 1) {
                    datas.clear();
                    adapter.notifyDataSetChanged();
                }
                tvInfo.setText(isMine && AccountCache.isIdentityFive(mAppContext) ? "你的班级相册是空的,\n快去上传照片记录班级生活吧!" : "老师还没有上传照片");
                // 2 is a pull-up past the end. 0 and 1 show no toast; the empty view is shown.
                if (scrollRefresh == 2) {
                    showToast(getString(R.string.toast_page_empty));
                }
            }
            // Moves on to the next page to request; for example, CurrentPage 1 of 4 gives 2. Once
            // currentPage is above totalPage it is not raised further.
            if (currentPage <= totalPage) {
                currentPage++;
            }
        }
    }


    @Override
    public void processResume() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each flag that reads "1" triggers a reload from page 1 and is then reset to "0"; if both
        // flags are set, syncList runs twice. commit() writes the reset synchronously.
        if (mPreferences.getString(SharedPrefKey.CLASS_PHOTO_ALBUM_EDIT, "0").equals("1")) {
            totalPage = 1;
            currentPage = 1;
            syncList();
            mPreferences.edit().putString(SharedPrefKey.CLASS_PHOTO_ALBUM_EDIT, "0").commit();
        }
        if (mPreferences.getString(SharedPrefKey.CLASS_PHOTO_ALBUM_DEL, "0").equals("1")) {
            totalPage = 1;
            currentPage = 1;
            syncList();
            mPreferences.edit().putString(SharedPrefKey.CLASS_PHOTO_ALBUM_DEL, "0").commit();
        }
    }

    /**
     * Passes a touch event from outside straight to swipeListView's own touch handling.
     */
    public void listScroll(MotionEvent event) {
        swipeListView.onTouchEvent(event);
    }

}
