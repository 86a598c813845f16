/*
 * Holds one process-wide Room database for classroom and visitor records, built lazily at a path
 * from AppConfig, upgraded through a chain of migrations, and exposing their DAOs. getInstance
 * uses double-checked locking on a volatile field so that concurrent first calls build only one
 * database.
 */
package com.elbevik.app.sst.common.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.module.secondclassroom.db.ClassroomDao;
import com.elbevik.app.sst.module.visitor.dao.VisitorDao;
import com.elbevik.app.sst.module.visitor.model.Visitors;

/**
 * 数据库
 */
@Database(entities = {Classroom.class, Visitors.class},
    exportSchema = false,
    version = 20190507)
public abstract class AppDatabase extends RoomDatabase {

    // The field is volatile so that a thread seeing it non-null also sees the fully built
    // database.
    private static volatile AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    final String dbPath = AppConfig.getDirPath(context, "tianyin_sst.db");
                    // The application context keeps the singleton from holding an Activity. The
                    // migrations step the stored version up to 20190507, and Room fails on open if
                    // no path of migrations covers the gap.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, dbPath)
                            .addMigrations(DbMigrations.MIGRATION_20180416_20180607,
                                    DbMigrations.MIGRATION_20180607_20180727,
                                    DbMigrations.MIGRATION_20180727_20181026,
                                    DbMigrations.MIGRATION_20181026_20190325,
                                    DbMigrations.MIGRATION_20190325_20190409,
                                    DbMigrations.MIGRATION_20190409_20190507)
                            .build();
                }
            }
        }
        return instance;
    }

    // This is not synchronized and only drops the reference, so the next getInstance builds a new
    // database.
    public static void clearInstance() {
        instance = null;
    }

    //二课
    public abstract ClassroomDao getSecondClassroomDao();

    //访客
    public abstract VisitorDao getVisitorDao();

}
