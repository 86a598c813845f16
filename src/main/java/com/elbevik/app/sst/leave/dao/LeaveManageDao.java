/*
 * Room DAO for the leave_manage table. It reads the rows for one source and one user and
 * bulk-inserts rows, replacing them on conflict. Its delete removes every row of a source,
 * whichever user the row belongs to.
 */
package com.elbevik.app.sst.leave.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.leave.model.LeaveManage;

import java.util.List;

@Dao
public interface LeaveManageDao {
    @Query("SELECT * FROM leave_manage WHERE come_from = :comeFrom AND user_id = :userId")
    List<LeaveManage> findByFromAndUser(String comeFrom,String userId);

    // 1: replace on conflict
    @Insert(onConflict = 1)
    void insertAll(List<LeaveManage> leaveManageList);

    @Query("DELETE FROM leave_manage WHERE come_from = :comeFrom")
    void deleteByComeFrom(String comeFrom);
}
