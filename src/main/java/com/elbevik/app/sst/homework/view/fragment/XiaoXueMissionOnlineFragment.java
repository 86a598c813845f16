/*
 * Shows the homework tab: publish, check and notice cards with count badges, the latest
 * study-track entry, and a grid of self-study apps, all driven by MissionPresenter through the
 * StudyTrackContract.View2 callbacks. createPresenter stores the account ids and the isStudent
 * flag that initView, onRefresh, the badge logic and the click handlers later branch on.
 * Pull-to-refresh enters onRefresh, which requests data from the presenter. The View2 methods
 * below then update the cards, badges, record area and grid. Card visibility is also set
 * separately from the cached module list in loadAppModules.
 */
package com.elbevik.app.sst.homework.view.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.BlockType;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.constants.ModuleType;
import com.elbevik.app.sst.common.contact.AppModuleCache;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.listener.ValueCallback;
import com.elbevik.app.sst.common.model.AppModuleInfo;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.common.widget.CustomScrollView;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressLinearLayout;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.R2;
import com.elbevik.app.sst.homework.model.Learning;
import com.elbevik.app.sst.homework.model.StudyTrack;
import com.elbevik.app.sst.homework.presenter.MissionPresenter;
import com.elbevik.app.sst.homework.presenter.StudyTrackContract;
import com.elbevik.app.sst.homework.view.activity.XiaoXueHappyLearningAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueHomeWorkListAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueMissionRecordAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXuePublishTypeSelectAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueWorkNoticeAct;
import com.elbevik.app.sst.homework.view.adapter.LearningGridAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import q.rorbin.badgeview.Badge;

public class XiaoXueMissionOnlineFragment extends BaseFragment<MissionPresenter> implements StudyTrackContract.View2, OnRefreshListener {

    @BindView(R2.id.tv_head_center_title)
    TextView headTitle;

    // 作业
    @BindView(R2.id.card_publish)
    CardView publishCard;
    @BindView(R2.id.tv_work_publish)
    TextView tvWorkPublish;
    @BindView(R2.id.tv_work_go_publish)
    TextView tvGoPublish;
    @BindView(R2.id.card_check)
    CardView checkCard;
    @BindView(R2.id.tv_work_check)
    TextView tvWorkCheck;
    @BindView(R2.id.tv_work_go_check)
    TextView tvGoCheck;
    @BindView(R2.id.card_notice)
    CardView noticeCard;
    @BindView(R2.id.tv_work_notice)
    TextView tvWorkNotice;
    @BindView(R2.id.tv_work_go_notice)
    TextView tvGoNotice;

    // 学习轨迹
    @BindView(R2.id.layout_study_record)
    View layoutRecord;
    @BindView(R2.id.layout_mission_record)
    View layoutMissionRecord;
    @BindView(R2.id.layout_missiont_no_record)
    View layoutMissionNoRecord;
    @BindView(R2.id.layout_mission_record_tip)
    View layoutRecordTip;
    @BindView(R2.id.tv_mission_record_content)
    TextView tvRecordContent;
    @BindView(R2.id.tv_mission_record_time)
    TextView tvRecordTime;
    @BindView(R2.id.tv_mission_more_record)
    TextView tvRecordMore;
    @BindView(R2.id.iv_mission_record_icon)
    ImageView ivIcon;

    // 自主学习
    @BindView(R2.id.layout_learning)
    View layoutLearning;
    @BindView(R2.id.gv_mission_learning)
    CustomGridView gvLearning;
    @BindView(R2.id.tv_mission_learning)
    TextView tvLearning;
    /**
     * Created on the first hideEmptyState call over the presenter's learnings list, and reused on
     * later calls.
     */
    private LearningGridAdapter learningAdapter;

    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R2.id.refresh_content)
    ProgressLinearLayout mProgressLinearLayout;
    @BindView(R2.id.refresh_scroll)
    CustomScrollView svRefresh;

    /**
     * There is one badge per card, each anchored to that card's title TextView in initView;
     * showPendingCount and showNoticeCount set or hide them.
     */
    private Badge checkBadge;
    private Badge publishBadge;
    private Badge noticeBadge;

    /**
     * These are set only in createPresenter. isStudent takes the result of
     * AppConfig.isTabletDevice, and every role branch in this class reads it.
     */
    private String userId;
    private String schoolId;
    private boolean isStudent;

    /**
     * Set by XiaoXueMissionOnlineFragment$$ARouter$$Autowired.inject, and null until that runs,
     * which is why setUserVisibleHint checks it.
     */
    @Autowired
    MainService mainService;

    /**
     * Delegates to createPresenter, which also sets userId, schoolId and isStudent, so those
     * fields hold values only after this has run.
     */
    @Override
    public MissionPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * The arguments are an empty Bundle; the fragment reads its account data from AccountCache
     * instead.
     */
    public static XiaoXueMissionOnlineFragment newInstance() {
        Bundle args = new Bundle();
        XiaoXueMissionOnlineFragment fragment = new XiaoXueMissionOnlineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.homework_fgmt_maintab_mission_work;
    }

    @Override
    protected void initView(View rootView) {
        // Fills mainService, which setUserVisibleHint needs; until it is set, that method skips
        // starting the modules.
        RouterInjector.inject(this);
        super.initView(rootView);
        // mutate gives the title its own drawable state, so alpha changes here and in the scroll
        // listener do not affect other views that share the background. Alpha 0 matches the
        // unscrolled state.
        headTitle.getBackground().mutate().setAlpha(0);
        headTitle.setText(getString(R.string.bottomm_nav_yxx));

        gvLearning.setFocusable(false);

        // isStudent must already be set here. Non-students lose the check card and get submit
        // wording on the publish card, though loadAppModules can show the check card again later.
        if (isStudent) {
            tvLearning.setText(getString(R.string.homework_stu_study));
            tvWorkCheck.setText(getString(R.string.homework_work_check));
            tvGoCheck.setText(getString(R.string.homework_work_go_check));
        } else {
            tvLearning.setText(getString(R.string.homework_other_study));
            checkCard.setVisibility(View.GONE);
            tvWorkPublish.setText(getString(R.string.homework_work_submit));
            tvGoPublish.setText(getString(R.string.homework_work_go_submit));
        }

        // The module-based visibility below is applied on top of the role choices above.
        loadAppModules();

        // All three badges share the same placement, size and colours; only the anchor view
        // differs.
        publishBadge = CommonHelper.createBadge(mAppContext, tvWorkPublish, Gravity.END | Gravity.CENTER_VERTICAL, 0.0F, 0.0F, 5.0F, R.color.badge_red_bg, R.color.white, 10, false, false, false, null);
        checkBadge = CommonHelper.createBadge(mAppContext, tvWorkCheck, Gravity.END | Gravity.CENTER_VERTICAL, 0.0F, 0.0F, 5.0F, R.color.badge_red_bg, R.color.white, 10, false, false, false, null);
        noticeBadge = CommonHelper.createBadge(mAppContext, tvWorkNotice, Gravity.END | Gravity.CENTER_VERTICAL, 0.0F, 0.0F, 5.0F, R.color.badge_red_bg, R.color.white, 10, false, false, false, null);

        getPresenter().loadLearnings();

        // Only pull-to-refresh is used, with load-more turned off; the refresh listener must be
        // set before the automatic refresh starts so that the refresh reaches onRefresh.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        tvRecordMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XiaoXueMissionRecordAct.start(XiaoXueMissionOnlineFragment.this.mActivity);
            }
        });
        // position indexes getPresenter().getLearnings(), the same list the adapter was built on,
        // so each grid cell matches its list entry. FastClickUtils drops rapid repeat taps.
        gvLearning.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!FastClickUtils.isFastClick()) {
                    Learning learning = getPresenter().getLearnings().get(position);
                    XiaoXueHappyLearningAct.start(XiaoXueMissionOnlineFragment.this.mActivity, learning.getAppName(), learning.getAppUrl(), false, learning.getAppType(), false);
                }
            }
        });
        // Students go to choosing a publish type; everyone else goes to the homework list.
        publishCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStudent) {
                    XiaoXuePublishTypeSelectAct.start(mActivity);
                } else {
                    XiaoXueHomeWorkListAct.start(mActivity);
                }
            }
        });
        checkCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    XiaoXueHomeWorkListAct.start(XiaoXueMissionOnlineFragment.this.mActivity);
                }
            }
        });
        // Only the vertical offset t is used. Up to 200 the background alpha rises linearly and
        // the text stays white; for example, t=100 gives 25500/200=127. Above 200 the background
        // is fully opaque and the text is black.
        svRefresh.setScrollListener(new CustomScrollView.ScrollListener() {
            @Override
            public void scrollOrientation(int l, int t, int oldl, int oldt) {
                // Fade in the title background while scrolling down
                if (t > 200) {
                    XiaoXueMissionOnlineFragment.this.headTitle.getBackground().mutate().setAlpha(255);
                    XiaoXueMissionOnlineFragment.this.headTitle.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_000000));
                } else {
                    XiaoXueMissionOnlineFragment.this.headTitle.getBackground().mutate().setAlpha((t * 255) / 200);
                    XiaoXueMissionOnlineFragment.this.headTitle.setTextColor(ColorUtils.getColor(mAppContext, R.color.white));
                }
                XiaoXueMissionOnlineFragment.this.headTitle.setText(XiaoXueMissionOnlineFragment.this.headTitle.getText().toString());
            }
        });
        noticeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XiaoXueWorkNoticeAct.start(XiaoXueMissionOnlineFragment.this.mActivity);
            }
        });
    }

    /**
     * Its result matters to initView and onRefresh, which read the role and ids stored here. The
     * presenter receives this fragment as its view, along with the application context.
     */
    public MissionPresenter createPresenter() {
        this.userId = AccountCache.getUserId(mAppContext);
        this.schoolId = AccountCache.getSchoolCode(mAppContext);
        this.isStudent = AppConfig.isTabletDevice(mActivity);
        return new MissionPresenter(this, mAppContext);
    }

    /**
     * Reports the view as active only while the fragment is attached to an activity.
     */
    @Override
    public boolean isViewActive() {
        return isAdded();
    }

    /**
     * Ends a refresh cycle: it shows the content, stops the refresh indicator and returns the
     * title to its unscrolled look, with a transparent background and white text, matching the
     * scroll listener at t=0.
     */
    @Override
    public void refreshList() {
        mProgressLinearLayout.showContent();
        CommonHelper.finishRefreshLoad(mRefreshLayout);
        headTitle.getBackground().mutate().setAlpha(0);
        headTitle.setTextColor(ColorUtils.getColor(mAppContext, R.color.white));
    }

    @Override
    public void showTotalCount(int totalCount) {
        // The more-records button gets a shape background built with a 25dp value converted to
        // pixels, and its label formats totalCount into the string resource.
        GradientDrawable drawableSelected = FastClickUtils.createShapeDrawable(mAppContext, 2, AppUtils.dp2px(mAppContext, 25.0F), R.color.nav_action_color_xiaoxue, R.color.white);
        tvRecordMore.setBackground(drawableSelected);
        tvRecordMore.setText(getString(R.string.homework_more_content, totalCount));
    }

    /**
     * Swaps the record and no-record views; the tip row becomes visible in both cases.
     */
    @Override
    public void showHasData(boolean hasData) {
        if (!hasData) {
            layoutMissionRecord.setVisibility(View.GONE);
            layoutMissionNoRecord.setVisibility(View.VISIBLE);
        } else {
            layoutMissionRecord.setVisibility(View.VISIBLE);
            layoutMissionNoRecord.setVisibility(View.GONE);
        }
        layoutRecordTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStudyTrack(boolean hasData, StudyTrack studyTrack) {
        if (hasData) {
            String icon = studyTrack.getAppIcon();
            tvRecordContent.setText(studyTrack.getContext());
            tvRecordTime.setText(studyTrack.getCreateTime());
            if (!StringUtils.isEmpty(icon)) {
                ImageLoader.displayImage(mAppContext, icon, ivIcon, GlideOptions.getSmallFitOptions());
            }

        } else {
            tvRecordContent.setText("");
            tvRecordTime.setText("");
            ivIcon.setImageResource(R.drawable.homework_btn_study_app_lion);

        }
    }

    /**
     * Sets up the learning grid: the first call creates the adapter over the presenter's list, and
     * later calls refresh it and show tvLearning. The learning section is then shown or hidden by
     * item count alone, which can override the SELF_STUDY result from loadAppModules.
     */
    @Override
    public void hideEmptyState() {
        if (isAdded()) {
            if (learningAdapter == null) {
                learningAdapter = new LearningGridAdapter(mActivity, getPresenter().getLearnings());
                gvLearning.setAdapter(learningAdapter);
            } else {
                learningAdapter.notifyDataSetChanged();
                tvLearning.setVisibility(View.VISIBLE);
            }

            if (learningAdapter.getCount() <= 0) {
                layoutLearning.setVisibility(View.GONE);
            } else {
                layoutLearning.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Pending work goes on the check badge for students and on the publish badge otherwise. A zero
     * or negative count hides both badges, whatever the role.
     */
    @Override
    public void showPendingCount(int count) {
        if (count > 0) {
            if (isStudent) {
                checkBadge.setBadgeNumber(count);
            } else {
                publishBadge.setBadgeNumber(count);
            }
        } else {
            checkBadge.hide(true);
            publishBadge.hide(true);
        }
    }

    @Override
    public void showNoticeCount(int count) {
        if (count > 0) {
            noticeBadge.setBadgeNumber(count);
        } else {
            noticeBadge.hide(true);
        }
    }

    /**
     * When offline, it stops the indicator and shows a network error whose retry button
     * re-triggers refresh on the same layout, re-entering this method. When online, request 288 is
     * sent only for non-students and 289 for everyone, both with the cached ids.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {

        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshLayout);
            mProgressLinearLayout.showError(R.drawable.ic_no_network,
                    getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(refreshLayout);
                        }
                    });
        } else {
            if (!isStudent) {
                getPresenter().requestData(288, userId, schoolId);
            }
            getPresenter().requestData(289, userId, schoolId);
        }
    }

    /**
     * Starts the homework and notice main modules each time the page becomes visible, but only
     * once the fragment is attached and mainService is injected; earlier calls do nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded() && isVisibleToUser && mainService != null) {
            mainService.startMainModules(mAppContext, ContentType.USER_HOMEWORK, ContentType.HOMEWORK_NOTICE);
        }
    }

    /**
     * Each matching module id only turns a view on, never off, so views without a matching module
     * keep their layout default. A null or empty list falls back to defaults: the publish card is
     * shown, the check card is shown for students, and for others the check card is hidden and the
     * study record is shown.
     */
    private void loadAppModules() {
        AppModuleCache.getInstance().loadModules(userId, ModuleType.ZY, BlockType.BLOCK_DEFAULT, false,
                new ValueCallback<List<AppModuleInfo>>() {
                    @Override
                    public void accept(List<AppModuleInfo> data) {
                        // Skips the update if the callback arrives after the fragment has been
                        // detached, since the bound views cannot be relied on then.
                        if (XiaoXueMissionOnlineFragment.this.isAdded()) {
                            if (data != null && data.size() > 0) {
                                for (AppModuleInfo info : data) {
                                    if (info.getId() == ContentType.ONLINE_ZY.getValue() || info.getId() == ContentType.ASSIGNMENT_ZY.getValue()) {
                                        publishCard.setVisibility(View.VISIBLE);
                                    }
                                    if (info.getId() == ContentType.REVIEW_ZY.getValue()) {
                                        checkCard.setVisibility(View.VISIBLE);
                                    }
                                    if (info.getId() == ContentType.SELF_STUDY.getValue()) {
                                        layoutLearning.setVisibility(View.VISIBLE);
                                    }
                                    if (info.getId() == ContentType.LEARNING_TRAJECTORY.getValue()) {
                                        layoutRecord.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                publishCard.setVisibility(View.VISIBLE);
                                if (XiaoXueMissionOnlineFragment.this.isStudent) {
                                    checkCard.setVisibility(View.VISIBLE);
                                } else {
                                    checkCard.setVisibility(View.GONE);
                                    layoutRecord.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
    }
}
