/*
 * Helper that runs a SQL statement only when the database is not null, and prints any exception
 * instead of throwing it.
 */
package com.elbevik.app.sst.homework;

import android.arch.persistence.db.SupportSQLiteDatabase;

public class SqlUtils {

    /**
     * 安全执行sql
     */
    private static void execSqlSafely(SupportSQLiteDatabase db, String sql) {
        if (db != null) {
            try {
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
