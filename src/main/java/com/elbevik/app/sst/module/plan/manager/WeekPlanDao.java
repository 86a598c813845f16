/*
 * Saves, reads and deletes WeekPlan rows through an xUtils DbUtils, filtered by the userCode
 * column. The save methods stamp every plan with the given userCode before saving, so later
 * queries and cleans with that code find those rows. Each parents variant runs exactly the same
 * statement as its plain partner, so both sets of methods work on one shared set of rows per
 * userCode. Every method prints a DbException and swallows it.
 */
package com.elbevik.app.sst.module.plan.manager;

import com.elbevik.android.app.base.db.BaseDao;
import com.elbevik.app.sst.plan.model.WeekPlan;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 班级周计划数据库
 */
public class WeekPlanDao extends BaseDao {

    public WeekPlanDao(DbUtils dbHelper) {
        super(dbHelper);
    }

    /**
     * A DbException leaves datas null, so callers get null rather than an empty list.
     */
    public List<WeekPlan> queryWeekPlan(String userCode) {
        List<WeekPlan> datas = null;
        try {
            datas = dbHelper.findAll(Selector.from(WeekPlan.class).where("userCode", "=", userCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return datas;
    }

    public List<WeekPlan> queryWeekPlanParents(String userCode) {
        List<WeekPlan> datas = null;
        try {
            datas = dbHelper.findAll(Selector.from(WeekPlan.class).where("userCode", "=", userCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Changes the caller's objects by setting userCode on each one. A DbException stops the loop,
     * so the items before it stay saved. A null list throws NullPointerException, which this catch
     * does not handle.
     */
    public void saveWeekPlan(List<WeekPlan> datas, String userCode) {
        try {
            for (WeekPlan data : datas) {
                data.setUserCode(userCode);
                dbHelper.save(data);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveWeekPlanParents(List<WeekPlan> datas, String userCode) {
        try {
            for (WeekPlan data : datas) {
                data.setUserCode(userCode);
                dbHelper.save(data);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every WeekPlan row with this userCode, including rows written by
     * saveWeekPlanParents.
     */
    public void cleanWeekPlan(String userCode) {
        try {
            dbHelper.delete(WeekPlan.class, WhereBuilder.b("userCode", "=", userCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void cleanWeekPlanParents(String userCode) {
        try {
            dbHelper.delete(WeekPlan.class, WhereBuilder.b("userCode", "=", userCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by primary key alone, whatever userCode the row has.
     */
    public void deleteWeekPlanById(String id) {
        try {
            dbHelper.deleteById(WeekPlan.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
