/*
 * Declares an empty activity whose behaviour is entirely inherited from WBShareCallBackActivity.
 */
package com.elbevik.app.sst;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
