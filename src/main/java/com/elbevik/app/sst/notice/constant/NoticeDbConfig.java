package com.elbevik.app.sst.notice.constant;

/**
 * 类描述：公告数据库配置
 */
public class NoticeDbConfig {

    /**
     * 名称
     */
    public static final String dbName = "sst_notice.db";
    /**
     * 版本号
     */
    public static final int dbVersion = 20190325;
}
