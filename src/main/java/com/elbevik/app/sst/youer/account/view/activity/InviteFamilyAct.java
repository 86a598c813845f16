/*
 * Lists the family members linked to the current student, with add, edit and delete actions.
 * readIntentExtras reads the user, student, school and role from cached account data, then
 * triggers an auto-refresh. onRefresh asks the presenter to load families for those ids, and the
 * results arrive through onFamilyLoaded. That method keeps three parallel lists: familyList backs
 * the adapter, while phones and relationships are handed to the edit screen. When the user returns
 * from that screen with a confirmed dialog, onResume reloads the list.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.daimajia.swipe.util.Attributes;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.youer.account.presenter.InviteFamilyContract;
import com.elbevik.app.sst.youer.account.presenter.InviteFamilyPresenter;
import com.elbevik.app.sst.module.account.model.InviteFamily;
import com.elbevik.app.sst.youer.account.view.adapter.InviteFamilyAdapter;

import java.util.ArrayList;
import java.util.List;

public class InviteFamilyAct extends BaseAppMVPActivity implements OnRefreshListener, InviteFamilyContract.View {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.ib_head_right)
    ImageButton headRight;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView lvFamily;

    private InviteFamilyAdapter adapter;

    /**
     * Shared by reference with the adapter, so entries added here appear once the adapter is
     * notified.
     */
    private List<InviteFamily> familyList = new ArrayList<>();

    /**
     * Indexes line up with familyList and phones, because onFamilyLoaded always appends to all
     * three together.
     */
    private ArrayList<String> relationships = new ArrayList<>();
    private ArrayList<String> phones = new ArrayList<>();

    private String userId;
    private String studentId;
    private String schoolId;
    private int role;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, InviteFamilyAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_invite_family;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The title switches on the view-only flag. The add button's visibility below uses a
        // separate only-look flag.
        headTitle.setText(AccountHelper.isViewOnly(getContext()) ? "查看亲友" : "邀请亲友");
        headBack.setVisibility(View.VISIBLE);
        headRight.setVisibility(View.VISIBLE);
        headRight.setImageResource(R.drawable.nav_add_pre_youer);
        // When only-look is set the add button is hidden, and the click handlers check the same
        // flag again before opening the edit screen.
        if (AccountCache2.isOnlyLookUserFamily(getContext())) {
            headRight.setVisibility(View.GONE);
        }

        initAdapter();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(false);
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
                // Nine or more listed entries block adding. For example, nine entries show the
                // toast, while eight open the edit screen.
                if (familyList.size() >= 9) {
                    showToast(R.drawable.bg_prompt_tip, "最多邀请8位亲友!");
                } else {
                    if (!AccountCache2.isOnlyLookUserFamily(getContext())) {
                        adapter.closeMenu();
                        // A new entry is edited with the existing phones and relationships and a
                        // null family; any open swipe menu is closed first.
                        InviteFamilyEditAct.start(context, phones, relationships, null);
                    }
                }
            }
        });

        adapter.setListener(new InviteFamilyAdapter.OnFamilyActionListener() {
            @Override
            public void onEdit(InviteFamily family) {
                if (!AccountCache2.isOnlyLookUserFamily(getContext())) {
                    adapter.closeMenu();
                    // Editing passes null for phones and the chosen family, with the relationships
                    // list unchanged.
                    InviteFamilyEditAct.start(context, null, relationships, family);
                }
            }

            @Override
            public void onDelete(InviteFamily family) {
                // The second argument is 0 for an entry whose isMaster is 1 and 1 otherwise. For
                // example, deleting the master entry sends 0.
                if (family != null) {
                    ((InviteFamilyPresenter) getPresenter()).deleteFamily(family.getId(),
                            family.getIsMaster() == 1 ? 0 : 1,
                            studentId,
                            family.getStudentUserId(),
                            family.getTel());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on return only when the edit screen reports a confirmed dialog, so
        // backing out without confirming keeps the current list.
        if (InviteFamilyEditAct.isDialogConfirmed()) {
            onRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears a refresh still showing when the screen is paused, so the indicator is not left
        // spinning.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // When offline, no request is made; the refresh layout is finished right away so the
        // indicator stops.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((InviteFamilyPresenter) getPresenter()).loadFamilies(userId, role, studentId, schoolId);
        }
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return newPresenter();
    }

    public InviteFamilyPresenter newPresenter() {
        return new InviteFamilyPresenter(this);
    }

    @Override
    protected void readIntentExtras() {
        // These ids feed onRefresh, so they are assigned before the auto-refresh on the last line
        // can trigger a load.
        userId = AccountCache.getUserId(getContext());
        studentId = AccountHelper.getStudentId(getContext());
        schoolId = AccountHelper.getSchoolId(getContext());
        role = AccountCache.getRole(getContext());
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    @Override
    public void initAdapter() {
        // The first call wires the layout manager and adapter; later calls only notify the adapter
        // of changes to familyList.
        if (adapter == null) {
            lvFamily.setLayoutManager(new LinearLayoutManager(context));
            adapter = new InviteFamilyAdapter(this, familyList, getContext());
            // Single mode lets only one row's swipe menu be open at a time.
            adapter.setSwipeMode(Attributes.Mode.Single);
            lvFamily.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateEmptyView() {
        // Unlike the list data, emptiness here is judged by the adapter's item count.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    @Override
    public void stopRefreshing() {
        // Stops the indicator unconditionally, whether the load succeeded or not.
        swipeToLoadLayout.setRefreshing(false);
    }

    // A null entry clears all collected family data.
    @Override
    public void onFamilyLoaded(InviteFamily data) {
        // The adapter is not notified here; changes become visible the next time initAdapter runs
        // and calls notifyDataSetChanged.
        if (data != null) {
            phones.add(data.getTel());
            relationships.add(data.getRelatioship());
            familyList.add(data);
        } else {
            familyList.clear();
            relationships.clear();
            phones.clear();
        }
    }

    @Override
    public void setAddEnabled(boolean enabled) {
        // Only enables or disables the add button; its visibility is set in initView.
        headRight.setEnabled(enabled);
    }
}
