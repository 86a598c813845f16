/*
 * Lets the user pick who a growth-path post is sent to: either the whole class, through a header
 * checkbox, or individual class members from a list. The member list is first filled from the
 * local SingleClassDao cache. On pull-to-refresh it is replaced by the SchoolClassUserList reply,
 * the members named in the incoming pipe-separated syncObjectCode are marked again, and the list
 * is written back to the cache. The class checkbox and the member selections exclude each other:
 * checking the class clears the members, and selecting any member unchecks the class. Confirming
 * hands the choice back to the caller through setResult.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.base.HeaderFooterRecyclerAdapter;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinActivity;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.SingleClassPersonal;
import com.elbevik.app.sst.manager.dao.SingleClassDao;
import com.elbevik.app.sst.module.timeline.view.adapter.GrowPathSyncObjectAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长轨迹 -> 发送对象
 */
@ContentView(R.layout.act_growpath_sync_object)
public class GrowPathSyncObjectAct extends BaseSkinActivity implements OnRefreshListener {

    @ViewInject(R.id.ib_head_back)
    private ImageButton ibHeadBack;
    @ViewInject(R.id.tv_head_center_title)
    private TextView tvHeadTitle;
    @ViewInject(R.id.btn_head_right)
    private Button btnHeadRight;
    @ViewInject(R.id.swipeToLoadLayout)
    private SwipeToLoadLayout swipeToLoadLayout;
    @ViewInject(R.id.swipe_target)
    private RecyclerView recyclerView;

    /**
     * School code from the account preferences, sent with the member-list request.
     */
    private String schoolCode;
    private String classCode;                   //班级code
    private String className;                   //班级名称
    /**
     * Holds the earlier choice as pipe-separated user codes, or as the class code when the class
     * was chosen; it decides the initial class checkbox and which members are marked.
     */
    private String syncObjectCode;              //发送对象code
    private String syncObjectName;              //发送对象名称

    /**
     * The adapter gets this same list, so clearing and refilling it here changes what the rows
     * show once the adapter is notified.
     */
    private List<SingleClassPersonal> dataList = new ArrayList<>();
    private GrowPathSyncObjectAdapter adapter;

    /**
     * Created in addHeadView, which must run before the confirm and item handlers below can read
     * it.
     */
    private CheckBox cbClass;
    private SingleClassDao singleClassDao;

    @Override
    protected void processLogic() {
        schoolCode = AccountLogic.getSchoolCode(mPreferences);
        classCode=getIntent().getStringExtra("classCode");
        className=getIntent().getStringExtra("className");
        syncObjectCode=getIntent().getStringExtra("syncObjectCode");
        syncObjectName=getIntent().getStringExtra("syncObjectName");
        // syncObjectName is not checked; if any of the other three is missing the screen closes,
        // and the return keeps the rest of the setup from running with absent codes.
        if(StringUtils.isEmpty(classCode) || StringUtils.isEmpty(className) || StringUtils.isEmpty(syncObjectCode)){
            showToast(R.drawable.bg_prompt_tip, "参数有误");
            finish();
            return;
        }
        tvHeadTitle.setText("发送对象");
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("确定");

        singleClassDao = new SingleClassDao(((AppContext)mAppContext).dbHelper);
        // Cached members are shown at once, before any network reply; a null or empty cache leaves
        // the list empty.
        List<SingleClassPersonal> dbList = singleClassDao.querySingleClass();
        if(dbList!=null && dbList.size()>0){
            dataList.clear();
            dataList.addAll(dbList);
        }
        adapter = new GrowPathSyncObjectAdapter(this, dataList);
        // Wrapped so that RecyclerViewUtils can insert the class checkbox as a header row in
        // addHeadView.
        recyclerView.setAdapter(new HeaderFooterRecyclerAdapter(adapter));
        recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used, and its listener is this activity's onRefresh.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshing(true);
        addHeadView();

        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refuses to confirm when nothing is chosen: no member selected and the class box
                // unchecked.
                if (adapter != null && adapter.getSelectNum() == 0 && !cbClass.isChecked()) {
                    showToast(R.drawable.bg_prompt_tip, "请选择发送对象");
                } else {
                    Intent intent = new Intent();
                    // With the class box checked, the class code and name are returned; otherwise
                    // the joined member values are returned, e.g. "u1|u3" and "A C" for two
                    // selected members. The count is the number of selected members in both cases.
                    intent.putExtra("syncObjectCode", cbClass.isChecked() ? classCode : adapter.getSelectCode());
                    intent.putExtra("syncObjectName", cbClass.isChecked() ? className : adapter.getSelectName());
                    intent.putExtra("syncObjectNum", adapter.getSelectNum());
                    intent.putExtra("isClassChecked", cbClass.isChecked());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        adapter.setOnItemClickListener(new GrowPathSyncObjectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SingleClassPersonal data, int position) {
                if (data != null) {
                    // Toggles the tapped member; if any member is now selected the class box is
                    // unchecked. Deselecting the last member does not check the class box again.
                    data.setSelect(!data.isSelect());
                    for(int i=0;i<dataList.size();i++){
                        if(dataList.get(i).isSelect()){
                            cbClass.setChecked(false);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Only operateType 41 sends a request; other values do nothing. The class and school codes are
     * sent, and both success and error end the refresh animation and hide the loader.
     */
    private void syncOperate(final int operateType, final SingleClassPersonal currentData) {
        if (operateType == 41) {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("Classcode", classCode);
            jsonParams.put("School", schoolCode);
            request("SchoolClassUserList", jsonParams, new OnSyncListener() {

                @Override
                public void onSyncSuccess(int requestCode, String jsonVal) {
                    hideLoading();
                    CommonHelper.finishRefreshLoad(swipeToLoadLayout);
                    // When the parsed list is null or empty, dataList stays as it was.
                    List<SingleClassPersonal> tempList = JSONArray.parseArray(jsonVal,
                            SingleClassPersonal.class);
                    if (tempList != null && tempList.size() > 0) {
                        dataList.clear();
                        dataList.addAll(tempList);
                        // The fresh objects carry no selection, so members whose code appears in
                        // the earlier choice are marked again; "u1|u3" marks u1 and u3. Selections
                        // made on screen before the refresh are lost.
                        String[] codeArray=syncObjectCode.split("\\|");
                        if(codeArray!=null){
                            for(int i=0;i<dataList.size();i++){
                                for(int j=0;j<codeArray.length;j++){
                                    if(dataList.get(i).getUserCode().equals(codeArray[j])){
                                        dataList.get(i).setSelect(true);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Runs even when the reply was empty, in which case the current list is saved
                    // again.
                    singleClassDao.saveSingleClass(dataList);
                }

                @Override
                public void onSyncStart(int requestCode) {
                    // The blocking loader appears only when nothing is shown yet, such as on a
                    // first visit with an empty cache.
                    if (operateType == 41 && dataList.size()<=0) {
                        showLoading(getString(R.string.load_data_start));
                    }
                }

                @Override
                public void onSyncError(int requestCode) {
                    hideLoading();
                    CommonHelper.finishRefreshLoad(swipeToLoadLayout);
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Without a network the refresh ends at once, so the indicator does not keep spinning.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            // Resets the inherited page counter; load-more is disabled here and the request
            // carries no page.
            currentPage = 1;
            syncOperate(41, null);
        }
    }

    private void addHeadView() {
        View headView = LayoutInflater.from(mAppContext).inflate(
                R.layout.layout_grow_path_sync_object_head, recyclerView, false);
        cbClass = (CheckBox) headView.findViewById(R.id.cb_class);
        cbClass.setText(className);
        // Starts checked when the earlier choice was the whole class, that is, when the passed
        // code equals the class code.
        cbClass.setChecked(syncObjectCode.equals(classCode));
        AppUtil.setTextViewSkin("drawableLeft", cbClass, R.drawable.public_checkbox_bg);
        cbClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box has already toggled when onClick runs, so this reads the new state.
                // Checking clears every member; unchecking leaves the members as they are.
                boolean isChecked = ((CheckBox) view).isChecked();
                if(isChecked){
                    for(SingleClassPersonal data:dataList){
                        if(data.isSelect()){
                            data.setSelect(!data.isSelect());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        RecyclerViewUtils.setHeaderView(recyclerView, headView);
    }
}
