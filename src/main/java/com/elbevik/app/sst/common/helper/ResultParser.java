package com.elbevik.app.sst.common.helper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the text out of a speech dictation result: the JSON holds words under "ws", each with its
 * candidates under "cw", the best first.
 */
public class ResultParser {

    public static String parseResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
