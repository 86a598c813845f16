package com.elbevik.app.sst.youer.account.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Employee;

import java.util.List;

/**
 * 通讯录成员契约：the members of a department, class or custom group, split into those bound to the
 * app and those not yet, with invitations and the mute switch.
 */
public interface GradeEmpContract {

    interface View extends MvpContract.MvpView {

        void stopRefreshing();

        void showLoadingHint();

        void setBoundEmployees(List<Employee> employees);

        void setUnboundEmployees(List<Employee> employees);

        /**
         * Loads the members again (after a member's mute state changed).
         */
        void loadEmployees();

        /**
         * Records the members just invited, whatever the server answered.
         */
        void markInvited();
    }
}
