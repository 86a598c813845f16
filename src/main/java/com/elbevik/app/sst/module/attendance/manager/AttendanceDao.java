/*
 * Reads, saves and deletes AttendanceHome rows in the local xUtils database through the inherited
 * dbHelper. Query and delete both filter on the same three columns, Time, MyUserCode and
 * StoreType, so a delete with given values removes exactly the rows a query with those values
 * returns. Database errors are printed and are not passed on to the caller.
 */
package com.elbevik.app.sst.module.attendance.manager;

import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.module.attendance.model.AttendanceHome;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class AttendanceDao extends BaseAppDao {

    public AttendanceDao(DbUtils dbHelper) {
        super(dbHelper);
    }

    /**
     * 查询所有记录考勤数据
     *
     * @param time
     * @param myUserCode
     * @param storeType
     * @return
     */
    public List<AttendanceHome> queryAllData(String time, String myUserCode, String storeType) {
        // This method always returns a non-null list. The list is empty when nothing matches, when
        // findAll returns null, or when the query throws DbException.
        List<AttendanceHome> attendanceDatas = new ArrayList<>();
        try {
            List<AttendanceHome> tempList = dbHelper.findAll(Selector.from(AttendanceHome.class)
                    .where(WhereBuilder.b("Time", "=", time)
                            .and("MyUserCode", "=", myUserCode)
                            .and("StoreType", "=", storeType)
                    ));
            if (tempList != null && tempList.size() != 0) {
                attendanceDatas.addAll(tempList);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return attendanceDatas;
    }

    /**
     * 保存所有记录考勤数据
     *
     * @param attendanceDatas
     */
    public void saveAll(List<AttendanceHome> attendanceDatas) {
        try {
            // Saves the whole list in one call. On DbException the stack trace is printed and the
            // caller gets no signal.
            dbHelper.saveAll(attendanceDatas);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有数据
     * @param time
     * @param myUserCode
     * @param storeType
     */
    public void deleteAllData(String time, String myUserCode, String storeType) {
        try {
            dbHelper.delete(AttendanceHome.class, WhereBuilder.b("Time", "=", time)
                    .and("MyUserCode", "=", myUserCode)
                    .and("StoreType", "=", storeType));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
