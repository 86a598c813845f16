package com.elbevik.app.sst.manager.dao;

import com.elbevik.app.sst.base.b;
import com.elbevik.app.sst.model.interaction.InteractionItem;
import com.lidroid.xutils.a_2;
import com.lidroid.xutils.db.b.g;
import com.lidroid.xutils.db.b.k;

import java.util.List;

/**
 *  圈子操作类
 */
public class InteractionItemDao extends b {

    public InteractionItemDao(a_2 dbUtils) {
        super(dbUtils);
    }

    public boolean deleteByUserCode(String userCode) {
        boolean result = false;
        try {
            dbHelper.a(InteractionItem.class, k.a("user_code", "=", userCode));
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    public boolean deleteGroupByUserCode(String targetId, String userCode) {
        boolean result = false;
        try {
            dbHelper.a(InteractionItem.class, k.a("user_code", "=", userCode)
                    .b("target_id", "=", targetId));
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    public boolean saveOrUpdate(InteractionItem item) {
        boolean result = false;
        try {
            dbHelper.a(item);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean batchSave(List<InteractionItem> items) {
        boolean result = false;
        try {
            dbHelper.b(items);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<InteractionItem> findByUserCode(String userCode) {
        List<InteractionItem> itemList = null;
        try {
            itemList = dbHelper.b(g.a(InteractionItem.class).a("user_code", "=", userCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }
}
