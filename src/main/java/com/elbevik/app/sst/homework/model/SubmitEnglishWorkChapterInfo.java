/*
 * Groups the SubmitEnglishWorkQuestionInfo entries that fall under one chapter of a submitted
 * piece of work, and is itself held in SubmitEnglishWorkInfo's ChapterList.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 咕噜牛英语提交的作业第一层实体 章节信息
 *
 */
public class SubmitEnglishWorkChapterInfo implements Serializable {
    /**
     * A String here, while SubmitEnglishWorkQuestionInfo keeps ChapterId as an int, so matching
     * the two needs a conversion.
     */
    private String ChapterId;
    private String ChapterName;
    private List<SubmitEnglishWorkQuestionInfo> QuestionList;

    public String getChapterId() {
        return ChapterId;
    }

    public void setChapterId(String chapterId) {
        ChapterId = chapterId;
    }

    public String getChapterName() {
        return ChapterName;
    }

    public void setChapterName(String chapterName) {
        ChapterName = chapterName;
    }

    public List<SubmitEnglishWorkQuestionInfo> getQuestionList() {
        return QuestionList;
    }

    public void setQuestionList(List<SubmitEnglishWorkQuestionInfo> questionList) {
        QuestionList = questionList;
    }
}
