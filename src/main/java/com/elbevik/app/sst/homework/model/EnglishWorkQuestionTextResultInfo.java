/*
 * Holds one English question's text, title, analysis and audio list for display, together with a
 * selection flag and the pupil's recorded result. isSubmit and isWordWork derive their answers
 * from the stored result and template type. The other fields only carry data through their getters
 * and setters.
 */
package com.elbevik.app.sst.homework.model;

import com.elbevik.app.sst.homework.enums.TemplateType;

import java.io.Serializable;

/**
 * A text of an English question to read, with the pupil's result once recorded.
 */
public class EnglishWorkQuestionTextResultInfo implements Serializable {
    private int index;
    /**
     * Kept as a plain int and compared with TemplateType values by number, so any int can be
     * stored here.
     */
    private int questionTemplateType;
    private String title;
    private String text;
    private String analysis;
    private java.util.List<DetailParagraphAudio> audioList;
    private boolean select;
    /**
     * Null until a result is set, and isSubmit treats null as not submitted.
     */
    private SubmitEnglishWorkQuestionTextResultInfo textResultInfo;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getQuestionTemplateType() {
        return questionTemplateType;
    }

    public void setQuestionTemplateType(int questionTemplateType) {
        this.questionTemplateType = questionTemplateType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public java.util.List<DetailParagraphAudio> getAudioList() {
        return audioList;
    }

    public void setAudioList(java.util.List<DetailParagraphAudio> audioList) {
        this.audioList = audioList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public SubmitEnglishWorkQuestionTextResultInfo getTextResultInfo() {
        return textResultInfo;
    }

    public void setTextResultInfo(SubmitEnglishWorkQuestionTextResultInfo textResultInfo) {
        this.textResultInfo = textResultInfo;
    }

    /** Recorded and answered: the result carries the server's id. */
    public boolean isSubmit() {
        // For example, a result with id 0 gives false and one with id 12 gives true. A null result
        // also gives false, without getResultId being called.
        return textResultInfo != null && textResultInfo.getResultId() > 0;
    }

    public boolean isWordWork() {
        return questionTemplateType == TemplateType.WORD.getValue();
    }
}
