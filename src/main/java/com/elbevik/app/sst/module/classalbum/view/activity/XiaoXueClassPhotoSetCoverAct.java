/*
 * Loads the class's photos page by page for the cover-picking screen and shows them grouped by
 * creation day. processLogic starts the first load; a pull-down resets to page 1, and a pull-up
 * requests the page left in currentPage. onLoadList sorts each reply into mapDatas, keyed by day
 * text, while mapKeys keeps the keys in first-seen order, since a HashMap has no order. The
 * adapter is built on these two collections, which are changed in place before
 * notifyDataSetChanged.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.listener.OnSyncListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinActivity;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.sst.module.classalbum.view.adapter.XiaoXueClassPhotoItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 设置相册封面
public class XiaoXueClassPhotoSetCoverAct extends BaseSkinActivity {
    private ImageButton ibHeadBack;
    private TextView tvHeadTitle;

    private PullToRefreshListView listView;
    private String list;

    /**
     * Photos for each day key; each list holds that day's photos in reply order, across pages.
     */
    private Map<String, List<ClassPhotoDetail>> mapDatas = new HashMap<String, List<ClassPhotoDetail>>();
    /**
     * Day keys in first-seen order; a key seen again on a later page is not added twice.
     */
    private List<String> mapKeys = new ArrayList<String>();

    private XiaoXueClassPhotoItemAdapter adapter;

    /**
     * Page sent with the next request; a pull-down sets it to 1, and onLoadList moves it on after
     * each parsed reply.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    private int scrollRefresh = 0;

    private String schoolCode, userCode, oldClassCode, from, coverUrl;

    @Override
    protected void initView() {
        // This overload only sets the layout, and the findViewById calls in initView(Bundle)
        // depend on that layout being in place.
        setContentView(R.layout.act_class_photo_set_cover);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        schoolCode = AccountLogic.getSchoolCode(mPreferences);
        userCode = AccountLogic.getUserCode(mPreferences);
        // Unlike the album picker, the class code here comes only from stored preferences, never
        // from the intent.
        oldClassCode = AccountLogic.getOldClassCode(mPreferences);
        from = this.getIntent().getStringExtra("from");

        tvHeadTitle = (TextView) findViewById(R.id.tv_head_center_title);
        tvHeadTitle.setText("选择封面");

        ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);

        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // The adapter receives the same map and key list that onLoadList fills, so those fields
        // are cleared and refilled in place and never reassigned.
        adapter = new XiaoXueClassPhotoItemAdapter(this, mapDatas, mapKeys,from, null, true, mPreferences);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 下拉、上拉加载更多
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip,getString(R.string.network_not_connected));
					// When offline, the spinner is stopped at once so the list does not stay in
					// the refreshing state.
					listView.onRefreshComplete();
                } else {
                    scrollRefresh = 1;
                    // Page 1 makes onLoadList clear both the map and the key list before adding
                    // the reply.
                    currentPage = 1;
                    syncList();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!AppUtils.isNetworkConnected(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip,getString(R.string.network_not_connected));
					listView.onRefreshComplete();
                } else {
                    scrollRefresh = 2;
                    syncList();
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // Only the first load starts here; later loads come from the pull handlers.
        syncList();
    }

    // 查询图片列表
    private void syncList() {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("albumid", "");
        jsonObj.put("school", schoolCode);
        jsonObj.put("usercode", userCode);
        jsonObj.put("p", currentPage);
        jsonObj.put("ps", 15);
        jsonObj.put("oldclasscode", oldClassCode);
        jsonObj.put("fctype", "1");

        // Follows the same paging as the album list, 15 per page. On success the reply goes to
        // onLoadList; on failure the spinner stops and a no-data toast is shown.
        request("GetClassAlbumPhotoList", jsonObj, new OnSyncListener() {
            @Override
            public void onSyncSuccess(int requestType, String jsonVal) {
                hideLoading();
                onLoadList(jsonVal);

            }

            @Override
            public void onSyncStart(int requestType) {
                showLoading(getString(R.string.load_data_start));
            }

            @Override
            public void onSyncError(int requestType) {
                hideLoading();
                listView.onRefreshComplete();
                showToast(R.drawable.bg_prompt_tip,getString(R.string.load_data_none));
            }
        });
    }

    private void onLoadList(String jsonVal) {
        // The spinner is stopped first, so every outcome below ends the refresh.
        listView.onRefreshComplete();

        if (StringUtils.isEmpty(jsonVal)) {
            showToast(R.drawable.bg_prompt_tip,getString(R.string.load_data_none));
        } else {
            try {
                JSONObject jsonObject = JSONObject.parseObject(jsonVal);
                currentPage = jsonObject.getIntValue("CurrentPage");
                totalPage = jsonObject.getIntValue("TotalPage");

                list = jsonObject.getString("List");
                List<ClassPhotoDetail> listDatas = JSONArray.parseArray(list,ClassPhotoDetail.class);
                if (listDatas != null && listDatas.size() > 0) {
                    // The map and the key list are cleared together so their keys stay in step.
                    if (currentPage == 1) {
                        mapDatas.clear();
                        mapKeys.clear();
                    }
                    for (ClassPhotoDetail data : listDatas) {
                        // The group key is the text before the first space of createDate, or all
                        // of it without a space. A null one throws. The catch below then drops the
                        // rest of the page without calling notifyDataSetChanged.
                        String createDate = data.getCreateDate().split(" ")[0].trim();
                        // Example: two photos from the same day, one on page 1 and one on page 2,
                        // end up in a single list under one key, and that key appears once in
                        // mapKeys.
                        if (mapDatas.containsKey(createDate)) {
                            List<ClassPhotoDetail> item = mapDatas.get(createDate);
                            item.add(data);
                            mapDatas.put(createDate,item);
                        } else {
                            List<ClassPhotoDetail> item = new ArrayList<ClassPhotoDetail>();
                            item.add(data);
                            mapDatas.put(createDate, item);

                            // A key is added only when a new map entry is created, so mapKeys and
                            // the map's key set hold the same keys.
                            mapKeys.add(createDate);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    updateListNoData();
                }
                
                // Example: CurrentPage 1 with TotalPage 2 sets currentPage to 2 for the next
                // pull-up, and CurrentPage 2 with TotalPage 2 makes it 3.
                if (currentPage <= totalPage) {
                    currentPage++;
                }
            } catch (Exception e) {
        		// Any parse failure only shows a toast; photos grouped before the throw stay in
        		// the collections, but the adapter is not notified.
        		showToast(R.drawable.bg_prompt_tip,getString(R.string.load_data_none));
            }
        }
    }

}
