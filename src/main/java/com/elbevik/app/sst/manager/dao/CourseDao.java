/*
 * Caches one course JSON string, keyed by grade, user code and month. saveCourse clears the whole
 * Course table before saving, so only the most recently saved course is kept, whatever its user or
 * month. queryCourse looks a course up by all three keys.
 */
package com.elbevik.app.sst.manager.dao;

import com.elbevik.app.sst.base.b;
import com.elbevik.app.sst.model.learningonline.Course;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

/**
 * 课程CRUD
 */
public class CourseDao extends b {

    public CourseDao(DbUtils dbUtils) {
        super(dbUtils);
    }

    public boolean saveCourse(String grade,String userCode,int month,String json){
        boolean result = false;
        try {
            Course course = new Course();
            course.setMonth(month);
            course.setGrade(grade);
            course.setUserCode(userCode);
            course.setCourseJson(json);

            dbHelper.deleteAll(Course.class);
            dbHelper.save(course);
            result = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the findFirst result, which can be null when no row matches. The pre-built empty
     * Course is returned only when the query throws.
     */
    public Course queryCourse(String grade,String userCode,int month){
        Course course = new Course();
         try {
             course = (Course) dbHelper.findFirst(Selector.from(Course.class)
                     .where("grade_id", "=", grade)
                     .and("user_id", "=", userCode)
                     .and("month", "=", month));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return course;
    }
}
