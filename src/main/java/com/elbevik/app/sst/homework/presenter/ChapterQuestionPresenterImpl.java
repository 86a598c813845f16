/*
 * Keeps the questions chosen for one textbook and the chapter tree they belong to. createView
 * builds selectQuestion from the textbook's id and name. loadChapterGroups fetches the tree, and
 * its callback stamps each chapter with how many selected questions carry its id.
 * updateChapterQuestions swaps one chapter's paragraphs and questions, recounts that chapter and
 * refreshes the view. createView must run before updateChapterQuestions, getQuestionCount or
 * getQuestionsByChapter, since those dereference selectQuestion without a null check.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.homework.model.BookChapterGropInfo;
import com.elbevik.app.sst.homework.model.BookChapterInfo;
import com.elbevik.app.sst.homework.model.ParagraphInfo;
import com.elbevik.app.sst.homework.model.QuestionDetail;
import com.elbevik.app.sst.homework.model.SelectEnglishQuestion;
import com.elbevik.app.sst.homework.model.TextbookResourceInfo;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我已选章节列表
 */

public class ChapterQuestionPresenterImpl extends BaseListPresenter<ChapterQuestionContract.ChapterQuestionView> implements ChapterQuestionContract.ChapterQuestionPresenter {
    /**
     * Both are read from AccountCache once, at construction, and sent with the directory request.
     */
    private String userId, schoolId;
    private Context context;

    private HomeWorkApi homeWorkModel;
    /**
     * Chapter tree shown by the view; it is refilled on each successful load and cleared in
     * destroyView.
     */
    private List<BookChapterGropInfo> chapterGroups = new ArrayList<>();
    private TextbookResourceInfo textbook;
    /**
     * Holds the selected questions; updateChapterQuestions replaces its list as a whole instead of
     * editing it.
     */
    private SelectEnglishQuestion selectQuestion;
    /**
     * Paragraphs behind the current selection across all chapters; getChapterNames reads names
     * from it.
     */
    private ArrayList<ParagraphInfo> paragraphs = new ArrayList<>();

    public ChapterQuestionPresenterImpl(ChapterQuestionContract.ChapterQuestionView view, Context appContext, TextbookResourceInfo textbook) {
        super(view);

        this.context = appContext;
        this.homeWorkModel = new HomeWorkApi();
        this.userId = AccountCache.getUserId(appContext);
        this.schoolId = AccountCache.getSchoolCode(appContext);

        this.textbook = textbook;
    }

    @Override
    public void createView() {
        createSelectQuestion(textbook);
    }

    @Override
    public void destroyView() {
        super.destroyView();
        chapterGroups.clear();
    }

    @Override
    public void loadChapterGroups() {
        // The textbook id becomes a string through concatenation; the two trailing arguments are
        // passed empty.
        homeWorkModel.loadReadWorkDirectoryStructure(TAG, userId, schoolId, textbook.getId() + "", "", "", new ChapterListCallback());
    }

    private void createSelectQuestion(TextbookResourceInfo textbook) {
        selectQuestion = new SelectEnglishQuestion();
        selectQuestion.setEditonionId(textbook.getId());
        selectQuestion.setEditionName(textbook.getName());
    }

    class ChapterListCallback<T> extends RequestCallback<ApiResponse<T>> {
        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String msg, String response) {
            if (!getView().isActive()) {
                getView().stopLoading();
                getView().showLoadError();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            if (!getView().isActive()) {
                getView().stopLoading();
                List<BookChapterGropInfo> groupList = null;
                try {
                    // Only the List cast is checked here, not the element types; a non-List value
                    // is caught and leaves groupList null.
                    groupList = (List<BookChapterGropInfo>) response.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Cleared even when parsing fails or the list is empty, so the view then shows an
                // empty tree.
                chapterGroups.clear();
                if (groupList != null && groupList.size() > 0) {
                    // 得到已选题数
                    if (selectQuestion != null) {
                        for (BookChapterGropInfo gropInfo : groupList) {
                            List<BookChapterInfo> subList = gropInfo.getChildrenListEx();
                            if (subList != null && subList.size() > 0) {
                                for (BookChapterInfo chapterInfo : subList) {
                                    // Counts the selected questions whose chapter id equals this
                                    // chapter's; e.g. questions with chapter ids 5, 5 and 7 give
                                    // chapter 5 a count of 2, chapter 7 a count of 1, and any
                                    // other chapter 0.
                                    int selectCount = 0;
                                    List<QuestionDetail> questionList = selectQuestion.getQuestionList();
                                    if (questionList != null && questionList.size() > 0) {
                                        for (QuestionDetail detail : questionList) {
                                            if (chapterInfo.getId() == detail.getChapterId()) {
                                                selectCount++;
                                            }
                                        }
                                    }
                                    chapterInfo.setSelectNum(selectCount);
                                }
                            }
                        }
                    }

                    chapterGroups.addAll(groupList);
                }
                getView().refreshList();
            }
        }

    }

    @Override
    public void updateChapterQuestions(List<ParagraphInfo> addList, BookChapterInfo currentItem) {
        int chapterId = currentItem.getId();

        List<ParagraphInfo> newList = new ArrayList<>();
        // 去除同一小节的数据
        for (ParagraphInfo paragraphInfo : paragraphs) {
            if (paragraphInfo.getChapterId() != chapterId) {
                newList.add(paragraphInfo);
            }
        }

        paragraphs.clear();
        paragraphs.addAll(newList);

        // Counts only questions made from addList; this chapter's old questions were dropped
        // above, so the count becomes the chapter's new total.
        int selectNum = 0;
        List<QuestionDetail> outputList = new ArrayList<>();
        List<QuestionDetail> oldQstList = selectQuestion.getQuestionList();
        if (oldQstList != null && oldQstList.size() > 0) {
            for (QuestionDetail detail : oldQstList) {
                if (detail.getChapterId() != chapterId) {
                    outputList.add(detail);
                }
            }
        }

        // Each paragraph yields one question per mode: type 1 if isGenDu, type 2 if isRead. E.g.
        // two paragraphs with both flags and one with only isRead give selectNum 5. A paragraph
        // with neither adds no question but is still kept in paragraphs.
        if (addList != null && addList.size() > 0) {
            for (ParagraphInfo paragraphInfo : addList) {
                if (paragraphInfo.isGenDu()) {
                    QuestionDetail selectQuestion = new QuestionDetail(paragraphInfo);
                    selectQuestion.setAnswerModelType(1);
                    outputList.add(selectQuestion);
                    selectNum += 1;
                }
                if (paragraphInfo.isRead()) {
                    QuestionDetail selectQuestion = new QuestionDetail(paragraphInfo);
                    selectQuestion.setAnswerModelType(2);
                    outputList.add(selectQuestion);
                    selectNum += 1;
                }
            }

            paragraphs.addAll(addList);
        }

        // Questions of other chapters keep their order, followed by this chapter's new ones.
        selectQuestion.setQuestionList(outputList);

        // 得到已选题数
        for (BookChapterGropInfo gropInfo : chapterGroups) {
            List<BookChapterInfo> subList = gropInfo.getChildrenListEx();
            if (subList != null && subList.size() > 0) {
                for (BookChapterInfo chapterInfo : subList) {
                    if (chapterInfo.getId() == chapterId) {
                        chapterInfo.setSelectNum(selectNum);
                    }
                }
            }
        }

        getView().refreshList();

    }

    @Override
    public int getQuestionCount() {
        // Counts questions, not paragraphs: a paragraph chosen for both modes counts twice.
        return selectQuestion.getQuestionList() == null ? 0 : selectQuestion.getQuestionList().size();
    }

    @Override
    public String getChapterNames() {
        // The HashSet removes repeated chapter names, so paragraphs from chapters A, A and B give
        // two names, joined with commas in set order rather than paragraph order.
        Set<String> dataSet = new HashSet<>();
        for (int i = 0; i < paragraphs.size(); i++) {
            dataSet.add(paragraphs.get(i).getChapterName());
        }

        List<String> chapterNameList = new ArrayList<>(dataSet);
        String chapterNames = StringUtils.join(chapterNameList, ",");
        return chapterNames;
    }

    @Override
    public ArrayList<QuestionDetail> getQuestionsByChapter(BookChapterInfo bookChapterInfo) {
        ArrayList<QuestionDetail> questions = new ArrayList<>();
        List<QuestionDetail> allQuestions = selectQuestion.getQuestionList();
        if (allQuestions != null && allQuestions.size() > 0) {
            for (QuestionDetail question : allQuestions) {
                if (question.getChapterId() == bookChapterInfo.getId()) {
                    questions.add(question);
                }
            }
        }
        return questions;
    }

    /**
     * Returns the live list, so changes made by the caller change the presenter's state.
     */
    public List<BookChapterGropInfo> getChapterGroups() {
        return chapterGroups;
    }

    public TextbookResourceInfo getTextbook() {
        return textbook;
    }

    public void setTextbook(TextbookResourceInfo textbook) {
        this.textbook = textbook;
    }

    public SelectEnglishQuestion getSelectQuestion() {
        return selectQuestion;
    }

    /**
     * Also the live list, shared with getChapterNames and updateChapterQuestions.
     */
    public ArrayList<ParagraphInfo> getParagraphs() {
        return paragraphs;
    }
}
