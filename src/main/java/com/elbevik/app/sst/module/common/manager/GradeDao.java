/*
 * Keeps one grade JSON string for each (user, school) pair in the local xUtils database through
 * the Grade entity. saveGrade first reads the stored string with queryByConditions. It inserts a
 * row when nothing is stored, updates only the grade_json column when the text differs, and writes
 * nothing when it is identical. Database errors are printed and reported as false from saveGrade
 * or as an empty string from the query.
 */
package com.elbevik.app.sst.module.common.manager;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.module.timeline.model.Grade;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

public class GradeDao extends BaseAppDao{
    public GradeDao(DbUtils dbHelper) {
        super(dbHelper);
    }

    public boolean saveGrade(String gradeJson, String userId, String schoolId) {
        boolean isSuccess = false;
        // An empty result means either no row or a read error, and both lead to the insert path.
        String json = queryByConditions(schoolId, userId);//首先查询该老师是否有存储的年级Json信息
        Grade grade = new Grade();
        grade.setSchoolId(schoolId);
        grade.setUserId(userId);
        try {
            if (StringUtils.isEmpty(json)) {//没有存储,直接存进去
                grade.setGradeJson(gradeJson);
                dbHelper.save(grade);
                isSuccess = true;
            } else if (!json.equals(gradeJson)) {//有存储,进行更新
                grade.setGradeJson(gradeJson);
                // The update matches rows on both user_id and school_id and changes only the
                // grade_json column.
                WhereBuilder builder = WhereBuilder.b("user_id", "=", userId).and("school_id", "=", schoolId);
                dbHelper.update(grade, builder , new String[]{"grade_json"});
                isSuccess = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public String queryByConditions(String schoolId, String userId) {
        Grade grade = null;
        try {
            grade = dbHelper.findFirst(Selector.from(Grade.class).where("user_id", "=", userId).and("school_id", "=", schoolId));
        } catch (DbException e) {
            e.printStackTrace();
        }

        // A missing row maps to an empty string instead of null, so callers can rely on a non-null
        // result.
        return grade != null ? grade.getGradeJson() : "";
    }
}
