/*
 * Keeps one grade JSON string per user and school. saveGrade first reads the stored JSON through
 * queryByConditions. It inserts a row when nothing is stored, updates only the grade_json column
 * when the stored text differs, and writes nothing when the text is equal. The boolean it returns
 * tells whether a write happened.
 */
package com.elbevik.app.sst.manager.dao;

import com.elbevik.app.sst.base.b;
import com.elbevik.app.sst.model.trends.Grade;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.elbevik.app.library.support.util.StringUtils;

/**
 * 班级信息操作类
 */
public class GradeDao extends b {
    public GradeDao(DbUtils dbUtils){
        super(dbUtils);
    }

    /**
     * Example: with nothing stored and json "{}", it inserts and returns true. With "{}" already
     * stored and json "{}", it returns false without writing.
     */
    public boolean saveGrade(String json,String userId,String schoolId){
        boolean result = false;
        String jsonString = queryByConditions(schoolId,userId);
        Grade grade = new Grade();
        grade.setSchoolId(schoolId);
        grade.setUserId(userId);
        try {
            if (StringUtils.isEmpty(jsonString)) {
                grade.setGradeJson(json);
                dbHelper.save(grade);
                result = true;
            } else {
                if (!jsonString.equals(json)) {
                    grade.setGradeJson(json);
                    WhereBuilder where =  WhereBuilder.b("user_id","=",userId)
                                    .and("school_id","=",schoolId);
                    dbHelper.update(grade, where,"grade_json");
                    result = true;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String queryByConditions(String schoolId,String userId){
        Grade grade = null;
        try {
            grade = (Grade) dbHelper.findFirst(Selector.from(Grade.class)
                    .where("user_id","=",userId)
                    .and("school_id", "=", schoolId));
        } catch (DbException e) {
            e.printStackTrace();
        }

        // An empty string stands for both "no row" and "query failed", so saveGrade treats either
        // case as missing and inserts.
        return grade != null ? grade.getGradeJson():"";
    }
}
