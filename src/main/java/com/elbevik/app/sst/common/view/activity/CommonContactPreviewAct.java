/*
 * Shows the classes and contacts picked on an earlier screen and lets the user drop entries before
 * confirming. The activity is launched with a ContactSelectResult extra, which createPresenter
 * reads to build the presenter. initView checks that the presenter holds that result and then asks
 * it to load items; the presenter answers through refreshPreview, which builds the list adapter on
 * the first call and only notifies it afterwards. Removing a row unchecks the entry and reports it
 * through markRemoved, the confirm button calls submitRemoval and closes, and leaving by back asks
 * first whenever the presenter reports removals.
 */
package com.elbevik.app.sst.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.contact.ContactPreviewPresenter;
import com.elbevik.app.sst.common.contact.PreviewContract;
import com.elbevik.app.sst.common.model.ContactSelectResult;
import com.elbevik.app.sst.common.model.ContactUser;
import com.elbevik.app.sst.common.model.DepathGradeClassInfo;
import com.elbevik.app.sst.common.view.adapter.ContactPreviewAdapter;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommonContactPreviewAct extends BaseAppMVPActivity<ContactPreviewPresenter> implements PreviewContract.PreviewView{

    private static final String EXTRA_SELECT_RESULT = "extra.select.result";

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    @Override
    public ContactPreviewPresenter injectDependencies() {
        return createPresenter();
    }

    private ContactPreviewAdapter adapter;

    public static void start(Context context, ContactSelectResult selectResult) {
        Intent intent = new Intent(context, CommonContactPreviewAct.class);
        intent.putExtra(EXTRA_SELECT_RESULT, selectResult);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context such
        // as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public ContactPreviewPresenter createPresenter() {
        // A missing extra yields null here, which initView catches before anything is loaded.
        ContactSelectResult selectResult = (ContactSelectResult) getIntent().getSerializableExtra(EXTRA_SELECT_RESULT);
        return new ContactPreviewPresenter(this, mAppContext, selectResult);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.send_object));
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.sure));
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        // 入参守卫：selectResult 不应为 null
        if (getPresenter().getSelectResult() == null) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.parameter_error));
            // The return keeps loadItems from running on an activity that is already finishing.
            finish();
            return;
        }
        getPresenter().loadItems();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        // Both header buttons share one fast-click check, so a quick second tap on either button
        // is dropped.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.ib_head_back) {
            handleExit();
        } else if (i == R.id.btn_head_right) {
            submitSelection();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the header back button, so the undo dialog
        // also appears here when removals are pending.
        handleExit();
    }

    @Override
    public void finishPreview() {
        finish();
    }

    @Override
    public void refreshPreview() {
        if (adapter == null) {
            // The adapter is built once over the presenter's item list, and later refreshes only
            // notify the existing adapter instead of rebuilding it.
            adapter = new ContactPreviewAdapter(mAppContext, getPresenter().getPreviewItems());
            adapter.setListener(new ContactPreviewAdapter.PreviewClickListener() {
                @Override
                public void onItemAction(View view, int action, int position, DepathGradeClassInfo classInfo, ContactUser contact) {
                    // Action 1 removes a class row and needs classInfo, while action 2 removes a
                    // contact row and needs contact; any other action, or a null object for the
                    // chosen action, is ignored. Both branches uncheck the entry, drop the row at
                    // position and record the removal with the presenter.
                    if (action == 1 && classInfo != null) {
                        classInfo.setChecked(false);
                        adapter.remove(position);
                        getPresenter().markRemoved(classInfo, contact);
                    } else if (action == 2 && contact != null) {
                        contact.getType(contact);
                        contact.setChecked(false);
                        adapter.remove(position);
                        getPresenter().markRemoved(classInfo, contact);
                    }
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs after every refresh, so the empty state follows the current item count.
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Skips the update once the activity is finishing or the progress layout has been cleared
        // by unbinding.
        if (isFinishing() || mProgressLayout == null) {
            return;
        }
        // For example, when every selected entry has been removed the count is 0 and the empty
        // icon and message are shown instead of the list.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
        }
    }

    /**
     * Builds a full-width dialog anchored to the bottom that can be cancelled by touching outside.
     * Only the confirm button closes the activity; because it finishes without calling
     * submitRemoval, the pending removals are not submitted. Every other button just dismisses the
     * dialog.
     */
    private void showUndoDialog() {
        View content = DialogView.newInstance().getContentView(this, getString(R.string.common_contact_undo_operation), false);
        View head = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text), false, -1);
        View footer = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.common_cancel_text), getString(R.string.common_sure_text), "");
        CommonFragmentDialog.newInstance().setContentView(content).setHeadView(head).setFooterView(footer).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                int viewId = view.getId();
                if (viewId == R.id.cancel_btn) {
                    baseFragmentDialog.dismiss();
                } else if (viewId == R.id.neutral_btn) {
                    baseFragmentDialog.dismiss();
                } else if (viewId == R.id.confirm_btn) {
                    baseFragmentDialog.dismiss();
                    finish();
                } else {
                    baseFragmentDialog.dismiss();
                }
            }
        }).setGravity(Gravity.BOTTOM).setOutCancel(true).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).show(getSupportFragmentManager());
    }

    private void submitSelection() {
        // submitRemoval runs before finish so the presenter applies the removals while the
        // activity is still alive.
        getPresenter().submitRemoval();
        finish();
    }

    private void handleExit() {
        // With no removals there is nothing to lose, so the screen closes at once without asking.
        if (getPresenter().hasRemovals()) {
            showUndoDialog();
        } else {
            finish();
        }
    }

}
