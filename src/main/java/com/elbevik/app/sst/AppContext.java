package com.elbevik.app.sst;

import com.elbevik.android.app.base.db.DBCenter;
import com.lidroid.xutils.DbUtils;
import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * 1、第一个参数 tinkerFlags
 * 2、第二个参数AppContextLike ，所要代理的Application
 * 3、第三个参数为加载补丁所用的Loader类；最后一个参数为是否在加载时校验
 */
public class AppContext extends TinkerApplication {

    /** The application once created (the manifest names sst.common.AppContext, so nothing creates this one). */
    public static AppContext instance;

    /** The module era's local store (xUtils), in the file AppConfig.getDBFilePath names. */
    public DbUtils dbHelper;

    public AppContext() {
        // The delegate and loader are passed as class names, and Tinker loads them by name at
        // runtime.
        super(7, "com.elbevik.app.sst.AppContextLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        dbHelper = DBCenter.getDBCenter(this, AppConfig.getDBFilePath(this), 1, null,
                AppConfig.isDevelopMode(this)).getDBHelper();
    }
}
