/*
 * Contact picker that runs in one of three modes set by the "classification" extra: "teacher",
 * "class" or "student". createPresenter reads account data and the launch extras, processLogic
 * asks the presenter to load groups, and the presenter reports back through showList, finishLoad
 * and showLoadError. Groups are departments or classes in an expandable list; employees are loaded
 * per group on first expand. On confirm, or on a tap in single-select mode, the presenter walks
 * the departments, the show* callbacks append codes and names to the selected* strings, and
 * submitSelection returns them to the caller as result extras.
 */
package com.elbevik.app.sst.common.view.activity;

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
import com.elbevik.app.sst.common.contact.ContactSelectContract3;
import com.elbevik.app.sst.common.contact.ContactSelectPresenter3;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Department;
import com.elbevik.app.sst.common.model.Employee;
import com.elbevik.app.sst.common.view.adapter.DepartmentExpandableAdapter;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SelectContactsAct extends BaseAppMVPActivity<ContactSelectPresenter3> implements ContactSelectContract3.ContactSelectView {

    public static final int CLASS_TYPE_TEACHER = 2;
    public static final int CLASS_TYPE_CLASS = 3;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.cb_contact_select_all)
    CheckBox cbSelectAll;
    @BindView(R.id.tv_contact_select_t)
    TextView tvSelectCount;
    @BindView(R.id.layout_contact_select_all)
    LinearLayout layoutSelectAll;
    @BindView(R.id.lv_contact_select_classes)
    CustomExpandableListView lvClasses;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    /**
     * Index of the last expanded or clicked group; getCurrentDepartment reads the department at
     * this index.
     */
    private int groupPosition = 0;
    /**
     * These selected* strings start null and are only ever appended to: codes and mail numbers are
     * joined with "|", names with ",".
     */
    private String selectedClassCodes;
    private String selectedClassNames;
    private String selectedDeptCodes;
    private String selectedCustomDeptCodes;
    private String selectedMemberMails;
    private String selectedMemberCodes;
    private String selectedMemberNames;
    /**
     * Delegates to createPresenter, which also fills the account and intent fields; until that
     * runs, isMultiSelect and isAllSelectShow keep their true defaults.
     */
    @Override
    public ContactSelectPresenter3 injectDependencies() {
        return createPresenter();
    }

    private String schoolCode;
    private String userCode;
    private String currentDeptCode;
    private String classification;
    private String unitCode;
    private int userRole;
    /**
     * Raw "|"-separated class codes from the "selecteClassCodes" extra; getSelectedCodes splits it
     * on demand.
     */
    private String presetClassCodes;

    private DepartmentExpandableAdapter adapter;

    private boolean isMultiSelect = true;
    private boolean isAllSelectShow = true;
    /**
     * 1 for "teacher" and 2 for "class" or "student" in processLogic; expanding a group replaces
     * it with that department's own contact type.
     */
    private int contactType = 1;

    /**
     * The extra keys here must match the ones read in createPresenter and initView, including the
     * "selecteClassCodes" spelling. The result comes back to the caller's onActivityResult under
     * requestCode.
     */
    public static void startFromActivity(Activity context, String classification, String classcodes,
                                         String title, boolean isMultiSelect, boolean isAllSelectShow, int
                                                 requestCode) {
        Intent intent = new Intent(context, SelectContactsAct.class);
        intent.putExtra("classification", classification);
        intent.putExtra("selecteClassCodes", classcodes);
        intent.putExtra("title", title);
        intent.putExtra("isMultiSelect", isMultiSelect);
        intent.putExtra("isAllSelectShow", isAllSelectShow);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as startFromActivity, but the result is delivered to the fragment instead of its
     * activity.
     */
    public static void startFromFragment(Fragment fragment, String classification, String classcodes,
                                         String title, boolean isMultiSelect, boolean isAllSelectShow, int
                                                 requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SelectContactsAct.class);
        intent.putExtra("classification", classification);
        intent.putExtra("selecteClassCodes", classcodes);
        intent.putExtra("title", title);
        intent.putExtra("isMultiSelect", isMultiSelect);
        intent.putExtra("isAllSelectShow", isAllSelectShow);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_select_contact;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("确定");
        String title = getIntent().getStringExtra("title");
        // Uses a default header text when no title extra was passed or it is empty.
        headTitle.setText(StringUtils.isEmpty(title)?"通讯录":title);

        // Overrides the VISIBLE set above: the confirm button only appears in multi-select mode,
        // because single-select submits as soon as an item is tapped.
        headRight.setVisibility(isMultiSelect ? View.VISIBLE : View.GONE);
        layoutSelectAll.setVisibility(isAllSelectShow ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void initEvent() {
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This call must come first: it walks the departments and triggers the show*
                // callbacks that fill the strings tested below.
                getPresenter().onDepartmentsChecked(getPresenter().getDepartments());
                // Only the class, department, custom department and member mail strings are
                // tested. If all four are empty, a toast is shown and nothing is returned, with
                // the toast text chosen by AccountCache.isIdentity6.
                if (StringUtils.isEmpty(selectedDeptCodes) && StringUtils.isEmpty(selectedCustomDeptCodes) && StringUtils.isEmpty(selectedMemberMails) && StringUtils
                        .isEmpty(selectedClassCodes)){
                    if(AccountCache.isIdentity6(mAppContext)){
                        showToast(R.drawable.bg_prompt_tip, "当前没有任课班级或学生！");
                    } else {
                        showToast(R.drawable.bg_prompt_tip, "您还未选择发送对象！");
                    }

                } else {
                    submitSelection(selectedClassCodes, selectedDeptCodes, selectedCustomDeptCodes,
                            selectedClassNames, selectedMemberMails,selectedMemberCodes,selectedMemberNames, classification);
                }
            }
        });
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        layoutSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row flips the checkbox. The new state is then pushed to
                // every department through the presenter, and the adapter is redrawn to show it.
                cbSelectAll.setChecked(!cbSelectAll.isChecked());
                boolean checked = cbSelectAll.isChecked();
                cbSelectAll.setChecked(checked);
                getPresenter().setAllChecked(checked, getPresenter().getDepartments());
                adapter.notifyDataSetChanged();
            }

        });
        lvClasses.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                SelectContactsAct.this.groupPosition = groupPosition;
                Department department = getPresenter().getDepartments().get(SelectContactsAct.this.groupPosition);
                // Class groups have no member list to fetch. In the other modes the expanded
                // department's type and code are stored so the employee load and later callbacks
                // use them.
                if (!classification.equals("class")) {
                    contactType = department.getContactType();
                    currentDeptCode = department.getCode();
                    // members of a department are loaded lazily on first expand
                    if (department.getEmployees().size() == 0) {
                        getPresenter().loadEmployees(contactType, schoolCode, currentDeptCode, userCode);
                    }
                }
            }
        });

        lvClasses.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                // Returning true consumes the click so the group does not expand. Only "class"
                // mode does this, toggling the group's check instead; the other modes return
                // false, so the list expands the group and onGroupExpand runs.
                boolean groupExpandStatus = false;
                SelectContactsAct.this.groupPosition = groupPosition;
                Department department = getPresenter().getDepartments().get(SelectContactsAct.this.groupPosition);
                if (classification.equals("class")) {
                    groupExpandStatus = true;
                    department.changeChecked();
                    // Multi-select only updates the select-all state and redraws. Single-select
                    // gathers the selection right away and closes with this one toggled class.
                    if (isMultiSelect) {
                        getPresenter().refreshSelectAll(getPresenter().getDepartments());
                        adapter.notifyDataSetChanged();
                    } else {
                        getPresenter().onDepartmentsChecked(getPresenter().getDepartments());
                        submitSelection(selectedClassCodes, selectedDeptCodes, selectedCustomDeptCodes,
                                selectedClassNames, selectedMemberMails,selectedMemberCodes,selectedMemberNames, classification);
                    }
                }
                return groupExpandStatus;
            }
        });

        lvClasses.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int
                    childPosition, long l) {
                // Always false, so the list's own child-click handling still runs after this
                // listener.
                boolean groupExpandStatus = false;
                Department department = getPresenter().getDepartments().get(groupPosition);
                Employee employee = department.getEmployees().get(childPosition);

                employee.changeChecked();
                if (isMultiSelect) {
                    getPresenter().refreshSelectAll(getPresenter().getDepartments());
                    adapter.notifyDataSetChanged();
                }else {
                    // In single-select mode the parent group's check is cleared before the
                    // selection is gathered, then the result is submitted at once.
                    department.setChecked(false);
                    getPresenter().onDepartmentsChecked(getPresenter().getDepartments());
                    submitSelection(selectedClassCodes, selectedDeptCodes, selectedCustomDeptCodes,
                            selectedClassNames, selectedMemberMails,selectedMemberCodes,selectedMemberNames, classification);
                }
                return groupExpandStatus;
            }
        });

    }

    @Override
    protected void processLogic() {
        // An empty or null classification loads nothing and shows no message. Any value other than
        // the three known ones shows a toast and also loads nothing.
        if (!StringUtils.isEmpty(classification)) {
            if (!classification.equals("teacher") && !classification.equals("class") && !classification.equals
                    ("student")) {
                showToast(R.drawable.bg_prompt_tip,"部门分类参数classification传入错误");
            } else {
                // The adapter is only created in showList, so this applies only when the list
                // already exists from an earlier load.
                if (adapter != null) {
                    adapter.setUserType(classification);
                }
                // The check above admits only the three listed values, so the default branch is
                // never reached.
                switch (classification) {
                    case "teacher":
                        contactType = 1;
                        getPresenter().loadContacts(contactType, schoolCode,userRole,unitCode, userCode, classification);
                        break;
                    case "class":
                    case "student":
                        contactType = 2;
                        getPresenter().loadContacts(contactType, schoolCode,userRole,unitCode, userCode, classification);
                        break;
                    default:
                        finish();
                        break;
                }
            }
        }

    }

    @Override
    public void showList() {
        // The first call builds the adapter over the presenter's departments and attaches it;
        // later calls only redraw.
        if (adapter == null) {
            adapter = new DepartmentExpandableAdapter(this, getPresenter().getDepartments(), classification, isMultiSelect);
            lvClasses.setAdapter(adapter);
            adapter.setOnCheckChangeListener(new DepartmentExpandableAdapter.DepartmentCheckListener() {
                @Override
                public void onCheckChanged(int count, HashMap<String, String> ids) {
                    // Only a count of exactly 1 triggers a select-all refresh; the ids map is not
                    // used here.
                    if (count == 1) {
                        getPresenter().refreshSelectAll(getPresenter().getDepartments());
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Department getCurrentDepartment() {
        return getPresenter().getDepartments().get(groupPosition);
    }

    @Override
    public List<String> getSelectedCodes() {
        // The pipe is escaped because split takes a regex; for example "C1|C2" gives [C1, C2]. An
        // empty or null preset returns null instead of an empty list.
        return !StringUtils.isEmpty(presetClassCodes) ? Arrays.asList(presetClassCodes.split("\\|")) : null;
    }

    @Override
    public void showEmptyView() {
        // Despite the name, this only syncs the select-all box: it is checked when every group is
        // checked, for example 3 checked out of 3. The adapter must already exist.
        cbSelectAll.setChecked(adapter.getCheckedDepartments().size() == adapter.getGroupCount());
    }

    @Override
    public void setSelectAllChecked(boolean checked) {
        cbSelectAll.setChecked(checked);
    }


    @Override
    public void showDepartment(Department department) {
        // Appends the class code: the first call gives "A" and the second gives "A|B".
        if (StringUtils.isEmpty(selectedClassCodes)) {
            selectedClassCodes = department.getCode();
        } else {
            selectedClassCodes = selectedClassCodes + "|" + department.getCode();
        }
    }


    @Override
    public void showDepartmentMembers(Department department) {
        // Class names are joined with commas, so two calls give "Class 1,Class 2".
        if (StringUtils.isEmpty(selectedClassNames)) {
            selectedClassNames = department.getName();
        } else {
            selectedClassNames = selectedClassNames+ ","  + department.getName();
        }
    }

    @Override
    public void showTeacherDepartment(Department department) {
        // Custom department codes are pipe-joined, the same way as class codes.
        if (StringUtils.isEmpty(selectedCustomDeptCodes)) {
            selectedCustomDeptCodes = department.getCode();
        } else {
            selectedCustomDeptCodes = selectedCustomDeptCodes + "|" + department.getCode();
        }
    }

    @Override
    public void showDepartmentSelected(Department department) {
        // Regular department codes are pipe-joined into a separate string from the custom ones.
        if (StringUtils.isEmpty(selectedDeptCodes)) {
            selectedDeptCodes = department.getCode();
        } else {
            selectedDeptCodes = selectedDeptCodes + "|" + department.getCode();
        }
    }

    @Override
    public void showEmployee(Employee employee) {
        // Mail numbers are pipe-joined; this string is one of the four that the confirm check
        // requires to be non-empty.
        if (StringUtils.isEmpty(selectedMemberMails)) {
            selectedMemberMails = employee.getMailNumber();
        } else {
            selectedMemberMails = selectedMemberMails + "|" + employee.getMailNumber();
        }
    }

    @Override
    public void showEmployeeDetail(Employee employee) {
        // Employee real names are comma-joined, matching the class-name format.
        if (StringUtils.isEmpty(selectedMemberNames)) {
            selectedMemberNames = employee.getTrueName();
        } else {
            selectedMemberNames = selectedMemberNames+ "," + employee.getTrueName();
        }
    }

    @Override
    public void showEmployeeSelected(Employee employee) {
        // Employee user codes are pipe-joined; the confirm check does not test this string.
        if (StringUtils.isEmpty(selectedMemberCodes)) {
            selectedMemberCodes = employee.getUserCode();
        } else {
            selectedMemberCodes = selectedMemberCodes + "|" + employee.getUserCode();
        }
    }

    /**
     * Account values come from AccountCache and the mode and presets come from the launch intent.
     * Both boolean extras default to true when absent.
     */
    public ContactSelectPresenter3 createPresenter() {
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        userRole = AccountCache.getUserType(mAppContext);
        unitCode = AccountCache.getMailNum(mAppContext);
        classification = getIntent().getStringExtra("classification");
        presetClassCodes = getIntent().getStringExtra("selecteClassCodes");
        isMultiSelect = getIntent().getBooleanExtra("isMultiSelect", true);
        isAllSelectShow = getIntent().getBooleanExtra("isAllSelectShow", true);
        return new ContactSelectPresenter3(this, this);
    }


    /**
     * Unset selections are passed as null extras. setResult followed by finish delivers RESULT_OK
     * and this intent to whoever started the activity for a result.
     */
    public void submitSelection(String classCodes, String deptCodes, String customDeptCodes,String classNames,
                                String memberMails,String memberCodes,String memberNames, String classification) {
        Intent intent = new Intent();
        intent.putExtra("classCodes", classCodes);
        intent.putExtra("deptCodes", deptCodes);
        intent.putExtra("customDeptCodes", customDeptCodes);
        intent.putExtra("classNames", classNames);
        intent.putExtra("memberMails", memberMails);
        intent.putExtra("memberCodes", memberCodes);
        intent.putExtra("memberNames", memberNames);
        intent.putExtra("classification", classification);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showLoadError() {
        // Needs the adapter from showList. If items already exist they stay visible; otherwise the
        // empty-state view is shown.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty,getString(R.string.empty_title_text), null);
        }
    }

    @Override
    public void finishLoad() {
        // The select-all row is hidden when there are no items, and otherwise follows
        // isAllSelectShow.
        if (adapter.getItemCount() > 0) {
            if (!isAllSelectShow) {
                layoutSelectAll.setVisibility(View.GONE);
            } else {
                layoutSelectAll.setVisibility(View.VISIBLE);
            }
        } else {
            layoutSelectAll.setVisibility(View.GONE);
        }
    }
}
