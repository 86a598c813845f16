/*
 * Declares the Room database for upload groups and their attachments and returns one lazily built
 * shared instance. getInstance builds it under a class lock with double-checked access to the
 * volatile field and a file path from AppConfig. clearInstance only drops the reference, so the
 * next call builds a new object.
 */
package com.elbevik.app.sst.common;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.elbevik.app.sst.common.f.dao.AttachmentDao;
import com.elbevik.app.sst.common.f.dao.GroupDao;
import com.elbevik.app.sst.common.upload.AttachmentInfo;
import com.elbevik.app.sst.common.upload.GroupInfo;

@Database(entities = {GroupInfo.class, AttachmentInfo.class}, version = 20180711, exportSchema = false)
public abstract class QueueDatabase extends RoomDatabase {
    private static volatile QueueDatabase instance;

    public abstract GroupDao taskDao();
    public abstract AttachmentDao entryDao();

    public static QueueDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (QueueDatabase.class) {
                if (instance == null) {
                    String path = AppConfig.getDatabaseFilePath(context, "sst_queue.db");
                    // No migrations are registered, so Room fails to open a file stored under a
                    // different schema version rather than upgrading it.
                    instance = Room.databaseBuilder(context.getApplicationContext(), QueueDatabase.class, path)
                            .build();
                }
            }
        }
        return instance;
    }

    // The previous database object is not closed here.
    public static void clearInstance() {
        instance = null;
    }
}
