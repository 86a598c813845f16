/*
 * Hosts a web page in the shared web-view screen and connects it to native features. After the
 * parent sets up the view, initView exposes a JavaScript object as "Androidh5" and installs a
 * chrome client that swaps the page for a landscape full-screen video and back. It then loads the
 * url, or shows a retry error when offline, and registers a local broadcast receiver. One receiver
 * action opens the publish screen for a result and stores a follow-up url in pendingUrl, which
 * onActivityResult loads on success. Another builds share data and shows the share popup. The
 * receiver is unregistered in onDestroy.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.hybrid.JavaScriptInterface;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.UmShareBean;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.trends.view.activity.TrendsPublishAct;

public class JinHuaWebViewAct extends CommonWebViewAct {

	private Html5ActionReceiver html5Receiver;
	private ViewGroup videoContainer;
	private String pendingUrl;
	private UmShareBean shareBean;
	private String currentUserId;

	/**
	 * Passes the url together with a fixed title and two flags under the extra keys the parent
	 * screen reads.
	 */
	public static void openJinHuaWebView(Activity activity, String url) {
		Intent intent = new Intent(activity, JinHuaWebViewAct.class);
		intent.putExtra("extra.webUrl", url);
		intent.putExtra("extra.webTitle", "朗诵大赛");
		intent.putExtra("extra.isright", false);
		intent.putExtra("extra.progress", true);
		activity.startActivity(intent);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// The web view's parent becomes the container that full-screen video is added to, so the
		// video takes the slot the page occupied.
		videoContainer = (ViewGroup) webView.getParent();
		currentUserId = AccountCache.getUserId(mAppContext);
		webView.getSettings().setDomStorageEnabled(false);
		// The interface object gets this activity and is exposed to page scripts as a global
		// object named "Androidh5".
		final JavaScriptInterface jsi = new JavaScriptInterface(this);
		webView.addJavascriptInterface(jsi, "Androidh5");
		webView.setWebChromeClient(new WebChromeClient() {
			// customView and callback hold the one full-screen view being shown; a null customView
			// means the page is showing normally.
			private View customView;
			private CustomViewCallback callback;

			// 播放网络视频时全屏会被调用的方法
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
				// A second request while a view is shown is declined at once through its callback,
				// so at most one custom view is attached.
				if (customView != null) {
					callback.onCustomViewHidden();
					return;
				}
				customView = view;
				videoContainer.addView(customView);
				this.callback = callback;
				// Hides the page and header and forces landscape so the video fills the screen;
				// onHideCustomView undoes each of these steps.
				webView.setVisibility(View.GONE);
				layoutHead.setVisibility(View.GONE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}


			// 视频播放退出全屏会被调用的
			@Override
			public void onHideCustomView() {
				// The page and header are restored before the null check, so a hide call with no
				// custom view still leaves the page visible.
				webView.setVisibility(View.VISIBLE);
				layoutHead.setVisibility(View.VISIBLE);
				if (customView == null) {
					return;
				} else {
					// Hide the custom view.
					customView.setVisibility(View.GONE);
					// Remove the custom view from its container.
					videoContainer.removeView(customView);
					// Telling the callback the view is hidden hands playback back to the web view;
					// clearing customView lets the next onShowCustomView proceed.
					callback.onCustomViewHidden();
					customView = null;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					super.onHideCustomView();
				}
			}
		});

		if (AppUtils.isNetworkConnected(mAppContext)) {
			webView.loadUrl(url);
		} else {
			// With no network the page is not loaded; the retry button calls loadUrl with the same
			// url without checking the network again.
			mProgressFrameLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
					getString(R.string.empty_btn_click_retry), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							webView.loadUrl(url);
						}
					});
		}
		// Registered last in initView and paired with unregisterHtml5Receiver in onDestroy.
		registerHtml5Receiver();
	}

	private void registerHtml5Receiver() {
		// An existing receiver instance is reused; each call builds a new filter that matches only
		// the HTML5 action.
		if (html5Receiver == null) {
			html5Receiver = new Html5ActionReceiver();
		}
		IntentFilter html5Filter = new IntentFilter();
		html5Filter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
		LocalBroadcastManager.getInstance(mAppContext).registerReceiver(html5Receiver, html5Filter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 80, the publish screen started by the receiver, reloads
		// the page; a cancel or a null pendingUrl leaves the page as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 80:
				if (pendingUrl != null) {
					webView.loadUrl(pendingUrl);
				}
				break;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// checks the orientation of the screen
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			break;
		default:
			break;
		}
	}

	private void unregisterHtml5Receiver() {
		LocalBroadcastManager.getInstance(mAppContext).unregisterReceiver(html5Receiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwards the lifecycle so the web view pauses and resumes its page work, such as media
		// and scripts, along with the screen.
		webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the page history and leaves the screen only when there is no
		// earlier page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterHtml5Receiver();
	}

	class Html5ActionReceiver extends BaseBroadcastReceiver {

		@Override
		public void onActionReceived(String action, String module, Bundle bundle) {
			if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())) {
				if (module.equals(ReceiverModuleEnum.RECV_MODULE_OPEN_POST_GROWING.getModule())) {
					String dataY = (String) bundle.get("dataY");
					String dataM = (String) bundle.get("dataM");
					String content = "";
					// Reset on every request so a url left over from an earlier request is never
					// reloaded.
					pendingUrl = null;
					if (!StringUtils.isEmpty(dataY) && dataY.indexOf("|") < dataY.lastIndexOf("|")) {
						content = dataY.substring(dataY.indexOf("|") + 1, dataY.lastIndexOf("|"));
						pendingUrl = dataY.substring(dataY.lastIndexOf("|") + 1) + "?user=" + currentUserId;
					}
					Intent intent = new Intent(mAppContext, TrendsPublishAct.class);
					intent.putExtra("isPersonal", true);
					intent.putExtra("title", "发足迹");
					intent.putExtra("sendType", 3);
					intent.putExtra("content", content);
					intent.putExtra("active", dataM);
					// Request code 80 is the one onActivityResult checks before loading
					// pendingUrl.
					startActivityForResult(intent, 80);
				} else if (module.equals(ReceiverModuleEnum.RECV_MODULE_OPEN_SHARE_WEI_XIN.getModule())) {
					String data = (String) bundle.get("data");
					String[] datas = data.split("\\|", 4);
					if (datas.length < 4) {
						return;
					}
					shareBean = new UmShareBean();
					shareBean.setTitle(datas[0]);
					shareBean.setText(datas[1]);
					shareBean.setUrl(datas[2]);
					shareBean.setImage(datas[3]);
					AppDialogUtil.showSharePop(JinHuaWebViewAct.this, false, false, shareBean, false, true);
				}
			}
		}
	}
}
