/*
 * Holds one paragraph of a question as plain fields: its place, title, text and analysis, a list
 * of image strings, a list of DetailParagraphAudio and a select flag that callers set and read.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;

/**
 * A paragraph of a question: title, text, translation, images and audios.
 */
public class DetailParagraph implements Serializable {
    /**
     * Stored as given; nothing here ties it to the paragraph's index in any list.
     */
    private int position;
    private String title;
    private String text;
    private String analysis;
    private java.util.List<String> imgs;
    /**
     * Each DetailParagraphAudio can resolve to a cached file through getIfHasFilePath, so a player
     * can take local copies where they exist.
     */
    private java.util.List<DetailParagraphAudio> audioList;
    /**
     * Plain state, false until setSelect is called; nothing here clears it on other paragraphs, so
     * keeping one choice across a list falls to the caller.
     */
    private boolean select;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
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

    public java.util.List<String> getImgs() {
        return imgs;
    }

    public void setImgs(java.util.List<String> imgs) {
        this.imgs = imgs;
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
}
