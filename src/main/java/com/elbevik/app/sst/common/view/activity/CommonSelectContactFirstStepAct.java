/*
 * Runs the first step of a contact picker by listing the grade-level entries of the cached
 * account's school. buildPresenter reads the multi-select flag and any earlier selection from the
 * intent, and it must run before initView, which uses the account and flag it stores. When data
 * arrives, the presenter calls showProgress, which builds the list once and redraws it on later
 * calls. Tapping an entry adds its name to the breadcrumb list and, through the presenter's
 * loadContacts callback, opens the second step for grade entries or the third step otherwise.
 * showSelectResult keeps the top and bottom bars in step with the presenter's selection.
 */
package com.elbevik.app.sst.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.contact.ContactSelectContract;
import com.elbevik.app.sst.common.contact.ContactSelectPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.listener.ItemSelectListener;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.ContactSelectResult;
import com.elbevik.app.sst.common.model.DepathGradeClassInfo;
import com.elbevik.app.sst.common.model.SchoolDepathAndClassInfo;
import com.elbevik.app.sst.common.view.CustomContactBottomView;
import com.elbevik.app.sst.common.view.CustomContactTopView;
import com.elbevik.app.sst.common.view.adapter.CommonContactFirstAdapter;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;

import java.util.ArrayList;

/**
 * Function:联系人列表
 */
public class CommonSelectContactFirstStepAct extends BaseAppMVPActivity<ContactSelectPresenter> implements ContactSelectContract.ContactSelectView {
    /**
     * Intent keys shared with the later picker steps, so every step reads the flag, the selection
     * and the breadcrumbs under the same names.
     */
    public static final String EXTRA_IS_MULTI_SELECT = "extra.is.multiSelect";
    public static final String EXTRA_CONTACT_SELECT_RESULT = "extra.contact.select.result";
    public static final String EXTRA_CONTACT_INDICATORS = "extra.contact.indicators";

    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.rv_contact)
    RecyclerView mRecyclerView;
    private CommonContactFirstAdapter adapter;
    /**
     * Inflated on the first showProgress call, so it stays null until data has arrived once.
     */
    com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout emptyLayout;

    @BindView(R.id.ll_item)
    View llSelectAllItem;

    @BindView(R.id.tv_name)
    TextView tvSelectAll;

    @BindView(R.id.iv_right)
    View ivRight;

    @BindView(R.id.view_line)
    View viewLine;

    /**
     * Set in buildPresenter and read in initView for the user id and school code of the contact
     * request.
     */
    private Account account;
    private boolean multiSelect;
    private CustomContactTopView topView;
    private CustomContactBottomView bottomView;
    /**
     * Breadcrumb labels for the top view. The first entry is always the list title, and the list
     * is passed on to the next step.
     */
    private ArrayList<String> indicators = new ArrayList<String>();

    @Override
    public ContactSelectPresenter injectDependencies() {
        return buildPresenter();
    }

    /**
     * Forwards any earlier selection so the presenter starts from it instead of an empty result.
     */
    public static void start(Activity context, boolean multiSelect, ContactSelectResult selectResult) {
        Intent it = new Intent(context, CommonSelectContactFirstStepAct.class);
        it.putExtra(EXTRA_IS_MULTI_SELECT, multiSelect);
        it.putExtra(EXTRA_CONTACT_SELECT_RESULT, selectResult);
        context.startActivity(it);
    }

    /**
     * Puts no selection extra, so buildPresenter receives null for the selection result.
     */
    public static void start(Fragment context, boolean multiSelect) {
        Intent it = new Intent(context.getActivity(), CommonSelectContactFirstStepAct.class);
        it.putExtra(EXTRA_IS_MULTI_SELECT, multiSelect);
        context.startActivity(it);
    }

    public ContactSelectPresenter buildPresenter() {
        account = AccountCache.loadAccount(mAppContext);
        // Falls back to single-select when the extra is missing.
        multiSelect = getIntent().getBooleanExtra(EXTRA_IS_MULTI_SELECT, false);
        ContactSelectResult selectResult = (ContactSelectResult) getIntent().getSerializableExtra(EXTRA_CONTACT_SELECT_RESULT);
        return new ContactSelectPresenter(this, mAppContext, selectResult);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_contact_first;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.common_contact_list));
        headRight.setVisibility(View.GONE);

        // Both bars must be looked up before showSelectResult runs at the end of initView, because
        // it writes to both of them.
        topView = (CustomContactTopView) findViewById(R.id.custom_contact_head_view);
        indicators.add(getString(R.string.common_contact_list));
        topView.setCustomTextView(indicators);
        topView.setMultiSelect(multiSelect);

        bottomView = (CustomContactBottomView) findViewById(R.id.custom_contact_foot_view);
        updateBottomVisibility();
        // Asks for grade-level entries, and the presenter answers through showProgress.
        getPresenter().selectContact(
                account.getUserId(),
                account.getSchoolCode(),
                SchoolDepathAndClassInfo.RET_TYPE_GRADE
        );
        // Only multi-select mode listens for selection events.
        if (multiSelect) {
            getPresenter().registerEvents();
        }
        showSelectResult(getPresenter().getSelectResult());
    }

    @Override
    public boolean hasSelection() {
        return isFinishing();
    }

    @Override
    public void showSelectResult(ContactSelectResult selectResult) {
        bottomView.setStatisticsText(selectResult);
        topView.setSelectResult(selectResult);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        exit();
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View v) {
        // Ignores taps that come too soon after the previous one, so one tap cannot close the
        // screen twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ib_head_back) {
            exit();
        }
    }

    @Override
    public void showProgress() {
        // The adapter and its listeners are built only on the first call. Later calls just tell
        // the existing adapter that the data changed.
        if (adapter == null) {
            adapter = new CommonContactFirstAdapter(
                    getPresenter().getItems(), multiSelect
            );
            adapter.setListener(new CommonContactFirstAdapter.FirstClickListener() {
                @Override
                public void onItemCheck(View convertView, final DepathGradeClassInfo info, int position) {
                    // Flips the row's check state, reports it to the presenter, then redraws only
                    // that row.
                    info.setChecked(!info.isChecked());
                    getPresenter().updateClassInfo(info, true);
                    refreshItem(position);
                }

                @Override
                public void onItemClick(View convertView, final DepathGradeClassInfo info) {
                    // Keeps the breadcrumbs to the title plus one level. For example,
                    // ["Contacts","Grade 1"] followed by a tap on "Grade 2" becomes
                    // ["Contacts","Grade 2"].
                    if (indicators.size() > 1) {
                        indicators.remove(indicators.size() - 1);
                    }
                    indicators.add(info.getName());
                    getPresenter().loadContacts(new ItemSelectListener<ContactSelectResult>() {
                        @Override
                        public void reset() {

                        }

                        @Override
                        public void onItemSelected(ContactSelectResult item, int position) {
                            // Grade entries open the class list of the second step. Other entries
                            // skip straight to the third step, with no grade passed.
                            if (info.isGradeItem()) {
                                CommonSelectContactSecondStepAct.start(CommonSelectContactFirstStepAct.this, info, multiSelect, indicators, item);
                            } else {
                                CommonSelectContactThirdStepAct.launch(CommonSelectContactFirstStepAct.this, null, info, indicators, multiSelect, item);
                            }
                        }
                    });
                }
            });

            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(adapter);
            // Expands every group so child rows show without an extra tap.
            adapter.expandAll();
            emptyLayout = (com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout) LayoutInflater.from(this).inflate(R.layout.common_layout_emptyview, null);
            adapter.setEmptyView(emptyLayout);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
        refreshSelectResult();
    }

    @Override
    public void hideProgress() {
        finish();
    }

    private void exit() {
        finish();
    }

    /**
     * Redraws one row instead of the whole list, then refreshes the selection counts.
     */
    private void refreshItem(int pos) {
        if (adapter != null) adapter.notifyItemChanged(pos);
        refreshSelectResult();
    }

    private void updateEmptyState() {
        // Shows the list when the presenter has items and the empty state otherwise. The
        // select-all row is always hidden on this screen.
        if (!hasSelection() && emptyLayout != null && llSelectAllItem != null) {
            int listSize = getPresenter().getItems().size();
            if (listSize > 0) {
                emptyLayout.showContent();
            } else {
                emptyLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
            }
            llSelectAllItem.setVisibility(View.GONE);
        }
    }

    private void refreshSelectResult() {
        // Only multi-select mode keeps a running selection result. The request passes no item
        // listener.
        if (multiSelect) getPresenter().loadContacts(null);
    }

    private void updateBottomVisibility() {
        // Passes the multi-select flag straight to the bottom bar.
        bottomView.setGone(multiSelect);
    }
}
