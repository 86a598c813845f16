/*
 * Home tab for the primary-school app, serving both the teacher and the student client as the View
 * of HomePresenter. injectDependencies reads the role flags and the cached account. initView then
 * inflates one of two attendance layouts into a ViewStub, wires its notice, attendance, leave and
 * VIP views, and picks one of three startup paths. The presenter calls back through the
 * HomeContract.View2 methods to fill titles, notices, attendance, leave and the module grid. Ad
 * and sign dialogs are posted with a delay through a weakly referencing Handler. Grid taps are
 * routed by ContentType to router services, activities, web pages or WeChat mini programs.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.base.BaseFragment;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.helper.GlideOptions2;
import com.elbevik.app.sst.common.listener.AppBarStateListener;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.ActorInfo;
import com.elbevik.app.sst.common.model.ClassSelectorBean;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.AccountService;
import com.elbevik.app.sst.common.router.provider.LeaveService;
import com.elbevik.app.sst.common.router.provider.PlanService;
import com.elbevik.app.sst.common.router.provider.TrendsService;
import com.elbevik.app.sst.common.view.activity.CommonUploadImageJsWebAct;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.common.widget.adlibrary.AdAdapter;
import com.elbevik.app.sst.common.widget.adlibrary.AdManager;
import com.elbevik.app.sst.common.widget.adlibrary.transformer.DepthPageTransformer;
import com.elbevik.app.sst.common.widget.dialog.SignDialog;
import com.elbevik.app.sst.module.classcard.view.activity.ClassCardAct;
import com.elbevik.app.sst.module.classcard.view.activity.CommonAdWebViewAct;
import com.elbevik.app.sst.module.frame.home.HomeContract;
import com.elbevik.app.sst.module.frame.home.HomePresenter;
import com.elbevik.app.sst.module.frame.model.HomeLeave;
import com.elbevik.app.sst.module.frame.model.IndexPageLeave;
import com.elbevik.app.sst.module.frame.model.InteractionItem;
import com.elbevik.app.sst.module.frame.model.KaoqingObject;
import com.elbevik.app.sst.module.frame.model.PushMessage;
import com.elbevik.app.sst.module.frame.view.CustomAttendanceStudentView;
import com.elbevik.app.sst.module.frame.view.CustomAttendanceTeacherView;
import com.elbevik.app.sst.module.frame.view.CustomLeaveStudentView;
import com.elbevik.app.sst.module.frame.view.CustomLeaveTeacherView;
import com.elbevik.app.sst.module.frame.view.CustomNoticeView;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.module.frame.view.activity.StudyReportAct;
import com.elbevik.app.sst.module.frame.view.adapter.HomeModuleAdapter;
import com.elbevik.app.sst.module.patrol.view.activity.XiaoXuePatrolListAct;
import com.elbevik.app.sst.module.sportsbracelet.view.activity.XiaoXueSportBraceletAct;
import com.elbevik.app.sst.module.visitor.view.activity.VisitorsRecordAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 描述	      小学端教师和学生首页tab
 */
public class XiaoXueHomeFragment extends BaseFragment<HomePresenter> implements HomeContract.View2, OnRefreshListener {

    /**
     * Marked for ARouter injection, which RouterInjector.inject requests at the top of initView; a
     * lookup can leave any of these null, so the click paths check before use.
     */
    @Autowired
    AccountService mAccountService;
    @Autowired
    LeaveService mLeaveService;
    @Autowired
    PlanService mPlanService;
    @Autowired
    TrendsService mTrendsService;

    /**
     * Handler message codes: MSG_WHAT_AD is posted 2000 ms after showAdUI and opens the ad dialog,
     * and MSG_WHAT_SIGN is posted 800 ms after showSignUI and opens the sign dialog.
     */
    private final static int MSG_WHAT_AD = 1;
    private final static int MSG_WHAT_SIGN = 2;

    private AppBarLayout appBarLayout;
    private View tvNetwork, viewHomeSpace;
    /**
     * The tvClose, cvClose and rlClose views are the copies inside layout_home_toolbar, meant for
     * the collapsed app bar; the unprefixed ones belong to the expanded header.
     */
    private TextView tvSwitchClass, tvStudentClass, tvStudentname, tvCloseSwitchClass,
            tvCloseStudentname;
    private SmartRefreshLayout mRefreshLayout;
    private CircleImageView cvStudentAvatar, cvCloseStudentAvatar;
    private ViewStub mViewStub;
    private View vStudentHead, rlCloseStudentHead, ivTitleNotice;
    private RecyclerView rvHomeModule;
    /**
     * Role flags and the account snapshot are all set in injectDependencies; initView, onRefresh
     * and the click handlers read them, so injectDependencies must run before initView.
     */
    private boolean isAppClientTeacher;
    private Account loginUser;
    /**
     * From AccountCache.isIdentity6: hides the attendance, leave and notice area, skips message
     * loading on refresh and leaves the class switcher disabled.
     */
    private boolean isNoSubstituteTeacher;
    /**
     * From AccountCache.isIdentity7: hides the same area and shows an empty module grid with a
     * hint view.
     */
    private boolean isGraduateStudent;
    /**
     * Built lazily by the first refreshAdapter call; later calls only notify it.
     */
    private HomeModuleAdapter mAdapter;

    private CustomNoticeView noticeView;
    private CustomAttendanceTeacherView customAttenTeacherView;
    private CustomAttendanceStudentView customAttenStudentView;
    private CustomLeaveTeacherView customLeaveTeacherView;
    private CustomLeaveStudentView customLeaveStudentView;
    /**
     * Red dot on the title notice icon; an empty badge text draws a plain dot with no number.
     */
    private Badge noticeQbadgeView;
    private ImageView ivVipState;
    private View llVip;
    /**
     * Created in initView on the main thread, so its delayed messages run there.
     */
    private Handler mHandler;
    /**
     * Created on the first show and reused for later shows.
     */
    private SignDialog signDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.frame_fgmt_home;
    }

    /**
     * The arguments bundle is empty; the fragment takes its state from the account cache instead.
     */
    public static XiaoXueHomeFragment newInstance() {
        Bundle bundle = new Bundle();
        XiaoXueHomeFragment fragment = new XiaoXueHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Besides building the presenter with this fragment as its view, caches the role flags and the
     * logged-in account that the rest of the fragment reads, so those fields are only valid once
     * this has run.
     */
    @Override
    public HomePresenter injectDependencies() {
        isAppClientTeacher = AppConfig.isTeacherClient(mAppContext);
        loginUser = AccountCache.loadAccount(mAppContext);
        isNoSubstituteTeacher = AccountCache.isIdentity6(mAppContext);
        isGraduateStudent = AccountCache.isIdentity7(mAppContext);
        return new HomePresenter(this, mAppContext, mAccountService, isAppClientTeacher);
    }

    @Override
    protected void initView(View view) {
        // Injection comes first so the router service fields are filled before the listeners and
        // presenter calls set up below can reach them.
        RouterInjector.inject(this);
        super.initView(view);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        rvHomeModule = (RecyclerView) view.findViewById(R.id.rv_home_module);
        tvNetwork = view.findViewById(R.id.tv_home_network);
        tvSwitchClass = (TextView) view.findViewById(R.id.tv_home_switch_class);
        tvStudentClass = (TextView) view.findViewById(R.id.tv_home_student_class);
        vStudentHead = view.findViewById(R.id.ll_home_student_head);
        cvStudentAvatar = (CircleImageView) view.findViewById(R.id.iv_mine_student_avatar);
        tvStudentname = (TextView) view.findViewById(R.id.tv_home_student_name);
        // The same ids also exist in the expanded header, so the lookup is scoped to
        // layout_home_toolbar to get its copies rather than whichever match a search from the root
        // reaches first.
        tvCloseSwitchClass = (TextView) view.findViewById(R.id.layout_home_toolbar).findViewById(R.id.tv_home_switch_class);
        rlCloseStudentHead = view.findViewById(R.id.layout_home_toolbar).findViewById(R.id.ll_home_student_head);
        tvCloseStudentname = (TextView) view.findViewById(R.id.layout_home_toolbar).findViewById(R.id.tv_home_student_name);
        cvCloseStudentAvatar = (CircleImageView) view.findViewById(R.id.layout_home_toolbar).findViewById(R.id.iv_mine_student_avatar);
        ivTitleNotice = view.findViewById(R.id.iv_frame_home_notice);
        mViewStub = (ViewStub) view.findViewById(R.id.vs_home_diff);
        viewHomeSpace = view.findViewById(R.id.view_home_space);
        // The layout must be set before inflate, and inflate replaces the stub, so this can happen
        // only once. The teacher client gets the teacher attendance layout, every other client the
        // student one, and all role-specific views below are searched in the returned view1.
        mViewStub.setLayoutResource(isAppClientTeacher ? R.layout.layout_include_frame_home_attendance_teacher : R.layout.layout_include_frame_home_attendance_student);
        View view1 = mViewStub.inflate();
        noticeView = (CustomNoticeView) view1.findViewById(R.id.custom_notice_view);
        initTitleNoticeRedDot();
        // Each init helper finds only the views of the current role; the other role's views stay
        // null and are never touched.
        initAttenView(view1);
        initLeaveView(view1);
        initVip(view1);
        // Must exist before showAdUI or showSignUI post to it.
        mHandler = new MyHandler(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        // The compact toolbar copies start hidden and the app bar listener in initEvent shows the
        // role's copy when collapsed; for students, updateStudentTitleUI below makes the head copy
        // visible again.
        rlCloseStudentHead.setVisibility(View.GONE);
        tvCloseSwitchClass.setVisibility(View.GONE);
        // Teachers see the class switcher and get their title from the presenter; students get
        // name, class and avatar from the cached account.
        if (isAppClientTeacher) {
            tvSwitchClass.setVisibility(View.VISIBLE);
            vStudentHead.setVisibility(View.GONE);
            getPresenter().updateTeacherTitle();
        } else {
            updateStudentTitleUI();
        }
        // Three startup paths: identity-6 users hide the attendance area and load only the module
        // items; graduate students hide it too and get an emptied grid without loading items;
        // everyone else starts a refresh and then loads the items.
        if (isNoSubstituteTeacher) {
            hideAttendanceLeaveNoticeView();
            getPresenter().initInteractionItems();
        } else if (isGraduateStudent) {
            graduateShowView();
        } else {
            onRefresh(mRefreshLayout);
            getPresenter().initInteractionItems();
        }

        // Badge refresh here and the actor list load below run for every role.
        getPresenter().refreshNoticeBadges();

        // Teachers go through the presenter's sign handling; students get the VIP banner check
        // instead.
        if (isAppClientTeacher) {
            getPresenter().handleSignAction(104);
        } else {
            updateStudentVipState();
        }

        getPresenter().loadActorList();

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Collapsed shows the compact title that fits the role, the class switcher for teachers
        // and the student head for students; expanded and in-between states hide both.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    rlCloseStudentHead.setVisibility(View.GONE);
                    tvCloseSwitchClass.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    if (isAppClientTeacher) {
                        rlCloseStudentHead.setVisibility(View.GONE);
                        tvCloseSwitchClass.setVisibility(View.VISIBLE);
                    } else {
                        rlCloseStudentHead.setVisibility(View.VISIBLE);
                        tvCloseSwitchClass.setVisibility(View.GONE);
                    }
                } else {
                    rlCloseStudentHead.setVisibility(View.GONE);
                    tvCloseSwitchClass.setVisibility(View.GONE);
                }
            }
        });
        tvSwitchClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FastClickUtils drops rapid repeat taps, so one burst of taps does not open the
                // picker twice.
                if (!FastClickUtils.isFastClick()) {
                    getPresenter().loadClassSelector();
                }
            }
        });
        tvCloseSwitchClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    getPresenter().loadClassSelector();
                }
            }
        });

        // The notice view and the title notice icon both open the same trends screen.
        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startXiaoXueMessageAct();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The sign dialog is closed when the fragment pauses; a later sign message can still show
        // it again.
        dissmissSignDialog();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
        } else if (!isNoSubstituteTeacher && !isGraduateStudent) {
            getPresenter().loadFastMessage(loginUser.getUserId(),
                    isAppClientTeacher ? getPresenter().getChosenClass().getCode() : loginUser.getClassCode(),
                    isAppClientTeacher ? loginUser.getClassCode() : "", loginUser.getSchoolCode(), loginUser.getSchoolFunCode());
        } else {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
        }
    }

    @Override
    public void showClassSelectDialog(final ClassSelectorBean bean) {
        if (isAdded()) {
            DialogHelper.showLinkedPicker(getActivity(), "", true, false, false, bean.getLevel1Index(),
                    bean.getLevel2Index(), bean.getLevel1Options(), bean.getLevel2Options(),
                    new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            WinChooseClass wcc = null;
                            try {
                                // options1 is the grade index and option2 the class index; any
                                // lookup failure, such as an index out of range or a null list,
                                // leaves wcc null, so the chosen class and title stay as they
                                // were.
                                wcc = bean.getGradeList().get(options1).getClassList().get(option2);
                            } catch (Exception e) {
                            }
                            if (wcc != null) {
                                getPresenter().setChosenClass(wcc);
                                updateTeacherTitleUI(wcc);
                            }
                            // The refresh is triggered whether or not a class was resolved.
                            CommonHelper.autoRefreshLayout(mRefreshLayout);
                        }
                    });
        }
    }

    @Override
    public void refreshAdapter() {
        if (mAdapter == null) {
            mAdapter = new HomeModuleAdapter(mAppContext, getPresenter().getInteractionItems());
            GridLayoutManager mLayoutManager = new GridLayoutManager(mAppContext, 4, GridLayoutManager.VERTICAL, false);
            rvHomeModule.setLayoutManager(mLayoutManager);
            rvHomeModule.setHasFixedSize(true);
            // The grid does not scroll by itself; it moves with the surrounding scrolling layout.
            rvHomeModule.setNestedScrollingEnabled(false);
            rvHomeModule.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The item is read from the presenter at click time by adapter position; the
                    // size check ignores taps while the list is empty.
                    if(getPresenter().getInteractionItems().size()>0){
                        onCategoryItemClick(mActivity,getPresenter().getInteractionItems().get(position));
                    }
                }
            });
            // Only graduate students get the hint empty view, shown without the headers while the
            // list is empty.
            if (isGraduateStudent) {
                View view = initEmptyView();
                mAdapter.setEmptyView(view);
                mAdapter.setHeaderAndEmpty(false);
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateStudentVipState() {
        if (ivVipState != null && llVip != null) {
            if (AccountCache.loadAccount(mAppContext).getUserVipExpTipState() == 1) {
                llVip.setVisibility(View.VISIBLE);
                if (ivVipState.getDrawable() == null) {
                    ImageLoader.loadImageOriginal(mAppContext, loginUser.getSevenDayEndTipImgUrl(), ivVipState, GlideOptions2.defaultImageOptions());
                }
            } else if (AccountCache.loadAccount(mAppContext).getUserVipExpTipState() == 2) {
                llVip.setVisibility(View.VISIBLE);
                if (ivVipState.getDrawable() == null) {
                    ImageLoader.loadImageOriginal(mAppContext, loginUser.getVipExpTipImgUrl(), ivVipState, GlideOptions2.defaultImageOptions());
                }
            } else {
                llVip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateNetworkUI(boolean isOnline) {
        // The null check covers calls that arrive before initView has found the view.
        if (tvNetwork != null) {
            tvNetwork.setVisibility(isOnline ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void redirectToHtml5(boolean fromX, String title, String url, boolean useOldBridgeName) {
        if (fromX) {
            if (mAccountService != null) {
                mAccountService.openAccountFragment(this, url, false);
            }
        } else {
            if (useOldBridgeName) {
                redirectToHtml5(title, url, "");
            } else {
                CommonWebViewAct.startIntent(mActivity, url, "", false, true);
            }
        }
    }

    @Override
    public void refreshComplete() {
        if (isAdded() && mRefreshLayout != null) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
        }
    }

    @Override
    public void refreshItemAdapter(int index) {
        try {
            if (mAdapter != null)
                mAdapter.notifyItemChanged(index);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    //通知状态驱动红点
    @Override
    public void updateMessageNoticeTipUI(int noticeCount) {
        // Any positive count shows the bare dot with no number; zero or less hides it without
        // animation.
        if (noticeQbadgeView != null) {
            if (noticeCount > 0) {
                noticeQbadgeView.setBadgeText("");
            } else {
                noticeQbadgeView.hide(false);
            }
        }
    }

    @Override
    public void updateAvatar() {
        // The header avatar and the compact toolbar avatar both show the cached avatar.
        String headImg = AccountCache.getAvatar(mAppContext);
        ImageLoader.displayImage(mAppContext, headImg, cvStudentAvatar, GlideOptions.getAvatarOptions());
        ImageLoader.displayImage(mAppContext, headImg, cvCloseStudentAvatar, GlideOptions.getAvatarOptions());
    }

    @Override
    public void showAdUI(ArrayList<ActorInfo> actors) {
        // The actor list travels in message.obj and is cast back in handleMessage; the dialog
        // appears 2000 ms later, only if the activity is still alive then.
        Message message = Message.obtain();
        message.what = MSG_WHAT_AD;
        message.obj = actors;
        mHandler.sendMessageDelayed(message, 2000);
    }
    @Override
    public void showSignUI() {
        // Shown 800 ms later, after the same checks in MyHandler.
        Message message = Message.obtain();
        message.what = MSG_WHAT_SIGN;
        mHandler.sendMessageDelayed(message, 800);
    }

    @Override
    public void updateTeacherTitleUI(WinChooseClass wcc) {
        // The arrow is set in the end slot and marks the title as a switcher: identity-6 teachers
        // get none, so their switcher is disabled, and everyone else gets it and stays enabled.
        // The text is the school name when the whole school is selected, else the class name; a
        // non-identity-6 teacher picking class 3-2 sees 3-2 with an arrow.
        boolean isSchool = wcc.isSelectSchool();
        Drawable leftDrawable = null;
        if (isAppClientTeacher) {//老师
            if (isNoSubstituteTeacher) {
                leftDrawable = null;
            } else {
                leftDrawable = ColorUtils.getDrawable(mActivity, R.drawable.common_icon_arrow_bottom_black);
            }
        } else {
            leftDrawable = ColorUtils.getDrawable(mActivity, R.drawable.common_icon_arrow_bottom_black);
        }
        String title = "";
        if (isSchool) {
            title = getPresenter().getAccount().getSchoolName();
        } else {
            title = wcc.getName();
        }

        tvSwitchClass.setCompoundDrawablesWithIntrinsicBounds(null,
                null, leftDrawable, null);
        tvSwitchClass.setEnabled(leftDrawable != null);
        tvSwitchClass.setText(title);

        tvCloseSwitchClass.setCompoundDrawablesWithIntrinsicBounds(null,
                null, leftDrawable, null);
        tvCloseSwitchClass.setEnabled(leftDrawable != null);
        tvCloseSwitchClass.setText(title);
    }

    @Override
    public void updateStudentTitleUI() {
        // Shows the student head in both the header and the toolbar and hides both class
        // switchers; the texts come from the account snapshot taken in injectDependencies.
        rlCloseStudentHead.setVisibility(View.VISIBLE);
        tvCloseSwitchClass.setVisibility(View.GONE);
        vStudentHead.setVisibility(View.VISIBLE);
        tvSwitchClass.setVisibility(View.GONE);
        tvStudentClass.setText(loginUser.getClassName());
        tvStudentname.setText(loginUser.getTrueName());
        tvCloseStudentname.setText(loginUser.getTrueName());
        updateAvatar();
    }

    @Override
    public void updateNoticeUI() {
        noticeView.setNotices(getPresenter().getNoticeTexts());
    }

    @Override
    public void updateKaoQinUI() {
        // Identity-6 and graduate users pass true as the first argument; only the role's own view
        // exists, the other is null.
        boolean isSpecialIdentity = (isNoSubstituteTeacher || isGraduateStudent) ? true : false;
        KaoqingObject attendanceList = getPresenter().getKaoqingObject();
        if (isAppClientTeacher) {
            customAttenTeacherView.setKaoqingObject(isSpecialIdentity, attendanceList);
        } else {
            customAttenStudentView.setKaoqingObject(isSpecialIdentity, attendanceList);
        }
    }

    @Override
    public void updateLeaveUI() {
        if (isAppClientTeacher) {
            List<HomeLeave> list = getPresenter().getLeaveList();
            customLeaveTeacherView.setLeaveManageList(list);
        } else {
            // Teachers get the presenter's leave list; a student gets the attendance leave list,
            // or null when there is no attendance object.
            List list = getPresenter().getKaoqingObject() == null ? null : getPresenter().getKaoqingLeaveList();
            customLeaveStudentView.setLeaveManageList(list);
        }
    }


    private void initTitleNoticeRedDot() {
        // Offsets and padding are in dp because of the true flags; the empty text makes the dot
        // visible from the start until updateMessageNoticeTipUI hides it.
        noticeQbadgeView = new QBadgeView(mActivity)
                .bindTarget(ivTitleNotice)
                .setBadgeGravity(Gravity.END | Gravity.TOP).setGravityOffset(11, 10, true)
                .setBadgePadding(5, true)
                .setBadgeText("");
        ivTitleNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startXiaoXueMessageAct();
            }
        });
    }

    private void initAttenView(View view) {
        // Both role views open the leave apply screen; only the view of the current role exists in
        // the inflated layout.
        if (isAppClientTeacher) {
            customAttenTeacherView = (CustomAttendanceTeacherView) view.findViewById(R.id.custom_attendance_teacher_view);
            customAttenTeacherView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLeaveService != null) {
                        mLeaveService.openLeaveApply(mActivity);
                    }
                }
            });
        } else {
            customAttenStudentView = (CustomAttendanceStudentView) view.findViewById(R.id.custom_attendance_student_view);
            customAttenStudentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLeaveService != null) {
                        mLeaveService.openLeaveApply(mActivity);
                    }
                }
            });
        }
    }

    private void initLeaveView(View view) {
        // A tap acts on the presenter's current leave entry: for teachers, LEAVE_MANAGE opens the
        // leave record with the leave_manage_wshd label and LEAVE opens the leave screen; any
        // other type, or a null entry, does nothing.
        if (isAppClientTeacher) {
            customLeaveTeacherView = (CustomLeaveTeacherView) view.findViewById(R.id.custom_leave_teacher_view);
            customLeaveTeacherView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IndexPageLeave pageLeave = getPresenter().getIndexLeave();
                    if (pageLeave != null) {
                        if (pageLeave.getLeaveType() == ContentType.LEAVE_MANAGE.getValue()) {
                            if (mLeaveService != null) {
                                mLeaveService.openLeaveRecord(mActivity, getString(R.string.leave_manage_wshd));
                            }
                        } else if (pageLeave.getLeaveType() == ContentType.LEAVE.getValue()) {
                            if (mLeaveService != null) {
                                mLeaveService.openLeave(mActivity);
                            }
                        }

                    }
                }
            });
        } else {
            // Students read the attendance leave entry instead, and LEAVE_MANAGE opens the leave
            // list rather than the record.
            customLeaveStudentView = (CustomLeaveStudentView) view.findViewById(R.id.custom_leave_student_view);
            customLeaveStudentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IndexPageLeave pageLeave = getPresenter().getKaoqingLeave();
                    if (pageLeave != null) {
                        if (pageLeave.getLeaveType() == ContentType.LEAVE_MANAGE.getValue()) {
                            if (mLeaveService != null) {
                                mLeaveService.openLeaveList(mActivity);
                            }
                        } else if (pageLeave.getLeaveType() == ContentType.LEAVE.getValue()) {
                            if (mLeaveService != null) {
                                mLeaveService.openLeave(mActivity);
                            }
                        }

                    }
                }
            });
        }
    }

    private void initVip(View view) {
        // Only the student layout has the VIP banner; teachers leave ivVipState and llVip null,
        // which updateStudentVipState checks. A tap asks the presenter for the H5 page.
        if (!isAppClientTeacher) {
            ivVipState = (ImageView) view.findViewById(R.id.iv_vip_state);
            llVip = view.findViewById(R.id.ll_vip);
            llVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().loadH5Url();
                }
            });
        }
    }

    private void hideAttendanceLeaveNoticeView() {
        // Stops the spinner, then hides the inflated attendance area, because after inflate a
        // ViewStub forwards visibility to the inflated layout. The hidden views are still filled
        // from the presenter and both switchers are disabled; updateTeacherTitleUI keeps them
        // disabled for identity-6 teachers because they get no arrow.
        CommonHelper.finishRefreshLoad(mRefreshLayout);
        mViewStub.setVisibility(View.GONE);
        viewHomeSpace.setVisibility(View.GONE);
        updateKaoQinUI();
        updateLeaveUI();
        updateNoticeUI();
        tvSwitchClass.setEnabled(false);
        tvCloseSwitchClass.setEnabled(false);
    }

    private void graduateShowView() {
        // The presenter's item list is emptied before refreshAdapter, so with isGraduateStudent
        // set the grid shows only the hint empty view.
        updateStudentTitleUI();
        hideAttendanceLeaveNoticeView();
        getPresenter().getInteractionItems().clear();
        refreshAdapter();
    }

    /**
     * Builds the graduate hint: the whole text is 16 dp and grey, and the part from the first 动
     * through the first 态 is also coloured, bold and underlined. If 动 sits at index 4 and 态 at 5,
     * the span covers 4 to 6, which is two characters. The string must contain both, with 动 first,
     * or setSpan gets an invalid range and throws.
     */
    private View initEmptyView() {
        View view = LayoutInflater.from(mAppContext).inflate(R.layout.view_empty, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_icon);
        TextView textTitle = (TextView) view.findViewById(R.id.text_title);
        TextView textDescription = (TextView) view.findViewById(R.id.text_description);
        imageView.setImageResource(R.drawable.icon_state_empty);
        String hint = getString(R.string.frame_home_graduate);
        SpannableString hintAdd = new SpannableString(hint);
        int startPos = hintAdd.toString().indexOf("动");
        int endPos = hintAdd.toString().indexOf("态") + 1;
        hintAdd.setSpan(
                new AbsoluteSizeSpan(16, true), 0, hintAdd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintAdd.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(mAppContext, R.color.common_color_666666)), 0,
                hintAdd.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintAdd.setSpan(new ForegroundColorSpan(
                ContextCompat.getColor(mAppContext, R.color.nav_action_color_xiaoxue)), startPos, endPos,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintAdd.setSpan(new StyleSpan(Typeface.BOLD), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintAdd.setSpan(new UnderlineSpan(), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textDescription.setText(hintAdd);
        textTitle.setVisibility(View.GONE);
        // A tap anywhere on the hint posts event code 49 with true on RxBus.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().postWithCode(49, true);
            }
        });
        return view;
    }

    private void showAdDialog(Activity activity, ArrayList<ActorInfo> actorInfos) {
        final AdManager adManager = new AdManager(activity, actorInfos);
        adManager.setOverScreen(true).setPageTransformer(new DepthPageTransformer());
        adManager.setOnImageClickListener(new AdAdapter.OnItemClickListener() {
            @Override
            public void onImageClick(int position, ActorInfo mActorInfo) {
                mActorInfo.getKey();
                String bannerUrl = mActorInfo.getUrl();
                int bannerType = mActorInfo.getClickType();
                switch (bannerType) {
                    case 0://0、h5
                        if (!StringUtils.isEmpty(bannerUrl)) {
                            if (!StringUtils.isHttpUrl(bannerUrl)) {
                                bannerUrl = "http://" + bannerUrl;
                            }
                            CommonAdWebViewAct.start(mActivity, bannerUrl,
                                    getString(R.string.activity_detail));
                        }
                        break;
                    case 2://2、功能模块
                        try {
                            int moduleId = Integer.parseInt(bannerUrl);
                            PushMessage pushMessage = new PushMessage();
                            pushMessage.setModule(moduleId);
                            MainFrameAct activity = (MainFrameAct) getActivity();
                            if (activity != null) {
                                activity.showPushMessage(pushMessage, null);
                            }
                        } catch (Exception e) {
                        }
                        break;
                }
                adManager.dismissAdDialog();
            }
        });
        adManager.showAdDialog(-11);
    }

    /**
     * Maps the item's category code to a ContentType; an unknown code gives null and the tap does
     * nothing. Service-backed cases also do nothing when their service is null.
     */
    public void onCategoryItemClick(Activity activity, InteractionItem mInteraction) {
        ContentType category = ContentType.get(mInteraction.getCategory());
        if (category != null) {
            switch (category) {
                case NOTICE:
                    startXiaoXueMessageAct();
                    break;
                case KQ:
                    if (mLeaveService != null) {
                        mLeaveService.openLeaveApply(activity);
                    }
                    break;
                case FOOD:    //食谱
                    if (mPlanService != null) {
                        mPlanService.openPlan(activity);
                    }
                    break;
                case PLAN:    //计划
                    if (mPlanService != null) {
                        mPlanService.openPlanList(activity);
                    }
                    break;
                case LEAVE:
                    if (mLeaveService != null) {
                        mLeaveService.openLeave(activity);
                    }
                    break;
                case LEAVE_MANAGE:
                    if (mLeaveService != null) {
                        if (isAppClientTeacher) {
                            mLeaveService.openLeaveRecord(activity, "");
                        } else {
                            mLeaveService.openLeaveList(activity);
                        }
                    }
                    break;
                case OPEN_CLASS:
                    if (mLeaveService != null) {
                        mLeaveService.openLeaveStatistics(activity);
                    }
                    break;
                case VISITOR_RECORD:
                    VisitorsRecordAct.start(activity);

                    break;
                case DZBP:
                    ClassCardAct.start(activity);
                    break;
                case YDSH: {
                    // Appends platform, app version and channel as extra query parameters starting
                    // with &, so the stored URL must already carry a query; an empty stored URL is
                    // passed on as "". For example, base?id=1 becomes
                    // base?id=1&os=android&ver=<version>&appsource=<channel>.
                    String url = AccountCache.getTbWristbandUrl(activity);
                    url = StringUtils.isEmpty(url) ? "" :
                            url + String.format("&os=%s&ver=%s&appsource=%s",
                                    "android", AppUtils.getVersionName(mAppContext), AppConfig.getChannelId
                                            (mAppContext));
                    XiaoXueSportBraceletAct
                            .startIntent(activity, url);
                }
                break;
                case KLXT_CRS: {
                    StudyReportAct.launch(activity);
                }
                break;
                case PATROL: {
                    XiaoXuePatrolListAct.start(activity);
                }
                break;
                case THREECOMPETITIONS: {
                    // The three OA pages use the old-bridge branch of redirectToHtml5, the school
                    // card uses the plain web view, and the incentive and interest-class pages
                    // open with the nativeJS bridge flag; in each of these cases an empty URL
                    // shows a toast and stops.
                    String url = AccountCache.getOaThreeCompetitionsUrl(mAppContext);
                    if (TextUtils.isEmpty(url)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.obtain_url_empty));
                        return;
                    }
                    redirectToHtml5(false, category.getNameValue(), url, true);
                }
                break;
                case SAFETYREPORT: {
                    String url = AccountCache.getOaSafetyReportUrl(mAppContext);
                    if (TextUtils.isEmpty(url)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.obtain_url_empty));
                        return;
                    }
                    redirectToHtml5(false, category.getNameValue(), url, true);
                }
                break;
                case CLASSASSESSMENT: {
                    String url = AccountCache.getOaClassAssessmentUrl(mAppContext);
                    if (TextUtils.isEmpty(url)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.obtain_url_empty));
                        return;
                    }
                    redirectToHtml5(false, category.getNameValue(), url, true);
                }
                break;
                case ELECTRONIC_CARD: {
                    String url = AccountCache.getJimiUserSchoolCardUrl(mAppContext);
                    if (TextUtils.isEmpty(url)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.obtain_url_empty));
                        return;
                    }
                    redirectToHtml5(false, category.getNameValue(), url, false);
                }
                break;
                case OA_INCENTIVE_CARD: {
                    String url = AccountCache.getOaIncentiveCardUrl(mAppContext);
                    if (TextUtils.isEmpty(url)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.obtain_url_empty));
                        return;
                    }
                    redirectToHtml5(category.getNameValue(), url, "nativeJS");
                }
                break;
                case OA_INTEREST_CLASS_SELECT: {

                    String url = AccountCache.getOaInterestClassSelectUrl(mAppContext);
                    if (TextUtils.isEmpty(url)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.obtain_url_empty));
                        return;
                    }
                    redirectToHtml5(category.getNameValue(), url, "nativeJS");
                }
                break;
                case APPLET_BOOK_READ:
                    // Each mini program case opens WeChat with the app id from resources and that
                    // case's program name.
                    CommonHelper.openWechatMiniProgram(mAppContext, getString(R.string.wxpay_app_id), getString(R.string.applet_book_read));
                    break;
                case APPLET_MINI_APPRAISE:
                    CommonHelper.openWechatMiniProgram(mAppContext, getString(R.string.wxpay_app_id), getString(R.string.applet_comprehensive_quality_evaluation));
                    break;
                case APPLET_AD_CLASS_CARD_TEACHER:
                    CommonHelper.openWechatMiniProgram(mAppContext, getString(R.string.wxpay_app_id), getString(R.string.applet_ad_class_card_teacher));
                    break;
                case APPLET_AD_CLASS_CARD_STUDENT:
                    CommonHelper.openWechatMiniProgram(mAppContext, getString(R.string.wxpay_app_id), getString(R.string.applet_ad_class_card_student));
                    break;
            }

        }
    }

    public void showSignDialog() {
        // Skipped when the fragment is detached; mActivity must be a FragmentActivity to supply
        // the fragment manager.
        if (isAdded()) {
            if (signDialog == null) {
                signDialog = SignDialog.newInstance();
            }
            signDialog.showDialog(((FragmentActivity) mActivity).getSupportFragmentManager());
        }
    }

    private void dissmissSignDialog() {
        // Only a dialog that exists and is showing is dismissed.
        if(signDialog != null && signDialog.isShowing()){
            signDialog.dismiss();
        }
    }

    /**
     * Holds the fragment weakly, so queued delayed messages do not keep it alive. A message is
     * dropped when the fragment is gone or its activity is null or finishing, so no dialog opens
     * over a closing screen.
     */
    private static class MyHandler extends Handler {
        WeakReference<XiaoXueHomeFragment> mWeakRef;

        MyHandler(XiaoXueHomeFragment target) {
            mWeakRef = new WeakReference<XiaoXueHomeFragment>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakRef != null) {
                XiaoXueHomeFragment target = mWeakRef.get();
                if (null != target && target.getActivity() != null && !target.getActivity().isFinishing()) {
                    target.handleMessage(msg);
                }
            }
        }
    }

    /**
     * Runs after the checks in MyHandler; the ad case relies on showAdUI having put an ArrayList
     * of ActorInfo in obj.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_WHAT_AD:
                showAdDialog(getActivity(), (ArrayList<ActorInfo>) msg.obj);
                break;
            case MSG_WHAT_SIGN:
                showSignDialog();
                break;
        }
    }

    /**
     * With a null service the tap does nothing.
     */
    private void startXiaoXueMessageAct() {
        if (mTrendsService != null) {
            mTrendsService.openTrendsByType(mActivity, 0);
        }
    }

    /**
     * Three-argument overload used for the old-bridge and nativeJS pages; it always opens the
     * upload-capable web activity.
     */
    private void redirectToHtml5(String title, String link, String jsBridgeFlag) {
        CommonUploadImageJsWebAct.launchWithSpace(mActivity, title, link, jsBridgeFlag, false, false);
    }
}
