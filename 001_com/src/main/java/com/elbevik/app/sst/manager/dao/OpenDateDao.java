package com.elbevik.app.sst.manager.dao;

import com.elbevik.android.common.c.q;
import com.elbevik.app.sst.base.b;
import com.elbevik.app.sst.model.videoclass.OpenClassroom;
import com.lidroid.xutils.a_2;
import com.lidroid.xutils.db.b.g;
import com.lidroid.xutils.db.b.k;

import java.util.ArrayList;
import java.util.List;

/**
 * 开放日相关信息
 */
public class OpenDateDao extends b {

    public OpenDateDao(a_2 dbUtils) {
        super(dbUtils);
    }

    /**
     * 保存开放日相关信息
     */
    public boolean saveOpenDate(List<OpenClassroom> openDates, String school, String userId, int status) {
        boolean result = false;
        try {
            dbHelper.a(OpenClassroom.class,k.a("userId", "=", userId)
                    .b("School", "=", school)
                    .b("IfAudit", "=", status));
            List<OpenClassroom> openDateList = new ArrayList<OpenClassroom>();
            for (OpenClassroom openDate : openDates) {
                openDate.setUserId(userId);
                openDateList.add(openDate);
            }
            dbHelper.b(openDateList);

            result = true;
        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
        }
        return result;
    }


    public List<OpenClassroom> queryByConditions(String school, String userId,
                                                 int status) {
        List<OpenClassroom> openDateList = null;

        try {
            openDateList = dbHelper.b(g.a(OpenClassroom.class)
                    .a("userId", "=", userId)
                    .b("School", "=", school)
                    .b("IfAudit", "=", status));

        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
        }
        if (q.a(openDateList)) {
            openDateList = new ArrayList<OpenClassroom>();
        }
        return openDateList;
    }
}
