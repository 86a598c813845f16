/*
 * Stores and reads AttendanceHome rows identified by the combination of time, user code and store
 * type, through the inherited dbHelper. Reads and deletes use the same three-column equality
 * filter, so a caller can clear a slice with deleteAllData and then write fresh rows with saveAll.
 * Database errors are printed and swallowed: a failed query yields an empty list, and a failed
 * write or delete simply returns.
 */
package com.elbevik.app.sst.manager.dao;

import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.model.attendance.AttendanceHome;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class AttendanceDao extends BaseAppDao {
    public AttendanceDao(DbUtils dbUtils) {
        super(dbUtils);
    }

    /**
     * The three conditions are joined with AND, so a row matches only when all three columns equal
     * the arguments.
     */
    public List<AttendanceHome> queryAllData(String time, String myUserCode, String storeType) {
        List<AttendanceHome> attendanceHomes = new ArrayList<AttendanceHome>();
        try {
            List<AttendanceHome> homes = dbHelper
                    .findAll(Selector.from(AttendanceHome.class).where(WhereBuilder.b("Time", "=", time)
                            .and("MyUserCode", "=", myUserCode).and("StoreType", "=", storeType)));
            // Results are copied into a list created up front, so the caller always receives a
            // non-null list, empty when nothing matched, the query returned null or it threw.
            if ((homes != null) && (homes.size() != 0)) {
                attendanceHomes.addAll(homes);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        return attendanceHomes;
    }

    /**
     * Nothing is returned, so a caller cannot tell whether the rows were stored after a failure.
     */
    public void saveAll(List<AttendanceHome> attendanceHomes) {
        try {
            dbHelper.saveAll(attendanceHomes);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllData(String time, String myUserCode, String storeType) {
        try {
            dbHelper.delete(AttendanceHome.class, WhereBuilder.b("Time", "=", time).and("MyUserCode", "=", myUserCode).and("StoreType", "=", storeType));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
