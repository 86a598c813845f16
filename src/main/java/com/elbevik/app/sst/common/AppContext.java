/*
 * Application entry class that enables every Tinker patch type and hands lifecycle work to
 * AppContextLike by class name.
 */
package com.elbevik.app.sst.common;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class AppContext extends TinkerApplication {

    public AppContext() {
        super(ShareConstants.TINKER_ENABLE_ALL, AppContextLike.class.getName());
    }
}
