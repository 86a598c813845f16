/*
 * Links the English-question submission view, bound to EnglishQuestionSubmitPresenter, with its
 * single action addHomeWork. That action takes the assignment's type, text, target class members,
 * subject, grade, volume, file and open-zone flag, plus the selected question; the view learns of
 * success through onSubmitSuccess.
 */
package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.homework.model.SelectClassMemberInfo;
import com.elbevik.app.sst.homework.model.SelectEnglishQuestion;

import java.util.List;

public interface SelectEnglishQuestionContract {

    interface SelectEnglishQuestionPresenterActions {

        void addHomeWork(int workType, String workId, String title, String remark, List<SelectClassMemberInfo> classMembers, String subjectCode, String subjectName, String gradeNum, String gradeName, String volumeCode,
               String volume, String fileUrl, int isOpenZone, SelectEnglishQuestion englishQuestion);

    }

    interface SelectEnglishQuestionView extends MvpContract.MvpView<EnglishQuestionSubmitPresenter> {

        void onSubmitSuccess();

    }
}
