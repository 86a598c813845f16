/*
 * Shows a pull-to-refresh list of school news, fetched ten rows per page with the
 * "GetSchoolNewAdvisory" request. Pulling down reloads page 1 and pulling up asks for the next
 * page; onLoadSuccess reads the page numbers from the response, replaces or extends dataList, and
 * moves currentPage forward for the next pull-up. Tapping a row opens NewsDetailAct, and its
 * result removes or replaces that row. The publish button opens NewsPublishAct, and a RESULT_OK
 * from it reloads from the first page. The adapter shares dataList, so every change to it is
 * followed by notifyDataSetChanged.
 */
package com.elbevik.app.sst.ui.activity.news;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.a_2;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.activities.Activitis;
import com.elbevik.app.sst.ui.adapter.news.NewsHomeAdapter;

import java.util.ArrayList;
import java.util.List;

/***
 * 新闻首页
 */

public class NewsHomeAct extends BaseAppFragmentActivity {
    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    final int REQUEST_VIEW_DETAIL = 1;
    private TextView headTitle;
    private View layoutHead;
    private ImageButton headBack;
    private Button headRight;
    PullToRefreshListView listView;
    private NewsHomeAdapter mAdapter;
    private String schoolCode;
    private String userCode;

    /**
     * The adapter holds this same list instance, so it is changed in place and never reassigned.
     */
    List<Activitis> dataList = new ArrayList<Activitis>();
    /**
     * Page sent as "p" by createObject; onLoadSuccess overwrites it from the response and then
     * advances it.
     */
    int currentPage = 1;
    private int totalPage = 1;
    /**
     * Only the value 2 is tested, in onLoadSuccess: there an empty page keeps the existing rows
     * instead of clearing them.
     */
    int scrollRefresh = 0;// 0., 1.下拉刷新 2.上拉加载

    @Override
    protected void setContentView() {
        setContentView(R.layout.sst_act_news_home);
    }

    @Override
    protected void initView() {
        headTitle = (TextView) findViewById(R.id.tv_head_content);
        headTitle.setText("新闻");
        headBack = (ImageButton) findViewById(R.id.ib_head_back);
        headRight = (Button) findViewById(R.id.btn_head_right);
        headRight.setText("发布");
        headRight.setVisibility(View.VISIBLE);
        layoutHead = findViewById(R.id.layout_title);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // BOTH enables the pull-down and pull-up callbacks set in initEvent.
        listView.setMode(Mode.BOTH);
        // Replaces the visibility set above: the publish button is hidden whenever a_2.c returns
        // true for the app context.
        if (a_2.c(mAppContext)) {
            headRight.setVisibility(View.GONE);
        } else {
            headRight.setVisibility(View.VISIBLE);
        }
        mAdapter = new NewsHomeAdapter(this, dataList);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The publish screen starts only when FastClickUtils.isFastClick() returns false
                // for this tap.
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(NewsHomeAct.this, NewsPublishAct.class);
                    // Request code 35 is matched in onActivityResult to reload the list after a
                    // publish.
                    startActivityForResult(intent, 35);
                }
            }
        });
        listView.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                scrollRefresh = 1;
                // Going back to page 1 makes onLoadSuccess clear dataList before adding the fresh
                // rows.
                currentPage = 1;
                syncJournalismList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                scrollRefresh = 2;
                // currentPage is not reset; onLoadSuccess already moved it past the last page it
                // loaded.
                syncJournalismList();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,
                                    long id) {
                if (dataList.size() != 0) {
                    // The list places a header row before the items, so list position 1 maps to
                    // dataList index 0.
                    currentPosition = position - 1;
                    Activitis currentJournalism = dataList.get(currentPosition);
                    Intent intent = new Intent(NewsHomeAct.this, NewsDetailAct.class);
                    intent.putExtra("journalism", currentJournalism);
                    startActivityForResult(intent, REQUEST_VIEW_DETAIL);
                }
            }
        });
    }

    /**
     * Index of the row that opened the detail screen; onActivityResult removes or replaces the row
     * at this index.
     */
    int currentPosition;

    @Override
    protected void processLogic() {
        // Both codes must be set before the first sync, because createObject sends them.
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        syncJournalismList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_VIEW_DETAIL:
                // Result code 36 removes the tapped row. RESULT_OK with data replaces the row with
                // the "journalism" item the detail screen returns.
                if (resultCode == 36) {
                    dataList.remove(currentPosition);
                    mAdapter.notifyDataSetChanged();
                } else if (resultCode == RESULT_OK && data != null) {
                    Activitis currentJournalism = (Activitis) data.getSerializableExtra("journalism");
                    dataList.set(currentPosition, currentJournalism);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 35:
                if (resultCode == RESULT_OK) {
                    // Resets all paging state, so the reload asks for page 1 and onLoadSuccess
                    // replaces the whole list.
                    currentPage = 1;
                    totalPage = 1;
                    scrollRefresh = 0;
                    syncJournalismList();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setRoleSkin(SkinType skienType, SkinResources skinBean) {
        switch (skienType) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skienType, skinBean, headBack, layoutHead);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        setDefaultHeadSkin(headBack, layoutHead);
    }

    /**
     * Request body: "p" is the page to fetch and "ps" is fixed at 10 rows per page.
     */
    private JSONObject createObject() {
        JSONObject jbd = new JSONObject();
        jbd.put("school", schoolCode);
        jbd.put("loginuser", userCode);
        jbd.put("type", "0");
        jbd.put("p", currentPage);
        jbd.put("ps", 10);
        return jbd;
    }

    /**
     * 同步期刊列表数据
     */
    final void syncJournalismList() {
        // Both the success and error callbacks end the refresh animation. The start callback shows
        // a toast only while the list is still empty.
        request("GetSchoolNewAdvisory", createObject(), new OnSyncListener() {
            @Override
            public void onSyncSuccess(int eventId, String content) {
                hideLoading();
                listView.onRefreshComplete();
                onLoadSuccess(content);
            }

            @Override
            public void onSyncStart(int eventId) {
                if (dataList.size() <= 0) {
                    showToast(getString(R.string.tip_data_is_loading));
                }
            }

            @Override
            public void onSyncError(int eventId) {
                hideLoading();
                listView.onRefreshComplete();
                showToast(getString(R.string.tip_data_load_failed));
            }
        });
    }

    /***
     * 加载数据成功
     */
    final void onLoadSuccess(String jsonStr) {
        // The response must carry CurrentPage, TotalPage and a List array of Activitis items.
        final JSONObject jbd = JSONObject.parseObject(jsonStr);
        currentPage = jbd.getIntValue("CurrentPage");// 当前页数
        totalPage = jbd.getIntValue("TotalPage");// 总页数
        List<Activitis> list = com.alibaba.fastjson.JSON.parseArray(jbd.getString("List"),
                Activitis.class);
        if (null != list && list.size() > 0) {
            // Page 1 replaces the rows; any later page is appended to them.
            if (currentPage == 1) {
                dataList.clear();
            }
            dataList.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty page reached by pull-up keeps the rows and reports that everything is
            // loaded. An empty page in any other case clears the list and reports that no data was
            // found.
            if (scrollRefresh == 2) {
                showToast(getString(R.string.tip_data_load_all));
            } else {
                dataList.clear();
                mAdapter.notifyDataSetChanged();
                showToast(getString(R.string.tip_nofound_any_data));
            }
        }
        // Example: CurrentPage 2 with TotalPage 3 gives currentPage 3, so the next pull-up fetches
        // page 3. CurrentPage 3 with TotalPage 3 gives 4, and a pull-up then returns an empty
        // page, which shows the all-loaded toast.
        if (currentPage <= totalPage) {
            currentPage += 1;
        }
    }
}
