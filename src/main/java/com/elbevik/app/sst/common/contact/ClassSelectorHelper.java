/*
 * Builds the data for a two-level grade and class picker and picks the class to preselect.
 * resolveChooseClass returns the given class, or, when it is null, one built from the account or a
 * 全校 entry with codes -1001 and -1002. buildClassSelector turns a grade list into grade names,
 * per-grade class-name lists and the indexes of the chosen grade and class.
 */
package com.elbevik.app.sst.common.contact;

import android.text.TextUtils;

import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.ClassSelectorBean;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;

import java.util.ArrayList;
import java.util.List;

public class ClassSelectorHelper {

    private static ClassSelectorHelper instance;

    private ClassSelectorHelper() {

    }

    public static ClassSelectorHelper getInstance() {
        if (instance == null) {
            synchronized (ClassSelectorHelper.class) {
                if (instance == null) {
                    instance = new ClassSelectorHelper();
                }
            }
        }

        return instance;
    }

    /**
     * A non-null model is returned unchanged; identity 6, or an account missing its class code or
     * name, gets the same 全校 entry that buildClassSelector adds when showAll is set.
     */
    public WinChooseClass resolveChooseClass(WinChooseClass model, Account account) {
        if (model == null) {
            if (account.getIdentity() == 6) {
                model = new WinChooseClass();
                model.setName("全校");
                model.setCode("-1001");
                model.setGradeCode("-1002");

                model.setOldCode("");
            } else {
                if (!TextUtils.isEmpty(account.getClassCode()) && !TextUtils.isEmpty(account.getClassName())) {
                    model = new WinChooseClass();
                    model.setCode(account.getClassCode());
                    model.setOldCode(account.getOldClassCode());
                    model.setGradeCode(account.getGradeCode());
                    model.setName(account.getClassName());
                } else {
                    model = new WinChooseClass();
                    model.setName("全校");
                    model.setCode("-1001");
                    model.setGradeCode("-1002");
                    model.setOldCode("");
                }
            }
        }

        return model;
    }

    /**
     * Changes its arguments: with showAll it inserts a 全校 grade at index 0 of the caller's
     * gradeList, so each such call adds one more, and it may fill an empty grade code on
     * winChooseClass.
     */
    public ClassSelectorBean buildClassSelector(List<WinChooseGrade> gradeList,
                                                WinChooseClass winChooseClass,
                                                boolean showAll) {
        ClassSelectorBean bean = new ClassSelectorBean();

        ArrayList<String> gradeNames = new ArrayList<>();
        ArrayList<ArrayList<String>> classNameArrays = new ArrayList<>();
        int selectedGrade = 0;
        int selectedClass = 0;

        if (showAll) {
            List<WinChooseClass> listTemp = new ArrayList<>();

            WinChooseClass classTemp = new WinChooseClass();
            classTemp.setName("全校");
            classTemp.setCode("-1001");
            classTemp.setGradeCode("-1002");
            classTemp.setOldCode("");
            listTemp.add(classTemp);


            WinChooseGrade gradeTemp = new WinChooseGrade();
            gradeTemp.setClassList(listTemp);
            gradeTemp.setGradeCode("-1002");
            gradeTemp.setGradeName("全校");
            gradeList.add(0, gradeTemp);
        }

        gradeNames.clear();
        classNameArrays.clear();

        for (WinChooseGrade grade : gradeList) {
            gradeNames.add(grade.getGradeName());
            List<WinChooseClass> classList = grade.getClassList();
            ArrayList<String> classNames;

            // A grade with a null class list adds an empty entry to classNameArrays, so the level-2
            // options stay aligned with the level-1 names.
            if (classList != null) {
                classNames = new ArrayList<>();

                for (WinChooseClass _class : classList) {
                    classNames.add(_class.getName());

                    if (winChooseClass != null) {
                        try {
                            if (winChooseClass.getCode().equals(_class.getCode())) {
                                // Filling the grade code before the grade check below lets a class
                                // chosen without one still select its grade. Later matches
                                // overwrite selectedClass, so the last matching class wins, and
                                // its index counts within its own grade's list.
                                if (TextUtils.isEmpty(winChooseClass.getGradeCode())) winChooseClass.setGradeCode(_class.getGradeCode());

                                selectedClass = classList.indexOf(_class);

                            }
                        } catch (Exception e) {
                        }
                    }
                }

                classNameArrays.add(classNames);
            } else {
                classNameArrays.add(new ArrayList<String>());
            }

            try {
                // For example, grades G1 (A, B) and G2 (C) with C chosen give level-1 index 1 and
                // level-2 index 0; with showAll the 全校 grade at index 0 moves G2 to 2. A null code
                // or grade code throws, is swallowed, and leaves that index at 0.
                if (winChooseClass != null) if (winChooseClass.getGradeCode().equals(grade.getGradeCode()))
                    selectedGrade = gradeList.indexOf(grade);
            } catch (Exception e) {
            }
        }

        // The bean holds the same gradeList instance, including any 全校 grade added above.
        bean.setGradeList(gradeList);
        bean.setLevel1Index(selectedGrade);
        bean.setLevel2Index(selectedClass);
        bean.setLevel1Options(gradeNames);
        bean.setLevel2Options(classNameArrays);

        return bean;
    }

}
