/*
 * Drives the homework home tab for either a teacher or a student, choosing labels, visible cards
 * and which requests to send from isTeacher. createPresenter, reached through injectDependencies,
 * caches the account id, token and role and builds a MissionOnlinePresenter with this fragment as
 * its view. initView then lays out the screen for the role, builds three count badges, asks the
 * presenter to initialise and starts a refresh. Each refresh checks the network and asks the
 * presenter for data, and the MissionOnlineView methods here toggle the record, learning and badge
 * views. A scroll listener fades the header in, and showContent resets it to transparent on every
 * load.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.sst.common.widget.CustomScrollView;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressLinearLayout;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.frame.presenter.MissionOnlineContract;
import com.elbevik.app.sst.module.frame.presenter.MissionOnlinePresenter;
import com.elbevik.app.sst.homework.model.Learning;
import com.elbevik.app.sst.homework.model.StudyTrack;
import com.elbevik.app.sst.homework.view.activity.XiaoXueHappyLearningAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueHomeWorkListAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueMissionRecordAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXuePublishTypeSelectAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueWorkNoticeAct;
import com.elbevik.app.sst.module.homework.view.adapter.LearningAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import q.rorbin.badgeview.Badge;

public class XiaoXueMissionOnlineFragment extends BaseFragment implements MissionOnlineContract.MissionOnlineView,
        OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.layout_work_publish)
    View layoutWorkPublish;
    @BindView(R.id.tv_work_publish)
    TextView tvWorkPublish;
    @BindView(R.id.tv_work_go_publish)
    TextView tvGoPublish;
    @BindView(R.id.card_check)
    CardView checkCard;
    @BindView(R.id.layout_work_check)
    View layoutWorkCheck;
    @BindView(R.id.tv_work_check)
    TextView tvWorkCheck;
    @BindView(R.id.tv_work_go_check)
    TextView tvGoCheck;
    @BindView(R.id.layout_work_notice)
    View layoutWorkNotice;
    @BindView(R.id.tv_work_notice)
    TextView tvWorkNotice;
    @BindView(R.id.tv_work_go_notice)
    TextView tvGoNotice;
    @BindView(R.id.layout_mission_record)
    View layoutMissionRecord;
    @BindView(R.id.layout_missiont_no_record)
    View layoutMissionNoRecord;
    @BindView(R.id.layout_mission_record_tip)
    View layoutRecordTip;
    @BindView(R.id.tv_mission_record_content)
    TextView tvRecordContent;
    @BindView(R.id.tv_mission_record_time)
    TextView tvRecordTime;
    @BindView(R.id.tv_mission_more_record)
    TextView tvRecordMore;
    @BindView(R.id.iv_mission_record_icon)
    ImageView ivIcon;
    @BindView(R.id.layout_learning)
    View layoutLearning;
    @BindView(R.id.gv_mission_learning)
    CustomGridView gvLearning;
    @BindView(R.id.tv_mission_learning)
    TextView tvLearning;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.refresh_content)
    ProgressLinearLayout mProgressLinearLayout;
    @BindView(R.id.refresh_scroll)
    CustomScrollView svRefresh;

    /**
     * Account id and token are read once in createPresenter and sent with every presenter request
     * made from onRefresh.
     */
    private String userId;
    private String userToken;
    /**
     * Assigned only in createPresenter; until that runs it is false, which would put initView, the
     * click handlers and onRefresh on the student path.
     */
    private boolean isTeacher;
    /**
     * Stays null until the first showLearningList call, which creates it over the presenter's
     * list; later calls reuse it.
     */
    private LearningAdapter learningAdapter = null;

    /**
     * Count badges on the publish/submit, notice and check labels, created in initView and set by
     * updateWorkBadge and updateNoticeBadge, so those methods need initView to have run first.
     */
    private Badge publishBadge;
    private Badge noticeBadge;
    private Badge checkBadge;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments back.
     */
    public static XiaoXueMissionOnlineFragment newInstance() {
        Bundle args = new Bundle();
        XiaoXueMissionOnlineFragment missionOnlineFgmt = new XiaoXueMissionOnlineFragment();
        missionOnlineFgmt.setArguments(args);
        return missionOnlineFgmt;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_maintab_mission_work;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // mutate() gives this view its own drawable state, so zeroing the alpha does not also
        // change other views sharing the same background resource; the header starts fully
        // transparent.
        headTitle.getBackground().mutate().setAlpha(0);
        gvLearning.setFocusable(false);

        // The teacher layout keeps the publish card and relabels the check card as checking, while
        // the student layout hides the check card and relabels the publish card as submitting;
        // showContent repeats the role-specific hiding on each load.
        if (isTeacher) {
            headTitle.setText(getString(R.string.homework_teacher_online));
            layoutMissionRecord.setVisibility(View.GONE);
            layoutMissionNoRecord.setVisibility(View.GONE);
            tvLearning.setText(getString(R.string.homework_stu_study));

            layoutWorkPublish.setVisibility(View.VISIBLE);
            tvWorkCheck.setText(getString(R.string.homework_work_check));
            tvGoCheck.setText(getString(R.string.homework_work_go_check));

        } else {
            headTitle.setText(getString(R.string.homework_study_online));
            tvLearning.setText(getString(R.string.homework_other_study));
            checkCard.setVisibility(View.GONE);
            tvWorkPublish.setText(getString(R.string.homework_work_submit));
            tvGoPublish.setText(getString(R.string.homework_work_go_submit));
        }

        // All three badges are built with identical settings and differ only in the label they
        // attach to; their counts are filled in later by the update methods.
        publishBadge = AppUtil.createRedBadge(mAppContext, tvWorkPublish, Gravity.END | Gravity.CENTER_VERTICAL, 0f, 0f,
                5f, R.color.badge_red_bg, R.color.white, 10, false, false,
                false, null);

        checkBadge = AppUtil.createRedBadge(mAppContext, tvWorkCheck, Gravity.END | Gravity.CENTER_VERTICAL, 0f, 0f,
                5f, R.color.badge_red_bg, R.color.white, 10, false, false,
                false, null);

        noticeBadge = AppUtil.createRedBadge(mAppContext, tvWorkNotice, Gravity.END | Gravity.CENTER_VERTICAL, 0f, 0f,
                5f, R.color.badge_red_bg, R.color.white, 10, false, false,
                false, null);

        ((MissionOnlinePresenter) getPresenter()).initData();

        // Load-more is switched off, so only pull-to-refresh is used, routed to onRefresh;
        // AppUtil.autoRefreshUI starts the first load without a user pull.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void bindListeners() {

        // Opens the full study record list behind the record card.
        tvRecordMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //我的三好学习记录
                XiaoXueMissionRecordAct.start(mActivity);
            }
        });

        gvLearning.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!FastClickUtils.isFastClick()) {
                    // The position indexes the presenter's learning list, the same list object
                    // handed to LearningAdapter in showLearningList, so the grid cell and the list
                    // entry line up.
                    Learning learning = ((MissionOnlinePresenter) getPresenter()).getLearningList().get(position);
                    XiaoXueHappyLearningAct.start(mActivity, learning.getAppName(), learning.getAppUrl(), false, learning.getAppType(), false);
                }
            }
        });

        layoutWorkPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same card means publishing for a teacher and submitting for a student; the
                // student path and the check card both open XiaoXueHomeWorkListAct.
                if (isTeacher) {
                    //布置作业
                    XiaoXuePublishTypeSelectAct.start(mActivity);
                } else {
                    //提交作业
                    XiaoXueHomeWorkListAct.start(mActivity);
                }
            }
        });

        layoutWorkCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    //作业查看
                    XiaoXueHomeWorkListAct.start(mActivity);
                }
            }
        });

        // The header fades in with scroll. Up to 200px, alpha is t*255/200, e.g. t = 100px gives
        // 127. Past 200px it is fully opaque with black text; otherwise the text is white.
        svRefresh.setScrollListener(new CustomScrollView.ScrollListener() {
            @Override
            public void scrollOrientation(int l, int t, int oldl, int oldt) {
                if (t > 200) {
                    headTitle.getBackground().mutate().setAlpha(255);
                    headTitle.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_000000));
                } else {
                    headTitle.getBackground().mutate().setAlpha(t * 255 / 200);
                    headTitle.setTextColor(ColorUtils.getColor(mAppContext, R.color.white));
                }
                headTitle.setText(headTitle.getText().toString());
            }
        });

        layoutWorkNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //家庭作业通知
                XiaoXueWorkNoticeAct.start(mActivity);
            }
        });
    }

    /**
     * Besides building the presenter, this fills userId, userToken and isTeacher, which initView,
     * the listeners and onRefresh read afterwards.
     */
    public MissionOnlinePresenter createPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        userToken = AccountCache.getUserToken(mAppContext);
        isTeacher = AppConfig.isAppClientTeacher(mActivity);
        return new MissionOnlinePresenter(this, mAppContext);
    }

    @Override
    public boolean isViewAdded() {
        // Reports Fragment.isAdded(), so a caller can tell whether this fragment's views and
        // resources are still usable.
        return isAdded();
    }

    @Override
    public void showContent() {

        // Ends the progress state and the refresh animation, then puts the header back to its
        // unscrolled look: transparent background and white text, the same result the scroll
        // listener gives at t = 0.
        mProgressLinearLayout.showContent();
        AppUtil.onRefreshComplete(mRefreshLayout);

        headTitle.getBackground().mutate().setAlpha(0);
        headTitle.setTextColor(ColorUtils.getColor(mAppContext, R.color.white));

        // Teacher screens never show study records, so all three record views are hidden; for
        // students the record card depends on whether the presenter holds a StudyTrack.
        if (isTeacher) {
            layoutMissionRecord.setVisibility(View.GONE);
            layoutMissionNoRecord.setVisibility(View.GONE);
            layoutRecordTip.setVisibility(View.GONE);
        } else {
            //非老师不显示老师的数据
            checkCard.setVisibility(View.GONE);
            showRecordState(((MissionOnlinePresenter) getPresenter()).getStudyTrack() != null);
        }
    }

    @Override
    public void showMoreRecordCount(int count) {
        // Restyles the more-records button with a shape drawable, then inserts count as the format
        // argument of homework_more_content; for example, 4 fills that string's placeholder with
        // 4.
        GradientDrawable drawable = FastClickUtils.createShapeDrawable(mAppContext, 2, AppUtils.dp2px(mAppContext, 25f),
                R.color.nav_action_color_xiaoxue, R.color.white);
        tvRecordMore.setBackground(drawable);
        tvRecordMore.setText(getString(R.string.homework_more_content, count));
    }

    @Override
    public void showRecordState(boolean hasTracker) {
        // Afterwards exactly one of the record and no-record layouts is visible, and the tip is
        // shown in both cases; the teacher branch of showContent is the only place here that hides
        // the tip again.
        if (hasTracker) {
            layoutMissionRecord.setVisibility(View.VISIBLE);
            layoutMissionNoRecord.setVisibility(View.GONE);
        } else {
            layoutMissionRecord.setVisibility(View.GONE);
            layoutMissionNoRecord.setVisibility(View.VISIBLE);
        }
        layoutRecordTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecord(boolean hasRecord, StudyTrack studyTrack) {
        // studyTrack is read only when hasRecord is true, so callers may pass null with false. An
        // empty icon URL leaves ivIcon showing whatever image it had before, while the no-record
        // case resets it to the default drawable.
        if (hasRecord) {
            String iconUrl = studyTrack.getAppIcon();
            tvRecordContent.setText(studyTrack.getContext());
            tvRecordTime.setText(studyTrack.getCreateTime());
            if (!StringUtils.isEmpty(iconUrl)) {
                ImageLoader.displayImage(mAppContext, iconUrl, ivIcon, ImageGlideOptionsUtil.optImageSmallUncompressed());
            }
        } else {
            tvRecordContent.setText("");
            tvRecordTime.setText("");
            ivIcon.setImageResource(R.drawable.btn_study_app_lion);
        }
    }

    @Override
    public void showLearningList() {
        // The adapter is built once over the presenter's list, and later calls only notify it, so
        // new items appear only if they land in that same list object; tvLearning is made visible
        // only on these later calls.
        if (learningAdapter == null) {
            learningAdapter = new LearningAdapter(mActivity, ((MissionOnlinePresenter) getPresenter()).getLearningList());
            gvLearning.setAdapter(learningAdapter);
        } else {
            learningAdapter.notifyDataSetChanged();
            tvLearning.setVisibility(View.VISIBLE);
        }
        // An empty list hides the whole learning section rather than showing an empty grid.
        if (learningAdapter.getCount() <= 0) {
            layoutLearning.setVisibility(View.GONE);
        } else {
            layoutLearning.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateWorkBadge(int num) {

        // A positive count goes to the badge for the current role: 3 for a teacher sets checkBadge
        // to 3, and 3 for a student sets publishBadge to 3. Zero or a negative count hides both
        // badges, whatever the role.
        if (num > 0) {
            if (isTeacher) {
                checkBadge.setBadgeNumber(num);
            } else {
                publishBadge.setBadgeNumber(num);
            }
        } else {
            checkBadge.hide(true);
            publishBadge.hide(true);
        }
    }

    @Override
    public void updateNoticeBadge(int num) {

        // The notice badge follows the same rule: num > 0 shows the number, and anything else
        // hides it.
        if (num > 0) {
            noticeBadge.setBadgeNumber(num);
        } else {
            noticeBadge.hide(true);
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Without a network the refresh ends at once and the error view offers a retry that
        // restarts the refresh on the same layout.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLinearLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
        } else {
            // Students send both request codes, 288 and 289, and teachers send only 289; each
            // request carries the cached userId and userToken.
            if (!isTeacher) {
                ((MissionOnlinePresenter) getPresenter()).requestData(288, userId, userToken);
            }
            ((MissionOnlinePresenter) getPresenter()).requestData(289, userId, userToken);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the fragment is attached, so the isAdded check
        // keeps the unread sync from running without a context; it runs each time the tab becomes
        // visible.
        if (isAdded() && isVisibleToUser) {

            AppUtil.syncModuleUnreadMessage(mAppContext, CategoryEnum.USER_HOMEWORK, CategoryEnum.HOMEWORK_NOTICE);
        }
    }
}
