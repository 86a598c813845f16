/*
 * Declares a store for the weekplan table with the same shape as the recipe store: batch insert
 * replacing conflicting rows, lookup by user code, and deletes by id or user code that return
 * nothing.
 */
package com.elbevik.app.sst.plan.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.plan.model.WeekPlan;

import java.util.List;

@Dao
public interface WeekPlanDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<WeekPlan> weekPlanList);

    @Query("DELETE FROM weekplan WHERE _id = :targetId")
    void deleteById(String targetId);

    @Query("DELETE FROM weekplan WHERE user_code = :userCode")
    void deleteByUserCode(String userCode);

    @Query("SELECT * FROM weekplan where user_code = :userCode")
    List<WeekPlan> findByUserCode(String userCode);

}
