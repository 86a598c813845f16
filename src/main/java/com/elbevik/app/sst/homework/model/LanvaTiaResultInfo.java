/*
 * Carries one scoring result as a Serializable bean, which ReadOriginalRxBusEvent passes on to a
 * read page. Scores sit at three levels: overall for the whole reading, Fluency's own overall, and
 * one WordDetail score per entry of details, with Info adding a tipId. Errors are carried in
 * errorId and error alongside the score fields. Nothing here checks which of the two sets is
 * filled, so readers must decide that themselves. No method derives a value, and each accessor
 * only reads or writes its field.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;

/**
 * The scoring engine's result of a read page (Chinese text): overall, fluency, each character's score, or its error.
 */
public class LanvaTiaResultInfo implements Serializable {
    /**
     * Unset int fields read as 0, so an unscored result and a score of 0 look the same here.
     */
    private int overall;
    /**
     * Fluency, info and details are null unless set, so callers must check them before reading
     * their scores.
     */
    private Fluency fluency;
    private long wavetime;
    private java.util.List<WordDetail> details;
    private Info info;
    private int unReadWordCount;
    private String tokenId;
    private String recordId;
    /**
     * errorId is 0 when unset, so a 0 here does not by itself show whether an error was reported.
     */
    private int errorId;
    private String error;
    private int deviceType;
    private long costTime;

    public int getOverall() {
        return overall;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public Fluency getFluency() {
        return fluency;
    }

    public void setFluency(Fluency fluency) {
        this.fluency = fluency;
    }

    public long getWavetime() {
        return wavetime;
    }

    public void setWavetime(long wavetime) {
        this.wavetime = wavetime;
    }

    public java.util.List<WordDetail> getDetails() {
        return details;
    }

    public void setDetails(java.util.List<WordDetail> details) {
        this.details = details;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public int getUnReadWordCount() {
        return unReadWordCount;
    }

    public void setUnReadWordCount(int unReadWordCount) {
        this.unReadWordCount = unReadWordCount;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public int getErrorId() {
        return errorId;
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    /**
     * Nested so that the fluency score is read as fluency.overall, apart from the top-level
     * overall.
     */
    public static class Fluency implements Serializable {
        private int overall;

        public int getOverall() {
            return overall;
        }

        public void setOverall(int overall) {
            this.overall = overall;
        }
    }

    public static class Info implements Serializable {
        private int tipId;

        public int getTipId() {
            return tipId;
        }

        public void setTipId(int tipId) {
            this.tipId = tipId;
        }
    }

    /**
     * Each entry of details pairs the text in cnword with its integer score.
     */
    public static class WordDetail implements Serializable {
        private String cnword;
        private int score;

        public String getCnword() {
            return cnword;
        }

        public void setCnword(String cnword) {
            this.cnword = cnword;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
