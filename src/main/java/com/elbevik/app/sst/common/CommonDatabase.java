/*
 * Declares the Room database for area, grade, badge and view-info tables and hands out one lazily
 * built shared instance. getInstance builds it under a class lock with double-checked access to
 * the volatile field. clearInstance only drops the reference, so the next getInstance builds a
 * fresh object.
 */
package com.elbevik.app.sst.common;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.elbevik.app.sst.common.dao.AppViewInfoDao;
import com.elbevik.app.sst.common.dao.AreaDao;
import com.elbevik.app.sst.common.dao.BadgeNumberDao;
import com.elbevik.app.sst.common.dao.GradeDao;
import com.elbevik.app.sst.common.model.AppViewInfo;
import com.elbevik.app.sst.common.model.BadgeNumber;
import com.elbevik.app.sst.common.model.City;
import com.elbevik.app.sst.common.model.Country;
import com.elbevik.app.sst.common.model.Grade;
import com.elbevik.app.sst.common.model.Province;

@Database(entities = {Province.class, City.class, Country.class, Grade.class, BadgeNumber.class, AppViewInfo.class},
        version = 20190325, exportSchema = false)
public abstract class CommonDatabase extends RoomDatabase {
    // Volatile so the unlocked first check in getInstance never sees a half-built database.
    private static volatile CommonDatabase instance;

    public abstract AreaDao regionDao();
    public abstract GradeDao gradeDao();
    public abstract BadgeNumberDao badgeNumberDao();
    public abstract AppViewInfoDao appViewInfoDao();

    public static CommonDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (CommonDatabase.class) {
                if (instance == null) {
                    String path = com.elbevik.app.sst.common.AppConfig.getDirPath(context, "sst_common.db");
                    // The application context keeps the singleton from holding an Activity;
                    // BADGE_NUMBER_MIGRATION is the only upgrade step registered.
                    instance = Room.databaseBuilder(context.getApplicationContext(), CommonDatabase.class, path)
                            .addMigrations(DatabaseMigrations.BADGE_NUMBER_MIGRATION)
                            .build();
                }
            }
        }
        return instance;
    }

    // The old database object is not closed here.
    public static void clearInstance() {
        instance = null;
    }
}
