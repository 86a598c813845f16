/*
 * Declares reads, replacing inserts and deletes for video_class_open_classroom rows; the query and
 * the delete filter on the same three values: school, user_id and if_audit.
 */
package com.elbevik.app.sst.leave.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.leave.model.OpenClassroom;

import java.util.List;

@Dao
public interface OpenClassroomAuditDao {
    @Query("SELECT * FROM video_class_open_classroom WHERE school = :schoolId AND user_id = :userId AND if_audit = :state")
    List<OpenClassroom> queryByAudit(String schoolId, String userId, int state);

    /**
     * With REPLACE, an incoming row that clashes on a unique key overwrites the stored one instead
     * of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<OpenClassroom> dataList);

    @Query("DELETE FROM video_class_open_classroom WHERE school = :schoolId AND user_id = :userId AND if_audit = :state")
    void deleteByAudit(String schoolId, String userId, int state);
}
