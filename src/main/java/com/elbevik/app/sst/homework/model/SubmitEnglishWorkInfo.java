/*
 * Holds a submitted English assignment as a whole: counts, state, scores, the edition and its list
 * of SubmitEnglishWorkChapterInfo, which in turn hold the questions. Apart from accessors, its
 * only logic is getConsumeTime, which formats the Time field for display.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 咕噜牛英语提交的作业第二层实体 作业信息
 *
 */
public class SubmitEnglishWorkInfo implements Serializable {
    private String Description;
    private int QuestionCount; // 作业总题数
    private int CompleteCount; // 作业完成总题数
    private String SubmitDate; //   完成时间
    private int UserWorkState; // 状态
    /**
     * Whole-assignment total as an int; each question also carries its own TotalScore in
     * SubmitEnglishWorkQuestionInfo, and nothing here sums them.
     */
    private int TotalScore; // 作业总分
    private int Fluency;        //    口语流利度
    private int Accuracy;       // 口语准确度
    private int Integrity;      //  口语完整度
    /**
     * Raw duration with no unit in its name; getConsumeTime treats it as whole seconds.
     */
    private int Time;
    private int WorkQuality;   // 作业完成质量
    /**
     * An int rather than a boolean; nothing here limits it to 0 or 1.
     */
    private int IsHasSentence; // 是否有句子
    private String UserWorkId;
    private int EditionId; // 版本ID
    private String EditonName; // 版本名称
    /**
     * Null until setChapterList is called; the list reference is stored as passed.
     */
    private List<SubmitEnglishWorkChapterInfo> ChapterList; // 作业中的章节列表

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getQuestionCount() {
        return QuestionCount;
    }

    public void setQuestionCount(int questionCount) {
        QuestionCount = questionCount;
    }

    public int getCompleteCount() {
        return CompleteCount;
    }

    public void setCompleteCount(int completeCount) {
        CompleteCount = completeCount;
    }

    public List<SubmitEnglishWorkChapterInfo> getChapterList() {
        return ChapterList;
    }

    public void setChapterList(List<SubmitEnglishWorkChapterInfo> chapterList) {
        ChapterList = chapterList;
    }

    public int getEditionId() {
        return EditionId;
    }

    public void setEditionId(int editionId) {
        EditionId = editionId;
    }

    public String getEditonName() {
        return EditonName;
    }

    public void setEditonName(String editonName) {
        EditonName = editonName;
    }

    public String getSubmitDate() {
        return SubmitDate;
    }

    public void setSubmitDate(String submitDate) {
        SubmitDate = submitDate;
    }

    public int getUserWorkState() {
        return UserWorkState;
    }

    public void setUserWorkState(int userWorkState) {
        UserWorkState = userWorkState;
    }

    public int getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(int totalScore) {
        TotalScore = totalScore;
    }

    public int getFluency() {
        return Fluency;
    }

    public void setFluency(int fluency) {
        Fluency = fluency;
    }

    public int getAccuracy() {
        return Accuracy;
    }

    public void setAccuracy(int accuracy) {
        Accuracy = accuracy;
    }

    public int getIntegrity() {
        return Integrity;
    }

    public void setIntegrity(int integrity) {
        Integrity = integrity;
    }

    public int getTime() {
        return Time;
    }

    public void setTime(int time) {
        Time = time;

    }

    public String getUserWorkId() {
        return UserWorkId;
    }

    public void setUserWorkId(String userWorkId) {
        UserWorkId = userWorkId;
    }

    public int getWorkQuality() {
        return WorkQuality;
    }

    public void setWorkQuality(int workQuality) {
        WorkQuality = workQuality;
    }

    public int getIsHasSentence() {
        return IsHasSentence;
    }

    public void setIsHasSentence(int isHasSentence) {
        IsHasSentence = isHasSentence;
    }

    /**
     * Builds a minutes-and-seconds label from Time: below 60 it is seconds alone, otherwise
     * integer division gives minutes and the remainder gives seconds, e.g. 125 gives 2分5秒 and 45
     * gives 45秒.
     */
    public String getConsumeTime() {
        String str;

        // Negative values also fall in this branch, so -5 gives -5秒; exactly 60 goes to the other
        // branch and gives 1分0秒.
        if (getTime() < 60) {
            str = getTime() + "秒";
        } else {
            // Minutes are not split into hours, so 3725 gives 62分5秒.
            str = getTime() / 60 + "分" + getTime() % 60 + "秒";
        }

        return str;
    }
}
