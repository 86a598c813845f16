/*
 * Keeps one cached list of SingleClassPersonal rows for the whole table, with no per-user key.
 * Saving replaces all stored rows, and querying returns them all.
 */
package com.elbevik.app.sst.manager.dao;

import com.elbevik.android.app.base.db.BaseDao;
import com.elbevik.app.sst.common.model.SingleClassPersonal;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class SingleClassDao extends BaseDao {

    public SingleClassDao(DbUtils dbHelper) {
        super(dbHelper);
    }

    /**
     * 查询单班个人动态列表
     *
     * @return
     */
    public List<SingleClassPersonal> querySingleClass() {
        List<SingleClassPersonal> readItems = new ArrayList<SingleClassPersonal>();
        try {
            // If findAll throws, the empty list created above is what gets returned.
            readItems = dbHelper.findAll(Selector.from(SingleClassPersonal.class));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return readItems;
    }

    /**
     * 保存单班个人动态列表
     *
     * @param modelList
     */
    public void saveSingleClass(List<SingleClassPersonal> modelList) {
        try {
            // The table is cleared before the save, so rows missing from modelList do not remain
            // afterwards.
            dbHelper.deleteAll(SingleClassPersonal.class);
            dbHelper.saveOrUpdateAll(modelList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
