package com.elbevik.app.sst.homework.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.SubjectType;
import com.elbevik.app.sst.homework.model.ParagraphInfo;
import com.elbevik.app.sst.homework.model.QuestionDetail;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads English paragraphs and keeps their selection state, starting from the question list passed
 * in.
 */
public class ParagraphPresenter extends BaseListPresenter<ParagraphContract2.View2> implements ParagraphContract2.Presenter {
    private Context context;
    private HomeWorkApi homeworkApi;
    //作业设置中选择的段落题
    private ArrayList<QuestionDetail> selectedQuestions = new ArrayList<>();
    //段落
    private List<ParagraphInfo> paragraphs = new ArrayList<>();
    //所属章节名称
    private String chapterName;

    public ParagraphPresenter(ParagraphContract2.View2 mvpView, Context context,
                              String chapterName, ArrayList<QuestionDetail> questionList) {
        super(mvpView);
        this.context = context;
        this.chapterName = chapterName;
        homeworkApi = new HomeWorkApi();
        // A null list leaves nothing preselected. Otherwise the entries go into this presenter's
        // own list.
        if (questionList != null) {
            selectedQuestions.clear();
            selectedQuestions.addAll(questionList);
        }
    }


    @Override
    public void createView() {
        getView().refreshParagraphList();
    }

    @Override
    public void destroyView() {
        paragraphs.clear();
        selectedQuestions.clear();
        super.destroyView();
    }


    @Override
    public void requestParagraphs(String lastModifyTime, String SchoolCode, int pageCount) {
        // Parameters are forwarded in order, and the subject is always English. Code 41 routes the
        // result to onSuccess.
        homeworkApi.getParagraphList(TAG, lastModifyTime, SchoolCode, pageCount, SubjectType.ENGLISH.getValue(), new ParagraphCallback<List<ParagraphInfo>>(41));
    }

    /**
     * 已选择的段落
     */
    @Override
    public ArrayList<ParagraphInfo> getSelectedParagraphs() {
        // A new list is built on each call. The ParagraphInfo objects are shared, so changing them
        // changes presenter state.
        ArrayList<ParagraphInfo> questions = new ArrayList<>();
        for (ParagraphInfo paragraph : paragraphs) {
            if (paragraph.isSelected()) {
                questions.add(paragraph);
            }
        }
        return questions;
    }

    /**
     * 在视图中选中已选择的段落
     */
    private void highlightSelected() {
        // Must run after refreshParagraphList so that the indexes match the displayed rows.
        int size = paragraphs.size();
        for (int i = 0; i < size; i++) {
            if (paragraphs.get(i).isSelected()) {
                getView().selectParagraph(i);
            }
        }
    }

    class ParagraphCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;

        public ParagraphCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().hideLoading();
            // Loading stops before parsing, so the indicator clears even if parsing throws.
            getView().onLoadComplete();
            if (requestCode == 41) {
                try {
                    List<ParagraphInfo> result = (List<ParagraphInfo>) response.getValue();
                    if (result != null && result.size() > 0) {
                        for (ParagraphInfo paragraph : result) {
                            // paragraphs is only replaced after this loop, so the whole batch
                            // takes the same path. On first load the state comes from
                            // selectedQuestions. After that it is carried over by id.
                            if (paragraphs.size() <= 0) { // 第一次进入页面
                                paragraph.setSelected(false);
                                paragraph.setGenDu(false);
                                paragraph.setRead(false);
                                for (QuestionDetail question : selectedQuestions) {
                                    // Answer model type 1 sets GenDu and type 2 sets Read. Any
                                    // other value selects the paragraph without either flag.
                                    if (question.getQuestionId() == paragraph.getId()) {
                                        paragraph.setSelected(true);
                                        if (question.getAnswerModelType() == 1) {
                                            paragraph.setGenDu(true);
                                        }
                                        if (question.getAnswerModelType() == 2) {
                                            paragraph.setRead(true);
                                        }
                                    }
                                }
                            } else {
                                // A paragraph not in the previous list keeps the state the server
                                // sent.
                                for (ParagraphInfo qu : paragraphs) {
                                    // 沿用已有段落的选择状态
                                    if (paragraph.getId() == qu.getId()) {
                                        paragraph.setSelected(qu.isSelected());
                                        paragraph.setRead(qu.isRead());
                                        paragraph.setGenDu(qu.isGenDu());
                                    }
                                }
                            }
                            // 设置题目的章节名称
                            paragraph.setChapterName(chapterName);
                        }
                        // A null or empty result leaves the previous paragraphs in place.
                        paragraphs.clear();
                        paragraphs.addAll(result);
                    }
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                // These run even after a parse error, redrawing whatever paragraphs are held.
                getView().refreshParagraphList();
                highlightSelected();
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg, String desc) {
            getView().hideLoading();
            getView().onLoadComplete();
            // The server's desc is shown when present.
            if (!StringUtils.isEmpty(desc)) {
                getView().showToast(desc);
            } else {
                if (requestCode == 41) {

                }
            }
        }
    }

    /**
     * Live list, which destroyView empties.
     */
    public List<ParagraphInfo> getParagraphs() {
        return paragraphs;
    }

}
