// Stand-in for the Umeng share SDK (com.umeng.socialize): no share service here, written from its callers.
package com.umeng.socialize.media;

import android.app.Activity;

/** The activity Weibo answers a share to; with no Weibo here it has nothing to receive. */
public class WBShareCallBackActivity extends Activity {
}
