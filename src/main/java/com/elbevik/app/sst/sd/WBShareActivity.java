/*
 * Makes the Umeng Weibo share callback activity available under this app's package without adding
 * behavior.
 */
package com.elbevik.app.sst.sd;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
