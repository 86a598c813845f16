/*
 * Shows the members of one class or department in two grids, loaded from the server according to
 * the contactType and deptCode extras of the launching intent. processLogic reads account data and
 * extras, sets up titles, visibility, adapters and pull-to-refresh, then loads the list; every
 * pull and every successful gag change reloads it. Tapping a member whose isBindToken is 1 opens
 * an action sheet for visiting their space or toggling their gag state; tapping any other member,
 * or the invite button, sends invitations. When isIdentityFive holds and deptCode equals the
 * account's class code, a radio group mirrors the cached class data-audit flag, and only a change
 * away from that cached value sends an update request.
 */
package com.elbevik.app.sst.ui.activity.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.model.BaseJson;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.Employee;
import com.elbevik.app.sst.trends.view.activity.UserHomeAct;
import com.elbevik.app.sst.module.account.view.adapter.GradeEmpListAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: GradeMgmtEmpAct
 * @Description: 成员列表(包括部门成员和班级成员)
 */
@ContentView(2130903065)
public class GradeMgmtEmpAct extends BaseAppFragmentActivity implements OnRefreshListener<ScrollView> {

    @ViewInject(R.id.layout_head)
    private View layoutHead;

    @ViewInject(R.id.head_back)
    private ImageButton headBack;

    @ViewInject(R.id.head_title)
    private TextView headTitle;

    @ViewInject(R.id.scrollView)
    PullToRefreshScrollView mRefreshScrollView;

    @ViewInject(R.id.layout_audit)
    private LinearLayout layoutAudit;

    @ViewInject(R.id.gv_emp_yes)
    private CustomGridView gvEmpYes; // 内部成员

    @ViewInject(R.id.gv_emp_no)
    private CustomGridView gvEmpNo; // 未绑卡成员

    @ViewInject(R.id.tv_invite)
    private TextView tvInvite;

    @ViewInject(R.id.tv_title)
    private TextView tvTitle; // "班级成员","内部成员"

    @ViewInject(R.id.rg_auditleave_state)
    private RadioGroup rgAuditState;

    @ViewInject(R.id.rb_state_yes)
    private RadioButton rbStateYes;

    @ViewInject(R.id.rb_state_no)
    private RadioButton rbStateNo;

    @ViewInject(R.id.view_audit_line1)
    private View viewLine1;

    /**
     * Defaults to 2 when the intent carries no contactType extra; 3 also selects the
     * internal-member title and its own list request.
     */
    private int contactType = 2; // 1：内部成员、2：班级成员
    GradeEmpListAdapter yesAdapter, noAdapter;

    /**
     * Starts false and turns true only after the first successful audit-state fetch, so update
     * confirmations are toasted only from then on.
     */
    boolean needShowToast = false;

    private String userCode;
    private String classCode;
    private String schoolCode;
    private String deptCode;
    private String deptName;
    private String trueName;

    /**
     * Backing lists are shared with the adapters; they are cleared and refilled in place so each
     * adapter keeps its reference.
     */
    List<Employee> yesDataList = new ArrayList<Employee>();
    List<Employee> noDataList = new ArrayList<Employee>();

    @Override
    protected void processLogic() {
        userCode = AccountCache.getUserId(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        trueName = AccountCache.getTrueName(mAppContext);
        // The current contactType is passed as the fallback, so a missing extra keeps the default
        // of 2.
        contactType = getIntent().getIntExtra("contactType", contactType);
        deptCode = getIntent().getStringExtra("deptCode");
        deptName = getIntent().getStringExtra("deptName");

        if (!StringUtils.isEmpty(deptName)) {
            headTitle.setText(deptName);
        }

        if (contactType == 2) {
            tvTitle.setText("班级成员");
        } else if (contactType == 1 || contactType == 3) {
            tvTitle.setText("内部成员");
        }

        // Sets the radio buttons from the cached flag first; the change handler then sees the
        // selected value match the cache and sends no request.
        initAuditState();

        // 班级审核区块显示权限：班主任此模块才显示，其他人都不显示&部门模块不显示
        if (AccountCache.isIdentityFive(mAppContext) && deptCode.equals(classCode)) {
            layoutAudit.setVisibility(View.VISIBLE);
            viewLine1.setVisibility(View.VISIBLE);
            syncGetAuditState();
        } else {
            layoutAudit.setVisibility(View.GONE);
            viewLine1.setVisibility(View.GONE);
        }

        // 家长不允许邀请绑卡
        if (AccountCache.getIdentity(mAppContext) == 3) {
            tvInvite.setVisibility(View.INVISIBLE);
        } else {
            tvInvite.setVisibility(View.VISIBLE);
        }

        // 设置为下拉刷新
        mRefreshScrollView.setMode(Mode.PULL_FROM_START);
        // Only pulling from the top is enabled, and each pull calls onRefresh, which reloads the
        // list.
        mRefreshScrollView.setOnRefreshListener(this);

        yesAdapter = new GradeEmpListAdapter(mAppContext, yesDataList, false);
        noAdapter = new GradeEmpListAdapter(mAppContext, noDataList, true);
        gvEmpYes.setAdapter(yesAdapter);
        gvEmpNo.setAdapter(noAdapter);

        // The list request is sent only after both adapters are attached, so the success callback
        // can notify them.
        syncEmployeeList();
    }

    @OnClick(R.id.head_back)
    public void goBack(View v) {
        finish();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        mRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
        syncEmployeeList();
    }

    /**
     * 点击事件
     *
     * @param pos
     */
    @OnItemClick({R.id.gv_emp_yes, R.id.gv_emp_no})
    public void onClickedUser(AdapterView<?> parent, View view, int pos, long id) {
        final Employee employee;
        // The tapped grid is told apart by view id so that pos indexes the matching backing list.
        if (parent.getId() == R.id.gv_emp_yes) {
            employee = yesDataList.get(pos);
        } else {
            employee = noDataList.get(pos);
        }

        // Members with isBindToken equal to 1 get the action sheet; all others go down the
        // invitation path.
        if (employee.getIsBindToken() == 1) {
            operEntrance(employee);
        } else {//绑卡的不能邀请
            // 判断是否已经发送过邀请
            if (AppPrefs.getInvitedUserCodes(mAppContext).contains(employee.getUserCode())) {
                showToast("今天已经邀请过了！");
            } else {
                List<String> userCodes = new ArrayList<String>();
                List<String> mailNumbers = new ArrayList<String>();
                userCodes.add(employee.getUserCode());
                mailNumbers.add(employee.getMailNumber());
                // A single invite still uses lists so it shares the joined-parameter format of the
                // bulk invite.
                syncInvite(userCodes, mailNumbers);
            }
        }
    }

    /**
     * 一键邀请
     */
    @OnClick(R.id.tv_invite)
    public void onekeyInvite(View view) {
        // Repeated rapid taps are ignored so the same batch is not sent twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        try {
            List<String> userCodes = new ArrayList<String>();
            List<String> mailNumbers = new ArrayList<String>();
            for (Employee employee : noDataList) {
                // The current user is skipped even when unbound. The two lists grow together, so
                // position i in each belongs to the same member.
                if (employee.getIsBindToken() != 1 && !employee.getUserCode().equals(userCode)) {//绑卡的用户不能邀请
                    userCodes.add(employee.getUserCode());
                    mailNumbers.add(employee.getMailNumber());
                }
            }
            // With no invitable member, the toast depends on whether the other grid has entries.
            if (userCodes.size() > 0) {
                syncInvite(userCodes, mailNumbers);
            } else {
                if (yesDataList.size() > 0) {
                    showToast("班级成员都被邀请了");
                } else {
                    showToast("班级下没有成员");
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * 审核（State）状态事件
     *
     * @param group
     * @param checkedId
     */
    @OnRadioGroupCheckedChange(R.id.rg_auditleave_state)
    public void onSateCheckedChanged(RadioGroup group, int checkedId) {
        int auditCode = 0;
        // The cached flag is compared with the selection so that programmatic checks matching the
        // cache, as from initAuditState, send no request. Example: cache true, user taps the no
        // button, auditCode becomes 0, true differs from false, so an update with 0 is sent.
        boolean isChecked = AccountCache.getClassDataAudit(mAppContext);
        switch (checkedId) {
            case R.id.rb_state_yes:
                auditCode = 1;
                break;
            case R.id.rb_state_no:
                auditCode = 0;
                break;
        }
        if (isChecked == (auditCode == 1)) {
            return;
        } else {
            syncUpdateAuditState(auditCode);
        }
    }

    @Override
    protected void onDestroy() {
        // The shared lists are emptied before the base class tears down.
        yesDataList.clear();
        noDataList.clear();
        super.onDestroy();
    }

    /**
     * 弹出邀请禁言等操作面板
     */
    private void operEntrance(final Employee employee) {
        String[] menuString = null;
        // A growState of 1 marks the member as gagged and decides both the menu label and the
        // value sent.
        final boolean isGag = employee.getGrowState() == 1;

        // && binds tighter than ||, so isIdentityOne alone is enough to show the gag item, while
        // isIdentityFive also needs deptCode to equal the class code.
        if (AccountCache.isIdentityFive(mAppContext) && deptCode.equals(classCode)
                || AccountCache.isIdentityOne(mAppContext)) {// 班主任才显示禁言权限
            menuString = new String[]{"进入TA的空间", isGag ? "解除禁言" : "禁止TA发言"};
        } else {
            menuString = new String[]{"进入TA的空间"};
        }
        ActionSheet.init(this).setTitle("").setTheme(2131165184).setItemTexts(menuString)
                .setItemClickListener(new ActionSheet.ItemClikListener() {
                    @Override
                    public void onitemClick(ActionSheet dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(mAppContext,
                                    UserHomeAct.class);
                            intent.putExtra("userCode",
                                    employee.getUserCode());
                            intent.putExtra("trueName",
                                    employee.getTrueName());
                            intent.putExtra("classCode",
                                    employee.getClassCode());
                            intent.putExtra("className",
                                    employee.getClassName());
                            intent.putExtra("avatar",
                                    employee.getAvatar());
                            startActivity(intent);
                        }
                        if (which == 1) {
                            // Toggles the state: a gagged member (growState 1) is sent 0, any
                            // other member is sent 1.
                            int auditCode = isGag ? 0 : 1;
                            syncGagState(auditCode, employee.getUserCode(), "grow");
                        }
                    }

                }).setCancelText("取消").show();
    }

    /**
     * 加载班级人员成员列表
     */
    final void syncEmployeeList() {
        String url = null;
        OnSyncListener callBack = new OnSyncListener() {

            @Override
            public void onSyncStart(int code) {
                // The blocking loader appears whenever either grid is empty, as on first load; a
                // refresh with both grids filled shows only the pull indicator.
                if (yesDataList.size() <= 0 || noDataList.size() <= 0) {
                    showLoading(getString(2131361890));
                }
            }

            @Override
            public void onSyncSuccess(int code, String result) {
                // The parsed array is split by Employee.parseJsonArray2 into two lists under the
                // keys dataList1 and dataList2, which feed the upper and lower grids.
                HashMap<String, List<Employee>> map = Employee.parseJsonArray2(JSON.parseArray(result, Employee.class));
                List<Employee> data1 = map.get("dataList1");
                List<Employee> data2 = map.get("dataList2");
                // If both parsed lists are null or empty, the current entries are kept and only a
                // message is shown. Otherwise both lists are replaced, and a single null or empty
                // list empties its section.
                if ((data1 == null || data1.isEmpty()) && (data2 == null || data2.isEmpty())) {
                    showToast(getString(2131361892));
                } else {
                    yesDataList.clear();
                    if (data1 != null) {
                        yesDataList.addAll(data1);
                    }
                    yesAdapter.notifyDataSetChanged();
                    noDataList.clear();
                    if (data2 != null) {
                        noDataList.addAll(data2);
                    }
                    noAdapter.notifyDataSetChanged();
                }
                hideLoading();
                // Both the success and error paths end the pull animation so the view does not
                // stay in the refreshing state.
                mRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onSyncError(int code) {
                hideLoading();
                mRefreshScrollView.onRefreshComplete();
            }

        };

        JSONObject params = new JSONObject();
        // contactType picks the endpoint and its parameters: 1 and 3 send Deptcode, 2 sends the
        // same deptCode as Classcode, and any other value returns without a request.
        if (contactType == 1) {
            url = "SchoolDepathUserList";
            params.put("School", schoolCode);
            params.put("Deptcode", deptCode);
        } else if (contactType == 2) {
            url = "SchoolClassUserList";
            params.put("Classcode", deptCode);
            params.put("School", schoolCode);
        } else if (contactType == 3) {
            url = "SchoolCustomDepathUserList";
            params.put("Deptcode", deptCode);
            params.put("School", schoolCode);
        } else {
            return;
        }
        request(url, params, callBack);
    }

    /**
     * 获取当前班级共享数据的修改权限
     */
    private void syncGetAuditState() {

        OnSyncListener callBack = new OnSyncListener() {

            @Override
            public void onSyncStart(int code) {

            }

            @Override
            public void onSyncSuccess(int code, String result) {
                try {
                    WinChooseClass info = JSON.parseObject(result, WinChooseClass.class);
                    if (info != null) {
                        // The server value 1 is stored as true; initAuditState then moves the
                        // radio buttons, and the change handler finds them equal to the new cache
                        // and sends nothing.
                        AccountCache.saveClassDataAudit(mAppContext, info.getSSTDataAudit() == 1);
                        needShowToast = false;
                        initAuditState();
                        needShowToast = true;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onSyncError(int code) {

            }

            @Override
            public boolean isShowErrorMsg() {
                // Errors on this background fetch are not shown to the user.
                return false;
            }

        };

        JSONObject params = new JSONObject();
        params.put("school", schoolCode);
        params.put("classcode", deptCode);
        request("SchoolClassInfo", params, callBack);
    }

    /**
     * 更改班级共享数据的修改权限
     *
     * @param auditCode "0不可修改，1可修改"
     */
    private void syncUpdateAuditState(final int auditCode) {

        OnSyncListener callBack = new OnSyncListener() {

            @Override
            public void onSyncStart(int code) {

            }

            @Override
            public void onSyncSuccess(int code, String result) {
                hideLoading();
                if (needShowToast) {
                    showToast("修改成功！", true);
                }

                // The cache is written only on success, so later comparisons in the change handler
                // use the value the server accepted.
                AccountCache.saveClassDataAudit(mAppContext, auditCode == 1);
            }

            @Override
            public void onSyncError(int code) {
                hideLoading();
            }

        };

        JSONObject params = new JSONObject();
        params.put("user", userCode);
        params.put("school", schoolCode);
        params.put("auditcode", auditCode);
        params.put("classcode", deptCode);
        request("UpdateClassAudit", params, callBack);
    }

    /**
     * 禁言或解除禁言
     */
    final void syncGagState(final int auditCode, String userCode, String type) {

        OnSyncListener callBack = new OnSyncListener() {

            @Override
            public void onSyncStart(int code) {
                showLoading(getString(2131361897));
            }

            @Override
            public void onSyncSuccess(int code, String result) {
                hideLoading();
                // Reloading the list refreshes each member's growState, so the next action sheet
                // shows the updated label.
                syncEmployeeList();
            }

            @Override
            public void onSyncError(int code) {
                hideLoading();
            }

        };

        JSONObject params = new JSONObject();
        params.put("user", userCode);
        params.put("school", schoolCode);
        params.put("auditcode", auditCode);
        params.put("cmd", type);
        request("UpdateUserAudit", params, callBack);

    }

    /**
     * 发送邀请
     *
     * @param userCodes 用户码，多个时用|
     * @param mails     邮箱,多个时用|
     */
    private void syncInvite(final List<String> userCodes, List<String> mails) {

        OnSyncListener callback = new OnSyncListener() {

            @Override
            public void onSyncStart(int code) {
                showLoading("邀请发送中");
            }

            @Override
            public void onSyncSuccess(int code, BaseJson base) {
                hideLoading();
                String message = base.getResultMessage();
                // An empty message, or the literal text null, counts as plain success and gets the
                // default toast.
                if (StringUtils.isEmpty(message) || "null".equals(message)) {
                    showToast("邀请已发送", true);
                } else {
                    showToast(message);
                }

                // 不管邀请成功还是失败，记录已邀请的成员
                for (String unBindAccount : userCodes) {
                    AccountCache.recordInvitedUser(mAppContext, unBindAccount);
                }
            }

            @Override
            public void onSyncSuccess(int code, String object) {

            }

            @Override
            public void onSyncError(int code) {
                hideLoading();
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }

        };
        JSONObject params = new JSONObject();
        params.put("user", userCode);
        params.put("buser", StringUtils.join(userCodes, "|"));
        params.put("bmail", StringUtils.join(mails, "|"));
        params.put("truename", trueName);
        params.put("bschool", schoolCode);
        request("SendYaoqing", params, callback);

    }

    /**
     * 初始化审核（State）状态
     */
    final void initAuditState() {
        // Exactly one of the two buttons is checked, matching the cached flag.
        if (AccountCache.getClassDataAudit(mAppContext)) {
            rbStateYes.setChecked(true);
        } else {
            rbStateNo.setChecked(true);
        }
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        // Only the child skin type restyles the views; any other type leaves them unchanged.
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skinType, skin, headBack, layoutHead);
                    tvInvite.setTextColor(skin.getColor("common_color_red"));
                    rbStateYes.setCompoundDrawablesWithIntrinsicBounds(skin.getDrawable("public_radio_button"), null, null, null);
                    rbStateNo.setCompoundDrawablesWithIntrinsicBounds(skin.getDrawable("public_radio_button"), null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        setDefaultHeadSkin(headBack, layoutHead);
        // Restores the invite text color that the child skin sets to red.
        tvInvite.setTextColor(ColorUtils.getColor(this, 2131230895));
    }

}
