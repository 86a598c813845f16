/*
 * Hosts a three-tab screen whose pages are the apply, audit and student notice fragments, created
 * once in setupViewPager and shown in a view pager. initView reads account values and an optional
 * preselected tab title, builds the pager, then subscribes to three RxBus events that each refresh
 * one fragment. The search button opens a search screen with request code 39, and
 * applySearchFilter sends the returned criteria to the fragment on the current page; leaving or
 * reselecting a tab clears that filter. For one account identity the publish button first offers a
 * choice in a top-anchored dialog; for all others it starts publishing directly.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.HackyViewPager;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.view.adapter.TabFragmentAdapter;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.leave.view.fragment.LeaveMyApplyFragment;
import com.elbevik.app.sst.leave.view.fragment.LeaveMyAuditFragment;
import com.elbevik.app.sst.leave.view.fragment.LeaveStudentNoticeFragment;

import java.util.ArrayList;
import java.util.List;

public class LeaveManageFragmentTeacherAct extends BaseAppActivity {

    /**
     * Tab type keys that currentTabType passes to the publish and replace screens; they follow
     * page order 0, 1, 2.
     */
    public static final String TAB_APPLY = "Apply";
    public static final String TAB_AUDIT = "Audit";
    public static final String TAB_STUDENT_NOTICE = "StudentNotice";
    /**
     * Intent extra carrying a tab title; it selects a tab only when it equals one of the three tab
     * title strings.
     */
    private static final String EXTRA_SELECTED_TITLE = "extra_selected_title";

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.iv_action_arrow)
    ImageView headArrow;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.layout_title)
    TabLayout layoutTitle;
    @BindView(R.id.vp_container)
    HackyViewPager vpContainer;

    /**
     * userId is filled from the account's school code and userRole from the account's user id;
     * both are passed in this order to every fragment's newInstance.
     */
    private String userId, userRole;
    /**
     * Holds the three pages in tab order; setupViewPager builds the pager only while this list is
     * empty.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Direct page references used by the RxBus refresh callbacks and by applySearchFilter; they
     * stay null until setupViewPager runs.
     */
    private LeaveMyApplyFragment applyFragment;
    private LeaveMyAuditFragment auditFragment;
    private LeaveStudentNoticeFragment noticeFragment;

    private List<String> tabTitles = new ArrayList<>();
    private String selectedTitle;

    public static void start(Context context) {
        Intent intent = new Intent(context, LeaveManageFragmentTeacherAct.class);
        context.startActivity(intent);
    }

    /**
     * The title is matched against the tab titles in setupViewPager, so pass one of those resource
     * strings; for example, the audit tab's string selects page 1.
     */
    public static void startWithTitle(Context context, String title) {
        Intent intent = new Intent(context, LeaveManageFragmentTeacherAct.class);
        intent.putExtra(EXTRA_SELECTED_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops refresh events from reaching fragments while the activity is
        // torn down.
        RxBus.getInstance().unregister(this);
        super.onDestroy();
        tabTitles.clear();
        // hideLoading runs only when the activity is destroyed without finishing, such as on a
        // configuration change.
        if (!isFinishing()) {
            hideLoading();
        }
    }

    /**
     * Both overrides are empty and skip super, so no activity or fragment state is written to the
     * bundle, and a new instance builds its pages again in initView.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.leave_act_leave_manage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        userId = AccountCache.getSchoolCode(mAppContext);
        userRole = AccountCache.getUserId(mAppContext);
        tvHeadTitle.setText(getString(R.string.leave_manage_title));
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText(getString(R.string.common_publish_text));
        // An absent or empty extra falls back to the first tab's title, so page 0 is selected by
        // default.
        selectedTitle = getIntent().getStringExtra(EXTRA_SELECTED_TITLE);
        if (TextUtils.isEmpty(selectedTitle)) {
            selectedTitle = getString(R.string.leave_manage_wsqd);
        }
        // The pager has to exist before the listeners are registered, because each callback
        // dereferences a fragment field assigned in setupViewPager.
        setupViewPager();
        registerRefreshListeners();
    }

    /**
     * Each subscription is tied to this activity and delivered on the main thread, so the
     * callbacks may touch fragment views; the Boolean payload is not read.
     */
    private void registerRefreshListeners() {
        // event 18: refresh the audit list
        RxBus.getInstance().subscribeLogged(this,
                18,
                ThreadMode.MAIN,
                Boolean.class,
                new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        auditFragment.startRefresh();
                    }
                });
        // event 20: refresh the student notice list
        RxBus.getInstance().subscribeLogged(this,
                20,
                ThreadMode.MAIN,
                Boolean.class,
                new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        noticeFragment.startRefresh();
                    }
                });
        // event 19: refresh the own application list
        RxBus.getInstance().subscribeLogged(this,
                19,
                ThreadMode.MAIN,
                Boolean.class,
                new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        applyFragment.startRefresh();
                    }
                });
    }

    private void setupViewPager() {
        // Once the pages exist, this guard turns repeated calls into a no-op.
        if (fragments.size() == 0) {
            tabTitles.add(getString(R.string.leave_manage_wsqd));
            tabTitles.add(getString(R.string.leave_manage_wshd));
            tabTitles.add(getString(R.string.leave_manage_xsgs));
            // indexOf compares string values; with the default title the result is 0.
            int selectIndex = tabTitles.indexOf(selectedTitle);
            applyFragment = (LeaveMyApplyFragment) LeaveMyApplyFragment.newInstance(userId, userRole);
            auditFragment = (LeaveMyAuditFragment) LeaveMyAuditFragment.newInstance(userId, userRole);
            noticeFragment = (LeaveStudentNoticeFragment) LeaveStudentNoticeFragment.newInstance(userId, userRole);
            fragments.add(applyFragment);
            fragments.add(auditFragment);
            fragments.add(noticeFragment);
            TabFragmentAdapter mFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
            //给ViewPager设置适配器
            vpContainer.setAdapter(mFragmentAdapter);
            // A limit equal to the page count (3) keeps every page retained off screen, so refresh
            // and filter calls reach fragments that still hold their views.
            vpContainer.setOffscreenPageLimit(fragments.size());
            //将TabLayout和ViewPager关联起来。
            layoutTitle.setupWithViewPager(vpContainer);
            // Selecting after setupWithViewPager moves the tab strip and the pager to the
            // requested page together.
            layoutTitle.getTabAt(selectIndex).select();

            // Leaving or reselecting a tab resets the filter with empty criteria and state -1
            // unless the event falls inside the fast-click window; the reset goes to whichever
            // page the pager reports as current at that moment.
            layoutTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (!FastClickUtils.isFastClick()) {
                        applySearchFilter("", "", "", -1);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (!FastClickUtils.isFastClick()) {
                        applySearchFilter("", "", "", -1);
                    }
                }
            });
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.btn_search})
    public void onClick(View view) {
        // Rapid repeated taps are dropped before any button is handled.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ib_head_back) {
            finish();
        } else if (id == R.id.btn_head_right) {
            // Accounts for which isIdentityFive is true pick one of two options in a dialog; all
            // other accounts go straight to the publish screen with the current tab key.
            if (AccountCache.isIdentityFive(mAppContext)) {
                showPublishDialog();
            } else {
                LeaveManagePublishAct.start(this, currentTabType());
            }
        } else if (id == R.id.btn_search) {
            Intent intent = new Intent(mAppContext, LeaveManageSearchAct.class);
            // Only the third page asks the search screen to show class selection.
            if (vpContainer.getCurrentItem() == 2) {
                intent.putExtra("isShowSelectClass", true);
            } else {
                intent.putExtra("isShowSelectClass", false);
            }
            // Request code 39 is the code onActivityResult reads back.
            startActivityForResult(intent, 39);
        }
    }

    private void showPublishDialog() {
        List<DialogItemInfo> infos = new ArrayList<>();
        infos.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.leave), 0, 0));
        infos.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.leave_replace), 0, 0));
        // The invisible header takes the title bar's height and the footer fills the remaining
        // screen height, so the options start just below the title bar; for example, a 1920 px
        // screen with a 120 px title gives an 1800 px footer.
        View headView = new View(this);
        headView.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.white));
        headView.setAlpha(0.0f);
        headView.setLayoutParams(new AbsListView.LayoutParams(-1, tvHeadTitle.getHeight()));
        TextView tv_hide = new TextView(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                -1, AppUtils.getScreenHeight(mAppContext) - tvHeadTitle.getHeight());
        tv_hide.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.transparent2));
        tv_hide.setLayoutParams(params);
        CommonFragmentDialog.newInstance()
                .setIsListHolder(true)
                .setBackgroundResource(ColorUtils.getColor(mAppContext, R.color.transparent))
                .setHeadView(headView)
                .setFooterView(tv_hide)
                .setAddToList(false)
                .setData(infos)
                .setSelectorId(R.color.transparent)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object item, BaseFragmentDialog dialog) {
                        DialogItemInfo dialogItemInfo = (DialogItemInfo) item;
                        if (dialogItemInfo != null) {
                            String text = dialogItemInfo.getText();
                            // The item text is compared with fixed literals, so a screen opens
                            // only if the leave and leave_replace string resources hold exactly
                            // these texts; any other text only closes the dialog.
                            if ("请假".equals(text)) {
                                LeaveManagePublishAct.start(LeaveManageFragmentTeacherAct.this, currentTabType());
                            } else if ("代请假".equals(text)) {
                                LeaveManageReplaceAct.start(LeaveManageFragmentTeacherAct.this, true, currentTabType());
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setDimAmount(0)
                .setAnimStyle(0)
                .setGravity(Gravity.TOP)
                .show(getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK or that carry no data are ignored.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case 39:
                String classCode = data.getStringExtra("classCode");
                String startTime = data.getStringExtra("startTime");
                String endTime = data.getStringExtra("endTime");
                // A missing audit state reads as -1, the same value the tab listener uses to clear
                // the filter.
                int state = data.getIntExtra("auditState", -1);
                applySearchFilter(classCode, startTime, endTime, state);
                break;
        }
    }

    /**
     * Routes criteria by page index: page 0 ignores classCode, page 1 uses all four values, and
     * any other index goes to the notice page, which ignores state.
     */
    private void applySearchFilter(String classCode, String startTime, String endTime, int state) {
        if (vpContainer.getCurrentItem() == 0) {
            applyFragment.filter(startTime, endTime, state);
        } else if (vpContainer.getCurrentItem() == 1) {
            auditFragment.filter(classCode, startTime, endTime, state);
        } else {
            noticeFragment.filter(classCode, startTime, endTime);
        }
    }

    private String currentTabType() {
        // Maps the page index to a tab key; any index other than 0 or 1 yields TAB_STUDENT_NOTICE.
        return vpContainer.getCurrentItem() == 0 ? TAB_APPLY
                : (vpContainer.getCurrentItem() == 1 ? TAB_AUDIT : TAB_STUDENT_NOTICE);
    }
}
