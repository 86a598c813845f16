/*
 * Runs the second step of the contact picker, listing the classes of the grade picked in the first
 * step. buildPresenter reads the grade, the breadcrumbs, the earlier selection and the
 * multi-select flag from the intent, and initView closes at once if no breadcrumbs were passed.
 * refreshView builds the list once and redraws it afterwards. A tap on a class opens the third
 * step, while checking a class, or the select-all row in multi-select mode, updates the presenter
 * and syncs the select-all checkbox. The top bar shows the presenter's selection, and the bottom
 * bar shows it only in multi-select mode.
 */
package com.elbevik.app.sst.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.contact.ClassContactPresenter;
import com.elbevik.app.sst.common.contact.ContactSelectContract2;
import com.elbevik.app.sst.common.model.ContactSelectResult;
import com.elbevik.app.sst.common.model.DepathGradeClassInfo;
import com.elbevik.app.sst.common.model.SchoolDepathAndClassInfo;
import com.elbevik.app.sst.common.view.CustomContactBottomView;
import com.elbevik.app.sst.common.view.CustomContactTopView;
import com.elbevik.app.sst.common.view.adapter.CommonContactSencondAdapter;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;

import java.util.ArrayList;

/**
 * Function:联系人列表
 */
public class CommonSelectContactSecondStepAct extends BaseAppMVPActivity<ClassContactPresenter> implements ContactSelectContract2.ClassContactView {

    /**
     * Intent key for the grade entry chosen in the first step.
     */
    public static final String EXTRA_GRADE = "extra.grade";

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.rv_contact)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_item)
    View llSelectAllItem;

    @BindView(R.id.cb_select)
    CheckBox cbSelectAll;

    @BindView(R.id.iv_right)
    View ivRight;

    @BindView(R.id.tv_name)
    TextView tvSelectAll;

    @BindView(R.id.view_line)
    View viewLine;

    private CommonContactSencondAdapter adapter;
    private DepathGradeClassInfo grade;
    private boolean multiSelect;
    private CustomContactTopView topView;
    private CustomContactBottomView bottomView;
    /**
     * Comes from the intent and can be null, in which case initView finishes the screen.
     */
    private ArrayList<String> indicators;

    /**
     * Inflated on the first refreshView call and used by updateEmptyState.
     */
    private ProgressFrameLayout emptyLayout;

    @Override
    public ClassContactPresenter injectDependencies() {
        return buildPresenter();
    }

    /**
     * Reuses the first step's keys for the flag, selection and breadcrumbs, so only the grade
     * needs a key of its own.
     */
    public static void start(Activity context, DepathGradeClassInfo grade, boolean multiSelect,
                             ArrayList<String> indicators, ContactSelectResult treeResult) {
        Intent it = new Intent(context, CommonSelectContactSecondStepAct.class);
        it.putExtra(CommonSelectContactFirstStepAct.EXTRA_IS_MULTI_SELECT, multiSelect);
        it.putExtra(EXTRA_GRADE, grade);
        it.putExtra(CommonSelectContactFirstStepAct.EXTRA_CONTACT_SELECT_RESULT, treeResult);
        it.putStringArrayListExtra(CommonSelectContactFirstStepAct.EXTRA_CONTACT_INDICATORS, indicators);
        context.startActivity(it);
    }

    public ClassContactPresenter buildPresenter() {
        // Yields null when no string list extra was put.
        grade = (DepathGradeClassInfo) getIntent().getSerializableExtra(EXTRA_GRADE);
        indicators = getIntent().getStringArrayListExtra(CommonSelectContactFirstStepAct.EXTRA_CONTACT_INDICATORS);
        ContactSelectResult selectResult = (ContactSelectResult) getIntent().getSerializableExtra(
                CommonSelectContactFirstStepAct.EXTRA_CONTACT_SELECT_RESULT);
        multiSelect = getIntent().getBooleanExtra(CommonSelectContactFirstStepAct.EXTRA_IS_MULTI_SELECT,
                false);
        return new ClassContactPresenter(this, mAppContext, grade, selectResult);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_contact_first;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The title is set before the breadcrumb check, so it is already written even if the
        // screen closes right away.
        headTitle.setText(multiSelect ? getString(R.string.common_sendobj_text) :
                getString(R.string.common_contact_list));
        if (indicators == null) {
            finish();
            return;
        }
        topView = (CustomContactTopView) findViewById(R.id.custom_contact_head_view);
        topView.setCustomTextView(indicators);
        topView.setMultiSelect(multiSelect);
        // Needs topView, so it must come after the lookup above.
        showSelectionChanged();
        setupSelectAll();
        bottomView = (CustomContactBottomView) findViewById(R.id.custom_contact_foot_view);
        updateBottomVisibility();
        // Needs bottomView in multi-select mode, so it must come after the bottom bar lookup.
        showSelectResult(getPresenter().getSelectResult());
        refreshView();
        if (multiSelect) {
            // Only multi-select mode subscribes to selection events.
            getPresenter().subscribeEvents();
        }
    }


    @OnClick({R.id.ib_head_back})
    public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ib_head_back) {
            finish();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    public void refreshView() {
        // The adapter and its listeners are created only once. Later calls notify the adapter and
        // re-run the empty state and select-all sync.
        if (adapter == null) {
            adapter = new CommonContactSencondAdapter(
                    getPresenter().getClassList(),
                    multiSelect
            );
            adapter.setListener(new CommonContactSencondAdapter.SecondClickListener() {
                @Override
                public void onItemClick(View convertView, DepathGradeClassInfo item) {
                    // Marks the tapped entry as a class before it is passed to the third step.
                    item.setType(SchoolDepathAndClassInfo.CONTACT_TYPE_CLASS);
                    // Keeps the title and grade crumbs and replaces only the class crumb. For
                    // example, ["Contacts","Grade 1","Class A"] followed by a tap on "Class B"
                    // becomes ["Contacts","Grade 1","Class B"].
                    if (indicators.size() > 2) {
                        indicators.remove(indicators.size() - 1);
                    }
                    indicators.add(item.getName());
                    CommonSelectContactThirdStepAct.launch(CommonSelectContactSecondStepAct.this,
                            getPresenter().getClassInfo(),
                            item,
                            indicators,
                            multiSelect,
                            getPresenter().getSelectResult()
                            );
                }

                @Override
                public void onItemCheck(View convertView, int position, DepathGradeClassInfo item) {
                    // Flips the class's check state, reports it to the presenter, then redraws the
                    // row and the select-all box.
                    item.setChecked(!item.isChecked());
                    getPresenter().updateClassUsers(item);
                    refreshItem(position);
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(adapter);
            emptyLayout = (ProgressFrameLayout) LayoutInflater.from(this).inflate(R.layout.common_layout_emptyview, null);
            adapter.setEmptyView(emptyLayout);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
        // Takes the select-all state from the presenter's class info so the checkbox matches the
        // list after each redraw.
        setSelectAll(getPresenter().getClassInfo().isChecked());
    }

    private void refreshItem(int pos) {
        if (adapter != null) adapter.notifyItemChanged(pos);
        setSelectAll(getPresenter().getClassInfo().isChecked());
    }

    @Override
    public void showSelectResult(ContactSelectResult selectResult) {
        // Single-select mode leaves the bottom bar's text untouched.
        if (multiSelect) bottomView.setStatisticsText(selectResult);
    }

    @Override
    public void refreshList() {
        // Answers the presenter's request by closing this screen.
        finish();
    }

    private void updateEmptyState() {
        if (!isFinishing() && emptyLayout != null && llSelectAllItem != null) {
            int listSize = getPresenter().getClassList().size();
            if (listSize > 0) {
                emptyLayout.showContent();
            } else {
                emptyLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
            }
            // The select-all row shows only in multi-select mode with at least one class, so an
            // empty class list hides it.
            llSelectAllItem.setVisibility(multiSelect && listSize > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void setupSelectAll() {
        if (multiSelect) {
            llSelectAllItem.setVisibility(View.VISIBLE);
            cbSelectAll.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            tvSelectAll.setText(getString(R.string.select_all_text));
            ivRight.setVisibility(View.GONE);
            llSelectAllItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the checkbox to the opposite of the presenter's all-checked state and
                    // pushes that to the presenter. If every class was checked, all are unchecked
                    // and the list is rebuilt.
                    boolean isChecked = getPresenter().isAllChecked();
                    cbSelectAll.setChecked(!isChecked);
                    getPresenter().setAllChecked(cbSelectAll.isChecked());
                    refreshView();
                }
            });
        } else {
            llSelectAllItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSelectAll(boolean checked) {
        // Ignored in single-select mode, where the checkbox is never made visible.
        if (multiSelect) cbSelectAll.setChecked(checked);
    }

    private void updateBottomVisibility() {
        bottomView.setGone(multiSelect);
    }

    @Override
    public void showSelectionChanged() {
        topView.setSelectResult(getPresenter().getSelectResult());
    }
}
