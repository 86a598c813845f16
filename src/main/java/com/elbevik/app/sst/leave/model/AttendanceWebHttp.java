/*
 * Describes one HTTP request as a serializable value: a url, a tag, an int method code, an int
 * result-type code, four string fields it only stores, and a nested holder for a JSON string body.
 * The is* predicates read the two int codes, so callers can branch on them instead of comparing
 * raw numbers. Nothing is validated, and every field stays null or 0 until a setter runs.
 */
package com.elbevik.app.sst.leave.model;

import java.io.Serializable;

public class AttendanceWebHttp implements Serializable {

    private String url;
    private String tag;
    /**
     * method defaults to 0, so a fresh instance reports isHttpGet true and, with resultType also
     * 0, isResultJson true; a value other than 0 or 1, such as 2, makes both predicates of its
     * pair return false.
     */
    private int method; // GET -> 0，POST -> 1，
    private int resultType; //JSON -> 0，TEXT ->1
    private String sendingFuc;
    private String succeedFuc;
    private String failedFuc;
    private String cancelledFuc;

    private AttendanceWebHttpParams params;

    public boolean isHttpGet() {
        return method == 0;
    }

    public boolean isHttpPost() {
        return method == 1;
    }

    public boolean isResultJson() {
        return resultType == 0;
    }

    public boolean isResultText() {
        return resultType == 1;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public String getSendingFuc() {
        return sendingFuc;
    }

    public void setSendingFuc(String sendingFuc) {
        this.sendingFuc = sendingFuc;
    }

    public String getSucceedFuc() {
        return succeedFuc;
    }

    public void setSucceedFuc(String succeedFuc) {
        this.succeedFuc = succeedFuc;
    }

    public String getFailedFuc() {
        return failedFuc;
    }

    public void setFailedFuc(String failedFuc) {
        this.failedFuc = failedFuc;
    }

    public String getCancelledFuc() {
        return cancelledFuc;
    }

    public void setCancelledFuc(String cancelledFuc) {
        this.cancelledFuc = cancelledFuc;
    }

    public AttendanceWebHttpParams getParams() {
        return params;
    }

    public void setParams(AttendanceWebHttpParams params) {
        this.params = params;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing AttendanceWebHttp
     * and is created as outer.new AttendanceWebHttpParams(); serializing it also writes that
     * enclosing object.
     */
    public class AttendanceWebHttpParams implements Serializable {
        private String json;

        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }
    }
}
