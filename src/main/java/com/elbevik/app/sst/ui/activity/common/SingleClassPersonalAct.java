/*
 * Lets the user pick students from their class and hands the selection back to the activity that
 * opened it. Rows cached in the local database are shown first. Opening the screen also starts a
 * pull-to-refresh, which asks the server for the class list and replaces the rows. Each fresh
 * result is saved back to the database. Tapping a row toggles its selected flag, and the confirm
 * button returns the selected id and name that the adapter reports. The shared dataList is the one
 * list the adapter, the tap handler and the sync callback all read and change.
 */
package com.elbevik.app.sst.ui.activity.common;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.elbevik.android.app.base.db.DBCenter;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.manager.dao.SingleClassDao;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.SingleClassPersonal;
import com.elbevik.app.sst.ui.adapter.common.SingleClassPersonalAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级个人选择-代请假
 */
@ContentView(R.layout.activity_single_class_personal)
public class SingleClassPersonalAct extends BaseAppFragmentActivity {

    @ViewInject(R.id.ib_head_back)
    private ImageButton ibHeadBack;
    @ViewInject(R.id.tv_head_title)
    private TextView tvHeadTitle;
    @ViewInject(R.id.btn_head_right)
    private Button btnHeadRight;

    @ViewInject(R.id.headView)
    private View headView;
    @ViewInject(R.id.listView)
    PullToRefreshListView listView;

    /**
     * Read from AccountCache in processLogic and sent as the Classcode and School request
     * parameters.
     */
    private String schoolCode;
    private String classCode;
    SingleClassPersonalAdapter adapter;
    /**
     * Only this one list object is ever given to the adapter, so its contents are replaced in
     * place with clear and addAll rather than by assigning a new list.
     */
    List<SingleClassPersonal> dataList = new ArrayList<SingleClassPersonal>();

    SingleClassDao singleClassDao;
    @Override
    protected void processLogic() {
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);

        listView.setMode(Mode.PULL_FROM_START);
        // The same DAO serves the cached load just below and the save after each successful sync.
        singleClassDao = new SingleClassDao(DBCenter.getDBCenter(mAppContext, AppConfig.getDBFilePath(mAppContext), 1, null,
                AppConfig.isDevelopMode(mAppContext)).getDBHelper());
        List<SingleClassPersonal> resultList = singleClassDao.querySingleClass();
        // Cached rows are shown at once only when there is at least one; otherwise the list stays
        // empty until the server answers.
        if (resultList != null && resultList.size() > 0) {
            dataList.clear();
            dataList.addAll(resultList);
            refreshAdapter();
        }

        tvHeadTitle.setText("需请假学生");

        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("确定");

        ibHeadBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnHeadRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 传递数据返回
                if (adapter != null && !StringUtils.isEmpty(adapter.getSelectId()) && !StringUtils.isEmpty(adapter.getSelectName())) {
                    // The result is returned only when the adapter reports both a non-empty id and
                    // a non-empty name; otherwise the screen stays open and a prompt is shown.
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("selectId", adapter.getSelectId());
                    resultIntent.putExtra("selectName", adapter.getSelectName());
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }else{
                    showToast("请选择代请假学生");
                }
            }
        });

        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                syncOperate();
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header as position 0, so tapping the first
                // student gives position 1, which maps to index 0.
                SingleClassPersonal singleClassPersonal = dataList.get(position - 1);
                // Nothing here clears the other rows' flags, so several rows can be marked at
                // once.
                singleClassPersonal.setSelect(!singleClassPersonal.isSelect());
                adapter.notifyDataSetChanged();
            }
        });
        // Entering the refreshing state fires the listener set above, so the server fetch starts
        // as soon as the screen opens.
        listView.setRefreshing();
    }

    final void syncOperate() {
        JSONObject params = new JSONObject();
        params.put("Classcode", classCode);
        params.put("School", schoolCode);

        request("SchoolClassUserList", params, new OnSyncListener() {

            @Override
            public void onSyncStart(int messageId) {

            }

            @Override
            public void onSyncSuccess(int messageId, String json) {
                // The refresh indicator is stopped before parsing, so it is already hidden even if
                // parsing fails.
                listView.onRefreshComplete();
                List<SingleClassPersonal> resultList = JSONArray.parseArray(json, SingleClassPersonal.class);
                // A null or empty response leaves the rows already shown unchanged.
                if (resultList != null && resultList.size() > 0) {
                    dataList.clear();
                    dataList.addAll(resultList);
                    refreshAdapter();
                }
                // This saves dataList, not the response, so an empty response writes back the rows
                // that were already shown.
                singleClassDao.saveSingleClass(dataList);
            }

            @Override
            public void onSyncError(int messageId) {
                // On failure the list and the database cache are left as they were.
                listView.onRefreshComplete();
                showToast(getString(R.string.tip_net_error));
            }
        });
    }

    /**
     * The first call creates the adapter over dataList. Later calls only notify it, because it
     * already holds that same list.
     */
    final void refreshAdapter() {
        if (adapter == null) {
            adapter = new SingleClassPersonalAdapter(this, dataList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        // Only the child skin changes the header; every other skin type leaves it as it is.
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                setRoleHeadSkin(skinType, skin, ibHeadBack, headView);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        setDefaultHeadSkin(ibHeadBack, headView);
    }

}
