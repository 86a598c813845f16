package com.elbevik.app.sst;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * 1、第一个参数 tinkerFlags
 * 2、第二个参数AppContextLike ，所要代理的Application
 * 3、第三个参数为加载补丁所用的Loader类；最后一个参数为是否在加载时校验
 */
public class AppContext extends TinkerApplication {

    public AppContext() {
        // The delegate and loader are passed as class names, and Tinker loads them by name at
        // runtime.
        super(7, "com.elbevik.app.sst.AppContextLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

}
