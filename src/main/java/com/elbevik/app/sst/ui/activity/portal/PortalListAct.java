/*
 * Lists a portal module's news items ten per page from the school server in a pull-to-refresh
 * list, with a publish button for non-parent clients. processLogic, pull-down and a successful
 * return from the publish screen each reset paging and call syncListData, while pull-up calls it
 * with the page left by the previous load. Each reply passes a page guard in onSyncSuccess and
 * then reaches onLoadSuccess, which fills dataList for the adapter. scrollRefresh records which
 * action started the load, so an empty reply is reported as either no data or the last page.
 * Tapping a row opens PortalDetailAct with that item's fields.
 */
package com.elbevik.app.sst.ui.activity.portal;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.portal.PortalInform;
import com.elbevik.app.sst.module.portal.view.adapter.SchoolDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class PortalListAct extends BaseAppFragmentActivity {
    private ImageButton headBack;
    private TextView headTitle;
    private Button headRight;
    private SchoolDataAdapter adapter;
    private String schoolServer;
    private String dataId;
    private String moduleType;
	private View layoutHead;

    // PullToRefreshListView的集合容器对象，以及当前页码
    PullToRefreshListView lvData;
    List<PortalInform> dataList = new ArrayList<PortalInform>();
    /**
     * Page sent with the next request. onLoadSuccess sets it to the server's CurrentPage plus one
     * while that page does not exceed TotalPage.
     */
    int currentPage = 1;
    int totalPage = 1;
    /** 分页加载的操作类型 */
    int scrollRefresh = 0;// 0 无效 1 下拉刷新 2 上拉加载

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_portal_list);
    }

    @Override
    protected void initView() {
        headTitle = (TextView) findViewById(R.id.head_tv_title);
        headBack = (ImageButton) findViewById(R.id.head_btn_back);
        headRight = (Button) findViewById(R.id.head_btn_right);
        layoutHead = findViewById(R.id.layout_head);
        headRight.setText("发布");
        headRight.setVisibility(View.VISIBLE);
        headTitle.setText(getIntent().getStringExtra("ModuleName"));

        lvData = (PullToRefreshListView) findViewById(R.id.lv_data);
        lvData.setMode(Mode.BOTH);

        // processLogic later passes the module type read from the intent through setModuleType.
        adapter = new SchoolDataAdapter(this, dataList, moduleType);
        lvData.setAdapter(adapter);
        // Overrides the visibility set above, so parent clients cannot publish.
        if (AppConfig.isAppClientParent(mAppContext)) {
            headRight.setVisibility(View.GONE);
        } else {
            headRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Intent publish = new Intent(PortalListAct.this, PorltalPublishAct.class);
                    // Forwards the module type, name and id received by this screen. Request code
                    // 35 triggers a reload when publishing returns RESULT_OK.
                    publish.putExtra("ModuleType", getIntent().getStringExtra("ModuleType"));
                    publish.putExtra("ModuleName", getIntent().getStringExtra("ModuleName"));
                    publish.putExtra("DataId", getIntent().getStringExtra("DataId"));
                    startActivityForResult(publish, 35);
                }
            }
        });
        lvData.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting totalPage along with currentPage lets the page guard in onSyncSuccess
                // pass, so page 1 replaces the list.
                scrollRefresh = 1;
                currentPage = 1;
                totalPage = 1;
                syncListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marks a pull-up so that an empty reply is reported as the last page instead of
                // clearing the list.
                scrollRefresh = 2;
                syncListData();
            }
        });
        lvData.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are offset by one, so position 1 maps to dataList index 0.
                PortalInform news = dataList.get(position - 1);
                Intent detail = new Intent(PortalListAct.this, PortalDetailAct.class);
                detail.putExtra("type", 2);
                detail.putExtra("title", news.getTitle());
                // TrueName is added only when the item has an author.
                if (news.getAuthor() != null) {
                    detail.putExtra("TrueName", news.getAuthor());
                }
                detail.putExtra("id", news.getId());
                detail.putExtra("CreateDateString", news.getListDateStr());
                detail.putExtra("Content", news.getContent());
                startActivity(detail);

            }
        });

    }

    @Override
    protected void processLogic() {

        schoolServer = AccountCache.getSchoolServer(mAppContext);
        dataId = getIntent().getStringExtra("DataId");
        moduleType = getIntent().getStringExtra("ModuleType");
        adapter.setModuleType(moduleType);
        currentPage = 1;
        // scrollRefresh 0 makes an empty first reply clear the list and show the no-data message.
        scrollRefresh = 0;
        syncListData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 35:
                // After a successful publish, the list reloads from page 1 so the new item
                // appears.
                if (resultCode == RESULT_OK) {
                    currentPage = 1;
                    totalPage = 1;
                    scrollRefresh = 0;
                    syncListData();
                }
                break;
        }
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources settings) {
        switch (skinType) {
            // Only the child skin type restyles the header, and any error there is printed and
            // ignored.
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skinType, settings, headBack, layoutHead);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        setDefaultHeadSkin(headBack, layoutHead);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /** 显示消息列表 */
    final void syncListData() {
        OnSyncListener cb = new OnSyncListener() {

            @Override
            public void onSyncSuccess(int reqCode, String ret) {
                hideLoading();
                // Page guard: once currentPage has passed totalPage, the reply is dropped and the
                // last-page toast is shown. With TotalPage 3, loading page 3 leaves currentPage at
                // 4, so the next pull-up requests page 4 and ends here.
                if (currentPage > totalPage) {
                    lvData.onRefreshComplete();
                    showToast(getString(R.string.sst_pulltorefresh_last));
                    return;
                } else {
                    onLoadSuccess(ret);
                }
            }

            @Override
            public void onSyncStart(int reqCode) {
                // The loading dialog appears only while the list is empty. When rows are already
                // shown, the pull spinner alone indicates progress.
                if (dataList.size() <= 0) {
                    showLoading(getString(R.string.sst_loading_get));
                }
            }

            @Override
            public void onSyncError(int reqCode) {
                lvData.onRefreshComplete();
                hideLoading();
                showToast(getString(R.string.sst_loaderr_get));
            }
        };
        // Page size is fixed at 10, and k is the module id taken from the intent.
        String dataUrl = schoolServer + "/Manage/wap/GetNews" + "?uroot=" + schoolServer + "&k="
                + dataId + "&p=" + currentPage + "&ps=10&ut=0";
        syncGet(cb, 0, dataUrl);
    }

    /** 服务器数据成功 */
    final void onLoadSuccess(String ret) {
        // Ends the pull spinner here, because onSyncSuccess ends it only on the guard branch.
        lvData.onRefreshComplete();
        JSONObject json = JSONObject.parseObject(ret);
        currentPage = json.getIntValue("CurrentPage");
        totalPage = json.getIntValue("TotalPage");

        String jsonString = json.getString("List");
        List<PortalInform> items = new ArrayList<PortalInform>();
        items = JSON.parseArray(jsonString, PortalInform.class);
        // There are three outcomes. Items are added, replacing the list on page 1. An empty reply
        // from the first load, a pull-down or a publish return clears the list with a no-data
        // toast. An empty pull-up reply keeps the list and shows the last-page toast.
        if (items != null && items.size() > 0) {
            if (currentPage == 1) {
                dataList.clear();
            }
            dataList.addAll(items);
            adapter.notifyDataSetChanged();
        } else if (scrollRefresh != 2) {
            dataList.clear();
            adapter.notifyDataSetChanged();
            showToast(getString(R.string.sst_data_empty));
        } else {
            showToast(getString(R.string.sst_pulltorefresh_last));
        }
        // Advances so the next pull-up asks for the following page. After the final page,
        // currentPage ends at totalPage + 1, which trips the guard in onSyncSuccess.
        if (currentPage <= totalPage) {
            currentPage++;
        }
    }

}
