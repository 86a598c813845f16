/*
 * Holds one question with its chapter and a list of answer paragraphs, each carrying its own audio
 * clips. The second constructor builds it from a ParagraphInfo. It copies the ids and names, then
 * walks every answer paragraph and rebuilds it as a new DetailParagraph. It does the same for each
 * of that paragraph's audio entries, making each a new DetailParagraphAudio, so the resulting
 * lists are separate from the source lists. answerModelType is not touched there and keeps its
 * default of 0 until set.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionDetail implements Serializable {
    private int QuestionId;
    private String QuestionName;
    private int ChapterId;
    private String ChapterName;
    private int answerModelType;
    /**
     * Answer paragraphs in source order; null after the no-argument constructor until
     * setAnswerSourceList is called.
     */
    private List<DetailParagraph> AnswerSourceList;

    public QuestionDetail() {
    }

    /**
     * Throws NullPointerException if getAnswers() or any paragraph's getAudioList() returns null,
     * since the enhanced for loops dereference them; empty lists give empty copies.
     */
    public QuestionDetail(ParagraphInfo paragraphInfo) {
        setChapterId(paragraphInfo.getChapterId());
        setChapterName(paragraphInfo.getQuestionName());
        setQuestionId(paragraphInfo.getQId());
        setQuestionName(paragraphInfo.getQuestionName());
        List<DetailParagraph> detailParagraphList = new ArrayList<>();
        DetailParagraph detailParagraph;
        for (DetailParagraph paragraph : paragraphInfo.getAnswers()) {
            detailParagraph = new DetailParagraph();
            detailParagraph.setAnalysis(paragraph.getAnalysis());
            detailParagraph.setImgs(paragraph.getImgs());
            detailParagraph.setPosition(paragraph.getPosition());
            detailParagraph.setSelect(paragraph.isSelect());
            detailParagraph.setText(paragraph.getText());
            detailParagraph.setTitle(paragraph.getTitle());
            List<DetailParagraphAudio> detailParagraphAudioList = new ArrayList<>();
            DetailParagraphAudio detailParagraphAudio;
            // Audio entries are copied field by field into new objects, so a paragraph with two
            // clips yields two new DetailParagraphAudio in the same order.
            for (DetailParagraphAudio audio : paragraph.getAudioList()) {
                detailParagraphAudio = new DetailParagraphAudio();
                detailParagraphAudio.setAudioId(audio.getAudioId());
                detailParagraphAudio.setAudioTime(audio.getAudioTime());
                detailParagraphAudio.setAudioUrl(audio.getAudioUrl());
                detailParagraphAudioList.add(detailParagraphAudio);
            }
            detailParagraph.setAudioList(detailParagraphAudioList);
            detailParagraphList.add(detailParagraph);
        }
        setAnswerSourceList(detailParagraphList);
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
        return answerModelType;
    }

    public void setAnswerModelType(int answerModelType) {
        this.answerModelType = answerModelType;
    }

    public List<DetailParagraph> getAnswerSourceList() {
        return AnswerSourceList;
    }

    public void setAnswerSourceList(List<DetailParagraph> answerSourceList) {
        AnswerSourceList = answerSourceList;
    }
}
