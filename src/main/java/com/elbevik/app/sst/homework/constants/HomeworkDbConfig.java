package com.elbevik.app.sst.homework.constants;

/**
 * 作业库配置
 */
public class HomeworkDbConfig {
    //作业数据库名
    public static final String dbName = "sst_homework.db";
    //作业数据库版本
    public static final int dbVersion = 20190409;
}
