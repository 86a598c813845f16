/*
 * Holds one question of a submitted English assignment and derives display facts from two integer
 * codes. TemplateType is compared against MissionQuestionTemplateType values to tell word, text
 * and dialogue questions apart. Together with AnswerModelType, which is compared against
 * EnglishAnswerModelType values, it picks a label in getTypeName. IsCompleted is read as a 0/1
 * flag through isComplete.
 */
package com.elbevik.app.sst.homework.model;

import com.elbevik.app.sst.common.constant.enums.EnglishAnswerModelType;
import com.elbevik.app.sst.common.constant.enums.MissionQuestionTemplateType;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 咕噜牛英语提交的作业第三层实体 题目信息
 *
 */
public class SubmitEnglishWorkQuestionInfo implements Serializable {
    private String QuestionName;
    private int QuestionId;
    private int AnswerModelType;
    private int TotalScore; // 总分
    /**
     * Stored text that getTypeName never reads; the label from getTypeName is computed separately
     * from the two type codes.
     */
    private String QuestionTypeName; // 类型名称
    private int IsCompleted; // 题目是否是完成(提交)状态,取0或1
    private int TemplateType;// 模板类型
    /**
     * Same DetailParagraph type that QuestionDetail uses for its answer list.
     */
    private List<DetailParagraph> Answers; // 题目问题列表
    private String ResultId;
    /**
     * An int here, unlike the String ChapterId in SubmitEnglishWorkChapterInfo.
     */
    private int ChapterId;
    private String ChapterName;

    public String getResultId() {
        return ResultId;
    }

    public void setResultId(String resultId) {
        ResultId = resultId;
    }

    public int getChapterId() {
        return ChapterId;
    }

    public void setChapterId(int chapterId) {
        ChapterId = chapterId;
    }

    public String getChapterName() {
        return ChapterName;
    }

    public void setChapterName(String chapterName) {
        ChapterName = chapterName;
    }

    public int getAnswerModelType() {
        return AnswerModelType;
    }

    public void setAnswerModelType(int answerModelType) {
        AnswerModelType = answerModelType;
    }

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    public String getQuestionTypeName() {
        return QuestionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        QuestionTypeName = questionTypeName;
    }

    public int getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(int totalScore) {
        TotalScore = totalScore;
    }

    public int getIsCompleted() {
        return IsCompleted;
    }

    public void setIsCompleted(int isCompleted) {
        IsCompleted = isCompleted;
    }

    public int getTemplateType() {
        return TemplateType;
    }

    public void setTemplateType(int templateType) {
        TemplateType = templateType;
    }

    public List<DetailParagraph> getAnswers() {
        return Answers;
    }

    public void setAnswers(List<DetailParagraph> answers) {
        Answers = answers;
    }

    /**
     * Only an exact 1 counts as complete; 0 and any other value, such as 2, give false.
     */
    public boolean isComplete() {
        return getIsCompleted() == 1;
    }

    /**
     * These three checks are mutually exclusive only if the WORD, TEXT and DIALOGUE values differ;
     * a code matching none of them makes all three false.
     */
    public boolean isEnglishWord() {
        return getTemplateType() == MissionQuestionTemplateType.WORD.getValue();
    }

    public boolean isEnglishText() {
        return getTemplateType() == MissionQuestionTemplateType.TEXT.getValue();
    }

    public boolean isEnglishDialogue() {
        return getTemplateType() == MissionQuestionTemplateType.DIALOGUE.getValue();
    }

    /**
     * Picks the outer branch by template type and the inner branch by answer model, so a WORD
     * question with READ_ALOUD returns 单词朗读 and a DIALOGUE question with READ_AFTER returns 对话跟读.
     */
    public String getTypeName() {
        if (getTemplateType() == MissionQuestionTemplateType.WORD.getValue()) {
            if (getAnswerModelType() == EnglishAnswerModelType.READ_AFTER.getValue()) {
                return "单词跟读";
            } else if (getAnswerModelType() == EnglishAnswerModelType.READ_ALOUD.getValue()) {
                return "单词朗读";
            }
        } else if (getTemplateType() == MissionQuestionTemplateType.TEXT.getValue()) {
            if (getAnswerModelType() == EnglishAnswerModelType.READ_AFTER.getValue()) {
                return "句子跟读";
            } else if (getAnswerModelType() == EnglishAnswerModelType.READ_ALOUD.getValue()) {
                return "句子朗读";
            }
        } else if (getTemplateType() == MissionQuestionTemplateType.DIALOGUE.getValue()) {
            if (getAnswerModelType() == EnglishAnswerModelType.READ_AFTER.getValue()) {
                return "对话跟读";
            } else if (getAnswerModelType() == EnglishAnswerModelType.READ_ALOUD.getValue()) {
                return "对话朗读";
            }
        }
        // Reached when the template type matches none of the three, or when it matches but the
        // answer model is neither READ_AFTER nor READ_ALOUD, so callers get an empty label rather
        // than null.
        return "";
    }


}
