/*
 * Holds plain constants for the local database: its file name, a schema version number and a set
 * of numbered upgrade action codes. Nothing here opens or upgrades a database.
 */
package com.elbevik.app.sst.leave.constant;

public class LeaveDbConfig {

    public static final String DATABASE_NAME = "sst_vacate.db";
    /**
     * 数据库版本号
     */
    public static final int DATA_VERSION = 20190325;

    /**
     * 数据升级动作编号
     */
    public static final int ACTION_340 = 340;
    public static final int ACTION_341 = 341;
    public static final int ACTION_342 = 342;
    public static final int ACTION_343 = 343;
    public static final int ACTION_344 = 344;
    public static final int ACTION_345 = 345;
    public static final int ACTION_352 = 352;
}
