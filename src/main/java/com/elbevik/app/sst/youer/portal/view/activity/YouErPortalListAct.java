/*
 * Lists one portal module's informs in a vertical RecyclerView with pull-to-refresh and paging
 * through PortalListPresenter, which is built from the cached user id and the DataId extra. The
 * adapter gets the presenter's getInformList and the ModuleType, and item clicks read the tapped
 * inform from that same list to open PortalDetailAct. The publish button forwards the module
 * extras to PortalPublishAct, and a RESULT_OK reply under request code 35 makes the presenter
 * reload. Load-more starts either from the swipe gesture or when scrolling stops at the bottom,
 * and the presenter reports back through stopRefreshing, refreshAdapter, onLoadSuccess and
 * onLoadNoMore.
 */
package com.elbevik.app.sst.youer.portal.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.FastClickUtils;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.module.portal.presenter.PortalContract;
import com.elbevik.app.sst.module.portal.presenter.PortalListPresenter;
import com.elbevik.app.sst.model.portal.PortalInform;
import com.elbevik.app.sst.module.portal.view.activity.PortalDetailAct;
import com.elbevik.app.sst.module.portal.view.activity.PortalPublishAct;
import com.elbevik.app.sst.youer.portal.view.adapter.YouErPortalListAdapter;

public class YouErPortalListAct extends BaseAppMVPActivity implements
        com.aspsine.swipetoloadlayout.OnLoadMoreListener, com.aspsine.swipetoloadlayout.OnRefreshListener, PortalContract.View {
    private ImageButton backButton;
    private TextView titleView;
    private Button rightButton;

    private View layoutHead;
    private EmptyLayout emptyLayout;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeToLoadLayout swipeLayout;
    private YouErPortalListAdapter adapter;
    /**
     * Set in buildPresenter. userId and dataId go to the presenter, while moduleType goes only to
     * the adapter.
     */
    private String userId, dataId, moduleType;
    /**
     * Set as a side effect of getLayoutResId and used by onLoadSuccess for the empty view.
     */
    private int emptyImageRes;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        // YouEr accounts get the youer list layout and img_empty; all others get the xiaoxue
        // layout and icon_empty.
        if (AccountHelper.isYouEr(mAppContext)) {
            emptyImageRes = R.drawable.img_empty;
            return R.layout.layout_pull_refreshistview_youer;
        } else {
            emptyImageRes = R.drawable.icon_empty;
            return R.layout.layout_pull_refreshistview_xiaoxue;
        }
    }

    public PortalListPresenter buildPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        dataId = getIntent().getStringExtra("DataId");
        moduleType = getIntent().getStringExtra("ModuleType");
        return new PortalListPresenter(this, context, userId, dataId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        rightButton = (Button) findViewById(R.id.btn_head_right);
        layoutHead = findViewById(R.id.layout_head);
        rightButton.setText("发布");
        rightButton.setVisibility(View.VISIBLE);

        // The title comes straight from the ModuleName extra, with no default text.
        titleView.setText(getIntent().getStringExtra("ModuleName"));

        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(context));
        // Needs the presenter already built by injectDependencies, since the adapter's list comes
        // from getInformList.
        adapter = new YouErPortalListAdapter(this, ((PortalListPresenter) getPresenter()).getInformList(), moduleType);
        recyclerView.setAdapter(adapter);
        adapter.setModuleType(moduleType);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // This check has the final say on the publish button: view-only accounts lose it, and all
        // others keep it.
        if (AppPathUtil.isViewOnly(context)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }
        // Runs after both listeners are registered, so the refresh it starts reaches onRefresh.
        CommonHelper.autoRefreshLayout(swipeLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within FastClickUtils' window are dropped, so only one publish
                // screen opens.
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(YouErPortalListAct.this, PortalPublishAct.class);
                    intent.putExtra("ModuleType", getIntent().getStringExtra("ModuleType"));
                    intent.putExtra("ModuleName", getIntent().getStringExtra("ModuleName"));
                    intent.putExtra("DataId", getIntent().getStringExtra("DataId"));
                    // Request code 35 is the case onActivityResult checks before reloading the
                    // list.
                    startActivityForResult(intent, 35);
                }
            }
        });
        adapter.setOnItemClickListener(new YouErPortalListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is used as an index into the presenter's list, so the adapter must
                // show items in that list's order.
                PortalInform inform = ((PortalListPresenter) getPresenter()).getInformList().get(position);
                Intent intent = new Intent(YouErPortalListAct.this, PortalDetailAct.class);
                intent.putExtra("type", 2);
                intent.putExtra("title", inform.getTitle());
                // TrueName is put only when the author is non-null, so otherwise the detail screen
                // gets no such extra.
                if (inform.getAuthor() != null) {
                    intent.putExtra("TrueName", inform.getAuthor());
                }
                intent.putExtra("id", inform.getId());
                intent.putExtra("CreateDateString", inform.getListDateStr());
                intent.putExtra("Content", inform.getContent());
                startActivity(intent);
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 停止滚动且已到底部时，触发加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically with direction 1 checks downward scrolling, so false
                    // means the last row is already in view.
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        // SwipeToLoadLayout then shows its load-more state and calls onLoadMore,
                        // the same path as the pull-up gesture.
                        swipeLayout.setLoadingMore(true);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 35:
                // Only a successful publish reloads the list; a cancelled one leaves the current
                // list as it is.
                if (resultCode == RESULT_OK) {
                    ((PortalListPresenter) getPresenter()).reloadData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void stopRefreshing() {
        CommonHelper.finishRefreshLoad(swipeLayout);
    }

    @Override
    public void refreshAdapter() {
        // Unlike onLoadSuccess, this only redraws the list and leaves the empty view alone.
        adapter.notifyDataSetChanged();
    }

    /**
     * Calls refreshData, while onLoadMore calls loadMoreData.
     */
    @Override
    public void onRefresh() {
        ((PortalListPresenter) getPresenter()).refreshData();
    }

    @Override
    public void onLoadMore() {
        ((PortalListPresenter) getPresenter()).loadMoreData();
    }

    @Override
    public void onLoadSuccess() {
        super.onLoadSuccess();
        // Zero items shows the empty message with the image chosen in getLayoutResId; any item
        // hides it.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, emptyImageRes);
        }
    }

    @Override
    public void onLoadNoMore() {
        super.onLoadNoMore();
        // Shows a tip toast saying there is no more data to load.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }
}
