/*
 * Stores and queries InteractionItem rows through the xUtils DbUtils handle inherited from
 * BaseAppDao, scoping deletes and reads by the user_code column and, for groups, by target_id as
 * well. Each write method catches any exception and reports the outcome as a boolean, so callers
 * must check the return value instead of catching. The read method returns null when its query
 * throws.
 */
package com.elbevik.app.sst.module.frame.manager;

import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.module.frame.model.InteractionItem;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

/**
 * 通知数据存储
 */

public class InteractionItemDao extends BaseAppDao {

    public InteractionItemDao(DbUtils dbHelper) {
        super(dbHelper);
    }

    /**
     * 删除当前用户的通知信息
     */
    public boolean deleteByUserCode(String userCode) {
        boolean sucess = true;

        try {
            // Removes every row whose user_code matches. Matching zero rows still counts as
            // success, because only an exception turns the result false.
            dbHelper.delete(InteractionItem.class, WhereBuilder.b("user_code", "=", userCode));
            sucess = true;
        } catch (Exception e) {
            sucess = false;
        }

        return sucess;
    }

    /**
     * 根据班级ID和用户ID删除班级通知
     */
    public boolean deleteGroupByUserCode(String groupId, String userCode) {
        boolean sucess = true;

        try {
            // Both conditions must hold, so only this user's items for the one group target_id are
            // removed, and the user's other groups stay.
            dbHelper.delete(InteractionItem.class, WhereBuilder.b("user_code", "=", userCode)
                    .and("target_id", "=", groupId));
            sucess = true;
        } catch (Exception e) {
            sucess = false;
        }

        return sucess;
    }

    public boolean saveOrUpdate(InteractionItem item) {
        boolean sucess = false;
        try {
            dbHelper.saveOrUpdate(item);
            sucess = true;
        } catch (Exception e) {
            e.printStackTrace();
            sucess = false;
        }
        return sucess;
    }

    /**
     * 批量添加
     */
    public boolean batchSave(List<InteractionItem> dataList) {
        boolean sucess = false;
        try {
            dbHelper.saveAll(dataList);
            sucess = true;
        } catch (Exception e) {
            e.printStackTrace();
            sucess = false;
        }
        return sucess;
    }

    /**
     * @param userCode 当前登录的用户
     */
    public List<InteractionItem> findByUserCode(String userCode) {
        List<InteractionItem> dataList = null;

        try {
            dataList = dbHelper.findAll(Selector.from(InteractionItem.class)
                    .where("user_code", "=", userCode));
        } catch (Exception e) {
            // On failure dataList stays null, so callers get null here rather than an empty list.
            e.printStackTrace();
        }

        return dataList;
    }

}
