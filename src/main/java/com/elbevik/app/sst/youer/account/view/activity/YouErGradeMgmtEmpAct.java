/*
 * Lists the members of one department or class in two grids, those who have bound the app and
 * those who have not, and lets the user invite, call, visit or mute them. launch carries the
 * contact type, department code and name in the Intent. initView reads these with cached account
 * data, attaches both adapters to the member lists and starts the first refresh. Every network
 * action goes through dispatchRequest with a numeric code: 55 loads members, 128 sends invites and
 * 57 sets the speaking state. The presenter answers through the View callbacks, which refill the
 * lists or record the invited users.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Employee;
import com.elbevik.app.sst.notice.view.adapter.EmployeeGridAdapter;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.youer.account.presenter.GradeEmpContract;
import com.elbevik.app.sst.youer.account.presenter.GradeEmpPresenter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级管理-内部成员（班级成员）
 */
public class YouErGradeMgmtEmpAct extends BaseAppMVPActivity implements OnRefreshListener, GradeEmpContract.View {
    private EmployeeGridAdapter boundAdapter;
    private EmployeeGridAdapter unboundAdapter;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.gv_emp_yes)
    CustomGridView gvEmpYes;
    @BindView(R.id.gv_emp_none)
    CustomGridView gvEmpNo;
    @BindView(R.id.tv_emp_yes_nodata)
    TextView tvEmpYesNodata;
    @BindView(R.id.tv_emp_no_nodata)
    TextView tvEmpNodata;
    @BindView(R.id.tv_grade_title)
    TextView tvTitle;
    @BindView(R.id.tv_grade_invite)
    TextView tvInvite;

    /**
     * Created on the first tap of a bound member and then reused. A tap while it is already
     * showing only dismisses it.
     */
    private ActionBottomDialog actionDialog;
    private String callNumber;
    private String selfUserCode;
    private String targetUserCode;
    private String accountId;
    private String ownDeptCode;
    private String gradeId;
    private String deptName;
    /**
     * Set just before request 57: 1 to silence the target user, 0 to let them speak again.
     */
    private int speakState;//发言状态
    /**
     * Kept at 2 when the Intent has no extra. It picks the section title and which loader request
     * 55 calls: 1 inner members, 2 or 4 class members, 3 department members.
     */
    private int contactType = 2;//通讯录类型
    private String deptCode;//部门id

    /**
     * The adapters get these list objects in initView, so the setters clear and refill them in
     * place rather than replacing them.
     */
    private List<Employee> boundEmployees = new ArrayList<>(); //绑定用户
    private List<Employee> unboundEmployees = new ArrayList<>(); //未绑定用户

    /**
     * Parallel lists: index i of each belongs to the same employee. markInvited reads the user
     * codes after a successful send, so the lists must keep the last batch until then.
     */
    private List<String> inviteUserCodes = new ArrayList<>();
    private List<String> inviteMailNumbers = new ArrayList<>();


    /**
     * Any contact type other than 1 to 4 leaves the refresh with nothing to load.
     */
    public static void launch(Activity act, int contactType, String deptCode, String deptName) {
        Intent intent = new Intent(act, YouErGradeMgmtEmpAct.class);
        intent.putExtra("contactType", contactType);
        intent.putExtra("deptCode", deptCode);
        intent.putExtra("deptName", deptName);
        act.startActivity(intent);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return newPresenter();
    }

    public GradeEmpPresenter newPresenter() {
        return new GradeEmpPresenter(this, appContext);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_grade_mgmt_emp;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.selfUserCode = AccountHelper.getUserId(mAppContext);
        this.ownDeptCode = AccountHelper.getClassId(mAppContext);
        this.accountId = AccountCache.getSchoolCode(mAppContext);
        this.gradeId = AccountCache.getTrueName(mAppContext);

        // The field's own initial value (2) is the fallback when the extra is missing.
        this.contactType = getIntent().getIntExtra("contactType", contactType);
        this.deptCode = getIntent().getStringExtra("deptCode");
        this.deptName = getIntent().getStringExtra("deptName");
        if (!StringUtils.isEmpty(deptName)) {
            headTitle.setText(deptName);
        }
        // Type 4 loads class members but keeps the layout's default title.
        if (contactType == 2) {
            tvTitle.setText("班级成员");
        } else if (contactType == 1 || contactType == 3) {
            tvTitle.setText("内部成员");
        }
        // 家长不允许邀请 (identity 3, as the ui era's GradeMgmtEmpAct decides it)
        boolean isParent = AccountCache.getIdentity(mAppContext) == 3;
        // Identity 3 hides the invite button. INVISIBLE keeps its space in the layout.
        if (isParent) {
            tvInvite.setVisibility(View.INVISIBLE);
        } else {
            tvInvite.setVisibility(View.VISIBLE);
        }

        swipeToLoadLayout.setOnRefreshListener(this);

        // The true flag marks the adapter for unbound members. Each grid shows its empty-text view
        // when its list has no entries.
        boundAdapter = new EmployeeGridAdapter(appContext, boundEmployees, false);
        unboundAdapter = new EmployeeGridAdapter(appContext, unboundEmployees, true);
        gvEmpYes.setAdapter(boundAdapter);
        gvEmpNo.setAdapter(unboundAdapter);
        gvEmpYes.setEmptyView(tvEmpYesNodata);
        gvEmpNo.setEmptyView(tvEmpNodata);
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
        // Load-more is off, so only a pull-to-refresh reloads the members.
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View v) {
        finish();
    }

    @Override
    public void onRefresh() {
        // With no network the refresh spinner is stopped here, otherwise it would keep spinning
        // with no request behind it.
        if (!AppUtils.isNetworkConnected(appContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
            return;
        }
        dispatchRequest(55);
    }

    @OnItemClick({R.id.gv_emp_yes, R.id.gv_emp_none})
    public void onClickedUser(AdapterView<?> parent, View view, int position, long id) {
        Employee employee = null;
        if (parent.getId() == R.id.gv_emp_yes) {
            employee = boundEmployees.get(position);
        } else {
            employee = unboundEmployees.get(position);
        }
        if (employee.getIsBindToken() == 1) {
            showActionDialog(employee);
        } else {
            if (AccountHelper.getInvitedUserCodes(mAppContext).contains(employee.getUserCode())) {
                showToast(R.drawable.bg_prompt_tip, "今天已经邀请过了！");
                return;
            }
            // Clearing first means request 128 carries exactly this one member.
            inviteUserCodes.clear();
            inviteMailNumbers.clear();
            inviteUserCodes.add(employee.getUserCode());
            inviteMailNumbers.add(employee.getMailNumber());
            dispatchRequest(128);
        }
    }

    @OnClick(R.id.tv_grade_invite)
    public void onekeyInvite(View v) {
        // Fast repeated taps are ignored. The confirm button runs the bulk invite and then
        // dismisses; cancel only dismisses.
        if (!FastClickUtils.isFastClick()) {
            new CommonDialogUtils(
                    this, 1, false,
                    Gravity.CENTER, "提示", "确定要邀请TA开通师生通吗？", -1, "取消", "确定", "",
                    new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            switch (view.getId()) {
                                case R.id.cancel_btn:
                                    dialog.dismiss();
                                    break;
                                case R.id.confirm_btn:
                                    inviteAllUnbound();
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    }, false, true);
        }
    }

    /**
     * Skips members with bind token 1 and the current user. For example, unbound [A, self, B]
     * sends "A|B" as user codes. If nobody qualifies, the toast says either that all members have
     * the app (bound list not empty) or that the class has no members. Any exception is silently
     * dropped.
     */
    private void inviteAllUnbound() {
        try {

            inviteUserCodes.clear();
            inviteMailNumbers.clear();
            for (Employee employee : unboundEmployees) {
                if (employee.getIsBindToken() != 1 && !employee.getUserCode().equals(selfUserCode)) {
                    inviteUserCodes.add(employee.getUserCode());
                    inviteMailNumbers.add(employee.getMailNumber());
                }
            }
            if (inviteUserCodes.size() > 0) {
                dispatchRequest(128);
            } else if (boundEmployees.size() > 0) {
                showToast(R.drawable.bg_prompt_tip, "班级成员已全部安装客户端");
            } else {
                showToast(R.drawable.bg_prompt_tip, "班级下没有成员");
            }

        } catch (Exception ex) {

        }

    }

    @Override
    protected void onDestroy() {
        boundEmployees.clear();
        unboundEmployees.clear();
        super.onDestroy();
    }

    /**
     * 显示点击后的对话框
     */
    private void showActionDialog(final Employee employee) {
        // A grow state of 1 means the member is currently muted, so the menu offers to unmute
        // instead of to mute.
        boolean isShow = false;
        if (employee.getGrowState() == 1) {
            isShow = true;
        } else {
            isShow = false;
        }
        if (actionDialog == null) {
            actionDialog = new ActionBottomDialog(this);
        }
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        } else {
            List<ActionItem> list = new ArrayList<>();
            // The call option is added only when isTabletDevice returns true.
            boolean isShowCall = AppConfig.isTabletDevice(mAppContext);
            if (isShowCall) { //拨打电话
                list.add(new ActionItem(R.color.common_color_3693d5, "拨打电话"));
            }
            // && binds before ||. Identity one always gets the mute option. Identity five gets it
            // only when the viewed department equals the user's own class; otherwise only the
            // space entry is shown.
            if (AccountCache.isIdentityFive(mAppContext) && deptCode.equals(ownDeptCode) || AccountCache.isIdentityOne(mAppContext)) {
                String cutSpeak = isShow ? "解除禁言" : "禁止TA发言";
                list.add(new ActionItem(R.color.common_color_333333, "进入TA的空间"));
                list.add(new ActionItem(R.color.common_color_f46337, cutSpeak));
            } else {
                list.add(new ActionItem(R.color.common_color_333333, "进入TA的空间"));
            }

            if (list.size() > 0) {
                actionDialog.setDataList(list);
                actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int position, ActionItem model) {
                        // The switch matches on the label text, so these cases must stay identical
                        // to the labels added above.
                        switch (model.text) {
                            case "拨打电话": //拨打电话
                                if (StringUtils.isEmpty(employee.getJzTel())) {
                                    showToast(R.drawable.bg_prompt_tip, "暂未取得手机号码");
                                } else {
                                    // The number is kept in a field before dialing. A member with
                                    // no parent phone gets a toast instead.
                                    callNumber = employee.getJzTel();
                                    AppUtils.callPhone(YouErGradeMgmtEmpAct.this, callNumber);
                                }
                                break;
                            case "进入TA的空间"://进入TA的空间
                                UserHomeAct.start(YouErGradeMgmtEmpAct.this, employee.getUserCode(), 0, "");
                                break;
                            case "解除禁言": //解除禁言
                                speakState = 0;
                                // The target and the new state must both be set before dispatch,
                                // because request 57 reads them from the fields.
                                targetUserCode = employee.getUserCode();
                                dispatchRequest(57);
                                break;
                            case "禁止TA发言": //禁止TA发言
                                speakState = 1;
                                targetUserCode = employee.getUserCode();
                                dispatchRequest(57);
                                break;
                        }
                    }
                });
                actionDialog.setShowTitle(false);
                actionDialog.setShowCancelBtn(true);
                actionDialog.show(true, Gravity.BOTTOM);
            }
        }
    }

    /**
     * Translates a request code into a presenter call. Invite codes and mail numbers are joined
     * with "|" in matching order, and the invite also passes gradeId and accountId. Unknown codes
     * do nothing.
     */
    private void dispatchRequest(int requestCode) {
        if (requestCode == 55) { //加载所有
            if (contactType == 1) {//内部成员
                ((GradeEmpPresenter) getPresenter()).loadInnerMembers(accountId, deptCode);
            } else if (contactType == 2 || contactType == 4) {//班级成员
                ((GradeEmpPresenter) getPresenter()).loadClassMembers(deptCode, accountId);
            } else if (contactType == 3) {
                ((GradeEmpPresenter) getPresenter()).loadDeptMembers(deptCode, accountId);
            }

        } else if (requestCode == 128) { //发送邀请
            ((GradeEmpPresenter) getPresenter()).sendInvite(selfUserCode, StringUtils.join(inviteUserCodes, "|"), StringUtils.join(inviteMailNumbers, "|"), gradeId, accountId);

        } else if (requestCode == 57) { //设置发言状态
            ((GradeEmpPresenter) getPresenter()).updateSpeakState(targetUserCode, accountId, speakState);
        }

    }

    @Override
    public void stopRefreshing() {
        // Called by the presenter to end the pull-to-refresh animation once loading is over.
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void showLoadingHint() {
        // The loading hint shows whenever either list is still empty, not only when both are.
        if (boundEmployees.size() <= 0 || unboundEmployees.size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void setBoundEmployees(List<Employee> employees) {
        // Replaces the bound list in place and redraws the grid. An empty result shows the
        // empty-text view.
        boundEmployees.clear();
        boundEmployees.addAll(employees);
        boundAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUnboundEmployees(List<Employee> employees) {
        unboundEmployees.clear();
        unboundEmployees.addAll(employees);
        unboundAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadEmployees() {
        // Lets the presenter ask for a full reload, for example after changing a member's speaking
        // state.
        dispatchRequest(55);
    }

    @Override
    public void markInvited() {
        // Records every user code of the most recent invite batch in AccountCache, whether it came
        // from a single tap or the bulk invite.
        for (String userCode : inviteUserCodes) {
            AccountCache.recordInvitedUser(mAppContext, userCode);
        }
    }
}
