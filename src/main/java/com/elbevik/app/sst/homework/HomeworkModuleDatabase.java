/*
 * Room database for the homework module, holding the Learning and HomeWorkListInfo tables, with a
 * schema version taken from BuildConfig.DATABASE_VERSION. getInstance lazily builds one shared
 * instance per process, and clearInstance drops it so the next call builds a new one.
 */
package com.elbevik.app.sst.homework;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.Learning;
import com.elbevik.app.sst.homework.dao.HomeWorkListInfoDao;
import com.elbevik.app.sst.homework.dao.LearningDao;

@Database(entities = {Learning.class, HomeWorkListInfo.class},
        version = BuildConfig.DATABASE_VERSION, exportSchema = false)
public abstract class HomeworkModuleDatabase extends RoomDatabase {
    // Volatile so that the double-checked lock in getInstance publishes a fully built database to
    // other threads.
    private static volatile HomeworkModuleDatabase INSTANCE;

    public abstract LearningDao learningDao();

    public abstract HomeWorkListInfoDao homeWorkListInfoDao();

    public static HomeworkModuleDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (HomeworkModuleDatabase.class) {
                if (INSTANCE == null) {
                    // The file location comes from AppConfig for the fixed name "sst_homework.db".
                    // The application context keeps the singleton from holding on to a caller's
                    // Activity.
                    String databaseName = AppConfig.getDatabaseFilePath(context, "sst_homework.db");
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), HomeworkModuleDatabase.class,
                            databaseName).build();
                }
            }
        }
        return INSTANCE;
    }

    public static void clearInstance() {
        // This only forgets the reference, so the next getInstance call builds a fresh database.
        INSTANCE = null;
    }
}
