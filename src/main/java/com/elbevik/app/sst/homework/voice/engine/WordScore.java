/*
 * Plain bean for one word's score with getters and setters only and no checks; an unset word is
 * null and an unset score or index reads 0.
 */
package com.elbevik.app.sst.homework.voice.engine;

/**
 * One word's score in a sentence, with its place in the reference text.
 */
public class WordScore {
    private String word;
    private int overall;
    /**
     * beginindex and endindex are kept as given; nothing here ensures begin is not after end or
     * that they fit the reference text.
     */
    private int beginindex;
    private int endindex;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getOverall() {
        return overall;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public int getBeginindex() {
        return beginindex;
    }

    public void setBeginindex(int beginindex) {
        this.beginindex = beginindex;
    }

    public int getEndindex() {
        return endindex;
    }

    public void setEndindex(int endindex) {
        this.endindex = endindex;
    }
}
