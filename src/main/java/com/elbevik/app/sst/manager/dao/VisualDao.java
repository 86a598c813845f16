/*
 * Caches visual-classroom entries (OpenClassroom rows) for each pair of class id and user id.
 * saveVisual deletes the rows stored for the pair and inserts the new list, returning false on a
 * DbException. queryByConditions reads the rows back using the same two column filters.
 */
package com.elbevik.app.sst.manager.dao;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class VisualDao extends BaseAppDao {

    public VisualDao(DbUtils dbHelper) {
        super(dbHelper);
    }

    /**
     * 保存可视课堂缓存
     * 
     * @param visualList
     * @param classId
     * @param userId
     * @return
     */
    public boolean saveVisual(List<OpenClassroom> visualList, String classId, String userId) {
        try {
            WhereBuilder where = WhereBuilder.b("classId", "=", classId)
                    .and("userId", "=", userId);
            // Rows for other classes or users stay in place. For example, saving for class A
            // leaves the same user's class B entries as they were.
            dbHelper.delete(OpenClassroom.class, where);
            List<OpenClassroom> list = new ArrayList<OpenClassroom>();
            for (OpenClassroom openClassroom : visualList) {
                // userId is written onto each caller's object, so the passed list is changed in
                // place.
                openClassroom.setUserId(userId);
                list.add(openClassroom);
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

    /**
     * 查询可视课堂缓存
     * 
     * @param classId
     * @param userId
     * @return
     */
    public List<OpenClassroom> queryByConditions(String classId, String userId) {
        List<OpenClassroom> list = null;
        try {
            Selector sqlInfo = Selector.from(OpenClassroom.class)
                    .where("userId", "=", userId)
                    .and("classId", "=", classId);
            // If findAll throws, list stays null until the emptiness check below.
            list = dbHelper.findAll(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // When StringUtils.isEmpty reports the result empty, a new ArrayList is returned in its
        // place.
        if (StringUtils.isEmpty(list)) {
            list = new ArrayList<OpenClassroom>();
        }
        return list;
    }
}
