/*
 * Room DAO for the school_class table, which holds one grade JSON string per user and school. It
 * can insert or replace a whole Grade, overwrite its JSON, or read the JSON back.
 */
package com.elbevik.app.sst.common.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.common.model.Grade;

@Dao
public interface GradeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Grade grade);

    @Query("UPDATE school_class SET grade_json = :gradeJson WHERE user_id = :userCode AND school_id = :schoolCode")
    void updateGradeJson(String gradeJson, String userCode, String schoolCode);

    /**
     * Takes schoolId before userId even though the SQL compares user_id first. The names decide
     * the binding, so swapping the arguments at a call site queries the wrong row.
     */
    @Query("SELECT grade_json FROM school_class WHERE user_id = :userId AND school_id = :schoolId")
    String queryGradeJson(String schoolId, String userId);
}
