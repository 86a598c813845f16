package com.elbevik.app.sst.manager.dao;

import com.elbevik.app.sst.base.b;
import com.elbevik.app.sst.model.attendance.AttendanceHome;
import com.lidroid.xutils.a_2;
import com.lidroid.xutils.db.b.g;
import com.lidroid.xutils.db.b.k;

import java.util.ArrayList;
import java.util.List;

public class AttendanceDao extends b {
    public AttendanceDao(a_2 dbUtils) {
        super(dbUtils);
    }

    public List<AttendanceHome> queryAllData(String time, String myUserCode, String storeType) {
        List<AttendanceHome> attendanceHomes = new ArrayList<AttendanceHome>();
        try {
            List<AttendanceHome> homes = dbHelper
                    .b(g.a(AttendanceHome.class).a(k.a("Time", "=", time)
                            .b("MyUserCode", "=", myUserCode).b("StoreType", "=", storeType)));
            if ((homes != null) && (homes.size() != 0)) {
                attendanceHomes.addAll(homes);
            }

        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
        }
        return attendanceHomes;
    }

    public void saveAll(List<AttendanceHome> attendanceHomes) {
        try {
            dbHelper.b(attendanceHomes);
        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
        }
    }

    public void deleteAllData(String time, String myUserCode, String storeType) {
        try {
            dbHelper.a(AttendanceHome.class, k.a("Time", "=", time).b("MyUserCode", "=", myUserCode).b("StoreType", "=", storeType));
        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
        }
    }
}
