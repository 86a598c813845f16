/*
 * Defines the contract between the member-choosing screen and its presenter: the view takes
 * display calls such as the grade name, list refreshes, the select-all state and the empty state,
 * while the actions cover loading grades, classes, members and the saved selection, and bulk
 * checking.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.WinChoosableItem;

import java.util.List;

public interface ChooseMemberContract {
    interface ChooseMemberView extends MvpContract.MvpView<ChooseMemberPresenter> {

        void showGradeName(String gradeName);

        void refreshClassList();

        void setSelectAllChecked(boolean checked);

        void refreshList();

        /**
         * Read by the presenter when a member list arrives, so the loaded members attach to
         * whichever item is open at that moment.
         */
        WinChoosableItem getCurrentItem();

        void onMembersLoaded();

        void showEmptyState();
    }

    interface ChooseMemberActions {

        void loadGradeList(String gradeCode);

        void selectGrade(int gradeIndex);

        void loadClassMembers(String classCode, String gradeCode, String classGradeName);

        void loadChoosableItems(String employeeCode, String schoolCode, String cacheKey, int year);

        void loadSelectedGrade(String employeeCode, int year);

        void setAllChecked(boolean checked, List<WinChoosableItem> choosableItems);

        /**
         * Recomputes the select-all state from the given items and pushes it to the view.
         */
        void refreshAllChecked(List<WinChoosableItem> choosableItems);
    }
}
