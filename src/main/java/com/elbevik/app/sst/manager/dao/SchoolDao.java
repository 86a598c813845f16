/*
 * Caches one school-feed JSON string for each pair of class id and user id in the School table.
 * saveSchool compares the new string with what queryByConditions returns. It then inserts, updates
 * only school_json, or skips, and reports whether a write took place.
 */
package com.elbevik.app.sst.manager.dao;

import com.elbevik.app.sst.base.b;
import com.elbevik.app.sst.model.trends.School;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.elbevik.app.library.support.util.StringUtils;

public class SchoolDao extends b {

    public SchoolDao(DbUtils dbHelper) {
        super(dbHelper);
    }

    /**
     * 保存学校动态数据
     *
     * @param schoolStr
     * @param userId
     * @param classId
     * @return
     */
    public boolean saveSchool(String schoolStr, String userId, String classId) {
        boolean result = true;
        // The arguments are given classId first, matching the parameter order of
        // queryByConditions. An empty result (no row, an empty stored string or a failed read)
        // takes the insert branch.
        String schoolPersonal = queryByConditions(classId, userId);

        School school = new School();
        school.setClassId(classId);
        school.setUserId(userId);

        try {
            if (StringUtils.isEmpty(schoolPersonal)) {
                school.setSchoolJson(schoolStr);
                dbHelper.save(school);
            } else {
                // Example: with "{x}" stored, passing "{y}" updates the matching row and returns
                // true, while passing "{x}" again returns false without writing.
                if (!schoolPersonal.equals(schoolStr)) {
                    school.setSchoolJson(schoolStr);
                    WhereBuilder where = WhereBuilder.b("user_id", "=", userId)
                            .and("class_id", "=", classId);
                    dbHelper.update(school, where, "school_json");
                } else {
                    result = false;
                }
            }
        } catch (Exception e) {
            // This catch handles any Exception, not only DbException, so unchecked failures during
            // the write also end as false instead of propagating.
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查询学校动态
     *
     * @param classId
     * @param userId
     * @return
     */
    public String queryByConditions(String classId, String userId) {
        School school = null;
        try {
            Selector sqlInfo = Selector.from(School.class)
                    .where("user_id", "=", userId)
                    .and("class_id", "=", classId);
            // findFirst yields null when nothing matches, and a logged DbException also leaves
            // null, so both cases return "".
            school = dbHelper.findFirst(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (school != null) {
            return school.getSchoolJson();
        } else {
            return "";
        }
    }

}
