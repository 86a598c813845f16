// Stand-in for the Umeng share SDK (com.umeng.socialize): no share service here, written from its callers.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/** The activity WeChat answers a share or sign-in to; with no WeChat here it has nothing to receive. */
public class WXCallbackActivity extends Activity {
}
