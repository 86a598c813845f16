// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): no speech engine here, written from its callers.
package com.iflytek.cloud;

/** One piece of a dictation result, in the engine's result format (see the result_type parameter). */
public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
