/*
 * Persists InteractionItem rows by user code and target id, and each write reports success as a
 * boolean. The two deletes differ in scope: one clears every row of a user, the other only that
 * user's rows with one target id. A write returns true only when the dbHelper call completed
 * without throwing.
 */
package com.elbevik.app.sst.manager.dao;

import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.model.interaction.InteractionItem;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

/**
 *  圈子操作类
 */
public class InteractionItemDao extends BaseAppDao {

    public InteractionItemDao(DbUtils dbUtils) {
        super(dbUtils);
    }

    /**
     * Any exception is caught, not just database errors, and it is dropped without printing before
     * false is returned.
     */
    public boolean deleteByUserCode(String userCode) {
        boolean result = false;
        try {
            dbHelper.delete(InteractionItem.class, WhereBuilder.b("user_code", "=", userCode));
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The target id comes first in the argument list and the user code second, the reverse of the
     * order in the filter.
     */
    public boolean deleteGroupByUserCode(String targetId, String userCode) {
        boolean result = false;
        try {
            dbHelper.delete(InteractionItem.class, WhereBuilder.b("user_code", "=", userCode)
                    .and("target_id", "=", targetId));
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    public boolean saveOrUpdate(InteractionItem item) {
        boolean result = false;
        try {
            dbHelper.saveOrUpdate(item);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean batchSave(List<InteractionItem> items) {
        boolean result = false;
        try {
            dbHelper.saveAll(items);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike the other reads here, the result is not wrapped in a new list: it stays null when the
     * query throws, so callers must check for null.
     */
    public List<InteractionItem> findByUserCode(String userCode) {
        List<InteractionItem> itemList = null;
        try {
            itemList = dbHelper.findAll(Selector.from(InteractionItem.class).where("user_code", "=", userCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }
}
