/*
 * Lists activities from the presenter's data list in a pull-to-refresh RecyclerView, opens a
 * detail screen for a tapped item and a publish screen from the header button. Both screens are
 * started for a result: a publish that returns RESULT_OK calls loadData(true), a detail that
 * returns RESULT_OK replaces the tapped item with the returned copy, and result 36 removes it. The
 * presenter loads pages through loadData and reports back through refreshList, hideRefresh,
 * showContentOrEmpty and onDataNoMore, while the adapter reads the same list the presenter fills.
 */
package com.elbevik.app.sst.module.news.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.news.presenter.ActivitiesHomeContract;
import com.elbevik.app.sst.module.news.presenter.ActivitiesHomePresenter;
import com.elbevik.app.sst.model.activities.Activitis;
import com.elbevik.app.sst.module.news.view.adapter.ActivitiesAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

import java.io.Serializable;

public class ActivitiesHomeAct extends BaseAppMVPActivity implements ActivitiesHomeContract.View2, OnLoadMoreListener, OnRefreshListener {

    /**
     * Position of the last item opened, used by onActivityResult to replace or remove that entry,
     * so it only points at the right item if the list has not changed in between.
     */
    private int clickedPosition;
    private ActivitiesAdapter adapter;
    private String userSchool;
    private String userRegion;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitile;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    final int detailRequestCode = 1;
    private int emptyImageRes;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Started with startActivity, so this screen returns no result to its caller.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, ActivitiesHomeAct.class);
        context.startActivity(intent);
    }

    /**
     * The empty-state image is chosen together with the layout, so emptyImageRes is set before
     * showContentOrEmpty uses it.
     */
    @Override
    protected int getLayoutResId() {
        if (AccountCache.isKindergarten(mAppContext)) {
            emptyImageRes = R.drawable.img_empty;
            return R.layout.layout_common_toolbar_refresh_recyclerview_youer;
        } else {
            emptyImageRes = R.drawable.icon_state_empty;
            return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
        }
    }

    public ActivitiesHomePresenter createPresenter() {
        userSchool = AccountCache.getSchoolCode(mAppContext);
        userRegion = AccountCache.getUserId(mAppContext);
        return new ActivitiesHomePresenter(this, mAppContext, userSchool, userRegion, "1");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setText(getString(R.string.common_btn_text_publish));
        headRight.setVisibility(View.VISIBLE);
        headTitile.setText(getString(R.string.news_activits));
        
        // When AppConfig reports the parent client, the publish button is hidden, overriding the
        // visibility set just above.
        if (AppConfig.isAppClientParent(mAppContext)){
            headRight.setVisibility(View.GONE);
        }else {
            headRight.setVisibility(View.VISIBLE);
        }

        // The adapter reads the presenter's list directly, so presenter updates need only a
        // notify.
        adapter = new ActivitiesAdapter(mAppContext, ((ActivitiesHomePresenter) getPresenter()).getDataList());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
        recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        AppUtil.autoRefreshUI(mRefreshLayout);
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
                if (!FastClickUtils.isFastClick()) {
                    // 跳转到发布活动页面
                    Intent intent = new Intent(ActivitiesHomeAct.this, ActivitiesPublishAct.class);
                    // Request code 35 is matched in onActivityResult, where only RESULT_OK leads
                    // to loadData(true).
                    startActivityForResult(intent, 35);
                }
            }
        });

        adapter.setOnItemClickListener(new ActivitiesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Activitis activitiy, int position) {
                clickedPosition = position;
                Intent intent = new Intent(ActivitiesHomeAct.this, ActivitiesDetailAct.class);
                // The extra is taken from the presenter's list at the clicked position rather than
                // from the callback's argument.
                intent.putExtra("activity", (Serializable) ((ActivitiesHomePresenter) getPresenter()).getDataList().get(position));
                startActivityForResult(intent, detailRequestCode);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 35:
                if (resultCode == RESULT_OK) {
                    ((ActivitiesHomePresenter) getPresenter()).loadData(true);
                }
                break;
            // RESULT_OK with data replaces the item at clickedPosition with the returned copy,
            // while result 36, sent without data after a delete, removes it instead.
            case detailRequestCode:
                // The detail screen's own back button returns RESULT_OK with the activity; the
                // system back key leaves the default RESULT_CANCELED, so neither branch runs and
                // the list stays as it was.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Activitis activity = (Activitis) data.getSerializableExtra("activity");
                    ((ActivitiesHomePresenter) getPresenter()).getDataList().set(clickedPosition, activity);
                    adapter.notifyDataSetChanged();
                } else if (resultCode == 36) {
                    ((ActivitiesHomePresenter) getPresenter()).getDataList().remove(clickedPosition);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void hideRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    /**
     * Called after the presenter changes its list; the adapter holds that same list, so a notify
     * redraws it.
     */
    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        ((ActivitiesHomePresenter) getPresenter()).loadData(false);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Offline, the spinner is stopped and an error view shown, whose retry button starts the
        // refresh again.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
        } else {
            ((ActivitiesHomePresenter) getPresenter()).loadData(true);
        }
    }

    @Override
    public void showContentOrEmpty() {
        // Whether the empty state shows depends on the adapter's count, and it uses the image
        // chosen with the layout in getLayoutResId.
        if(adapter.getItemCount()>0){
            mProgressLayout.showContent();
        }else {
            mProgressLayout.showEmpty(emptyImageRes, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Marks the refresh layout as having no more data, so further load-more gestures stop.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }
}
