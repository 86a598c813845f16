/*
 * Lists school classes or departments fetched from the server and returns the user's choice to the
 * calling activity. The "selectType" extra picks the request name and request body, and the
 * "isMultiSelect" extra picks the mode. In multi-select mode, taps toggle rows and the confirm
 * button returns a "chooseDatas" list. In single-select mode, a tap returns that row at once as
 * "currentChooseClass". initView must run before initEvent and processLogic, because they use the
 * views and adapter it creates. processLogic starts the first load by setting the list to
 * refreshing, which fires the same refresh listener that calls syncOperate. dataList is shared
 * with the adapter and is refilled in place rather than replaced.
 */
package com.elbevik.app.sst.ui.activity.common;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.model.trends.GrowPathSelectClass;
import com.elbevik.app.sst.ui.adapter.trends.GrowPathSelectClassAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择班级
 */
public class SelectClassAct extends BaseAppFragmentActivity {

    /**
     * The Adapter.
     */
    GrowPathSelectClassAdapter adapter;
    /**
     * The Ib back.
     */
    private ImageButton ibBack;
    /**
     * The Tv title.
     */
    private TextView tvTitle;
    /**
     * The Btn right.
     */
    private Button btnRight;
    /**
     * The Layout head.
     */
    private View layoutHead;
    /**
     * The Data list.
     */
    List<GrowPathSelectClass> dataList = new ArrayList<>();

    /**
     * The List view.
     */
    PullToRefreshListView listView;
    /**
     * The Cb all class.
     */
    CheckBox cbAllClass;
    /**
     * The Layout select all.
     */
    private View layoutSelectAll;
    /**
     * The Is select.
     */
    boolean isSelect;
    /**
     * The user code, school code and select type.
     */
    private String userCode, schoolCode, selectType;
    /**
     * The User type.
     */
    private int userType;

    /**
     * The Is multi select.
     */
    boolean isMultiSelect = true; // 是否是多项选择


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_growpath_selectclass);
    }

    @Override
    protected void initView() {

        userCode = AccountCache.getUserId(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userType = AccountCache.getUserType(mAppContext);

        // title
        tvTitle = (TextView) findViewById(R.id.tv_common_title);
        tvTitle.setText("选择班级");
        // 确定按钮
        btnRight = (Button) findViewById(R.id.btn_common_right);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("确定");

        ibBack = (ImageButton) findViewById(R.id.ib_common_back);

        // 网格
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setMode(Mode.PULL_FROM_START);
        // The adapter is built with the field's initial multi-select value; processLogic later
        // corrects it from the intent.
        adapter = new GrowPathSelectClassAdapter((AppContext) mAppContext,
                dataList, isMultiSelect);

        // 全选布局
        cbAllClass = (CheckBox) findViewById(R.id.cb_selectclass_checkall);

        layoutSelectAll = findViewById(R.id.layout_selectclass_checkall);

        // 头部
        layoutHead = findViewById(R.id.layout_common_head);

        listView.setAdapter(adapter);

    }

    @Override
    protected void initEvent() {

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The cast makes the call use the Serializable overload of putExtra for the chosen
                // list.
                intent.putExtra("chooseDatas",
                        (Serializable) adapter.getChooseDatas());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        layoutSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelect keeps the state before the click, and the checkbox and adapter both get
                // its opposite; for example, an unchecked box becomes checked and
                // isSelectAll(true) is applied.
                isSelect = cbAllClass.isChecked();
                cbAllClass.setChecked(!isSelect);
                adapter.isSelectAll(!isSelect);
                adapter.notifyDataSetChanged();
            }
        });

        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                syncOperate();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // PullToRefreshListView puts its refresh header at position 0 of the inner list,
                // so data rows start at position 1; tapping the first class gives position 1 and
                // index 0.
                GrowPathSelectClass gpsc = dataList.get(position - 1);

                if (isMultiSelect) {
                    // The choice to add or remove is made from the check state before it is
                    // flipped, so the flip must come after this branch.
                    if (!gpsc.isCheck()) {
                        adapter.addChooseDatas(position - 1);
                    } else {
                        adapter.removeChooseDatas(position - 1);
                    }

                    gpsc.setCheck(!gpsc.isCheck());

                    // 判断是否全选
                    if (dataList.size() == adapter.getChooseDatas().size()) {
                        cbAllClass.setChecked(true);
                    } else {
                        cbAllClass.setChecked(false);
                    }

                    adapter.notifyDataSetChanged();
                }
                // 单项选择
                else {

                    // Single-select mode ends the screen on the first tap and returns the tapped
                    // row itself.
                    Intent intent = new Intent();
                    intent.putExtra("currentChooseClass",
                            gpsc);
                    setResult(RESULT_OK, intent);
                    finish();

                }

            }
        });

    }

    @Override
    protected void processLogic() {
        // With no extra, the screen defaults to multi-select, matching the adapter's initial
        // setting.
        isMultiSelect = getIntent().getBooleanExtra("isMultiSelect", true);
        selectType = getIntent().getStringExtra("selectType");
        adapter.setMultiSelect(isMultiSelect);
        if (!isMultiSelect) {
            // The select-all row is meaningless when only one class can be picked, so it is
            // hidden.
            layoutSelectAll.setVisibility(View.GONE);
        }
        listView.setRefreshing();
    }

    /**
     * Get object object.
     *
     * @return the object
     */
    private JSONObject getObject() {
        // The body depends on selectType: teacher attendance sends only the school code, and
        // student attendance also sends the user code and user type. Any other type yields an
        // empty object, but syncOperate returns before requesting in that case.
        JSONObject obj = new JSONObject();
        // 教师考勤
        if ("教师考勤".equals(selectType)) {
            obj.put("School", schoolCode);
        } else if ("学生考勤".equals(selectType)) {
            obj.put("Usercode", userCode);
            obj.put("School", schoolCode);
            obj.put("Usertype", userType);
        }
        return obj;
    }

    /**
     * Sync operate.
     */
    final void syncOperate() {

        // The request name is chosen from the same selectType values as getObject, so the two must
        // be kept in step.
        String requestName = null;
        // 教师考勤
        if ("教师考勤".equals(selectType)) {
            requestName = "SchoolDepathList";
        } else if ("学生考勤".equals(selectType)) {
            requestName = "SchoolClassList";
        } else {
            showToast("请求类型错误");
            return;
        }
        // On start a loading dialog is shown; on success it is hidden and the response is parsed;
        // on error it is hidden, the pull indicator is stopped and a failure toast is shown.
        request(requestName, getObject(), new OnSyncListener() {
            @Override
            public void onSyncSuccess(int statusCode, String response) {
                hideLoading();
                onLoadSuccess(response);
            }

            @Override
            public void onSyncStart(int statusCode) {
                showLoading(getString(R.string.str_common_loading));
            }

            @Override
            public void onSyncError(int errorNo) {
                hideLoading();
                listView.onRefreshComplete();
                showToast(getString(R.string.str_common_load_fail), false);
            }
        });
    }

    /**
     * On load success.
     *
     * @param response the response
     */
    final void onLoadSuccess(String response) {
        // The refresh indicator is stopped first so it ends even when the response holds no rows.
        listView.onRefreshComplete();
        List<GrowPathSelectClass> list = JSONObject.parseArray(response, GrowPathSelectClass.class);
        // An empty or unparsable result keeps the previous rows and only shows the failure toast;
        // for example, "[]" parses to a list of size 0 and nothing is cleared.
        if (null != list && list.size() > 0) {
            dataList.clear();
            dataList.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            showToast(getString(R.string.str_common_load_fail), false);
        }
    }


    @Override
    protected void setRoleSkin(final SkinType skinType,
                               final SkinResources skin) {
        // The child skin restyles the shared head and the select-all checkbox. The
        // NameNotFoundException from a skin lookup is only logged, leaving any views already
        // changed as they are.
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                // 儿童端换肤
                try {
                    setRoleHeadSkin(skinType, skin, ibBack, layoutHead);
                    Drawable drawableCB = skin.getDrawable("public_checkbox_bg");
                    cbAllClass.setButtonDrawable(drawableCB);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                break;
            case SKIEN_TYPE_DEFAULT:
                break;
        }

    }


    /**
     * 功能：设置默认皮肤
     */
    @Override
    protected void setDefaultSkin() {
        // The base defaults are applied first, then the header and the checkbox drawable are
        // restored.
        super.setDefaultSkin();
        setDefaultHeadSkin(ibBack, layoutHead);
        cbAllClass.setButtonDrawable(R.drawable.public_checkbox);
    }

}
