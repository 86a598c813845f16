/*
 * Gives the app one shared Room database for notices and hands out its NoticeDao. The file lives
 * at the path AppConfig builds for "sst_notice.db".
 */
package com.elbevik.app.sst.notice;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.notice.dao.NoticeDao;
import com.elbevik.app.sst.notice.model.Notice;

@Database(entities = {Notice.class},  exportSchema = false, version = NoticeBuildConfig.DATABASE_VERSION)
public abstract class NoticeModuleDatabase extends RoomDatabase {

    // volatile so the double-checked null test in getInstance sees a fully built database when
    // another thread created it.
    private static volatile NoticeModuleDatabase instance;

    public static NoticeModuleDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (NoticeModuleDatabase.class) {
                if (instance == null) {
                    String path = AppConfig.getDatabaseFilePath(context, "sst_notice.db");
                    // Passes the application context so the singleton does not keep the caller's
                    // own context alive.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            NoticeModuleDatabase.class, path).build();
                }
            }
        }
        return instance;
    }

    // Only drops the reference; the next getInstance call builds a new database object.
    public static void clearInstance() {
        instance = null;
    }

    /**
     * 获取Notice dao
     */
    public abstract NoticeDao getNoticeDao();

}
