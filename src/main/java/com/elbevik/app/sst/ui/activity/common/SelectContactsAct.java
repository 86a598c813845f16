/*
 * Lets the user pick departments, classes, custom groups or single employees from the school
 * address book, and returns the picks to the calling activity as delimited strings. processLogic
 * reads the intent extras, builds the adapter over the shared departments list, and starts loading
 * the group list for the requested classification. For "teacher", the custom-group list is then
 * loaded after the department list. Expanding a group loads its members on demand through
 * syncOptions and onLoadSuccess. Check flags live on the Department and Employee objects, and
 * buildReturnClassesAndMembers then jumpToNext turn them into result extras and finish the
 * activity.
 */
package com.elbevik.app.sst.ui.activity.common;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomExpandableListView;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Department;
import com.elbevik.app.sst.common.model.Employee;
import com.elbevik.app.sst.ui.adapter.common.SelectClassesAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录选择班级， 教师通讯录无班级筛选
 *
 */
@ContentView(R.layout.act_select_classes)
public class SelectContactsAct extends BaseAppFragmentActivity {
    public static final String IS_SHOW_CUSTOM_CLASS = "custom"; // 是否展示自定义组
    public static final String IS_SHOW_SURE_BTN = "isShowSureBtn"; // 是否展示确定按钮
    /**
     * apiType that the adapter passes back through mAdapterListener when a check state has
     * changed, so the select-all box is recomputed.
     */
    public static final int SELECT_ALL_MEMBER = 0x01;
    /**
     * reqType values for syncOptions and onLoadSuccess: one loads the list of groups, the other
     * loads the members of one group.
     */
    public static final int REQUEST_CODE_SELECT_DEPARTMENT = 2;
    public static final int REQUEST_CODE_SELECT_MEMBER = 3;

    @ViewInject(R.id.layoutHead)
    private View layoutHead;
    @ViewInject(R.id.headBack)
    private ImageButton headBack;
    @ViewInject(R.id.headTitle)
    private TextView headTitle;
    @ViewInject(R.id.headRight)
    private Button headRight;
    @ViewInject(R.id.lvClasses)
    private CustomExpandableListView lvClasses;
    @ViewInject(R.id.tvSelectCount)
    private TextView tvSelectCount;
    @ViewInject(R.id.cbSelectAll)
    CheckBox cbSelectAll;
    @ViewInject(R.id.layoutSelectAll)
    private LinearLayout layoutSelectAll;
    /**
     * The same list instance is handed to the adapter, so adding to it and then calling
     * notifyDataSetChanged updates the view; the check flags on its items are the selection state.
     */
    List<Department> departments = new ArrayList<Department>();

    /**
     * Index of the group last expanded or clicked; onLoadSuccess attaches a member list to the
     * group at this index.
     */
    int currentPosion = 0;
    boolean isMultiSelect = true;// 是否多选
    String classification;
    SelectClassesAdapter mAdapter;
    String customDeptCodes; // 子自定义组code(
    // 集合，以|分割)
    String deptCodes; // 部门code（集合，以|分割)
    private String classNames; // 班级名称（集合，以,分割）
    String memberMails; // 教师邮箱（集合，以|分割)
    String classCodes; // 班级code（集合，如果是多选则以|分割)
    private String memberNames; // 教师姓名（集合，以,分割）
    private String memberCodes; // 教师代码（集合，以|分割）
    private boolean isAllSelectShow = true;// 是否展示全选
    private String schoolCode, userCode, userMail;
    private int userType;

    String identifyCode;
    /**
     * Chooses the API in syncOptions, and is stamped on each loaded Department;
     * buildReturnClassesAndMembers uses that stamp to pick which code list a checked group joins.
     */
    int contactType = 1; // 1表示当前为部门列表，2表示当前为班级列表，3为自定义部门

    /**
     * Callback the adapter uses to ask the activity to re-evaluate the select-all box.
     */
    private OnAdapterSyncListener mAdapterListener = new OnAdapterSyncListener() {

        @Override
        public void onSyncOptions(int apiType, HashMap<String, String> params) {
            if (apiType == SELECT_ALL_MEMBER) {

                confirmCheckState();
            }
        }
    };

    @Override
    protected void initEvent() {
        // Confirm builds the result strings first, then returns them only if at least one code
        // list is non-empty; memberMails stands in for members because the three member strings
        // are filled together.
        headRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                buildReturnClassesAndMembers();
                if (StringUtils.isEmpty(deptCodes) && StringUtils.isEmpty(customDeptCodes) && StringUtils.isEmpty(memberMails) && StringUtils.isEmpty(classCodes)) {
                    if (AccountLogic.isNoSubstituteTeacher(mPreferences)) {
                        showToast("当前没有任课班级或学生！");
                    } else {
                        showToast("您还未选择发送对象！");
                    }
                } else {
                    jumpToNext();
                }
            }
        });
        // 返回
        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The checkbox has already toggled when the click arrives, so its new state is pushed down
        // to every department and every loaded employee.
        cbSelectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                boolean isChecked = cbSelectAll.isChecked();
                cbSelectAll.setChecked(isChecked);
                changeSelected(isChecked);
                mAdapter.notifyDataSetChanged();
            }
        });
        // In non-class views, expanding points contactType and identifyCode at this group so the
        // member request targets it. Members are fetched only while the group has none, so a group
        // with loaded members is not fetched again.
        lvClasses.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                currentPosion = groupPosition;
                Department department = departments.get(currentPosion);
                if (!classification.equals("class")) { // 班级当前就是zuo左组列表了，无需处理
                    contactType = department.getContactType();
                    identifyCode = department.getCode();
                    if (department.getEmployees().size() == 0) {
                        syncOptions(REQUEST_CODE_SELECT_MEMBER);
                    }
                }
            }
        });
        // 设置分组点击监听
        lvClasses.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            // In class mode the groups are the selectable items themselves: the click toggles the
            // check, and returning true consumes it so the group does not expand. Other modes
            // return false so the list expands normally.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                currentPosion = groupPosition;
                Department department = departments.get(currentPosion);
                if (classification.equals("class")) {
                    department.changeChecked();
                    if (isMultiSelect) {
                        confirmCheckState();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        buildReturnClassesAndMembers();
                        jumpToNext();
                    }
                    return true;
                }
                return false;
            }
        });
        // 设置分组中的节点点击事件
        lvClasses.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            // Toggles one employee; in single-select mode the pick is returned at once instead of
            // refreshing the list.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                Department department = departments.get(groupPosition);
                Employee employee = department.getEmployees().get(childPosition);
                employee.changeChecked();
                if (isMultiSelect) {
                    mAdapter.notifyDataSetChanged();
                    confirmCheckState();
                } else {
                    buildReturnClassesAndMembers();
                    jumpToNext();
                }
                return false;
            }
        });
    }

    @Override
    protected void processLogic() {
        // The account fields are read here because syncOptions sends them as request parameters.
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        userType = AccountCache.getUserType(mAppContext);
        userMail = AccountCache.getMailNum(mAppContext);

        headRight.setVisibility(View.VISIBLE);
        headRight.setText("确定");
        String title = getIntent().getStringExtra("title");
        headTitle.setText(StringUtils.isEmpty(title) ? "通讯录" : title);
        // Defaults to multi-select. In single-select mode the confirm button is hidden, because
        // tapping an item returns immediately.
        isMultiSelect = getIntent().getBooleanExtra("isMultiSelect", true);
        headRight.setVisibility(isMultiSelect ? View.VISIBLE : View.GONE);
        isAllSelectShow = getIntent().getBooleanExtra("isAllSelectShow", true);
        layoutSelectAll.setVisibility(isAllSelectShow ? View.VISIBLE : View.GONE);
        mAdapter = new SelectClassesAdapter((AppContext) mAppContext, departments, classification,
                isMultiSelect, mAdapterListener);
        lvClasses.setAdapter(mAdapter);

        // 获取当前选择的分类
        classification = getIntent().getStringExtra("classification");
        // With no classification no request is made, and the screen stays with an empty list.
        if (StringUtils.isEmpty(classification)) {
            return;
        }
        if (!(classification.equals("teacher") || classification.equals("class") || classification
                .equals("student"))) {
            showToast("部门分类参数classification传入错误", false);
            return;
        }

        mAdapter.setClassification(classification);
        // "teacher" starts from the department list (contactType 1); "class" and "student" start
        // from the class list (contactType 2).
        if (classification.equals("teacher")) {
            contactType = 1;
            syncOptions(REQUEST_CODE_SELECT_DEPARTMENT);
        } else if (classification.equals("class") || classification.equals("student")) {
            contactType = 2;
            syncOptions(REQUEST_CODE_SELECT_DEPARTMENT);
        } else {
            finish();
        }
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skinResources) {
        // Only the child skin type is styled here. A failed resource lookup is printed, and the
        // remaining views keep their current look.
        switch (skinType) {
        case SKIEN_TYPE_CHILD:
            try {
                int headBgColor = skinResources.getColor("common_head_bg");
                layoutHead.setBackgroundColor(headBgColor);
                Drawable backImg = skinResources.getDrawable("nav_back_bg");
                headBack.setImageDrawable(backImg);
                Drawable checkBoxIcon = skinResources.getDrawable("public_checkbox_bg");
                cbSelectAll.setButtonDrawable(checkBoxIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        setDefaultHeadSkin(headBack, layoutHead);
    }

    /**
     * 判断选择状态
     */
    final void confirmCheckState() {
        // Looks only at department flags, not employees. An empty list leaves the box checked;
        // with three departments and one unchecked, the box is cleared.
        boolean isCheckAll = true;
        for (Department department : departments) {
            if (!department.isChecked()) {
                isCheckAll = false;
                break;
            }
        }
        cbSelectAll.setChecked(isCheckAll);
    }

    /**
     * 选择/取消所有成员
     */
    final void changeSelected(boolean isSelected) {
        // Sets the flag on each department and on each employee already loaded into it. Groups
        // whose members were never fetched get only the department flag.
        for (Department department : departments) {
            department.setChecked(isSelected);
            for (Employee employee : department.getEmployees()) {
                employee.setChecked(isSelected);
            }
        }
    }

    /**
     * 构造返回信息
     */
    final void buildReturnClassesAndMembers() {
        // A checked group adds its code to one of three lists, chosen by its contactType, and its
        // name to classNames, without listing its members. An unchecked group adds each of its
        // checked employees instead. New values are appended to whatever the fields already hold.
        for (int i = 0; i != departments.size(); i++) {
            Department department = departments.get(i);
            if (department.isChecked()) { // 部门被选中了,这里不管班级是单选还是多选
                if (department.getContactType() == 3) { // 自定义组
                    if (StringUtils.isEmpty(customDeptCodes)) {
                        customDeptCodes = department.getCode();
                    } else {
                        customDeptCodes += "|" + department.getCode();
                    }
                } else if (department.getContactType() == 2) { // 班级
                    // Example: classes with codes A1 and A2 both checked give classCodes "A1|A2",
                    // with their names joined by "," in classNames.
                    if (StringUtils.isEmpty(classCodes)) {
                        classCodes = department.getCode();
                    } else {
                        classCodes += "|" + department.getCode();
                    }
                } else {
                    if (StringUtils.isEmpty(deptCodes)) {
                        deptCodes = department.getCode();
                    } else {
                        deptCodes += "|" + department.getCode();
                    }
                }
                if (StringUtils.isEmpty(classNames)) {
                    classNames = department.getName();
                } else {
                    classNames += "," + department.getName();
                }
            } else {
                // Mails and user codes are joined with "|", names with ",", and all three are
                // appended in the same employee order, so positions line up across them.
                for (Employee employee : department.getEmployees()) {
                    if (employee.isChecked()) {
                        if (StringUtils.isEmpty(memberMails)) {
                            memberMails = employee.getMailNumber();
                        } else {
                            memberMails += "|" + employee.getMailNumber();
                        }
                        if (StringUtils.isEmpty(memberNames)) {
                            memberNames = employee.getTrueName();
                        } else {
                            memberNames += "," + employee.getTrueName();
                        }
                        if (StringUtils.isEmpty(memberCodes)) {
                            memberCodes = employee.getUserCode();
                        } else {
                            memberCodes += "|" + employee.getUserCode();
                        }
                    }

                }
            }
        }
    }

    /**
     * Lists with no picks are sent as null extras. The classification is echoed back so the caller
     * can tell which kind of selection it received.
     */
    final void jumpToNext() {
        Intent backData = new Intent();
        backData.putExtra("classCodes", classCodes); // 班级id（字符串）
        backData.putExtra("deptCodes", deptCodes); // 部门code
        backData.putExtra("customDeptCodes", customDeptCodes); // 自定义组code
        backData.putExtra("classNames", classNames); // 班级名称（字符串）
        backData.putExtra("memberMails", memberMails); // 教师邮箱（以|分割）
        backData.putExtra("memberCodes", memberCodes); // 教师code（以|分割）
        backData.putExtra("memberNames", memberNames); // 教师姓名（以,分割）
        backData.putExtra("classification", classification);
        setResult(RESULT_OK, backData);
        finish();
    }

    /**
     * Picks the API method name and parameters from reqType and contactType. A department request
     * needs only account fields, while a member request also sends identifyCode as the department
     * or class code. An unknown contactType shows a toast and sends nothing.
     */
    final void syncOptions(int reqType) {
        JSONObject params = new JSONObject();
        String apiMethod = null;
        if (reqType == REQUEST_CODE_SELECT_DEPARTMENT) {
            if (contactType == 1) {
                apiMethod = "SchoolDepathList";
                params.put("School", schoolCode);
            } else if (contactType == 2) {
                apiMethod = "SchoolClassList";
                params.put("Usercode", userCode);
                params.put("School", schoolCode);
                params.put("Usertype", userType);
            } else if (contactType == 3) {
                apiMethod = "SchoolCustomDepathList";
                params.put("Mailnum", userMail);
                params.put("Usertype", userType);
                params.put("School", schoolCode);
            } else {
                showToast("请求参数不正确！");
                return;
            }
        } else if (reqType == REQUEST_CODE_SELECT_MEMBER) {
            if (contactType == 1) {
                apiMethod = "SchoolDepathUserList";
                params.put("School", schoolCode);
                params.put("Deptcode", identifyCode);
            } else if (contactType == 2) {
                apiMethod = "SchoolClassUserList";
                params.put("Classcode", identifyCode);
                params.put("School", schoolCode);
            } else if (contactType == 3) {
                apiMethod = "SchoolCustomDepathUserList";
                params.put("Deptcode", identifyCode);
                params.put("School", schoolCode);
            } else {
                showToast("请求参数不正确！");
                return;
            }
        } else
            return;
        // contactType and currentPosion are captured when the request is made and written back on
        // success. onLoadSuccess then stamps and attaches data for the request that produced it,
        // even if an expand changed these fields while it was pending.
        final int reqContactType = contactType;
        final int reqPosition = currentPosion;
        request(apiMethod, params, new OnSyncListener() {

            @Override
            public void onSyncSuccess(int totalCount, String response) {
                hideLoading();
                if (reqType == REQUEST_CODE_SELECT_DEPARTMENT) {
                    contactType = reqContactType;
                } else {
                    currentPosion = reqPosition;
                }
                onLoadSuccess(reqType, response);
            }

            @Override
            public void onSyncStart(int totalCount) {
                showLoading(getString(R.string.msg_loading));
            }

            @Override
            public void onSyncError(int errorNo) {
                hideLoading();
            }
        });
    }

    /**
     * synchronized so that two responses cannot interleave their appends to departments or their
     * member attachment.
     */
    final synchronized void onLoadSuccess(int apiType, String result) {
        if (apiType == REQUEST_CODE_SELECT_DEPARTMENT) {
            // Parsed groups are appended, not replacing the list, so department and custom-group
            // results end up in one list. In teacher mode the first group of each batch is flagged
            // as a table header.
            List<Department> listDepartments = com.alibaba.fastjson.JSON.parseArray(result, Department.class);
            if (listDepartments != null && listDepartments.size() > 0) {
                int i = 0;
                for (Department department : listDepartments) {
                    if (i == 0 && classification.equals("teacher")) {
                        department.setTableHeader(true);
                    }
                    // Stamps the type that was in effect for this request, which later decides
                    // where the group's code goes in the result.
                    department.setContactType(contactType);
                    departments.add(department);
                    i++;
                }
                mAdapter.notifyDataSetChanged();
                // 部门列表加载完后继续加载自定义组
                if (contactType == 1) {
                    contactType = 3;
                    syncOptions(REQUEST_CODE_SELECT_DEPARTMENT);
                }
            } else if (!(contactType == 1 || contactType == 3)) {
                showToast("通讯录为空！", false);
            }
        } else if (apiType == REQUEST_CODE_SELECT_MEMBER) {
            // Employees attach to the group at currentPosion, which is set back to the group that
            // made the request before this runs.
            Department department = departments.get(currentPosion);
            // An empty member result leaves the group without employees, so expanding it again
            // requests the members again.
            List<Employee> employees = com.alibaba.fastjson.JSON.parseArray(result, Employee.class);
            if (employees != null && employees.size() != 0) {
                department.setEmployees(employees);
                // 相互关联观察
                for (Employee employee : employees) {
                    // Links each employee and its group as observers of each other, so one's check
                    // state can reach the other. Members of a group that was already checked start
                    // out checked.
                    department.addObserver(employee);
                    employee.addObserver(department);
                    if (department.isChecked()) {
                        employee.setChecked(true);
                    }
                }
            }
            // Refreshes even when no members came back, so the expanded group redraws.
            mAdapter.notifyDataSetChanged();
        }
    }
}
