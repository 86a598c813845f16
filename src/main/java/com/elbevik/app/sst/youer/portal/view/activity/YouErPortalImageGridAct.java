/*
 * Shows a pull-to-refresh grid of one portal module's images, loaded in pages by
 * YouErPortalPresenter, and lets users with edit rights pick images to upload. buildPresenter runs
 * from injectDependencies and reads the cached school code plus the DataId, ModuleType and
 * ModuleName extras. initView needs both that presenter and moduleName. The swipe layout's refresh
 * and load-more callbacks call loadData with true or false, and the presenter answers through
 * stopRefreshing, refreshAdapter, onLoadSuccess and onLoadNoMore, where refreshAdapter and
 * onLoadSuccess both re-check the empty view. The image selector's result comes back through
 * onActivityResult under request code 4 and goes to uploadImages.
 */
package com.elbevik.app.sst.youer.portal.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.portal.view.adapter.PortalAdapter;
import com.elbevik.app.sst.youer.portal.presenter.YouErPortalContract;
import com.elbevik.app.sst.youer.portal.presenter.YouErPortalPresenter;

import java.util.ArrayList;

public class YouErPortalImageGridAct extends BaseAppMVPActivity implements
        com.aspsine.swipetoloadlayout.OnLoadMoreListener, com.aspsine.swipetoloadlayout.OnRefreshListener, YouErPortalContract.View {

    private ImageButton backButton;
    private TextView titleView;
    private Button rightButton;

    private View layoutHead;
    private EmptyLayout emptyLayout;

    private GridView gridView;
    private SwipeToLoadLayout swipeLayout;
    private PortalAdapter adapter;
    /**
     * Filled by buildPresenter. The three extras may be null when the starting intent lacks them,
     * which is why moduleName is checked before it replaces the title.
     */
    private String dataId, moduleType, moduleName, schoolCode;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    /**
     * Set as a side effect of getLayoutResId, so it matches the layout chosen there;
     * upadteEmptyLayout shows it when the grid has no items.
     */
    private int emptyImageRes;

    @Override
    protected int getLayoutResId() {
        // YouEr accounts get their own layout and the img_empty image; every other account gets
        // act_school_info and icon_empty.
        if (AccountHelper.isYouEr(mAppContext)) {
            emptyImageRes = R.drawable.img_empty;
            return R.layout.act_youer_school_info;
        } else {
            emptyImageRes = R.drawable.icon_empty;
            return R.layout.act_school_info;
        }
    }

    public YouErPortalPresenter buildPresenter() {
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        dataId = getIntent().getStringExtra("DataId");
        moduleType = getIntent().getStringExtra("ModuleType");
        moduleName = getIntent().getStringExtra("ModuleName");
        return new YouErPortalPresenter(this, context, schoolCode, dataId, moduleType, moduleName);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        rightButton = (Button) findViewById(R.id.btn_head_right);
        layoutHead = findViewById(R.id.layout_head);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        gridView = (GridView) findViewById(R.id.swipe_target);
        titleView.setText("校园介绍");
        rightButton.setText("编辑");

        if (!StringUtils.isEmpty(moduleName)) {
            titleView.setText(moduleName);
        }
        
        if (AppPathUtil.canEdit(context)) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        // The adapter is built over the presenter's getDataList, so the presenter from
        // injectDependencies must already exist when initView runs.
        adapter = new PortalAdapter(this, ((YouErPortalPresenter) getPresenter()).getDataList());

        gridView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // Both listeners are registered first, so a refresh started by this call reaches
        // onRefresh.
        CommonHelper.autoRefreshLayout(swipeLayout);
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
                // Repeated taps within FastClickUtils' window are dropped, so the selector is not
                // opened twice.
                if (!FastClickUtils.isFastClick()) {
                    // The last argument, 4, is the request code that onActivityResult checks
                    // before uploading the chosen images.
                    SSTImageSelectorAct.start(YouErPortalImageGridAct.this, true, 9, 1, true, true, null, false, 0, 0, 4);
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the presenter's getImageUrls list, so that list must
                // keep the same order as the grid's items.
                SSTPhotoViewAct.start(context, "", null,
                        ((YouErPortalPresenter) getPresenter()).getImageUrls(), position, true, false);
            }
        });
    }

    /**
     * Passes false; onRefresh passes true. The two listener callbacks differ only in this flag.
     */
    @Override
    public void onLoadMore() {
        ((YouErPortalPresenter) getPresenter()).loadData(false);
    }

    @Override
    public void onRefresh() {
        ((YouErPortalPresenter) getPresenter()).loadData(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                // A cancelled selection, or a result without data, uploads nothing.
                if (data != null && resultCode == RESULT_OK) {
                    ArrayList<String> result = data.getStringArrayListExtra("select_result");
                    // A null or empty select_result list is ignored rather than passed to
                    // uploadImages.
                    if (!StringUtils.isEmpty(result)) {
                        ((YouErPortalPresenter) getPresenter()).uploadImages(result);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void stopRefreshing() {
        CommonHelper.finishRefreshLoad(swipeLayout);
    }

    @Override
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
        // After the grid redraws, the empty view is re-checked so it follows the new item count.
        upadteEmptyLayout();
    }

    @Override
    public void onLoadSuccess() {
        super.onLoadSuccess();
        upadteEmptyLayout();
    }

    @Override
    public void onLoadNoMore() {
        super.onLoadNoMore();
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    /**
     * Uses the adapter's count. Zero shows the empty message with the image picked in
     * getLayoutResId, and any count above zero hides it.
     */
    private void upadteEmptyLayout() {
        if (adapter.getCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, emptyImageRes);
        }
    }

}
