/*
 * Runs a list screen of interaction categories. A presenter created in createPresenter loads the
 * items and holds the list the adapter shows. A refresh starts a network load and a cache load,
 * and onDataLoaded then redraws the list. The first refresh in this code runs after storage
 * permission is granted. Tapping a row opens the screen for that item's category, chosen by the
 * client's role. Users allowed to send notices also get a header; its picker result (request 23)
 * opens the publish screen (request 323), and a successful publish opens the notice list.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.attendance.view.activity.XiaoXueAttendanceHomeAct;
import com.elbevik.app.sst.module.classcard.view.activity.ClassCardAct;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.common.view.activity.SelectContactsAct;
import com.elbevik.app.sst.module.frame.presenter.FrameContract2;
import com.elbevik.app.sst.module.frame.presenter.FramePresenter2;
import com.elbevik.app.sst.module.frame.model.InteractionItem;
import com.elbevik.app.sst.module.frame.view.activity.StudyReportAct;
import com.elbevik.app.sst.module.frame.view.adapter.XiaoXueInteractionRecyclerAdapter;
import com.elbevik.app.sst.module.leavemanage.view.activity.XiaoXueLeaveManageFragmentTeacherAct;
import com.elbevik.app.sst.module.leavemanage.view.activity.XiaoXueLeaveManageStudentAct;
import com.elbevik.app.sst.module.news.view.activity.ActivitiesHomeAct;
import com.elbevik.app.sst.module.news.view.activity.NewsHomeAct;
import com.elbevik.app.sst.module.notice.view.activity.XiaoXueNoticeListAct;
import com.elbevik.app.sst.module.notice.view.activity.XiaoXueNoticePublishAct;
import com.elbevik.app.sst.module.patrol.view.activity.XiaoXuePatrolListAct;
import com.elbevik.app.sst.module.plan.view.activity.XiaoXueWeekPlanHomeAct;
import com.elbevik.app.sst.module.plan.view.activity.XiaoXueWeekPlanParentsHomeAct;
import com.elbevik.app.sst.module.portal.view.activity.PortalMainAct;
import com.elbevik.app.sst.module.recipe.view.activity.XiaoXueRecipeHomeAct;
import com.elbevik.app.sst.module.recipe.view.activity.XiaoXueRecipeParentsHomeAct;
import com.elbevik.app.sst.module.sportsbracelet.view.activity.XiaoXueSportBraceletAct;
import com.elbevik.app.sst.module.vacate.view.activity.XiaoXueVacateHomeAct;
import com.elbevik.app.sst.module.vacate.view.activity.XiaoXueVacateParentsHomeAct;
import com.elbevik.app.sst.leave.view.activity.RealVideoPlayAct;
import com.elbevik.app.sst.module.visitor.view.activity.VisitorsRecordAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class XiaoXueInteractionFragment extends BaseFragment<FramePresenter2>
        implements FrameContract2.FrameView,
        OnRefreshListener {

    @BindView(R.id.ib_head_back)
    ImageButton headLeft;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Created once by the first initRecyclerView call; its being non-null is what later calls
     * check to only refresh the list.
     */
    private XiaoXueInteractionRecyclerAdapter adapter;

    /**
     * Loaded in createPresenter and passed to the presenter.
     */
    private Account account;

    /**
     * Set only in createPresenter, so that must run before initRecyclerView reads it for the
     * divider and the send-notice header.
     */
    private boolean hasNoticePermission ;

    /**
     * Builds the presenter through createPresenter, which also fills account and
     * hasNoticePermission.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    public XiaoXueInteractionFragment() {
    }

    /**
     * Arguments are an empty Bundle, so the fragment reads no launch parameters.
     */
    public static XiaoXueInteractionFragment newInstance() {
        Bundle args = new Bundle();
        XiaoXueInteractionFragment fragment = new XiaoXueInteractionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview_xiaoxue;
    }

    /**
     * Shows the back button as a portal shortcut only when the portal is enabled. The
     * storage-permission request comes last, after the list exists, since a grant leads to a
     * refresh that fills it.
     */
    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        headTitle.setText("互动交流");
        if (AccountCache.isPortalEnabled(mActivity)) {
            headLeft.setImageResource(R.drawable.nav_portal_bg_xiaoxue);
            headLeft.setVisibility(View.VISIBLE);
        } else {
            headLeft.setVisibility(View.GONE);
        }
        initRecyclerView();
        requestStoragePermission();
    }

    /**
     * Load-more is turned off, so the refresh layout only reports pull-to-refresh to onRefresh.
     */
    @Override
    protected void initListener() {
        super.initListener();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        headLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The portal flag is checked again at click time, so a button that is already
                // visible does nothing if the flag has since been turned off.
                if (!FastClickUtils.isFastClick()) {
                    if (AccountCache.isPortalEnabled(mActivity)) {
                        PortalMainAct.start(mActivity);
                    }
                }
            }
        });
    }

    /**
     * The two request codes chain together: the contact picker returns with 23, and the publish
     * screen it leads to returns with 323.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The picker's chosen classes, departments, members and classification are passed on
            // unchanged; any missing extra goes through as null.
            case 23:// 选择联系人
                if (resultCode == Activity.RESULT_OK && data != null) {
                    XiaoXueNoticePublishAct.startForResult(this, data.getStringExtra("classCodes"),
                            data.getStringExtra("deptCodes"), data.getStringExtra("customDeptCodes"),
                            data.getStringExtra("classNames"), data.getStringExtra("memberMails"),
                            data.getStringExtra("memberNames"), data.getStringExtra("classification"),
                            323);
                }
                break;
            // Runs only on RESULT_OK; the list opens with an empty target id.
            case 323:// 跳转到通知列表页面
                if (resultCode == Activity.RESULT_OK) {
                    XiaoXueNoticeListAct.start(mActivity, "", "通知");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ends any running refresh animation so it is not left spinning while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    /**
     * When offline, it stops the spinner and shows an error view instead of loading.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mActivity)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Retry asks the refresh layout to refresh again, which routes back into this
                    // method.
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            });
        } else {
            // Asks the presenter for the network load with argument 1, then for the cache load.
            getPresenter().loadData(1);
            getPresenter().loadCache();
        }
    }

    /**
     * 创建本页面的Presenter。
     *
     * @return 互动交流页面的Presenter
     */
    @NonNull
    public FramePresenter2 createPresenter() {
        // Notice rights need both a teacher client and the account's send-notice flag; a parent
        // client never gets the header.
        hasNoticePermission = AppConfig.isAppClientTeacher(mActivity) && AccountCache2.canSendNotice(mActivity);
        account = AccountCache.loadAccount(mActivity);
        return new FramePresenter2(this, mActivity, account);
    }

    @Override
    public void showLoading(String message) {
        mProgressLayout.showLoading();
    }

    /**
     * 初始化RecyclerView控件，并绑定数据。
     */
    @Override
    public void initRecyclerView() {
        // The first call sets up the layout manager, divider, adapter, click handler and header.
        // Every later call only notifies the adapter. Those later calls show new data only if the
        // presenter changes the list the adapter was given.
        if (adapter == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            // recyclerview设置间隔
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(mActivity,
                    AppUtils.dp2px(mActivity, 70.0F),hasNoticePermission));

            // 禁用RecyclerView加载时动画
            try {
                mRecyclerView.setHasFixedSize(true);
                // The try block keeps a failure in these setup calls from stopping the adapter
                // setup below.
                FastClickUtils.attach(mRecyclerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Needs getPresenter() to return a presenter already, so it must not be null here.
            adapter = new XiaoXueInteractionRecyclerAdapter(mActivity, getPresenter().getItems());
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    InteractionItem frameItem = (InteractionItem) adapter.getItem(position);
                    openCategory(mActivity, frameItem);
                }
            });
            // Added after the adapter exists, since addSendNoticeHeader calls
            // adapter.addHeaderView.
            addSendNoticeHeader();
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    /**
     * Presenter positions do not count the header, so they are shifted before notifying. With the
     * send-notice header present, item 2 becomes adapter position 3.
     */
    @Override
    public void refreshItem(int position) {
        try {
            if (adapter != null) {
                int realPosition = position + adapter.getHeaderLayoutCount();
                adapter.notifyItemChanged(realPosition);
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * The cache is saved only when the load returned at least one item, so an empty result never
     * reaches saveCache.
     */
    @Override
    public void onDataLoaded() {
        AppUtil.onRefreshComplete(mRefreshLayout);
        initRecyclerView();
        if (getPresenter().getItems().size() > 0) {
            getPresenter().saveCache();
        }
    }

    /**
     * Every error stops the spinner, but only code 41 starts a new refresh. A repeated 41 would go
     * on refreshing each time.
     */
    @Override
    public void onError(int errCode) {
        AppUtil.onRefreshComplete(mRefreshLayout);
        if (errCode == 41) {
            onRefresh(mRefreshLayout);
        }
    }

    /**
     * Requires adapter to be non-null, so it is only safe after the first initRecyclerView.
     */
    @Override
    public void updateEmptyState() {
        // BaseQuickAdapter's getItemCount includes header views. When the send-notice header is
        // present, content is shown even if there are no items.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(
                    R.drawable.icon_state_empty,
                    getString(R.string.empty_title_text), null);
        }
    }

    /**
     * An unknown category code gives a null enum, and unhandled enum values fall to default; in
     * both cases nothing opens.
     */
    @Override
    public void openCategory(Activity aty, InteractionItem item) {
        CategoryEnum category = CategoryEnum.get(item.getCategory());
        if (category != null) {
            switch (category) {
                case NOTICE:// 通知
                    XiaoXueNoticeListAct.start(aty, item.getTagetID(), item.getCategoryName());
                    break;
                case ACTIVE:// 活动
                    ActivitiesHomeAct.start(aty);
                    break;
                case NEWS:// 新闻
                    NewsHomeAct.start(aty);
                    break;
                case KQ:// 考勤
                    XiaoXueAttendanceHomeAct.start(aty);
                    break;
                case FOOD:// 食谱
                    // Role-split cases open the teacher or the parent screen. A client that is
                    // neither opens nothing.
                    if (AppConfig.isAppClientTeacher(aty)) {
                        XiaoXueRecipeHomeAct.start(aty);
                    } else if (AppConfig.isAppClientParent(aty)) {
                        XiaoXueRecipeParentsHomeAct.start(aty);
                    }
                    break;
                case PLAN:// 周计划
                    if (AppConfig.isAppClientTeacher(aty)) {
                        XiaoXueWeekPlanHomeAct.start(aty);
                    } else if (AppConfig.isAppClientParent(aty)) {
                        XiaoXueWeekPlanParentsHomeAct.start(aty);
                    }
                    break;
                case LEAVE:// 请假
                    if (AppConfig.isAppClientTeacher(aty)) {
                        XiaoXueVacateHomeAct.start(aty);
                    } else if (AppConfig.isAppClientParent(aty)) {
                        XiaoXueVacateParentsHomeAct.start(aty);
                    }
                    break;
                case LEAVE_MANAGE: //请假管理
                    if (AppConfig.isAppClientTeacher(aty)) {
                        XiaoXueLeaveManageFragmentTeacherAct.start(aty);
                    } else if (AppConfig.isAppClientParent(aty)) {
                        XiaoXueLeaveManageStudentAct.start(aty);
                    }
                    break;
                case OPEN_CLASS:// 视频课堂
                    RealVideoPlayAct.launch(aty);
                    break;
                case VISITOR_RECORD:// 访客记录
                    VisitorsRecordAct.start(aty);
                    break;
                case DZBP:// 电子班牌
                    ClassCardAct.start(aty);
                    break;
                case YDSH:// 运动手环
                    // An empty stored URL still opens the bracelet screen, with an empty string.
                    String url = AccountCache.getSportBraceletUrl(aty);
                    if (!StringUtils.isEmpty(url)) {
                        // Parameters are appended with a leading &. For example, a base ending in
                        // ?id=1 becomes ?id=1&os=android&ver=<version name>&appsource=<app
                        // source>.
                        String juinterUrl = url + String.format("&os=%s&ver=%s&appsource=%s", "android", AppUtils.getVersionName(mActivity), AppConfig.getAppSource(mActivity));
                        XiaoXueSportBraceletAct.startIntent(aty, juinterUrl);
                    } else {
                        XiaoXueSportBraceletAct.startIntent(aty, "");
                    }
                    break;
                case KLXT_CRS: // 学习报告
                    StudyReportAct.start(aty);
                    break;
                case PATROL:// 巡查
                    XiaoXuePatrolListAct.start(aty);
                    break;
                case THREECOMPETITIONS: // 三大赛
                    String competitionUrl = AccountCache.getThreeCompetitionsUrl(mActivity);
                    // These three web cases show a toast instead of opening a web view when the
                    // stored URL is null or empty.
                    if (TextUtils.isEmpty(competitionUrl)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.get_url_empty));
                    } else {
                        CommonWebViewAct.start(aty, competitionUrl, "", false, true);
                    }
                    break;
                case SAFETYREPORT: // 安全报告
                    String safetyReportUrl = AccountCache.getSafetyReportUrl(mActivity);
                    if (TextUtils.isEmpty(safetyReportUrl)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.get_url_empty));
                    } else {
                        CommonWebViewAct.start(aty, safetyReportUrl, "", false, true);
                    }
                    break;
                case CLASSASSESSMENT: // 班级评价
                    String classAssessmentUrl = AccountCache.getClassAssessmentUrl(mActivity);
                    if (TextUtils.isEmpty(classAssessmentUrl)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.get_url_empty));
                    } else {
                        CommonWebViewAct.start(aty, classAssessmentUrl, "", false, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Acts only for request 9 when every storage permission was granted. It prepares storage, then
     * runs the refresh that does the first load.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 9 && perms.size() == CommonConst.PERMISSION_STORAGE.length) {
            getPresenter().prepareStorage();
            onRefresh(mRefreshLayout);
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Asks again after each denial unless one of the permissions was permanently denied. The
        // prompt repeats until the user grants it or chooses not to be asked again.
        if (requestCode == 9 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestStoragePermission();
        }

    }

    /**
     * 请求读取SD卡权限
     */
    private void requestStoragePermission() {
        // Request code 9 is the one both permission callbacks check.
        requestPermissions(getString(R.string.permission_main_frame), 9, CommonConst.PERMISSION_STORAGE);
    }

    /**
     * 有发通知权限时，添加"发通知"的列表头部
     */
    private void addSendNoticeHeader() {
        if (hasNoticePermission) {
            // The parent is passed only for layout params; attachToRoot is false because the
            // adapter attaches the header itself.
            View headerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_include_xiaoxue_common_send_notice, (ViewGroup) mRecyclerView.getParent(), false);
            View teacherView = headerView.findViewById(R.id.ly_contact_js);
            View classView = headerView.findViewById(R.id.ly_contact_bj);
            View studentView = headerView.findViewById(R.id.ly_contact_xs);
            teacherView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Each of the three entries opens the contact picker with request code 23, so
                    // its result reaches onActivityResult case 23.
                    SelectContactsAct.start(XiaoXueInteractionFragment.this, "teacher", "", "", true, true, 23);

                }
            });
            classView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SelectContactsAct.start(XiaoXueInteractionFragment.this, "class", "", "", true, true, 23);
                }
            });
            studentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This is the only entry that passes false as the fifth picker argument.
                    SelectContactsAct.start(XiaoXueInteractionFragment.this, "student", "", "", true, false, 23);
                }
            });

            adapter.addHeaderView(headerView);
        }
    }
}
