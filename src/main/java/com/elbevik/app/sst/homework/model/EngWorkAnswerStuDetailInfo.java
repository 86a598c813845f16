/*
 * Holds one pupil's answer to a question: who gave it, the total score, a time both as int and as
 * text, a title line, a sound URL and a play flag.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;

/**
 * One pupil's answer to an English question.
 */
public class EngWorkAnswerStuDetailInfo implements Serializable {
    private String userId;
    private String trueName;
    private int totalScore;
    /**
     * The int time and readTime text are separate fields; setting one does not update the other.
     */
    private int time;
    private String readTime;
    private String titleDesc;
    /**
     * Kept as given; nothing here resolves it to a cached file the way DetailParagraphAudio does
     * with its URL.
     */
    private String soundUrl;
    /**
     * Plain state that starts false; nothing here clears it on other answers, so a list showing
     * one playing answer at a time must reset the others itself.
     */
    private boolean play;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
