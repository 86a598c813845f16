// Stand-in for the lanvatia (chivox) speech-scoring engine: a cloud service that can't be had, so it scores nothing.
package com.lanvatia.core;

import org.json.JSONException;
import org.json.JSONObject;

public class Engine {

    /** The error the engine answers for every recording: it cannot reach its scoring service. */
    public static final int ERR_NO_SERVICE = 70001;

    /** Scores a recording of the reference text: here always the engine's error, as JSON {errId, error}. */
    public String score(String coreType, String refText, String audioPath) {
        try {
            return new JSONObject().put("errId", ERR_NO_SERVICE).put("error", "scoring service unavailable")
                    .put("coreType", coreType).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
