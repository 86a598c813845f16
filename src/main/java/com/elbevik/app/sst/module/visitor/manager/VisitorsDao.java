/*
 * Caches Visitors rows in the local xUtils database, keyed by user code and check type. Saving
 * replaces every stored row for that pair, and querying reads the same pair back.
 */
package com.elbevik.app.sst.module.visitor.manager;

import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.module.visitor.model.Visitors;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitorsDao extends BaseAppDao {

    public VisitorsDao(DbUtils dbHelper) {
        super(dbHelper);
    }


    /**
     * 保存访问者
     *
     * @param dataList
     * @param userCode
     * @param checkType
     * @return
     */
    public boolean saveVisitors(List<Visitors> dataList, String userCode, int checkType) {
        // Stays false unless both the delete and saveAll complete without a DbException.
        boolean result = false;
        try {
            // Clearing the pair's old rows first makes the save a full replacement rather than an
            // append, so repeated saves don't pile up duplicates.
            dbHelper.delete(Visitors.class, WhereBuilder.b("user_id", "=", userCode).
                    and("checkType", "=", checkType));
            List<Visitors> list = new ArrayList<Visitors>();
            for (Visitors model : dataList) {
                // Stamps each model, and so mutates the caller's objects, with the key columns so
                // that queryByConditions finds them later.
                model.setUserCode(userCode);
                model.setCheckType(checkType);
                list.add(model);
            }
            // If saveAll throws after the delete has run, the old rows stay removed and false is
            // returned.
            dbHelper.saveAll(list);
            result = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据条件查询
     *
     * @param userCode
     * @param checkType
     * @return
     */
    public List<Visitors> queryByConditions(String userCode, int checkType) {
        List<Visitors> list = null;
        try {
            list = dbHelper.findAll(Selector.from(Visitors.class).where("user_id", "=", userCode)
                    .and("checkType", "=", checkType));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A lookup failure or a result that StringUtils.isEmpty reports as empty yields a new
        // empty list instead of the raw value.
        if (StringUtils.isEmpty(list)) {
            list = new ArrayList<Visitors>();
        }
        return list;
    }

}
