/*
 * Plain holder of one scored recording, with a getter and setter for each field and no logic;
 * nothing is checked, so unset numbers read 0 and unset strings and items read null.
 */
package com.elbevik.app.sst.homework.voice.engine;

/**
 * A scored recording as the homework keeps and posts it (JSON): the scores, the words' scores, the
 * engine and its ids; resultCode 1 when scored, else the engine's error.
 */
public class EvalResult {
    /**
     * Defaults to 0 when never set, so only an explicit 1 marks the result as scored.
     */
    private int resultCode;
    private String resultMsg;
    /**
     * An int code here, while EvalConfig keeps the core type as a String.
     */
    private int coreType;
    /**
     * Holds EngineType.getType(), 1 for SKEGN or 2 for LANVATIA.
     */
    private int engineType;
    private int deviceType;
    private String tokenId;
    private String recordId;
    /**
     * overall, fluency and integrity hold whole-number scores; no range is enforced here.
     */
    private int overall;
    private int fluency;
    private int integrity;
    private String duration;
    private long costTime;
    /**
     * Null until setItems is called; the setter keeps the list reference it is given.
     */
    private java.util.List<WordScore> items;
    /**
     * Stored and returned as given; this class never builds it from the other fields.
     */
    private String postJson;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public int getCoreType() {
        return coreType;
    }

    public void setCoreType(int coreType) {
        this.coreType = coreType;
    }

    public int getEngineType() {
        return engineType;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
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

    public int getOverall() {
        return overall;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public int getFluency() {
        return fluency;
    }

    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    public int getIntegrity() {
        return integrity;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public java.util.List<WordScore> getItems() {
        return items;
    }

    public void setItems(java.util.List<WordScore> items) {
        this.items = items;
    }

    public String getPostJson() {
        return postJson;
    }

    public void setPostJson(String postJson) {
        this.postJson = postJson;
    }
}
