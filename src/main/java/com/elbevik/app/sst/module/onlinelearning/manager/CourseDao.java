/*
 * Caches a Course row through xUtils DbUtils: saveCourse keeps a single row by clearing the table
 * before saving, and queryCourse looks it up by grade, user and month. Both catch DbException and
 * print its stack trace; saveCourse reports the failure as false.
 */
package com.elbevik.app.sst.module.onlinelearning.manager;

import com.elbevik.app.sst.base.BaseAppDao;
import com.elbevik.app.sst.module.childclassroom.model.Course;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class CourseDao extends BaseAppDao {

    public CourseDao(DbUtils dbHelper) {
        super(dbHelper);
    }

    public boolean saveCourse(String gradeId,String userId, int month, String courseJson){
        boolean flag = false;
        Course course;
        try {
            course = new Course();
            course.setMonth(month);
            course.setGrade(gradeId);
            course.setUserCode(userId);
            course.setCourseJson(courseJson);
            // The delete runs before the save, so after success the table holds only this course;
            // if the save then fails, the table is left empty and false is returned.
            dbHelper.deleteAll(Course.class);
            dbHelper.save(course);
            flag = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Starts from a blank Course, so a DbException returns that blank object; otherwise whatever
     * findFirst returns for rows matching all three columns replaces it.
     */
    public Course queryCourse(String gradeId,String userId, int month){
        Course course = new Course();
        try {
            course = dbHelper.findFirst(Selector.from(Course.class).where("grade_id", "=", gradeId).and("user_id", "=", userId).and("month", "=", month));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return course;
    }
}
