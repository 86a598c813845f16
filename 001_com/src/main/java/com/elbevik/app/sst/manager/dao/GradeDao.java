package com.elbevik.app.sst.manager.dao;

import com.elbevik.android.common.c.q;
import com.elbevik.app.sst.base.b;
import com.elbevik.app.sst.model.trends.Grade;
import com.lidroid.xutils.a_2;
import com.lidroid.xutils.db.b.g;
import com.lidroid.xutils.db.b.k;

/**
 * 班级信息操作类
 */
public class GradeDao extends b {
    public GradeDao(a_2 dbUtils){
        super(dbUtils);
    }

    public boolean saveGrade(String json,String userId,String schoolId){
        boolean result = false;
        String jsonString = queryByConditions(schoolId,userId);
        Grade grade = new Grade();
        grade.setSchoolId(schoolId);
        grade.setUserId(userId);
        try {
            if (q.a(jsonString)) {
                grade.setGradeJson(json);
                dbHelper.b(grade);
                result = true;
            } else {
                if (!jsonString.equals(json)) {
                    grade.setGradeJson(json);
                    k where =  k.a("user_id","=",userId)
                                    .b("school_id","=",schoolId);
                    dbHelper.a(grade, where,"grade_json");
                    result = true;
                }
            }
        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
        }
        return result;
    }

    public String queryByConditions(String schoolId,String userId){
        Grade grade = null;
        try {
            grade = (Grade) dbHelper.a(g.a(Grade.class)
                    .a("user_id","=",userId)
                    .b("school_id", "=", schoolId));
        } catch (com.lidroid.xutils.b.b e) {
            e.printStackTrace();
        }

        return grade != null ? grade.getGradeJson():"";
    }
}
