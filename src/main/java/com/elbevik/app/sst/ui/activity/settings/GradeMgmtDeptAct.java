/*
 * Lists a school's classes or departments with pull-to-refresh; tapping an entry opens
 * GradeMgmtEmpAct for it. With reqListType 0 it loads classes (contactType 2) and shows an entry
 * that reopens this screen with reqListType 1. With reqListType 1 it loads departments
 * (contactType 1) and then chains a request for contactType 3, appending the results. loadSeq tags
 * each load so that responses from an older load are dropped, and loaded makes the first non-empty
 * response of a load replace the old list while later ones append.
 */
package com.elbevik.app.sst.ui.activity.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CustomListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Department;
import com.elbevik.app.sst.module.account.view.adapter.GradeDeptListAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.act_grade_mgmt_dept)
public class GradeMgmtDeptAct extends BaseAppFragmentActivity implements OnRefreshListener<ScrollView> {

    @ViewInject(R.id.headBack)
    private ImageButton headBack;

    @ViewInject(R.id.headTitle)
    private TextView headTitle;

    @ViewInject(R.id.layout_head)
    private View layoutHead;

    @ViewInject(R.id.layout_internal)
    private LinearLayout layoutInternal;

    @ViewInject(R.id.layout_internal_item)
    private LinearLayout layoutInternalItem;

    @ViewInject(R.id.lv_grade)
    private CustomListView lvGrade;

    @ViewInject(R.id.mRefreshScrollView)
    PullToRefreshScrollView mRefreshScrollView;

    @ViewInject(R.id.tv_grade_internal)
    private TextView tvGradeInternal;

    /**
     * Built over dataList itself, so any change to dataList plus notifyDataSetChanged updates the
     * list view.
     */
    GradeDeptListAdapter mAdapter;

    private String schoolCode, userCode, title, userMail;

    private int reqListType, userType;

    /**
     * The kind of list being requested: 1 SchoolDepathList, 2 SchoolClassList, 3
     * SchoolCustomDepathList. It changes during the 1→3 chain, and each Department is stamped with
     * the value current when its response arrives.
     */
    int contactType = 1;

    /**
     * Reset to false at the start of a refresh, so old rows stay visible until a non-empty
     * response clears them.
     */
    boolean loaded = false;

    /**
     * Counts loads; a callback whose captured value no longer matches belongs to an earlier load.
     */
    int loadSeq = 0;

    List<Department> dataList = new ArrayList<Department>();

    @Override
    protected void processLogic() {
        title = getIntent().getStringExtra("title");

        if (!StringUtils.isEmpty(title)) {
            headTitle.setText(title);
        } else {
            headTitle.setText("班级管理");
        }
        tvGradeInternal.setText("内部通讯录");


        userCode = AccountCache.getUserId(mAppContext);
        schoolCode=AccountCache.getSchoolCode(mAppContext);
        userType=AccountCache.getUserType(mAppContext);
        userMail= AccountCache.getMailNum(mAppContext);

        mRefreshScrollView.setMode(Mode.PULL_FROM_START);
        mRefreshScrollView.setOnRefreshListener(this); // 设置加载数据监听器

        mAdapter = new GradeDeptListAdapter(mAppContext, dataList);
        lvGrade.setAdapter(mAdapter);
        // Defaults to 0, the class view; clickInternal passes 1 for the internal directory.
        reqListType = getIntent().getIntExtra("reqListType", 0);

        initContactData();
    }

    @Override
    protected void setRoleSkin(SkinType skienRole, SkinResources skin) {
        switch (skienRole) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skienRole, skin, headBack, layoutHead);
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
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        mRefreshScrollView.setScrollingWhileRefreshingEnabled(true);

        // Without this reset, a refresh would append a second copy of the rows to the existing
        // list.
        loaded = false;

        initContactData();

    }

    @OnClick(R.id.headBack)
    public void goBack(View v) {
        finish();

    }

    @OnClick(R.id.layout_internal)
    public void clickInternal(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        // Opens a new instance of this screen rather than switching mode, keeping the same title
        // and passing reqListType 1.
        Intent intent = new Intent(mAppContext, GradeMgmtDeptAct.class);
        intent.putExtra("title", title);
        intent.putExtra("reqListType", 1);
        startActivity(intent);


    }

    @OnItemClick(R.id.lv_grade)
    public void onDeptItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        Department obj = dataList.get(position);
        Intent intent = new Intent(mAppContext, GradeMgmtEmpAct.class);
        intent.putExtra("contactType", obj.getContactType());
        intent.putExtra("deptCode", obj.getCode());
        intent.putExtra("deptName", obj.getName());
        startActivity(intent);

    }

    /**
     * UI初始化
     */
    private void initContactData() {
        // Bumping the counter first makes any callbacks still pending from the previous load
        // stale.
        loadSeq++;
        // The internal-directory entry is shown only in the class view, so it cannot be reopened
        // from inside itself.
        if (reqListType == 0) { // 年级
            layoutInternalItem.setVisibility(View.VISIBLE);
            contactType = 2;
            syncGradeList();
        } else { // 内部通讯录
            layoutInternalItem.setVisibility(View.GONE);
            contactType = 1;
            syncGradeList();
        }
    }

    /**
     * 班级列表
     */
    final void syncGradeList() {
        String url = "SchoolClassList";
        JSONObject j = new JSONObject();
        if (contactType == 1) {
            url = "SchoolDepathList";
            j.put("school", schoolCode);

        } else if (contactType == 2) {
            url = "SchoolClassList";
            j.put("usercode", userCode);
            j.put("school", schoolCode);
            j.put("usertype", userType);

        } else if (contactType == 3) {
            url = "SchoolCustomDepathList";
            j.put("Mailnum", userMail);
            j.put("Usertype", userType);
            j.put("School", schoolCode);
        }

        // The chained contactType 3 call runs syncGradeList again and captures the same loadSeq,
        // so it counts as part of the same load.
        final int reqSeq = loadSeq;
        request(url, j, new OnSyncListener() {
            @Override
            public void onSyncSuccess(int requestCode, String result) {
                // Stale responses exit before touching the list, the loader or the refresh state.
                if (reqSeq != loadSeq) {
                    return;
                }
                List<Department> gradeList = JSONArray.parseArray(result, Department.class);
                // A null or empty result leaves dataList unchanged, so after a refresh where every
                // response is empty the old rows remain.
                if (gradeList != null && gradeList.size() > 0) {
                    if (!loaded) {
                        // Always sets loaded to true here, since it was false.
                        loaded = !loaded;
                        dataList.clear();
                    }
                    for (Department obj : gradeList) {
                        obj.setContactType(contactType);
                    }
                    dataList.addAll(gradeList);
                    mAdapter.notifyDataSetChanged();
                }

                // Example: loadSeq becomes 5 on refresh; the departments call returns 3 rows,
                // which clear the list and are added, then contactType becomes 3; that call
                // returns 2 rows, which are appended, giving 5. Type 3 does not chain further.
                if (contactType == 1) {
                    contactType = 3;
                    syncGradeList();
                }
                // Runs even while the chained request is still pending; that request shows a
                // loader again only if the list is still empty.
                hideLoading();
                mRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onSyncStart(int requestCode) {
                // The dialog appears only while the list is empty, so a refresh over existing rows
                // shows just the pull indicator.
                if (dataList.size() <= 0) {
                    showLoading(getString(R.string.dialog_loading));
                }
            }

            @Override
            public void onSyncError(int requestCode) {
                // On failure the list is left as it was, and both the dialog and the pull
                // indicator are cleared so the user can pull again.
                hideLoading();
                mRefreshScrollView.onRefreshComplete();
            }
        });
    }
}
