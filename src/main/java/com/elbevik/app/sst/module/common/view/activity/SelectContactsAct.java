/*
 * Lets the user pick classes, departments or individual members from an expandable contact tree
 * and hands the choice back to the caller. A caller opens the screen with start or
 * startFromFragment, which pack the options as intent extras. buildPresenter, reached through
 * injectDependencies, reads those extras and the account data. processLogic then asks the
 * presenter to load departments for the chosen classification, and the presenter drives the screen
 * back through refreshData, updateContentState and the other IView callbacks. On confirm, or on a
 * single-select tap, collectSelected runs, the append callbacks fill the selection strings, and
 * returnResult sets RESULT_OK and finishes.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomExpandableListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.module.account.model.Department;
import com.elbevik.app.sst.module.account.model.Employee;
import com.elbevik.app.sst.module.common.presenter.SelectContactsContract;
import com.elbevik.app.sst.module.common.presenter.SelectContactsPresenter;
import com.elbevik.app.sst.module.common.view.adapter.ContactsExpandableAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SelectContactsAct extends BaseAppMVPActivity<SelectContactsPresenter> implements SelectContactsContract.IView {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.cb_contact_select_all)
    CheckBox cbSelectAll;
    @BindView(R.id.tv_contact_select_t)
    TextView tvSelectCount;
    /**
     * Clicking anywhere in this row toggles cbSelectAll. The row is hidden when allSelectShown is
     * false or when there is no data.
     */
    @BindView(R.id.layout_contact_select_all)
    LinearLayout layoutSelectAll;
    @BindView(R.id.lv_contact_select_classes)
    CustomExpandableListView lvClasses;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private ContactsExpandableAdapter adapter;

    // 当前账号的用户信息
    private String accountSchoolId;
    /**
     * Filled from AccountLogic in buildPresenter and passed to the presenter's load calls.
     */
    private String accountOrgId;
    private int accountUserType;
    private String accountRoleCode;

    public static final int CONTACT_TYPE_STUDENT = 2;
    public static final int CONTACT_TYPE_CLASS = 3;

    /**
     * Index of the group that was last expanded or clicked. getSelectedDepartment reads it, and it
     * is 0 before any interaction.
     */
    private int currentGroupIndex = 0;
    // 是否是多选
    private boolean multiSelect = true;
    // 是否显示全选
    private boolean allSelectShown = true;
    /**
     * Becomes 1 for "teacher" and 2 for "class" or "student" in processLogic. When a group expands
     * outside class mode, it takes that department's own contact type.
     */
    private int contactType = 1;
    // 通讯录所选部门分类
    private String classification;
    // 指定班级
    private String selectedClassCodes;
    // 班级编码
    private String classCodes;
    // 部门编码
    private String deptCodes;
    // 自定义部门编码
    private String customDeptCodes;
    // 班级名称
    private String classNames;
    // 成员邮箱
    private String memberMails;
    // 成员姓名
    private String memberNames;
    // 成员编码
    private String memberCodes;
    // 当前展开的部门编码
    private String deptCode;

    /**
     * Result arrives in the activity's onActivityResult with requestCode. selectedClassCodes is a
     * "|"-joined list such as "c1|c2". The extra keys must match the ones buildPresenter reads,
     * including "selecteClassCodes" as spelled.
     */
    public static void start(Activity activity, String classification, String selectedClassCodes, String title, boolean multiSelect, boolean allSelectShow, int requestCode) {
        Intent intent = new Intent(activity, SelectContactsAct.class);
        intent.putExtra("classification", classification);
        intent.putExtra("selecteClassCodes", selectedClassCodes);
        intent.putExtra("title", title);
        intent.putExtra("isMultiSelect", multiSelect);
        intent.putExtra("isAllSelectShow", allSelectShow);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as start, but the result is delivered to the fragment's onActivityResult.
     */
    public static void startFromFragment(Fragment fragment, String classification, String selectedClassCodes, String title, boolean multiSelect, boolean allSelectShow, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SelectContactsAct.class);
        intent.putExtra("classification", classification);
        intent.putExtra("selecteClassCodes", selectedClassCodes);
        intent.putExtra("title", title);
        intent.putExtra("isMultiSelect", multiSelect);
        intent.putExtra("isAllSelectShow", allSelectShow);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_select_contact;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("确定");
        String title = getIntent().getStringExtra("title");
        // A null or empty title falls back to the default header text.
        headTitle.setText(StringUtils.isEmpty(title) ? "通讯录" : title);
        // Overrides the line above, so the confirm button shows only in multi-select mode. In
        // single-select mode a tap returns the result directly.
        headRight.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        layoutSelectAll.setVisibility(allSelectShown ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initEvent() {

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The append callbacks below are the only code here that fills classCodes,
                // deptCodes and the other result strings. The check that follows therefore sees
                // what collectSelected reported through them.
                getPresenter().collectSelected(getPresenter().getDepartments());
                // Counts as "nothing selected" only when the class, department, custom department
                // and mail strings are all empty. Member codes and names are not checked. Teachers
                // get a different prompt from other accounts.
                if (StringUtils.isEmpty(deptCodes) && StringUtils.isEmpty(customDeptCodes) && StringUtils.isEmpty(memberMails) && StringUtils.isEmpty(classCodes)) {
                    if (AccountLogic.isTeacher(mAppContext)) {
                        showToast(R.drawable.bg_prompt_tip, "当前没有任课班级或学生！");
                    } else {
                        showToast(R.drawable.bg_prompt_tip, "您还未选择发送对象！");
                    }
                } else {
                    returnResult(classCodes, deptCodes, customDeptCodes, classNames, memberMails, memberCodes, memberNames, classification);
                }
            }
        });

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the checkbox, then pushes the new state to every department through the
                // presenter and redraws the list.
                cbSelectAll.setChecked(!cbSelectAll.isChecked());
                boolean checked = cbSelectAll.isChecked();
                cbSelectAll.setChecked(checked);
                getPresenter().setAllChecked(checked, getPresenter().getDepartments());
                adapter.notifyDataSetChanged();
            }
        });

        lvClasses.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                // Recorded before the load so that getSelectedDepartment points at this group when
                // the presenter asks for it.
                currentGroupIndex = i;
                Department department = getPresenter().getDepartments().get(currentGroupIndex);
                if (!classification.equals("class")) {
                    contactType = department.getContactType();
                    deptCode = department.getCode();
                    // Members are loaded lazily, only while the department's employee list is
                    // empty, so expanding the group again does not reload it. In "class" mode
                    // nothing is loaded because groups are the selectable items.
                    if (department.getEmployees().size() == 0) {
                        getPresenter().loadDepartmentMembers(contactType, accountSchoolId, deptCode, accountOrgId);
                    }
                }
            }
        });


        lvClasses.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                currentGroupIndex = groupPosition;
                Department department = getPresenter().getDepartments().get(currentGroupIndex);
                boolean isClick = false;
                // In "class" mode a group is a leaf: the tap toggles it and returns true to
                // consume the click, so the group does not expand. In other modes it returns
                // false, so the list expands the group and the expand listener runs.
                if (classification.equals("class")) {
                    department.changeChecked();
                    isClick = true;
                    if (multiSelect) {
                        getPresenter().updateSelectAllState(getPresenter().getDepartments());
                        adapter.notifyDataSetChanged();
                    } else {
                        // Single select returns at once, with whatever collectSelected gathers
                        // across all departments.
                        getPresenter().collectSelected(getPresenter().getDepartments());
                        returnResult(classCodes, deptCodes, customDeptCodes, classNames, memberMails, memberCodes, memberNames, classification);
                    }
                }
                return isClick;
            }
        });

        lvClasses.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                Department department = getPresenter().getDepartments().get(groupPosition);
                Employee employee = department.getEmployees().get(childPosition);
                employee.changeChecked();
                if (multiSelect) {
                    getPresenter().updateSelectAllState(getPresenter().getDepartments());
                    adapter.notifyDataSetChanged();
                } else {
                    // Clears the group's own checked flag before collecting, so the result follows
                    // the tapped member rather than an earlier group check.
                    department.setChecked(false);
                    getPresenter().collectSelected(getPresenter().getDepartments());
                    returnResult(classCodes, deptCodes, customDeptCodes, classNames, memberMails, memberCodes, memberNames, classification);
                }
                // Returning false leaves the list's default child-click handling in place.
                return false;
            }
        });

    }

    @Override
    protected void processLogic() {
        // An empty or null classification loads nothing and shows no message. An unknown value
        // shows an error toast instead.
        if (!StringUtils.isEmpty(classification)) {
            if (classification.equals("teacher") || classification.equals("class") || classification.equals("student")) {
                // The adapter is created in refreshData, so on the first run it is usually null
                // here and gets the classification from its constructor instead.
                if (adapter != null) {
                    adapter.setClassification(classification);
                }
                switch (classification) {
                    case "teacher":
                        contactType = 1;
                        getPresenter().loadDepartments(contactType, accountSchoolId, accountUserType, accountRoleCode, accountOrgId, classification);
                        break;
                    case "class":
                    case "student":
                        // "class" and "student" share contact type 2 and differ only in the
                        // classification passed to the presenter.
                        contactType = 2;
                        getPresenter().loadDepartments(contactType, accountSchoolId, accountUserType, accountRoleCode, accountOrgId, classification);
                        break;
                    default:
                        finish();
                        break;
                }
            } else {
                showToast(R.drawable.bg_prompt_tip, "部门分类参数classification传入错误");
            }
        }
    }

    @Override
    public void refreshData() {
        // The adapter is built once, on the first refresh, over the presenter's department list.
        // Later refreshes only redraw it.
        if (adapter == null) {
            adapter = new ContactsExpandableAdapter(this, getPresenter().getDepartments(), classification, multiSelect);
            lvClasses.setAdapter(adapter);
            adapter.setOnItemSelectListener(new ContactsExpandableAdapter.OnItemSelectListener() {
                @Override
                public void onItemSelect(int isDefaultClass, HashMap<String, String> deptCodeNameObj) {
                    // Only a value of 1 triggers a recheck of the select-all state. The map
                    // argument is not read here.
                    if (isDefaultClass == 1) {
                        getPresenter().updateSelectAllState(getPresenter().getDepartments());
                    }

                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Department getSelectedDepartment() {
        // Can throw if the department list is shorter than currentGroupIndex + 1, for example when
        // it is empty.
        return getPresenter().getDepartments().get(currentGroupIndex);
    }

    @Override
    public List<String> getPreselectedClassCodes() {
        // "c1|c2" gives ["c1", "c2"]. The pipe is escaped because split takes a regex. An empty or
        // null value gives null, not an empty list.
        return !StringUtils.isEmpty(selectedClassCodes) ? Arrays.asList(selectedClassCodes.split("\\|")) : null;
    }

    @Override
    public void syncSelectAllState() {
        // Checked only when every group is selected, so 3 of 4 leaves it unchecked. With no
        // groups, 0 == 0 checks it.
        cbSelectAll.setChecked(adapter.getSelectedGroups().size() == adapter.getGroupCount());
    }

    @Override
    public void setSelectAllChecked(boolean checked) {
        cbSelectAll.setChecked(checked);
    }

    @Override
    public void appendClassCode(Department department) {
        // The first value stands alone, and later ones are prefixed by the separator: appending A
        // and then B gives "A|B". Codes use "|" and names use ",".
        if (StringUtils.isEmpty(classCodes)) {
            classCodes = department.getCode();
        } else {
            classCodes = classCodes + "|" + department.getCode();
        }
    }

    @Override
    public void appendClassName(Department department) {
        if (StringUtils.isEmpty(classNames)) {
            classNames = department.getName();
        } else {
            // Names use a comma, so "Class 1" then "Class 2" gives "Class 1,Class 2".
            classNames = classNames + "," + department.getName();
        }
    }

    @Override
    public void appendCustomDeptCode(Department department) {
        if (StringUtils.isEmpty(customDeptCodes)) {
            customDeptCodes = department.getCode();
        } else {
            customDeptCodes = customDeptCodes + "|" + department.getCode();
        }
    }

    @Override
    public void appendDeptCode(Department department) {
        if (StringUtils.isEmpty(deptCodes)) {
            deptCodes = department.getCode();
        } else {
            deptCodes = deptCodes + "|" + department.getCode();
        }
    }

    @Override
    public void appendMemberMail(Employee employee) {
        if (StringUtils.isEmpty(memberMails)) {
            // Mail numbers are joined with "|" like the codes.
            memberMails = employee.getMailNumber();
        } else {
            memberMails = memberMails + "|" + employee.getMailNumber();
        }
    }

    @Override
    public void appendMemberName(Employee employee) {
        if (StringUtils.isEmpty(memberNames)) {
            memberNames = employee.getTrueName();
        } else {
            // Member names use a comma, like class names.
            memberNames = memberNames + "," + employee.getTrueName();
        }
    }

    @Override
    public void appendMemberCode(Employee employee) {
        if (StringUtils.isEmpty(memberCodes)) {
            memberCodes = employee.getUserCode();
        } else {
            memberCodes = memberCodes + "|" + employee.getUserCode();
        }
    }


    @Override
    public void updateContentState() {
        // With no data, shows the empty state, with the image chosen per account by AccountLogic.
        if (adapter.getDataCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(
                    AccountLogic.useImageEmptyView(mAppContext) ? R.drawable.img_empty : R.drawable.icon_state_empty,
                    getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void updateSelectAllVisibility() {
        // The row is shown only when there is data and the caller allowed it. With no data it is
        // always hidden.
        if (adapter.getDataCount() > 0) {
            if (!allSelectShown) {
                layoutSelectAll.setVisibility(View.GONE);
            } else {
                layoutSelectAll.setVisibility(View.VISIBLE);
            }
        } else {
            layoutSelectAll.setVisibility(View.GONE);
        }
    }

    /**
     * multiSelect and allSelectShown keep their default of true until this reads the extras. The
     * account fields and classification are likewise unset until then, so initView and
     * processLogic reflect the caller's options only if this has already run.
     */
    public SelectContactsPresenter buildPresenter() {
        accountSchoolId = AccountLogic.getSchoolId(mAppContext);
        accountOrgId = AccountLogic.getOrgId(mAppContext);
        accountUserType = AccountLogic.getUserType(mAppContext);
        accountRoleCode = AccountLogic.getRoleCode(mAppContext);

        classification = getIntent().getStringExtra("classification");
        selectedClassCodes = getIntent().getStringExtra("selecteClassCodes");
        // Missing flags default to true, matching the field initialisers.
        multiSelect = getIntent().getBooleanExtra("isMultiSelect", true);
        allSelectShown = getIntent().getBooleanExtra("isAllSelectShow", true);

        return new SelectContactsPresenter(this, this);
    }

    /**
     * The parameters shadow the fields of the same name, and callers pass those fields. Every
     * extra is put even when null, and the activity finishes right after setting RESULT_OK.
     */
    public void returnResult(String classCodes, String deptCodes, String customDeptCodes, String classNames, String memberMails, String memberCodes, String memberNames, String classification) {
        Intent backData = new Intent();
        backData.putExtra("classCodes", classCodes);
        backData.putExtra("deptCodes", deptCodes);
        backData.putExtra("customDeptCodes", customDeptCodes);
        backData.putExtra("classNames", classNames);
        backData.putExtra("memberMails", memberMails);
        backData.putExtra("memberCodes", memberCodes);
        backData.putExtra("memberNames", memberNames);
        backData.putExtra("classification", classification);
        setResult(RESULT_OK, backData);
        finish();
    }
}
