/*
 * Static helpers for JSON text. evaluateJsonType sorts a JsonResult into small integer codes by
 * which keys are present, and isJsonObject tests whether a string parses as a JSON object. A list
 * of seven CoreType type strings is filled once when the class loads.
 */
package com.lanvatia.cube.util;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.output.JsonResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	
	/**
	 * Returns 0 for null input, unparseable text, or no matching case. {"eof":1,"error":…} gives
	 * 1, {"eof":1} gives 5, {"eof":0,"result":{"details":…}} gives 5, and {"eof":0,"result":{}}
	 * gives 4. Without "eof", errId gives 1 and is checked first, then vad_status gives 2 and
	 * sound_intensity gives 3. A non-integer eof or a non-object result throws inside and ends as
	 * 0.
	 */
	public static int evaluateJsonType(JsonResult jResult) {
		try {
			if(jResult != null) {
				JSONObject jsobj = new JSONObject(jResult.getJsonText());
				boolean result = jsobj.has("result");
				boolean eof = jsobj.has("eof");
				if(eof) {
					int intEof = jsobj.getInt("eof");
					if(intEof == 1) {
						if(jsobj.has("error")) {
							return 1;
						}
						return 5;
					} else {
						if(result) {
							JSONObject obj = jsobj.getJSONObject("result");
							boolean has = obj.has("details");
							if(has) {
								return 5;
							} else {
								return 4;
							}
						}
					}
				} else {
					boolean errId = jsobj.has("errId");
					if(errId) {
						return 1;
					}
					boolean vadStatus = jsobj.has("vad_status");
					boolean soundIntensity = jsobj.has("sound_intensity");
					if(vadStatus) {
						return 2;
					} else if(soundIntensity) {
						return 3;
					}
				}
			}
		}catch(Exception e) {
			
		}
		
		return 0;
	}
	
	
	
	private static List<String> parmCoreTypes = new ArrayList<String>();

	static
	{
		parmCoreTypes.add(CoreType.en_scne_exam.getType());
		parmCoreTypes.add(CoreType.en_prtl_exam.getType());
		parmCoreTypes.add(CoreType.en_oesy_exam.getType());
		parmCoreTypes.add(CoreType.en_q3a5_exam.getType());
		parmCoreTypes.add(CoreType.en_strn_exam.getType());
        parmCoreTypes.add(CoreType.en_pqan_exam.getType());
		parmCoreTypes.add(CoreType.en_pict_exam.getType());
	}

	/**
	 * 校验一个字符串是否是 Json 格式
	 * @param jsonContent String 类型，需要校验的字符串
	 * @return 如果是 Json 格式，返回 true，否则，返回 false 
	 */
	 public static boolean isJsonObject(String jsonContent) {
	        // True only when the text parses as a JSONObject; JSON array text gives false.
	        boolean isJsonObject = true;
	        try {
	            WeakReference<JSONObject> jsonObject = new WeakReference<JSONObject>(new JSONObject(jsonContent));
	            System.out.println("ref->"+jsonObject);
	        } catch (JSONException exception) {
	            //不是 json格式的字符串
	            isJsonObject = false;
	        }
	        return isJsonObject;
	    }
}
