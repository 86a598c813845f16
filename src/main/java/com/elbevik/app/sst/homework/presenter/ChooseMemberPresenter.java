/*
 * Drives the screen for picking grades, classes and individual members. Loading starts with
 * loadSelectedGrade, whose response or error yields a grade code that loadGradeList uses to fetch
 * grades off the main thread; applyGrades then marks that grade, selectGrade rebuilds the class
 * rows for it, and markSelectedClasses checks the classes passed in at construction. Members of
 * one class arrive through loadClassMembers and are attached to the view's current item.
 * collectSelection finally flattens the checked classes and members into the joined strings, count
 * and per-class member lists that the getters expose.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.contact.WinChooseGradeLoader;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.model.Employee;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.SelectClassMemberInfo;
import com.elbevik.app.sst.homework.model.TeacherClassGradeSelectedInfo;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ChooseMemberPresenter extends BaseListPresenter<ChooseMemberContract.ChooseMemberView>
        implements ChooseMemberContract.ChooseMemberActions {
    private Context context;
    private ServerApi dataService;
    private HomeWorkApi homeworkService;
    /**
     * Class rows of the selected grade, cleared and rebuilt by selectGrade on every grade change;
     * member lists are attached to these items later.
     */
    private List<WinChoosableItem> classItems = new ArrayList<>();
    private List<WinChooseGrade> gradeList = new ArrayList<>();
    /**
     * Classes chosen before the screen opened; only their codes are compared, to pre-check
     * matching rows in classItems. May be null.
     */
    private List<WinChooseClass> classList;
    /**
     * Index into gradeList of the shown grade; keeps its previous value (0 at first) when no grade
     * code matches the requested one.
     */
    private int selectedGradeIndex;
    private int role;
    /**
     * One checkable row per loaded grade, with the requested grade checked; filled in applyGrades.
     */
    private List<WinChoosableItem> gradeItems = new ArrayList<>();
    /**
     * These five fields are the outputs of collectSelection: class codes joined with '|', the name
     * strings joined with commas, and the total count.
     */
    private String classCodes;
    private String classNames;
    private String memberNames;
    private String selectMemberNames;
    private int selectCount;
    /**
     * One entry per partly selected class, holding that class code and the user codes of its
     * checked members.
     */
    private List<SelectClassMemberInfo> selectedMembers = new ArrayList<>();
    /**
     * Holds the grade-loading subscription so destroyView can cancel it.
     */
    private final CompositeDisposable gradeDisposables = new CompositeDisposable();

    public List<WinChoosableItem> getClassItems() {
        return classItems;
    }

    public List<WinChoosableItem> getGradeItems() {
        return gradeItems;
    }

    public int getSelectedGradeIndex() {
        return selectedGradeIndex;
    }

    public List<SelectClassMemberInfo> getSelectedMembers() {
        return selectedMembers;
    }

    public String getClassCodes() {
        return classCodes;
    }

    public String getClassNames() {
        return classNames;
    }

    public String getMemberNames() {
        return memberNames;
    }

    public String getSelectMemberNames() {
        return selectMemberNames;
    }

    public List<WinChooseGrade> getGradeList() {
        return gradeList;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectedGradeIndex(int selectedGradeIndex) {
        this.selectedGradeIndex = selectedGradeIndex;
    }

    public ChooseMemberPresenter(ChooseMemberContract.ChooseMemberView view, Context context,
                                 List<WinChooseClass> classList, int role) {
        super(view);
        this.context = context;
        this.classList = classList;
        this.role = role;
        this.dataService = ServerApi.getInstance();
        this.homeworkService = new HomeWorkApi();
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        // The pending grade load is disposed first, so its result no longer reaches the view or
        // the lists being cleared below.
        gradeDisposables.clear();
        super.destroyView();
        gradeList.clear();
        classItems.clear();
        gradeItems.clear();
    }

    @Override
    public void loadGradeList(final String selectGradeCode) {
        // Grades are read on a new thread and delivered on the main thread, because applyGrades
        // touches the view; a failure shows a load-failure toast and leaves every list unchanged.
        gradeDisposables.add(new WinChooseGradeLoader(context).loadGrades(false)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<WinChooseGrade>>() {
                    @Override
                    public void accept(List<WinChooseGrade> winChooseGrades) throws Exception {
                        onGradesLoaded(winChooseGrades);
                    }

                    public void onGradesLoaded(List<WinChooseGrade> list) throws Exception {
                        applyGrades(list, selectGradeCode);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLoadError(throwable);
                    }

                    public void onLoadError(Throwable throwable) throws Exception {
                        getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
                    }
                }));

    }

    private void applyGrades(List<WinChooseGrade> list, String selectGradeCode) {
        // A null or empty list shows the empty state and leaves every list as it was.
        if (list != null && list.size() > 0) {
            gradeList.clear();
            gradeList.addAll(list);
            // With no code given, fall back to the grade stored in preferences for this user and
            // role.
            if (TextUtils.isEmpty(selectGradeCode)) {
                selectGradeCode = AppPrefs.getSelectGrade(context,
                        AccountCache.getUserId(context), role).getGradeCode();
            }
            for (int i = 0; i < list.size(); i++) {
                WinChoosableItem item = new WinChoosableItem(list.get(i).getGradeName(),
                        list.get(i).getGradeCode(), false);
                // Example: codes g1, g2, g3 with selectGradeCode g2 give selectedGradeIndex 1 and
                // only the second grade row checked.
                if (list.get(i).getGradeCode().equals(selectGradeCode)) {
                    selectedGradeIndex = i;
                    item.setChecked(true);
                }
                gradeItems.add(item);
            }
            getView().showGradeName(gradeList.get(selectedGradeIndex).getGradeName());
            // selectGrade must run before markSelectedClasses, since it clears and rebuilds
            // classItems and would drop the checks.
            selectGrade(selectedGradeIndex);
            markSelectedClasses();
        } else {
            getView().showEmptyState();
        }
    }

    /**
     * Checks each class row whose code appears in classList; rows whose codes are absent keep the
     * checked state they were built with.
     */
    private void markSelectedClasses() {
        if (classList != null && classList.size() > 0) {
            for (WinChoosableItem classItem : classItems) {
                for (WinChooseClass classInfo : classList) {
                    if (classInfo.getCode().equals(classItem.getCode())) {
                        classItem.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Clears the selected flag on every grade, sets it on the one at index, and turns that grade's
     * classes into fresh rows carrying each class's own selected flag and member count. index must
     * lie within gradeList, and the count string must parse as an integer or Integer.parseInt
     * throws NumberFormatException.
     */
    @Override
    public void selectGrade(int index) {
        classItems.clear();
        for (WinChooseGrade grade : gradeList) {
            grade.setSelected(false);
        }
        gradeList.get(index).setSelected(true);

        WinChoosableItem item;
        for (WinChooseClass winChooseClass : gradeList.get(index).getClassList()) {
            item = new WinChoosableItem(winChooseClass.getName(), winChooseClass.getCode(),
                    winChooseClass.isSelected(), Integer.parseInt(winChooseClass.getUserTotalCount()));
            classItems.add(item);
        }
        getView().refreshClassList();
    }

    @Override
    public void loadClassMembers(String classCode, String gradeCode, String userCode) {
        // The response, under request code 304, is attached to whatever item the view reports as
        // current when it arrives.
        dataService.getClassEmployees(TAG, gradeCode, classCode, userCode, new ChooseMemberRequestCallback(304));
    }

    @Override
    public void loadChoosableItems(String employeeCode, String schoolCode, String cacheKey,
                                   int role) {
        // Sends the selection under request code 305; success is ignored, and an error only hides
        // loading and refreshes the list.
        homeworkService.addUpdateTeacherWorkSelected(TAG, employeeCode, schoolCode, cacheKey, role,
                new ChooseMemberRequestCallback(305));
    }

    @Override
    public void loadSelectedGrade(String employeeCode, int role) {
        // Starts the load chain: the 306 response decides which grade code loadGradeList receives.
        homeworkService.loadTeacherWorkSelected(TAG, employeeCode, role, new ChooseMemberRequestCallback(306));
    }

    @Override
    public void setAllChecked(boolean checked, List<WinChoosableItem> list) {
        // Applies one checked state to every item and to each member already attached to it;
        // classes whose members were never loaded only get the item flag.
        for (WinChoosableItem item : list) {
            item.setChecked(checked);
            for (Employee employee : item.getEmployees()) {
                employee.setChecked(checked);
            }
        }
    }

    @Override
    public void refreshAllChecked(List<WinChoosableItem> list) {
        // Select-all shows checked only when every item is checked; an empty list also counts as
        // all checked.
        boolean allChecked = true;
        for (WinChoosableItem item : list) {
            if (!item.isChecked()) {
                allChecked = false;
                break;
            }
        }
        getView().setSelectAllChecked(allChecked);
    }

    /**
     * 整理班级和成员
     */
    public void collectSelection(List<WinChoosableItem> items) {
        // All outputs are reset first, so each call replaces the previous result instead of
        // extending it.
        this.selectedMembers.clear();
        this.memberNames = "";
        this.classCodes = "";
        this.classNames = "";
        this.selectMemberNames = "";
        this.selectCount = 0;
        List<String> students = null;
        SelectClassMemberInfo classMembersInfo;
        // Example: class c1 checked with count 30, and class c2 unchecked with members x and y
        // checked, give classCodes c1|c2, classNames c1's name, memberNames x,y, selectMemberNames
        // c2's name, selectCount 32 and one selectedMembers entry for c2.
        for (int i = 0; i != items.size(); i++) {
            final WinChoosableItem item = items.get(i);
            if (item.isChecked()) {
                //选班级的时候
                appendClassCode(item);
                appendClassName(item);
                // A checked class counts whole, using its stored member count rather than its
                // loaded members.
                selectCount += item.getCount();
            } else {
                // Reset per class so members of one class never leak into the next class's entry.
                students = null;
                classMembersInfo = null;
                //不是选班级 的时候
                for (final Employee employee : item.getEmployees()) {
                    if (employee.isChecked()) {
                        selectCount++;
                        if (students == null) {
                            students = new ArrayList<>();
                        }
                        if (classMembersInfo == null) {
                            classMembersInfo = new SelectClassMemberInfo();
                        }
                        appendMemberName(employee);
                        classMembersInfo.setClassCode(item.getCode());
                        students.add(employee.getUserCode());
                    }
                }
                // students and classMembersInfo are created together, so both are non-null exactly
                // when some member of this class was checked.
                if (students != null && students.size() > 0) {
                    classMembersInfo.setStudents(students);
                    appendSelectedName(item);
                    appendClassCode(item);
                }
                if (classMembersInfo != null) {
                    selectedMembers.add(classMembersInfo);
                }
            }
        }
        Log.d("tag", "@@=== memberNames: " + memberNames);
        Log.d("tag", "@@===" + "classCodes: " + classCodes + " , classNames: " + classNames);
        Log.d("tag", "@@===selectMemberNames: " + selectMemberNames);
        Log.d("tag", "@@===selectClassMembersInfo: " + selectedMembers.toString());
    }

    private void appendClassCode(WinChoosableItem selectedItem) {
        // The append helpers rely on collectSelection having reset their fields to empty strings,
        // so the first value gets no separator and later ones are prefixed with '|' for codes or a
        // comma for names.
        if (StringUtils.isEmpty(classCodes)) {
            classCodes += selectedItem.getCode();
        } else {
            classCodes += "|" + selectedItem.getCode();
        }
    }

    private void appendSelectedName(WinChoosableItem selectedItem) {
        if (StringUtils.isEmpty(selectMemberNames)) {
            selectMemberNames += selectedItem.getName();
        } else {
            selectMemberNames += "," + selectedItem.getName();
        }
    }

    private void appendClassName(WinChoosableItem selectedItem) {
        if (StringUtils.isEmpty(classNames)) {
            classNames += selectedItem.getName();
        } else {
            classNames += "," + selectedItem.getName();
        }
    }

    private void appendMemberName(Employee employee) {
        if (StringUtils.isEmpty(memberNames)) {
            memberNames += employee.getTrueName();
        } else {
            memberNames += "," + employee.getTrueName();
        }
    }

    // request code 304 loads class members, 305 saves the teacher's selection, 306 loads it
    class ChooseMemberRequestCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int code;

        public ChooseMemberRequestCallback(int requstCode) {
            code = requstCode;
        }

        @Override
        public void onStart() {
            // Only the member load shows a spinner, and only while no class rows exist yet.
            switch (code) {
                case 304:
                    if (classItems.size() <= 0) {
                        getView().showLoading(context.getString(R.string.load_data_start));
                    }
                    break;
                case 305:
                    break;
                case 306:
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> object) {
            switch (code) {
                case 304:
                    // Members go to the item the view reports now, not necessarily the one open
                    // when the request was sent.
                    WinChoosableItem currentItem = getView().getCurrentItem();
                    try {
                        // A value that is not a list of Employee throws inside this try and is
                        // only logged; the view calls after the catch still run.
                        List<Employee> employees = (List<Employee>) object.getValue();
                        if (employees == null || employees.size() == 0) {

                        } else {
                            currentItem.setEmployees(employees);
                            // Each member and its class are registered as observers of each other,
                            // and members of an already checked class start checked.
                            for (final Employee employee : employees) {
                                currentItem.addObserver(employee);
                                employee.addObserver(currentItem);
                                if (currentItem.isChecked()) {
                                    employee.setChecked(true);
                                }
                            }
                        }
                        getView().refreshClassList();
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }
                    // These run whether or not parsing succeeded, so the spinner is hidden after
                    // any successful 304 response.
                    getView().onMembersLoaded();
                    getView().hideLoading();
                    getView().refreshList();
                    break;
                case 305:
                    break;
                case 306:
                    // If the saved selection can't be read, the grade stored in preferences is
                    // used instead, so the grade list still loads.
                    TeacherClassGradeSelectedInfo info = null;
                    try {
                        info = (TeacherClassGradeSelectedInfo) object.getValue();
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }
                    if (info != null) {
                        Log.d(TAG, "@@===== gradeSelectedInfo:" + info.toString());
                        loadGradeList(info.getSelectedGrade());
                    } else {
                        WinChooseGrade selectGrade = AppPrefs.getSelectGrade(context,
                                AccountCache.getUserId(context), role);
                        loadGradeList(selectGrade.getGradeCode());
                    }
                    break;
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage, String rawResponse) {
            // Every failed request hides loading and refreshes the list; a failed 306 load still
            // continues with the stored grade.
            getView().hideLoading();
            getView().refreshList();
            switch (code) {
                case 304:
                    break;
                case 305:
                    break;
                case 306:
                    WinChooseGrade selectGrade = AppPrefs
                            .getSelectGrade(context, AccountCache.getUserId(context), role);
                    loadGradeList(selectGrade.getGradeCode());
                    break;
            }
        }
    }
}
