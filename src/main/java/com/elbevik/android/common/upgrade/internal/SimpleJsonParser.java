/*
 * Turns a version-check JSON reply into a Version using fastjson. It returns null unless the
 * top-level ResultCode is 1 and a Value object is present. Any parse or field error is caught
 * silently and also yields null.
 */
package com.elbevik.android.common.upgrade.internal;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.upgrade.ResponseParser;
import com.elbevik.android.common.upgrade.Version;

public class SimpleJsonParser implements ResponseParser {

    @Override
    public Version parser( String response ) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(response);

            if (jsonObject != null) {

                int resultCode = jsonObject.getIntValue("ResultCode");
                //ResultCode =1 表示查询成功;

                if (resultCode == 1) {
                    JSONObject valueObject = jsonObject.getJSONObject("Value");

                    if (valueObject != null) {
                        // Versioncode2 is used when it is non-zero. Otherwise the code falls back
                        // to Versioncode, since getIntValue gives 0 for a missing key. For
                        // example, {"Versioncode2":0,"Versioncode":12} and a Value with no
                        // Versioncode2 at all both give code 12.
                        int code = valueObject.getIntValue("Versioncode2");
                        if(code == 0){
                            code = valueObject.getIntValue("Versioncode");
                        }
                        String name = valueObject.getString("Version");
                        String feature = valueObject.getString("Description");
                        String targetUrl = valueObject.getString("Url");
                        // IsReq is passed through as an int and is 0 when absent. Missing string
                        // fields arrive as null.
                        int focusUpdate = valueObject.getIntValue("IsReq");

                        return new Version(code, name, feature, targetUrl, focusUpdate);
                    }
                }
            }
        }catch (Exception e){

        }
        return null;
    }
}
