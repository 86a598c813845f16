/*
 * Fetches the textbooks for one grade and subject and narrows them to the chosen volume.
 * loadTextbooks sends the request with the grade codes and the cached user id and school code. On
 * success the callback marks the previously chosen book, copies the rows into allResources and
 * calls filterByVolume. filterByVolume rebuilds filteredResources from allResources and asks the
 * view to redraw. Calling setBookVolume and then filterByVolume refilters without a new request.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.SubjectType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.homework.enums.VolumeType;
import com.elbevik.app.sst.homework.model.BookVolumesInfo;
import com.elbevik.app.sst.homework.model.TextbookResourceInfo;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

public class TextbookResourcePresenter extends BaseListPresenter<GradeTextbookContract.GradeTextbookView> implements GradeTextbookContract.GradeTextbookPresenterActions {

    private Context context;
    /**
     * Must be non-null before loadTextbooks, which reads its grade code and GBK code.
     */
    private WinChooseGrade grade;
    /**
     * Must be non-null before filterByVolume, which also runs after every successful load.
     */
    private BookVolumesInfo bookVolume;
    /**
     * May be null; when set, the loaded book with the same id is marked selected and all others
     * are unmarked.
     */
    private TextbookResourceInfo selectedTextbook;
    private HomeWorkApi homeWorkApi;
    private String userId;
    private String schoolCode;

    private List<TextbookResourceInfo> filteredResources = new ArrayList<>();
    /**
     * Full result of the last successful load; filterByVolume always rebuilds filteredResources
     * from it.
     */
    private List<TextbookResourceInfo> allResources = new ArrayList<>();

    public TextbookResourcePresenter(GradeTextbookContract.GradeTextbookView textbookView, Context context, WinChooseGrade grade, BookVolumesInfo volume, TextbookResourceInfo textbookResourceInfo) {
        super(textbookView);
        this.context = context;
        this.grade = grade;
        this.selectedTextbook = textbookResourceInfo;
        homeWorkApi = new HomeWorkApi();
        userId = AccountCache.getUserId(context);
        schoolCode = AccountCache.getSchoolCode(context);
        this.bookVolume = volume;
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        filteredResources.clear();
        allResources.clear();
    }

    @Override
    public void loadTextbooks(SubjectType subjectType) {
        homeWorkApi.loadReadWorkTeachingmaterials(TAG, userId, schoolCode, grade.getGradeCode(), grade.getCodeGBK(), "", subjectType.getValue(),
                new TextbookResourceCallback());
    }

    @Override
    public void filterByVolume() {
        filteredResources.clear();
        // With the all-volumes value, every loaded book is kept. Otherwise only books whose volume
        // id equals the chosen value are kept, so a value matching no book gives an empty list,
        // which showTextbooks still draws.
        if (bookVolume.getValue() == VolumeType.ALLVOLUME.getValue()) {
            filteredResources.addAll(allResources);
        } else {
            for (TextbookResourceInfo resourceInfo : allResources) {
                if (resourceInfo.getVolumesId() == bookVolume.getValue()) {
                    filteredResources.add(resourceInfo);
                }
            }
        }

        getView().showTextbooks();
    }

    class TextbookResourceCallback<T> extends RequestCallback<ApiResponse<T>> {

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorCode, String failType, String msg) {
            // A failed load leaves both lists as they were and only ends the refresh and shows the
            // error state.
            getView().stopRefresh();
            getView().showLoadError();
        }

        @Override
        public void onSuccess(ApiResponse<T> data) {
            getView().stopRefresh();
            // A failed cast is printed and leaves list null, which clears both lists below just
            // like an empty response.
            List<TextbookResourceInfo> list = null;
            try {
                list = (List<TextbookResourceInfo>) data.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            filteredResources.clear();
            allResources.clear();

            if (list != null && list.size() > 0) {
                if (selectedTextbook != null) {
                    for (TextbookResourceInfo resourceInfo : list) {
                        resourceInfo.setSelect(resourceInfo.getId() == selectedTextbook.getId());
                    }
                }

                // filterByVolume below rebuilds filteredResources from allResources, so the
                // current volume filter applies to the fresh data.
                filteredResources.addAll(list);
                allResources.addAll(list);
            }

            filterByVolume();
        }
    }

    public List<TextbookResourceInfo> getFilteredResources() {
        return filteredResources;
    }

    public WinChooseGrade getGrade() {
        return grade;
    }

    public void setGrade(WinChooseGrade grade) {
        this.grade = grade;
    }

    public BookVolumesInfo getBookVolume() {
        return bookVolume;
    }

    public void setBookVolume(BookVolumesInfo bookVolume) {
        this.bookVolume = bookVolume;
    }
}
