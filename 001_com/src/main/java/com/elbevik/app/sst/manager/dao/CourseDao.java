package com.elbevik.app.sst.manager.dao;

import com.elbevik.app.sst.base.b;
import com.elbevik.app.sst.model.learningonline.Course;
import com.lidroid.xutils.a_2;
import com.lidroid.xutils.db.b.g;

/**
 * 课程CRUD
 */
public class CourseDao extends b {

    public CourseDao(a_2 dbUtils) {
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

            dbHelper.a(Course.class);
            dbHelper.b(course);
            result = true;
        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
        }
        return result;
    }

    public Course queryCourse(String grade,String userCode,int month){
        Course course = new Course();
         try {
             course = (Course) dbHelper.a(g.a(Course.class)
                     .a("grade_id", "=", grade)
                     .b("user_id", "=", userCode)
                     .b("month", "=", month));
        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
        }
        return course;
    }
}
