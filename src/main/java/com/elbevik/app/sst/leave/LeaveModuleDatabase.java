/*
 * Declares the Room database that holds the Leave, LeaveManage and OpenClassroom tables and hands
 * out one shared instance of it per process. Callers get the instance through getInstance and then
 * reach the tables through the abstract DAO getters, which Room's builder fills in with a concrete
 * subclass.
 */
package com.elbevik.app.sst.leave;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.leave.dao.LeaveManageDao;
import com.elbevik.app.sst.leave.dao.OpenClassroomAuditDao;
import com.elbevik.app.sst.leave.dao.OpenClassroomClassDao;
import com.elbevik.app.sst.leave.dao.VacateDao;
import com.elbevik.app.sst.leave.model.Leave;
import com.elbevik.app.sst.leave.model.LeaveManage;
import com.elbevik.app.sst.leave.model.OpenClassroom;

@Database(entities = {Leave.class, LeaveManage.class, OpenClassroom.class}, exportSchema = false, version = 20190325)
public abstract class LeaveModuleDatabase extends RoomDatabase {

    public abstract VacateDao getLeaveDao();

    public abstract LeaveManageDao getLeaveManageDao();

    public abstract OpenClassroomAuditDao getOpenClassroomDao();

    public abstract OpenClassroomClassDao getLeaveStatDao();

    // Volatile so that the unlocked first read in getInstance sees a fully built database that
    // another thread wrote.
    private static volatile LeaveModuleDatabase instance;

    // Double-checked locking: the outer check skips the lock once the database is built, and the
    // inner check stops two threads that both saw null from each building a database.
    public static LeaveModuleDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (LeaveModuleDatabase.class) {
                if (instance == null) {
                    String path = AppConfig.getDatabaseFilePath(context, "sst_vacate.db");
                    // The application context is used so the shared instance never holds on to the
                    // caller's Activity or Service.
                    instance = Room.databaseBuilder(context.getApplicationContext(), LeaveModuleDatabase.class, path).build();
                }
            }
        }
        return instance;
    }

    // Drops only the shared reference, so the next getInstance call builds a fresh database
    // object.
    public static void clearInstance() {
        instance = null;
    }
}
