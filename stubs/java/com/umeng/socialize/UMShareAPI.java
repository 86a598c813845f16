// Stand-in for the Umeng share SDK (com.umeng.socialize): no share service here, written from its callers.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** The share service's entry: with no platform apps to answer, its hooks have nothing to do. */
public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}
