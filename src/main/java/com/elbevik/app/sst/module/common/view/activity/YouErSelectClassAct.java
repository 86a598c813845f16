/*
 * Screen for picking one or more classes, or departments for teacher attendance, and returning
 * them to the caller through the activity result. start() packs the multi-select flag, the select
 * type and any previous picks into the intent. createPresenter reads those extras and the account
 * values into fields that initView then uses to pick which list the presenter loads. The presenter
 * fills its data list and calls back refreshAdapter, updateChooseDatas, checkAll, updateEmptyView
 * and showSelectAllLayout, while clicks update the adapter's chosen set. A multi-select result is
 * a list sent from the confirm button, and a single-select result is one item sent on tap.
 */
package com.elbevik.app.sst.module.common.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountHelper;
import com.elbevik.app.sst.module.common.presenter.SelectClassContract;
import com.elbevik.app.sst.module.common.presenter.SelectClassPresenter;
import com.elbevik.app.sst.module.common.view.adapter.SelectClassAdapter;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: YouErSelectClassAct
 * @Description: 成长足迹 选择班级
 */
public class YouErSelectClassAct extends BaseAppMVPActivity implements SelectClassContract.View {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.checkBox)
    CheckBox cbAllClass;
    @BindView(R.id.layout_select_class_all)
    View layoutSelectAll;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;


    /**
     * Last state of the select-all checkbox, read just before it is inverted.
     */
    private boolean allChecked;
    private SelectClassAdapter adapter;
    /**
     * Defaults to true, but createPresenter overwrites it from the intent before the views are set
     * up.
     */
    private boolean multiSelect = true;
    private String userToken, userId;
    private int schoolId;

    /**
     * Only "教师考勤" (departments) and "学生考勤" (classes) lead to a load, and any other value shows an
     * error toast.
     */
    private String selectType;

    /**
     * 如果多选 返回的信息 为 List<GrowPathSelectClass>
     * 如果单选 返回的信息 为 GrowPathSelectClass
     */

    public static void start(Activity mAct, boolean isMultiSelect, String selectType, List<GrowPathSelectClass> chooseDatas) {
        // The caller gets the result in onActivityResult under request code 9, with the picks
        // under the "chooseDatas" extra.
        Intent intent = new Intent(mAct, YouErSelectClassAct.class);
        intent.putExtra("isMultiSelect", isMultiSelect);//是否是多选  true表示多选 false表示单选
        intent.putExtra("selectType", selectType);
        // The list is passed as a Serializable, so the caller's list type must be serializable,
        // and it may be null when nothing was picked before.
        intent.putExtra("chooseDatas", (Serializable) chooseDatas);
        mAct.startActivityForResult(intent, 9);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_growpath_select_class;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("选择班级");
        // The confirm button exists only in multi-select mode, because single select finishes
        // straight from the item tap.
        btnHeadRight.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        btnHeadRight.setText("确定");
        // Pull-to-refresh and load-more are off, so the swipe layout only hosts the list.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);

        // With no network nothing is loaded and the list stays empty.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            if ("教师考勤".equals(selectType)) {
                tvHeadTitle.setText("选择部门");
                ((SelectClassPresenter) getPresenter()).loadDepartments(userToken);
            } else if ("学生考勤".equals(selectType)) {
                ((SelectClassPresenter) getPresenter()).loadClasses(userId, userToken,schoolId);
            } else {
                // Returning here skips the hide on the next lines, so the select-all row keeps its
                // layout default.
                showToast(R.drawable.bg_prompt_tip, "请求类型错误");
                return;
            }
            // Hidden until the presenter calls showSelectAllLayout with the loaded data.
            layoutSelectAll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        layoutSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current checkbox state is read first, and then both the checkbox and every
                // adapter item are set to its inverse. For example, if it was unchecked,
                // everything becomes checked.
                allChecked = cbAllClass.isChecked();
                cbAllClass.setChecked(!allChecked);
                adapter.setAllChecked(!allChecked);
                adapter.notifyChanged();
            }
        });
    }

    @OnClick({R.id.ib_head_back,
            R.id.btn_head_right})
    public void onClick(View view) {
        // Repeated taps in quick succession are dropped, so the result is not set or finished
        // twice.
        if (FastClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                //确定
                if (adapter == null || StringUtils.isEmpty(adapter.getChooseDatas())) {
                    showToast(R.drawable.bg_prompt_tip, "请选择班级");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("chooseDatas", (Serializable) adapter.getChooseDatas());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void refreshAdapter() {
        // On the first call the adapter is built over the presenter's own data list, and later
        // calls only redraw that same list.
        if (adapter == null) {
            adapter = new SelectClassAdapter(this, ((SelectClassPresenter) getPresenter()).getDataList(), multiSelect);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new LinearDividerItemDecoration(context));
            adapter.setOnItemClickListener(new SelectClassAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(GrowPathSelectClass gpsc, int position) {
                    if (multiSelect) {
                        //如果是多选
                        if (!gpsc.isCheck()) {
                            adapter.addChoose(position);
                        } else {
                            adapter.removeChoose(position);
                        }
                        gpsc.setCheck(!gpsc.isCheck());
                        // The select-all box mirrors whether every row is chosen. For example, 3
                        // chosen out of 3 rows checks it, and 2 out of 3 clears it.
                        if (((SelectClassPresenter) getPresenter()).getDataList().size() == adapter.getChooseDatas().size()) {
                            cbAllClass.setChecked(true);
                        } else {
                            cbAllClass.setChecked(false);
                        }
                        adapter.notifyChanged();
                    } else {
                        // In single-select mode the tapped item alone is returned and the screen
                        // closes at once.
                        Intent intent = new Intent();
                        intent.putExtra("chooseDatas", gpsc);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
        } else {
            adapter.notifyChanged();
        }
    }

    @Override
    public SelectClassPresenter createPresenter() {
        // These fields and the intent extras below are what initView reads, so the presenter must
        // be created before initView runs.
        userId = AccountHelper.getUserId(mAppContext);
        userToken = AccountHelper.getUserCode(mAppContext);
        schoolId=AccountHelper.getSchoolId(mAppContext);


        // A missing extra means multi-select.
        multiSelect = getIntent().getBooleanExtra("isMultiSelect", true);
        selectType = getIntent().getStringExtra("selectType");
        // May be null when the caller passed no earlier picks. The presenter receives it to mark
        // them as chosen.
        List<GrowPathSelectClass> chooseDatas = (List<GrowPathSelectClass>) getIntent().getSerializableExtra("chooseDatas");

        return new SelectClassPresenter(this, context, chooseDatas);
    }

    @Override
    public void stopRefreshing() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void checkAll() {
        cbAllClass.setChecked(true);
    }

    @Override
    public void updateChooseDatas(List<GrowPathSelectClass> datas) {
        // Expects refreshAdapter to have run already, since the adapter is created there.
        adapter.setChooseDatas(datas);
    }

    @Override
    public void updateEmptyView() {
        // Shows the empty placeholder only when the adapter has no rows.
        if (adapter.getDataCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    @Override
    public void showSelectAllLayout(boolean isTeacherSelect) {
        if (isTeacherSelect) {
            layoutSelectAll.setVisibility(View.VISIBLE);
        } else {
            layoutSelectAll.setVisibility(View.GONE);
        }
        // Single-select mode hides the row whatever the presenter asked for.
        if (!multiSelect) {
            layoutSelectAll.setVisibility(View.GONE);
        }
    }

}
