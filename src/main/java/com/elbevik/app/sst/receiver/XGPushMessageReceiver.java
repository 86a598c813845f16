/*
 * Receives push callbacks from the Tencent XG push SDK and passes notification events to the rest
 * of the app as a broadcast. When a notification is shown or clicked, its custom content string
 * goes to parseXgMessage. That method packs it into a Bundle with an int action type and sends it
 * through AppUtil.sendBroadcast under the push action and interaction module. The other SDK
 * callbacks do nothing.
 */
package com.elbevik.app.sst.receiver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class XGPushMessageReceiver extends XGPushBaseReceiver {
	public static final String LogTag = "TPushReceiver";

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
		// Either null exits silently, so no broadcast is sent for this event.
		if (context == null || message == null) {
			return;
		}
		//	note：可通过message.getCustomContent()获取自定义参数
		String content = message.getCustomContent();
		// Action type 5 marks a shown notification, so broadcast receivers can tell it apart from
		// a click, which is sent with 0.
		parseXgMessage(context, content, 5);
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		// Only action type 0 forwards content; type 2 and any other value send nothing.
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击啦。。。。。
			// APP自己处理点击的相关动作
			if (XGPushConfig.isEnableDebug(context)) {
				Log.d("TPush", message.getCustomContent());
			}
			//	note：可通过message.getCustomContent()获取自定义参数
			String content = message.getCustomContent();
			parseXgMessage(context, content, 0);
		} else if (message.getActionType() == 2L) {
			// 通知被清除啦。。。。
			// APP自己处理通知被清除后的相关动作
		}
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {

	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage arg1) {

	}

	/**
	 * A null custom content string sends no broadcast, so listeners always get a non-null
	 * xgMessage string alongside the int actionType.
	 */
	private void parseXgMessage(Context context, String xgMessageStr, int actionType) {
		if(xgMessageStr != null) {
			Bundle bundle = new Bundle();
			bundle.putString("xgMessage", xgMessageStr);
			bundle.putInt("actionType", actionType);
			AppUtil.sendBroadcast(context, ReceiverActionEnum.ACTION_PUSH, ReceiverModuleEnum.RECV_MUDULE_INTERACTION, bundle);
		}
	}

}
