/*
 * Declares the contract for a contact picker. The presenter loads departments and their employees,
 * sets or reads check state across a department list, and reports checked departments or employees
 * to the view. The view supplies the codes already selected and hosts the list, error, empty and
 * select-all displays.
 */
package com.elbevik.app.sst.common.contact;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Department;
import com.elbevik.app.sst.common.model.Employee;

import java.util.List;

public interface ContactSelectContract3 {

    interface Presenter {

        void loadContacts(int contactType, String schoolCode, int scope, String classCode, String roleCode, String userType);

        void loadEmployees(int contactType, String teacherSingleUserCheckable, String groupId, String userType);

        void setAllChecked(boolean checked, List<Department> departments);

        void onDepartmentsChecked(List<Department> departmentsSelected);

        void refreshSelectAll(List<Department> departments);

    }

    interface ContactSelectView extends MvpContract.MvpView<ContactSelectPresenter3> {

        void showList();

        void showDepartment(Department department);

        void showDepartmentMembers(Department department);

        void showEmptyView();

        void showDepartmentSelected(Department department);

        void showEmployee(Employee employee);

        void showEmployeeDetail(Employee employee);

        void showTeacherDepartment(Department department);

        void showEmployeeSelected(Employee employee);

        /**
         * The presenter reads this when an employee load starts, to know which department the
         * returned employees belong to.
         */
        Department getCurrentDepartment();

        void showLoadError();

        void setSelectAllChecked(boolean checked);

        void finishLoad();

        List<String> getSelectedCodes();

    }

}
