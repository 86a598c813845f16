/*
 * Caches one school JSON string per user and class, in the school_json column keyed by user_id and
 * class_id. On save it compares against the stored value and then inserts, updates or skips.
 */
package com.elbevik.app.sst.module.timeline.manager;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.module.timeline.model.School;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

public class SchoolDao extends BaseAppDao {

    public SchoolDao(DbUtils dbHelper) {
        super(dbHelper);
    }

    public boolean saveSchool(String schoolJson, String userCode, String classCode) {
        boolean result = false;
        // queryByConditions takes the class code first and the user code second, the reverse of
        // this method's parameter order.
        String dbJson = queryByConditions(classCode, userCode);
        School school = new School();
        school.setUserId(userCode);
        school.setClassId(classCode);
        try {
            // A missing row, an empty stored string and a failed read all give "" here, so each of
            // these cases inserts a new row.
            if (StringUtils.isEmpty(dbJson)) {
                school.setSchoolJson(schoolJson);
                dbHelper.save(school);
                result = true;
            } else {
                // Identical JSON writes nothing and leaves result false, while a difference
                // rewrites only school_json on the matching rows. Any Exception, not just
                // DbException, is caught below.
                if (!dbJson.equals(schoolJson)) {
                    school.setSchoolJson(schoolJson);

                    WhereBuilder b = WhereBuilder.b("user_id", "=", userCode).and("class_id", "=", classCode);

                    dbHelper.update(school, b, "school_json");

                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public String queryByConditions(String classId, String userId) {
        School school = null;
        try {
            school = dbHelper.findFirst(Selector.from(School.class)
                    .where("user_id", "=", userId)
                    .and("class_id", "=", classId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return school != null ? school.getSchoolJson() : "";
    }

}
