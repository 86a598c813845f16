/*
 * Declares a Room database over three entity classes and gives out one shared instance of it. The
 * instance is built on the first getInstance call, using the application context. The three
 * abstract accessors return the DAOs for those entities. clearInstance drops the cached reference,
 * so the next getInstance builds a fresh database.
 */
package com.elbevik.app.sst.trends;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.model.SingleClassPersonal;
import com.elbevik.app.sst.trends.dao.GrowFootDao;
import com.elbevik.app.sst.trends.dao.SingleClassPersonalDao;
import com.elbevik.app.sst.trends.dao.TimeLineItemDao;
import com.elbevik.app.sst.trends.model.GrowFootBean;
import com.elbevik.app.sst.trends.model.TimeLineItem;

@Database(version = 20190505, exportSchema = false, entities = {SingleClassPersonal.class
        , GrowFootBean.class, TimeLineItem.class})
public abstract class TrendsMoudleDatabase extends RoomDatabase {
    // Volatile so that a thread reading this outside the lock sees either null or a fully built
    // database.
    private static volatile TrendsMoudleDatabase instance;
    public abstract SingleClassPersonalDao singleClassPersonalDao();

    public abstract TimeLineItemDao timelineItemDao();

    public abstract GrowFootDao growFootDao();

    public static TrendsMoudleDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (TrendsMoudleDatabase.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two databases.
                if (instance == null) {
                    String dbName = AppConfig.getDirPath(context, "sst_trends.db");
                    // Passing the application context rather than the given one keeps the shared
                    // instance from holding on to a shorter-lived context.
                    instance = Room.databaseBuilder(
                            context.getApplicationContext(),
                            TrendsMoudleDatabase.class,
                            dbName
                    ).build();
                }
            }
        }
        return instance;
    }

    /**
     * 手动销毁instance
     */
    public static void clearInstance() {
        TrendsMoudleDatabase.instance = null;
    }
}
