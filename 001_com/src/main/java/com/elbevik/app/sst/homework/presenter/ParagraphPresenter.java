package com.elbevik.app.sst.homework.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.homework.model.ParagraphInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkChapterInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the chapters and questions of an English homework into a flat list of paragraphs for the
 * view. Request codes 41 (load work detail) and 80 (submit answer) tell the shared Callback which
 * response it is handling.
 */
public class ParagraphPresenter extends BaseListPresenter<ParagraphContract.View> implements ParagraphContract.Presenter {

    private HomeWorkApi homeWorkApi;
    private List<ParagraphInfo> paragraphs = new ArrayList<>();
    private Context context;
    private Account account;

    public ParagraphPresenter(ParagraphContract.View view, Context context) {
        super(view);
        this.context = context;
        homeWorkApi = new HomeWorkApi();
        account = AccountCache.loadAccount(context);
    }

    @Override
    public void createView() {
        getView().loadParagraphs();
    }

    @Override
    public void destroyView() {
        paragraphs.clear();
        super.destroyView();
    }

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

    @Override
    public void showParagraphs(ArrayList<ParagraphInfo> paragraphs) {
        // Only the first paragraph in a run of equal chapter ids keeps its chapter name. For
        // example, ids 3, 3, 4 keep names on the first and third items. The items passed in are
        // changed in place.
        if (paragraphs.size() > 1) {
            for (int i = 0; i < paragraphs.size() - 1; i++) {
                ParagraphInfo info = paragraphs.get(i);
                ParagraphInfo nextInfo = paragraphs.get(i + 1);
                if (info.getChapterId() == nextInfo.getChapterId()) {
                    nextInfo.setChapterName("");
                }
            }
        }
        // Clearing and then adding keeps the same list instance that getParagraphs hands out.
        this.paragraphs.clear();
        this.paragraphs.addAll(paragraphs);
        getView().loadParagraphs();
    }

    /**
     * The first question of each chapter carries the chapter name and id. A chapter id that is not
     * numeric makes Integer.parseInt throw. That happens inside onSuccess's try, so paragraphs
     * stay partly built and the view is not reloaded.
     */
    private void buildParagraphs(List<SubmitEnglishWorkChapterInfo> chapterInfos) {
        paragraphs.clear();
        for (SubmitEnglishWorkChapterInfo chapter : chapterInfos) {
            List<SubmitEnglishWorkQuestionInfo> questionList = chapter.getQuestionList();
            if (questionList != null) {
                // The index is advanced inside the body, by two for a merged pair and by one
                // otherwise. For example, question ids A, A, B give two paragraphs.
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
                            // The reading flags come only from the second question of a pair.
                            // Answer model type 1 sets GenDu and type 2 sets Read.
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
                    // The paragraph is always built from the first question of a pair.
                    paragraphs.add(info);
                }
            }
        }
        getView().loadParagraphs();
    }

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

            // With an empty tag the error is dropped without any message.
            if (!StringUtils.isEmpty(tag)) {
                getView().showToast(tag);
            }

        }

        @Override
        public void onSuccess(ApiResponse<T> connectResult) {
            // These codes must match the ones passed in showSoundFile and showRecognizedText.
            if (code == 41) {
                try {
                    // The cast is unchecked, so a value of another type only fails when it is
                    // used. Any such exception is caught and logged.
                    List<SubmitEnglishWorkChapterInfo> chapterInfos = (List<SubmitEnglishWorkChapterInfo>) connectResult.getValue();
                    buildParagraphs(chapterInfos);
                } catch (Exception ex) {
                    Log.d(TAG, Log.getStackTraceString(ex));
                }
            } else if (code == 80) {
                getView().submitParagraphs();
            }
        }
    }
}
