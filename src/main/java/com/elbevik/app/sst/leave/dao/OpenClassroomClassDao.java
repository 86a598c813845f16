/*
 * Declares reads, replacing inserts and deletes on the same video_class_open_classroom table,
 * filtered here by class_code and user_id; the delete removes exactly the rows that the query
 * returns for the same two values.
 */
package com.elbevik.app.sst.leave.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.leave.model.OpenClassroom;

import java.util.List;

@Dao
public interface OpenClassroomClassDao {
    @Query("SELECT * FROM video_class_open_classroom WHERE class_code = :classCode AND user_id = :userId")
    List<OpenClassroom> queryByClass(String classCode, String userId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<OpenClassroom> dataList);

    @Query("DELETE FROM video_class_open_classroom WHERE class_code = :classCode AND user_id = :userId")
    void deleteByClass(String classCode, String userId);
}
