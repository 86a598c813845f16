/*
 * Passes a save result from a WebView page to its host activity. appGoPersonalInfo is callable
 * from JavaScript and posts the code as a MSG_SAVE_RESULT message. The handler was created in the
 * constructor, so the message runs on the looper of the thread that built this object. The handler
 * holds only weak references and drops the message when the activity is gone or finishing. A code
 * of 1 shows a success toast, sets RESULT_OK and finishes the activity; any other code shows a
 * failure toast.
 */
package com.elbevik.app.sst.module.profile.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.elbevik.app.library.support.widget.ToastUtils;
import com.elbevik.app.sst.common.base.BaseAppJs;

import java.lang.ref.WeakReference;

public class HealthRecordJs extends BaseAppJs{
	final String TAG = getClass().getSimpleName();

	// 各种回调
	static final int MSG_SAVE_RESULT = 21;

	private Handler handler;

	public HealthRecordJs(Activity activity) {
		handler = new SaveResultHandler(activity, this);
	}

	@JavascriptInterface
	public void appGoPersonalInfo(int res){
		Message msg = handler.obtainMessage();
		msg.what = MSG_SAVE_RESULT;
		msg.obj = res;
		handler.sendMessage(msg);
	}

	private static class SaveResultHandler extends Handler {

		private WeakReference<Activity> activityRef;
		private WeakReference<HealthRecordJs> jsRef;
		public SaveResultHandler(Activity activity, HealthRecordJs js) {
			activityRef = new WeakReference<>(activity);
			jsRef = new WeakReference<>(js);
		}
		@Override
		public void handleMessage(Message msg) {
			final Activity activity = activityRef.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			switch (msg.what) {
				case MSG_SAVE_RESULT:
					// msg.obj holds the boxed Integer from appGoPersonalInfo, so this cast unboxes
					// it.
					int res = (int) msg.obj;
					if (res == 1) {
						ToastUtils.show(activity, "保存成功", false);
						activity.setResult(Activity.RESULT_OK,new Intent());
						activity.finish();
					} else {
						ToastUtils.show(activity, "保存失败", false);
					}
					break;
				default:
			}
		}
	}
}
