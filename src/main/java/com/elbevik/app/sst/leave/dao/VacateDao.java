/*
 * Room DAO for the vacate table, which is filtered by user_code for both reads and deletes.
 * insertAll replaces rows on conflict, so reinserting rows that conflict with stored ones
 * overwrites the stored copies instead of failing.
 */
package com.elbevik.app.sst.leave.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.leave.model.Leave;

import java.util.List;

@Dao
public interface VacateDao {
    @Query("SELECT * FROM vacate WHERE user_code = :userCode")
    List<Leave> findByUserCode(String userCode);

    // 1: replace on conflict
    @Insert(onConflict = 1)
    void insertAll(List<Leave> vacate);

    @Query("DELETE FROM vacate WHERE user_code = :userCode")
    void deleteByUserCode(String userCode);
}
