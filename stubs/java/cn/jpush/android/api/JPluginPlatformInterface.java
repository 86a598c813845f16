// Stand-in for JPush (cn.jpush.android): no push server here, written from its callers.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** The hook for vendor push channels; none is present here. */
public class JPluginPlatformInterface {

    public JPluginPlatformInterface(Context context) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
