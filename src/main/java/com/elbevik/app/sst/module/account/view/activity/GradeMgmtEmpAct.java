/*
 * Shows the members of one department or class in two grids, fed by the presenter's bound and
 * unbound member lists, and lets the user act on a chosen member. getLayoutResId sets isYouEr, and
 * createPresenter fills the account fields from AccountCache and the launching intent; initView
 * uses both. initView sets up the title, the audit section and the grid adapters, then triggers an
 * automatic refresh, which calls onRefresh and asks the presenter to load members. The presenter
 * reports back through refreshYesGrid, refreshNoGrid and finishRefresh. Tapping a member opens an
 * action dialog, and the chosen item's text is dispatched by handleDialogAction to call, open
 * their home, invite, mute, unmute or edit.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressLinearLayout;
import com.elbevik.app.sst.module.account.presenter.GradeMgmtContract;
import com.elbevik.app.sst.module.account.presenter.GradeMgmtPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.model.Employee;
import com.elbevik.app.sst.module.account.view.adapter.EmployeeAdapter;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.module.profile.view.activity.YouErPersonalInfoAct;
import com.elbevik.app.sst.module.timeline.view.activity.UserHomeAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class GradeMgmtEmpAct extends BaseAppMVPActivity implements RadioGroup.OnCheckedChangeListener,
        GradeMgmtContract.GradeMgmtView, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressLinearLayout mProgressLayout;
    @BindView(R.id.gv_emp_yes)
    CustomGridView gvEmpYes;
    @BindView(R.id.tv_emp_yes_nodata)
    TextView tvEmpYesNodata;
    @BindView(R.id.gv_emp_none)
    CustomGridView gvEmpNo;
    @BindView(R.id.tv_emp_no_nodata)
    TextView tvEmpNodata;
    @BindView(R.id.layout_audit)
    LinearLayout layoutAudit;
    @BindView(R.id.tv_grade_title)
    TextView tvTitle;
    @BindView(R.id.tv_grade_invite)
    TextView tvInvite;
    @BindView(R.id.view_1)
    View viewLine1;
    @BindView(R.id.rg_audit_state)
    RadioGroup rbstate;
    @BindView(R.id.rb_audit_yes)
    RadioButton rbStateYes;
    @BindView(R.id.rb_audit_no)
    RadioButton rbStateNo;

    /**
     * The current user's identifiers, read from AccountCache in createPresenter; they are passed
     * to every presenter request made here.
     */
    private String userCode;
    private String myDeptCode;
    private String schoolCode;
    /**
     * Department shown on this screen, taken from the intent; it is compared with myDeptCode to
     * decide department-admin rights.
     */
    private String deptCode;
    private String deptName;
    private String userName;
    private String termCode;
    /**
     * Set in getLayoutResId; when true it picks the kindergarten layout, hides the audit section
     * and allows the edit-personal-info dialog item.
     */
    private boolean isYouEr;

    private EmployeeAdapter adapterNo;
    private EmployeeAdapter adapterYes;

    /**
     * Selects the member kind. 2 gives the class-member title and the getJzTel number; 1 and 3
     * give the inner-member title and the getTel1 number. It stays 2 when the intent carries no
     * "contactType" extra.
     */
    private int contactType = 2;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Packs the three values as intent extras under the keys that createPresenter reads back. For
     * example, start(activity, 1, "D1", "Sales") opens the screen with the inner-member title and
     * the getTel1 numbers.
     */
    public static void start(Activity activity, int contactType, String deptCode, String deptName) {
        Intent intent = new Intent(activity, GradeMgmtEmpAct.class);
        intent.putExtra("contactType", contactType);
        intent.putExtra("deptCode", deptCode);
        intent.putExtra("deptName", deptName);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        isYouEr = AccountCache.isKindergarten(mAppContext);
        return isYouEr ? R.layout.act_youer_grade_mgmt_emp : R.layout.act_grade_mgmt_emp;
    }

    /**
     * Must run before the view is set up: initView, the dialog logic and the refresh request all
     * read the fields assigned here.
     */
    public GradeMgmtPresenter createPresenter() {
        userCode = AccountCache.getUserId(mAppContext);
        myDeptCode = AccountCache.getDeptCode(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userName = AccountCache.getTrueName(mAppContext);
        termCode = AccountCache.getTermCode(mAppContext);

        contactType = getIntent().getIntExtra("contactType", contactType);
        deptCode = getIntent().getStringExtra("deptCode");
        deptName = getIntent().getStringExtra("deptName");

        return new GradeMgmtPresenter(this, mAppContext);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        rbstate.setOnCheckedChangeListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (!StringUtils.isEmpty(deptName)) {
            headTitle.setText(deptName);
        }
        // Any contactType other than 1, 2 or 3 leaves tvTitle with its layout text.
        if (contactType == 2) {
            tvTitle.setText(getString(R.string.grademgmt_class_member));

        } else if (contactType == 1 || contactType == 3) {
            tvTitle.setText(getString(R.string.grademgmt_inner_member));

        }

        // Checks the radio button that matches the cached audit flag, so onCheckedChanged sees no
        // difference and sends no request for this initial state.
        updateAuditState();

        if (isYouEr) {
            layoutAudit.setVisibility(View.GONE);
            viewLine1.setVisibility(View.GONE);

        } else if ((AccountCache.isClassAdmin(mAppContext) && contactType == 2) ||
                ((AccountCache.isDeptAdmin(mAppContext) && deptCode.equals(myDeptCode)))) {
            layoutAudit.setVisibility(View.VISIBLE);
            viewLine1.setVisibility(View.VISIBLE);
            ((GradeMgmtPresenter) getPresenter()).loadAuditState(schoolCode, deptCode);

        } else {
            layoutAudit.setVisibility(View.GONE);
            viewLine1.setVisibility(View.GONE);
        }

        if (AccountCache.isInviteHidden(mAppContext)) {
            tvInvite.setVisibility(View.INVISIBLE);

        } else {
            tvInvite.setVisibility(View.VISIBLE);
        }

        // Each grid shows its no-data text whenever its adapter is empty.
        gvEmpYes.setEmptyView(tvEmpYesNodata);
        gvEmpNo.setEmptyView(tvEmpNodata);

        refreshYesGrid();
        refreshNoGrid();
        // Starts the pull-to-refresh animation, which drives onRefresh and so the first load.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the action list from the member's bound state and the viewer's rights. Unbound
     * members get call (if the device allows it) and invite. Bound members get edit-info
     * (kindergarten and own department with edit rights), call, go-to-space, and mute or unmute
     * (admins only). The order of add calls sets the order of rows in the dialog.
     */
    private void showItemDialog(final Employee employee, boolean isBound) {
        final List<DialogItemInfo> items = new ArrayList<>();
        // A grow state of 1 means the member is already muted, so the admin row offers unmuting
        // instead of muting.
        final boolean isTabzs = employee.getGrowState() == 1;

        if (!isBound) {
            if (AppConfig.canCallPhone(this)) {
                items.add(new DialogItemInfo(R.color.common_color_3693d5, getString(R.string.grademgmt_call_phone), 0, 0));
            }
            items.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.grademgmt_send_invite), 0, 0));

        } else {
            if (isYouEr && AccountCache.canEditPersonalInfo(mAppContext) && deptCode.equals(myDeptCode)) {
                items.add(new DialogItemInfo(R.color.common_color_3693d5, getString(R.string.grademgmt_edit_personalinfo), 0, 0));
            }

            if (AppConfig.canCallPhone(this)) {
                items.add(new DialogItemInfo(R.color.common_color_3693d5, getString(R.string.grademgmt_call_phone), 0, 0));
            }

            if ((AccountCache.isDeptAdmin(mAppContext) && deptCode.equals(myDeptCode))
                    || AccountCache.isClassAdmin(mAppContext)) {
                String talkItem = isTabzs ? getString(R.string.grademgmt_release_frobidden_talk) : getString(R.string.grademgmt_frobidden_talk);
                items.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.grademgmt_go_ta_space), 0, 0));
                items.add(new DialogItemInfo(R.color.common_color_333333, talkItem, 0, 0));

            } else {
                items.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.grademgmt_go_ta_space), 0, 0));
            }
        }

        CommonFragmentDialog.newInstance()
                .setFooterView(R.layout.dialog_bottom_cancle)
                .setIsListHolder(true)
                .setData(items)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object data, BaseFragmentDialog dialog) {
                        // The dialog is dismissed before the action runs, so an action that opens
                        // another screen or dialog is not shown under it.
                        dialog.dismiss();

                        String action = null;
                        // The row data is cast back to DialogItemInfo. If the cast fails, the
                        // error is printed and no action runs.
                        try {
                            action = ((DialogItemInfo) data).getText();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (action != null) {
                            handleDialogAction(action, employee);
                        }
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.btn_action_cancel:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Matches the dialog row's display text against fixed literals. Each case works only while the
     * matching string resource has exactly that text; any other text falls to default and does
     * nothing.
     */
    private void handleDialogAction(String action, Employee employee) {
        switch (action) {
            case "拨打电话":
                String phone = "";
                // The number depends on contactType. For example, with contactType 2 the member's
                // getJzTel is dialled; if it is empty, a not-found toast is shown instead.
                if (contactType == 1 || contactType == 3) {
                    phone = employee.getTel1();

                } else if (contactType == 2) {
                    phone = employee.getJzTel();
                }
                if (!StringUtils.isEmpty(phone)) {
                    AppUtils.callPhone(this, phone);

                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.grademgmt_nofind_phone));
                }
                break;
            case "进TA的空间":
                UserHomeAct.openUserHome(this, employee.getUserCode(), 0, "");
                break;
            case "邀请TA开通师生通":
                // A member already in today's invited list gets a toast rather than a second
                // invite on the same day.
                if (AccountCache.getTodayInvitedUsers(mAppContext).contains(employee.getUserCode())) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.grademgmt_today_invited));

                } else {
                    // The two lists are parallel: the user code at index i goes with the mail
                    // number at index i.
                    List<String> userCodes = new ArrayList<>();
                    List<String> mailNumbers = new ArrayList<>();
                    userCodes.add(employee.getUserCode());
                    mailNumbers.add(employee.getMailNumber());

                    inviteUsers(userCodes, mailNumbers);
                }
                break;
            case "禁止TA发言":
                // State 1 mutes and state 0 unmutes; both go through the presenter with the "grow"
                // type.
                updateTalkState(1, employee.getUserCode(), "grow");
                break;
            case "解除禁言":
                updateTalkState(0, employee.getUserCode(), "grow");
                break;
            case "编辑个人资料":
                YouErPersonalInfoAct.launch(this, employee.getUserCode(), employee.getSchoolType(), employee.getUserAccountType(), employee.getStudentUserId(), employee.getHealthUrl());
                break;
            default:
                break;
        }
    }

    /**
     * Sends the request with the viewer's school code; the presenter carries out the change.
     */
    private void updateTalkState(int state, String targetUserCode, String type) {
        ((GradeMgmtPresenter) getPresenter()).setTalkState(targetUserCode, schoolCode, state, type);
    }

    /**
     * Sends the invite as the current user, with their name and school, for the given parallel
     * lists.
     */
    private void inviteUsers(List<String> userCodes, List<String> mailNumbers) {
        ((GradeMgmtPresenter) getPresenter()).inviteUsers(userCode, userCodes, mailNumbers, userName, schoolCode);
    }

    @Override
    public void updateAuditState() {
        boolean isAuditState = AccountCache.isAuditEnabled(mAppContext);
        if (isAuditState) {
            rbStateYes.setChecked(true);

        } else {
            rbStateNo.setChecked(true);
        }
    }

    @Override
    public void finishRefresh() {
        if (!isViewFinishing() && mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void refreshYesGrid() {
        if (!isViewFinishing() && gvEmpYes != null) {
            if (adapterYes == null) {
                adapterYes = new EmployeeAdapter(mAppContext, ((GradeMgmtPresenter) getPresenter()).getBoundEmployees(),
                        false);
                gvEmpYes.setAdapter(adapterYes);

            } else {
                adapterYes.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void refreshNoGrid() {
        if (!isViewFinishing() && gvEmpNo != null) {
            if (adapterNo == null) {
                adapterNo = new EmployeeAdapter(mAppContext, ((GradeMgmtPresenter) getPresenter()).getUnboundEmployees(),
                        true);
                gvEmpNo.setAdapter(adapterNo);

            } else {
                adapterNo.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setPushAliases(List<String> Aliases) {
        for (String alias : Aliases) {
            AccountCache.addPushAlias(mAppContext, alias);
        }
    }

    @Override
    public void refreshData() {
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    public boolean isViewFinishing() {
        return this.isFinishing();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });

        } else {
            ((GradeMgmtPresenter) getPresenter()).loadEmployees(contactType, schoolCode, deptCode, termCode);
        }
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        // FastClickUtils drops repeated taps that come too close together, so one quick double tap
        // finishes the activity only once.
        if (!FastClickUtils.isFastClick()) {
            finish();
        }
    }

    /**
     * Both grids share this handler. The tapped grid's id picks which presenter list the position
     * indexes, so each list must match its adapter's contents.
     */
    @OnItemClick({R.id.gv_emp_yes, R.id.gv_emp_none})
    public void onClickedUser(AdapterView<?> parent, View view, int position, long id) {
        if (!FastClickUtils.isFastClick()) {
            Employee employee;
            if (parent.getId() == R.id.gv_emp_yes) {
                employee = ((GradeMgmtPresenter) getPresenter()).getBoundEmployees().get(position);

            } else {
                employee = ((GradeMgmtPresenter) getPresenter()).getUnboundEmployees().get(position);
            }

            // Dialog options follow the member's own getIsBindToken flag (1 means bound), not
            // which grid was tapped.
            if (employee.getIsBindToken() == 1) {
                showItemDialog(employee, true);

            } else {
                showItemDialog(employee, false);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        int newState;
        boolean oldState = AccountCache.isAuditEnabled(mAppContext);
        switch (checkId) {
            case R.id.rb_audit_yes:
                newState = 1;
                break;
            case R.id.rb_audit_no:
                newState = 0;
                break;
            default:
                newState = 0;
                break;
        }

        if (oldState != (newState == 1 ? true : false)) {
            ((GradeMgmtPresenter) getPresenter()).setAuditState(userCode, schoolCode, newState, deptCode);
        }
    }

    @OnClick(R.id.tv_grade_invite)
    public void onekeyInvite(View view) {
        if (!FastClickUtils.isFastClick()) {
            shareInvite();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Umeng share SDK, so share flows started from
        // shareInvite's popup receive their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the share content: an app-store link, a title formatted with the current user's name
     * and the app name, and fixed body text. It then opens the share popup.
     */
    private void shareInvite() {
        UmShareBean bean = new UmShareBean();
        bean.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.elbevik.app.sst");
        bean.setTitle(getString(R.string.share_title, userName, this.getResources().getString(R.string.app_name)));
        bean.setText(getString(R.string.share_content));

        AppDialogUtil.showSharePop(this, false, false, bean, false, false, true);
    }

    private void inviteNoClientMembers() {
        try {
            List<String> userCodes = new ArrayList<>();
            List<String> mailNumbers = new ArrayList<>();

            for (Employee employee : ((GradeMgmtPresenter) getPresenter()).getUnboundEmployees()) {
                if (employee.getIsBindToken() == 1 || employee.getUserCode().equals(userCode)) {
                    continue;

                } else {
                    userCodes.add(employee.getUserCode());
                    mailNumbers.add(employee.getMailNumber());
                }
            }

            if (userCodes.size() > 0) {
                inviteUsers(userCodes, mailNumbers);

            } else if (((GradeMgmtPresenter) getPresenter()).getBoundEmployees().size() > 0) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.grademgmt_memebers_installed_client));

            } else {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.grademgmt_class_no_memebers));
            }

        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }
}
