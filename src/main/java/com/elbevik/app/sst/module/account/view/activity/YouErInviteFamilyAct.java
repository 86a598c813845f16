/*
 * Lists the family members of the current account on a swipe list and lets the user add, edit or
 * delete them. Each refresh sends getFamilyList to InviteFamilyPresenter2. addFamily, from the
 * view contract, fills familyList and the parallel telephones and relationships lists, and a null
 * argument clears all three. setupList creates the swipe adapter over familyList once and
 * afterwards only notifies it. While resumed, a true Boolean on RxBus code 16 starts a new
 * refresh. The subscription is removed in onDestroy.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.daimajia.swipe.util.Attributes;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.rxbus.SubscribeConsumer;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.module.account.presenter.InviteFamilyContract;
import com.elbevik.app.sst.module.account.presenter.InviteFamilyPresenter2;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.account.model.InviteFamily;
import com.elbevik.app.sst.youer.account.view.adapter.InviteFamilyAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class YouErInviteFamilyAct extends BaseAppMVPActivity<InviteFamilyPresenter2> implements InviteFamilyContract.View, OnRefreshListener {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_right)
    ImageButton headRight;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView lvFamily;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private String userId;
    private String schoolId;
    private String classId;
    private int userType;

    /**
     * When false, the add button is hidden and its click does nothing.
     */
    private boolean canInvite;

    /**
     * These three lists are kept in step: addFamily appends to each or clears each, a delete
     * removes from the telephone and relationship lists, and onDestroy clears each.
     */
    private List<InviteFamily> familyList = new ArrayList<>();
    /**
     * The add screen receives both lists. The edit screen receives only relationships.
     */
    private ArrayList<String> relationships = new ArrayList<>();
    private ArrayList<String> telephones = new ArrayList<>();

    private InviteFamilyAdapter adapter;

    @Override
    public InviteFamilyPresenter2 injectDependencies() {
        return createPresenter();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, YouErInviteFamilyAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_youer;
    }

    public InviteFamilyPresenter2 createPresenter() {
        // canInvite is read once, here. Item clicks check the rule again on each tap.
        canInvite = !AccountCache2.isOnlyLookUserFamily(mAppContext);

        return new InviteFamilyPresenter2(this, mAppContext);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText(AccountCache2.isOnlyLookUserFamily(mAppContext) ? getString(R.string.invitefamily_look_family) : getString(R.string.invitefamily_invite_family));
        headBack.setVisibility(View.VISIBLE);
        // The button is shown here and hidden again just below when canInvite is false, so its
        // final visibility depends only on canInvite.
        headRight.setVisibility(View.VISIBLE);
        headRight.setImageResource(R.drawable.nav_add_pre_youer);
        if (!canInvite) {
            headRight.setVisibility(View.GONE);
        }

        setupList();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    YouErInviteFamilyAct.this.finish();
                }
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    // The size check comes before canInvite. With nine members, tapping add always
                    // shows the limit toast and never opens the add screen.
                    if (familyList.size() >= 9) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.invitefamily_most_tip));
                    } else if (canInvite){
                        // Closes any swiped-open row before leaving, so no row is still open on
                        // return.
                        adapter.closeAllItems();

                        // A null family puts the edit screen in add mode. Editing instead passes
                        // null telephones and the chosen member.
                        YouErInviteFamilyEditAct.start(YouErInviteFamilyAct.this, telephones, relationships, null);
                    }
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // These values are needed by onRefresh and the delete call, so they must be set before the
        // first refresh starts just below.
        userId = AccountCache.getUserId(mAppContext);
        schoolId = AccountCache.getSchoolType(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        classId = AccountHelper.getStudentId(mAppContext);

        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on every resume. Events arrive on the main thread; true starts a refresh
        // and false is ignored.
        RxBus.getInstance().register(this, 16, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {
            @Override
            public void acceptData(Boolean o) throws Exception {
                if (o) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any running refresh animation when the screen leaves the foreground.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the refresh stops and an error page appears. Its retry button starts a new
        // refresh on the same layout.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
        } else {
            // The request uses the values cached in processLogic. If processLogic has not run yet,
            // they are still null or 0.
            getPresenter().getFamilyList(userId, userType, schoolId, classId);
        }
    }

    @Override
    public void setupList() {
        if (adapter == null) {
            lvFamily.setLayoutManager(new LinearLayoutManager(mAppContext));
            adapter = new InviteFamilyAdapter(this, familyList, mPreferences);
            adapter.setMode(Attributes.Mode.Single);
            lvFamily.setAdapter(adapter);

            adapter.setClickEvent(new InviteFamilyAdapter.OnBtnClickEvent() {
                @Override
                public void onEditClick(InviteFamily inviteFamily) {
                    // Editing is allowed when the account is not in look-only mode, or when the
                    // row's id equals userId. A look-only user can therefore still edit their own
                    // entry.
                    if (!AccountCache2.isOnlyLookUserFamily(mAppContext) || userId.equals(inviteFamily.getId())) {
                        adapter.closeAllItems();
                        YouErInviteFamilyEditAct.start(YouErInviteFamilyAct.this, null, relationships, inviteFamily);
                    }
                }

                @Override
                public void onDelClick(InviteFamily inviteFamily) {
                    // The telephone and relationship are removed locally before the delete request
                    // is sent. List.remove drops only the first equal string, so when two members
                    // share a relationship, one copy stays. isMaster 1 sends 0, and any other
                    // value sends 1.
                    if (inviteFamily != null) {
                        telephones.remove(inviteFamily.getTel());
                        relationships.remove(inviteFamily.getRelatioship());
                        getPresenter().deleteFamily(inviteFamily.getId(), inviteFamily.getIsMaster() == 1 ? 0 : 1, schoolId,
                                inviteFamily.getStudentUserId(), inviteFamily.getTel());
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Calls adapter without a null check, so setupList must already have run. Zero items show the
     * empty page.
     */
    @Override
    public void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void stopRefreshing() {
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void addFamily(InviteFamily inviteFamily) {
        if (inviteFamily != null) {
            telephones.add(inviteFamily.getTel());
            relationships.add(inviteFamily.getRelatioship());
            familyList.add(inviteFamily);
        } else {
            familyList.clear();
            relationships.clear();
            telephones.clear();
        }
    }

    @Override
    public void setAddEnabled(boolean enable) {
        headRight.setEnabled(enable);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before the base teardown, so no refresh event reaches the activity while it
        // is being destroyed.
        RxBus.getInstance().unRegister(this);
        super.onDestroy();
        familyList.clear();
        telephones.clear();
        relationships.clear();
    }
}
