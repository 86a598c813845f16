/*
 * Pairs a class-picking view, bound to ClassSelectPresenter2, with two presenter operations. In
 * that presenter, loadClasses ends in showClassSelectDialog with a built selector, and
 * onClassSelected ends in updateTitleClassUI with the resolved class.
 */
package com.elbevik.app.sst.trends.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.ClassSelectorBean;
import com.elbevik.app.sst.common.model.WinChooseClass;

public interface ClassSelectContract2 {
    interface View2 extends MvpContract.MvpView<ClassSelectPresenter2> {
        void showClassSelectDialog(ClassSelectorBean selectorBean);

        void updateTitleClassUI(WinChooseClass selectedClass);
    }

    interface Presenter {
        void loadClasses();

        void onClassSelected(WinChooseClass choosedClass);
    }
}
