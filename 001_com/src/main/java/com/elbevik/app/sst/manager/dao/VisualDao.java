package com.elbevik.app.sst.manager.dao;

import com.elbevik.android.common.c.q;
import com.elbevik.app.sst.base.b;
import com.elbevik.app.sst.model.videoclass.OpenClassroom;
import com.lidroid.xutils.a_2;
import com.lidroid.xutils.db.b.g;
import com.lidroid.xutils.db.b.k;

import java.util.ArrayList;
import java.util.List;

public class VisualDao extends b {

    public VisualDao(a_2 dbHelper) {
        super(dbHelper);
    }

    /**
     * 保存可视课堂缓存
     * 
     * @param visualList
     * @param classId
     * @param userId
     * @return
     */
    public boolean saveVisual(List<OpenClassroom> visualList, String classId, String userId) {
        try {
            // The call on OpenClassroom.class with this classId and userId condition runs before
            // the new list is written. A throw there returns false with nothing written.
            k where = k.a("classId", "=", classId)
                    .b("userId", "=", userId);
            dbHelper.a(OpenClassroom.class, where);
            List<OpenClassroom> list = new ArrayList<OpenClassroom>();
            // Only userId is set on each item. A null visualList throws NullPointerException,
            // which the catch does not cover.
            for (OpenClassroom openClassroom : visualList) {
                openClassroom.setUserId(userId);
                list.add(openClassroom);
            }
            dbHelper.b(list);
        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 查询可视课堂缓存
     * 
     * @param classId
     * @param userId
     * @return
     */
    public List<OpenClassroom> queryByConditions(String classId, String userId) {
        // Stays null if the query throws.
        List<OpenClassroom> list = null;
        try {
            g sqlInfo = g.a(OpenClassroom.class)
                    .a("userId", "=", userId)
                    .b("classId", "=", classId);
            list = dbHelper.b(sqlInfo);
        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
        }

        if (q.a(list)) {
            list = new ArrayList<OpenClassroom>();
        }
        return list;
    }
}
