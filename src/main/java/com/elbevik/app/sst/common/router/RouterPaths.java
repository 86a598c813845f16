/*
 * Constant ARouter paths, one per feature module, each of the form /module/service. Callers use
 * them to look up that module's service provider, so the strings must match the paths the
 * providers are registered under.
 */
package com.elbevik.app.sst.common.router;

/**
 * 模块路由路径
 */
public class RouterPaths {

    public static final String MAIN_SERVICE = "/main/service";
    public static final String ACCOUNT_SERVICE = "/account/service";
    public static final String NOTICE_SERVICE = "/notice/service";
    public static final String LEAVE_SERVICE = "/leave/service";
    public static final String PLAN_SERVICE = "/plan/service";
    public static final String CLASSALBUM_SERVICE = "/classalbum/service";
    public static final String HOMEWORK_SERVICE = "/homework/service";
    public static final String TRENDS_SERVICE = "/trends/service";
}
