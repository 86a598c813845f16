/*
 * Reads and clears cached growth-path messages, always all rows at once with no user filter.
 */
package com.elbevik.app.sst.manager.dao;

import com.elbevik.android.app.base.db.BaseDao;
import com.elbevik.app.sst.trends.model.GrowPathMessage;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 成长足迹消息CRUD
 */
public class GrowPathMessageDao extends BaseDao {

    public GrowPathMessageDao(DbUtils dbUtils) {
        super(dbUtils);
    }

    /**
     * Returns null if the query throws.
     */
    public List<GrowPathMessage> queryGrowPathMessage() {
        List<GrowPathMessage> growPathMessages = null;
        try {
            growPathMessages = dbHelper.findAll(GrowPathMessage.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return growPathMessages;
    }

    /**
     * Errors are only printed, so the caller cannot tell whether the rows were removed.
     */
    public void cleanGrowPathMessage() {
        try {
            dbHelper.deleteAll(GrowPathMessage.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
