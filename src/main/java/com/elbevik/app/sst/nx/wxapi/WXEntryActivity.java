/*
 * Takes WeChat callbacks entirely through Umeng's WXCallbackActivity, adding nothing.
 */
package com.elbevik.app.sst.nx.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
