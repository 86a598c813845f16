/*
 * Declares a Room database over the `GroupInfo` and `AttachmentInfo` entities at version 20180711
 * and hands out one shared instance per process. `getDatabase` builds the instance lazily under a
 * class lock, and `destroy` closes it so the next call builds a fresh one.
 */
package com.elbevik.app.sst.common.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.module.queue.dao.AttachmentInfoDao;
import com.elbevik.app.sst.module.queue.dao.GroupInfoDao;
import com.elbevik.app.sst.module.queue.model.AttachmentInfo;
import com.elbevik.app.sst.module.queue.model.GroupInfo;

/**
 * 队列数据库
 *
 */

@Database(entities = {GroupInfo.class, AttachmentInfo.class}, version = 20180711, exportSchema = false)
public abstract class QueueDatabase extends RoomDatabase {
    // Volatile so the unlocked check in `getDatabase` sees a fully built instance.
    private static volatile QueueDatabase sInstance;

    public abstract GroupInfoDao groupInfoDao();

    public abstract AttachmentInfoDao attachmentInfoDao();

    public static QueueDatabase getDatabase(Context context) {
        if (sInstance == null) {
            synchronized (QueueDatabase.class) {
                if (sInstance == null) {
                    // The file location comes from `AppConfig` for this database name.
                    final String path = AppConfig.getDatabasePath(context, "tianyin_sst_queue.db");
                    // The application context keeps the singleton from holding a shorter-lived
                    // context. No migrations or callbacks are added to the builder.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), QueueDatabase.class, path)
                            .build();
                }
            }
        }
        return sInstance;
    }

    // Closes the current instance and clears the cached reference. The next getDatabase call builds a new instance.
    public static void destroy() {
        if (sInstance != null) {
            sInstance.close();
        }
        sInstance = null;
    }
}
