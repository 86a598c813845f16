/*
 * Passes any object to ARouter so the router fills its injectable fields.
 */
package com.elbevik.app.sst.common.router;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterInjector {
    // 注入
    public static <T> void inject(T activity) {
        ARouter.getInstance().inject(activity);
    }
}
