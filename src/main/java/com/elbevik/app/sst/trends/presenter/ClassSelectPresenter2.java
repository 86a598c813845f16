/*
 * Loads grades in the background, turns them into a class selector for a dialog, and keeps the
 * class the user picks. loadClasses fetches grades on a new thread and delivers them on the main
 * thread. It builds the dialog data around the current selectedClass so the dialog can reflect it.
 * onClassSelected resolves the pick against the account read at construction, stores it and
 * updates the title. selectedClass is the state shared by both paths, and setSelectedClass can
 * also set it from outside.
 */
package com.elbevik.app.sst.trends.presenter;

import android.content.Context;

import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.contact.ClassSelectorHelper;
import com.elbevik.app.sst.common.contact.WinChooseGradeLoader;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.ClassSelectorBean;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.trends.R;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

public class ClassSelectPresenter2 extends BaseListPresenter<ClassSelectContract2.View2> implements ClassSelectContract2.Presenter {


    private Context context;
    private Account account;

    private WinChooseClass selectedClass;

    public ClassSelectPresenter2(ClassSelectContract2.View2 view2, Context context) {
        super(view2);
        this.context = context;
        // The account is read once here and reused by every onClassSelected call; nothing in this
        // class reloads it.
        account = AccountCache.loadAccount(context);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void loadClasses() {
        getView().showLoading(context.getString(R.string.load_data_start));
        // loadGrades(false) runs on a new thread and its result is observed on the main thread, so
        // both consumers can touch the view directly. The raw Consumer type is why each accept
        // casts its argument.
        new WinChooseGradeLoader(context).loadGrades(false)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object object) throws Exception {
                        onGradesLoaded((List<WinChooseGrade>) object);
                    }

                    public void onGradesLoaded(List<WinChooseGrade> gradeList) throws Exception {
                        getView().hideLoading();
                        // The selector is built from the freshly loaded grades plus the previously
                        // chosen class. That class is null until onClassSelected or
                        // setSelectedClass has run.
                        ClassSelectorBean classSelectorBean = ClassSelectorHelper.getInstance()
                                .buildClassSelector(gradeList, selectedClass, true);
                        getView().showClassSelectDialog(classSelectorBean);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object object) throws Exception {
                        onLoadError((Throwable) object);
                    }

                    public void onLoadError(Throwable throwable) throws Exception {
                        // On failure the loading indicator is cleared before the failure toast is
                        // shown, and no dialog opens.
                        getView().hideLoading();
                        getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
                    }
                });
    }

    @Override
    public void onClassSelected(WinChooseClass wcc) {
        // The raw pick goes through resolveChooseClass with the account before it is stored, so
        // selectedClass holds the resolved value rather than necessarily the instance the view
        // passed in.
        selectedClass = ClassSelectorHelper
                .getInstance()
                .resolveChooseClass(wcc, account);
        getView().updateTitleClassUI(selectedClass);
    }

    public void setSelectedClass(WinChooseClass selectedClass){
        this.selectedClass = selectedClass;
    }

    public WinChooseClass getSelectedClass() {
        return selectedClass;
    }

    public Account getAccount() {
        return account;
    }
}
