/*
 * Caches OpenClassroom rows per user, school and audit status. saveOpenDate replaces the set
 * matching userId, School and IfAudit, and queryByConditions reads it back under the same three
 * conditions.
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

/**
 * 开放日相关信息
 */
public class OpenDateDao extends BaseAppDao {

    public OpenDateDao(DbUtils dbUtils) {
        super(dbUtils);
    }

    /**
     * 保存开放日相关信息
     */
    public boolean saveOpenDate(List<OpenClassroom> openDates, String school, String userId, int status) {
        boolean result = false;
        try {
            // Rows for this userId, School and IfAudit are removed before the new list is written.
            // If the delete throws, nothing is written and false is returned.
            dbHelper.delete(OpenClassroom.class,WhereBuilder.b("userId", "=", userId)
                    .and("School", "=", school)
                    .and("IfAudit", "=", status));
            List<OpenClassroom> openDateList = new ArrayList<OpenClassroom>();
            // Only userId is stamped on each item; School and IfAudit keep whatever the items
            // already carry. A null openDates throws NullPointerException, which the catch does
            // not cover.
            for (OpenClassroom openDate : openDates) {
                openDate.setUserId(userId);
                openDateList.add(openDate);
            }
            dbHelper.saveAll(openDateList);

            result = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }


    public List<OpenClassroom> queryByConditions(String school, String userId,
                                                 int status) {
        // Stays null if the query throws.
        List<OpenClassroom> openDateList = null;

        try {
            openDateList = dbHelper.findAll(Selector.from(OpenClassroom.class)
                    .where("userId", "=", userId)
                    .and("School", "=", school)
                    .and("IfAudit", "=", status));

        } catch (DbException e) {
            e.printStackTrace();
        }
        // Whenever StringUtils.isEmpty accepts the result, a new empty ArrayList is returned in
        // its place.
        if (StringUtils.isEmpty(openDateList)) {
            openDateList = new ArrayList<OpenClassroom>();
        }
        return openDateList;
    }
}
