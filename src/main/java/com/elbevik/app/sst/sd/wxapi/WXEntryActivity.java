/*
 * Inherits Umeng's WeChat callback handling unchanged.
 */
package com.elbevik.app.sst.sd.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
