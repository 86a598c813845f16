package com.elbevik.app.sst.manager.dao;

import com.elbevik.android.common.c.q;
import com.elbevik.app.sst.base.b;
import com.elbevik.app.sst.model.vistitors.Visitors;
import com.lidroid.xutils.a_2;
import com.lidroid.xutils.db.b.g;
import com.lidroid.xutils.db.b.k;

import java.util.ArrayList;
import java.util.List;

public class VisitorsDao extends b {

    public VisitorsDao(a_2 dbHelper) {
        super(dbHelper);
    }

    /**
     * 保存迎来送往记录
     * 
     * @param visitList
     * @param userCode
     * @param checkType
     * @return
     */
    public boolean saveVisitors(List<Visitors> visitList, String userCode, int checkType) {
        try {
            // userCode is matched against the user_id column, here and in queryByConditions.
            k where = k.a("user_id", "=", userCode)
                    .b("checkType", "=", checkType);
            // Runs before the new list is written, scoped to userCode and checkType. If it throws,
            // nothing is written and false is returned.
            dbHelper.a(Visitors.class, where);
            List<Visitors> list = new ArrayList<Visitors>();
            // Items get the same userCode and checkType used in the condition above. A null
            // visitList throws NullPointerException, outside the catch.
            for (Visitors visitors : visitList) {
                visitors.setUserCode(userCode);
                visitors.setCheckType(checkType);
                list.add(visitors);
            }
            dbHelper.b(list);
        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public List<Visitors> queryByConditions(String userCode, int checkType) {
        // Stays null if the query throws.
        List<Visitors> list = null;
        try {
            g sqlInfo = g.a(Visitors.class).a("user_id", "=", userCode).b(
                    "checkType", "=", checkType);
            list = dbHelper.b(sqlInfo);
        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
        }

        if (q.a(list)) {
            list = new ArrayList<Visitors>();
        }
        return list;
    }
}
