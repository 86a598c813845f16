/*
 * Shows a paginated list of school activities fetched through the GetSchoolNewAdvisory request and
 * lets the user refresh, page, open or publish entries. processLogic loads the account codes and
 * starts the first sync, and pull gestures call syncActivityList again. onLoadSuccess merges each
 * page into the shared activities list that the adapter displays. currentPage, scrollRefresh and
 * currentPosition are shared between the listeners, the request builder and onActivityResult. That
 * is how page numbers, toast choice and the edited row carry across calls.
 */
package com.elbevik.app.sst.ui.activity.activities;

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
import com.elbevik.app.sst.ui.adapter.activites.ActivitesHomeAdapter;
import com.lidroid.xutils.view.annotation.ContentView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表
 */

@ContentView(R.layout.act_jx_activities_home)
public class ActivitiesHomeAct extends BaseAppFragmentActivity {

    /**
     * Request code for the detail screen; onActivityResult uses it to replace or remove the row at
     * currentPosition.
     */
    final int REQUEST_VIEW_DETAIL = 1;

    PullToRefreshListView lvActivities;

    private TextView headTitile;
    private ImageButton headBack;
    private Button headRight;
    private View layoutHead;

    private ActivitesHomeAdapter mAdapter;

    private String schoolCode;
    private String userCode;

    List<Activitis> activities = new ArrayList<Activitis>();
    /**
     * Page sent in the next request. onLoadSuccess sets it from the server reply and then advances
     * it, so a pull-up asks for the following page.
     */
    int currentPage = 1;
    private int totalPage = 1;
    /**
     * Index into activities of the row last opened, remembered so the detail result updates that
     * same entry.
     */
    int currentPosition;
    /**
     * 0 for the initial or post-publish load, 1 for pull-down, 2 for pull-up. Any value above 0
     * makes an empty reply show the no-more-data toast instead of the server-empty toast.
     */
    int scrollRefresh = 0;

    @Override
    protected void initView() {
        super.initView();
        headTitile = (TextView) findViewById(R.id.mTitle);
        headBack = (ImageButton) findViewById(R.id.headerLeftBtn);
        headRight = (Button) findViewById(R.id.headerRightBtn);
        layoutHead = findViewById(R.id.rl_header_bar);
        headRight.setText("发布");
        headRight.setVisibility(View.VISIBLE);
        headTitile.setText("活动");

        // 设置下拉刷新和上拉加载
        lvActivities = (PullToRefreshListView) findViewById(R.id.lv_activities);
        // BOTH enables pull-down (reload page 1) and pull-up (load next page) on the same list.
        lvActivities.setMode(Mode.BOTH);
        mAdapter = new ActivitesHomeAdapter(mAppContext, activities);
        lvActivities.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {
                // Ignores rapid repeat taps so the publish screen is not opened twice.
                if (!FastClickUtils.isFastClick()) {
                    Intent i = new Intent(ActivitiesHomeAct.this, ActivitiesPublishAct.class);
                    // Request code 35 is matched in onActivityResult to reload from page 1 after a
                    // successful publish.
                    startActivityForResult(i, 35);
                }
            }
        });

        lvActivities.setOnRefreshListener(new OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting to page 1 makes onLoadSuccess clear the old rows before adding the
                // reply.
                currentPage = 1;
                scrollRefresh = 1;
                syncActivityList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // currentPage is not changed here; it already holds the next page from the
                // previous load.
                scrollRefresh = 2;
                syncActivityList();
            }
        });

        lvActivities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refresh list's first row is its pull header, so item positions are one ahead
                // of indexes into activities.
                int currentPos = position - 1;
                currentPosition = currentPos;
                Intent i = new Intent(ActivitiesHomeAct.this, ActivitiesDetailAct.class);
                i.putExtra("activity", (Serializable) activities.get(currentPos));
                startActivityForResult(i, REQUEST_VIEW_DETAIL);
            }
        });
    }

    @Override
    protected void processLogic() {
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        // When a_2.c returns true the publish button is hidden; otherwise it is shown.
        int role = a_2.c(mAppContext) ? 1 : 0;
        if (role != 0) {
            headRight.setVisibility(View.GONE);
        } else {
            headRight.setVisibility(View.VISIBLE);
        }
        syncActivityList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 35:
                if (resultCode == RESULT_OK) {
                    // Resets paging and the refresh mode so the reload replaces the list and an
                    // empty reply shows the server-empty toast.
                    currentPage = 1;
                    totalPage = 1;
                    scrollRefresh = 0;
                    syncActivityList();
                }
                break;
            case REQUEST_VIEW_DETAIL:
                if (resultCode == RESULT_OK && data != null) {
                    Activitis activity = (Activitis) data.getSerializableExtra("activity");
                    // Replaces the entry in place with the version returned by the detail screen.
                    activities.set(currentPosition, activity);
                    mAdapter.notifyDataSetChanged();
                } else if (resultCode == 36) {
                    activities.remove(currentPosition);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        // Only the child skin restyles the header; other skin types keep the current look.
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skinType, skin, headBack, layoutHead);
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

    /**
     * Builds the request body for page currentPage with a page size of 10 and type "1", scoped to
     * the cached school and user.
     */
    private JSONObject getObject() {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("school", schoolCode);
        jsonParam.put("loginuser", userCode);
        jsonParam.put("type", "1");
        jsonParam.put("p", currentPage);
        jsonParam.put("ps", 10);
        return jsonParam;
    }

    /**
     * Network callbacks end both the loading dialog and the pull indicator on success or error, so
     * the list never stays stuck refreshing.
     */
    final void syncActivityList() {
        String action = "GetSchoolNewAdvisory";
        request(action, getObject(), new OnSyncListener() {

            @Override
            public void onSyncSuccess(int requestCode, String resultContent) {
                hideLoading();
                lvActivities.onRefreshComplete();
                onLoadSuccess(requestCode, resultContent);
            }

            @Override
            public void onSyncStart(int requestCode) {
                // The blocking loading dialog appears only while the list is empty; refreshes over
                // existing rows rely on the pull indicator.
                if (activities.size() <= 0) {
                    showLoading(getString(R.string.smsg_data_loading));
                }
            }

            @Override
            public void onSyncError(int requestCode) {
                hideLoading();
                lvActivities.onRefreshComplete();
                showToast(getString(R.string.fmsg_data_load_error));
            }
        });
    }

    final void onLoadSuccess(int requestCode, String resultContent) {
        JSONObject jsonResult = JSONObject.parseObject(resultContent);
        // The server's reported page decides whether rows are replaced or appended.
        currentPage = jsonResult.getIntValue("CurrentPage");
        totalPage = jsonResult.getIntValue("TotalPage");
        List<Activitis> items = com.alibaba.fastjson.JSON.parseArray(jsonResult.getString("List"), Activitis.class);
        if (items != null && items.size() > 0) {
            // Page 1 replaces the list, so a pull-down refresh does not duplicate rows.
            if (currentPage == 1) {
                activities.clear();
            }
            activities.addAll(items);
            mAdapter.notifyDataSetChanged();
        } else {
            if (scrollRefresh > 0) {
                showToast(getString(R.string.smsg_no_more_data));
            } else {
                showToast(getString(R.string.fmsg_server_data_empty));
            }
        }
        // Example: CurrentPage 2 and TotalPage 3 make the next request page 3. With 3 and 3 the
        // next pull-up asks for page 4, and an empty reply there shows the no-more-data toast.
        if (currentPage <= totalPage) {
            currentPage++;
        }

    }
}
