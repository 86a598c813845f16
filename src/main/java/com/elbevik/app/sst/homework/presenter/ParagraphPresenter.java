/*
 * Builds and keeps the list of English paragraphs that a homework screen shows, in one of two
 * modes chosen by the constructor. With a ParagraphContract.View it loads a work's chapters,
 * flattens their questions into paragraphs through buildParagraphs, and sends an answer through
 * updateHomeWork. With a ParagraphContract2.View2 it pages through English questions and marks the
 * paragraphs already chosen in the homework settings. Both modes share the paragraphs list, which
 * the view reads through getParagraphs and getSelectedParagraphs. The private view() and view2()
 * casts mean each method works only with the matching view type.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.SubjectType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.ParagraphInfo;
import com.elbevik.app.sst.homework.model.QuestionDetail;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkChapterInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the chapters and questions of an English homework into a flat list of paragraphs for the
 * view. Request codes 41 (load work detail) and 80 (submit answer) tell the shared Callback which
 * response it is handling.
 * Built with a ParagraphContract2.View2 it loads English paragraphs and keeps their selection
 * state, starting from the question list passed in.
 */
public class ParagraphPresenter extends BaseListPresenter<MvpContract.MvpView<ParagraphPresenter>>
        implements ParagraphContract.Presenter, ParagraphContract2.Presenter {

    /**
     * Created in both constructors and used for every network call, with TAG as the request tag.
     */
    private HomeWorkApi homeWorkApi;
    /**
     * Shared by both modes; each load replaces its contents rather than appending, so a view
     * holding the list returned by getParagraphs sees the change.
     */
    private List<ParagraphInfo> paragraphs = new ArrayList<>();
    private Context context;
    /**
     * Loaded only by the View constructor; showRecognizedText reads the user id and school code
     * from it.
     */
    private Account account;
    //作业设置中选择的段落题
    private ArrayList<QuestionDetail> selectedQuestions = new ArrayList<>();
    //所属章节名称
    private String chapterName;

    public ParagraphPresenter(ParagraphContract.View view, Context context) {
        super(view);
        this.context = context;
        homeWorkApi = new HomeWorkApi();
        account = AccountCache.loadAccount(context);
    }

    /**
     * Copies questionList into selectedQuestions, so later changes to the caller's list have no
     * effect here; a null list leaves the selection empty, and every paragraph then starts
     * unselected.
     */
    public ParagraphPresenter(ParagraphContract2.View2 mvpView, Context context,
                              String chapterName, ArrayList<QuestionDetail> questionList) {
        super(mvpView);
        this.context = context;
        this.chapterName = chapterName;
        homeWorkApi = new HomeWorkApi();
        if (questionList != null) {
            selectedQuestions.clear();
            selectedQuestions.addAll(questionList);
        }
    }

    /**
     * Chooses the first refresh by the runtime type of the view, because the two view contracts
     * expose different refresh methods.
     */
    @Override
    public void createView() {
        if (getView() instanceof ParagraphContract2.View2) {
            view2().refreshParagraphList();
        } else {
            view().loadParagraphs();
        }
    }

    /**
     * Throws ClassCastException if the presenter was built with a View2; the same holds in reverse
     * for view2().
     */
    private ParagraphContract.View view() {
        return (ParagraphContract.View) getView();
    }

    private ParagraphContract2.View2 view2() {
        return (ParagraphContract2.View2) getView();
    }

    /**
     * Empties both lists before the base class detaches the view.
     */
    @Override
    public void destroyView() {
        paragraphs.clear();
        selectedQuestions.clear();
        super.destroyView();
    }

    /**
     * The response reaches Callback with code 41, which casts its value to chapter infos and
     * passes them to buildParagraphs.
     */
    @Override
    public void showSoundFile(String workId) {
        homeWorkApi.loadFaEnglishWorkDetail(TAG, workId, new Callback(41));
    }

    @Override
    public void showRecognizedText(String workId, String answer) {
        homeWorkApi.updateHomeWork(TAG, account.getUserId(),
                account.getSchoolCode(), workId,
                answer, "", new Callback<String>(80));
    }

    /**
     * Clears the chapter name of each paragraph whose chapter id equals the previous paragraph's
     * id, so only the first paragraph of a run shows a chapter header. For example, chapter ids
     * [3, 3, 4] keep names at positions 0 and 2. The caller's list is modified in place before it
     * is copied.
     */
    @Override
    public void showParagraphs(ArrayList<ParagraphInfo> paragraphs) {
        if (paragraphs.size() > 1) {
            for (int i = 0; i < paragraphs.size() - 1; i++) {
                ParagraphInfo info = paragraphs.get(i);
                ParagraphInfo nextInfo = paragraphs.get(i + 1);
                if (info.getChapterId() == nextInfo.getChapterId()) {
                    nextInfo.setChapterName("");
                }
            }
        }
        this.paragraphs.clear();
        this.paragraphs.addAll(paragraphs);
        view().loadParagraphs();
    }

    /**
     * Only the first question of each chapter gets the chapter name and id; the id string goes
     * through Integer.parseInt, and a NumberFormatException reaches the catch in Callback, so the
     * view is not refreshed. When question i has the same id as question i + 1, the two become one
     * paragraph: answer model type 1 on the second question sets genDu, type 2 sets read, and i
     * skips by 2. For example, ids [5, 5, 7] give two paragraphs.
     */
    private void buildParagraphs(List<SubmitEnglishWorkChapterInfo> chapterInfos) {
        paragraphs.clear();
        for (SubmitEnglishWorkChapterInfo chapter : chapterInfos) {
            List<SubmitEnglishWorkQuestionInfo> questionList = chapter.getQuestionList();
            if (questionList != null) {
                for (int i = 0; i < questionList.size(); ) {
                    SubmitEnglishWorkQuestionInfo questionInfo = questionList.get(i);
                    ParagraphInfo info = new ParagraphInfo(questionInfo);
                    if (i == 0) {
                        info.setChapterName(chapter.getChapterName());
                        info.setChapterId(Integer.parseInt(chapter.getChapterId()));
                    }
                    // A following question with the same id is merged into this paragraph
                     if (questionList.size() > i + 1) {
                        SubmitEnglishWorkQuestionInfo questionInfoNext = questionList.get(i + 1);
                        if (questionInfo.getQuestionId() == questionInfoNext.getQuestionId()) {
                            if(questionInfoNext.getAnswerModelType() == 1){
                                info.setGenDu(true);
                            }
                            if(questionInfoNext.getAnswerModelType() == 2){
                                info.setRead(true);
                            }
                            i += 2;
                        } else {
                            i++;
                        }
                    }else{
                         i++;
                     }
                    paragraphs.add(info);
                }
            }
        }
        view().loadParagraphs();
    }

    /**
     * The response goes to ParagraphCallback with code 41, which merges it with the current
     * selection state.
     */
    @Override
    public void requestParagraphs(String lastModifyTime, String SchoolCode, int pageCount) {
        homeWorkApi.loadHomeWorkQuestionList(TAG, lastModifyTime, SchoolCode, pageCount, SubjectType.ENGLISH.getValue(), new ParagraphCallback<List<ParagraphInfo>>(41));
    }

    /**
     * 已选择的段落
     */
    @Override
    public ArrayList<ParagraphInfo> getSelectedParagraphs() {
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
        // Passes list positions to the view, so it must run after paragraphs has been replaced for
        // the current response.
        int size = paragraphs.size();
        for (int i = 0; i < size; i++) {
            if (paragraphs.get(i).isSelected()) {
                view2().selectParagraph(i);
            }
        }
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<ParagraphInfo> getParagraphs() {
        return paragraphs;
    }

    class Callback<T> extends RequestCallback<ApiResponse<T>> {

        private int code;

        public Callback(int code) {
            this.code = code;
        }


        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorCode, String message, String tag) {

            if (!StringUtils.isEmpty(tag)) {
                getView().showToast(tag);
            }

        }

        @Override
        public void onSuccess(ApiResponse<T> connectResult) {
            // The value is cast without a check; a wrong type or a parse failure in
            // buildParagraphs is caught and only logged.
            if (code == 41) {
                try {
                    List<SubmitEnglishWorkChapterInfo> chapterInfos = (List<SubmitEnglishWorkChapterInfo>) connectResult.getValue();
                    buildParagraphs(chapterInfos);
                } catch (Exception ex) {
                    Log.d(TAG, Log.getStackTraceString(ex));
                }
            } else if (code == 80) {
                view().submitParagraphs();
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
            // Loading is ended before the code check, so any failure below still leaves the view
            // out of its loading state.
            getView().hideLoading();
            view2().onLoadComplete();
            if (requestCode == 41) {
                try {
                    List<ParagraphInfo> result = (List<ParagraphInfo>) response.getValue();
                    // A null or empty page leaves the current paragraphs unchanged, but the
                    // refresh and highlight below still run.
                    if (result != null && result.size() > 0) {
                        for (ParagraphInfo paragraph : result) {
                            // Paragraphs is replaced only after this loop, so every item of one
                            // response takes the same branch. On the first load, each item's flags
                            // are reset and set again from selectedQuestions by matching question
                            // id to paragraph id: answer model type 1 means genDu and type 2 means
                            // read.
                            if (paragraphs.size() <= 0) { // 第一次进入页面
                                paragraph.setSelected(false);
                                paragraph.setGenDu(false);
                                paragraph.setRead(false);
                                for (QuestionDetail question : selectedQuestions) {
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
                                // On later pages, an item whose id is already listed copies that
                                // entry's selected, read and genDu flags, so the choices made so
                                // far survive the list replacement.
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
                        paragraphs.clear();
                        paragraphs.addAll(result);
                    }
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                // Runs after the try block, so the view refreshes even when the cast or the merge
                // throws.
                view2().refreshParagraphList();
                highlightSelected();
            }
        }

        /**
         * A message from the server takes priority; the generic load-failure text is shown only
         * for code 41 when that message is empty.
         */
        @Override
        public void onError(int errorCode, String errorMsg, String desc) {
            getView().hideLoading();
            view2().onLoadComplete();
            if (!StringUtils.isEmpty(desc)) {
                getView().showToast(desc);
            } else {
                if (requestCode == 41) {
                    getView().showToast(context.getString(R.string.load_data_failure));
                }
            }
        }
    }
}
