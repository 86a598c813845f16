/*
 * Caches leave-request lists (Vacate rows) in SQLite through the xUtils DbUtils helper held as
 * dbHelper, keyed by the userCode column. The save methods insert without deleting, so replacing a
 * user's list needs cleanVacate or cleanVacateParents first. Each Parents method performs the same
 * query or write, on the same rows, as its plain counterpart.
 */
package com.elbevik.app.sst.manager.dao;

import com.elbevik.android.app.base.c.b;
import com.elbevik.app.sst.model.vacate.Vacate;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class VacateDao extends b {

    public VacateDao(DbUtils dbHelper) {
        super(dbHelper);
    }

    /**
     * 查询请假缓存列表
     * 
     * @param userCode
     * @return
     */
    public List<Vacate> queryVacate(String userCode) {
        // If findAll throws, null is returned, so callers must allow for a null list.
        List<Vacate> data = null;
        try {
            Selector sqlInfo = Selector.from(Vacate.class)
                    .where("userCode", "=", userCode);
            data = dbHelper.findAll(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 查询请假缓存列表
     * 
     * @param userCode
     * @return
     */
    public List<Vacate> queryVacateParents(String userCode) {
        // This is the same selector as queryVacate, so both methods return the same rows.
        List<Vacate> data = null;
        try {
            Selector sqlInfo = Selector.from(Vacate.class)
                    .where("userCode", "=", userCode);
            data = dbHelper.findAll(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 保存请假缓存列表
     * 
     * @param list
     * @param userCode
     */
    public void saveVacate(List<Vacate> list, String userCode) {
        try {
            for (Vacate info : list) {
                // userCode is written onto the caller's objects. A DbException stops the loop,
                // keeping earlier inserts and skipping later ones, and is only logged. A null list
                // throws a NullPointerException that is not caught here.
                info.setUserCode(userCode);
                dbHelper.save(info);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存请假缓存列表
     * 
     * @param list
     * @param userCode
     */
    public void saveVacateParents(List<Vacate> list, String userCode) {
        try {
            for (Vacate info : list) {
                // This does the same inserts as saveVacate.
                info.setUserCode(userCode);
                dbHelper.save(info);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空请假缓存列表
     * 
     * @param userCode
     */
    public void cleanVacate(String userCode) {
        try {
            // Deletes all Vacate rows for this userCode and no others.
            dbHelper.delete(Vacate.class, WhereBuilder.b("userCode", "=", userCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空请假缓存列表
     * 
     * @param userCode
     */
    public void cleanVacateParents(String userCode) {
        try {
            // This deletes the same rows as cleanVacate.
            dbHelper.delete(Vacate.class, WhereBuilder.b("userCode", "=", userCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
