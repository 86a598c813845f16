/*
 * Declares the two sides of a screen that loads a school's classes, or a class's members page by
 * page or all at once, as choosable items. The presenter also turns picked items into class or
 * personal models, and the view is told about loading, empty results, selection changes and a
 * successful submit.
 */
package com.elbevik.app.sst.common.contact;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.SingleClassPersonal;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.common.model.WinChooseClass;

import java.util.List;

/**
 * Contract between SelectClassAct and ChooseClassPresenter: classes or a class's members to pick.
 */
public interface ChooseClassContract {

    interface View2 extends MvpContract.MvpView {

        void onLoadStart();

        void hideLoading2();

        void showEmpty();

        void showChoosableItems(List<WinChoosableItem> chooseItems);

        void refreshList();

        void onSelectChanged();

        void onSubmitSuccess();
    }

    interface Presenter extends MvpContract.PresenterLifecycle {

        void loadClassList(String schoolCode);

        void loadMemberPage(String schoolCode, String classCode, int pageIndex);

        void loadClassMembers(String schoolCode, String classCode);

        /**
         * Converts a single item. The two list variants below map many items at a time, to classes
         * or to personals.
         */
        WinChooseClass convertToClass(WinChoosableItem item);

        List<WinChooseClass> convertToClasses(List<WinChoosableItem> fromItems);

        List<SingleClassPersonal> convertToPersonals(List<WinChoosableItem> fromItems);

        void selectItem(String schoolCode, String classCode);
    }
}
