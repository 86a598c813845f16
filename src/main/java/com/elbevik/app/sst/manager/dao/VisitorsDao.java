/*
 * Caches visitor records for each pair of user code and check type. saveVisitors replaces the
 * stored rows for that pair, and queryByConditions reads them back with the same two column
 * filters.
 */
package com.elbevik.app.sst.manager.dao;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.model.vistitors.Visitors;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class VisitorsDao extends BaseAppDao {

    public VisitorsDao(DbUtils dbHelper) {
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
            // The user code is matched against the user_id column. Rows with another checkType
            // stay in place: for example, saving type 1 leaves the user's stored type 2 rows as
            // they were.
            WhereBuilder where = WhereBuilder.b("user_id", "=", userCode)
                    .and("checkType", "=", checkType);
            dbHelper.delete(Visitors.class, where);
            List<Visitors> list = new ArrayList<Visitors>();
            for (Visitors visitors : visitList) {
                // Each record is stamped with both key values so that a later query with the same
                // pair finds it. This changes the caller's objects.
                visitors.setUserCode(userCode);
                visitors.setCheckType(checkType);
                list.add(visitors);
            }
            dbHelper.saveAll(list);
        } catch (DbException e) {
            e.printStackTrace();
            // When saveAll throws, the delete above has already been issued before false is
            // returned.
            return false;
        }
        return true;
    }

    public List<Visitors> queryByConditions(String userCode, int checkType) {
        List<Visitors> list = null;
        try {
            Selector sqlInfo = Selector.from(Visitors.class).where("user_id", "=", userCode).and(
                    "checkType", "=", checkType);
            list = dbHelper.findAll(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // When StringUtils.isEmpty reports the result empty, a new ArrayList replaces it.
        if (StringUtils.isEmpty(list)) {
            list = new ArrayList<Visitors>();
        }
        return list;
    }
}
