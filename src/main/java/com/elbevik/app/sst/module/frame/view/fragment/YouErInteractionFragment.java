/*
 * Shows a pull-to-refresh list of interaction items and opens the screen that matches each item's
 * category and the client role. createPresenter records the account and the teacher flag, which
 * the adapter setup reads later. initView builds the adapter and asks for storage permission, and
 * only a full grant on request code 9 prepares the presenter and runs the first refresh. onRefresh
 * checks the network, then asks the presenter for page 1 and for extra data. The presenter answers
 * through onDataLoaded, onLoadError and refreshItem, which update the adapter built over the
 * presenter's data list. For teachers, a header row leads from contact selection (request 23) to
 * publishing a notice (request 323) and then to the notice list.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import com.elbevik.app.library.support.util.FastClickUtils;

import com.elbevik.app.library.support.util.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.leave.view.activity.AttendanceHomeAct;
import com.elbevik.app.sst.module.attendance.view.activity.YouErStudentAttendanceHomeAct;
import com.elbevik.app.sst.common.view.activity.SelectContactsAct;
import com.elbevik.app.sst.module.frame.presenter.FrameContract2;
import com.elbevik.app.sst.module.frame.presenter.FramePresenter2;
import com.elbevik.app.sst.module.frame.model.InteractionItem;
import com.elbevik.app.sst.module.frame.view.adapter.YouErInteractionRecyclerViewAdapter;
import com.elbevik.app.sst.module.news.view.activity.ActivitiesHomeAct;
import com.elbevik.app.sst.module.news.view.activity.NewsHomeAct;
import com.elbevik.app.sst.module.notice.view.activity.YouErNoticeListAct;
import com.elbevik.app.sst.module.notice.view.activity.YouErNoticePublishAct;
import com.elbevik.app.sst.module.plan.view.activity.YouErWeekPlanHomeAct;
import com.elbevik.app.sst.module.plan.view.activity.YouErWeekPlanParentsHomeAct;
import com.elbevik.app.sst.module.recipe.view.activity.YouErRecipeHomeAct;
import com.elbevik.app.sst.module.recipe.view.activity.YouErRecipeParentsHomeAct;
import com.elbevik.app.sst.module.vacate.view.activity.YouErVacateHomeAct;
import com.elbevik.app.sst.module.vacate.view.activity.YouErVacateParentsHomeAct;
import com.elbevik.app.sst.leave.view.activity.RealVideoPlayAct;
import com.elbevik.app.sst.module.visitor.view.activity.VisitorsRecordAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own refresh listener and as the view side of FrameContract2.
 */
public class YouErInteractionFragment  extends BaseFragment implements FrameContract2.FrameView, OnRefreshListener{

    /* 布局控件 */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * 标题
     */
    @BindView(R.id.ib_head_back)
    ImageButton headLeft;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;


    /* 数据 */
    private Account account;
    /**
     * Set once in createPresenter. It picks the divider style and decides whether the send-notice
     * header is added, so createPresenter has to run before the first initAdapter.
     */
    private boolean isTeacher;
    /**
     * Created by the first initAdapter call; later calls only notify it of changes.
     */
    private YouErInteractionRecyclerViewAdapter adapter;
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_youer;
    }
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        headLeft.setVisibility(View.GONE); //隐藏左侧返回
        headTitle.setText("互动交流");

        // The adapter is built before any data exists, so its first showContentOrEmpty decides
        // what shows until the first load.
        initAdapter();
        // Loading starts from the permission callback, not here: without a full storage grant the
        // list is never requested.
        requestStoragePermission();
    }
    @Override
    protected void initListener() {
        super.initListener();
        /* 控件监听 */
        mRefreshLayout.setOnRefreshListener(this);
        // Only page 1 is ever requested, so load-more is turned off.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 23 is the request code the header rows pass to SelectContactsAct. On success, the
            // selection extras go on to the publish screen, which reports back under 323.
            case 23:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    YouErNoticePublishAct.startForResult(YouErInteractionFragment.this,
                            data.getStringExtra("classCodes"),data.getStringExtra("deptCodes"),
                            data.getStringExtra("customDeptCodes"), data.getStringExtra("classNames"),
                            data.getStringExtra("memberMails"), data.getStringExtra("memberNames"),
                            data.getStringExtra("classification"), 323);
                }
                break;
            case 323:
                // After a successful publish, the notice list opens with an empty target id.
                if(resultCode == Activity.RESULT_OK){
                    YouErNoticeListAct.start(mActivity,"","通知");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() { //确保刷新隐藏
        super.onPause();
        AppUtil.onRefreshComplete(mRefreshLayout);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, the spinner is stopped first and the error view's retry button hands the
        // same layout to autoRefreshUI. The return keeps any presenter request from being made.
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(refreshLayout);

            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }
        ((FramePresenter2)getPresenter()).requestList(1);
        ((FramePresenter2)getPresenter()).requestExtraData();
    }

    public FramePresenter2 createPresenter() {
        isTeacher = AccountHelper.isTeacher(mActivity);
        account = AccountCache.loadAccount(mActivity);
        // The account loaded above is handed to the presenter, and the fragment keeps its own
        // copy.
        return new FramePresenter2(this, getActivity(), account);
    }

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void onDataLoaded() {
        // initAdapter either builds the adapter or notifies it, then re-picks content or empty.
        // Item details are requested only when the list has at least one entry.
        AppUtil.onRefreshComplete(mRefreshLayout);
        initAdapter();
        if(((FramePresenter2)getPresenter()).getDataList().size() > 0){
            ((FramePresenter2)getPresenter()).requestItemDetails();
        }
    }

    @Override
    public void onLoadError(int requestCode) {
        AppUtil.onRefreshComplete(mRefreshLayout);
        // Only request code 41 reloads the list through onRefresh; any other code just ends the
        // spinner.
        if (requestCode==41){
            onRefresh(mRefreshLayout); //刷新列表
        }
    }

    @Override
    public void initAdapter() {
        // The first call sets up the adapter, layout manager, divider, click handling and header,
        // all exactly once. Later calls only notify, since the adapter already holds the
        // presenter's list.
        if(adapter==null){
            adapter = new YouErInteractionRecyclerViewAdapter(mActivity,((FramePresenter2)getPresenter()).getDataList());
            mRecyclerView.setAdapter(adapter);

            LinearLayoutManager mgr = new LinearLayoutManager(mActivity);
            mRecyclerView.setLayoutManager(mgr);

            // The divider inset is 58 dp in pixels; at a density of 2.0 that is about 116 px.
            int margin = AppUtils.dp2px(mActivity, 58.0F);
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mActivity, margin, isTeacher));

            // Any exception from these two calls is printed and ignored, so the list still works
            // without them.
            try {
                mRecyclerView.setHasFixedSize(true);
                FastClickUtils.attach(mRecyclerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The clicked item is opened with the host activity as the context for the new
                    // screen.
                    openItem(mActivity,(InteractionItem)adapter.getItem(position));
                }
            });
            // Added last and only on first build, so the header is never added twice.
            addSendNoticeHeader();
        }else{
            adapter.notifyDataSetChanged();
        }

        showContentOrEmpty();
    }

    @Override
    public void refreshItem(int position) {
        if(adapter!=null){
            // Presenter positions are data indices and the adapter counts header views first. With
            // the teacher header (count 1), data position 2 becomes adapter position 3.
            int pos = adapter.getHeaderLayoutCount() + position;
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void showContentOrEmpty() {
        // BaseQuickAdapter's getItemCount includes header views. For teachers the send-notice
        // header alone keeps the content showing even when the list is empty.
        if(adapter.getItemCount()>0){
            mProgressLayout.showContent();
        }else{
            mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.empty_title_text),null);

        }
    }

    @Override
    public void openItem(Activity ctx, InteractionItem item) {
        // An unknown category makes ce null, and the tap then does nothing.
        CategoryEnum ce = CategoryEnum.get(item.getCategory());
        if(ce!=null) {
            switch (ce) {
                case NOTICE:
                    YouErNoticeListAct.start(ctx,item.getTagetID(),item.getCategoryName());
                    break;
                case ACTIVE:
                    ActivitiesHomeAct.start(ctx);
                    break;
                case NEWS:
                    NewsHomeAct.start(ctx);
                    break;
                case KQ:

                    // The student attendance screen needs both the cached feature flag and a
                    // parent client; every other case opens the general attendance screen.
                    if (AccountCache.isStudentAttendanceEnabled(mActivity) && AppConfig.isAppClientParent(ctx)) {
                        YouErStudentAttendanceHomeAct.start(ctx);
                    } else { //其他情况
                        AttendanceHomeAct.start(ctx);
                    }
                    break;
                case FOOD:
                    // For FOOD, PLAN and LEAVE the teacher check comes first. A client that is
                    // neither teacher nor parent opens nothing.
                    if (AppConfig.isAppClientTeacher(ctx)) { //是否是幼儿园角色
                        YouErRecipeHomeAct.start(ctx);
                    } else if (AppConfig.isAppClientParent(ctx)) { //是否是家长
                        YouErRecipeParentsHomeAct.start(ctx);
                    }
                    break;
                case PLAN:
                    if (AppConfig.isAppClientTeacher(ctx)) { //是否是幼儿园角色
                        YouErWeekPlanHomeAct.start(ctx);
                    } else if (AppConfig.isAppClientParent(ctx)) { //是否是家长
                        YouErWeekPlanParentsHomeAct.start(ctx);
                    }
                    break;
                case LEAVE:
                    if (AppConfig.isAppClientTeacher(ctx)) { //是否是幼儿园角色
                        YouErVacateHomeAct.start(ctx);
                    } else if (AppConfig.isAppClientParent(ctx)) { //是否是家长
                        YouErVacateParentsHomeAct.start(ctx);
                    }
                    break;
                case OPEN_CLASS:
                    RealVideoPlayAct.launch(ctx);
                    break;
                case VISITOR_RECORD:
                    VisitorsRecordAct.start(ctx);
                    break;
                default:
                    break;

            }
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List perms) {

        super.onPermissionsGranted(requestCode, perms);

        switch (requestCode) {
            case 9:
                // The presenter is prepared before the first refresh, and only when every
                // permission in PERMISSION_STORAGE was granted. A partial grant leaves the list
                // unloaded.
                if (perms.size() == CommonConst.PERMISSION_STORAGE.length) {
                    ((FramePresenter2)getPresenter()).prepare();
                    onRefresh(mRefreshLayout); //加载列表数据
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);

        // 除了按home键退出程序和点击重新请求权限后弹框的取消键，无法跳过
        switch (requestCode) {
            case 9:
                // Asking again repeats until the user grants or permanently denies. After a
                // permanent denial nothing more is asked and no data load starts.
                if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    requestStoragePermission();
                }
                break;
            default:
                break;
        }
    }

    private void requestStoragePermission() {
        // Request code 9 is what onPermissionsGranted and onPermissionsDenied switch on.
        performCodeWithPermission(getString(R.string.permission_main_frame), 9,
                CommonConst.PERMISSION_STORAGE);
    }


    private void addSendNoticeHeader() {
        if(isTeacher){
            // The recycler view is passed as parent only for layout parameters (attach is false);
            // the adapter attaches the header itself.
            View v = LayoutInflater.from(mActivity).inflate(R.layout.layout_include_youer_common_send_notice, mRecyclerView, false);

            View ll_contact_jw = v.findViewById(R.id.ly_contact_js);
            View ll_contact_bj = v.findViewById(R.id.ly_contact_bj);
            View ll_contact_xs = v.findViewById(R.id.ly_contact_xs);
            ll_contact_jw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three rows all open the contact picker under request 23. They differ in
                    // the type string and, for the student row, in the last boolean argument.
                    SelectContactsAct.start(YouErInteractionFragment.this,"teacher","","",true, true,23);
                }
            });
            ll_contact_bj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectContactsAct.start(YouErInteractionFragment.this,"class","","",true, true,23);
                }
            });
            ll_contact_xs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectContactsAct.start(YouErInteractionFragment.this,"student","","",true, false,23);
                }
            });
            // Once added, this header shifts every data row down by one, which refreshItem allows
            // for.
            adapter.addHeaderView(v);
        }
    }
}
