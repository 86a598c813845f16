/*
 * Shows a class's photos as a pull-to-refresh list grouped by creation day, loaded page by page
 * with the GetClassAlbumPhotoList request. initView reads the cached account details and binds the
 * adapter to mapDatas and mapKeys. processLogic makes the first request, and the refresh listener
 * set up in initEvent makes the later ones. syncList sends currentPage, and onLoadList replaces or
 * extends the groups, stores the server's page counters and advances currentPage for the next
 * pull-up. scrollRefresh records which gesture started a request, so an empty pull-up page can be
 * reported with a toast.
 */
package com.elbevik.app.sst.ui.activity.classphotoalbum.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.manager.logic.PersonalInfoLogic;
import com.elbevik.app.sst.model.account.PersonalInfo;
import com.elbevik.app.sst.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.sst.ui.adapter.classphotoalbum.ClassPhotoItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassPhotoLRecentlyFragment extends BaseAppFragment {

    PullToRefreshListView listView;

    /**
     * Photos per day key, paired with mapKeys, which holds each key once in the order it was first
     * met so groups can be indexed by position. Both are passed to the adapter in initView, and
     * onLoadList changes them in place.
     */
    private Map<String, List<ClassPhotoDetail>> mapDatas = new HashMap<String, List<ClassPhotoDetail>>();

    private List<String> mapKeys = new ArrayList<String>();

    private LinearLayout layoutNoData;
    private TextView tvInfo;

    private ClassPhotoItemAdapter adapter;
    private String schoolCode;
    private String userCode;//个人userCode
    private String personalUserCode;//个人userCode
    private String oldClassCode;
    private boolean isMine;
    private String list;
    private PersonalInfo personalInfo;

    /**
     * 当前页
     */
    int currentPage = 1;
    /**
     * 总页数
     */
    int totalPage = 1;

    /**
     * 0 for the first load from processLogic, 1 for pull-down and 2 for pull-up; onLoadList shows
     * the empty-page toast only when it is 2.
     */
    int scrollRefresh = 0;

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_class_photo_l_recently, null);
    }

    @Override
    protected void initView(View view) {
        // userCode and personalUserCode both come from this cached record; isMine is passed to the
        // adapter and, together with isIdentityFive, picks which of two prompts tvInfo shows.
        personalInfo = PersonalInfoLogic.getCachedPersonalInfo(mPreferences);
        personalUserCode = personalInfo.getUserCode();
        isMine = AccountCache.isSameUserOrFamily(mAppContext, personalUserCode);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userCode = personalInfo.getUserCode();
        oldClassCode = PersonalInfoLogic.getOldClassCode(mPreferences);
        layoutNoData = (LinearLayout) view.findViewById(R.id.layout_no_data);
        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        adapter = new ClassPhotoItemAdapter(mActivity, mapDatas, mapKeys, "ClassPhotoLRecentlyFragment", null, isMine, mPreferences);
        listView.setAdapter(adapter);
        tvInfo.setText(isMine && AccountCache.isIdentityFive(mAppContext) ? "你的班级相册是空的,\n快去上传照片记录班级生活吧!" : "老师还没有上传照片");
        // layoutNoData takes the list's place while the adapter has no rows, so an empty first
        // load shows tvInfo's prompt.
        listView.setEmptyView(layoutNoData);
    }

    @Override
    protected void initEvent() {
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(getString(R.string.network_disconnected));
                    // Ends the refresh animation without sending a request; currentPage and
                    // scrollRefresh keep their values.
                    listView.onRefreshComplete();
                } else {
                    scrollRefresh = 1;
                    // Going back to page 1 makes onLoadList clear both maps before regrouping;
                    // totalPage keeps its last value.
                    currentPage = 1;
                    syncList();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(getString(R.string.network_disconnected));
                    listView.onRefreshComplete();
                } else {
                    scrollRefresh = 2;
                    // currentPage already points at the next page, because onLoadList advanced it
                    // after the last load.
                    syncList();
                }

            }

        });

    }

    /**
     * Requests page currentPage with 10 items per page. Example: after page 3 of 3 has loaded,
     * currentPage is 4; the next success sees 4 - 1 >= 3, shows the end-of-list toast and leaves
     * the list untouched.
     */
    final void syncList() {
        JSONObject params = new JSONObject();
        params.put("albumid", "");
        params.put("school", schoolCode);
        params.put("usercode", userCode);
        params.put("p", currentPage);
        params.put("ps", 10);
        params.put("oldclasscode", oldClassCode);
        params.put("fctype", "1");
        request("GetClassAlbumPhotoList", params, new OnSyncListener() {

            @Override
            public void onSyncStart(int actionId) {
                showLoading(getString(R.string.loading));
            }

            @Override
            public void onSyncSuccess(int actionId, String result) {
                hideLoading();
                // The refresh indicator is closed on both success and error, so the list can be
                // pulled again.
                listView.onRefreshComplete();
                if ((currentPage - 1) >= totalPage) {
                    showToast(getString(R.string.toast_page_empty), false);
                } else {
                    onLoadList(result);
                }

            }

            @Override
            public void onSyncError(int actionId) {
                hideLoading();
                showToast(getString(R.string.connect_server_error), false);
                listView.onRefreshComplete();
            }

        });

    }

    /**
     * A null result only shows a toast and leaves currentPage as it was, so the next pull-up asks
     * for the same page again.
     */
    final void onLoadList(String result) {
        if (result == null) {
            showToast(getString(R.string.connect_server_error), false);
        } else {
            JSONObject json = JSONObject.parseObject(result);
            currentPage = json.getIntValue("CurrentPage");
            totalPage = json.getIntValue("TotalPage");
            list = json.getString("List");
            List<ClassPhotoDetail> _list = JSONArray.parseArray(list, ClassPhotoDetail.class);

            if (_list != null && _list.size() > 0) {
                // A page that has photos turns both pull directions on again.
                listView.setMode(Mode.BOTH);
                // Page 1 starts the grouping over; later pages add to the existing groups, so a
                // day split across two pages stays one group.
                if (currentPage == 1) {
                    mapDatas.clear();
                    mapKeys.clear();
                }
                // group photos by the date part of their creation time
                for (ClassPhotoDetail temp : _list) {
                    // Photos are keyed by the text before the first space of getCreateDate(), so
                    // "<day> <time>" keys on "<day>". A value without a space is the key as it is.
                    String sTemp = temp.getCreateDate().split(" ")[0].trim();
                    if (mapDatas.containsKey(sTemp)) {
                        List<ClassPhotoDetail> list = mapDatas.get(sTemp);
                        list.add(temp);
                        mapDatas.put(sTemp, list);
                    } else {
                        List<ClassPhotoDetail> list = new ArrayList<ClassPhotoDetail>();
                        list.add(temp);
                        mapDatas.put(sTemp, list);
                        mapKeys.add(sTemp);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // An empty page turns off both pull gestures; only a later page with photos sets
                // BOTH again.
                listView.setMode(Mode.DISABLED);
                tvInfo.setText(isMine && AccountCache.isIdentityFive(mAppContext) ? "你的班级相册是空的,\n快去上传照片记录班级生活吧!" : "老师还没有上传照片");
                if (scrollRefresh == 2) {
                    showToast(getString(R.string.toast_page_empty));
                }
            }
            // The server's CurrentPage plus one becomes the next page to request; for example,
            // CurrentPage 2 of 5 gives 3. Once currentPage is above totalPage it is not raised
            // further.
            if (currentPage <= totalPage) {
                currentPage++;
            }
        }
    }

    @Override
    protected void processLogic() {
        // First load, made while scrollRefresh is still 0.
        syncList();
    }

    @Override
    public void processResume() {

    }

}
