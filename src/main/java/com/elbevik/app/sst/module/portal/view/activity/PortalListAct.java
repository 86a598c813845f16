/*
 * Shows a paged, pull-to-refresh list of portal posts for one module and opens either a post's
 * detail screen or the publish screen. createPresenter reads the cached user id and the DataId and
 * ModuleType extras, then builds the PortalListPresenter. initView hands the presenter's own data
 * list to the adapter, and the presenter reports back through onDataChanged, finishRefresh,
 * onDataEmpty and onDataNoMore. Refresh and load-more gestures from SmartRefreshLayout go to the
 * presenter. A RESULT_OK return from the publish screen (request code 35) triggers refreshList.
 */
package com.elbevik.app.sst.module.portal.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountManager;
import com.elbevik.app.sst.module.portal.presenter.PortalListContract;
import com.elbevik.app.sst.module.portal.presenter.PortalListPresenter;
import com.elbevik.app.sst.model.portal.PortalInform;
import com.elbevik.app.sst.module.portal.view.adapter.PortalListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

public class PortalListAct extends BaseAppMVPActivity implements PortalListContract.View,OnLoadMoreListener,OnRefreshListener {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    TextView headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    /**
     * User id from AccountCache and the DataId extra, both passed to the presenter in
     * createPresenter.
     */
    private String userId;
    private String dataId;

    private PortalListAdapter adapter;
    /**
     * Empty-state picture, chosen by app version inside getLayoutResId and read by onDataEmpty, so
     * it holds a value only after the layout id has been requested.
     */
    private int emptyImageResId;
    /**
     * ModuleType extra, assigned only in createPresenter and then passed to the adapter.
     */
    private String moduleType;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onDataChanged() {
        // The adapter draws from the presenter's list itself, so a full notify is all that is
        // needed after the presenter changes that list.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResId() {
        int resId = R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
        // The youer version gets the youer layout and img_empty, and every other case gets the
        // xiaoxue layout and icon_state_empty, so the default assigned just above is always
        // overwritten.
        if (AccountManager.isYouerVersion(mAppContext)) {
            emptyImageResId = R.drawable.img_empty;
            resId = R.layout.layout_common_toolbar_refresh_recyclerview_youer;
        } else {
            emptyImageResId = R.drawable.icon_state_empty;
            resId = R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
        }

        return resId;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        ((PortalListPresenter) getPresenter()).loadMore();

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // When offline, stop the refresh animation at once and show the no-network state. Its
        // retry button calls autoRefreshUI on the same layout rather than calling the presenter
        // directly.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshlayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshlayout);
                        }
                    });
        } else {
            ((PortalListPresenter) getPresenter()).refresh();
        }
    }


    public PortalListPresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        // These extras are set by PortalMainAct.openModule; an extra that is absent leaves its
        // field null.
        dataId = getIntent().getStringExtra("DataId");
        moduleType=getIntent().getStringExtra("ModuleType");
        return new PortalListPresenter(this, mAppContext, userId, dataId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setText("发布");
        headRight.setVisibility(View.VISIBLE);
        headTitle.setText(getIntent().getStringExtra("ModuleName"));
        // The adapter receives the presenter's list, so the two share one list and the item click
        // below can index it by adapter position.
        adapter = new PortalListAdapter(this, ((PortalListPresenter) getPresenter()).getDataList(),moduleType);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
        recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        adapter.setModuleType(moduleType);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // This decides the final toolbar state: the publish button is hidden for the parent client
        // and shown otherwise, overriding the earlier setVisibility call.
        if(AppConfig.isAppClientParent(mAppContext)){
            headRight.setVisibility(View.GONE);
        }else{
            headRight.setVisibility(View.VISIBLE);
        }

        // Starts the first load through the refresh layout instead of calling the presenter
        // directly.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        // Items from earlier pages keep the list visible when a later load comes back empty; only
        // a list with no items shows the empty picture.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(emptyImageResId, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
                // isFastClick stops rapid taps from opening the publish screen twice. Request code
                // 35 is the code onActivityResult checks, and the three extras this screen
                // received are passed on unchanged.
                if (!FastClickUtils.isFastClick()) {
                    startActivityForResult(new Intent(PortalListAct.this, PortalPublishAct.class).putExtra("ModuleType",getIntent().getStringExtra("ModuleType")).putExtra("ModuleName",getIntent().getStringExtra("ModuleName")).putExtra("DataId",getIntent().getStringExtra("DataId")), 35);
                }
            }
        });
        adapter.setOnItemClickListener(new PortalListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the same list the adapter draws from. The detail screen gets
                // type 2 here, while PortalMainAct uses type 1 for module type 3; TrueName is
                // added only when the post has an author.
                final PortalInform portalInform = ((PortalListPresenter) getPresenter()).getDataList().get(position);
                Intent intent = new Intent(PortalListAct.this, PortalDetailAct.class);
                intent.putExtra("type", 2);
                intent.putExtra("title", portalInform.getTitle());
                if (portalInform.getAuthor()!= null) {
                    intent.putExtra("TrueName", portalInform.getAuthor());
                }
                intent.putExtra("id", portalInform.getId());
                intent.putExtra("CreateDateString", portalInform.getListDateStr());
                intent.putExtra("Content", portalInform.getContent());
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 35: {
                // A cancelled or failed publish leaves the list as it is; only RESULT_OK reloads
                // it.
                if (resultCode != RESULT_OK) {
                    return;
                }
                ((PortalListPresenter) getPresenter()).refreshList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Marks the footer as having no more data, so SmartRefreshLayout stops offering load-more.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }
}
