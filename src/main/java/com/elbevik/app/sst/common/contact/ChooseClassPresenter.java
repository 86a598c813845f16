/*
 * Loads a school's classes or one class's members and turns them into WinChoosableItem rows for a
 * selection view. Each load passes a ChooseDataCallback tagged 1 for class lists or 2 for member
 * lists. onSuccess clears selectedItems and routes the value to showClasses or showPersonals,
 * which rebuild it and mark entries that match chosenClasses or checkedCodes. classList and
 * personalList keep the last loaded data so the convert methods can map items back to model
 * objects by code.
 */
package com.elbevik.app.sst.common.contact;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.SingleClassPersonal;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.common.model.WinChooseClass;

import java.util.ArrayList;
import java.util.List;

public class ChooseClassPresenter extends BaseListPresenter<ClassChooseContract.View2> implements ClassChooseContract.Presenter {

    /**
     * 班级列表
     */
    private List<WinChooseClass> classList = new ArrayList<>();

    /**
     * 班级成员列表
     */
    private List<SingleClassPersonal> personalList = new ArrayList<>();

    /**
     * Rebuilt on each successful load with one item per loaded class or member; its emptiness also
     * decides whether onStart shows the loading view.
     */
    private List<WinChoosableItem> selectedItems = new ArrayList<>();

    private ServerApi dataManager;

    private Context context;

    /**
     * Classes chosen before this screen opened; a class item starts checked when its code matches
     * one of these.
     */
    private List<WinChooseClass> chosenClasses;

    /**
     * Member user codes joined with '|'; showPersonals splits them and checks the members whose
     * code matches.
     */
    private String checkedCodes;

    public ChooseClassPresenter(ClassChooseContract.View2 view,
                                Context context, List<WinChooseClass> chosenClasses, String checkedCodes) {
        super(view);
        this.context = context;
        this.chosenClasses = chosenClasses;
        this.checkedCodes = checkedCodes;
        dataManager = ServerApi.getInstance();
    }

    @Override
    public void createView() {
        getView().onLoadStart();
    }

    @Override
    public void destroyView() {
        super.destroyView();

        if (classList != null) {
            classList.clear();
        }

        if (selectedItems != null) {
            selectedItems.clear();
        }
    }

    @Override
    public void loadClassList(String schoolCode) {
        // All three class loads use request type 1, so every response is handled as a class list
        // whichever endpoint answers.
        dataManager.getSchoolDepartmentList(TAG, schoolCode, new ChooseDataCallback<ArrayList<WinChooseClass>>(1));
    }

    @Override
    public void loadMemberPage(String schoolCode, String classCode, int pageIndex) {
        dataManager.getSchoolClassList(TAG, schoolCode, classCode, pageIndex, new ChooseDataCallback<List<WinChooseClass>>(1));
    }

    @Override
    public void loadClassMembers(String schoolCode, String classCode) {
        dataManager.getAllClassList(TAG, schoolCode, classCode, new ChooseDataCallback<ArrayList<WinChooseClass>>(1));
    }

    @Override
    public WinChooseClass convertToClass(WinChoosableItem item) {
        // Linear search by code over the last loaded classes; returns null when nothing matches,
        // including before any class list has loaded.
        for (WinChooseClass clazz : classList) {
            if (clazz.getCode().equals(item.getCode())) {
                return clazz;
            }
        }
        return null;
    }

    @Override
    public List<WinChooseClass> convertToClasses(List<WinChoosableItem> fromItems) {
        List<WinChooseClass> list = new ArrayList<>();
        // The outer loop runs over classList, so the result follows loaded order rather than
        // fromItems order, and a code repeated in fromItems adds its class again.
        for (WinChooseClass clazz : classList) {
            for (WinChoosableItem fromItem : fromItems) {
                if (clazz.getCode().equals(fromItem.getCode())) {
                    list.add(clazz);
                }
            }
        }
        return list;
    }

    @Override
    public List<SingleClassPersonal> convertToPersonals(List<WinChoosableItem> fromItems) {
        List<SingleClassPersonal> list = new ArrayList<>();
        // Same matching as convertToClasses, by user code over the last loaded member list.
        for (SingleClassPersonal personal : personalList) {
            for (WinChoosableItem fromItem : fromItems) {
                if (personal.getUserCode().equals(fromItem.getCode())) {
                    list.add(personal);
                }
            }
        }
        return list;
    }

    @Override
    public void selectItem(String schoolCode, String classCode) {
        // The only call using request type 2, so only its response reaches showPersonals.
        dataManager.getSingleClassUsers(TAG, schoolCode, classCode, new ChooseDataCallback<ArrayList<SingleClassPersonal>>(2));
    }

    /**
     * 展示班级列表数据
     *
     * @param classList
     */
    private void showClasses(List<WinChooseClass> classList) {
        // A null or empty list changes nothing here; since onSuccess already cleared
        // selectedItems, the view is left with no items.
        if (classList != null && classList.size() > 0) {

            List<WinChoosableItem> choosedItems = new ArrayList<>();
            // 标记已选中的班级
            if (chosenClasses != null && chosenClasses.size() > 0) {
                for (WinChooseClass classBean : classList) {
                    // Every class gets an item in selectedItems; only those whose code matches a
                    // chosen class are checked and also collected into choosedItems.
                    WinChoosableItem item = new WinChoosableItem(classBean.getName(), classBean.getCode(), false);
                    selectedItems.add(item);

                    for (WinChooseClass class2 : chosenClasses) {
                        if (class2.getCode().equals(classBean.getCode())) {
                            item.setChecked(true);
                            choosedItems.add(item);
                        }
                    }
                }

                // Compared by count: with 3 loaded classes and all 3 chosen, showEmpty is called
                // and the 3 checked items are still passed on.
                if (choosedItems.size() == classList.size()) {
                    getView().showEmpty();
                }

                // Only the checked items are passed to the view here; when nothing was pre-chosen,
                // showChoosableItems is not called at all.
                getView().showChoosableItems(choosedItems);
            } else {
                for (WinChooseClass classBean : classList) {
                    WinChoosableItem item = new WinChoosableItem(classBean.getName(), classBean.getCode(), false);
                    selectedItems.add(item);
                }
            }

            // classList is replaced only after a non-empty load, so convertToClass keeps using the
            // previous classes when a load returns nothing.
            this.classList.clear();
            this.classList.addAll(classList);

        }
    }

    /**
     * 展示班级成员列表数据
     *
     * @param list
     */
    private void showPersonals(List<SingleClassPersonal> list) {
        // Only a non-empty result replaces personalList, rebuilds items and reaches
        // onSubmitSuccess.
        if (!StringUtils.isEmpty(list) && list.size() > 0) {
            personalList.clear();
            personalList.addAll(list);

            if (!StringUtils.isEmpty(checkedCodes)) {
                // The bar is escaped because split takes a regex; "a|b" gives the codes a and b.
                String[] codes = checkedCodes.split("\\|");
                List<WinChoosableItem> chosenList = new ArrayList<>();
                for (SingleClassPersonal personal : list) {
                    WinChoosableItem item = new WinChoosableItem(personal.getTrueName(), personal.getUserCode(), false);
                    selectedItems.add(item);

                    for (String code : codes) {
                        if (personal.getUserCode().equals(code)) {
                            item.setChecked(true);
                            chosenList.add(item);
                        }
                    }
                }

                // Same count check as for classes: 4 members with 4 matching codes shows the empty
                // view alongside the 4 checked items.
                if (chosenList.size() == list.size()) {
                    getView().showEmpty();
                }

                getView().showChoosableItems(chosenList);
            } else {
                for (SingleClassPersonal personal : list) {
                    WinChoosableItem item = new WinChoosableItem(personal.getTrueName(), personal.getUserCode(), false);
                    selectedItems.add(item);
                }
            }

            getView().onSubmitSuccess();
        }
    }

    public List<WinChoosableItem> getItems() {
        return selectedItems;
    }

    class ChooseDataCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestType;

        public ChooseDataCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // The loading view appears only when no items exist yet, so a reload over a filled
            // list shows no loading view.
            if (selectedItems.size() <= 0) {
                getView().showLoading(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int errorType, String errorCode, String message) {
            getView().hideLoading();
            getView().hideLoading2();
            getView().refreshList();
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            // Cleared first so showClasses or showPersonals rebuild the items from this response
            // alone.
            selectedItems.clear();
            if (requestType == 1) {
                try {
                    // Any exception while casting or showing is printed, and the view refresh
                    // calls below still run.
                    List<WinChooseClass> list = (List<WinChooseClass>) result.getValue();
                    showClasses(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType == 2) {
                try {
                    List<SingleClassPersonal> list = (List<SingleClassPersonal>) result.getValue();
                    showPersonals(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // These run for every successful response, whatever its request type and even when the
            // list was empty.
            getView().onLoadStart();
            getView().onSelectChanged();
            getView().hideLoading();
            getView().refreshList();
        }

    }

}
