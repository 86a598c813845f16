/*
 * Loads the question list of one chapter for a subject type, keeps the first returned paragraph,
 * and exposes its answers as detailParagraphs. submitAnswer sends the request, and the callback
 * rebuilds detailParagraphs, sets photo visibility and asks the view to show answers.
 * clearSelection and getSelectedParagraphs work on that same list, so they reflect the latest
 * response.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.SubjectType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.homework.model.BookChapterInfo;
import com.elbevik.app.sst.homework.model.DetailParagraph;
import com.elbevik.app.sst.homework.model.ParagraphInfo;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 段落答案详情
 */

public class ParagraphDetailPresenterImpl extends BaseListPresenter<ParagraphDetailContract.ParagraphDetailView> implements ParagraphDetailContract.ParagraphDetailPresenter {
    private String userId, schoolId;
    private Context context;
    private HomeWorkApi homeWorkModel;
    /**
     * Holds the first paragraph of the latest response. An empty response clears it.
     */
    private ParagraphInfo currentParagraph;
    private BookChapterInfo chapter;

    public ParagraphDetailPresenterImpl(ParagraphDetailContract.ParagraphDetailView view, Context appContext, BookChapterInfo chapter) {
        super(view);

        this.context = appContext;
        this.userId = AccountCache.getUserId(appContext);
        this.schoolId = AccountCache.getSchoolCode(appContext);
        this.homeWorkModel = new HomeWorkApi();
        this.chapter = chapter;
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // detailParagraphs is declared at the end of the class but initialized at construction, so
        // it is not null here.
        detailParagraphs.clear();
    }

    @Override
    public void submitAnswer(SubjectType type) {
        // The chapter id and type.getValue() select which paragraphs the server returns.
        homeWorkModel.loadHomeWorkQuestionList(TAG, userId, schoolId, chapter.getId(), type.getValue(), new ParagraphAnswerCallback());
    }

    class ParagraphAnswerCallback<T> extends RequestCallback<ApiResponse<T>> {
        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String msg, String response) {
            getView().finishLoading();
            getView().showLoadError();
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().finishLoading();

            try {
                // If this cast throws, currentParagraph keeps its previous value, and the list
                // below is rebuilt from that earlier paragraph.
                List<ParagraphInfo> paragraphList = (List<ParagraphInfo>) response.getValue();
                if (paragraphList != null && paragraphList.size() > 0) {
                    currentParagraph = paragraphList.get(0);
                } else {
                    currentParagraph = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cleared before the refill; with no paragraph or no answers, the view shows an empty
            // list and photo visibility stays as it was.
            detailParagraphs.clear();
            if (currentParagraph != null && currentParagraph.getAnswers() != null) {
                getView().setPhotoVisible(currentParagraph.isShowPhoto());
                detailParagraphs.addAll(currentParagraph.getAnswers());
            }
            getView().showAnswers();
        }
    }

    @Override
    public void clearSelection() {
        // Marks every answer unselected but does not refresh the view.
        for (DetailParagraph paragraph : detailParagraphs) {
            paragraph.setSelect(false);
        }
    }

    @Override
    public List<DetailParagraph> getSelectedParagraphs() {
        List<DetailParagraph> selectList = new ArrayList<>();
        for (DetailParagraph paragraph : detailParagraphs) {
            if (paragraph.isSelect()) {
                selectList.add(paragraph);
            }
        }

        return selectList;
    }

    /**
     * Returns the live list that clearSelection and the callback modify.
     */
    public List<DetailParagraph> getDetailParagraphs() {
        return detailParagraphs;
    }

    public ParagraphInfo getCurrentParagraph() {
        return currentParagraph;
    }

    /**
     * Answers of currentParagraph; getDetailParagraphs hands out this same list object.
     */
    private List<DetailParagraph> detailParagraphs = new ArrayList<>();

}
