/*
 * Loads a school's departments and their employees for a contact picker and keeps their check
 * state together. loadContacts stores its query in fields and requests departments with a callback
 * tagged 2. On success that callback marks preselected codes, stamps the contact type and appends
 * to departments. When the type was 1, it switches to 3 and reloads with the same query.
 * loadEmployees uses a callback tagged 3 that attaches the returned employees to the department
 * current at request time.
 */
package com.elbevik.app.sst.common.contact;

import android.app.Activity;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.Department;
import com.elbevik.app.sst.common.model.Employee;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectPresenter3 extends BaseListPresenter<ContactSelectContract3.ContactSelectView> implements ContactSelectContract3.Presenter {

    private Activity activity;

    private ServerApi dataManager;

    /**
     * A successful type 1 load changes this to 3, so later stamped departments and the chained
     * reload use 3.
     */
    private int contactType;

    private String schoolCode;

    private int scope;

    private String classCode;

    private String roleCode;

    private String userType;

    /**
     * Appended to by every department load and cleared only in destroyView, so calling
     * loadContacts again adds to the list rather than replacing it.
     */
    private List<Department> departments = new ArrayList<>();

    public ContactSelectPresenter3(ContactSelectContract3.ContactSelectView view, Activity activity) {
        super(view);
        this.activity = activity;
        dataManager = ServerApi.getInstance();
    }

    @Override
    public void createView() {
        getView().showList();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        departments.clear();
    }

    @Override
    public void loadContacts(int contactType, String schoolCode, int scope, String classCode, String roleCode, String userType) {
        this.contactType = contactType;
        this.schoolCode = schoolCode;
        this.scope = scope;
        this.classCode = classCode;
        this.roleCode = roleCode;
        this.userType = userType;
        dataManager.getDepartmentList(TAG, contactType, schoolCode, scope, classCode, roleCode,
                1, new ContactDataCallback<ArrayList<Department>>(2));
    }

    @Override
    public void loadEmployees(int type, String schoolCode, String parentGroupId, String staffType) {
        dataManager.getEmployeesByType(TAG, type, schoolCode, parentGroupId, staffType, new ContactDataCallback<ArrayList<Employee>>(3));
    }

    @Override
    public void setAllChecked(boolean checked, List<Department> departments) {
        // Applies the flag to each department and to every employee already attached to it.
        for (Department department : departments) {
            department.setChecked(checked);
            for (Employee employee : department.getEmployees()) {
                employee.setChecked(checked);
            }
        }
    }

    @Override
    public void onDepartmentsChecked(List<Department> departmentsSelected) {
        // A checked department is reported as a whole, through showTeacherDepartment for type 3,
        // showDepartment for type 2 or showDepartmentSelected otherwise, then
        // showDepartmentMembers; an unchecked one reports only its individually checked employees.
        for (int i = 0; i != departmentsSelected.size(); i++) {
            Department department = departmentsSelected.get(i);
            if (department.isChecked()) {
                if (department.getContactType() == 3) {
                    getView().showTeacherDepartment(department);
                } else if (department.getContactType() == 2) {
                    getView().showDepartment(department);
                } else {
                    getView().showDepartmentSelected(department);
                }
                getView().showDepartmentMembers(department);
            } else {
                for (Employee employee : department.getEmployees()) {
                    if (employee.isChecked()) {
                        getView().showEmployee(employee);
                        getView().showEmployeeDetail(employee);
                        getView().showEmployeeSelected(employee);
                    }
                }
            }
        }
    }

    @Override
    public void refreshSelectAll(List<Department> departments) {
        // Select-all shows checked only when every department is checked; an empty list counts as
        // all checked.
        boolean checked = true;
        for (Department department : departments) {
            if (!department.isChecked()) {
                checked = false;
                break;
            }
        }
        getView().setSelectAllChecked(checked);
    }

    public List<Department> getDepartments() {
        return departments;
    }

    class ContactDataCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestType;

        // The group whose members are asked for, taken when the request is made.
        private final Department department;

        public ContactDataCallback(int requestType) {
            this.requestType = requestType;
            // Taken when the callback is created, so the result attaches to the department current
            // when loadEmployees ran even if the view moved on; for other request types it stays
            // null.
            this.department = requestType == 3 ? getView().getCurrentDepartment() : null;
        }

        @Override
        public void onStart() {
            // Loading is shown only while departments is still empty, which in practice means the
            // first load.
            if (departments.size() <= 0) {
                getView().showLoading(activity.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int errorType, String errorCode, String message) {
            if (!StringUtils.isEmpty(message)) {
                getView().showToast(R.drawable.bg_prompt_tip, message);
            }
            getView().hideLoading();
            getView().showLoadError();
            getView().finishLoad();
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            if (requestType == 2) {
                try {
                    List<Department> list = (ArrayList<Department>) result.getValue();
                    if (list != null && list.size() > 0) {
                        List<String> selectedList = getView().getSelectedCodes();
                        int index = 0;
                        for (Department department : list) {
                            // Only the first department of a result is flagged as a table header,
                            // and only when the stored userType is "teacher".
                            if (index == 0 && userType.equals("teacher")) {
                                department.setTableHeader(true);
                            }
                            // Departments whose code is among the view's selected codes start
                            // checked.
                            if (!StringUtils.isEmpty(selectedList) && selectedList.contains(department.getCode())) {
                                department.setChecked(true);
                            }
                            department.setContactType(contactType);
                            departments.add(department);
                            index++;
                        }
                        getView().showList();

                        if (!StringUtils.isEmpty(selectedList)) {
                            getView().showEmptyView();
                        }

                        // A type 1 result chains one reload as type 3, whose departments are
                        // appended after the first set; an empty type 1 result does not chain.
                        if (contactType == 1) {
                            contactType = 3;
                            loadContacts(contactType, schoolCode, scope, classCode, roleCode, userType);
                        }
                    } else {
                        // An empty result shows the load error only for types other than 1 and 3.
                        if (contactType != 3 && contactType != 1) {
                            getView().showLoadError();
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            } else if (requestType == 3) {
                try {
                    List<Employee> list = (List<Employee>) result.getValue();
                    if (list != null && list.size() != 0) {
                        // The department's employees are set only for a non-empty result; a
                        // checked department then passes its check to each new employee.
                        department.setEmployees(list);
                        for (Employee employee : list) {
                            // Linked in both directions: the department observes each employee and
                            // each employee observes the department.
                            department.addObserver(employee);
                            employee.addObserver(department);
                            if (department.isChecked()) employee.setChecked(true);
                        }
                    }
                    getView().showList();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
            // These three calls follow every successful response of either type, so showLoadError
            // runs after successful loads too.
            getView().hideLoading();
            getView().showLoadError();
            getView().finishLoad();
        }

    }

}
