// Stand-in for the iFlytek statistics SDK (com.iflytek.sunflower): nothing is collected, written from its callers.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

    private FlowerCollector() {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
