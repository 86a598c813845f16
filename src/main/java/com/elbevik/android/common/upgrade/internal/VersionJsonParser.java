/*
 * Turns a second version-check JSON layout into a Version using fastjson. It returns null unless
 * ResultCode is 1 and Value exists. Exceptions are swallowed and also give null.
 */
package com.elbevik.android.common.upgrade.internal;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.upgrade.ResponseParser;
import com.elbevik.android.common.upgrade.Version;

public class VersionJsonParser implements ResponseParser {

    @Override
    public Version parser( String response ) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(response);
            if (jsonObject != null) {
                
                int resultCode = jsonObject.getIntValue("ResultCode");
                //ResultCode =1 表示查询成功;

                if(resultCode == 1){
                    JSONObject valueObject = jsonObject.getJSONObject("Value");

                    if(valueObject != null){
                        // getIntValue returns 0 when "version" or "focusUpdate" is missing.
                        int code = valueObject.getIntValue("version");
                        String feature = valueObject.getString("contents");
                        String targetUrl = valueObject.getString("path");
                        int focusUpdate = valueObject.getIntValue("focusUpdate");
                        
                        // This layout has no separate name field, so the numeric code doubles as
                        // the name: version 37 gives the name "37".
                        return new Version(code, code + "", feature, targetUrl, focusUpdate);
                    }
                }
            }
        }catch (Exception e){
            
        }
        return null;
    }
}
