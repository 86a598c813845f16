/*
 * Holds one sentence-level result of a submitted English work, tying together the edition, work,
 * chapter and question it belongs to, the reader's account ids, the scores and both the recorded
 * and the source audio. The five-argument constructor gathers the ids and the source audio from an
 * account, an optional question and a text result in one pass, and the remaining fields are filled
 * later through setters. Nothing here checks or derives one field from another, so each value
 * stays as the caller stored it.
 */
package com.elbevik.app.sst.homework.model;

import com.elbevik.app.sst.common.model.Account;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 咕噜牛英语提交的作业的句子结果实体
 *
 */
public class SubmitEnglishWorkQuestionTextResultInfo implements Serializable {
    /**
     * Keeps user and class ids for both SST and Klxt. The constructor fills only the SST ones,
     * taken from the account.
     */
    private String KlxtUserId;
    /**
     * Taken as it is from the constructor's editionId argument and not from the question.
     */
    private int EditionId; // 版本Id
    private int ChapterId;
    private int QuestionId;
    private int EnglishAnswerModelType;

    private String SSTUserId;
    private String SSTClassCode; //神思堂的ClassCode
    private String KlxtClassCode;
    /**
     * Fluency, Accuracy and Integrity are float here but int in SubmitEnglishWorkInfo, so carrying
     * them into that summary needs a conversion that can drop the fraction.
     */
    private float Fluency; // 流利度
    private float Accuracy; // 准确度
    private int TotalScore; // 总分
    private int Time;
    private float Integrity; // 完整度
    private String SoundUrl;// 当前跟读的句子路径
    private String SourceSoundUrl; //原始音频资源路径
    /**
     * Filled from the first audio entry's getAudioTime, in the same unit that entry uses.
     */
    private int SourceSoundTime;//原始音频时长
    private int SourceAddressId;
    /**
     * Both dates are plain Strings with no parsing or format check here.
     */
    private String CreateDate; // 这个句子的开始读的时间
    private String UpdateDate; //  句子跟读的结束时间
    private String MJson;
    /**
     * Id is set only through setId, and the constructor leaves it at 0.
     */
    private int Id;
    /**
     * Starts false, and only setPlay changes it.
     */
    private boolean isPlay;
    /**
     * Stored as int although the question keeps it as a String, so a question ResultId of "42"
     * becomes 42 here.
     */
    private int ResultId;
    private int AnswerIndex;
    /**
     * AnswerText is public and also has accessors, so it can be written either way.
     */
    public String AnswerText;//原文

    /**
     * Leaves every field at its default, so all ints are 0, the floats 0.0, the Strings null and
     * isPlay false.
     */
    public SubmitEnglishWorkQuestionTextResultInfo() {
    }

    /**
     * account and text must be non-null, or a NullPointerException follows. question may be null,
     * and then ChapterId, QuestionId, EnglishAnswerModelType and ResultId stay 0. Scores, Time,
     * SoundUrl, the dates, the Klxt ids, AnswerIndex and Id are not set here and keep their
     * defaults.
     */
    public SubmitEnglishWorkQuestionTextResultInfo(int editionId,
                                                   int workId, Account account,
                                                   SubmitEnglishWorkQuestionInfo question, EnglishWorkQuestionTextResultInfo text) {
        setEditionId(editionId);
        setWorkId(workId);
        // The SST user id and class code both come from this one account, so right after
        // construction they match each other.
        setSSTUserId(account.getUserId());
        setSSTClassCode(account.getClassCode());
        // With a null question, the ids here are skipped but the text and audio steps below still
        // run.
        if (question != null) {
            setChapterId(question.getChapterId());
            setQuestionId(question.getQuestionId());
            setEnglishAnswerModelType(question.getAnswerModelType());
            // Integer.parseInt throws NumberFormatException when the question's ResultId is null,
            // empty or not a decimal integer, and construction then fails.
            setResultId(Integer.parseInt(question.getResultId()));
        }
        // Only the text's string is copied, not the text object itself.
        setAnswerText(text.getText());
        // The list is only read, not stored, so later changes to it do not reach this object.
        List<DetailParagraphAudio> audioList = text.getAudioList();
        // Only the first audio entry supplies the source audio. A null or empty list leaves
        // SourceAddressId and SourceSoundTime at 0 and SourceSoundUrl null.
        if (audioList != null && audioList.size() > 0) {
            // Later entries are ignored, so with two audios the second one's id, time and url
            // never reach this object.
            DetailParagraphAudio detailParagraphAudio = audioList.get(0);
            setSourceAddressId(detailParagraphAudio.getAudioId());
            setSourceSoundTime(detailParagraphAudio.getAudioTime());
            setSourceSoundUrl(detailParagraphAudio.getAudioUrl());
        }
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getKlxtUserId() {
        return KlxtUserId;
    }

    public void setKlxtUserId(String klxtUserId) {
        KlxtUserId = klxtUserId;
    }

    public String getSSTUserId() {
        return SSTUserId;
    }

    public void setSSTUserId(String SSTUserId) {
        this.SSTUserId = SSTUserId;
    }

    public int getEditionId() {
        return EditionId;
    }

    public void setEditionId(int editionId) {
        EditionId = editionId;
    }

    public int getChapterId() {
        return ChapterId;
    }

    public void setChapterId(int chapterId) {
        ChapterId = chapterId;
    }

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    /**
     * Filled from the constructor's workId argument.
     */
    private int WorkId;

    public int getWorkId() {
        return WorkId;
    }

    public void setWorkId(int workId) {
        WorkId = workId;
    }

    public int getAnswerIndex() {
        return AnswerIndex;
    }

    public void setAnswerIndex(int answerIndex) {
        AnswerIndex = answerIndex;
    }

    public String getAnswerText() {
        return AnswerText;
    }

    public void setAnswerText(String answerText) {
        AnswerText = answerText;
    }

    public int getEnglishAnswerModelType() {
        return EnglishAnswerModelType;
    }

    public void setEnglishAnswerModelType(int englishAnswerModelType) {
        EnglishAnswerModelType = englishAnswerModelType;
    }

    public int getResultId() {
        return ResultId;
    }

    /**
     * Takes an int, unlike the question's String ResultId setter, so the constructor parses before
     * calling it.
     */
    public void setResultId(int resultId) {
        ResultId = resultId;
    }

    public String getSSTClassCode() {
        return SSTClassCode;
    }

    public void setSSTClassCode(String SSTClassCode) {
        this.SSTClassCode = SSTClassCode;
    }

    public String getKlxtClassCode() {
        return KlxtClassCode;
    }

    public void setKlxtClassCode(String klxtClassCode) {
        KlxtClassCode = klxtClassCode;
    }

    public int getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(int totalScore) {
        TotalScore = totalScore;
    }

    public float getFluency() {
        return Fluency;
    }

    public void setFluency(float fluency) {
        Fluency = fluency;
    }

    public float getAccuracy() {
        return Accuracy;
    }

    public void setAccuracy(float accuracy) {
        Accuracy = accuracy;
    }

    public float getIntegrity() {
        return Integrity;
    }

    public void setIntegrity(float integrity) {
        Integrity = integrity;
    }

    public int getTime() {
        return Time;
    }

    public void setTime(int time) {
        Time = time;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        SoundUrl = soundUrl;
    }

    public String getSourceSoundUrl() {
        return SourceSoundUrl;
    }

    public void setSourceSoundUrl(String sourceSoundUrl) {
        SourceSoundUrl = sourceSoundUrl;
    }

    public int getSourceSoundTime() {
        return SourceSoundTime;
    }

    public void setSourceSoundTime(int sourceSoundTime) {
        SourceSoundTime = sourceSoundTime;
    }

    public int getSourceAddressId() {
        return SourceAddressId;
    }

    public void setSourceAddressId(int sourceAddressId) {
        SourceAddressId = sourceAddressId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getMJson() {
        return MJson;
    }

    public void setMJson(String MJson) {
        this.MJson = MJson;
    }

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * Writing through setPlay is the only way isPlay changes after construction.
     */
    public void setPlay(boolean play) {
        isPlay = play;
    }

}
