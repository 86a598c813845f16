// Stand-in for the lanvatia speech-scoring SDK's result: the JSON text an evaluation answers.
package com.lanvatia.cube.output;

public class JsonResult {

    private final String jsonText;

    public JsonResult(String jsonText) {
        this.jsonText = jsonText;
    }

    public String getJsonText() {
        return jsonText;
    }
}
