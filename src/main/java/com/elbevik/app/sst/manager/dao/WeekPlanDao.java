/*
 * Caches week-plan lists in SQLite through the xUtils DbUtils helper held as dbHelper, keyed by
 * the userCode column. The save methods only insert, so replacing a user's plans needs a clean
 * call first. Each Parents method runs the same query or write on the same rows as its plain
 * counterpart, and deleteWeekPlanById removes a single row by primary key.
 */
package com.elbevik.app.sst.manager.dao;

import com.elbevik.android.app.base.c.b;
import com.elbevik.app.sst.plan.model.WeekPlan;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class WeekPlanDao extends b {

    public WeekPlanDao(DbUtils dbHelper) {
        super(dbHelper);
    }

    /**
     * 查询周计划缓存列表
     *
     * @param userCode
     * @return
     */
    public List<WeekPlan> queryWeekPlan(String userCode) {
        // If findAll throws, data stays null and is returned as null, so callers must handle a
        // null list.
        List<WeekPlan> data = null;
        try {
            Selector sqlInfo = Selector.from(WeekPlan.class)
                    .where("userCode", "=", userCode);
            data = dbHelper.findAll(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 查询周计划缓存列表
     *
     * @param userCode
     * @return
     */
    public List<WeekPlan> queryWeekPlanParents(String userCode) {
        // This is the same selector as queryWeekPlan, so both methods read identical rows.
        List<WeekPlan> data = null;
        try {
            Selector sqlInfo = Selector.from(WeekPlan.class)
                    .where("userCode", "=", userCode);
            data = dbHelper.findAll(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 保存周计划缓存列表
     *
     * @param list
     * @param userCode
     */
    public void saveWeekPlan(List<WeekPlan> list, String userCode) {
        try {
            // userCode is stamped onto each caller's WeekPlan, so the passed list is changed in
            // place. A DbException ends the loop: plans saved before it remain, later ones are
            // skipped, and the error is only logged. A null list throws a NullPointerException
            // that is not caught here.
            for (WeekPlan info : list) {
                info.setUserCode(userCode);
                dbHelper.save(info);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存周计划缓存列表
     *
     * @param list
     * @param userCode
     */
    public void saveWeekPlanParents(List<WeekPlan> list, String userCode) {
        try {
            for (WeekPlan info : list) {
                // This does the same inserts as saveWeekPlan, into the same table.
                info.setUserCode(userCode);
                dbHelper.save(info);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空周计划缓存列表
     *
     * @param userCode
     */
    public void cleanWeekPlan(String userCode) {
        try {
            // Deletes every WeekPlan row whose userCode matches and leaves other users' rows
            // untouched.
            dbHelper.delete(WeekPlan.class, WhereBuilder.b("userCode", "=", userCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空周计划缓存列表
     *
     * @param userCode
     */
    public void cleanWeekPlanParents(String userCode) {
        try {
            // This deletes the same rows as cleanWeekPlan.
            dbHelper.delete(WeekPlan.class, WhereBuilder.b("userCode", "=", userCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteWeekPlanById(String activityId) {
        try {
            // The id is used as the primary key, so the row is removed regardless of its userCode.
            dbHelper.deleteById(WeekPlan.class, activityId);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
