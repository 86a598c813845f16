/*
 * Base for skinned activities that send a message by app and SMS. commonSendSmsApi posts a short
 * summary of the message to the FAUserSmsTX API and forwards only the success response to the
 * caller's listener. showSendSmsDialog then confirms the recipients, and backResult stores the
 * outcome in preferences before closing the activity.
 */
package com.elbevik.app.sst.base;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.listener.OnSendSmsSucListener;
import com.elbevik.app.sst.common.util.DialogUtil;

public abstract class BaseSendSmsActivity extends BaseSkinActivity {

    protected void showSendSmsDialog(String content, OnDialogListener mOnDialogListener) {
        try {
            // Recipients arrive separated by '|' and are shown separated by commas; a null content
            // throws and is swallowed below, so no dialog appears.
            String messge = "内容已由师生通应用和短信方式,成功发送给" + content.replace("|", ",");
            // Messages over 50 characters keep their first 48 and gain "...", giving 51
            // characters.
            if(messge.length()>50) {
                messge=messge.substring(0,48)+"...";
            }
            DialogUtil.singleButtonDialog(this, "发送成功", messge, mOnDialogListener);
        } catch (java.lang.Exception e) {
        }
    }

    protected void commonSendSmsApi(String userCode, String schoolCode, String classCode, String usertype, String title, String content, final OnSendSmsSucListener onSendSmsSucListener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", userCode);
        jsonObject.put("school", schoolCode);
        jsonObject.put("usercodelist", classCode);
        jsonObject.put("usertype", usertype);
        // With no content, colons in the title become commas. Otherwise content of up to 20
        // characters gets a trailing comma, and a 25-character content is cut to its first 20 plus
        // "...".
        if (content.length() == 0) {
            title = title.replace(":", ",");
        } else {
            content = content.length() <= 20 ? content.substring(0, content.length()) + "," : content.substring(0, 20) + "...";
        }
        jsonObject.put("desc", title + content);
        request("FAUserSmsTX", jsonObject, new OnSyncListener() {
            @Override
            public void onSyncStart(int requestType) {
            }

            @Override
            public void onSyncSuccess(int requestType, String jsonVal) {
                if (onSendSmsSucListener != null) {
                    onSendSmsSucListener.onSyncOptions(jsonVal);
                }
            }

            @Override
            public void onSyncError(int requestType) {
            }
        });
    }

    protected void backResult(boolean isSendSuc, String sharedPrefKey) {
        if (isSendSuc) {
            showToast(getString(R.string.send_data_success), true);
            // commit writes synchronously, so the flag is saved before finish closes the activity.
            mPreferences.edit().putBoolean(sharedPrefKey, true).commit();
        } else {
            mPreferences.edit().putBoolean(sharedPrefKey, false).commit();
        }
        finish();
    }
}
